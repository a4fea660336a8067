/*
 * Root wrapper the top reply is parsed into: the root's resultCode attribute and the optional
 * oprAIClusterTopRes element.
 */
package com.huawei.mcs.cloud.album.character.opr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OprAIClusterTopResult {
    @Element(name = "oprAIClusterTopRes", required = false)
    public OprAIClusterTopRsp oprAIClusterTopRsp;
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
}
