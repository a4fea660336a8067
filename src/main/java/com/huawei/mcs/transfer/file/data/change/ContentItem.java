/*
 * One change record that Simple XML maps from a contentItem element: a record ID and content
 * details. Unknown elements are ignored, and a missing recordId stays 0.
 */
package com.huawei.mcs.transfer.file.data.change;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contentItem", strict = false)
public class ContentItem implements Serializable
{
    @Element(name = "recordId", required = false)
    public long recordId;
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;
}
