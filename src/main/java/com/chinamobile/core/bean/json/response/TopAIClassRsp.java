/*
 * Response reporting a batch outcome as two lists: FailedInfo entries for failures and plain
 * Strings for successes, both null until set.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.FailedInfo;

import java.util.List;

/**
 * @ClassName: TopAIClassRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class TopAIClassRsp extends BaseRsp {
    private List<FailedInfo> failedInfoList;
    /**
     * Success entries are bare Strings, while each failure carries a FailedInfo.
     */
    private List<String> successList;

    public List<FailedInfo> getFailedInfoList() {
        return failedInfoList;
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public void setFailedInfoList(List<FailedInfo> failedInfoList) {
        this.failedInfoList = failedInfoList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }
}
