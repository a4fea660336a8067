package com.chinamobile.core.bean.json.response;

/**
 * 删除评论Rsp
 *
 */
public class DeleteCommentsRsp extends BaseRsp {

}
