/*
 * Builds the XML body for verifying a password or dynamic password against either an account or a
 * phone number. pack runs checkInput first and only then writes a root element holding account or
 * msisdn, the secinfo that is always present, and reqType, pwd and recordID when they are
 * non-empty. Any failed check throws an McsException with IllegalInputParam, so a returned string
 * has passed every rule in checkInput.
 */
package com.huawei.mcs.auth.data.verifydyncpwd;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 验证动态密码实体类
 * 
 */
public class VerifyDyncPwdInput extends McsInput
{
    private static final String TAG = "VerifyDyncPwdInput";
    
    public String account; // 帐号
    
    public String secinfo; // 密码或动态密码
    
    public String reqType; // 请求类型
    
    public String pwd; 		// 密码
    
    public String msisdn; 	// 手机号码
    
    public String recordID; // 记录ID
    
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    private void checkInput() throws McsException
    {
    	// Account and msisdn are mutually exclusive. Leaving both empty still passes this check,
    	// and the body then carries neither.
    	if (!StringUtil.isNullOrEmpty(account) && !StringUtil.isNullOrEmpty(msisdn))
    	{
    		throw new McsException(McsError.IllegalInputParam,
                    "VerifyDyncPwdInput pack() account and msisdn not exist at the same time.", 0);
    	}
    	
        // The 128 char limit applies to whichever of msisdn and account is set.
        if (!StringUtil.isNullOrEmpty(msisdn) && msisdn.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam,
                    "VerifyDyncPwdInput pack() msisdn is more than " + ACCOUNT_MAXLENGHT + ".", 0);
        }
        
        if (!StringUtil.isNullOrEmpty(account) && account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam,
                    "VerifyDyncPwdInput pack() account is more than " + ACCOUNT_MAXLENGHT + ".", 0);
        }

        // Example: a six-digit dynamic password passes, while an empty value or one of 33 chars
        // throws.
        if (StringUtil.isNullOrEmpty(secinfo) || secinfo.length() > 32) // 密码或动态密码最多32个字符
        {
            throw new McsException(McsError.IllegalInputParam,
                    "VerifyDyncPwdInput pack() secinfo is null or error.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        
        if( !StringUtil.isNullOrEmpty(account) )
        {
        	sb.append("<account>");
            sb.append(CommonUtil.addCDATA(account));
            sb.append("</account>");
        }
        
        if( !StringUtil.isNullOrEmpty(msisdn) )
        {
	        sb.append("<msisdn>");
	        sb.append(CommonUtil.addCDATA(msisdn));
	        sb.append("</msisdn>");
        }
        
        // secinfo is written without a check because checkInput has already rejected an empty one.
        sb.append("<secinfo>");
        sb.append(CommonUtil.addCDATA(secinfo));
        sb.append("</secinfo>");
        
        if( !StringUtil.isNullOrEmpty(reqType) )
        {
        	sb.append("<reqType>");
        	sb.append(reqType);
        	sb.append("</reqType>");
        }
        
        // pwd is optional and is not checked by checkInput, unlike secinfo.
        if( !StringUtil.isNullOrEmpty(pwd) )
        {
        	sb.append("<pwd>");
            sb.append(CommonUtil.addCDATA(pwd));
            sb.append("</pwd>");
        }
        
        if( !StringUtil.isNullOrEmpty(recordID) )
        {
        	sb.append("<recordID>");        	
        	sb.append(recordID);
        	sb.append("</recordID>");
        }
        
        sb.append("</root>");
        Logger.d(TAG, "pack()");

        return sb.toString();
    }
    
	@Override
	public String toString() {
		return "VerifyDyncPwdInput [account=" + account + ", secinfo="
				+ secinfo + ", reqType=" + reqType + ", pwd=" + pwd
				+ ", msisdn=" + msisdn + "]";
	}

    

}
