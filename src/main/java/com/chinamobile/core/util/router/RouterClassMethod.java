package com.chinamobile.core.util.router;

/**
 * 方法名
 * 避免反射时出现名称错误
 */
public class RouterClassMethod {
    //  com.chinamobile.mcloud.client.utils.ConfigUtil
    public static final String METHOD_CONFIGUTIL_GETUSERPORTRAIT="getUserPortrait";
}
