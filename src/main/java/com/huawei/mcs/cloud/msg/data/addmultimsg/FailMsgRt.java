package com.huawei.mcs.cloud.msg.data.addmultimsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One message of an addMultiMsg reply, named by the seq (the phone's message id) it was sent with. */
@Root(name = "failMsgRt", strict = false)
public class FailMsgRt {
    @Element(name = "seq", required = false)
    public String seq;

    @Element(name = "msgID", required = false)
    public String msgID;
}
