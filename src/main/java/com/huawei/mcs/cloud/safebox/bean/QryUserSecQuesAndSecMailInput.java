/*
 * Builds the XML body for a qryUserSecQuesAndSecMail call. Only ownerMSISDN is sent, and it is
 * validated before pack() writes it between the request tags.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class QryUserSecQuesAndSecMailInput extends McsInput {
    public QryUserSecQuesAndSecMailReq qryUserSecQuesAndSecMailReq;

    public QryUserSecQuesAndSecMailInput(QryUserSecQuesAndSecMailReq qryUserSecQuesAndSecMailReq){
        this.qryUserSecQuesAndSecMailReq = qryUserSecQuesAndSecMailReq;
    }
    /**
     * Rejects an empty, null or over-128-character ownerMSISDN with IllegalInputParam; for
     * example, 128 characters passes. A null wrapped bean fails with NullPointerException on the
     * field read.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(qryUserSecQuesAndSecMailReq.ownerMSISDN) || qryUserSecQuesAndSecMailReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        // Validation precedes building, so no body exists for a rejected account.
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<qryUserSecQuesAndSecMail>");
        input.append("<qryUserSecQuesAndSecMailReq>");
        input.append("<ownerMSISDN>");
        input.append(qryUserSecQuesAndSecMailReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        input.append("</qryUserSecQuesAndSecMailReq>");
        input.append("</qryUserSecQuesAndSecMail>");

        return input.toString();
    }
}
