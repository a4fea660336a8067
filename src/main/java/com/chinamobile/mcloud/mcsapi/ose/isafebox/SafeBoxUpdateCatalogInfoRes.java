/*
 * Reply to a catalog update, carrying the new directory etag and the resulting catalog name.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxUpdateCatalogInfoRes", strict = false)
public class SafeBoxUpdateCatalogInfoRes {
    /**
     * Stays 0 when dirEtag is absent.
     */
    @Element(name = "dirEtag", required = false)
    public long dirEtag;

    @Element(name = "catalogName", required = false)
    public String catalogName;
}
