/*
 * Serializable value object for one file, local or in the cloud, carrying identity, location,
 * size, version, thumbnail links, install and upload flags, and display state. Its state sits
 * behind plain getters and setters, and isAllowCellular and uploadFullPathName are also public
 * fields. Equality and hashing use only the id. The constructors leave id null, so new objects
 * compare by identity until setId is called.
 */
package com.chinamobile.mcloud.client.logic.store;

import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;

import java.io.Serializable;

/**
 * 文件基本属性
 * 
 */
public class FileBase implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable across compatible field changes. Non-null
	 * values in tag and model must themselves be serializable at write time, or writing throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 3393120984316726179L;

	/**
	 * Boxed, so it can be null; string concatenation then writes "null", as in thumbnail file
	 * names.
	 */
	private Long fileVersion;
	private String id;
	private String thumbnailUrl;// 小图
	private String name;
	private String path;
	private long size;
	private long largeSize;
	private long lastModifyTime;
	private String createTime;
	private String versionName;
	private String digest;
	private String info;
	private String catalogID;//文件所在的目录ID
	/**
	 * Defaults to an empty string rather than null; only the three-argument constructor replaces
	 * it.
	 */
	private String fileType = "";//文件类型
	private String packageName;
	private String bigThumbnailUrl;
	private boolean isUpload;
	private boolean isInstall;//是否安装
	private UploadFile model;

	private boolean isChecked;
	/**
	 * -1 is none of the STATE_ codes in DisplayConstants, so a new object starts in a state that
	 * no code matches.
	 */
	private int state = -1;
	private String pinyin;

	public boolean isAllowCellular;//是否允许移动网络请求

	private int taskType;//任务类型

	private Object tag;

	private boolean isLoaded;//是否下载了
	private int status;//状态
	private long weight;
	private long duration;//视频时长

	private String bucketId;//相册编号

	/**
	 * Public and also reachable through getUploadFullPathName and setUploadFullPathName; both
	 * routes read and write the same field.
	 */
	public String uploadFullPathName;//上传的全路径名称
	private String tagId;
	private long height;

	public FileBase(String path){
		this.path = path;
	}

	public FileBase() {

	}

	public FileBase(String path, String fileType, String createTime) {
		super();
		this.path = path;
		this.fileType = fileType;
		this.createTime = createTime;
	}

	public String getBigThumbnailUrl() {
		return bigThumbnailUrl;
	}

	public String getBucketId() {
		return bucketId;
	}

	public String getCatalogID() {
		return catalogID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDigest() {
		return digest;
	}

	public long getDuration() {
		return duration;
	}

	public String getFileType() {
		return fileType;
	}

	public Long getFileVersion() {
		return fileVersion;
	}

	public long getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public long getLargeSize() {
		return largeSize;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public UploadFile getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPath() {
		return path;
	}

	public String getPinyin() {
		return pinyin;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}

	public Object getTag() {
		return tag;
	}

	public String getTagId() {
		return tagId;
	}

	public int getTaskType() {
		return taskType;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getUploadFullPathName() {
		return uploadFullPathName;
	}

	public String getVersionName() {
		return versionName;
	}

	public long getWeight() {
		return weight;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isInstall() {
		return isInstall;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setBigThumbnailUrl(String bigThumbnailUrl) {
		this.bigThumbnailUrl = bigThumbnailUrl;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileVersion(Long fileVersion) {
		this.fileVersion = fileVersion;
	}

	public void setHeight(long height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}

	public void setLargeSize(long largeSize) {
		this.largeSize = largeSize;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public void setModel(UploadFile model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Despite its name, this writes the pinyin field that getPinyin returns.
	 */
	public void setPingyin(String pingyin) {
		this.pinyin = pingyin;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public void setUploadFullPathName(String uploadFullPathName) {
		this.uploadFullPathName = uploadFullPathName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setWeight(long weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		// weight and height are left out of the text, while model and tag print through their own
		// toString.
		final StringBuffer sb = new StringBuffer("FileBase{");
		sb.append("id='").append(id).append('\'');
		sb.append(", thumbnailUrl='").append(thumbnailUrl).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", path='").append(path).append('\'');
		sb.append(", size=").append(size);
		sb.append(", largeSize=").append(largeSize);
		sb.append(", lastModifyTime=").append(lastModifyTime);
		sb.append(", versionName='").append(versionName).append('\'');
		sb.append(", state=").append(state);
		sb.append(", digest='").append(digest).append('\'');
		sb.append(", info='").append(info).append('\'');
		sb.append(", fileVersion=").append(fileVersion);
		sb.append(", catalogID='").append(catalogID).append('\'');
		sb.append(", fileType='").append(fileType).append('\'');
		sb.append(", packageName='").append(packageName).append('\'');
		sb.append(", bigThumbnailUrl='").append(bigThumbnailUrl).append('\'');
		sb.append(", isUpload=").append(isUpload);
		sb.append(", isInstall=").append(isInstall);
		sb.append(", model=").append(model);
		sb.append(", isChecked=").append(isChecked);
		sb.append(", pinyin='").append(pinyin).append('\'');
		sb.append(", isAllowCellular=").append(isAllowCellular);
		sb.append(", createTime='").append(createTime).append('\'');
		sb.append(", taskType=").append(taskType);
		sb.append(", tag=").append(tag);
		sb.append(", isLoaded=").append(isLoaded);
		sb.append(", status=").append(status);
		sb.append(", duration=").append(duration);
		sb.append(", bucketId='").append(bucketId).append('\'');
		sb.append(", uploadFullPathName='").append(uploadFullPathName).append('\'');
		sb.append(", tagId='").append(tagId).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Equality rests on id alone, and fields such as path or version are ignored, so a set keeps
	 * one entry per id. An object whose id is null equals only itself, and so does its hashCode.
	 * A subclass instance with the same id also counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FileBase) {
			return id == null ? this == o : id.equals(((FileBase) o).getId());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash follows id. Calling setId on an object already stored in a HashSet, or used as
		// a HashMap key, leaves it filed under the old hash, where lookups miss it.
		return id == null ? super.hashCode() : id.hashCode();
	}
}
