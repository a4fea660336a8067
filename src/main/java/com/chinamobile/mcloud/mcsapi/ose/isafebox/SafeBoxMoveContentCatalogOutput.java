/*
 * Reply to the safe-box move call, read from a result root; the nested result type comes from the
 * icatalog package, not this one.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SafeBoxMoveContentCatalogRes;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxMoveContentCatalogOutput extends BaseOseOutput
{
    /**
     * Null when the reply omits this element.
     */
    @Element(name="safeBoxMoveContentCatalogRes",required=false)
    public SafeBoxMoveContentCatalogRes safeBoxMoveContentCatalogRes;

    @Override
    public String toString() {
        return "SafeBoxMoveContentCatalogOutput [resultCode=" + resultCode
                + ", safeBoxMoveContentCatalogRes=" + safeBoxMoveContentCatalogRes + "]";
    }
}
