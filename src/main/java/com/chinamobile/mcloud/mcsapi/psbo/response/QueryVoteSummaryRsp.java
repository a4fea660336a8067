/*
 * Response holding a list of VoteSummary entries, set and read through plain accessors; the list
 * is null until setVoteSummaries runs.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.VoteSummary;

import java.util.List;

/**
 * 查询投票摘要响应
 */
public class QueryVoteSummaryRsp extends BaseRsp{

    private List<VoteSummary> voteSummaries;

    public List<VoteSummary> getVoteSummaries() {
        return voteSummaries;
    }

    public void setVoteSummaries(List<VoteSummary> voteSummaries) {
        this.voteSummaries = voteSummaries;
    }
}
