/*
 * Carries the applySignRes body of the apply-sign reply: a result code and description, a scene
 * number and a transactionid, which is the same element name that SIMSignLoginResultReq sends.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "applySignRes")
public class SIMSignLoginData
{
    @Element(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "resultDesc", required = false)
    public String resultDesc;
    
    /**
     * The element name is scence, exactly as written here, and it must match the reply for this
     * field to be filled.
     */
    @Element(name = "scence", required = false)
    public Integer scence;
    
    @Element(name = "transactionid", required = false)
    public String transactionid;
}
