package com.chinamobile.mcloud.mcsapi.ose.ichange;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 一天内变更的项目信息查询应答
 */
@Root(name = "QryOneDayChangeRsp", strict = false)
public class QryOneDayChangeRsp {
    /**
     * 项目信息项
     */
    @ElementArray(entry = "contentItem", name = "items", required = false)
    public ContentItem[] items;

}
