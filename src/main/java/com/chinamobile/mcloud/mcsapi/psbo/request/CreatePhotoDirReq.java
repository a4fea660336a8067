/*
 * Holds the values for a photo directory request behind unchecked accessor pairs. These are the
 * account info, the theme and its date, the cover settings, a rename flag and the new catalog
 * name.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CreatePhotoDirReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Unlike the int theme in CreateCloudPhotoReq, this is a boxed Integer that stays null until
     * setTheme runs. The codes listed beside it match that class's THEME_ constants.
     */
    private Integer theme;//:   主题类型; 0普通；1家庭相册；2旅行相册；
    private String themeDate;
    /**
     * The accessors are isDefaultPhotoCover and setDefaultPhotoCover, so the bean property name
     * drops the is prefix that the field keeps. The field defaults to false.
     */
    private boolean isDefaultPhotoCover;
    private String photoCoverURL;
    /**
     * Primitive int, so it reads 0 until setManualRename is called; no particular values are
     * enforced.
     */
    private int manualRename;
    private String newcatalogName;//: 目录名称
    private String photoCoverID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getManualRename() {
        return manualRename;
    }

    public String getNewcatalogName() {
        return newcatalogName;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public Integer getTheme() {
        return theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultPhotoCover(boolean isDefaultPhotoCover) {
        this.isDefaultPhotoCover = isDefaultPhotoCover;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public void setNewcatalogName(String newcatalogName) {
        this.newcatalogName = newcatalogName;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setTheme(Integer theme) {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }
}
