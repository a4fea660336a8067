/*
 * Describes one collected resource returned by the collection query: its type, ID and name, update
 * and collection times, content type, suffix and size, two thumbnail links, and nested catalog and
 * content details. Every element is optional and unknown elements are ignored, so primitive fields
 * read as 0 when absent and object fields as null.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="collectionInfo", strict=false)
public class CollectionInfo {
    @Element(name="resourceType", required=false)
    public int resourceType;
    @Element(name="resourceID", required=false)
    public String resourceID;
    @Element(name="resourceName", required=false)
    public String resourceName;
    @Element(name="resourceUpdateTime", required=false)
    public String resourceUpdateTime;
    /**
     * The tag is spelled colletionTime, and the annotation must match the XML exactly, so changing
     * this name would stop the value from being read.
     */
    @Element(name="colletionTime", required=false)
    public String colletionTime;
    @Element(name="contentType", required=false)
    public int contentType;
    @Element(name="contentSuffix", required=false)
    public String contentSuffix;
    @Element(name="contentSize", required=false)
    public long contentSize;

    @Element(name="thumbnailURL", required=false)
    public String thumbnailURL;
    @Element(name="bigthumbnailURL", required=false)
    public String bigthumbnailURL;

    @Element(name="catalogInfo", required=false)
    public CatalogInfo catalogInfo;
    @Element(name="contentInfo", required=false)
    public ContentInfo contentInfo;

    /**
     * Prints only the flat fields; catalogInfo and contentInfo are left out of the text.
     */
    @Override
    public String toString() {
        return "CollectionInfo{" +
                "resourceType=" + resourceType +
                ", resourceID='" + resourceID + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceUpdateTime='" + resourceUpdateTime + '\'' +
                ", colletionTime='" + colletionTime + '\'' +
                ", contentType=" + contentType +
                ", contentSuffix='" + contentSuffix + '\'' +
                ", contentSize=" + contentSize +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", bigthumbnailURL='" + bigthumbnailURL + '\'' +
                '}';
    }
}
