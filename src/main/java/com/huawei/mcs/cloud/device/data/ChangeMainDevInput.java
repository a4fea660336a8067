/*
 * Serializes a changeMainDev request into the XML body that ChangeMainDev sends.
 */
package com.huawei.mcs.cloud.device.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class ChangeMainDevInput extends McsInput {
    public String msisdn;
    public String migrationID;
    public int result;

    @Override
    public String pack() throws McsException {   
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append("<changeMainDev>");
                // msisdn is omitted when null and a null migrationID becomes an empty element, but
                // result, an int, is always written; msisdn "m", migrationID "x" and result 1 give
                // <msisdn>m</msisdn><migrationID>x</migrationID><result>1</result> inside
                // changeMainDevReq.
                sb.append("<changeMainDevReq>")
                .append((this.msisdn == null) ? "" : "<msisdn>" + this.msisdn + "</msisdn>")
                .append("<migrationID>" + ((migrationID == null) ? "" : migrationID) + "</migrationID>")
                .append("<result>" + result + "</result>")
                .append("</changeMainDevReq>");
            sb.append("</changeMainDev>");
        return  sb.toString();
    }
}
