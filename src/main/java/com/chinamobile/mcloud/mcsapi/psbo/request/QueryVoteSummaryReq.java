/*
 * Request for vote statistics over a list of content IDs, along with account info. Both values are
 * plain fields with a getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 查询投票统计
 */
public class QueryVoteSummaryReq extends BaseJsonBean {
    //投票列表
    private List<String> contentIDs;
    //用户认证信息
    private CommonAccountInfo commonAccountInfo;

    public List<String> getContentIDs() {
        return contentIDs;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Keeps the caller's list itself, so adding to that list afterward changes the request.
     */
    public void setContentIDs(List<String> contentIDs) {
        this.contentIDs = contentIDs;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
