package com.huawei.mcs.cloud.setting.data.newEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/** Reply to newEvent: the result code and the new event's id. */
@Root(strict = false)
public class NewEventOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Path("newEventRes")
    @Element(name = "eventID", required = false)
    public String eventID;
}
