package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

/**
 * Serializable holder for one cloud media item's metadata. It stores whatever it is given, with no
 * validation, trimming or defaults beyond Java's own null, 0 and false.
 */
public class AIContentInfo implements Serializable {
    /**
     * Keep this value when adding or removing fields. Changing it makes Java serialization reject
     * instances written with the old value.
     */
    private static final long serialVersionUID = 2L;
    // 云媒体项目ID
    private String contID;
    // 云媒体项目名称
    private String contName;
    // 文件大小，单位：B
    private long contSize;
    // 文件md5
    private String md5Digest;
    // 上传者用户账号，即用户的手机号码
    private String uploader;
    // 上传者相册设备名称
    private String cloudNickName;
    // 云媒体项目类型
    private int contType;
    // 相册ID,非必须
    private String catalogID;
    // 相册ID,非必须
    private String cloudID;

    // 服务器路径
    private String path;
    /**
     * Shooting time and coordinates stay strings, so an empty or malformed value passes through
     * unchanged and any parsing falls to the reader.
     */
    private String shottime;
    private String longitude;
    private String latitude;

    // 从属国家
    private String country;
    // 从属省份
    private String province;
    // 从属城市
    private String city;
    // 从属地区
    private String district;
    // 从属乡镇
    private String township;
    // 多媒体持续时间，单位：s
    private String duration;

    /**
     * The three thumbnail URLs are independent, so any of them may be null while the others are
     * set.
     */
    private String smallthumbnailUrl;
    private String midthumbnailUrl;
    private String bigthumbnailUrl;
    /**
     * These three URLs are filled one to one from the constructor parameters of the same names.
     */
    private String presentURL;
    private String presentLURL;
    private String presentHURL;

    /**
     * Upload time is a string with no format enforced here.
     */
    private String uploadTime;

    /**
     * Filled from the constructor parameter named tag, not photoTag.
     */
    private String photoTag;

    /**
     * @param contID
     * @param contName
     * @param contSize
     * @param md5Digest
     * @param uploader
     * @param cloudNickName
     * @param contType
     * @param catalogID
     * @param cloudID
     * @param path
     * @param shottime
     * @param longitude
     * @param latitude
     * @param country
     * @param province
     * @param city
     * @param district
     * @param township
     * @param duration
     * @param smallurl
     * @param middleurl
     * @param bigurl
     * @param presentURL
     * @param presentLURL
     * @param presentHURL
     * @param uploadTime
     * @param tag
     */
    public AIContentInfo(String contID, String contName, long contSize,
            String md5Digest, String uploader, String cloudNickName,
            int contType, String catalogID, String cloudID, String path,
            String shottime, String longitude, String latitude,
            String country, String province, String city, String district,
            String township, String duration, String smallurl,
            String middleurl, String bigurl, String presentURL,
            String presentLURL, String presentHURL, String uploadTime,
            String tag) {
        // Argument order must match the declared parameters. Most are Strings, so swapping two of
        // them still compiles and silently stores values in the wrong fields.
        super();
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
        // The parameters smallurl, middleurl and bigurl are renamed here into the three thumbnail
        // fields.
        this.smallthumbnailUrl = smallurl;
        this.midthumbnailUrl = middleurl;
        this.bigthumbnailUrl = bigurl;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.uploadTime = uploadTime;
        this.photoTag = tag;
    }

    /**
     * Leaves every String null and contSize and contType at 0, so readers must handle nulls for
     * any field not set afterwards.
     */
    public AIContentInfo() {
    }

    /**
     * @return the bigthumbnailUrl
     */
    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    /**
     * @return the catalogID
     */
    public String getCatalogID() {
        // May be null, since the album ID is optional.
        return catalogID;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return the cloudID
     */
    public String getCloudID() {
        return cloudID;
    }

    /**
     * @return the cloudNickName
     */
    public String getCloudNickName() {
        return cloudNickName;
    }

    /**
     * @return the contID
     */
    public String getContID() {
        return contID;
    }

    /**
     * @return the contName
     */
    public String getContName() {
        return contName;
    }

    /**
     * @return the contSize
     */
    public long getContSize() {
        // Kept as a long, so a size of 3,000,000,000 bytes stays positive here, while narrowing it
        // to int would wrap it to a negative number.
        return contSize;
    }

    /**
     * @return the contType
     */
    public int getContType() {
        return contType;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return the district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * @return the duration
     */
    public String getDuration() {
        // Seconds as a string. No conversion or default is applied, so null and empty strings
        // reach the caller unchanged.
        return duration;
    }

    /**
     * @return the latitude
     */
    public String getLatitude() {
        // Returned as stored, with no range check on latitude or longitude.
        return latitude;
    }

    /**
     * @return the longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @return the md5Digest
     */
    public String getMd5Digest() {
        return md5Digest;
    }

    /**
     * @return the midthumbnailUrl
     */
    public String getMidthumbnailUrl() {
        return midthumbnailUrl;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    public String getPhotoTag() {
        return photoTag;
    }

    /**
     * @return the presentHURL
     */
    public String getPresentHURL() {
        return presentHURL;
    }

    /**
     * @return the presentLURL
     */
    public String getPresentLURL() {
        return presentLURL;
    }

    /**
     * @return the presentURL
     */
    public String getPresentURL() {
        return presentURL;
    }

    /**
     * @return the province
     */
    public String getProvince() {
        return province;
    }

    /**
     * @return the shottime
     */
    public String getShottime() {
        return shottime;
    }

    /**
     * @return the smallthumbnailUrl
     */
    public String getSmallthumbnailUrl() {
        return smallthumbnailUrl;
    }

    /**
     * @return the township
     */
    public String getTownship() {
        return township;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * @return the uploader
     */
    public String getUploader() {
        return uploader;
    }

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    /**
     * @param catalogID
     *            the catalogID to set
     */
    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    /**
     * @param city
     *            the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @param cloudID
     *            the cloudID to set
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * @param cloudNickName
     *            the cloudNickName to set
     */
    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    /**
     * @param contID
     *            the contID to set
     */
    public void setContID(String contID) {
        this.contID = contID;
    }

    /**
     * @param contName
     *            the contName to set
     */
    public void setContName(String contName) {
        this.contName = contName;
    }

    /**
     * @param contSize
     *            the contSize to set
     */
    public void setContSize(long contSize) {
        // No check is made here, so a negative size is stored as given.
        this.contSize = contSize;
    }

    /**
     * @param contType
     *            the contType to set
     */
    public void setContType(int contType) {
        this.contType = contType;
    }

    /**
     * @param country
     *            the country to set
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @param district
     *            the district to set
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * @param duration
     *            the duration to set
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * @param latitude
     *            the latitude to set
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * @param longitude
     *            the longitude to set
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * @param md5Digest
     *            the md5Digest to set
     */
    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    public void setMidthumbnailUrl(String midthumbnailUrl) {
        this.midthumbnailUrl = midthumbnailUrl;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoTag(String photoTag) {
        this.photoTag = photoTag;
    }

    /**
     * @param presentHURL
     *            the presentHURL to set
     */
    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    /**
     * @param presentLURL
     *            the presentLURL to set
     */
    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    /**
     * @param presentURL
     *            the presentURL to set
     */
    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    /**
     * @param province
     *            the province to set
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * @param shottime
     *            the shottime to set
     */
    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public void setSmallthumbnailUrl(String smallthumbnailUrl) {
        this.smallthumbnailUrl = smallthumbnailUrl;
    }

    /**
     * @param township
     *            the township to set
     */
    public void setTownship(String township) {
        this.township = township;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * @param uploader
     *            the uploader to set
     */
    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

}
