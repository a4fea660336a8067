/*
 * Simple XML binding that reads an optional catalogID child into a string, ignoring any other
 * children of the element.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "catalogID", strict = false)
public class CatalogID {
    @Element(name = "catalogID", required = false)
    public String catalogID;
    @Override
    public String toString() {
        return "CatalogID [catalogID=" + catalogID + "]";
    }
}
