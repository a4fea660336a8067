/*
 * Pairs one account record with a photo ID; each field is written by its setter and read back
 * unchanged by its getter, with no validation.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class AddPhotoMemberWithWechatReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
