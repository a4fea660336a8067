/*
 * Carries the payload element of the outer-link content lookup reply: the content's ContentInfo
 * and a CdnContInfo. Both are optional, so either can be null after parsing, and the non-strict
 * root ignores any other child elements.
 */
package com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.file.data.CdnContInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GetContentInfoFromOutLinkRes
 *
 * @ClassName: GetContentInfoFromOutLinkRes
 * @PackageName: com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink
 */
@Root(name = "getContentInfoFromOutLinkRes", strict = false)
public class GetContentInfoFromOutLinkRes {
    /**
     * ContentInfo
     */
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;

    /**
     * cdnContInfo
     */
    @Element(name = "cdnContInfo", required = false)
    public CdnContInfo cdnContInfo;

    /**
     * Both parts are concatenated by string conversion, so a missing part prints as "null".
     */
    @Override
    public String toString() {
        return "GetContentInfoFromOutLinkRes{" + "contentInfo=" + contentInfo + ", cdnContInfo=" + cdnContInfo + '}';
    }
}
