package com.chinamobile.core.bean.json.response;

/**
 *家庭云相册删除图片Rsp
 */
public class DeleteContentInfoRsp extends BaseRsp {

}
