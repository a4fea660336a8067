/*
 * Holds the updated content's etag as a long, which is 0 when the element is absent, and its name
 * from the contentName element, which is written as CDATA when serialized.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="updateContentInfoRes", strict=false)
public class UpdateContentInfoResult
{
    @Element(name="fileEtag",required=false)
    public long fileEtag;   //文件eTag
    @Element(data=true, name="contentName",required=false)
    public String contentName;  //文件名

    @Override
    public String toString()
    {
        return "UpdateContentInfoResult [fileEtag=" + fileEtag + ", contentName=" + contentName
                + "]";
    }
}
