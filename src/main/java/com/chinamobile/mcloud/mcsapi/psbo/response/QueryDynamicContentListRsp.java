/*
 * Response bean that adds a list of simplified content info entries and a total count to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;

import java.util.List;

public class QueryDynamicContentListRsp extends BaseRsp {
    private List<SimplifyContentInfoBean> simplifyContentInfoList;

    /**
     * Boxed Integer that stays null until set, so unboxing it before a value arrives throws
     * NullPointerException.
     */
    private Integer totalCount;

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
