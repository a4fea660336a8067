package com.huawei.mcs.cloud.setting.data.getLevel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One user level and its score range. */
@Root(name = "usrLev", strict = false)
public class UsrLev {
    @Element(name = "level", required = false)
    public int level;

    @Element(name = "name", required = false)
    public String name;

    @Element(name = "minScore", required = false)
    public long minScore;

    @Element(name = "maxScore", required = false)
    public long maxScore;
}
