package com.huawei.mcs.cloud.msg.data.getunimsg;

import com.huawei.mcs.cloud.msg.data.UniMsgSet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to getUniMsg: the count and the requested page of messages. */
@Root(strict = false)
public class GetUniMsgOutput {
    @Attribute(required = false)
    public int resultCode;

    @Element(name = "uniMsgSet", required = false)
    public UniMsgSet uniMsgSet;

    @Override
    public String toString() {
        return "GetUniMsgOutput [resultCode=" + resultCode + ", uniMsgSet=" + uniMsgSet + "]";
    }
}
