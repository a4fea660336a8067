package com.huawei.mcs.custom.market.data.getmsisioninfo;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply of getMissionInfo: the user's invite code and missions. */
@Root(strict = false)
public class GetMissionInfoOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "inviteCode", required = false)
    public String inviteCode;

    @ElementList(name = "freeMissionInfos", entry = "freeMissionInfo", required = false)
    public List<FreeMissionInfo> freeMissionInfos;
}
