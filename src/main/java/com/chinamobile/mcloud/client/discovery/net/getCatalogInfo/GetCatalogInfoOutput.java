/*
 * Top-level reply of GetCatalogInfo: result code, description and total count as text, plus
 * catalogInfo entries wrapped in a catalogInfos element.
 */
package com.chinamobile.mcloud.client.discovery.net.getCatalogInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetCatalogInfoOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "totalCount", required = false)
    public String totalCount;

    /**
     * Null, not an empty list, when the wrapper element is absent.
     */
    @ElementList(entry = "catalogInfo", name = "catalogInfos", required = false)
    public List<CatalogInfo> catalogInfos;
}
