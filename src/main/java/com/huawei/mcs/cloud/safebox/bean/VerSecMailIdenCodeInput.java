/*
 * Builds the XML body that checks an identifying code for a security mail address. The constructor
 * stores a VerSecMailIdenCodeReq. pack validates the owner number and mail address, then writes
 * ownerMSISDN, secMail and secinfo, each escaped, inside verSecMailIdenCode and
 * verSecMailIdenCodeReq elements.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.VerSecMailIdenCodeReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class VerSecMailIdenCodeInput extends McsInput
{
    /**
     * Set by the constructor and read by checkInput and pack; it must be non-null when pack runs.
     */
    public VerSecMailIdenCodeReq verSecMailIdenCodeReq;

    public VerSecMailIdenCodeInput(VerSecMailIdenCodeReq verSecMailIdenCodeReq)
    {
        this.verSecMailIdenCodeReq = verSecMailIdenCodeReq;
    }

    @Override
    public String pack() throws McsException
    {
        // Both checks run before the buffer is created, so a failure throws McsException and no
        // body is returned.
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<verSecMailIdenCode>");
        xml.append("<verSecMailIdenCodeReq>");
        xml.append("<ownerMSISDN>").append(escape(verSecMailIdenCodeReq.ownerMSISDN)).append("</ownerMSISDN>");
        xml.append("<secMail>").append(escape(verSecMailIdenCodeReq.secMail)).append("</secMail>");
        // secinfo is not validated; a null value passes through escape as null and StringBuffer
        // writes "null" between its tags.
        xml.append("<secinfo>").append(escape(verSecMailIdenCodeReq.secinfo)).append("</secinfo>");
        xml.append("</verSecMailIdenCodeReq>");
        xml.append("</verSecMailIdenCode>");
        return xml.toString();
    }

    /**
     * HTML-encodes so "&" in a mail address becomes "&amp;". Null is returned unchanged.
     */
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private void checkInput() throws McsException
    {
        // The number is checked before the mail address, so when both are invalid the "account is
        // error" exception is the one thrown.
        if (TextUtils.isEmpty(verSecMailIdenCodeReq.ownerMSISDN) || verSecMailIdenCodeReq.ownerMSISDN.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // The mail address must also be 1 to 128 characters; for example, a 130-character address
        // is rejected here.
        if (TextUtils.isEmpty(verSecMailIdenCodeReq.secMail) || verSecMailIdenCodeReq.secMail.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "pwd is error", 0);
        }
    }
}
