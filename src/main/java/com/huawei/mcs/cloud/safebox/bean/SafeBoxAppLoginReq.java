/*
 * Builds the XML body for a safe-box login from an account, a password and a password type fixed
 * at construction. pack validates through checkInput, then writes the account and password
 * HTML-escaped and the type as a decimal number.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 登录保险箱.<br/>
 */
public class SafeBoxAppLoginReq extends McsInput {    
    
    private String account;
    private String pwd;
    /**
     * Written as its decimal value; no range is checked.
     */
    private int pwdType;


    public SafeBoxAppLoginReq(String account, String pwd, int pwdType) {
        super();
        this.account = account;
        this.pwd = pwd;
        this.pwdType = pwdType;
    }


    /**
     * Account and password must each be non-empty and at most 128 characters, or IllegalInputParam
     * is thrown. The account is checked first, so its message wins when both are bad.
     */
    private void checkInput() throws McsException {

        if (TextUtils.isEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        
        if (TextUtils.isEmpty(pwd) || pwd.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "pwd is error", 0);
        }
        
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer bufferXml = new StringBuffer();
        bufferXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        bufferXml.append("<safeBoxAppLogin>");
        bufferXml.append("<safeBoxAppLoginReq>");
        bufferXml.append("<account>");
        // Escaping keeps characters such as < or & in the value from breaking the XML. checkInput
        // has already ensured the value is non-null here.
        bufferXml.append(TextUtils.htmlEncode(account));        
        bufferXml.append("</account>");
        bufferXml.append("<pwd>");
        bufferXml.append(TextUtils.htmlEncode(pwd));
        bufferXml.append("</pwd>");
        bufferXml.append("<pwdType>");
        bufferXml.append(pwdType);
        bufferXml.append("</pwdType>");
        bufferXml.append("</safeBoxAppLoginReq>");
        bufferXml.append("</safeBoxAppLogin>");
        return bufferXml.toString();
    }
}
