package com.huawei.mcs.custom.market.data.rptmission;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of rptMission: 2002 in resultCode when the mission is used up; finishedTimes counts the reports so far. */
@Root(strict = false)
public class RptMissionOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "finishedTimes", required = false)
    public String finishedTimes;
}
