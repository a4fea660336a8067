/*
 * Holds one album's state: owning cloud and album ids, the main account, name and remark, cover
 * and user image with their default flags, content counts, last operation type, a free-form
 * extension map, and display flags for hiding, a theme, selection and pinning. Each field has a
 * plain getter and setter, and toString prints them all for logging. The class is Serializable
 * without a declared serialVersionUID, so the runtime derives the version from the class shape.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;
import java.util.Map;

/**
 * With no declared serialVersionUID, adding, removing or retyping a field changes the computed
 * version, and streams written before the change then fail to read back.
 */
public class AlbumInfo implements Serializable {
    private String cloudID;    // 家庭云编号
    private String photoID; // 相册ID
    /**
     * Serializing an AlbumInfo also serializes this object and extInfo, so they and every value in
     * the map must be serializable, or writeObject throws NotSerializableException.
     */
    private CommonAccountInfo commonAccountInfo; // 主账号
    private String photoName;// 相册名称
    private String sign;    // 备注

    private String photoCoverURL; // 相册封面URL
    private String photoCoverID;  // 相册封面ID
    /**
     * photoNumberCount is text and nodeCount is an int; they are set separately and nothing keeps
     * the two in step.
     */
    private String photoNumberCount;//相册照片数量
    private int nodeCount;// 相册下内容数量
    /**
     * Defaults to false. Its getter is isDefaultPhotoCover and its setter setDefaultPhotoCover,
     * following the boolean bean naming.
     */
    private boolean isDefaultPhotoCover; // 是否默认封面

    private String userImageURL; // 头像URL
    private String userImageID;  // 头像ID
    private boolean isDefaultHeadPicture; // 是否默认头像

    /**
     * Exposed as geteTagOprType and seteTagOprType, with the lowercase e kept after get and set.
     */
    private int eTagOprType;//最近操作类型
    /**
     * The map reference is stored and returned as is, so changes the caller makes to it show up in
     * this object.
     */
    private Map<String, Object> extInfo; //扩展信息

    /**
     * The hidden flag is a String, not a boolean, and no values are enforced.
     */
    private String isHide;//是否隐藏
    /**
     * theme and isTop are Integer, so they can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer theme;//是否有电子相册
    private String themeDate;//电子相册添加时间
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean selected;//是否被选中
    private String cloudName;//家庭云名称
    private Integer isTop;//是否置顶

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public CommonAccountInfo getCommonAccountInfo() { return commonAccountInfo; }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) { this.commonAccountInfo = commonAccountInfo; }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        isDefaultHeadPicture = defaultHeadPicture;
    }

    public int geteTagOprType() {
        return eTagOprType;
    }

    public void seteTagOprType(int eTagOprType) {
        this.eTagOprType = eTagOprType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public Integer getTheme() {
        return theme;
    }

    public void setTheme(Integer theme) {
        this.theme = theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order and relies on the nested objects' own toString
        // output. isTop is wrapped in quotes although it is an Integer, so 1 prints as isTop='1'
        // and null prints as isTop='null'.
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
