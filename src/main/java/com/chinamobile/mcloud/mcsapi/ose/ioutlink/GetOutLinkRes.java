/*
 * Wrapper element inside the create-link response that holds only the getOutLinkResSet element; if
 * that set is missing, the field stays null.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkRes", strict = false)
public class GetOutLinkRes {

    @Element(name = "getOutLinkResSet", required = false)
    public GetOutLinkResSet getOutLinkResSet;

    public GetOutLinkRes() {
    }

    @Override
    public String toString() {
        return "GetOutLinkRes [getOutLinkResSet=" + getOutLinkResSet + "]";
    }

}
