/*
 * Holds account info and a list of content IDs. Unlike QueryVoteDetailReq, it takes many IDs at
 * once and has no paging.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class QueryVoteSummaryReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Null until set; the caller's list is kept, not copied.
     */
    private List<String> contentIDs;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public List<String> getContentIDs() {
        return this.contentIDs;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentIDs(List<String> contentIDs) {
        this.contentIDs = contentIDs;
    }
}
