package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱 app登录详细返回信息bean
 * 自定义类
 */
@Root(name = "appLoginRspInfo",strict = false)
public class  AppLoginRspInfo {

    /**
     * Compare these with status only after parsing it, since status arrives as a String: "4"
     * parses to STATUS_ACTIVATED.
     */
    public static final int STATUS_ACTIVATED = 4;//已激活
    public static final int STATUS_UNACTIVATED = 3;//未激活

    /**
     * The numeric counts below arrive as strings, so callers must parse them and handle a missing
     * element (null).
     */
    @Element(name = "pwdFailSumNum",required = false)
    public String pwdFailSumNum;//int 当前密码连续失败的总次数
    @Element(name = "pwdValFailNum",required = false)
    public String pwdValFailNum;//int 当前密码连续失败的次数
    @Element(name = "sessionIDValidPeriod",required = false)
    public String sessionIDValidPeriod;//long 会话失效时间，毫秒数;
    @Element(name = "appSessionID",required = false)
    public String appSessionID;//string APP访问会话ID
    @Element(name = "userIdentifiID",required = false)
    public String userIdentifiID;//string 保险箱业务用户唯一标识
    /**
     * Required, so a response without status fails to deserialize.
     */
    @Element(name = "status",required = true)
    public String status;//string 返回该手机号的激活状态  3 未激活    4 已激活
}
