package com.huawei.mcs.cloud.setting.data.getUsrRank;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The user's level and score. */
@Root(name = "userRankInfo", strict = false)
public class UserRankInfo {
    @Element(name = "level", required = false)
    public int level;

    @Element(name = "score", required = false)
    public long score;
}
