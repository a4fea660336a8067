/*
 * Maps the applySignRes element: result code and description, a transaction id, and an integer
 * scene, all optional.
 */
package com.huawei.mcs.cloud.simsign.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "applySignRes", strict = false)
public class SIMSignLoginData {

    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;
    
    @Element(name = "transactionid", required = false)
    public String transactionid;
    
    /**
     * The XML tag read here is "scence"; it stays null when absent.
     */
    @Element(name = "scence", required = false)
    public Integer scence;
}
