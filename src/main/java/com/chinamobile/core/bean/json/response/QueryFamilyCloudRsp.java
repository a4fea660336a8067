/*
 * Reply for a family cloud query: the list of FamilyCloud entries and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.FamilyCloud;

import java.util.List;

public class QueryFamilyCloudRsp extends BaseRsp {
    private List<FamilyCloud> familyCloudList;

    /**
     * Primitive int, so it reads 0 if never set.
     */
    private int totalCount;

    public List<FamilyCloud> getFamilyCloudList() {
        return familyCloudList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setFamilyCloudList(List<FamilyCloud> familyCloudList) {
        this.familyCloudList = familyCloudList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
