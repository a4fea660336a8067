/*
 * Catalog condition in a search: a parent catalog ID and a name. The name is written as a CDATA
 * section, so characters such as < or & in it pass without escaping.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="ctlgCond",strict=false)
public class CtlgCond
{
    private static final int MAX_LENGTH_PRTCTLGID=32;
    private static final int MAX_LENGTH_NAME=512;

    @Element(name = "prtCtlgID",required =false)
    public String prtCtlgID;
    
    @Element(name = "name",data=true,required =false)
    public String name;

    @Override
    public String toString()
    {
        return "CtlgCond [prtCtlgID=" + prtCtlgID + ", name=" + name + "]";
    }   
    
    
}
