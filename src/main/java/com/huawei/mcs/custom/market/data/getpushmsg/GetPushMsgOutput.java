package com.huawei.mcs.custom.market.data.getpushmsg;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply of getPushMsg: the messages waiting for the user. */
@Root(strict = false)
public class GetPushMsgOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @ElementList(name = "pushMsgInfos", entry = "pushMsgInfo", required = false)
    public List<PushMsgInfo> pushMsgInfos;
}
