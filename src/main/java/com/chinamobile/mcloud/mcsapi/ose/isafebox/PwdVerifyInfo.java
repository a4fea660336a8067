/*
 * Maps a pwdVerifyInfo element that holds only the old password.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱 修改密码输入bean
 * 自定义类
 *
 */
@Root(name = "pwdVerifyInfo",strict = false)
public class PwdVerifyInfo {
    /**
     * The element is optional, so null is left out.
     */
    @Element(name = "oldPwd",required = false)
    public String oldPwd;
}
