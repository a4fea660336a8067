/*
 * Packs the getUserTrustDevInfoV2 request body for GetUserTrustDevInfo from msisdn, an optional
 * recorderID and an optional list of client types, and logs the packed text at debug level before
 * returning it.
 */
package com.huawei.mcs.cloud.device.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;

import java.util.List;

public class GetUserTrustDevInfoInput extends McsInput {
    public String msisdn;
    public String recorderID;
    public List<String> clientTypeList;

    @Override
    public String pack() throws McsException {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getUserTrustDevInfoV2>");
            sb.append("<getUserTrustDevInfoReq>");
                sb.append("<msisdn>").append(this.msisdn).append("</msisdn>");
                // recorderID is left out entirely when null rather than sent as an empty element.
                if (this.recorderID != null) {
                    sb.append("<recorderID>").append(this.recorderID).append("</recorderID>");
                }
                // A null or empty list omits the whole clientTypeList element; otherwise length
                // carries the count, so ["a","b"] gives <clientTypeList
                // length="2"><clientType>a</clientType><clientType>b</clientType></clientTypeList>.
                if (this.clientTypeList != null && !this.clientTypeList.isEmpty()) {
                    sb.append("<clientTypeList").append(" length=\"").append(this.clientTypeList.size()).append("\">");
                    for (String str : clientTypeList) {
                        sb.append("<clientType>").append(str).append("</clientType>");
                    }
                    sb.append("</clientTypeList>");
                }
            sb.append("</getUserTrustDevInfoReq>");
        sb.append("</getUserTrustDevInfoV2>");
        Logger.d("GetUserTrustDevInfoInput", "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }

}
