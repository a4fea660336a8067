/*
 * Holds the optional dstDirID, tolSize and fNum of the dl2DFromOutLinkRes element as bound by
 * Simple XML; absent numbers stay 0, and toString() prints none of these fields.
 */
package com.huawei.mcs.cloud.share.data.dl2DFromOutLink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="dl2DFromOutLinkRes",strict=false)
public class Dl2FromOutLinkRes {
    
    @Element(name="dstDirID",required=false)
    public String dstDirID;
    
    @Element(name="tolSize",required=false)
    public long tolSize;
    
    @Element(name="fNum",required=false)
    public long fNum;

    
    @Override
    public String toString() {
        return "GetOutLinkInfoRes [" +
        		"]";
    }

}
