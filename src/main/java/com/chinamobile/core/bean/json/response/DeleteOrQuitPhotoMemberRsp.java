package com.chinamobile.core.bean.json.response;

/**
 * 退出家庭云或删除移动家庭云成员
 */
public class DeleteOrQuitPhotoMemberRsp extends BaseRsp {
}
