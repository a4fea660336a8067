/*
 * Builds the XML request body for checking an old safebox password. The caller passes a
 * SafeBoxVerOldPwdReq to the constructor, and pack validates the owner number before it writes
 * ownerMSISDN and pwd inside nested safeBoxVerOldPwd and safeBoxVerOldPwdReq elements. Both values
 * go through escape, so markup characters in them are encoded instead of closing an element early.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.SafeBoxVerOldPwdReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 校验旧保险箱密码
 */
public class SafeBoxVerOldPwdInput extends McsInput
{
    /**
     * Set by the constructor and read by pack; it must be non-null when pack runs, because
     * checkInput dereferences it first.
     */
    public SafeBoxVerOldPwdReq safeBoxVerOldPwdReq;

    public SafeBoxVerOldPwdInput(SafeBoxVerOldPwdReq safeBoxVerOldPwdReq)
    {
        this.safeBoxVerOldPwdReq = safeBoxVerOldPwdReq;
    }

    @Override
    public String pack() throws McsException
    {
        // Validation runs before any XML is built, so a bad number throws McsException and no
        // partial body is returned.
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<safeBoxVerOldPwd>");
        xml.append("<safeBoxVerOldPwdReq>");
        xml.append("<ownerMSISDN>").append(escape(safeBoxVerOldPwdReq.ownerMSISDN)).append("</ownerMSISDN>");
        // pwd is not validated; a null pwd passes through escape as null, and StringBuffer.append
        // then writes the four letters "null".
        xml.append("<pwd>").append(escape(safeBoxVerOldPwdReq.pwd)).append("</pwd>");
        xml.append("</safeBoxVerOldPwdReq>");
        xml.append("</safeBoxVerOldPwd>");
        return xml.toString();
    }

    /**
     * HTML-encodes each value so markup characters cannot break the request, e.g. "a<b&c" becomes
     * "a&lt;b&amp;c". Null is returned unchanged.
     */
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private void checkInput() throws McsException
    {
        // Accepts a number of 1 to 128 characters: null or "" fails isEmpty, and a 129-character
        // value fails the length test.
        if (TextUtils.isEmpty(safeBoxVerOldPwdReq.ownerMSISDN) || safeBoxVerOldPwdReq.ownerMSISDN.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }
}
