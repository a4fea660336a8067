package com.huawei.mcs.cloud.setting.data.getLoginRec;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Reply to getLoginRec; only the result code is read. */
@Root(strict = false)
public class GetLoginRecOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
}
