package com.huawei.mcs.auth.data.getCert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of getCert.do: the server certificate (content) and the date it is valid from. */
@Root(name = "root", strict = false)
public class GetCertOutput {
    @Element(name = "return", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "content", required = false, data = true)
    public String content;

    @Element(name = "notBefore", required = false)
    public String notBefore;

    @Override
    public String toString() {
        return "GetCertOutput [resultCode=" + resultCode + ", desc=" + desc + ", notBefore=" + notBefore + "]";
    }
}
