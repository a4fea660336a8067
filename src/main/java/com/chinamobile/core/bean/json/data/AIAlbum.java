/*
 * Serializable data holder for one media item record: owner and uploader identity, album and
 * content IDs, size and MD5 digest, several image URLs, shooting and upload times, and location
 * text fields. The no-arg constructor leaves every field null or 0, while the 34-argument
 * constructor fills all of them at once. Each field has a plain getter and setter that neither
 * checks nor converts the value. Only objectID and contSize are numbers; every other field,
 * including coordinates and times, is kept as text.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class AIAlbum implements Serializable {
    /**
     * Fixed version tag for Java serialization; changing it causes previously serialized instances
     * to fail with InvalidClassException when read back.
     */
    private static final long serialVersionUID = 3L;
    /**
     * 标签内容
     */
    private String photoTag;
    /**
     * object号
     */
    private long objectID;
    /**
     * 用户的Id
     */
    private String userID;
    /**
     * 用户的账号
     */
    private String uploader;
    /**
     * 照片所属用户的昵称
     */
    private String nickName;
    /**
     * 云昵称
     */
    private String cloudNickName;
    /**
     * 相册Id
     */
    private String classID;
    /**
     * 文件内容的ID
     */
    private String contID;
    /**
     * 照片或者视频文件名称
     */
    private String contName;

    /**
     * 文件大小
     */
    private long contSize;

    /**
     * md5
     */
    private String md5Digest;
    /**
     * 内容类型
     */
    private String contType;
    /**
     * 照片Id
     */
    private String photoID;
    /**
     * 云ID
     */
    private String cloudID;
    /**
     * 照片名称
     */
    private String photoName;
    /**
     * 照片路径地址
     */
    private String path;
    /**
     * 原图url
     */
    private String contUrl;
    /**
     * 照片上传的日期
     */
    private String uploadTime;
    /**
     * 小缩略图
     */
    private String smallthumbnailUrl;
    /**
     * 中等缩略图
     */
    private String midthumbnailUrl;
    /**
     * 大缩略图
     */
    private String bigthumbnailUrl;
    /**
     * 图片链接
     */
    private String presentURL;
    /**
     * 低图片链接
     */
    private String presentLURL;
    /**
     * 高图片链接
     */
    private String presentHURL;
    /**
     * 拍摄时间
     */
    private String shottime;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 国家
     */
    private String country;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 区
     */
    private String district;
    /**
     * 乡镇
     */
    private String township;

    /**
     * Kept as a string, and nothing in this class parses it, so its unit and format are whatever
     * the setter or constructor caller supplied.
     */
    private String duration;

    /**
     * Like duration, this is set only through its setter or as the last constructor argument.
     */
    private String contSuffix;

    /**
     * Accessors are ordered alphabetically rather than by field, and each one returns the stored
     * reference or value directly.
     */
    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public String getCity() {
        return city;
    }

    public String getClassID() {
        return classID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public String getContID() {
        return contID;
    }

    public String getContName() {
        return contName;
    }

    /**
     * Returns a Long boxed from the primitive field, so the result is never null; a size that was
     * never set reads as 0.
     */
    public Long getContSize() {
        return contSize;
    }

    public String getContSuffix() {
        return contSuffix;
    }

    public String getContType() {
        return contType;
    }

    public String getContUrl() {
        return contUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Coordinates are strings, so numeric use needs parsing first, and an absent value comes back
     * as null rather than 0.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public String getMidthumbnailUrl() {
        return midthumbnailUrl;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns 0 when never set, because the field is a primitive long.
     */
    public long getObjectID() {
        return objectID;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoTag() {
        return photoTag;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Returns the raw text with no date parsing, so ordering two items by time means parsing this
     * value first.
     */
    public String getShottime() {
        return shottime;
    }

    public String getSmallthumbnailUrl() {
        return smallthumbnailUrl;
    }

    public String getTownship() {
        return township;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUploader() {
        return uploader;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Setters store the value exactly as given, with no null, empty or format checks; the same
     * holds for every setter below.
     */
    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * size. A Long argument selects this overload, while a primitive long selects
     * setContSize(long).
     */
    public void setContSize(Long contSize) {
        this.contSize = contSize;
    }

    public void setContSuffix(String contSuffix) {
        this.contSuffix = contSuffix;
    }

    public void setContType(String contType) {
        this.contType = contType;
    }

    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    public void setMidthumbnailUrl(String midthumbnailUrl) {
        this.midthumbnailUrl = midthumbnailUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoTag(String photoTag) {
        this.photoTag = photoTag;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public void setSmallthumbnailUrl(String smallthumbnailUrl) {
        this.smallthumbnailUrl = smallthumbnailUrl;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * A primitive argument resolves here; for example, setContSize(2048L) stores 2048 in the same
     * field that the Long overload writes.
     */
    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    /**
     * Leaves all String fields null and objectID and contSize at 0, for code that creates the
     * object empty and fills it through setters.
     */
    public AIAlbum() {
    }

    /**
     * Takes all 34 fields in declaration order. objectID (2nd) and contSize (10th) are the only
     * numeric parameters, so swapping two String arguments still compiles and silently stores
     * values in the wrong fields.
     */
    public AIAlbum(String photoTag, long objectID, String userID, String uploader, String nickName, String cloudNickName, String classID, String contID, String contName, long contSize, String md5Digest, String contType, String photoID, String cloudID, String photoName, String path, String contUrl, String uploadTime, String smallthumbnailUrl, String midthumbnailUrl, String bigthumbnailUrl, String presentURL, String presentLURL, String presentHURL, String shottime, String longitude, String latitude, String country, String province, String city, String district, String township, String duration, String contSuffix) {
        this.photoTag = photoTag;
        this.objectID = objectID;
        this.userID = userID;
        this.uploader = uploader;
        this.nickName = nickName;
        this.cloudNickName = cloudNickName;
        this.classID = classID;
        this.contID = contID;
        this.contName = contName;
        this.contSize = contSize;
        this.md5Digest = md5Digest;
        this.contType = contType;
        this.photoID = photoID;
        this.cloudID = cloudID;
        this.photoName = photoName;
        this.path = path;
        this.contUrl = contUrl;
        this.uploadTime = uploadTime;
        this.smallthumbnailUrl = smallthumbnailUrl;
        this.midthumbnailUrl = midthumbnailUrl;
        this.bigthumbnailUrl = bigthumbnailUrl;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.shottime = shottime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.duration = duration;
        this.contSuffix = contSuffix;
    }
}
