package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Only the resultCode attribute is read; it stays 0 when absent.
 */
@Root(name = "result", strict = false)
public class GetSecMailIdenCodeOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
}
