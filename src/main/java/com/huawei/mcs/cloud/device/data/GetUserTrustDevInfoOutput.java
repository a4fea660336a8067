/*
 * Maps the getUserTrustDevInfo reply: resultCode and desc from root attributes plus an optional
 * nested getUserTrustDevInfoRes element, each left 0 or null when absent.
 */
package com.huawei.mcs.cloud.device.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUserTrustDevInfoOutput {
    @Element(name="getUserTrustDevInfoRes",required=false)
    public GetUserTrustDevInfoRes getUserTrustDevInfoRes; 

    @Attribute(name="resultCode",required=false)  
    public int resultCode;   
     
     @Attribute(name="desc",required=false)   
    public String resultDesc;  
}
