package com.huawei.mcs.cloud.setting.data.getEvents;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One timeline event: who did what to which objects in which space, and when. */
@Root(name = "eventInfo", strict = false)
public class EventInfo {
    @Element(name = "eventID", required = false)
    public String eventID;

    @Element(name = "eventType", required = false)
    public int eventType;

    @Element(name = "eventOwner", required = false)
    public String eventOwner;

    @Element(name = "operator", required = false)
    public String operator;

    @Element(name = "clientType", required = false)
    public String clientType;

    @Element(name = "oprTime", required = false)
    public long oprTime;

    @Element(name = "space", required = false)
    public String space;

    @Element(name = "spaceContext", required = false)
    public int spaceContext;

    @Element(name = "spaceName", required = false)
    public String spaceName;

    @Element(name = "spaceOwner", required = false)
    public String spaceOwner;

    @Element(name = "objectName", required = false)
    public String objectName;

    @Element(name = "objectNum", required = false)
    public int objectNum;

    @Element(name = "subObjects", required = false)
    public String subObjects;

    @Element(name = "status", required = false)
    public int status;

    @Element(name = "relativeEventID", required = false)
    public String relativeEventID;

    @Element(name = "extInfo", required = false)
    public String extInfo;
}
