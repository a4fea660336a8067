/*
 * Holds the reply to the outer-link content lookup, mapped by Simple XML. resultCode comes from an
 * attribute on the root and the payload from a nested element; with both optional and the root
 * non-strict, missing parts leave 0 or null and unknown parts are skipped.
 */
package com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GetContentInfoFromOutLinkOutput
 *
 * @ClassName: GetContentInfoFromOutLinkOutput
 * @PackageName: com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink
 */
@Root(strict = false)
public class GetContentInfoFromOutLinkOutput {
    /**
     * resultCode
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    /**
     * getContentInfoFromOutLinkRes
     */
    @Element(name = "getContentInfoFromOutLinkRes", required = false)
    public GetContentInfoFromOutLinkRes getContentInfoFromOutLinkRes;

    /**
     * Renders the nested result through its own toString, or "null" when that element was absent.
     */
    @Override
    public String toString() {
        return "GetContentInfoFromOutLinkOutput [resultCode=" + resultCode + ", getContentInfoFromOutLinkRes="
                + getContentInfoFromOutLinkRes + "]";
    }
}
