package com.huawei.mcs.cloud.setting.data.QueryUserInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to queryUserInfos: the parts of the profile the request's filter asked for. */
@Root(strict = false)
public class QueryUserInfosOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "queryUserInfosRes", required = false)
    public QueryUserInfosRes queryUserInfosRes;

    @Root(name = "queryUserInfosRes", strict = false)
    public static class QueryUserInfosRes {
        @Element(name = "profileInfo", required = false)
        public ProfileInfo profileInfo;

        @Element(name = "netDiskInfo", required = false)
        public NetDiskInfo netDiskInfo;
    }

    @Root(name = "profileInfo", strict = false)
    public static class ProfileInfo {
        @Element(name = "extEmail", required = false)
        public String extEmail;
    }
}
