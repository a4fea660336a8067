/*
 * Binds secMailVerifyInfo, where the secMail element is required and secMailPwd may be absent and
 * then stays null.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "secMailVerifyInfo", strict = false)
public class SecMailVerifyInfo {
    @Element(name = "secMailPwd", required = false)
    public String secMailPwd;

    @Element(name = "secMail", required = true)
    public String secMail;
}
