package com.chinamobile.core.bean.json.response;

/**
 * 用户反馈Rsp
 *
 */
public class FeedbackRsp extends BaseRsp {

}
