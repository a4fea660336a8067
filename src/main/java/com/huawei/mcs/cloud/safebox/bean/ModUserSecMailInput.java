/*
 * Builds the XML body for a modUserSecMail call. pack() validates ownerMSISDN, then writes
 * ownerMSISDN, secinfo and secMail, in that order, inside modUserSecMailReq.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.ModUserSecMailReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class ModUserSecMailInput extends McsInput {
    public ModUserSecMailReq modUserSecMailReq;

    public ModUserSecMailInput(ModUserSecMailReq modUserSecMailReq){
        this.modUserSecMailReq = modUserSecMailReq;
    }
    /**
     * Only ownerMSISDN is checked: it must be non-empty and at most 128 characters. secinfo and
     * secMail go into the body as given.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(modUserSecMailReq.ownerMSISDN) || modUserSecMailReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        // Runs before building, so a bad account raises IllegalInputParam and no body is produced.
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<modUserSecMail>");
        input.append("<modUserSecMailReq>");
        input.append("<ownerMSISDN>");
        input.append(modUserSecMailReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        input.append("<secinfo>");
        input.append(modUserSecMailReq.secinfo);
        input.append("</secinfo>");
        input.append("<secMail>");
        input.append(modUserSecMailReq.secMail);
        input.append("</secMail>");
        input.append("</modUserSecMailReq>");
        input.append("</modUserSecMail>");

        return input.toString();
    }
}
