/*
 * Top-level reply to the ability query, with an optional resultCode attribute and a getAbilityRes
 * element that must be present.
 */
package com.huawei.mcs.cloud.simsign.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SIMSignAbilityResp {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "getAbilityRes", required = true)
    public SIMSignAbilityData getAbilityRes;
}
