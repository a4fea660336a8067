/*
 * Simple XML root for the UI configuration reply, holding an optional configInfo element, a result
 * code and a description.
 */
package com.chinamobile.mcloud.mcsapi.market.getUiConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetConfigRsp {

    @Element(name="configInfo", required = false)
    public ConfigInfo configInfo;

    /**
     * A missing resultCode element leaves this at 0.
     */
    @Element(name="resultCode", required = false)
    public int code;

    @Element(name="desc", required = false)
    public String msg;
}
