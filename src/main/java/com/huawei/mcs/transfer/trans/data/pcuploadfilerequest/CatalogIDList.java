/*
 * Simple XML binding for a catalogIDList element, collecting inline CatalogID children into a list
 * alongside a length attribute.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "catalogIDList", strict = false)
public class CatalogIDList {
    @ElementList(entry = "CatalogID", inline = true, required = false )
    public List<CatalogID> list = null;
    /**
     * The attribute is required by default, so parsing fails without it; nothing here compares it
     * with the list size.
     */
    @Attribute(name ="length")
    public int length;
    @Override
    public String toString() {
        return "CatalogIDList [length=" + length + ", list=" + list + "]";
    }
}
