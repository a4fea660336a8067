/*
 * Holds a photo ID and the account info for this request.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class DeletePhotoDirReq extends BaseJsonBean {
    private String photoID;
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }


    /**
     * This accessor pair for field photoID is spelled getPhotoId and setPhotoId.
     */
    public String getPhotoId() {
        return photoID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }


    public void setPhotoId(String photoID) {
        this.photoID = photoID;
    }
}
