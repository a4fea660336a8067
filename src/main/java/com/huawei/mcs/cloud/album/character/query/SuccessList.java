/*
 * Binds a successList element: a size attribute plus item children read straight into successList,
 * with no inner wrapper because the list is inline.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.transfer.file.data.Item;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "successList", strict = false)
public class SuccessList {
    @Attribute(required = false)
    public int size;
    @ElementList(inline = true, name = "item", required = false)
    public List<Item> successList;
}
