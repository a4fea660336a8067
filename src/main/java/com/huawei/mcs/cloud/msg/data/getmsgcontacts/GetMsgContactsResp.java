package com.huawei.mcs.cloud.msg.data.getmsgcontacts;

import com.huawei.mcs.cloud.msg.data.MsgContact;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/** Reply to getMsgContacts: the conversations of the cloud message list. */
@Root(strict = false)
public class GetMsgContactsResp {
    @Attribute(required = false)
    public int resultCode;

    @ElementArray(name = "msgContacts", entry = "msgContact", required = false)
    public MsgContact[] msgContacts;
}
