package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.VoteDetail;

import java.util.List;

/**
 * 查询点赞详情的结果；列表未返回时为 null
 */
public class QueryVoteDetailRsp extends BaseRsp {

    private List<VoteDetail> voteDetails;

    public List<VoteDetail> getVoteDetails() {
        return voteDetails;
    }
}
