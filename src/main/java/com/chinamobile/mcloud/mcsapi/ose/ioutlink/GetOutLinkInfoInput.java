/*
 * Request body for fetching one out-link's details together with a page of its child nodes. Simple
 * XML writes it under a getOutLinkInfoV3 root, with each field nested in a getOutLinkInfoReq child
 * element. Callers fill the public fields directly, and toString prints every field on one line.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false lets a reader skip elements it does not map; when written, the root element is
 * named getOutLinkInfoV3.
 */
@Root(name = "getOutLinkInfoV3", strict = false)
public class GetOutLinkInfoInput {
    private static final String TAG = "GetOutLinkInfoInput";
    @Element(name = "account", required = false)
    @Path("getOutLinkInfoReq")
    public String account;

    /**
     * 外链ID
     */
    @Element(name = "linkID", required = false, data = true)
    @Path("getOutLinkInfoReq")
    public String linkID;

    /**
     * 密码
     */
    @Element(name = "passwd", data = true, required = false)
    @Path("getOutLinkInfoReq")
    public String passwd;

    /**
     * "获取父节点子项的节点ID"
     */
    @Element(name = "pCaID", required = false, data = true)
    @Path("getOutLinkInfoReq")
    public String pCaID;

    /**
     * "获取子节点列表时排序方式"
     */
    @Element(name = "caSrt", required = false)
    @Path("getOutLinkInfoReq")
    public int caSrt;

    /**
     * "获取子内容排序方式"
     */
    @Element(name = "coSrt", required = false)
    @Path("getOutLinkInfoReq")
    public int coSrt;

    /**
     * "获取时都采用正排=1,逆排=2，默认正排"
     */
    @Element(name = "srtDr", required = false)
    @Path("getOutLinkInfoReq")
    public int srtDr;

    /**
     * "获取的节点内容数起序号"
     */
    @Element(name = "bNum", required = false)
    @Path("getOutLinkInfoReq")
    public int bNum;

    /**
     * "获取的节点内容数结束序号"
     */
    @Element(name = "eNum", required = false)
    @Path("getOutLinkInfoReq")
    public int eNum;


    /**
     * Public no-argument constructor that Simple XML calls before it sets fields when reading.
     */
    public GetOutLinkInfoInput() {
    }

    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + ", passwd=" + passwd + ", pCaID=" + pCaID
                + ", caSrt=" + caSrt + ", coSrt=" + coSrt + ", srtDr=" + srtDr + ", bNum=" + bNum + ", eNum=" + eNum + "]";
    }

}
