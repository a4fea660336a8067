package com.chinamobile.mcloud.mcsapi.ose.ichange;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 *    内容信息项
 */
@Root(name = "contentItem", strict = false)
public class ContentItem implements Serializable {
    /**
     * 目录数据的change流水号
     */
    @Element(name = "recordId", required = false)
    public long recordId;
    /**
     * 内容信息结构
     */
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;
}
