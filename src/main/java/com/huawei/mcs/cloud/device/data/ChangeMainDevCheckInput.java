/*
 * Serializes a change-main-device check into the XML body that ChangeMainDevCheck sends.
 */
package com.huawei.mcs.cloud.device.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class ChangeMainDevCheckInput extends McsInput {
    public String msisdn;
    public String destMainDeviceId;

    @Override
    public String pack() throws McsException {   
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append("<changeMainDevCheck>");
                // A null msisdn drops its element, while a null destMainDeviceId still yields an
                // empty element; msisdn "m" and id "d" give
                // <changeMainDevCheckReq><msisdn>m</msisdn><destMainDeviceId>d</destMainDeviceId></changeMainDevCheckReq>.
                sb.append("<changeMainDevCheckReq>")
                .append((this.msisdn == null) ? "" : "<msisdn>" + this.msisdn + "</msisdn>")
                .append("<destMainDeviceId>" + ((destMainDeviceId == null) ? "" : destMainDeviceId) + "</destMainDeviceId>")
                .append("</changeMainDevCheckReq>");
            sb.append("</changeMainDevCheck>");
        return  sb.toString();
    }
}
