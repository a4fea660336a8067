/*
 * Builds the XML body for a safe-box password reset from a ResetSafeBoxPwdV2Req. pack first
 * validates the owner number through checkInput. It then writes a fixed element tree holding the
 * owner number, name and ID number, and passes the two optional fields through xmlValue.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.ResetSafeBoxPwdV2Req;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 重置保险箱密码.<br/>
 */
public class ResetSafeBoxPwdV2Input extends McsInput {

    public ResetSafeBoxPwdV2Req resetSafeBoxPwdV2Req;

    public ResetSafeBoxPwdV2Input(ResetSafeBoxPwdV2Req resetSafeBoxPwdV2Req) {
        super();
        this.resetSafeBoxPwdV2Req = resetSafeBoxPwdV2Req;
    }

    /**
     * Rejects an empty owner number, or one longer than 128 characters, with IllegalInputParam.
     * Name and ID number are not checked. resetSafeBoxPwdV2Req must be non-null before pack is
     * called.
     */
    private void checkInput() throws McsException {

        if (TextUtils.isEmpty(this.resetSafeBoxPwdV2Req.ownerMSISDN) || this.resetSafeBoxPwdV2Req.ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

    }

    /**
     * Turns null into an empty string, so the element is written empty, and HTML-escapes any other
     * text, e.g. "A&B" becomes "A&amp;B".
     */
    private static String xmlValue(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    @Override
    public String pack() throws McsException {
        // Validation runs before any XML is built, so invalid input throws and no body is
        // produced.
        checkInput();
        StringBuffer bufferXml = new StringBuffer();
        bufferXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        bufferXml.append("<resetSafeBoxPwdV2>");
        bufferXml.append("<resetSafeBoxPwdV2Req>");
        bufferXml.append("<ownerMSISDN>");
        bufferXml.append(this.resetSafeBoxPwdV2Req.ownerMSISDN);
        bufferXml.append("</ownerMSISDN>");
        bufferXml.append("<name>");
        bufferXml.append(xmlValue(this.resetSafeBoxPwdV2Req.name));
        bufferXml.append("</name>");
        bufferXml.append("<IDNumber>");
        bufferXml.append(xmlValue(this.resetSafeBoxPwdV2Req.IDNumber));
        bufferXml.append("</IDNumber>");
        bufferXml.append("</resetSafeBoxPwdV2Req>");
        bufferXml.append("</resetSafeBoxPwdV2>");
        return bufferXml.toString();
    }
}
