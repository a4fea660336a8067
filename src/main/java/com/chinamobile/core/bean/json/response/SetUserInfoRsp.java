package com.chinamobile.core.bean.json.response;

/**
 * 设置用户信息的应答
 */
public class SetUserInfoRsp extends BaseRsp {
}
