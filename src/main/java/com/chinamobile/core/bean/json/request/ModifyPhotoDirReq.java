/*
 * Gathers the values of one folder edit: catalog ID, name and type, a cover given by ID or by URL,
 * a default-cover flag, a path, a manual-order setting and account info. Each value is set and
 * read through its own accessor with no checks among them, so a caller can set a cover ID, a cover
 * URL and the default flag all at once.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * <p>
 * Title: 文件夹资料编辑
 * </p>
 * <p>
 * Description: 文件夹资料编辑
 * </p>
 * 
 */
public class ModifyPhotoDirReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String catalogID;
    private String catalogName;
    private String photoCoverID;
    private String photoCoverURL;
    /**
     * Its accessors are isDefaultPhotoCover and setDefaultPhotoCover, the usual boolean form that
     * drops the is prefix from the setter name.
     */
    private boolean isDefaultPhotoCover;
    /**
     * An unset catalogType stays 0.
     */
    private int catalogType;
    private String path;
    // 手工调整顺序相册— 需要手动调整排序不允许自动排序。值为"1"，其他或为空时为自动排序
    private int manualRename;
    private String themeDate;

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

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultPhotoCover(boolean isDefaultPhotoCover) {
        this.isDefaultPhotoCover = isDefaultPhotoCover;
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

}
