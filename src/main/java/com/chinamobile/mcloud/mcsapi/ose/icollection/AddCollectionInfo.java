/*
 * Maps one collectionInfo XML element to a resource type and ID; absent elements leave
 * resourceType at 0 and resourceID null.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="collectionInfo", strict=false)
public class AddCollectionInfo {
    @Element(name="resourceType", required=false)
    public int resourceType;
    @Element(name="resourceID", required=false)
    public String resourceID;
}
