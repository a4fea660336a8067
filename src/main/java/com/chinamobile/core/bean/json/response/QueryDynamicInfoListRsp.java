/*
 * Reply carrying a list of DynamicInfo entries and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.DynamicInfo;

import java.util.List;

public class QueryDynamicInfoListRsp extends BaseRsp {
    /**
     * The field is named dynamicInfoListV2 while the getter and setter use dynamicInfoList, so
     * access by field name and access by property name see different names.
     */
    private List<DynamicInfo> dynamicInfoListV2;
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
