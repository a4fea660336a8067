/*
 * Builds a safeBoxSetUserIdentifiID request from an account, a password and a password type fixed
 * at construction. pack validates account and pwd first, then writes them XML-escaped, with the
 * numeric pwdType, inside a single request element.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SafeBoxSetUserIdentifiIDReq extends McsInput {

    private String account;

    private String pwd;

    private int    pwdType;

    public SafeBoxSetUserIdentifiIDReq(String account, String pwd, int pwdType){
        this.account = account;
        this.pwd = pwd;
        this.pwdType = pwdType;
    }

    private void checkInput() throws McsException {
        // Accepts 1 to 128 characters; null, an empty string or a 129-character account throws
        // IllegalInputParam before any XML is built.
        if (TextUtils.isEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is empty", 0);
        }

        // The same 1-to-128 rule applies to pwd, checked only after account passes, so an invalid
        // account is reported first.
        if (TextUtils.isEmpty(pwd) || pwd.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "pwd is empty", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>");
        sb.append("<safeBoxSetUserIdentifiID>");

        sb.append("<safeBoxSetUserIdentifiIDReq>");
        sb.append("<account>");
        sb.append(escapeXml(account));
        sb.append("</account>");

        sb.append("<pwd>");
        sb.append(escapeXml(pwd));
        sb.append("</pwd>");

        sb.append("<pwdType>");
        // pwdType is an int, so it is written as digits with no escaping and no unset marker; for
        // example, 0 gives <pwdType>0</pwdType>.
        sb.append(pwdType);
        sb.append("</pwdType>");
        sb.append("</safeBoxSetUserIdentifiIDReq>");

        sb.append("</safeBoxSetUserIdentifiID>");

        return sb.toString();
    }

    /**
     * Replaces each of & < > " ' with its entity, so x"y becomes x&quot;y, and null stays null.
     * checkInput has already rejected empty values, so account and pwd never take the null branch
     * here.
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
