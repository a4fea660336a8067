/*
 * Response carrying a list of VoteSummary entries on top of BaseRsp, read and written through one
 * getter and one setter.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.VoteSummary;

import java.util.List;

/**
 * @ClassName: QueryVoteSummaryRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryVoteSummaryRsp extends BaseRsp {
    private List<VoteSummary> voteSummaries;

    public List<VoteSummary> getVoteSummaries() {
        return voteSummaries;
    }

    public void setVoteSummaries(List<VoteSummary> voteSummaries) {
        this.voteSummaries = voteSummaries;
    }
}
