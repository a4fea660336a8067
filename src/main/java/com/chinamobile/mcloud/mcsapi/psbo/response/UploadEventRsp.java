package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 上报活动事件的结果，以 getResultCode 为 "0" 判断成功
 */
public class UploadEventRsp extends BaseRsp {
}
