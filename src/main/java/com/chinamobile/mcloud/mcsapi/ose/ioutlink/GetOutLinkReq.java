/*
 * Request that creates out-links for files and directories, written under a getOutLinkV3 root with
 * every field inside a getOutLinkReq child element. The object IDs go in coIDLst and caIDLst, and
 * each list becomes a wrapper element holding one item element per ID. The remaining fields choose
 * link kind, encryption, visibility and validity period through int codes.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * No constructor is declared, so the implicit public no-argument constructor is the one Simple XML
 * uses.
 */
@Root(name = "getOutLinkV3", strict = false)
public class GetOutLinkReq {

    /** "0-文件外链,1-目录外链" */
    @Element(name = "linkType", required = false)
    @Path("getOutLinkReq")
    public int linkType;
    /** "链接类型，0-直接获取内容链接,1-查询内容媒体信息,2-即获取内容链接也查询媒体信息,默认0" */
    @Element(name = "subLinkType", required = false)
    @Path("getOutLinkReq")
    public int subLinkType;
    /** "0-不加密,1-企业网盘密码加密,2-个人用户密码加密" */
    @Element(name = "encrypt", required = false)
    @Path("getOutLinkReq")
    public int encrypt;

    /**
     * Each file ID becomes an item entry inside a coIDLst element; a null array is left out
     * because required is false.
     */
    @ElementArray(entry = "item", name = "coIDLst", required = false)
    @Path("getOutLinkReq")
    public String[] coIDLst;
    /**
     * Directory IDs use the same item layout as coIDLst; per the linkType codes above, file links
     * use 0 and directory links use 1.
     */
    @ElementArray(entry = "item", name = "caIDLst", required = false)
    @Path("getOutLinkReq")
    public String[] caIDLst;
    /** "1-公开可见,2-仅自己可见,3-子账号可见" */
    @Element(name = "pubType", required = false)
    @Path("getOutLinkReq")
    public int pubType;
    /**
     * data = true writes desc as a CDATA section, so characters such as < or & in user text go out
     * without entity escaping.
     */
    @Element(name = "desc", required = false, data = true)
    @Path("getOutLinkReq")
    public String desc;
    /**
     * Uses the same item-per-entry layout; a null array leaves viewerLst out entirely.
     */
    @ElementArray(entry = "item", name = "viewerLst", required = false)
    @Path("getOutLinkReq")
    public String[] viewerLst;
    /**
     * dedicatedName is also written as CDATA, like desc.
     */
    @Element(name = "dedicatedName", required = false, data = true)
    @Path("getOutLinkReq")
    public String dedicatedName;
    /**
     * period and periodUnit are primitive ints, so an instance that never sets them still sends
     * period 0 and periodUnit 0.
     */
    @Element(name = "period", required = false)
    @Path("getOutLinkReq")
    public int period;
    @Element(name = "periodUnit", required = false)
    @Path("getOutLinkReq")
    public int periodUnit;

    /** "订购用户帐号" */
    @Element(name = "account", required = false)
    @Path("getOutLinkReq")
    public String account;

    @Override
    public String toString() {
        // Arrays.toString lists each ID and prints null for an unset array.
        return "GetOutLinkReq{" +
                "account='" + account + '\'' +
                ", linkType=" + linkType +
                ", subLinkType=" + subLinkType +
                ", encrypt=" + encrypt +
                ", coIDLst=" + Arrays.toString(coIDLst) +
                ", caIDLst=" + Arrays.toString(caIDLst) +
                ", pubType=" + pubType +
                ", desc='" + desc + '\'' +
                ", viewerLst=" + Arrays.toString(viewerLst) +
                ", dedicatedName='" + dedicatedName + '\'' +
                ", period=" + period +
                ", periodUnit=" + periodUnit +
                '}';
    }
}
