/*
 * Maps the getAbilityRes element to two optional strings; with strict off, unknown child elements
 * are skipped.
 */
package com.huawei.mcs.cloud.simsign.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getAbilityRes", strict = false)
public class SIMSignAbilityData {

    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;
}
