package com.chinamobile.mcloud.mcsapi.ose.ichange;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 变更信息结构
 */
@Root(name = "TypeChangeInfo", strict = false)
public class TypeChangeInfo implements Serializable {
    /**
     * 类型
     */
    @Element(name = "type", required = false)
    public int type;
    /**
     * 每种类型的变更记录数
     */
    @Element(name = "sum", required = false)
    public int sum;
    /**
     * 按变更顺序返回的ContentItem
     */
    @ElementArray(entry = "contentItem", name = "contentItems", required = false)
    public ContentItem[] contentItems;
}
