/*
 * Carries login related state from the auth operations to their callers, and converts login and
 * password types to and from the numeric strings kept in McsConfig. The four converters use
 * matching codes, so a type written with a 2Str method reads back as the same type, except that
 * PwdType.cloudMigrate has no code. Each converter returns null for a null argument.
 */
package com.huawei.mcs.auth.node;

import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

import java.util.Map;

/**
 * auth公共数据
 * 
 */
public class AuthNode
{
    public UserType userType;
    
    public PwdType pwdType;
    
    public RegTyp regTyp;
    
    public ResetType resetType;
    
    public int timeout;
    
    /**
     * Bytes returned by the captcha request in AuthLogin; set to null when that request fails.
     */
    public byte[] captcha;
    
    /**
     * Copy of the SaveLoginData offline flag, taken just before AuthLogin reports.
     */
    public boolean isOffline;
    
    public Map<String, String> fields;

    public ClientVersion clientVersion;

    public String resultCode;
    
    /**
     * 登录名称类型
     */
    public enum UserType
    {
        /**
         * 帐号登录
         */
        account,

        /**
         * 绑定手机登录
         */
        bindMobile,

        /**
         * 绑定邮箱登录
         */
        bindEmail,

        /**
         * 电子邮箱
         */
        email
    }

    /**
     * 密码类型
     * 
     */
    public enum PwdType
    {
        /**
         * Only the first four values have string codes; cloudMigrate falls to the default branch
         * of changePassType2Str and yields null.
         */
        encrypted, original, dynamic, thirdParty, cloudMigrate
    }

    /**
     * 注册类型
     */
    public enum RegTyp
    {
        cellPhone
    }

    /**
     * 忘记密码重置类型
     */
    public enum ResetType
    {
        // 手机号找回方式
        cellPhone,
        // 第三方认证找回方式
        thirdParty
    }

    /**
     * 登录类型转换为字符串
     * 
     * @param type
     */
    public static String changeLoginType2Str(UserType type)
    {
        // Example: bindEmail gives "2". These are not the wire codes that AuthLogin.setRequest
        // sends, where bindEmail becomes "11".
        if (type != null)
        {
            switch (type)
            {
                case account:
                    return "0";
                case bindMobile:
                    return "1";
                case bindEmail:
                    return "2";
                case email:
                    return "3";
                default:
                    break;
            }
        }
        
        return null;
    }
    
    public static UserType changeStr2LoginType(String type)
    {
        if (type != null)
        {
            // Integer.valueOf throws NumberFormatException for text that is not an integer, and
            // integers other than 0 to 3 give null.
            int typeCode = Integer.valueOf(type);
            
            if (typeCode == 0)
            {
                return UserType.account;
            }
            else if (typeCode == 1)
            {
                return UserType.bindMobile;
            }
            else if (typeCode == 2)
            {
                return UserType.bindEmail;
            }
            else if (typeCode == 3)
            {
                return UserType.email;
            }
        }
        return null;
    }
    
    public static String changePassType2Str(PwdType passType)
    {
        if (passType != null)
        {
            switch (passType)
            {
                case encrypted:
                    return "0";
                case original:
                    return "1";
                case dynamic:
                    return "2";
                case thirdParty:
                    return "3";
                default:
                    break;
            }
        }
        return null;
        
    }
    
    public static PwdType changeStr2PassType(String passType)
    {
        if (passType != null)
        {
            // Parses the same way as changeStr2LoginType: "2" gives dynamic, which AuthLogin
            // checks before fetching a captcha.
            int typeCode = Integer.valueOf(passType);
            
            if (typeCode == 0)
            {
                return PwdType.encrypted;
            }
            else if (typeCode == 1)
            {
                return PwdType.original;
            }
            else if (typeCode == 2)
            {
                return PwdType.dynamic;
            }
            else if (typeCode == 3)
            {
                return PwdType.thirdParty;
            }
        }
        
        return null;
    }
}
