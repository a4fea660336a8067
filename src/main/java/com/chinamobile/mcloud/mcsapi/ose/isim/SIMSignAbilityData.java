/*
 * Holds the getAbilityRes body of the sign-ability reply: an optional result code and description,
 * each left null when its element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "getAbilityRes")
public class SIMSignAbilityData
{
    @Element(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "resultDesc", required = false)
    public String resultDesc;
    
}
