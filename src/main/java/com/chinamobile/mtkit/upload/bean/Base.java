/*
 * Serializable record of one upload task: local name and path, task id and sequence number, state,
 * server-side ids and paths, size, version, digest, thumbnail data and a few flags. Fields are set
 * and read through plain accessors, and nothing here checks or derives values. Equality and
 * hashing use only the task id, so id must be set before an instance is compared or put in a hash
 * collection. The icon and thumbnail bitmap are transient, so they do not survive serialization.
 */
package com.chinamobile.mtkit.upload.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

/**
 * Because icon and bitmap are transient, a deserialized instance has both null. getIcon then
 * returns null and getBitmap takes its null branch until they are set again.
 */
public class Base implements Serializable{

	/**
	 * Fixed stream version id; changing it makes previously serialized tasks unreadable as this
	 * class.
	 */
	private static final long serialVersionUID = -299837976516785950L;
	 /** 上传任务队列标示 */
    public static final int INTERNAL = 1;
    public static final int EXTERNAL = 2;
    public static final int QUICK_PHOTO = 3;

	/** 文件名 */
	private String name;

	/** 本地路径 */
	private String localPath;

	/** 任务id **/
	private String id;

	/** 文件的唯一标识 */
	private String seqNo;

	/** 文件的状态,未开始，等待，正在上传，暂停，错误，完成 */
	private int state = -1;

	/** 目录树id */
	private String idPath = "";

	/** 分享组存储的上级目录 **/
	private String groupSharePath = "";
	/** 用于分享群使用 文件夹id **/
	private String groupId = "";

	/** 文件大小 */
	private long size;

	/** 文件版本 */
	private long fileVersion;

	/** 文件摘要 */
	private String digest;

	/** 冲突文件etag */
	private long fileEtag;

	/** 生成的文件名称 **/
	private String uploadFullPathName;

	/** 关于任务的一些描述 **/
	private String info;

	/** 缩率图的链接 **/
	private String thumbnailUrl;

	/** icon **/
	private transient Drawable icon;

	/** 服务器文件的创建时间 **/
	private String createTime;

	/** 服务器文件修改时间 **/
	private long lastModifyTime;

	/** 前缀路径 备份目录/备份子目录 **/
	private String prePath;

	/**
	 * 包名
	 */
	private String packageName;
	/**
	 * 版本号
	 */
	private String versionName;

	/**
	 * 缩率图的位图SoftReference
	 */
	private transient SoftReference<Bitmap> bitmap;

	/**
	 * 下载地址
	 */
	private String downUrl;

	/** 整首视频时长 */
	private int duration;

	/** 用来指示文件父目录的id **/
	private String parentCatalogId;

	/** 用来指示文件类型 **/
	private int fileType;

	/** 图片资源文件类型 **/
	private int documentSmallIconID;
	
	/** 当前图片压缩质量 */
	private int compressQuality;

    /** 是否允许使用2G/3G网络 */
    private boolean isAllowCellular;

    /**
     * Plain string with no format applied here; it is only stored and returned.
     */
    private String tagId;

    /**
     * Runtime flag only, starting false; no method here changes it besides setLoading.
     */
    private boolean isLoading;

	/**
	 * 是否同步任务
	 */
	private boolean isSyncTask;
	
	/** 任务来源（见 Base.INTERNAL/ Base.EXTERNAL） */
	private int from; 
	
	/**
	 * Two tasks are equal when their ids match, whatever their path, state or size. It calls
	 * id.equals, so the receiver's id must be non-null; a null id on the argument just gives
	 * false. Subclass instances also pass the instanceof test.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Base) {
			return id.equals(((Base) o).getId());
		}
		return false;
	}

	/**
	 * Returns null in three cases: setBitmap was never called, the object was deserialized (the
	 * field is transient), or the garbage collector cleared the soft reference. Callers must be
	 * ready to reload the image.
	 */
	public Bitmap getBitmap() {
		if (null == bitmap) {
			return null;
		}
		// 返回图片的软引用对象
		return bitmap.get();
	}

	public int getCompressQuality() {
		return compressQuality;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDigest() {
		return digest;
	}

	public int getDocumentSmallIconID() {
		return documentSmallIconID;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public int getDuration() {
		return duration;
	}

	public long getFileEtag() {
		return fileEtag;
	}

	/**
	 * Same value as getSize; both read the single size field.
	 */
	public long getFileSize() {
		return size;
	}

	public int getFileType() {
		return fileType;
	}

	public long getFileVersion() {
		return fileVersion;
	}

	public int getFrom() {
		return from;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupSharePath() {
		return groupSharePath;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public String getId() {
		return id;
	}

	public String getIdPath() {
		return idPath;
	}

	public String getInfo() {
		return info;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getParentCatalogId() {
		return parentCatalogId;
	}

	public String getPrePath() {
		return prePath;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public String getTagId() {
		return tagId;
	}

	/**
	 * Reads thumbnailPath, which is declared at the end of the class.
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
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

	/**
	 * Hash of id only, matching equals, so equal tasks land in the same bucket. Changing id after
	 * insertion into a HashSet or HashMap makes the entry unreachable by lookup, and a null id
	 * cannot be hashed.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public boolean isAllowCellular() {
		return isAllowCellular;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public boolean isSyncTask() {
		return isSyncTask;
	}

	public void setAllowCellular(boolean isAllowCellular) {
		this.isAllowCellular = isAllowCellular;
	}

	/**
	 * Each call wraps the bitmap in a new SoftReference. Passing null stores a reference whose
	 * get() is null, so getBitmap then returns null too.
	 */
	public void setBitmap(Bitmap bmp) {
		this.bitmap = new SoftReference<Bitmap>(bmp);
	}

	public void setCompressQuality(int compressQuality) {
		this.compressQuality = compressQuality;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setDocumentSmallIconID(int documentSmallIconID) {
		this.documentSmallIconID = documentSmallIconID;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFileEtag(long fileEtag) {
		this.fileEtag = fileEtag;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFileVersion(long fileVersion) {
		this.fileVersion = fileVersion;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupSharePath(String groupSharePath) {
		this.groupSharePath = groupSharePath;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	public void setPrePath(String prePath) {
		this.prePath = prePath;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/** 文件的状态,未开始，等待，正在上传，暂停，错误，完成 */
	public void setState(int state) {
		this.state = state;
	}

	public void setSyncTask(boolean isSync) {
		isSyncTask = isSync;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setUploadFullPathName(String uploadFullPathName) {
		this.uploadFullPathName = uploadFullPathName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Prints only id and localPath, enough to tell tasks apart in logs.
	 */
	@Override
	public String toString() {
		return "id = " + id + "; localPath = " + localPath;
	}

	/** 本地缩略图存放路径 */
	private String thumbnailPath;
}
