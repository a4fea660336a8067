/*
 * Holds the cloud ID, account info, photoName, theme and themeDate for this request. Three public
 * int constants name the theme codes 0, 1 and 2.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CreateCloudPhotoReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private String photoName;
    private String themeDate;

    /**
     * theme is a primitive int, so a request whose setTheme was never called reads 0, which equals
     * THEME_COMMON. setTheme accepts any int, so a value such as 5 is stored without being checked
     * against these constants.
     */
    public final static int THEME_COMMON = 0;
    public final static int THEME_FAMILY = 1;
    public final static int THEME_TRAVEL = 2;
    private int theme;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public int getTheme() {
        return theme;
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

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }


}
