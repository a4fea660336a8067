package com.huawei.mcs.auth.data.GetNumAttribution;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of getnumattribution.do: the province and area codes of the number. */
@Root(name = "root", strict = false)
public class GetNumAttributionOutput {
    @Element(name = "return", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "provCode", required = false)
    public String provCode;

    @Element(name = "areaCode", required = false)
    public String areaCode;

    @Override
    public String toString() {
        return "GetNumAttributionOutput [resultCode=" + resultCode + ", provCode=" + provCode + ", areaCode=" + areaCode + "]";
    }
}
