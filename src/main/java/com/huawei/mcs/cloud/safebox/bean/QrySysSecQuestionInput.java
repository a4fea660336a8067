/*
 * Builds the XML body for a qrySysSecQuestion call. Its only payload is ownerMSISDN, which is
 * checked before pack() wraps it in qrySysSecQuestionReq.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.QrySysSecQuestionReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class QrySysSecQuestionInput extends McsInput {
    public QrySysSecQuestionReq qrySysSecQuestionReq;

    public QrySysSecQuestionInput(QrySysSecQuestionReq qrySysSecQuestionReq){
        this.qrySysSecQuestionReq = qrySysSecQuestionReq;
    }
    /**
     * ownerMSISDN must be non-empty and at most 128 characters, or IllegalInputParam is thrown. A
     * null wrapped bean throws NullPointerException here instead of McsException.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(qrySysSecQuestionReq.ownerMSISDN) || qrySysSecQuestionReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        // The check comes first, so nothing is built for an invalid account.
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<qrySysSecQuestion>");
        input.append("<qrySysSecQuestionReq>");
        input.append("<ownerMSISDN>");
        input.append(qrySysSecQuestionReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        input.append("</qrySysSecQuestionReq>");
        input.append("</qrySysSecQuestion>");

        return input.toString();
    }

}
