/*
 * Request body for exitOutLinkShare, nested under exitOutLinkShareReq. Unlike the other out-link
 * requests here, linkIDList entries are written as string elements rather than item.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "exitOutLinkShare", strict = false)
public class ExitOutLinkShareReq {

    @Element(name = "account", required = false)
    @Path("exitOutLinkShareReq")
    public String account;

    // 链接列表
    @ElementArray(name = "linkIDList", entry="string", required = false)
    @Path("exitOutLinkShareReq")
    public String[] linkIDList;
}
