/*
 * Holds the parsed reply to a dynamic password check, mapped by the Simple XML framework from
 * elements such as return, desc and token. strict = false lets unknown elements be ignored, and
 * every element is optional. A missing remainTryTimes stays 0, while a missing expiretime stays
 * null because it is an Integer.
 */
package com.huawei.mcs.auth.data.verifydyncpwd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 验证动态密码返回实体类
 * 
 */

@Root(strict = false)
public class VerifyDyncPwdOutput
{
    @Element(name = "return", required = false)
    public String resultCode;
    
    @Element(name = "desc", required = false)
    public String desc;
    
    @Element(name = "sessionID", required = false)
    public String sessionID; 
    
    @Element(name = "remainTryTimes", required = false)
    public int remainTryTimes;
    
    @Element(name = "token", required = false)
    public String token;
    
    @Element(name = "expiretime", required = false)
    public Integer expiretime;
    
	@Override
	public String toString() {
		return "VerifyDyncPwdOutput{" +
				"resultCode='" + resultCode + '\'' +
				", desc='" + desc + '\'' +
				", sessionID='" + sessionID + '\'' +
				", remainTryTimes=" + remainTryTimes +
				", token='" + token + '\'' +
				", expiretime=" + expiretime +
				'}';
	}

}
