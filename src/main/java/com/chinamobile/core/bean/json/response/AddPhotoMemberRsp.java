package com.chinamobile.core.bean.json.response;

/**
 * 添加家庭云在相册里的成员rsp
 */
public class AddPhotoMemberRsp extends BaseRsp {
}
