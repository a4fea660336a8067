/*
 * Wraps a SafeBoxVerAppPwdReq bean and serialises its ownerMSISDN and secinfo into a
 * safeBoxVerAppPwd request. The bean is held by reference in a public field, so any change made to
 * it before pack shows up in the output.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.SafeBoxVerAppPwdReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SafeBoxVerAppPwdInput extends McsInput {

    public SafeBoxVerAppPwdReq       safeBoxVerAppPwdReq;

    /**
     * A null bean is stored as is; checkInput then dereferences it, so pack needs a non-null bean.
     */
    public SafeBoxVerAppPwdInput(SafeBoxVerAppPwdReq reqbean){
        this.safeBoxVerAppPwdReq = reqbean;
    }

    private void checkInput() throws McsException {
        // Only ownerMSISDN is checked here: it must be 1 to 128 characters, else IllegalInputParam
        // is thrown.
        if (TextUtils.isEmpty(safeBoxVerAppPwdReq.ownerMSISDN)
                || safeBoxVerAppPwdReq.ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        // Runs before any output, so an invalid owner throws McsException and no XML is built.
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<safeBoxVerAppPwd>");

        sb.append("<safeBoxVerAppPwdReq>");

        sb.append("<ownerMSISDN>");
        sb.append(escapeXml(safeBoxVerAppPwdReq.ownerMSISDN));
        sb.append("</ownerMSISDN>");
        
        sb.append("<secinfo>");
        // secinfo is escaped the same way as the owner, so a&b becomes a&amp;b.
        sb.append(escapeXml(safeBoxVerAppPwdReq.secinfo));
        sb.append("</secinfo>");
        
        sb.append("</safeBoxVerAppPwdReq>");

        sb.append("</safeBoxVerAppPwd>");

        return sb.toString();
    }

    /**
     * Entity-escapes & < > " and '; null input returns null.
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
