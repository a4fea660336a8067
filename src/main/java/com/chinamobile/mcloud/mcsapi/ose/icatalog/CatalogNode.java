/*
 * Maps a catalogNode element that contains its own type, so a single parsed node holds a whole
 * folder tree through childNodeList.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "catalogNode", strict = false)
public class CatalogNode
{
    @Element(name = "catalogID", required = false)
    public String catalogID;
    @Element(name = "catalogName", required = false)
    public String catalogName;
    @Element(name = "dirEtag", required = false)
    public Long dirEtag;
    /**
     * No name is given, so the wrapper takes the field name and each child entry is also called
     * childNodeList; when the element is absent the array stays null and toString prints null.
     */
    @ElementArray(entry = "childNodeList", required = false)
    public CatalogNode[] childNodeList;

    @Override
    public String toString()
    {
        return "CatalogNode [catalogID=" + catalogID + ", catalogName=" + catalogName + ", dirEtag="
                + dirEtag + ", childNodeList=" + Arrays.toString(childNodeList) + "]";
    }
}
