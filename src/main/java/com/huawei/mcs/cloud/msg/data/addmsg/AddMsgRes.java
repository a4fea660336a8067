package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to addMsg: the result code and what the server did with the message. */
@Root(strict = false)
public class AddMsgRes {
    @Attribute(required = false)
    public int resultCode;

    @Element(name = "addMsgRt", required = false)
    public AddMsgRt result;

    @Override
    public String toString() {
        return "AddMsgRes [resultCode=" + resultCode + ", result=" + result + "]";
    }
}
