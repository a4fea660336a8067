/*
 * Serialises an app-password set request into a safeBoxSetAppPwdV3 XML document. The constructor
 * fixes account and new password, and callers may then set oldPwd, pwdType, secMail and a
 * security-question set on the public fields before calling pack. pack escapes free text through
 * escapeXml and writes each optional element only when its field holds a value, in a fixed order.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.SecQuestionInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SafeBoxSetAppPwdReq extends McsInput {

    private String       account;

    private String       newPwd;

    public String       oldPwd;
    
    /**
     * -1 marks pwdType as unset, so pack leaves the pwdType element out; any other value,
     * including 0, is written.
     */
    public int                      pwdType     = -1;
  
    public String                   secMail;
    
    /**
     * pack reads only quesGroupID and quesIDList from it; a null object or an empty array leaves
     * out the whole question block.
     */
    public SecQuestionInfo            secQuestionList;
    


    public SafeBoxSetAppPwdReq(String account, String newPwd){
        this.account = account;
        this.newPwd = newPwd;
    }

    /**
     * Has an empty body, so pack applies no length or emptiness checks to any field.
     */
    private void checkInput() throws McsException {

    }

    /**
     * Replaces & < > " and ' with entity references, so a<b becomes a&lt;b. Null input returns
     * null.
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

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<safeBoxSetAppPwdV3>");

        sb.append("<safeBoxSetAppPwdReq>");
        sb.append("<account>");
        sb.append(escapeXml(account));
        sb.append("</account>");

        sb.append("<newPwd>");
        sb.append(escapeXml(newPwd));
        sb.append("</newPwd>");

        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves oldPwd
        // out.
        if (!TextUtils.isEmpty(oldPwd)) {
            sb.append("<oldPwd>");
            sb.append(escapeXml(oldPwd));
            sb.append("</oldPwd>");
        }
        
        // For example, pwdType 2 writes <pwdType>2</pwdType>, while the default -1 writes nothing.
        if (pwdType != -1) {
            sb.append("<pwdType>");
            sb.append(pwdType);
            sb.append("</pwdType>");
        }
        if (!TextUtils.isEmpty(secMail)) {
            sb.append("<secMail>");
            sb.append(escapeXml(secMail));
            sb.append("</secMail>");
        }
        // All three conditions must hold. The null checks run first, so a null object or array
        // never reaches length.
        if (secQuestionList != null && secQuestionList.quesIDList != null
                && secQuestionList.quesIDList.length > 0) {
            int length = secQuestionList.quesIDList.length;
            // The outer list always declares length 1 because exactly one secQuestionInfo block
            // follows.
            sb.append("<secQuestionList length=");
            sb.append("\"1\"");
            sb.append(">");
            sb.append("<secQuestionInfo>");
            sb.append("<quesGroupID>");
            sb.append(secQuestionList.quesGroupID);
            sb.append("</quesGroupID>");
            // The inner length is the array size: three questions give length="3" and three
            // quesIDInfo entries.
            sb.append("<quesIDList length="); 
            sb.append("\"" + length + "\"");
            sb.append(">");
            for (int i = 0; i < secQuestionList.quesIDList.length; i++) {
                sb.append("<quesIDInfo>");
                sb.append("<quesID>");
                // Each array entry is dereferenced directly, so every entry must be non-null.
                sb.append(secQuestionList.quesIDList[i].quesID);
                sb.append("</quesID>");
                sb.append("<quesContent>");
                // Question text and answer go through escapeXml, so an answer such as Tom & Jerry
                // is sent as Tom &amp; Jerry.
                sb.append(escapeXml(secQuestionList.quesIDList[i].quesContent));
                sb.append("</quesContent>");
                sb.append("<quesContentAnswer>");
                sb.append(escapeXml(secQuestionList.quesIDList[i].quesContentAnswer));
                sb.append("</quesContentAnswer>");
                sb.append("</quesIDInfo>");
            }
            sb.append("</quesIDList>");
            sb.append("</secQuestionInfo>");
            sb.append("</secQuestionList>");
        }
        sb.append("</safeBoxSetAppPwdReq>");

        sb.append("</safeBoxSetAppPwdV3>");

        return sb.toString();
    }
}
