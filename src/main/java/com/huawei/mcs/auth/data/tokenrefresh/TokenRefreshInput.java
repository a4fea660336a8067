/*
 * Builds the XML body of a token refresh request from public fields set by the caller. pack first
 * runs checkInput, which throws an McsException with IllegalInputParam when the token is missing
 * or when both account and userid are missing. It then writes a root element holding token,
 * followed by userid, account and clienttype, each of these three present only when non-empty.
 * Every value is wrapped with CommonUtil.addCDATA.
 */
package com.huawei.mcs.auth.data.tokenrefresh;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * Token保存类
 * 
 */
public class TokenRefreshInput extends McsInput
{
    private static final String TAG = "TokenRefreshInput";

    public String account; // 帐号
    
    public String userid; //用户ID
    
    public String token; //Token
    
    public String clienttype;	//上报手机client type
    
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(token))
        {
            throw new McsException(McsError.IllegalInputParam,
                    "TokenRefreshInput pack() token is null.", 0);
        }
        
        // At least one of account and userid must be non-empty, and both may be sent together.
        if (StringUtil.isNullOrEmpty(account)
                && StringUtil.isNullOrEmpty(userid))
        {
            throw new McsException(McsError.IllegalInputParam,
                    "TokenRefreshInput pack() account and userid is null.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        sb.append("<token>");
        sb.append(CommonUtil.addCDATA(token));
        sb.append("</token>");
        
        // Example: token t and userid u with no account or clienttype yield the XML declaration
        // followed by a root element holding only a token element and a userid element, in that
        // order.
        if (!StringUtil.isNullOrEmpty(userid))
        {
            sb.append("<userid>");
            sb.append(CommonUtil.addCDATA(userid));
            sb.append("</userid>");
        }
        
        if (!StringUtil.isNullOrEmpty(account))
        {
            sb.append("<account>");
            sb.append(CommonUtil.addCDATA(account));
            sb.append("</account>");
        }
        
        if ( !StringUtil.isNullOrEmpty(clienttype) )
        {
            sb.append("<clienttype>");
            sb.append(CommonUtil.addCDATA(clienttype));
            sb.append("</clienttype>");        	
        }
        
        sb.append("</root>");
        
        Logger.d(TAG, "pack()");
        
        return sb.toString();
    }
       
    @Override
	public String toString() {
		return "TokenRefreshInput [account=" + account + ", userid=" + userid
				+ ", token=" + token + "]";
	}

}
