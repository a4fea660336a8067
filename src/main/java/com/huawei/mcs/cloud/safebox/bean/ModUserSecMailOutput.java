/*
 * Simple XML mapping of the result root. resultCode is an optional attribute, so it stays 0 when
 * the reply omits it.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class ModUserSecMailOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
}
