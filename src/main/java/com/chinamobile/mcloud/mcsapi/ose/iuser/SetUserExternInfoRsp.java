/*
 * Reads the portrait URLs returned by an extended-info update; each stays null when its element is
 * absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SetUserExternInfoRsp
 *
 */
@Root(strict=false)
public class SetUserExternInfoRsp
{
    @Element(name = "portraitUrl", required = false)
    public String portraitUrl;

    @Element(name = "bigPortraitUrl", required = false)
    public String bigPortraitUrl;
}
