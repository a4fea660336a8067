/*
 * Serializes a delUserTrustDevInfo request into the XML body that DelUserTrustDevInfo sends.
 */
package com.huawei.mcs.cloud.device.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class DelUserTrustDevInfoInput extends McsInput {
    public String msisdn;
    public String deviceID;

    @Override
    public String pack() throws McsException {   
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append("<delUserTrustDevInfo>");
                // A null msisdn drops its element and a null deviceID gives an empty deviceID
                // element; msisdn "m" with deviceID "d" gives
                // <msisdn>m</msisdn><deviceID>d</deviceID> inside delUserTrustDevInfoReq.
                sb.append("<delUserTrustDevInfoReq>")
                .append((this.msisdn == null) ? "" : "<msisdn>" + this.msisdn + "</msisdn>")
                .append("<deviceID>" + ((deviceID == null) ? "" : deviceID) + "</deviceID>")
                .append("</delUserTrustDevInfoReq>");
            sb.append("</delUserTrustDevInfo>");
        return  sb.toString();
    }
}
