/*
 * Maps a cityContentList element to its optional size attribute and the ContentInfo entries placed
 * inline beneath it; unknown children are skipped because strict is false.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "cityContentList", strict = false)
public class CityContentList {

    @Attribute(name = "size", required = false)
    public int size;

    @ElementList(inline = true, name = "contentInfo ", required = false)
    public List<ContentInfo> contentInfo;
}
