package com.huawei.mcs.cloud.setting.data.getUsrRank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to getUsrRank: the result code and the user's level. */
@Root(strict = false)
public class GetUsrRankOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "userRankInfo", required = false)
    public UserRankInfo userRankInfo;
}
