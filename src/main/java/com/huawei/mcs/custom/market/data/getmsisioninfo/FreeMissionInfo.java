package com.huawei.mcs.custom.market.data.getmsisioninfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A mission that earns free space: its reward (freeSpace), how often it may be done and how often it was. */
@Root(name = "freeMissionInfo", strict = false)
public class FreeMissionInfo {
    @Element(name = "missionId", required = false)
    public String missionId;

    @Element(name = "missionName", required = false)
    public String missionName;

    @Element(name = "describe", required = false)
    public String describe;

    @Element(name = "terminal", required = false)
    public String terminal;

    @Element(name = "freeSpace", required = false)
    public int freeSpace;

    @Element(name = "activeTime", required = false)
    public int activeTime;

    @Element(name = "maxTimes", required = false)
    public int maxTimes;

    @Element(name = "finishTimes", required = false)
    public int finishTimes;
}
