package com.huawei.mcs.cloud.msg.data.addmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * deduplicate is 1 when the server already held the message; upld, when present, says where an
 * MMS attachment must be uploaded.
 */
@Root(name = "addMsgRt", strict = false)
public class AddMsgRt {
    @Element(name = "msgID", required = false)
    public String msgID;

    @Element(name = "deduplicate", required = false)
    public int deduplicate;

    @Element(name = "upld", required = false)
    public Upld upld;

    @Override
    public String toString() {
        return "AddMsgRt [msgID=" + msgID + ", deduplicate=" + deduplicate + ", upld=" + upld + "]";
    }
}
