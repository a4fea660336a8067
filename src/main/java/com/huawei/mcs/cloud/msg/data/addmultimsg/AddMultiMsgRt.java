package com.huawei.mcs.cloud.msg.data.addmultimsg;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.List;

/** The messages of an addMultiMsg call that were added, refused, or already there. */
@Root(name = "addMultiMsgRt", strict = false)
public class AddMultiMsgRt {
    @Element(name = "succMsgRtList", required = false)
    public SuccMsgRtList succMsgRtList = new SuccMsgRtList();

    @Element(name = "failMsgRtList", required = false)
    public FailMsgRtList failMsgRtList = new FailMsgRtList();

    @Element(name = "dupMsgRtList", required = false)
    public DupMsgRtList dupMsgRtList = new DupMsgRtList();

    @Root(strict = false)
    public static class SuccMsgRtList {
        @Attribute(name = "length", required = false)
        public int length;

        @ElementList(entry = "succAddMsgRt", inline = true, required = false)
        public List<SuccAddMsgRt> succAddMsgRtList;
    }

    @Root(strict = false)
    public static class FailMsgRtList {
        @Attribute(name = "length", required = false)
        public int length;

        @ElementList(entry = "failMsgRt", inline = true, required = false)
        public List<FailMsgRt> failMsgRtList;
    }

    @Root(strict = false)
    public static class DupMsgRtList {
        @Attribute(name = "length", required = false)
        public int length;

        @ElementList(entry = "dupMsgRt", inline = true, required = false)
        public List<DupMsgRt> dupMsgRtList;
    }
}
