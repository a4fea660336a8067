/*
 * Request body for applying for a SIM certificate. The caller fills the public fields, then pack()
 * writes them as child elements of a single root element in a fixed order. Nothing is validated
 * before packing.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.ArrayList;

public class ApplySIMCertInput extends McsInput
{
    public String 			account;
    public String 			appId;
    public String 			appKey;
    public String 			templateId;
    public String 			destMainDeviceId;
    public ArrayList<ExtParam> extInfo;

    /**
     * Writes account, appId, appKey, templateId and destMainDeviceId in that order. Values are
     * appended as they are, without escaping, and a null field is written as the text null.
     */
    @Override
    public String pack() throws McsException
    {
        // @formatter:off
        String c = new StringBuffer()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<root>")
                .append("<account>").append(account).append("</account>")
                .append("<appId>").append(appId).append("</appId>")
                .append("<appKey>").append(appKey).append("</appKey>")
                .append("<templateId>").append(templateId).append("</templateId>")
                .append("<destMainDeviceId>").append(destMainDeviceId).append("</destMainDeviceId>")
                .append("</root>").toString();
        // @formatter:on
        return c;
    }

}
