/*
 * Maps one portraitInfo XML element to four optional strings; any absent child leaves its field
 * null, and unknown children are ignored.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "portraitInfo", strict = false)
public class PortraitInfo
{
    @Element(name = "account", required = false)
    public String account;

    @Element(name = "portraitId", required = false)
    public String portraitId;

    @Element(name = "portraitUrl", required = false)
    public String portraitUrl;

    @Element(name = "bigPortraitUrl", required = false)
    public String bigPortraitUrl;
}
