/*
 * Holds the parsed section response: a result code, a description, a total count and the list of
 * sections.
 */
package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetSectionInfoOutput implements Serializable{

    @Element(name = "resultCode",required = false)
    public String resultCode;

    @Element(name = "desc",required = false)
    public String desc;

    @Element(name = "totalCount",required = false)
    public String totalCount;


    /**
     * Each list entry element is named sectionInfos, as set by entry here rather than by
     * SectionInfo's own root name. The list is null when the element is absent.
     */
    @ElementList(entry = "sectionInfos",required = false)
    public List<SectionInfo> sectionInfos;

}
