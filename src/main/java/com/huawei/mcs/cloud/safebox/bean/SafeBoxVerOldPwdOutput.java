package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Maps the "result" root; an absent resultCode attribute leaves the int at 0.
 */
@SuppressWarnings("unused")
@Root(name = "result", strict = false)
public class SafeBoxVerOldPwdOutput
{
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

}
