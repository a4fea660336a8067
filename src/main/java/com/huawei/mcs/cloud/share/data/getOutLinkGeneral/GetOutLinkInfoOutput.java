/*
 * Binds the response root with Simple XML: the resultCode attribute, 0 when absent, and the
 * optional getOutLinkGeneralRes child holding the link contents; strict=false skips other
 * elements.
 */
package com.huawei.mcs.cloud.share.data.getOutLinkGeneral;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GetOutLinkInfoOutput {
    @Attribute(name="resultCode", required=false)
    public int resultCode; 
    
    @Element(name="getOutLinkGeneralRes", required=false)
    public GetOutLinkGeneralRes getOutLinkGeneralRes;
    
    @Override
    public String toString() {
        return "GetOutLinkInfoOutput [resultCode=" + resultCode + ", getOutLinkGeneralRes=" + getOutLinkGeneralRes + "]";
    } 
}
