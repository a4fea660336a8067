/*
 * Holds SDK-wide request settings as public static fields. Most of them are not final, so any code
 * can reassign them, and every reader then sees the change.
 */
package com.chinamobile.core.constant;

/**
 * SDK参数配置
 */

public class Params {

    public static String xUserAgent="";
    public static String xhuaweichannedSrc = "10232200";//包头的渠道号
    /**
     * Built once when the class loads, giving FamilyAlbumAndroidSdk/7.6.0/10232200; reassigning
     * xhuaweichannedSrc later leaves this string unchanged.
     */
    public static String UserAgent="FamilyAlbumAndroidSdk/7.6.0/"+xhuaweichannedSrc+"";
    public static String xSvcType ="2";
    public static String xDeviceInfo="5" ;
    public static String lang="zh_CN";
    public static final String APP_ID="";                //小程序的分享使用
    public static String pinType="5";                    //pin类型 1 手机号码 2 email 3 飞信号 4 ipcallNo 5 userid 默认值5 用cpId + cpToken来获取token
    //release
    public static String DOMAIN="fetion.com.cn";                // 如果PIN类型是1.2.3.4则填充域名，否则目前为空
    /**
     * Release and debug cpid and client type hold the same values, 404 and 782.
     */
    public static String release_cpid = "404";
    public static String release_clientType = "782";
    //debug
    public static String debug_cpid = "404";
    public static String debug_clientType = "782";
    public static String loginMode="1";
    public static String smsreqType="3";
    public static String smsMode="0";
    public static String xmmSource="official";

    public static final String RELEASE_APPKEY = "YOUR_RELEASE_APP_KEY";
    public static final String RELEASE_APPSECRET = "YOUR_RELEASE_APP_SECRET";
    public static final String DEBUG_APPKEY = "YOUR_DEBUG_APP_KEY";
    public static final String DEBUG_APPSECRET = "YOUR_DEBUG_APP_SECRET";

    //广告位id
    public static final String AD_ADVERT_POS = "3014";  //广告位id
    public static final String AD_BANNER = "3002";      //首页和个人界面顶部banner位
    public static final String AD_DIALOG = "3003";      //首页加号弹窗
    public static final String MINI_PROGRAM_USERNAME = "YOUR_MINI_PROGRAM_ID";//小程序称id
}
