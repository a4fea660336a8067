/*
 * Reply to a safe-box delete call, read from a result root, with optional per-item results.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxDelCatalogContentExtOutput extends BaseOseOutput
{
    /**
     * The element name starts with a capital S and must match the reply exactly.
     */
    @Element(name = "SafeBoxDelCatalogContentExtRes", required = false)
    public SafeBoxDelCatalogContentExtRes safeBoxDelCatalogContentExtRes;

}
