package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommentDetail;

import java.util.List;

/**
 * 查询评论详情的结果；列表未返回时为 null
 */
public class QueryCommentDetailRsp extends BaseRsp {

    private List<CommentDetail> commentDetails;

    public List<CommentDetail> getCommentDetails() {
        return commentDetails;
    }
}
