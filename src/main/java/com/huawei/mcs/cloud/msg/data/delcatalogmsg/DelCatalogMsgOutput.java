package com.huawei.mcs.cloud.msg.data.delcatalogmsg;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Reply to delCatalogMsg; only the result code. */
@Root(strict = false)
public class DelCatalogMsgOutput {
    @Attribute(required = false)
    public int resultCode;

    @Override
    public String toString() {
        return "DelCatalogMsgOutput [resultCode=" + resultCode + "]";
    }
}
