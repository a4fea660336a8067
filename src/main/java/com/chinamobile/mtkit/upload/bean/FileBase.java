/*
 * Serializable description of one file or folder entry used by the upload code: ids, local path,
 * thumbnail links, size, times, version, type, and list UI flags such as checked, loaded and
 * installed. It can link to an UploadFile through the model field. Equality and hashing use only
 * id, so id must be set before instances are compared or hashed. The path-based constructors leave
 * id null, so a caller must call setId before using those objects in a set or map.
 */
package com.chinamobile.mtkit.upload.bean;

import java.io.Serializable;

/**
 * Two fields, isAllowCellular and uploadFullPathName, are public. uploadFullPathName can be read
 * both directly and through its getter; isAllowCellular has no accessor, so code reaches it only
 * as a field.
 */
public class FileBase implements Serializable {

    /**
     * Fixed stream version id; changing it breaks reading previously serialized entries.
     */
    private static final long serialVersionUID = 3393120984316726179L;

    /**
     * 文件文件夹id
     */
    private String id;
    /**
     * 本地路径
     */
    private String path;
    /**
     * 缩略图链接
     */
    private String thumbnailUrl;
    /**
     * 文件名称
     */
    private String name;
    /**
     * 文件大小
     */
    private long size;
    /**
     * 图片文件原大小
     */
    private long largeSize;
    /**
     * 最后修改时间
     */
    private long lastModifyTime;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 版本名称
     */
    private String versionName;
    /**
     * 上传文件状态，成功，失败
     */
    private int state = -1;
    /**
     * 文件摘要
     */
    private String digest;
    /**
     * 文件描述
     */
    private String info;
    /**
     * 文件版本
     */
    private Long fileVersion;
    /**
     * 文件夹id
     */
    private String catalogID;
    /**
     * 文件类型，jpg、gif、png.......
     */
    private String fileType = "";
    /**
     * app包名
     */
    private String packageName;

    /** 整首视频时长 */
    private long duration;

    /** 视频或者图片所属文件夹id */
    private String bucketId;
    /**
     * 图片的大图链接
     */
    private String bigThumbnailUrl;

    /**
     * Linked upload model. It is serialized together with this entry, and toString prints it
     * through UploadFile's default Object.toString.
     */
    private UploadFile model;

    /**
     * Selection flag for list UIs; it starts false.
     */
    private boolean isChecked;

    /**
     * Written by setPingyin (note that spelling) and read by getPinyin.
     */
    private String pinyin;

    /**
     * Public and without accessors, so it is read and written directly as a field.
     */
    public boolean isAllowCellular;

    private String tagId;

    /** 上传任务的完整路径名 */
    public String uploadFullPathName;

    /** 任务类型 */
    private int taskType;

    /** 设置外部关键信息 */
    private Object tag;

    /** app是否已安装 */
    private boolean isInstall;

    /**
     * Starts false; only setLoaded changes it here.
     */
    private boolean isLoaded;

    /**
     * A separate int from state: status starts at 0 while state starts at -1, and neither setter
     * validates its value.
     */
    private int status;

    /**
     * 上传状态
     */
    private boolean isUpload;

    /** 文件权重 **/
    private long weight; 

    /**
     * Stored as a long; no unit is fixed here.
     */
    private long height;

    /**
     * Leaves id null, so equals and hashCode cannot be used until setId is called.
     */
    public FileBase() {
    }

    /**
     * Equality by id alone, so two entries with different paths or sizes but the same id are
     * equal. The receiver's id must be non-null; a null id on the argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FileBase) {
            return id.equals(((FileBase) o).getId());
        }
        return false;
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

    /**
     * Boxed Long that defaults to null, unlike the primitive fields, so unboxing it before it is
     * set throws.
     */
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

    /**
     * Hash of id only, consistent with equals. Changing id while the entry sits in a hash
     * collection makes it unreachable by lookup.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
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
     * Stores into pinyin despite the spelling of the method name.
     */
    public void setPingyin(String pinyin) {
        this.pinyin = pinyin;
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
        // Lists every field except weight, height and the serial id. tag and model are printed
        // through their own toString.
        return "FileBase{" + "id='" + id + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", name='" + name + '\''
                + ", path='" + path + '\'' + ", size=" + size + ", largeSize=" + largeSize + ", lastModifyTime="
                + lastModifyTime + ", versionName='" + versionName + '\'' + ", state=" + state + ", digest='" + digest
                + '\'' + ", info='" + info + '\'' + ", fileVersion=" + fileVersion + ", catalogID='" + catalogID + '\''
                + ", fileType='" + fileType + '\'' + ", packageName='" + packageName + '\'' + ", bigThumbnailUrl='"
                + bigThumbnailUrl + '\'' + ", isUpload=" + isUpload + ", isInstall=" + isInstall + ", model=" + model
                + ", isChecked=" + isChecked + ", pinyin='" + pinyin + '\'' + ", isAllowCellular=" + isAllowCellular
                + ", createTime='" + createTime + '\'' + ", taskType=" + taskType + ", tag=" + tag + ", isLoaded="
                + isLoaded + ", status=" + status + ", duration=" + duration + ", bucketId='" + bucketId + '\''
                + ", uploadFullPathName='" + uploadFullPathName + '\'' + ", tagId='" + tagId + '\'' + '}';
    }

    /**
     * 正常文件构造
     * 
     * @param path 文件的本地路径
     * @param fileType 文件的格式/后缀
     * @param createTime 文件的创建时间
     */
    public FileBase(String path, String fileType, String createTime) {
        // id stays null here. fileType takes the passed value, so passing null overrides the ""
        // default.
        this.path = path;
        this.fileType = fileType;
        this.createTime = createTime;
    }

    /**
     * 按路径构造
     * 
     * @param path 文件的本地路径
     */
    public FileBase(String path) {
        // Only path is set. fileType keeps its "" default and state keeps -1.
        this.path = path;
    }
}
