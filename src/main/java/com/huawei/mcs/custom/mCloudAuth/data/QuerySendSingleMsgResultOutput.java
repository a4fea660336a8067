/*
 * Response for the message-result query, mapped by Simple. It covers the return code, description,
 * token with expiry, SIM result fields and an extra-info map. All elements are optional.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QuerySendSingleMsgResultOutput
{
    /**
     * 结果描述
     */
    @Element(name = "desc", required = false)
    public String desc;

   /**
    * A primitive long, so it stays 0 when the response has no expiretime element.
    */
   @Element(name = "expiretime", required = false)
   public long    expiretime;

    /**
     * 返回码
     */
    @Element(name = "return", required = false)
    public String returnResult;

    /**
     * token
     */
    @Element(name = "token", required = false)
    public String     token;
    
    /**
     * Each extParam entry supplies its key and value from child elements, because attribute is
     * false. A missing extInfo leaves the map null.
     */
    @ElementMap(entry = "extParam", key = "key", attribute = false, keyType = String.class, valueType = String.class, value = "value", name = "extInfo", required = false)
    public Map<String, String> extInfo;
    
    @Element(name = "simResultCode", required = false)
    public String simResultCode;
    
    @Element(name = "simResultDes", required = false)
    public String simResultDes;
    
    @Element(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "simState", required = false)
    public String simState;

}
