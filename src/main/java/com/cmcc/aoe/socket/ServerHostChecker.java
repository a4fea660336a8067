package com.cmcc.aoe.socket;

import android.text.TextUtils;

/**
 * <br/>类描述:服务器地址校验类
 * <br/>功能详细描述:
 */
public final class ServerHostChecker
{
    /**
     * 判断地址是否为AOIserver地址
     * <br/>功能详细描述:
     * @param host ip地址
     * @return true/false
     */
    public static boolean isAoiServerAddress(String host)
    {
    	// A null or empty host is never a match, so callers need no null check of their own.
    	if( TextUtils.isEmpty(host) )
            return false;

        // This is an exact, case-sensitive string comparison, with no trimming and no port
        // handling.
        return host.equals( "push-gateway.example" );
    }
    
    /**
     * 是否为aoiserver服务器地址
     * 
     * @param host ip /domain 地址
     * @return true/false
     */
    public static boolean isAoiServer(String host)
    {
    	// This follows the same rule as isAoiServerAddress: empty input gives false, and anything
    	// else must match the string exactly.
    	if ( TextUtils.isEmpty(host) ) return false;
    	
		return host.equals("push-gateway.example");
    }
}
