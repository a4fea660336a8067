/*
 * One type's group of changes within a day: the type and sum integers, which default to 0 when
 * absent, and the contentItems array built from contentItem entries.
 */
package com.huawei.mcs.transfer.file.data.change;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "TypeChangeInfo", strict = false)
public class TypeChangeInfo implements Serializable
{
    @Element(name = "type", required = false)
    public int type;
    @Element(name = "sum", required = false)
    public int sum;
    @ElementArray(name = "contentItems", entry = "contentItem", required = false)
    public ContentItem[] contentItems;
}
