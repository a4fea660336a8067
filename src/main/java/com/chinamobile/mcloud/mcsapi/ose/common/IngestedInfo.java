/*
 * Maps an ingestedInfo XML element that pairs a resource ID with its type and ingested state,
 * ignoring any undeclared child elements.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ingestedInfo",strict = false)
public class IngestedInfo {
    /**
     * Both int fields read as 0 when their element is missing, while resourceID stays null.
     */
    @Element(name = "isIngested",required = false)
    public int isIngested;

    @Element(name = "resourceID",required = false)
    public String resourceID;

    @Element(name = "resourceType",required = false)
    public int resourceType;

    public int getIsIngested() {
        return isIngested;
    }

    public String getResourceID() {
        return resourceID;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setIsIngested(int isIngested) {
        this.isIngested = isIngested;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Prints resourceID, resourceType and isIngested, in that order, for logging.
     */
    @Override
    public String toString() {
        return "IngestedInfo{" +
                "resourceID='" + resourceID + '\'' +
                ", resourceType=" + resourceType +
                ", isIngested=" + isIngested +
                '}';
    }
}
