/*
 * Maps the check reply; resultCode and desc come from root attributes, and an absent one leaves 0
 * or null.
 */
package com.huawei.mcs.cloud.device.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ChangeMainDevCheckOutput {
    @Attribute(name="resultCode",required=false)  
    public int resultCode;   
     
     @Attribute(name="desc",required=false)   
    public String resultDesc;  
}
