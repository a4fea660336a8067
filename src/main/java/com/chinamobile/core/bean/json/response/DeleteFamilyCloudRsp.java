package com.chinamobile.core.bean.json.response;

/**
 * 删除移动家庭云Rsp
 *
 */
public class DeleteFamilyCloudRsp extends BaseRsp {
}
