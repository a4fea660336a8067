/*
 * Binds the response root with Simple XML: an optional resultCode attribute, which stays 0 when
 * absent, and an optional dl2DFromOutLinkRes child; strict=false lets unknown content pass.
 */
package com.huawei.mcs.cloud.share.data.dl2DFromOutLink;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class Dl2DFromOutLinkOutput {
    @Attribute(name="resultCode", required=false)
    public int resultCode; 
    
    @Element(name="dl2DFromOutLinkRes", required=false)
    public Dl2FromOutLinkRes dl2FromOutLinkRes;
    
    @Override
    public String toString() {
        return "GetOutLinkInfoOutput [resultCode=" + resultCode + ", Dl2FromOutLinkRes=" + dl2FromOutLinkRes + "]";
    } 
}
