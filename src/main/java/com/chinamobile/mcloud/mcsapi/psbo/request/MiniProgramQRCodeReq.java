/*
 * Holds nine public fields that callers assign directly: eight strings that stay null until set,
 * and an int width that reads 0 until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

public class MiniProgramQRCodeReq extends BaseJsonBean {
    public String channelCode;
    public String transactionId;
    public String reqTime;
    public String sign;
    public String apiId;
    public String version;

    public int width;
    public String page;
    public String scene;
}
