/*
 * Holds the state of one media file in a targeted album backup: where the file sits on the device,
 * which cloud album and catalog it goes to, and how far its upload has got. Callers build it empty
 * through the no-argument constructor and then fill it with setters, or set it up in one step
 * through the all-fields constructor. No method reads one field to work out another, so any
 * consistency between fields is left to the code that fills it, such as start against end position
 * or the finished flag against the success flag.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

import java.io.Serializable;

/**
 * <p>指定相册备份:文件信息</p>
 */
public class BackUpAlbumInfo extends BaseJsonBean implements Serializable {


	/**
	 * Fixed serialization id: keep it unchanged when fields are edited so that copies serialized
	 * earlier keep matching this class.
	 */
	private static final long serialVersionUID = -8143528671143279492L;

	/**
	 * Boxed Long, so it stays null until set; because of the capital I, the constructor and setId
	 * can assign it without this, since the parameter id has a different name.
	 */
	private Long Id;

	/**
	 * Primitive, so a bean made with the empty constructor reads 0 here rather than null; the same
	 * holds for mediaSize and every other long, int and boolean field.
	 */
	private long mediaId;

	private String mediaPath;

	private String mediaType;

	// 媒体创建时间
	private long mediaCreateTime;

	private String mediaName;

	private long mediaSize;

	private String bucketDisplayName; // 相册名字

	private String saveTime;

	private String userPhoneNum;

	private String cloudID;

	private String photoID;

	private String contentID;

	/**
	 * <p>0：普通相册</p>
	 * <p>1：Phone相册</p>
	 */
	private Integer cloudType = 1;

	/**
	 * <p>0：手机相册</p>
	 * <p>1：手机照片备份</p>
	 * <p>2：手机视频备份</p>
	 * <p>3：一起摇</p>
	 * <p>4：其他（定向备份来的相册文件标记为4）</p>
	 * <p>5：微信</p>
	 */
	private Integer catalogType;

	/**
	 * <p>智能相册类型:</p>
	 * <p>0：普通相册</p>
	 * <p>1：我的收藏	（没有该类型，宏相册）</p>
	 * <p>2：照片回忆</p>
	 * <p>3：相册回收站</p>
	 * <p>4：卡片回收站</p>
	 * <p>5：电影</p>
	 * <p>6：今日此刻</p>
	 * <p>7：标签</p>
	 */
	private String photoType;

	private String targetName;

	private String contentDesc;

	private String uploadTaskID;

	private String categoryId;

	private String url;

	// 当前备份到什么位置
	private long currentStartPos;

	// 将要备份到什么位置
	private long currentEndPos;

	/**
	 * Plain int set only by the constructor or setProgress; nothing here works it out from
	 * currentStartPos, currentEndPos or mediaSize, so it changes only when a caller sets it.
	 */
	private int progress;

	private int speed;

	// 图片是否准备好可以上传
	private boolean isNeedUpload;

	// 是否备份完成
	private boolean finished;


	// 备份是否成功
	private boolean state;

	// 是否由前台主动停止
	private boolean isStopByFront;


	// 错误原因
	private String errorCode;



	/**
	 * Copies each argument straight into its field with no checks, so null Strings and Integers
	 * pass through as they are; cloudType is overwritten too, so passing null here drops the
	 * default of 1 that the field initializer gave it.
	 */
	public BackUpAlbumInfo(Long id, long mediaId, String mediaPath, String mediaType,
						   long mediaCreateTime, String mediaName, long mediaSize, String bucketDisplayName,
						   String saveTime, String userPhoneNum, String cloudID, String photoID,
						   String contentID, Integer cloudType, Integer catalogType, String photoType,
						   String targetName, String contentDesc, String uploadTaskID, String categoryId,
						   String url, long currentStartPos, long currentEndPos, int progress, int speed,
						   boolean isNeedUpload, boolean finished, boolean state, boolean isStopByFront, String errorCode) {
		super();
		Id = id;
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
	 * Returns 1 on a bean from the empty constructor because of the field initializer, but returns
	 * whatever the full constructor or setCloudType last stored, null included.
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
	 * finished and state are set separately, so a bean can report finished true with state false,
	 * and code reading the outcome should check both.
	 */
	public boolean getFinished() {
		return finished;
	}



	/**
	 * Returns the boxed Long, so unboxing it into a long throws a NullPointerException while it is
	 * unset.
	 */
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



	/**
	 * Stored as given: the class never compares it with currentStartPos or mediaSize, so keeping
	 * start at or below end is up to the caller.
	 */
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



	public void setId(Long id) {
		Id = id;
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



	/**
	 * Leaves every field at its language default, null for objects and 0 or false for primitives,
	 * with cloudType the single exception at 1.
	 */
	public BackUpAlbumInfo() {
		super();
	}






}
