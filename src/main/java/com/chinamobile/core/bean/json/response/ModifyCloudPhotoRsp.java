package com.chinamobile.core.bean.json.response;

/**
 * 修改家庭相册cover的rsp
 *
 */
public class ModifyCloudPhotoRsp extends BaseRsp {
}
