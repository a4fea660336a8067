/*
 * Response wrapper for updating a safe-box catalog, on top of the base output fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxUpdateCatalogInfoOutput extends BaseOseOutput {
    /**
     * Null when the reply carries no safeBoxUpdateCatalogInfoRes element.
     */
    @Element(name = "safeBoxUpdateCatalogInfoRes", required = false)
    public SafeBoxUpdateCatalogInfoRes safeBoxUpdateCatalogInfoRes;
}
