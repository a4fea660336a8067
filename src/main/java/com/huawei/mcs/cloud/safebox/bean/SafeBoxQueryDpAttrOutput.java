/*
 * Receives the archive-attribute reply: the resultCode attribute and an optional nested attribute
 * block, both printed by toString for logging.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxQueryDpAttrOutput {
    @Attribute(name = "resultCode", required = false)
    public String                 resultCode;

    /**
     * Null when the reply carries no safeBoxQueryDpAttrRes element.
     */
    @Element(name = "safeBoxQueryDpAttrRes", required = false)
    public SafeBoxQueryDpAttrRes      safeBoxQueryDpAttrRes;

    @Override
    public String toString() {
        return "SafeBoxQueryDpAttrOutput [resultCode=" + resultCode
                + ", safeBoxQueryDpAttrRes=" + safeBoxQueryDpAttrRes + "]";
    } 
}
