/*
 * Request body for dl2DFromOutLink, with every field nested under dl2DFromOutLinkReq. It carries
 * an account, a link ID, a parent catalog ID in pCaID, and arrays of content and catalog IDs whose
 * entries are each written as an item element. Null fields are left out of the XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "dl2DFromOutLink", strict = false)
public class Dl2DFromOutInput {
    /**
     * 构造链接相关接口账号长度
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * 内容或目录列表元素个数最大值
     */
    private static final int LIST_MAXLENGHT = 32;

    private static final String TAG = "GetOutLinkInfoInput";

    /**
     * 帐户
     */
    @Element(name = "account", required = false)
    @Path("dl2DFromOutLinkReq")
    public String account;

    /**
     * 链接 ID
     */
    @Element(name = "linkID", required = false)
    @Path("dl2DFromOutLinkReq")
    public String linkID;

    /**
     * 父 catalogID
     */
    @Element(name = "pCaID", required = false)
    @Path("dl2DFromOutLinkReq")
    public String pCaID;

    /**
     * 内容集合
     */
    @ElementArray(entry = "item", name = "coIDLst", required = false)
    @Path("dl2DFromOutLinkReq")
    public String[] coIDLst;

    /**
     * 目录集合
     */
    @ElementArray(entry = "item", name = "caIDLst", required = false)
    @Path("dl2DFromOutLinkReq")
    public String[] caIDLst;

    /**
     * Reports only account and linkID, under the label GetOutLinkInfoInput; pCaID and both ID
     * arrays do not appear in the output.
     */
    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + "]";
    }
}
