/*
 * Tracks the state of one upload task: local and server locations, the current byte range,
 * progress, speed, flags for finished, stopped, re-upload and save, and batch totals. Fields are
 * changed in place through setters; one constructor applies fixed defaults and the other sets
 * every field at once, and toString turns the whole object into JSON with Gson. Several flags have
 * two accessor pairs that share one field, so callers may use either naming.
 */
package com.chinamobile.core.bean.json.data;

import com.google.gson.Gson;

import java.io.Serializable;

public class UploadInfoBean implements Serializable {
	/**
	 * Fixes the version of the serialized form; changing it makes instances written earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 3155824795095690155L;
	// 逻辑ID
	private Long Id;
	// 上传完成
	private boolean finished;
	// 任务状态
	private boolean state;
	// 批量上传的分组ID
	private String groupId;
	// 服务器的地址
	private String url;
	// 本地的地址
	private String filePath;
	// 路径
	private String path;
	// 文件名称
	private String contentName;
	// 需要上传
	private boolean isNeedUpload = true;
	// 内容ID
	private String contentId;
	// 上传起始的位置
	private long currentStartPos;
	// 上传的最终位置
	private long currentEndPos;
	// 任务id
	private String taskId;
	// 上传进度
	private int progress;
	// 界面是否退出打断
	private boolean isStopByFront = false;
	// 上传速度
	private int speed;
	// 是否需要保存数据
	private boolean needSave = true;
	// 是否重传
	private boolean isReUpload;
	// 错误信息
	private String errorCode = "";
	// 图片类型
	private String photoType;
	// 云相册Id
	private String cloudID;
	// 云类型
	private Integer cloudType = 1;
	// 目录类型
	private Integer catalogType;
	// 总文件数量
	private Integer fileCount;
	// 总文件大小
	private Long totalSize;
	// 描述
	private String contentDesc;
	//目标文件名称
	private String targetName;

	/**
	 * Sets the same defaults the field initializers already give (not finished, state false, save
	 * and upload needed, not stopped, empty error code), so a bean built here matches one with
	 * untouched fields; cloudType stays 1 and the Integer and Long totals stay null.
	 */
	public UploadInfoBean() {
		super();
		this.finished = false;
		this.state = false;
		this.needSave = true; // 需要保存
		this.isNeedUpload = true;
		this.setStopByFront(false);
		this.errorCode = "";
	}

	public Integer getCatalogType() {
		return catalogType;
	}

	public String getCloudID() {
		return cloudID;
	}

	public Integer getCloudType() {
		return cloudType;
	}

	public String getContentDesc() {
		return contentDesc;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}

	/**
	 * currentStartPos and currentEndPos are plain longs, and nothing here keeps start at or below
	 * end.
	 */
	public long getCurrentEndPos() {
		return currentEndPos;
	}

	public long getCurrentStartPos() {
		return currentStartPos;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Integer getFileCount() {
		return fileCount;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean getFinished() {
		return finished;
	}

	public String getGroupId() {
		return groupId;
	}

	public Long getId() {
		return Id;
	}

	/**
	 * getIsNeedUpload, getIsReUpload, getIsStopByFront and getNeedSave return the same fields as
	 * isNeedUpload, isReUpload, isStopByFront and isNeedSave further down.
	 */
	public boolean getIsNeedUpload() {
		return isNeedUpload;
	}

	public boolean getIsReUpload() {
		return isReUpload;
	}

	public boolean getIsStopByFront() {
		return isStopByFront;
	}

	public boolean getNeedSave() {
		return needSave;
	}

	public String getPath() {
		return path;
	}

	public String getPhotoType() {
		return photoType;
	}

	/**
	 * Progress and speed are returned exactly as stored; nothing clamps progress to a range or
	 * derives it from the byte positions.
	 */
	public int getProgress() {
		return progress;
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

	public String getTaskId() {
		return taskId;
	}

	public Long getTotalSize() {
		return totalSize;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Second reader names for the same four flags; for example, after setNeedUpload(false), both
	 * isNeedUpload() and getIsNeedUpload() return false.
	 */
	public boolean isNeedSave() {
		return needSave;
	}

	public boolean isNeedUpload() {
		return isNeedUpload;
	}

	public boolean isReUpload() {
		return isReUpload;
	}

	public boolean isStopByFront() {
		return isStopByFront;
	}

	public void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	/**
	 * Passing null replaces the default of 1, and getCloudType then returns null.
	 */
	public void setCloudType(Integer cloudType) {
		this.cloudType = cloudType;
	}

	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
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

	public void setFileCount(Integer fileCount) {
		this.fileCount = fileCount;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setId(Long id) {
		Id = id;
	}

	/**
	 * setIsNeedUpload and setNeedUpload write the same field, as do setIsReUpload with setReUpload
	 * and setIsStopByFront with setStopByFront.
	 */
	public void setIsNeedUpload(boolean isNeedUpload) {
		this.isNeedUpload = isNeedUpload;
	}

	public void setIsReUpload(boolean isReUpload) {
		this.isReUpload = isReUpload;
	}

	public void setIsStopByFront(boolean isStopByFront) {
		this.isStopByFront = isStopByFront;
	}

	public void setNeedSave(boolean needSave) {
		this.needSave = needSave;
	}

	public void setNeedUpload(boolean isNeedUpload) {
		this.isNeedUpload = isNeedUpload;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setReUpload(boolean isReUpload) {
		this.isReUpload = isReUpload;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setStopByFront(boolean isStopByFront) {
		this.isStopByFront = isStopByFront;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Gson writes every non-static field by reflection under its field name, such as "Id" and
		// "isNeedUpload", and by default leaves null fields out. A fresh bean's output therefore
		// omits Id, url and the other unset objects but keeps cloudType 1 and the empty errorCode;
		// serialVersionUID is static and never appears.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Assigns every instance field straight from its argument, so the field defaults do not apply:
	 * a null cloudType stays null rather than 1, and a null errorCode stays null rather than
	 * empty. Note that needSave comes before speed in the argument list, unlike the field order.
	 */
	public UploadInfoBean(Long id, boolean finished, boolean state,
			String groupId, String url, String filePath, String path,
			String contentName, boolean isNeedUpload, String contentId,
			long currentStartPos, long currentEndPos, String taskId,
			int progress, boolean isStopByFront, boolean needSave, int speed,
			boolean isReUpload, String errorCode, String photoType,
			String cloudID, Integer cloudType, Integer catalogType,
			Integer fileCount, Long totalSize, String contentDesc,
			String targetName) {
		super();
		this.Id = id;
		this.finished = finished;
		this.state = state;
		this.groupId = groupId;
		this.url = url;
		this.filePath = filePath;
		this.path = path;
		this.contentName = contentName;
		this.isNeedUpload = isNeedUpload;
		this.contentId = contentId;
		this.currentStartPos = currentStartPos;
		this.currentEndPos = currentEndPos;
		this.taskId = taskId;
		this.progress = progress;
		this.isStopByFront = isStopByFront;
		this.needSave = needSave;
		this.speed = speed;
		this.isReUpload = isReUpload;
		this.errorCode = errorCode;
		this.photoType = photoType;
		this.cloudID = cloudID;
		this.cloudType = cloudType;
		this.catalogType = catalogType;
		this.fileCount = fileCount;
		this.totalSize = totalSize;
		this.contentDesc = contentDesc;
		this.targetName=targetName;
	}

}
