/*
 * Builds the XML body of a dynamic password request from public fields set by the caller. pack
 * always runs checkInput first: random must be non-empty and at most 32 characters, account and
 * msisdn may not both be set, and each is limited to 128 characters. It then writes root with only
 * the non-empty fields, in a fixed order, and logs just the body length.
 */
package com.huawei.mcs.auth.data.getdyncpasswd;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetDyncPasswdInput extends McsInput
{
    private static final String TAG = "GetDyncPasswdInput";
    
    /**
     * This limit applies to both account and msisdn. A 128-character value passes, while 129
     * throws.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /**
     * account and msisdn are alternatives. Leaving both empty passes the checks and yields a body
     * carrying neither.
     */
    public String account;
    
    public String msisdn;
    
    public String random;
    
    public String mode;
    
    public String reqType;
    
    public String aaaPasswd;
    
    public String lang;
    
    public String clientType;
    
    private void checkInput()
        throws McsException
    {
        // 随机数 检查
        if (StringUtil.isNullOrEmpty(random) || random.length() > 32)
        {
            // A 32-character random passes, while 33 characters, null or an empty string throw.
            throw new McsException(McsError.IllegalInputParam, "GetDyncPasswdInput pack() random is null or error.", 0);
        }
        
        // Set here means non-null and non-empty, so an empty string in one field does not clash
        // with a value in the other.
        if (!StringUtil.isNullOrEmpty(account) && !StringUtil.isNullOrEmpty(msisdn))
        {
            throw new McsException(McsError.IllegalInputParam,
                "GetDyncPasswdInput pack() account and msisdn not exist at the same time.", 0);
        }
        
        // The length checks run only after the exclusivity check. An input breaking both rules
        // therefore reports the both-set error.
        if (!StringUtil.isNullOrEmpty(msisdn) && msisdn.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam,
                "GetDyncPasswdInput pack() msisdn is more than 128.", 0);
        }
        
        if (!StringUtil.isNullOrEmpty(account) && account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam,
                "GetDyncPasswdInput pack() account is more than 128.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<root>");
        
        // Optional fields are skipped when null or empty. A field set to an empty string is
        // omitted rather than written as an empty element.
        if (!StringUtil.isNullOrEmpty(account))
        {
            buffer.append("<account>");
            // Only account, msisdn, random and aaaPasswd are wrapped in CDATA. The other later
            // fields are appended raw.
            buffer.append(CommonUtil.addCDATA(account));
            buffer.append("</account>");
        }
        
        if (!StringUtil.isNullOrEmpty(msisdn))
        {
            buffer.append("<msisdn>");
            buffer.append(CommonUtil.addCDATA(msisdn));
            buffer.append("</msisdn>");
        }
        
        // random is written with no guard because checkInput has already made sure it is
        // non-empty.
        buffer.append("<random>");
        buffer.append(CommonUtil.addCDATA(random));
        buffer.append("</random>");
        
        // Fields are emitted in a fixed order regardless of which ones are set: account, msisdn,
        // random, mode, reqType, aaaPasswd, lang, clientType.
        if (!StringUtil.isNullOrEmpty(mode))
        {
            buffer.append("<mode>");
            buffer.append(mode);
            buffer.append("</mode>");
        }
        
        if (!StringUtil.isNullOrEmpty(reqType))
        {
            buffer.append("<reqType>");
            buffer.append(reqType);
            buffer.append("</reqType>");
        }
        
        // aaaPasswd carries no length or format check before it is wrapped.
        if (!StringUtil.isNullOrEmpty(aaaPasswd))
        {
            buffer.append("<aaaPasswd>");
            buffer.append(CommonUtil.addCDATA(aaaPasswd));
            buffer.append("</aaaPasswd>");
        }
        
        if (!StringUtil.isNullOrEmpty(lang))
        {
            buffer.append("<lang>");
            buffer.append(lang);
            buffer.append("</lang>");
        }
        
        if (!StringUtil.isNullOrEmpty(clientType))
        {
            buffer.append("<clientType>");
            buffer.append(clientType);
            buffer.append("</clientType>");
        }
        
        buffer.append("</root>");
        // 报文含密码,只记录长度
        Logger.d(TAG, "pack(), body length = " + buffer.length());
        
        return buffer.toString();
    }
    
    @Override
    public String toString()
    {
        // aaaPasswd, lang and clientType are left out of this text, while account, random and
        // msisdn appear in full.
        return "GetDyncPasswdInput [account=" + account + ", random=" + random + ", mode=" + mode + ", reqType="
            + reqType + ", msisdn=" + msisdn + "]";
    }
    
}
