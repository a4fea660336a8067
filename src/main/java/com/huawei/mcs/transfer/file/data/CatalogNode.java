/*
 * A recursive folder tree node bound by Simple XML. Each node carries a name, an id, a dirEtag and
 * an optional array of child nodes under the entry name "childNodeList", and each child is again a
 * CatalogNode. All elements are optional, and unknown ones are ignored because strict is false.
 */
package com.huawei.mcs.transfer.file.data;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "catalogNode", strict = false)
public class CatalogNode {
    @Element(name = "catalogName", required = false)
    public String catalogName;

    @Element(name = "catalogID", required = false)
    public String catalogID;

    /**
     * Boxed as Long, so a node without a dirEtag element holds null rather than 0. Callers that
     * unbox it must check for null.
     */
    @Element(name = "dirEtag", required = false)
    public Long dirEtag;

    @ElementArray(entry = "childNodeList", required = false)
    public CatalogNode[] childNodeList;

    @Override
    public String toString() {
        // Arrays.toString calls each child's toString, so printing the root prints the whole
        // subtree. A null child array prints as "null".
        return "CatalogNode [catalogID="
                + catalogID
                + ", catalogName="
                + catalogName
                + ", dirEtag="
                + dirEtag
                + ", childNodeList="
                + Arrays.toString(childNodeList)
                + "]";
    }

}
