package com.huawei.mcs.cloud.setting.data.clearEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Reply to clearEvent; only the result code. */
@Root(strict = false)
public class ClearEventOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
}
