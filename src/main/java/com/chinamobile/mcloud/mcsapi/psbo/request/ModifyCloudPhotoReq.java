/*
 * Carries the values for changing one photo in a cloud: cloud ID, acting account, photo ID, new
 * photo name and theme date, all stored exactly as passed to the setters with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 家庭云ID(cloudID)
public class ModifyCloudPhotoReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private String photoID;
    private String photoName;
    /**
     * themeDate is a plain String, so no date format is enforced here; whatever the caller sets is
     * what getThemeDate returns.
     */
    private String themeDate;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }
}
