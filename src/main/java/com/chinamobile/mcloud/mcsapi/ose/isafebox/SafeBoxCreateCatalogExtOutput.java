/*
 * Reply to a safe-box catalog creation call, read from a result root element, carrying the
 * inherited result code and the created catalog's details.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxCreateCatalogExtOutput extends BaseOseOutput
{
    /**
     * Null when the reply omits catalogInfo.
     */
    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;

    @Override
    public String toString() {
        return "SafeBoxCreateCatalogExtOutput [resultCode=" + resultCode + ", CatalogInfo=" + catalogInfo
                + "]";
    }
}
