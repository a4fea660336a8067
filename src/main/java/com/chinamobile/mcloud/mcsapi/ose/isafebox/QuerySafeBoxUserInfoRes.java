/*
 * Holds the user's password and login-switch flags returned by the information query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户信息
 *
 */
@Root(name = "querySafeBoxUserInfoRes", strict = false)
public class QuerySafeBoxUserInfoRes {

    /**
     * The boxed Integer stays null when the element is missing, so compare only after a null
     * check.
     */
    @Element(name = "isSetPwd", required = false)
    public Integer isSetPwd; //是否设置了登录密码 0：用户已设置密码，1：用户未设置密码
    /**
     * This is also null when absent.
     */
    @Element(name = "ifLoginSafeBox", required = false)
    public Integer ifLoginSafeBox;//是否开启Web、空间、保险箱第三方互登 0关闭；1开启
    /**
     * This is also null when absent.
     */
    @Element(name = "ifSIMLoginSafeBox", required = false)
    public Integer ifSIMLoginSafeBox;//是否开启SIM卡登录保险箱 0关闭；1开启
}
