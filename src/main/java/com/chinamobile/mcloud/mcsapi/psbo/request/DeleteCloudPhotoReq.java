/*
 * Holds the account info, cloud ID and photo ID for this request behind unchecked accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class DeleteCloudPhotoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    /**
     * Read and written through getPhotoId and setPhotoId, whose casing differs from the field name
     * photoID.
     */
    private String photoID;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPhotoId() {
        return photoID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoId(String photoID) {
        this.photoID = photoID;
    }
}
