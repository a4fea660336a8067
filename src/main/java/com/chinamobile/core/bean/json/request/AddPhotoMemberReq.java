/*
 * Carries an account record, a list of member account records and a photo ID, stored and returned
 * by plain getters and setters with no checks.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class AddPhotoMemberReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * The list is held by reference, not copied, and an empty or null list is stored as is.
     */
    private List<CommonAccountInfo> commonMemberAccountInfoList;
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public List<CommonAccountInfo> getCommonMemberAccountInfoList() {
        return this.commonMemberAccountInfoList;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfoList(List<CommonAccountInfo> commonMemberAccountInfoList) {
        this.commonMemberAccountInfoList = commonMemberAccountInfoList;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
