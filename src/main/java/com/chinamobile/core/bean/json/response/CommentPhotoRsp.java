package com.chinamobile.core.bean.json.response;

/**
 *相册评论内容rsp
 */
public class CommentPhotoRsp extends BaseRsp {
}
