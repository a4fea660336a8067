/*
 * Builds the XML body for a getSecMailIdenCode call from a wrapped request bean. pack() validates
 * ownerMSISDN and secMail first, then writes ownerMSISDN, secMail and random in that order between
 * fixed tags. random is copied without any check.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.GetSecMailIdenCodeReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class GetSecMailIdenCodeInput extends McsInput {
    public GetSecMailIdenCodeReq getSecMailIdenCodeReq;

    public GetSecMailIdenCodeInput(GetSecMailIdenCodeReq getSecMailIdenCodeReq){
        this.getSecMailIdenCodeReq = getSecMailIdenCodeReq;
    }
    /**
     * The checks run in order, so an ownerMSISDN failure is reported before secMail is looked at.
     * For example, a valid account with a 129-character secMail throws IllegalInputParam, while
     * exactly 128 characters passes. A null wrapped bean throws NullPointerException on the first
     * field read.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(getSecMailIdenCodeReq.ownerMSISDN) || getSecMailIdenCodeReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else if (TextUtils.isEmpty(getSecMailIdenCodeReq.secMail) || getSecMailIdenCodeReq.secMail.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "pwd is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        // Validation runs before building, so an invalid bean ends in an exception and never in a
        // partly built body.
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<getSecMailIdenCode>");
        input.append("<getSecMailIdenCodeReq>");
        input.append("<ownerMSISDN>");
        input.append(getSecMailIdenCodeReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        input.append("<secMail>");
        input.append(getSecMailIdenCodeReq.secMail);
        input.append("</secMail>");
        input.append("<random>");
        input.append(getSecMailIdenCodeReq.random);
        input.append("</random>");
        input.append("</getSecMailIdenCodeReq>");
        input.append("</getSecMailIdenCode>");

        return input.toString();
    }
}
