/*
 * Checks whether given apps are installed by asking the PackageManager for their package info. It
 * also appends query parameters to a URL, and tells whether a package name is one of the three
 * sharing packages held in the constants.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

public class ShareUtil {

	public static final String WEIBO_NORMAL_PACKAGE_NAME="com.sina.weibo";
	
	public static final String WEIBO_G3_PACKAGE_NAME="com.sina.weibog3";
	
	public static final String WX_PACKAGE_NAME = "com.tencent.mm";
	
	
	public  static boolean isTencentWeiboInstalled(Context context) {
		return isAppInstalled(context,"com.tencent.WBlog");
	}
	public static boolean isWeiBoInstalled(Context context) {
		// True when either of the two package names is installed.
		return isAppInstalled(context,WEIBO_NORMAL_PACKAGE_NAME)||isAppInstalled(context,WEIBO_G3_PACKAGE_NAME);
	}
	public static boolean isExistWx(Context context) {
		return isAppInstalled(context, WX_PACKAGE_NAME);
	}
	
	public static boolean isExistWeiboOrWx(Context context) {
		return isWeiBoInstalled(context)||isExistWx(context);
	}
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
	 * turned into false; other exceptions are not caught here.
	 */
	public static boolean isAppInstalled(Context context, String uri) {  
	    PackageManager pm = context.getPackageManager();  
	    boolean installed =false;  
	    try {  
	        pm.getPackageInfo(uri,PackageManager.GET_SIGNATURES);  
	        installed =true;   
	    } catch(PackageManager.NameNotFoundException e) {  
	        installed =false;  
	    }  
	    return installed;  
	} 
	
	/* 
     * 获取拼接参数的url链接 
     */  
    public static String getAppendUrl(String dynamicUrl, Map<String,String> map) {  
        StringBuffer sb = new StringBuffer();  
        if (map != null && !map.isEmpty()) {  
        	for (Map.Entry<String, String> entry : map.entrySet()) {  
                if(StringUtils.isEmpty(sb.toString())){  
                    sb.append("?");  
                }  
                else {  
                    sb.append("&");  
                }  
                sb.append(entry.getKey());  
                sb.append("=");  
                sb.append(entry.getValue());  
            }  
        }  
        dynamicUrl = dynamicUrl+sb.toString();
        return dynamicUrl;  
    }  
    
    /**
     * Exact, case-sensitive match against the three package constants; null matches none and gives
     * false.
     */
    public static boolean isShareApp(String packageName){
    	if(WEIBO_NORMAL_PACKAGE_NAME.equals(packageName)){
    		return true;
    	}
    	if(WEIBO_G3_PACKAGE_NAME.equals(packageName)){
    		return true;
    	}
    	if(WX_PACKAGE_NAME.equals(packageName)){
    		return true;
    	}
    	return false;
    }
    
}
