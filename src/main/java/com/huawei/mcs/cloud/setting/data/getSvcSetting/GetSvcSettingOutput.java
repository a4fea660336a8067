package com.huawei.mcs.cloud.setting.data.getSvcSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to getSvcSetting: the result code and the user's notification settings. */
@Root(strict = false)
public class GetSvcSettingOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "getSvcSettingRes", required = false)
    public GetSvcSettingRes getSvcSettingRes;
}
