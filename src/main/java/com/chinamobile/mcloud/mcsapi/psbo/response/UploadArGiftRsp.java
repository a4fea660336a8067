package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 上报 AR 礼物的结果：成功时带回解锁的 AR 列表
 */
public class UploadArGiftRsp extends BaseRsp {

    public QueryArListRsp.DataBean data;
}
