package com.huawei.mcs.cloud.setting.data.getSvcSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The notification settings, with the names SetSvcSettingReq writes them under. */
@Root(name = "getSvcSettingRes", strict = false)
public class GetSvcSettingRes {
    @Element(name = "loginNotify", required = false)
    public String loginNotify;

    @Element(name = "loginNotify4G3", required = false)
    public String loginNotify4G3;

    @Element(name = "closeTaTa", required = false)
    public String closeTaTa;

    @Element(name = "shareNotify", required = false)
    public String shareNotify;
}
