/*
 * Builds a safeBoxUserIdentifiIDLogin request from an account and a user identifier fixed at
 * construction. pack validates both, then writes each one XML-escaped inside one request element,
 * after a UTF-8 declaration.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SafeBoxUserIdentifiIDLoginReq extends McsInput {

    private String account;

    private String userIdentifiID;

    /**
     * The fields are private and set only here, so a request's values cannot change between
     * construction and pack.
     */
    public SafeBoxUserIdentifiIDLoginReq(String account, String userIdentifiID){
        this.account = account;
        this.userIdentifiID = userIdentifiID;
    }

    private void checkInput() throws McsException {
        // account must be 1 to 128 characters; null, empty or longer input throws
        // IllegalInputParam.
        if (TextUtils.isEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is empty", 0);
        }

        // userIdentifiID has the same limit and is checked second, so a bad account is reported
        // even when both values are bad.
        if (TextUtils.isEmpty(userIdentifiID) || userIdentifiID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "userIdentifiID is empty", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // Validation runs before the buffer is created, so a rejected input yields an exception
        // and no partial XML.
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<safeBoxUserIdentifiIDLogin>");

        sb.append("<safeBoxUserIdentifiIDLoginReq>");
        sb.append("<account>");
        // Both values are escaped; for example, an identifier O'Neil is sent as O&apos;Neil.
        sb.append(escapeXml(account));
        sb.append("</account>");
    
        sb.append("<userIdentifiID>");
        sb.append(escapeXml(userIdentifiID));
        sb.append("</userIdentifiID>");
        
        sb.append("</safeBoxUserIdentifiIDLoginReq>");

        sb.append("</safeBoxUserIdentifiIDLogin>");

        return sb.toString();
    }

    /**
     * Escapes the five XML special characters, so a<b becomes a&lt;b. Null returns null.
     */
    private static String escapeXml(Object value) {
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

   

}
