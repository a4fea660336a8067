/*
 * Request body for getContentInfoFromOutLinkV2, with account, linkID and contentId nested under
 * getContentInfoFromOutLinkReq. linkID and contentId are written as CDATA sections because of data
 * = true, so characters such as & or < in them pass through unescaped. account is written as
 * ordinary escaped text. A null field is left out of the request.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 根据contentId查询资源元数据和缩略图信息
 */
@Root(name = "getContentInfoFromOutLinkV2", strict = false)
public class GetContentInfoFromOutLinkInput {
    /**
     * 构造链接相关接口账号长度
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * 内容或目录列表元素个数最大值
     */
    private static final int LIST_MAXLENGHT = 32;

    private static final String TAG = "GetContentInfoFromOutLinkInput";

    /**
     * 接入账号
     */
    @Element(name = "account", required = false)
    @Path("getContentInfoFromOutLinkReq")
    public String account;

    /**
     * 外链ID
     */
    @Element(name = "linkID", required = false, data = true)
    @Path("getContentInfoFromOutLinkReq")
    public String linkID;

    /**
     * 文件id
     */
    @Element(name = "contentId", required = false, data = true)
    @Path("getContentInfoFromOutLinkReq")
    public String contentId;
}
