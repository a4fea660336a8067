/*
 * Reply for a content info query wrapping a single GetDiskResult; the getter name getGetDiskResult
 * follows the field name.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.GetDiskResult;

public class QueryContentInfoRsp extends BaseRsp {
    private GetDiskResult getDiskResult;

    public GetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    public void setGetDiskResult(GetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }
}
