/*
 * Describes one album as a Serializable bean: identifiers, name, path, content count, timestamps,
 * owner account info, a theme and theme date, a list of cover items, and three cover address
 * strings. All of these are read and set through getters and setters. Unlike CloudMember, it
 * declares no serialVersionUID, so the Java runtime computes one from the shape of the class.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;
import java.util.List;

/**
 * 相册数据
 */
public class CloudPhoto implements Serializable {
    private String cloudID;
    private String createTime;
    private int contentNum;
    private String lastUpdateTime;
    private String photoID;
    private String photoName;
    private String path;
    private CommonAccountInfo commonAccountInfo;
    /**
     * selected starts false and hasLoadCover starts at 0. hasLoadCover is an int, not a boolean,
     * so it can hold more than two values.
     */
    private boolean selected = false;
    private String themeDate;
    /**
     * Null until set. setPhotoCoverList stores the caller's list reference, so later changes to
     * that list are visible through getPhotoCoverList.
     */
    private List<CloudContent> photoCoverList;
    private int hasLoadCover = 0;
    /**
     * The three cover addresses start as empty strings rather than null on a fresh instance. Their
     * setters can still store null.
     */
    private String firstURL = "";
    private String secondURL = "";
    private String thirdURL = "";
    /**
     * A boxed Integer, so unlike the int fields it can be null, and it is null on a fresh
     * instance. Unboxing it into an int while it is null throws NullPointerException.
     */
    private Integer theme;

    public CloudPhoto() {
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getContentNum() {
        return contentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFirstURL() {
        return firstURL;
    }

    public int getHasLoadCover() {
        return hasLoadCover;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPath() {
        return path;
    }

    public List<CloudContent> getPhotoCoverList() {
        return photoCoverList;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getSecondURL() {
        return secondURL;
    }

    public Integer getTheme() {
        return theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public String getThirdURL() {
        return thirdURL;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFirstURL(String firstURL) {
        this.firstURL = firstURL;
    }

    public void setHasLoadCover(int hasLoadCover) {
        this.hasLoadCover = hasLoadCover;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoCoverList(List<CloudContent> photoCoverList) {
        this.photoCoverList = photoCoverList;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setSecondURL(String secondURL) {
        this.secondURL = secondURL;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTheme(Integer theme) {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public void setThirdURL(String thirdURL) {
        this.thirdURL = thirdURL;
    }

}
