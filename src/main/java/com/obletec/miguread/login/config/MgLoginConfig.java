package com.obletec.miguread.login.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录配置类，提供登录类型的定义
 *
 */
public class MgLoginConfig {
    /**
     * 日志输出标签
     */
    public static final String TAG = "MgLogin";
    /**
     * 不能登录的登录类型
     */
    public static final int LOGIN_TYPE_CANNOT = -1;
    /**
     * 登录接口标识-- WAP登录
     */
    public static final int LOGIN_TYPE_WAP = 1;
    /**
     * 登录接口标识-- 短信直连手机号登录
     */
    public static final int LOGIN_TYPE_SMS_DIRECT_MOBILE = 2;
    /**
     * 登录接口标识--帐号密码登录
     */
    public static final int LOGIN_TYPE_USER_PASSWORD = 3;
    /**
     * 登录接口标识--游客登录
     */
    public static final int LOGIN_TYPE_VISITOR_ = 4;
    /**
     * 登录接口标识--第三方登录登录
     */
    public static final int LOGIN_TYPE_TP_AUTH = 5;
    /**
     * 登录接口标识--咪咕SDK登录
     */
    public static final int LOGIN_TYPE_MIGU_SDK_AUTO = 6;
    /**
     * 登录接口标识--短信验证码认证（DUP）
     */
    public static final int LOGIN_TYPE_MSG_CODE = 7;
    /**
     * 登录接口标识--SSO登录
     */
    public static final int LOGIN_TYPE_SSO = 8;

    /**
     * 登录接口标识--ChinaMobileSSO无密登录
     */
    public static final int LOGIN_TYPE_ZHANG_TING_UP_SSO = 9;

    /**
     * 登录接口标识--无密登录AndAuth
     */
    public static final int LOGIN_TYPE_ANDAUTH = 10;

    /**
     * CCMM登录类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgCCMMLoginType {
        /**
         * net类型
         */
        int MG_CCMM_STANDARD_NET_TOKEN = 1;
        /**
         * up类型
         */
        int MG_CCMM_STANDARD_UP_TOKEN = 2;
    }
}
