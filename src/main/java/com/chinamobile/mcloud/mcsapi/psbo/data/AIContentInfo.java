/*
 * Holds the descriptive record for one stored content item: identity, size and digest, uploader,
 * owning catalog and cloud, capture time and place, duration, the set of image URLs, upload time
 * and a tag. Every field is set either all at once through the full constructor or one by one
 * through setters after the empty constructor, and read back through plain getters. No method
 * checks, converts or derives any value, so each getter returns exactly what was last stored. The
 * class is Serializable, so instances can be written to and read back from Java object streams.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class AIContentInfo implements Serializable {

	/**
	 * Fixed serialization version: changing it makes previously serialized instances fail to read
	 * back with InvalidClassException, while keeping it lets field changes pass with missing
	 * fields defaulted.
	 */
	private static final long serialVersionUID = 2L;

    // 内容ID
    private String contID;
    // 内容名称
    private String contName;
    // 内容大小
    private long contSize;
    // md5摘要
    private String md5Digest;
    // 上传账号
    private String uploader;
    /**
     * Stored beside uploader with no link between them; setting one never updates the other.
     */
    private String cloudNickName;
    // 内容类别
    private int contType;

    // 所属目录ID
    private String catalogID;

    // 家庭云ID
    private String cloudID;

    private String path;

    /**
     * The capture time is kept as raw text, so any parsing or ordering is left to the caller.
     */
    private String shottime;

    /**
     * Longitude and latitude are strings, not numbers: no range check is done, and an empty or
     * malformed value is stored and returned as given.
     */
    private String longitude;

    private String latitude;

    /**
     * The five location parts are independent strings; any of them may be null without affecting
     * the others.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String township;

    /**
     * Duration is text with no unit or format enforced here.
     */
    private String duration;


	// 小缩略图地址
    private String smallthumbnailUrl;

    // 中缩略图地址
    private String midthumbnailUrl;

    // 大缩略图地址
    private String bigthumbnailUrl;

    // 大图地址
    private String presentURL;

    /**
     * Kept as a separate URL beside presentURL, with no relation between the two enforced.
     */
    private String presentLURL;

    /**
     * Independent of presentURL and presentLURL; the three may each be null or differ freely.
     */
    private String presentHURL;

    // 上传时间
    private String uploadTime;

    // 类型标签
    private String photoTag;

    /**
     * Takes all 27 values in field order and assigns them without checks. Because most parameters
     * are adjacent Strings, swapping two arguments (for example longitude and latitude) still
     * compiles and silently stores the values in the wrong fields.
     */
    public AIContentInfo(String contID, String contName, long contSize, String md5Digest, String uploader, String cloudNickName, int contType, String catalogID, String cloudID, String path, String shottime, String longitude, String latitude,
						 String country, String province, String city, String district, String township, String duration, String smallthumbnailUrl, String midthumbnailUrl, String bigthumbnailUrl,
						 String presentURL, String presentLURL, String presentHURL, String uploadTime, String photoTag) {
        this.contID = contID;
        this.contName = contName;
        this.contSize = contSize;
        this.md5Digest = md5Digest;
        this.uploader = uploader;
        this.cloudNickName = cloudNickName;
        this.contType = contType;
        this.catalogID = catalogID;
        this.cloudID = cloudID;
        this.path = path;
        this.shottime = shottime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.duration = duration;
        this.smallthumbnailUrl = smallthumbnailUrl;
        this.midthumbnailUrl = midthumbnailUrl;
        this.bigthumbnailUrl = bigthumbnailUrl;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.uploadTime = uploadTime;
        this.photoTag = photoTag;
    }

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getCity() {
        return city;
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
     * contSize is a primitive long, so an unset size reads as 0 rather than null, and a zero size
     * cannot be told apart from a missing one.
     */
    public long getContSize() {
        return contSize;
    }

    /**
     * contType is a primitive int that defaults to 0 when it is never set.
     */
    public int getContType() {
        return contType;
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

    public String getPath() {
        return path;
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

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public void setContType(int contType) {
        this.contType = contType;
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

    public void setPath(String path) {
        this.path = path;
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

    /**
     * Leaves every String field null and contSize and contType at 0. The setters then fill the
     * fields, which serialization and bean-style population need.
     */
    public AIContentInfo() {
    }
}
