/*
 * Reads the reply to a share info query: a resultCode attribute on the root and an optional
 * getShareInfoRes element.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetShareInfoOutput {
    /**
     * Read from an attribute, not an element; it stays 0 when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "getShareInfoRes", required = false)
    public GetShareInfoRes getShareInfoRes;

    @Override
    public String toString() {
        return "GetShareInfoResOutput [resultCode=" + resultCode + ", getShareInfoRes=" + getShareInfoRes + "]";
    }
}
