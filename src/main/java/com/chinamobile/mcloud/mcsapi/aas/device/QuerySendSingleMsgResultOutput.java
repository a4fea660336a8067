/*
 * Response for the sent-message result query. It declares its own resultCode element alongside the
 * inherited result fields, plus SIM state, token and expiry.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QuerySendSingleMsgResultOutput extends AasBaseOutput {

    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "simResultCode", required = false)
    public String simResultCode;

    @Element(name = "simResultDes", required = false)
    public String simResultDes;

    @Element(name = "simState", required = false)
    public String simState;

    @Element(name = "token", required = false)
    public String token;

    /**
     * A primitive long, so it stays 0 when expiretime is absent.
     */
    @Element(name = "expiretime", required = false)
    public long expiretime;

    /**
     * Each extParam child with key and value child elements becomes one String-to-String map
     * entry. When the element is absent, the map stays null.
     */
    @ElementMap(name = "extInfo", entry = "extParam", key = "key", value = "value", keyType = String.class, valueType = String.class, required = false)
    public Map<String, String> extInfo;
}
