package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One SMS or MMS as the message service stores it. Element names are the ones AddMsgReq writes;
 * ctlg is the box ("1" sent, "2" inbox), drct the direction (1 sent, 2 received), mType 0 for SMS
 * and 2 for MMS; ttlType 4 means ttl is Base64 text.
 */
@Root(name = "uniMsg", strict = false)
public class UniMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "msgID", required = false)
    public String msgID;
    @Element(name = "oID", required = false)
    public String oID;
    @Element(name = "usr", required = false)
    public String usr;
    @Element(name = "rcv", required = false, data = true)
    public String rcv;
    @Element(name = "snd", required = false, data = true)
    public String snd;
    @Element(name = "ttl", required = false, data = true)
    public String ttl;
    @Element(name = "ttlType", required = false)
    public int ttlType;
    @Element(name = "mType", required = false)
    public int mType;
    @Element(name = "drct", required = false)
    public int drct;
    @Element(name = "lType", required = false)
    public int lType;
    @Element(name = "t", required = false)
    public String t;
    @Element(name = "sz", required = false)
    public int sz;
    @Element(name = "osz", required = false)
    public int osz;
    @Element(name = "flt", required = false)
    public int flt;
    @Element(name = "cc", required = false)
    public String cc;
    @Element(name = "bcc", required = false)
    public String bcc;
    @Element(name = "ctlg", required = false)
    public String ctlg;
    @Element(name = "txt", required = false)
    public String txt;
    @Element(name = "txtType", required = false)
    public int txtType;
    @Element(name = "mCls", required = false)
    public String mCls;
    @Element(name = "mdType", required = false)
    public String mdType;
    @Element(name = "pID", required = false)
    public String pID;
    @Element(name = "impt", required = false)
    public int impt;
    @Element(name = "dFlg", required = false)
    public int dFlg;
    @Element(name = "rdFlg", required = false)
    public int rdFlg;
    @Element(name = "rpFlg", required = false)
    public int rpFlg;
    @Element(name = "state", required = false)
    public int state;
    @Element(name = "fwdFlg", required = false)
    public int fwdFlg;
    @Element(name = "cmnt", required = false)
    public String cmnt;
    @Element(name = "cNum", required = false)
    public int cNum;
    @Element(name = "attachInfo", required = false)
    public String attachInfo;
    @ElementArray(name = "ctnLst", entry = "msgCtn", required = false)
    public MsgCtn[] ctnLst;
    @Element(name = "channel", required = false)
    public String channel;
    @Element(name = "extInfo", required = false)
    public String extInfo;

    @Override
    public String toString() {
        return "UniMsg [msgID=" + msgID + ", oID=" + oID + ", mType=" + mType + ", drct=" + drct + ", ctlg=" + ctlg
                + ", t=" + t + ", sz=" + sz + ", rdFlg=" + rdFlg + ", impt=" + impt + ", ttlType=" + ttlType
                + ", ctnLst=" + Arrays.toString(ctnLst) + "]";
    }
}
