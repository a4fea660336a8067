/*
 * Packs the three public string fields into the setUserTrustDevInfoReq XML body that
 * SetUserTrustDevInfo sends, in fixed order: msisdn, deviceID, isPrimaryDevice.
 */
package com.huawei.mcs.cloud.device.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SetUserTrustDevInfoInput extends McsInput {
    public String msisdn;
    public String deviceID;
    public String isPrimaryDevice;

    @Override
    public String pack() throws McsException {   
        // Unlike the other inputs, every element is always emitted, and isPrimaryDevice is held as
        // a string, so its text goes into the body exactly as set.
        return 	"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
                          +"<setUserTrustDevInfo>" 
                              +"<setUserTrustDevInfoReq>"  
                                  +"<msisdn>" + this.msisdn + "</msisdn>"
                                  +"<deviceID>" + this.deviceID + "</deviceID>"
                                  +"<isPrimaryDevice>" + this.isPrimaryDevice + "</isPrimaryDevice>"
                              +"</setUserTrustDevInfoReq>" 
                         +"</setUserTrustDevInfo>"; 
    }
}
