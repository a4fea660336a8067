/*
 * Wraps an optional oldPwd element under pwdVerifyInfo; when the element is absent, the field
 * stays null.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pwdVerifyInfo", strict = false)
public class PwdVerifyInfo {
    @Element(name = "oldPwd", required = false)
    public String oldPwd;
}
