/*
 * Binds the response root with Simple XML: an optional resultCode attribute, 0 when absent, and
 * the optional dlFromOutLinkRes child that carries the result; strict=false ignores other content.
 */
package com.huawei.mcs.cloud.share.data.dlFromOutLink;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class DlFromOutLinkOutput {
    @Attribute(name="resultCode", required=false)
    public int resultCode; 
    
    @Element(name="dlFromOutLinkRes", required=false)
    public DlFromOutLinkRes dlFromOutLinkRes;
    
    @Override
    public String toString() {
        return "DlFromOutLinkOutput [resultCode=" + resultCode + ", DlFromOutLinkRes=" + dlFromOutLinkRes + "]";
    } 
}
