package com.huawei.mcs.cloud.setting.data.getEvents;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to getEvents: the result code and the page of timeline events. */
@Root(strict = false)
public class GetEventsOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "getEventsRes", required = false)
    public GetEventsRes getEventsRes;
}
