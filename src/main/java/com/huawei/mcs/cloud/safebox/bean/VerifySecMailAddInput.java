/*
 * Builds the XML body for verifySecMailAdd from a VerifySecMailAddReq that is given to the
 * constructor. pack validates the owner number and then the mail address, and only then writes
 * both values, escaped, inside verifySecMailAdd and verifySecMailAddReq elements. Escaping means
 * an "&" or "<" in either value is encoded instead of breaking the XML.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.VerifySecMailAddReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class VerifySecMailAddInput extends McsInput {
    /**
     * Set by the constructor; checkInput and pack both dereference it, so it must be non-null.
     */
    public VerifySecMailAddReq verifySecMailAddReq;

    public VerifySecMailAddInput(VerifySecMailAddReq verifySecMailAddReq) {
        this.verifySecMailAddReq = verifySecMailAddReq;
    }

    @Override
    public String pack() throws McsException {
        // Validation comes first so that an invalid request throws before any XML text is
        // produced.
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<verifySecMailAdd>");
        xml.append("<verifySecMailAddReq>");
        xml.append("<ownerMSISDN>").append(escape(verifySecMailAddReq.ownerMSISDN)).append("</ownerMSISDN>");
        xml.append("<secMail>").append(escape(verifySecMailAddReq.secMail)).append("</secMail>");
        xml.append("</verifySecMailAddReq>");
        xml.append("</verifySecMailAdd>");
        return xml.toString();
    }

    /**
     * Encodes markup characters so a value like "x<y" becomes "x&lt;y". Null is returned
     * unchanged.
     */
    private static String escape(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private void checkInput() throws McsException {
        // The number is checked first: with both values empty, the "account is error" exception is
        // thrown and the mail check never runs.
        if (TextUtils.isEmpty(verifySecMailAddReq.ownerMSISDN) || verifySecMailAddReq.ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // The mail address must be 1 to 128 characters; null and "" fail isEmpty, and 129
        // characters fail the length test.
        if (TextUtils.isEmpty(verifySecMailAddReq.secMail) || verifySecMailAddReq.secMail.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "pwd is error", 0);
        }
    }
}
