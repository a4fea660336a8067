package com.chinamobile.core.bean.json.response;

/**
 * 接受/拒绝云相册邀请Rsp
 *
 */
public class AcceptOrRejectRequsetRsp extends BaseRsp {
}
