package com.chinamobile.core.bean.json.response;

/**
 * 修改家庭云信息Rsp
 *
 */
public class ModifyFamilyCloudRsp extends BaseRsp {
}
