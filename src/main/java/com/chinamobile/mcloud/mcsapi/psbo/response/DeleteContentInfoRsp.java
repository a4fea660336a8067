package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 删除文件接口返回结果
 */
public class DeleteContentInfoRsp extends BaseRsp {

}
