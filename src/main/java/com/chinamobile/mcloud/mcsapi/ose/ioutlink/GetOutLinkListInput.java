/*
 * Request for a page of the account's out-links, written as a getOutLinkLstV2 root whose fields
 * all sit inside one getOutLinkLstReq child. Filter and order are chosen with small int codes
 * described on each field. The page is set with bNum and eNum, and an optional time window with
 * the bTime and eTime strings.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkLstV2", strict = false)
public class GetOutLinkListInput {
    private static final String TAG = "GetOutLinkListInput";
    /**
     * The int fields are primitives and are always sent, so an untouched instance sends linkType
     * 0, srt 0, qryType 0, and also srtDr 0, a value outside the 1 and 2 listed for srtDr. A null
     * bTime or eTime is left out entirely.
     */
    @Element(name = "account", required = false)
    @Path("getOutLinkLstReq")
    public String account;
    /**
     * "0-有效期内 1-已过期"
     */
    @Element(name = "linkType", required = false)
    @Path("getOutLinkLstReq")
    public int linkType;

    /**
     * "0-按时间排序(默认) 1-按名称排序"
     */
    @Element(name = "srt", required = false)
    @Path("getOutLinkLstReq")
    public int srt;

    /**
     * "排序方式,1-正序（默认） 2-逆序"
     */
    @Element(name = "srtDr", required = false)
    @Path("getOutLinkLstReq")
    public int srtDr;

    /**
     * "获取的条目数起始序号"
     */
    @Element(name = "bNum", required = false)
    @Path("getOutLinkLstReq")
    public int bNum;

    /**
     * "获取的条目数结束序号"
     */
    @Element(name = "eNum", required = false)
    @Path("getOutLinkLstReq")
    public int eNum;
    /**
     * hcp接口时间格式 2017-08-11 11:11:11
     */
    @Element(name = "bTime", required = false)
    @Path("getOutLinkLstReq")
    public String bTime;

    /**
     * hcp接口时间格式 2017-08-11 11:11:11
     */
    @Element(name = "eTime", required = false)
    @Path("getOutLinkLstReq")
    public String eTime;

    /**
     * 传0
     */
    @Element(name = "qryType", required = false)
    @Path("getOutLinkLstReq")
    public int qryType;


    /**
     * Public no-argument constructor that Simple XML uses to create the instance when reading.
     */
    public GetOutLinkListInput() {
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes, so a null prints as 'null'.
        return "GetOutLinkListInput{" +
                "account='" + account + '\'' +
                ", linkType=" + linkType +
                ", srt=" + srt +
                ", srtDr=" + srtDr +
                ", bNum=" + bNum +
                ", eNum=" + eNum +
                ", bTime='" + bTime + '\'' +
                ", eTime='" + eTime + '\'' +
                ", qryType=" + qryType +
                '}';
    }
}
