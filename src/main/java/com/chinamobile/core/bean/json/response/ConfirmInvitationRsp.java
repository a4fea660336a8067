package com.chinamobile.core.bean.json.response;

/**
 * 确认邀请Rsp
 */
public class ConfirmInvitationRsp extends BaseRsp {
}
