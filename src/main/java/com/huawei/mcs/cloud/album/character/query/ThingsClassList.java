/*
 * Binds a thingsClassList element: its size attribute and repeated thingsClass children, which sit
 * directly under it because the list is inline; a missing size reads as 0.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.bean.ThingsClass;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "thingsClassList", strict = false)
public class ThingsClassList {
    @Attribute(required = false)
    public int size;
    @ElementList(inline = true, name = "thingsClass", required = false)
    public List<ThingsClass> thingsClassList;
}
