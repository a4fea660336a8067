/*
 * Holds the state of one file upload task as a mutable bean. It records the local file and target
 * path, the server task and content ids, and the slice byte range currently being sent. It also
 * keeps progress, speed, pause and cancel flags, and the destination cloud and catalog. Callers
 * fill it through setters or the all-field constructor and read it back through getters. No method
 * checks or relates values, so each field keeps whatever was last written.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization; the superclass is
 * extended without any override here.
 */
public class UploadInfoBean extends BaseJsonBean implements Serializable {
	/**
	 * Keep this value unchanged: Java serialization refuses to read stored objects whose
	 * serialVersionUID differs from the loaded class's.
	 */
	private static final long serialVersionUID = 3155824795095690155L;
	/**
	 * Boxed Long, so it stays null until setId or the full constructor assigns it; the capitalized
	 * name is why both assign Id without this.
	 */
	private Long Id;             //数据库的id
	private boolean finished;      //是否已经上传完成
	private boolean state;         //标示上传任务的状态，是否手动暂停
	private String groupId;        //批量上传时的组id
	private String url;            //url
	private String filePath;       //文件路径
	private String path;           //文件上传的路径　如 /albums/housename/filename   /MCloud/house2/AAA.jpg
	private String contentName;    //文件名称
	private boolean isNeedUpload;  //is need upload
	private String contentId;      //contentID
	private long currentStartPos;  //当前上传分片的Start位置
	/**
	 * Stored exactly as given; nothing here derives one position from the other, so callers must
	 * keep start and end in step themselves.
	 */
	private long currentEndPos;    //当前分片的大小　进而确定该分片的End位置
	private String taskId;         //上传ID
	/**
	 * No range check is made: any int, including a negative one, is stored as is, and the same
	 * holds for speed.
	 */
	private int progress;          //进度
	private boolean isStopByFront; //是否由前台取消进度
	/**
	 * Set to true here and again in the no-arg constructor; the full constructor replaces it with
	 * its argument instead.
	 */
	private boolean needSave = true;         //是否需要保存上传数据
	private int speed;             //当前速度
	private boolean isReUpload = false; //是否重新上传

	/**
	 * Starts non-null, but setErrorCode and the full constructor both accept null, so readers
	 * cannot rely on a non-null value.
	 */
	private String errorCode = "";  //错误码

	private String photoType;    //	String 照片类型 0303026-拍照 0303029-屏幕保存 0303030-相机上传照片
	//视频使用专用的MinType大类 如： 0303043：MP4
	private String cloudID;//目录id
	/**
	 * The initializer gives beans built by the no-arg constructor a value of 1; the full
	 * constructor overwrites it, so passing null there leaves it null.
	 */
	private Integer cloudType = 1;//1 个人云 3共享云 4家庭云
	private Integer catalogType; //关联目录类型
	private Integer fileCount;//文件个数
	/**
	 * Boxed like fileCount and catalogType: a fresh bean returns null, and unboxing that into a
	 * long throws NullPointerException.
	 */
	private Long totalSize;//文件的大小
	private String contentDesc;
	private String targetName;
	
	/**
	 * Sets isNeedUpload to true, unlike the Java default of false, so a fresh bean is marked for
	 * upload; the other assignments repeat defaults or initializers, and isStopByFront is cleared
	 * through its setter.
	 */
	public UploadInfoBean(){
		finished = false;
		state = false;
		needSave = true;
		isNeedUpload = true;
		setStopByFront(false);
		errorCode = "";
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
	 * getIsNeedUpload and isNeedUpload read the same field, as do setIsNeedUpload and
	 * setNeedUpload, so either naming style sees the same value.
	 */
	public boolean getIsNeedUpload() {
		return isNeedUpload;
	}

	/**
	 * Same field as isReUpload; setIsReUpload and setReUpload both write it.
	 */
	public boolean getIsReUpload() {
		return isReUpload;
	}

	/**
	 * Same field as isStopByFront; setIsStopByFront and setStopByFront both write it.
	 */
	public boolean getIsStopByFront() {
		return isStopByFront;
	}

	/**
	 * Same field as isNeedSave.
	 */
	public boolean getNeedSave() {
		return needSave;
	}

	public String getPath() {
		return path;
	}

	public String getPhotoType() {
		return photoType;
	}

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

	/**
	 * Assigns every field from its argument, so the field initializers and the no-arg defaults do
	 * not apply; for example, passing isNeedUpload false yields false, where the no-arg
	 * constructor would give true.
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
		// Runs the superclass constructor before any field is set.
		super();
		Id = id;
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
		this.targetName = targetName;
	}
}
