/*
 * Response bean that adds a list of DynamicInfo records and an int total count to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;

import java.util.List;

public class QueryDynamicInfoListRsp extends BaseRsp {
    /**
     * The field name carries a V2 suffix while the accessors use dynamicInfoList, so anything that
     * binds by field name sees dynamicInfoListV2 and anything that binds by accessor sees
     * dynamicInfoList.
     */
    private List<DynamicInfo> dynamicInfoListV2;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int totalCount;

    public List<DynamicInfo> getDynamicInfoList() {
        return dynamicInfoListV2;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDynamicInfoList(List<DynamicInfo> dynamicInfoList) {
        this.dynamicInfoListV2 = dynamicInfoList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
