/*
 * Models one entry of a share list reply, combining the share record, the shared file or catalog
 * details, and the share time. Elements the class does not declare are ignored when it is read,
 * and any missing element leaves its field null.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * model class of detail share info
 *
 */
@Root(name = "detailShareRspInfo", strict = false)
public class DetailShareRspInfo {
    @Element(name = "shareInfo", required = false)
    public ShrInfo shareInfo;
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;
    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;
    /**
     * Kept as the raw text from the reply; no date parsing is done here.
     */
    @Element(name = "shareTime", required = false)
    public String shareTime;
    /**
     * Nested objects print through their own toString, so a null part shows as "null".
     */
    @Override
    public String toString() {
        return "DetailShareRspInfo [shareInfo=" + shareInfo + ", contentInfo=" + contentInfo
                + ", catalogInfo=" + catalogInfo + ", shareTime=" + shareTime + "]";
    }

    
}
