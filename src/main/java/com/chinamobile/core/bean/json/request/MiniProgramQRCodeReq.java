/*
 * Holds the parameters for a QR code request as public fields with no accessors, so callers set
 * them directly.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

/**
 * @ClassName: MiniProgramQRCodeReq
 * @Description: 小程序太阳码接口请求类
 */
public class MiniProgramQRCodeReq extends BaseJsonBean {

    public String apiId;
    public String channelCode;
    /**
     * This is a primitive, so it is 0 unless assigned.
     */
    public int width;
    public String scene;
    public String version;
    public String page;
    public String transactionId;
    public String sign;
    public String reqTime;
}
