package com.chinamobile.core.bean.json.response;

/**
 * 删除家庭云成员rsp
 *
 */
public class DeleteCloudMemberRsp extends BaseRsp {
}
