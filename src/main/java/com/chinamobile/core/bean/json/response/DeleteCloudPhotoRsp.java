package com.chinamobile.core.bean.json.response;

/**
 * 删除家庭云在相册里的封面
 */
public class DeleteCloudPhotoRsp extends BaseRsp {
}
