/*
 * Root mapping for the addClusterVIP reply. It reads an optional resultCode attribute and the
 * nested addClusterVIPRes element, and skips anything else because strict is false.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AddClusterVIPResult 
{
    @Attribute(required = false)
    public String resultCode;

    @Element(required = false, name = "addClusterVIPRes")
    public AddClusterVIPRsp addClusterVIPRsp;
}
