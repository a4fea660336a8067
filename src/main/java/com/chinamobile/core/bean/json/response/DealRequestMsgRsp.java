package com.chinamobile.core.bean.json.response;

/**
 * 接受/拒绝家庭云邀请Rsp
 */
public class DealRequestMsgRsp extends BaseRsp {

}
