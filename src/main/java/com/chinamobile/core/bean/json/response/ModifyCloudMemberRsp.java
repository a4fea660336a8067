package com.chinamobile.core.bean.json.response;

/**
 * 修改家庭云成员信息rsp
 *
 */
public class ModifyCloudMemberRsp extends BaseRsp {
}
