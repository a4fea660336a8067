/*
 * Per-item results of the delete reply, one array for catalogs and one for contents; either stays
 * null when the reply omits it.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.ElementArray;

public class SafeBoxDelCatalogContentExtRes
{
    @ElementArray(name = "catalogRst", required = false)
    public IdResult[] catalogRst;

    @ElementArray(name = "contentRst", required = false)
    public IdResult[] contentRst;

}
