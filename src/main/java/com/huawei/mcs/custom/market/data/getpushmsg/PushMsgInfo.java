package com.huawei.mcs.custom.market.data.getpushmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A marketing message to show as a notification; msgType says what opening it does. */
@Root(name = "pushMsgInfo", strict = false)
public class PushMsgInfo {
    @Element(name = "pushMsgId", required = false)
    public String pushMsgId;

    @Element(name = "msgType", required = false)
    public int msgType;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "content", required = false)
    public String content;

    @Element(name = "url", required = false)
    public String url;
}
