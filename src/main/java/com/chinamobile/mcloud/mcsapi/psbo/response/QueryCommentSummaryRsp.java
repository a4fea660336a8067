/*
 * Response bean that adds a list of CommentSummary records to BaseRsp, read and written through a
 * plain getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommentSummary;

import java.util.List;

public class QueryCommentSummaryRsp extends BaseRsp {
    private List<CommentSummary> commentSummaries;

    public List<CommentSummary> getCommentSummaries() {
        return commentSummaries;
    }

    public void setCommentSummaries(List<CommentSummary> commentSummaries) {
        this.commentSummaries = commentSummaries;
    }
}
