package com.huawei.mcs.cloud.setting.data.getLevel;

import org.simpleframework.xml.Root;

/** The levels, as GetLevel hands them on. */
@Root(name = "getLevelRes", strict = false)
public class GetLevelRes {
    public UsrLev[] usrLev;
}
