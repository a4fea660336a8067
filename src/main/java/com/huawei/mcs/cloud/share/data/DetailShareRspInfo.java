/*
 * XML-bound result for one share detail. It groups share, content and catalog info with the share
 * time, each filled by Simple XML when present.
 */
package com.huawei.mcs.cloud.share.data;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShrInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown child elements are ignored because strict is false.
 */
@Root(name = "detailShareRspInfo", strict = false)
public class DetailShareRspInfo {

    /**
     * All three nested objects are optional and stay null when the response omits them.
     */
    @Element(name = "shareInfo", required = false)
    public ShrInfo shareInfo;

    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;

    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @Element(name = "shareTime", required = false)
    public String shareTime;

    @Override
    public String toString() {
        return "DetailShareRspInfo [shareInfo=" + shareInfo + ", contentInfo=" + contentInfo + ", catalogInfo="
                + catalogInfo + ", shareTime=" + shareTime + "]";
    }
}
