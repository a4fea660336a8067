package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/** One content part of an MMS: its number, name, size, type and where its data lies. */
@Root(name = "msgCtn", strict = false)
public class MsgCtn implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "sn", required = false)
    public int sn;
    @Element(name = "name", required = false)
    public String name;
    @Element(name = "size", required = false)
    public int size;
    @Element(name = "type", required = false)
    public int type;
    @Element(name = "url", required = false)
    public String url;
    @Element(name = "cid", required = false)
    public String cid;
    @Element(name = "ctn", required = false)
    public int ctn;

    @Override
    public String toString() {
        return "MsgCtn [sn=" + sn + ", name=" + name + ", size=" + size + ", type=" + type + ", url=" + url + "]";
    }
}
