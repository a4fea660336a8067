/*
 * Holds the body fields for MiniProgramQRCodeReq, and pack turns the whole object into JSON
 * through GsonParser. The SerializedName annotations fix each JSON key, so renaming a Java field
 * does not change the key sent on the wire.
 */
package com.chinamobile.mcloud.client.fileshare.MiniShare;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class Parameter extends McsInput
{
    @SerializedName("reqTime")
    public String reqTime;

    /**
     * A primitive int, so it is 0 unless set.
     */
    @SerializedName("width")
    public int width;

    @SerializedName("page")
    public String page;

    @SerializedName("scene")
    public String scene;

    @SerializedName("channelCode")
    public String channelCode;

    @SerializedName("apiId")
    public String apiId;

    @SerializedName("transactionId")
    public String transactionId;

    @SerializedName("sign")
    public String sign;

    @SerializedName("version")
    public String version;

    @Override
    public String pack() throws McsException
    {
        return new GsonParser().toJson(this);
    }
}
