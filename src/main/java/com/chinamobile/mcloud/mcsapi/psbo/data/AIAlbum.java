/*
 * Holds the metadata of one album content item: its owner and uploader, storage ids and size,
 * preview and thumbnail URLs, capture time, place and duration. An instance is filled either all
 * at once through the all-argument constructor or step by step through setters after the empty
 * constructor, and it is read back through getters. No method checks or derives anything, so every
 * value is kept exactly as given. Almost every field is a String, including times, coordinates and
 * duration, so callers must parse them; only objectID and contSize are numeric.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can pass through Java serialization; every field type here
 * is a String or a primitive long.
 */
public class AIAlbum implements Serializable{
    /**
     * Fixed at 3, so serialized data keeps loading after fields are added or removed: added fields
     * take default values on read and removed ones are ignored. Changing a field's type still
     * breaks reading old data, and changing this number rejects every earlier serialized instance.
     */
    private static final long serialVersionUID = 3L;

    /**
     * The first constructor parameter and the first entry printed by toString; no code here reads
     * or derives it.
     */
    private String photoTag;
    /**
     * 对象ID
     */
    private long objectID;
    /**
     * 用户ID
     */
    private String userID;
    /**
     * 上传者ID
     */
    private String uploader;
    /**
     * 上传者昵称
     */
    private String nickName;
    /**
     * 云相册共享分组名|文件夹：名称即邀请函内容 / 家庭云分组名
     */
    private String cloudNickName;
    /**
     * 自动分类（AI）相册关联coid，只有画册才有
     */
    private String classID;
    /**
     * contID, contName, contSize and md5Digest carry no doc comment. Like the other fields, they
     * are only stored and returned.
     */
    private String contID;
    private String contName;
    /**
     * A primitive long, so it is 0 when never set rather than null; the Long getter and setter
     * below box and unbox it.
     */
    private long contSize;
    /**
     * Kept as the string it was given; nothing here checks its length or format.
     */
    private String md5Digest;
    /**
     * 1：照片 2：视频 20：文件夹
     */
    private String contType;
    /**
     * photoID：相片ID，只有相片才有
     */
    private String photoID;
    /**
     * 分享id:分享后才有分享id
     */
    private String cloudID;
    /**
     * 相片名称|文件夹：名称即邀请函内容 / 云相册共享分组名
     */
    private String photoName;
    /**
     * 存储服务下的内容路径，上传、下载服务使用
     */
    private String path;
    /**
     * catalog彩云相册接口URL
     */
    private String contUrl;
    /**
     * 上传时间，只有相片和视频才有
     */
    private String uploadTime;
    /**
     * 小缩略图URL，只有相片才有
     */
    private String smallthumbnailUrl;
    /**
     * 中缩略图URL，只有相片才有
     */
    private String midthumbnailUrl;
    /**
     * 大缩略图URL，只有相片才有
     */
    private String bigthumbnailUrl;
    /**
     * 预览原图URL，只有相片才有
     */
    private String presentURL;
    /**
     * 预览高清图URL，只有相片才有
     */
    private String presentLURL;
    /**
     * 预览更清图URL，只有相片才有
     */
    private String presentHURL;
    /**
     * 相片拍摄时间(毫秒)，只取EXIF的时间
     */
    private String shottime;
    /**
     * 经度，只取EXIF的GPS数据
     */
    private String longitude;
    /**
     * 纬度，只取EXIF的GPS数据
     */
    private String latitude;
    /**
     * 国家
     */
    private String country;
    /**
     * province and city sit between country and district in the place fields, and toString prints
     * them in this same order.
     */
    private String province;
    private String city;
    /**
     * 地区
     */
    private String district;
    /**
     * 乡镇
     */
    private String township;
    /**
     * 视频时长，单位：秒
     */
    private String duration;
    /**
     * 内容后缀
     */
    private String contSuffix;



    /**
     * Assigns all 34 arguments to the field of the same name, in declaration order. Many
     * neighbouring parameters are Strings, so a call that swaps two of them still compiles; pass
     * values in the exact order. objectID and contSize are primitive long here, so passing a null
     * Long throws NullPointerException at unboxing. Adding or moving a field means changing this
     * signature, every caller and toString together.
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

    /**
     * Builds a one-line dump of every field in declaration order. String fields appear in single
     * quotes and the two long fields without quotes. For example, contName a.jpg and contSize 10
     * give ", contName='a.jpg', contSize=10". A null String prints as 'null', which cannot be told
     * apart from the literal text null.
     */
    @Override
    public String toString() {
        return "AIAlbum{" +
                "photoTag='" + photoTag + '\'' +
                ", objectID=" + objectID +
                ", userID='" + userID + '\'' +
                ", uploader='" + uploader + '\'' +
                ", nickName='" + nickName + '\'' +
                ", cloudNickName='" + cloudNickName + '\'' +
                ", classID='" + classID + '\'' +
                ", contID='" + contID + '\'' +
                ", contName='" + contName + '\'' +
                ", contSize=" + contSize +
                ", md5Digest='" + md5Digest + '\'' +
                ", contType='" + contType + '\'' +
                ", photoID='" + photoID + '\'' +
                ", cloudID='" + cloudID + '\'' +
                ", photoName='" + photoName + '\'' +
                ", path='" + path + '\'' +
                ", contUrl='" + contUrl + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", smallthumbnailUrl='" + smallthumbnailUrl + '\'' +
                ", midthumbnailUrl='" + midthumbnailUrl + '\'' +
                ", bigthumbnailUrl='" + bigthumbnailUrl + '\'' +
                ", presentURL='" + presentURL + '\'' +
                ", presentLURL='" + presentLURL + '\'' +
                ", presentHURL='" + presentHURL + '\'' +
                ", shottime='" + shottime + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", township='" + township + '\'' +
                ", duration='" + duration + '\'' +
                ", contSuffix='" + contSuffix + '\'' +
                '}';
    }

    /**
     * Leaves every String field null and objectID and contSize at 0, ready to be filled through
     * the setters.
     */
    public AIAlbum() {
    }

    /**
     * The getters are ordered alphabetically rather than in field order. Each returns the stored
     * value as it is, so a String field that was never set comes back null.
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
     * Boxes the primitive contSize into a Long, so the result is never null and an unset size
     * reads as 0. Java caches boxes only between -128 and 127, so compare two results with equals,
     * not ==.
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
     * Returns the primitive, so 0 is the value an unset id reports.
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
     * The setters store the argument with no validation; a null String is kept as null.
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
     * Two contSize overloads exist. An int or long argument picks this one by widening, while a
     * boxed Long argument picks the next one without unboxing.
     */
    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    /**
     * Unboxes into the primitive field, so a null argument throws NullPointerException before the
     * assignment and the old size stays in place.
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
}
