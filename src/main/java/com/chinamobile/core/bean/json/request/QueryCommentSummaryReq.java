/*
 * Holds a list of content IDs and account info, so several contents can be named in one request.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

/**
 * 评论列表查询接口，查询每条内容下的评论总数，最近评论的一条内容的评论ID信息、内容ID查看最近评论的一条的详情及回复信息
 */
public class QueryCommentSummaryReq extends BaseJsonBean {
    private List<String> contentIDs;//多条内容ID
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Returns the stored list itself, so adding IDs to it afterwards changes this request.
     */
    public List<String> getContentIDs() {
        return contentIDs;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentIDs(List<String> contentIDs) {
        this.contentIDs = contentIDs;
    }
}
