/*
 * Reads a result element whose resultCode and desc are attributes, not child elements, plus an
 * optional thirdpartResp; it does not extend BaseOseOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class ModUserSerStatusOutput {

    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Attribute(name = "desc", required = false)
    public String desc;

    @Element(name = "thirdpartResp", required = false)
    public ThirdpartResp thirdpartResp;
}
