package com.huawei.mcs.cloud.setting.data.getEvents;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/** A page of timeline events and how many there are in all. */
@Root(name = "getEventsRes", strict = false)
public class GetEventsRes {
    @Element(name = "count", required = false)
    public int count;

    @ElementArray(name = "eventList", entry = "eventInfo", required = false)
    public EventInfo[] eventList;
}
