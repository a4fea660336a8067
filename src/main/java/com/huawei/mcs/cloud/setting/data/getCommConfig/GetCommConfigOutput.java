package com.huawei.mcs.cloud.setting.data.getCommConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to getCommConfig: the result code and the configuration. */
@Root(strict = false)
public class GetCommConfigOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "configInfo", required = false)
    public ConfigInfo configInfo;
}
