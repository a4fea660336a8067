/*
 * Holds one entry of the failure list in add and delete replies: its type, ID and failure code. It
 * has no @Root, so its element name comes from the entry name of the enclosing list.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;

public class FailCollectionInfo {
    @Element(name="resourceType", required=false)
    public int resourceType;
    @Element(name="resourceID", required=false)
    public String resourceID;
    @Element(name="failCode", required=false)
    public String failCode;

    @Override
    public String toString() {
        return "FailCollectionInfo{" +
                "resourceType=" + resourceType +
                ", resourceID='" + resourceID + '\'' +
                ", failCode='" + failCode + '\'' +
                '}';
    }
}
