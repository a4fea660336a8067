/*
 * Reply to a query for a user's comment replies, carrying a list of CommentSummary entries that
 * stays null until set.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CommentSummary;

import java.util.List;

/**
 * 查询用户的评论回复,response
 */
public class QueryCommentSummaryRsp extends BaseRsp {
    private List<CommentSummary> commentSummaries;

    public List<CommentSummary> getCommentSummaries() {
        return commentSummaries;
    }

    public void setCommentSummaries(List<CommentSummary> commentSummaries) {
        this.commentSummaries = commentSummaries;
    }
}
