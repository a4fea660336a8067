/*
 * Container for the created out-links: a length attribute on the element plus GetOutLinkResOne
 * children listed inline.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkResSet", strict = false)
public class GetOutLinkResSet {
    /**
     * This attribute lacks required = false, so a set element without length fails to deserialize;
     * the value is not compared with the list size.
     */
    @Attribute(name = "length")
    public int length;

    /**
     * inline = true places the entries directly under getOutLinkResSet with no wrapper element;
     * the list stays null when none appear.
     */
    @ElementList(entry = "getOutLinkResOne", required = false,inline = true)
    public List<GetOutLinkResOne> getOutLinkResOne;

    public GetOutLinkResSet() {
    }

    @Override
    public String toString() {
        return "GetOutLinkResSet [length=" + length + " ," +
                "list=" + getOutLinkResOne + "]";
    }
}
