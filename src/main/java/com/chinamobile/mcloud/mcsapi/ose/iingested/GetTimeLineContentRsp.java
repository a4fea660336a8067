/*
 * Timeline query result holding an end number, an array of content entries and a finish value.
 * Each is optional and boxed or an array, so an absent element reads as null.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getTimeLineContentRes", strict = false)
public class GetTimeLineContentRsp {
    @Element(name = "endNumber", required = false)
    public Integer endNumber;

    @ElementArray(name = "contentList", required = false)
    public ContentInfo[] contentList;

    @Element(name = "finish", required = false)
    public Integer finish;
}
