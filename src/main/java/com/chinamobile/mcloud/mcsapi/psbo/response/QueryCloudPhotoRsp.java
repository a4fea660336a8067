/*
 * Response bean that adds a list of CloudPhoto records and a total count to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;

import java.util.List;

public class QueryCloudPhotoRsp extends BaseRsp {

    private List<CloudPhoto> cloudPhotoList;
    /**
     * Boxed Integer, so it is null when never set, unlike the int counts in some sibling
     * responses; unboxing it while null throws NullPointerException.
     */
    private Integer totalCount;

    public List<CloudPhoto> getCloudPhotoList() {
        return cloudPhotoList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setCloudPhotoList(List<CloudPhoto> cloudPhotoList) {
        this.cloudPhotoList = cloudPhotoList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
