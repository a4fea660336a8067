/*
 * Outer simpleSearch element that wraps one SimpleSearchReq. Its toString embeds the request's
 * string, or null when unset.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "simpleSearch",strict=false)
public class SimpleSearch
{
    @Element(name = "simpleSearchReq",required =false)
    public SimpleSearchReq simpleSearchReq;

    @Override
    public String toString()
    {
        return "advanceSearch [simpleSearchReq=" + simpleSearchReq + "]";
    }
    
}
