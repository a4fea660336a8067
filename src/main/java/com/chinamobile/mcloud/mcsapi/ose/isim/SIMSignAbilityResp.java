package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Parses the sign-ability reply into a resultCode attribute on the root and a nested getAbilityRes
 * element read as SIMSignAbilityData; unknown content is skipped because strict is false.
 */
@Root(strict = false)
public class SIMSignAbilityResp
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "getAbilityRes", required = false)
    public SIMSignAbilityData getAbilityRes;
}
