/*
 * Reply carrying a list of merge task entries and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.MergeTaskInfo;

import java.util.List;

public class QueryMergeTaskInfoRsp extends BaseRsp {
    private List<MergeTaskInfo> mergeTaskList;

    /**
     * Primitive int, so it reads 0 when unset.
     */
    private int totalCount;

    public List<MergeTaskInfo> getMergeTaskList() {
        return mergeTaskList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setMergeTaskList(List<MergeTaskInfo> mergeTaskList) {
        this.mergeTaskList = mergeTaskList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
