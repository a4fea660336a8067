/*
 * One created out-link as returned by the create call: the object it was made for, its ID, an
 * optional password and two URL forms. Every field is a string read by element name and stays null
 * when missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkResOne", strict = false)
public class GetOutLinkResOne {

    @Element(name = "objID", required = false)
    public String objID;
    @Element(name = "passwd", required = false)
    public String passwd;
    @Element(name = "linkID", required = false)
    public String linkID;
    @Element(name = "linkUrl", required = false)
    public String linkUrl;
    @Element(name = "linkUrlMin", required = false)
    public String linkUrlMin;

    public GetOutLinkResOne() {
    }

    @Override
    public String toString() {
        return "GetOutLinkResOne [objID=" + objID + ", passwd=" + passwd + ", linkID=" + linkID + ", linkUrl=" + linkUrl
                + ", linkUrlMin=" + linkUrlMin + "]";
    }
}
