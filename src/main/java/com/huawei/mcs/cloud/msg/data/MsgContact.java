package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One conversation of the cloud message list: the other party and its latest message. */
@Root(name = "msgContact", strict = false)
public class MsgContact {
    @Element(name = "msisdn", required = false)
    public String msisdn;
    @Element(name = "maxTime", required = false)
    public String maxTime;
    @Element(name = "msgNum", required = false)
    public int msgNum;
    @Element(name = "unReadMsgNum", required = false)
    public int unReadMsgNum;
    @Element(name = "msgType", required = false)
    public int msgType;
    @Element(name = "msgCtntType", required = false)
    public int msgCtntType;
    @Element(name = "msgCtnt", required = false, data = true)
    public String msgCtnt;
}
