/*
 * Maps the XML response of the share channel query with Simple XML: a resultCode attribute on the
 * root and an optional queryOutLinkShareChannelRes child that holds the share lines. Because the
 * root is non-strict, unknown elements are skipped instead of failing the parse.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 实体共享_获取外显共享渠道下载链接响应
 *
 */
@Root(strict = false)
public class QueryOutLinkShareChannelOutput {

    @Element(name = "queryOutLinkShareChannelRes", required = false)
    public QueryOutLinkShareChannelRes queryOutLinkShareChannelRes;//返回节点

    /**
     * Since the attribute is optional and the field is a primitive int, a response without
     * resultCode leaves it at 0.
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;//响应代码

    @Override
    public String toString() {
        return "QueryOutLinkShareChannelOutput [resultCode=" + resultCode +
                ", queryOutLinkShareChannelRes=" + queryOutLinkShareChannelRes + "]";
    }
}
