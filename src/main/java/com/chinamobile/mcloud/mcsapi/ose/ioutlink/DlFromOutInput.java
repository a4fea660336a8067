/*
 * Request body for dlFromOutLink, nested under a dlFromOutLinkReq child. It carries an account, a
 * link ID, and arrays of content and catalog IDs, each array entry written as an item element.
 * Null fields are omitted from the request.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "dlFromOutLink", strict = false)
public class DlFromOutInput {
    /**
     * 构造链接相关接口账号长度
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * 内容或目录列表元素个数最大值
     */
    private static final int LIST_MAXLENGHT = 32;

    private static final String TAG = "DlFromOutInput";

    /**
     * 帐户
     */
    @Element(name = "account", required = false)
    @Path("dlFromOutLinkReq")
    public String account;

    /**
     * 链接 ID
     */
    @Element(name = "linkID", required = false)
    @Path("dlFromOutLinkReq")
    public String linkID;

    /**
     * 内容集合
     */
    @ElementArray(entry = "item", name = "coIDLst", required = false)
    @Path("dlFromOutLinkReq")
    public String[] coIDLst;

    /**
     * 目录集合
     */
    @ElementArray(entry = "item", name = "caIDLst", required = false)
    @Path("dlFromOutLinkReq")
    public String[] caIDLst;

    /**
     * Prints only account and linkID, labelled GetOutLinkInfoInput; the two ID arrays are left
     * out.
     */
    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + "]";
    }
}
