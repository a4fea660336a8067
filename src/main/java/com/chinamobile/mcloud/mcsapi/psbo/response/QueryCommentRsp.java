package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 查询评论的结果，以 BaseRsp 的 result 判断成功与否
 */
public class QueryCommentRsp extends BaseRsp {
}
