/*
 * Status is read only through the isSuccess and result accessors of BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DeleteFamilyCloudRsp extends BaseRsp {
    //此接口无返回消息字段
}
