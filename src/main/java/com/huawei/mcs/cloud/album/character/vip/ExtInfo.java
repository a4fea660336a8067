/*
 * Binds an extInfo element: a size attribute plus inline item children, each parsed as a key/value
 * Item from this package.
 */
package com.huawei.mcs.cloud.album.character.vip;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "extInfo", strict = false)
public class ExtInfo {
    @Attribute(required = false)
    public int size;
    @ElementList(inline = true, name = "item", required = false)
    public List<Item> itemList;
}
