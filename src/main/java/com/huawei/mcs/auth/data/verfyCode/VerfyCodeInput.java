/*
 * Builds the XML body of a captcha request that carries only the account, wrapped by
 * CommonUtil.addCDATA inside a root element. pack calls checkInput first, which throws an
 * McsException with IllegalInputParam if the account is null, empty or longer than 128 chars, so
 * no body is produced for such input.
 */
package com.huawei.mcs.auth.data.verfyCode;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 验证码实体类
 * 
 */
public class VerfyCodeInput extends McsInput
{
    public String account; // 帐号
    
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account)
                || account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam,
                    "VerfyCode pack() account is null or error.", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        sb.append("<account>");
        sb.append(CommonUtil.addCDATA(account));
        sb.append("</account>");
        sb.append("</root>");

        return sb.toString();
    }
}
