/*
 * Adds one MergeTaskInfo over BaseRsp, stored and returned by reference.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.MergeTaskInfo;

/**
 * 合辑返回
 *
 */
public class MergeAIClassTaskRsp  extends BaseRsp {
    private MergeTaskInfo mergeTaskInfo;

    public MergeTaskInfo getMergeTaskInfo() {
        return mergeTaskInfo;
    }

    public void setMergeTaskInfo(MergeTaskInfo mergeTaskInfo) {
        this.mergeTaskInfo = mergeTaskInfo;
    }
}
