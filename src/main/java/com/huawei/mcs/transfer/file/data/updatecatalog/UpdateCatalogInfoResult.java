/*
 * Simple XML mapping of the updateCatalogInfoRes element, holding the directory's dirEtag and
 * catalogName; unknown elements are ignored and absent ones keep 0 or null.
 */
package com.huawei.mcs.transfer.file.data.updatecatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Covert UpdateCatalogInfo response.
 */
@Root(name = "updateCatalogInfoRes", strict = false)
public class UpdateCatalogInfoResult {
    @Element(name = "dirEtag", required = false)
    public long dirEtag;

    @Element(name = "catalogName", required = false)
    public String catalogName;

    @Override
    public String toString() {
        return "UpdateCatalogInfoResult [dirEtag=" + dirEtag + ", catalogName=" + catalogName + "]";
    }

}
