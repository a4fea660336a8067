/*
 * Maps querySignResultRes: a scene number, a status with its description, and optional login info
 * held in the safebox bean type.
 */
package com.huawei.mcs.cloud.simsign.bean;

import com.huawei.mcs.cloud.safebox.bean.AppLoginRspInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "querySignResultRes", strict = false)
public class SIMSignLoginResultData {
    
    /**
     * This tag is spelled "scene", unlike the "scence" tag in the apply response.
     */
    @Element(name = "scene", required = false)
    public Integer scene;

    @Element(name = "status", required = false)
    public String status;

    @Element(name = "statusDesc", required = false)
    public String statusDesc;
    
    @Element(name = "appLoginRspInfo", required = false)
    public AppLoginRspInfo appLoginRspInfo;
    
}
