/*
 * Holds one media item's record for backing up to a cloud album, along with the state of its
 * upload, in mutable fields read and written through plain getters and setters. An instance starts
 * either empty from the no-argument constructor or fully filled from the all-field constructor,
 * and setters then change single fields. No method checks a value or relates one field to another.
 * toString renders the whole object as indented JSON through Gson, and the class is Serializable,
 * so instances can also pass through Java serialization.
 */
package com.chinamobile.core.bean.json.data;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class BackUpAlbumInfo implements Serializable {
    /**
     * Fixed serialization version: Java deserialization rejects a stream whose stored value
     * differs, so changing it stops instances written earlier from being read back.
     */
    private static final long serialVersionUID = -8143528671143279492L;

    // 云相册类型
    private Integer cloudType = 1;

    /**
     * Id is a boxed Long, so it stays null until set, unlike the primitive longs below, which
     * default to 0. Gson writes it under the key "Id" exactly as spelled, capital letter included.
     */
    private Long Id;

    private long mediaId;

    private String mediaPath;

    private String mediaType;

    /**
     * Primitive long, so an instance whose creation time was never set reads 0 rather than null.
     */
    private long mediaCreateTime;

    private String mediaName;

    private long mediaSize;

    private String bucketDisplayName;

    private String saveTime;

    private String userPhoneNum;

    private String cloudID;

    private String photoID;

    private String contentID;

    /**
     * catalogType is an Integer with no initial value, so unlike cloudType it is null until
     * assigned.
     */
    private Integer catalogType;

    //图片类型，如 JPG、PNG、GIF、BMP、HEIF
    private String photoType;

    //照片名称
    private String targetName;

    //照片备注
    private String contentDesc;

    private String uploadTaskID;

    private String categoryId;

    private String url;

    //最后上传位置
    private long currentStartPos;

    /**
     * Nothing here ties currentEndPos to currentStartPos; both setters store any long, so any
     * ordering between the two positions must be kept by callers.
     */
    private long currentEndPos;

    /**
     * progress and speed are plain ints with no range check, so whatever the constructor or a
     * setter receives is stored and later printed as is.
     */
    private int progress;

    private int speed;

    //是否需要上传备份
    private boolean isNeedUpload;

    //是否结束备份
    private boolean finished;

    /**
     * state and isStopByFront are primitive booleans, false on an instance from the no-argument
     * constructor.
     */
    private boolean state;

    private boolean isStopByFront;

    private String errorCode;

    /**
     * Leaves every field at its Java default except cloudType, whose initializer sets it to 1.
     */
    public BackUpAlbumInfo(){}

    /**
     * Copies each argument into its field with no checks. The parameter order differs from the
     * field order, because cloudType comes after contentID, so positional calls must follow this
     * signature. Passing null for cloudType replaces its initial value of 1 with null.
     */
    public BackUpAlbumInfo(Long Id, long mediaId, String mediaPath,
                          String mediaType, long mediaCreateTime, String mediaName, long mediaSize,
                          String bucketDisplayName, String saveTime, String userPhoneNum,
                          String cloudID, String photoID, String contentID, Integer cloudType,
                          Integer catalogType, String photoType, String targetName, String contentDesc,
                          String uploadTaskID, String categoryId, String url,
                          long currentStartPos, long currentEndPos, int progress, int speed,
                          boolean isNeedUpload, boolean finished,boolean state,boolean isStopByFront,String errorCode) {
        this.Id = Id;
        this.mediaId = mediaId;
        this.mediaPath = mediaPath;
        this.mediaType = mediaType;
        this.mediaCreateTime = mediaCreateTime;
        this.mediaName = mediaName;
        this.mediaSize = mediaSize;
        this.bucketDisplayName = bucketDisplayName;
        this.saveTime = saveTime;
        this.userPhoneNum = userPhoneNum;
        this.cloudID = cloudID;
        this.photoID = photoID;
        this.contentID = contentID;
        this.cloudType = cloudType;
        this.catalogType = catalogType;
        this.photoType = photoType;
        this.targetName = targetName;
        this.contentDesc = contentDesc;
        this.uploadTaskID = uploadTaskID;
        this.categoryId = categoryId;
        this.url = url;
        this.currentStartPos = currentStartPos;
        this.currentEndPos = currentEndPos;
        this.progress = progress;
        this.speed = speed;
        this.isNeedUpload = isNeedUpload;
        this.finished = finished;
        this.state = state;
        this.isStopByFront = isStopByFront;
        this.errorCode = errorCode;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCloudID() {
        return cloudID;
    }

    /**
     * Returns 1 on an instance made by the no-argument constructor until setCloudType changes it,
     * and null if the all-field constructor or the setter was given null.
     */
    public Integer getCloudType() {
        return cloudType;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getContentID() {
        return contentID;
    }

    public long getCurrentEndPos() {
        return currentEndPos;
    }

    public long getCurrentStartPos() {
        return currentStartPos;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * The boolean accessors here (getFinished, getIsNeedUpload, getIsStopByFront, getState) use
     * the get prefix rather than is, so callers must use these exact names.
     */
    public boolean getFinished() {
        return finished;
    }

    public Long getId() {
        return Id;
    }

    public boolean getIsNeedUpload() {
        return isNeedUpload;
    }

    public boolean getIsStopByFront() {
        return isStopByFront;
    }

    public long getMediaCreateTime() {
        return mediaCreateTime;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoType() {
        return photoType;
    }

    public int getProgress() {
        return progress;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean getState() {
        return state;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getUploadTaskID() {
        return uploadTaskID;
    }

    public String getUrl() {
        return url;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setCurrentEndPos(long currentEndPos) {
        this.currentEndPos = currentEndPos;
    }

    public void setCurrentStartPos(long currentStartPos) {
        this.currentStartPos = currentStartPos;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public void setIsNeedUpload(boolean isNeedUpload) {
        this.isNeedUpload = isNeedUpload;
    }

    public void setIsStopByFront(boolean isStopByFront) {
        this.isStopByFront = isStopByFront;
    }

    public void setMediaCreateTime(long mediaCreateTime) {
        this.mediaCreateTime = mediaCreateTime;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setUploadTaskID(String uploadTaskID) {
        this.uploadTaskID = uploadTaskID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    @Override
    public String toString()
    {
        // A new GsonBuilder and Gson are built on every call. Gson reads the fields by reflection,
        // skips the static serialVersionUID and by default leaves out null fields. An empty
        // instance therefore prints only cloudType as 1 and the primitive fields as 0 or false.
        GsonBuilder builder = new GsonBuilder();
        // Pretty printing spreads the JSON over indented lines, so the returned text spans several
        // lines.
        builder.setPrettyPrinting();
        return builder.create().toJson(this);
    }
}
