/*
 * Request body for getOutLinkGeneral, with every field nested under a getOutLinkGeneralReq child.
 * linkID and passwd are written as CDATA sections, so their characters are not escaped; account
 * and pCaID are ordinary text and are omitted when null. The catalog sort, content sort, sort
 * direction and the bNum to eNum range are primitive ints. Each of these is always written, as 0
 * when the caller does not set it, so the request never lacks those elements.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkGeneral", strict = false)
public class GetOutLinkGeneralInput {

    private static final String TAG = "GetOutLinkInfoInput";

    /**
     * 帐户
     */
    @Element(name = "account", required = false)
    @Path("getOutLinkGeneralReq")
    public String account;

    /**
     * 链接 ID
     */
    @Element(name = "linkID", required = false, data = true)
    @Path("getOutLinkGeneralReq")
    public String linkID;

    /**
     * 密码
     */
    @Element(name = "passwd", required = false, data = true)
    @Path("getOutLinkGeneralReq")
    public String passwd;

    /**
     * catalog id
     */
    @Element(name = "pCaID", required = false)
    @Path("getOutLinkGeneralReq")
    public String pCaID;

    /**
     * catalog 排序方式
     */
    @Element(name = "caSrt", required = false)
    @Path("getOutLinkGeneralReq")
    public int caSrt;

    /**
     * 内容排序方式
     */
    @Element(name = "coSrt", required = false)
    @Path("getOutLinkGeneralReq")
    public int coSrt;

    /**
     * 排序方向
     */
    @Element(name = "srtDr", required = false)
    @Path("getOutLinkGeneralReq")
    public int srtDr;

    /**
     * 起始内容编号
     */
    @Element(name = "bNum", required = false)
    @Path("getOutLinkGeneralReq")
    public int bNum;

    /**
     * 结束内容编号
     */
    @Element(name = "eNum", required = false)
    @Path("getOutLinkGeneralReq")
    public int eNum;

    /**
     * Lists all nine fields, passwd included, under the label GetOutLinkInfoInput.
     */
    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + ", passwd=" + passwd + ", pCaID=" + pCaID + ", caSrt=" + caSrt + ", coSrt=" + coSrt + ", srtDr=" + srtDr + ", bNum=" + bNum + ", eNum=" + eNum + "]";
    }
}
