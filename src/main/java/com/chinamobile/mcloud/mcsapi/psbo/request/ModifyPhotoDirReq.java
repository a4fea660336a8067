/*
 * Collects the values for changing a photo directory: its ID and name, cover settings, theme date,
 * catalog type, acting account, path and a manual-rename marker. Each setter just stores its
 * argument and each getter returns it, with no checks between fields, so a cover ID and a cover
 * URL may both be set or both be left null. The two int fields start at 0 and the boolean at false
 * when never set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 家庭云ID(CloudID)
//- 目录ID(CatalogID)
//- 目录名称(CatalogName)
//- 封面ID(photoCoverID)
//- 封面URL(photoCoverURL)
//- 是否默认封面(isDefaultPhotoCover)
//- 穿梭主题日期(ThemeDate)
//- 目录类型(CatalogType)
//- 家庭成员信息(CommonAccountInfo)
//- Path   /222/5/
//- 0-非手动重命名  1-手动重命名
public class ModifyPhotoDirReq extends BaseJsonBean {
    private String catalogID;
    private String catalogName;
    /**
     * The getter is isDefaultPhotoCover() and the setter is setDefaultPhotoCover, so the bean
     * property is defaultPhotoCover while the field itself carries the is prefix.
     */
    private boolean isDefaultPhotoCover;
    private String photoCoverID;
    private String photoCoverURL;
    private String themeDate;
    private int catalogType;
    private CommonAccountInfo commonAccountInfo;
    private String path;
    /**
     * manualRename is an int, so setManualRename accepts any int, not only 0 and 1; a request that
     * never calls it holds 0.
     */
    private int  manualRename;

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getManualRename() {
        return manualRename;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }
}
