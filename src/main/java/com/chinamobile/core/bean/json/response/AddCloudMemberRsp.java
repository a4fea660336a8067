package com.chinamobile.core.bean.json.response;

/**
 *添加云相册成员rsp
 */
public class AddCloudMemberRsp extends BaseRsp {
}
