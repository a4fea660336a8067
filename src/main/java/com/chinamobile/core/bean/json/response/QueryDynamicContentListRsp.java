/*
 * Reply carrying simplified commented or commented-on content items and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.SimplifyContentInfoBean;

import java.util.List;

/**
 * 查询简化的评论或被评论内容列表
 */

public class QueryDynamicContentListRsp extends BaseRsp {

    /**
     * 简化评论或被评论内容集合
     */
    private List<SimplifyContentInfoBean> simplifyContentInfoList;


    /**
     * Boxed Integer, so the total is null rather than 0 when not supplied, and unboxing it without
     * a check throws NullPointerException.
     */
    private Integer totalCount;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<SimplifyContentInfoBean> getSimplifyContentInfoList() {
        return simplifyContentInfoList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setSimplifyContentInfoList(List<SimplifyContentInfoBean> simplifyContentInfoList) {
        this.simplifyContentInfoList = simplifyContentInfoList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
