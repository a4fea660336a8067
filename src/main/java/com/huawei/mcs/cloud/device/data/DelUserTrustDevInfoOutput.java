/*
 * Holds the delUserTrustDevInfo result: root attributes resultCode and desc, which stay 0 and null
 * when absent; non-strict mapping ignores unknown content.
 */
package com.huawei.mcs.cloud.device.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelUserTrustDevInfoOutput {
    @Attribute(name="resultCode",required=false)  
    public int resultCode;   
     
     @Attribute(name="desc",required=false)   
    public String resultDesc;  
}
