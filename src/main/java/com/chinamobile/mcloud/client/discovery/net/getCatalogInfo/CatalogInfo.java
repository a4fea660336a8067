/*
 * Maps one catalogInfo XML element through Simple XML; strict false skips unknown child elements
 * and every field is optional, so an absent element leaves null, or 0 for update.
 */
package com.chinamobile.mcloud.client.discovery.net.getCatalogInfo;

import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "catalogInfo", strict = false)
public class CatalogInfo {

    @Element(name = "id", required = false)
    public String id;
    @Element(name = "linkType", required = false)
    public String linkType;
    @Element(name = "linkUrl", required = false)
    public String linkUrl;
    @Element(name = "content", required = false)
    public String content;
    @Element(name = "title", required = false)
    public String title;
    @Element(name = "sort", required = false)
    public String sort;
    @Element(name = "version", required = false)
    public String version;
    @Element(name = "highestVersion", required = false)
    public String highestVersion;
    /**
     * The only numeric field: its text must parse as an int, otherwise parsing fails and
     * GetCatalogInfo records IllegalOutputParam.
     */
    @Element(name = "update", required = false)
    public int update;
    @Element(name = "activeTime", required = false)
    public String activeTime;
    @Element(name = "endTime", required = false)
    public String endTime;
    @Element(name = "enableShare", required = false)
    public String enableShare;
    @Element(name = "ssotoken", required = false)
    public String ssotoken;
    /**
     * Nested advertInfo element, parsed by the AdvertInfo mapping.
     */
    @Element(name = "advertInfo", required = false)
    public AdvertInfo advertInfo;

}
