/*
 * Top-level reply to a sign-result query. Its inner element is optional, so a reply without it
 * leaves querySignResultRes null.
 */
package com.huawei.mcs.cloud.simsign.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SIMSignLoginResultResp {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "querySignResultRes", required = false)
    public SIMSignLoginResultData querySignResultRes;
}
