/*
 * Outer advanceSearch element that wraps one AdvanceSearchReq. Its toString embeds the request's
 * own toString, or prints null when no request is set.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "advanceSearch",strict=false)
public class AdvanceSearch
{
    @Element(name = "advanceSearchReq",required =false)
    public AdvanceSearchReq advanceSearchReq;

    @Override
    public String toString()
    {
        return "advanceSearch [advanceSearchReq=" + advanceSearchReq + "]";
    }
    
}
