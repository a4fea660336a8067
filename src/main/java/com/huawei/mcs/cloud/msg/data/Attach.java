package com.huawei.mcs.cloud.msg.data;

/** An MMS attachment read from the phone: type 4 is the whole message, composed as a PDU. */
public class Attach {
    public int type;
    public String name;
    public byte[] datas;
}
