/*
 * File condition for an advanced search: parent catalog, name, text, type, description, etag and
 * comment, each optional. All of them except prtCtlgID and type are written as CDATA, so free text
 * keeps characters like < and & unescaped.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fileCond",strict=false)
public class FileCond
{
    @Element(name = "prtCtlgID",required =false)
    public String prtCtlgID;
    
    @Element(name = "name",data =true,required =false)
    public String name;
    
    @Element(name = "text",data =true,required =false)
    public String text;
    
    /**
     * type is plain element text rather than CDATA, unlike the free-text fields around it.
     */
    @Element(name = "type",required =false)
    public String type;
    
    @Element(name = "desc",data =true,required =false)
    public String desc;
    
    @Element(name = "etag",data=true,required =false)
    public String etag;
    
    @Element(name = "cmnt",data =true,required =false)
    public String cmnt;

    @Override
    public String toString()
    {
        return "FileCond [prtCtlgID=" + prtCtlgID + ", name=" + name + ", text=" + text + ", type=" + type + ", desc="
            + desc + ", etag=" + etag + ", cmnt=" + cmnt + "]";
    }
}
