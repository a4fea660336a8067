/*
 * Binds a thingsContentList element: its size attribute and repeated thingsContent children,
 * placed directly under it because the list is inline; a missing size reads as 0.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.bean.ThingsContent;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "thingsContentList", strict = false)
public class ThingsContentList {
    @Attribute(required = false)
    public int size;
    @ElementList(inline = true, name = "thingsContent", required = false)
    public List<ThingsContent> thingsContentList;
}
