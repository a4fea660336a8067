/*
 * Result of the out-link content lookup: a ContentInfo and a CdnContInfo read from optional
 * elements, either of which stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.common.CdnContInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 外链根据信息查看文件详情，返回结构
 */
@Root(name = "getContentInfoFromOutLinkRes", strict = false)
public class GetContentInfoFromOutLinkRes {

    @Element(required = false, name = "contentInfo")
    public ContentInfo contentInfo;

    @Element(required = false, name = "cdnContInfo")
    public CdnContInfo cdnContInfo;

    /**
     * Delegates to the toString of both nested objects; a missing one prints as null.
     */
    @Override
    public String toString() {
        return "GetContentInfoFromOutLinkRes{" +
                "contentInfo=" + contentInfo +
                ", cdnContInfo=" + cdnContInfo +
                '}';
    }
}
