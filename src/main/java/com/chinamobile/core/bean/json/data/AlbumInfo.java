/*
 * Mutable, serializable description of one album. It covers its ids, name, sign, cover, photo and
 * node counts, owner image, account info, extra info map and hide, top and theme markers, plus a
 * local selected flag. There is no explicit serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a field changes that value and stops older serialized
 * instances from loading.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;
import java.util.Map;

public class AlbumInfo implements Serializable {
    private String cloudID;
    private String photoID;
    private CommonAccountInfo commonAccountInfo;
    private String photoName;
    private String sign;
    private String photoCoverURL;
    private String photoCoverID;
    /**
     * Kept as a String, while nodeCount is an int. Neither is derived from the other.
     */
    private String photoNumberCount;
    private int nodeCount;
    private boolean isDefaultPhotoCover;
    private String userImageURL;
    private String userImageID;
    private boolean isDefaultHeadPicture;
    private int eTagOprType;
    private String cloudName;
    /**
     * Starts false and is set only through setSelected.
     */
    private boolean selected; // 是否选中
    /**
     * Values are typed Object. Java serialization of an AlbumInfo succeeds only if the map and
     * every value in it are serializable at runtime.
     */
    private Map<String, Object> extInfo;
    /**
     * Held as text, not a boolean, so callers compare its string value themselves.
     */
    private String isHide;
    /**
     * A boxed Integer, so it can be null. Assigning getIsTop() to an int while it is null throws
     * NullPointerException. The same applies to theme.
     */
    private Integer isTop; /* 是否置顶 */
    private Integer theme; /* 主题相册标识 */
    private String themeDate; /* 主题相册日期 */

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public String getIsHide() {
        return isHide;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public String getSign() {
        return sign;
    }

    public Integer getTheme() {
        return theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    /**
     * Getter for the isDefaultHeadPicture field; its setter is named setDefaultHeadPicture.
     */
    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultHeadPicture(boolean isDefaultHeadPicture) {
        this.isDefaultHeadPicture = isDefaultHeadPicture;
    }

    public void setDefaultPhotoCover(boolean isDefaultPhotoCover) {
        this.isDefaultPhotoCover = isDefaultPhotoCover;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTheme(Integer theme) {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    /**
     * Accessor pair for eTagOprType, named with a lowercase e after get and set.
     */
    public int geteTagOprType() {
        return eTagOprType;
    }

    public void seteTagOprType(int eTagOprType) {
        this.eTagOprType = eTagOprType;
    }

    @Override
    public String toString() {
        // Lists every field. String fields are wrapped in single quotes, and a null one prints as
        // 'null', for example cloudID='null'. isTop is also quoted even though it is an Integer,
        // so a value of 1 prints as isTop='1'. commonAccountInfo and extInfo are printed through
        // their own toString.
        return "AlbumInfo{" +
                "cloudID='" + cloudID + '\'' +
                ", photoID='" + photoID + '\'' +
                ", commonAccountInfo=" + commonAccountInfo +
                ", photoName='" + photoName + '\'' +
                ", sign='" + sign + '\'' +
                ", photoCoverURL='" + photoCoverURL + '\'' +
                ", photoCoverID='" + photoCoverID + '\'' +
                ", photoNumberCount='" + photoNumberCount + '\'' +
                ", nodeCount=" + nodeCount +
                ", isDefaultPhotoCover=" + isDefaultPhotoCover +
                ", userImageURL='" + userImageURL + '\'' +
                ", userImageID='" + userImageID + '\'' +
                ", isDefaultHeadPicture=" + isDefaultHeadPicture +
                ", eTagOprType=" + eTagOprType +
                ", extInfo=" + extInfo +
                ", isHide='" + isHide + '\'' +
                ", theme=" + theme +
                ", themeDate='" + themeDate + '\'' +
                ", selected=" + selected +
                ", cloudName='" + cloudName + '\'' +
                ", isTop='" + isTop + '\'' +
                '}';
    }
}
