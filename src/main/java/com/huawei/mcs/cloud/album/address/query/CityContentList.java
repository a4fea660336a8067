/*
 * Maps the cityContentList element of the city-content reply: a size attribute plus inline
 * entries, each parsed into a ContentInfo. Unknown children are ignored because strict is false.
 */
package com.huawei.mcs.cloud.album.address.query;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "cityContentList", strict = false)
public class CityContentList
{
    /**
     * Stays 0 when the attribute is absent and is not compared with contentInfo's length.
     */
    @Attribute(name = "size", required = false)
    public int size;

    @ElementList(inline = true, name = "contentInfo ", required = false)
    public List<ContentInfo> contentInfo;
}
