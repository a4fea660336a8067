/*
 * Serializable holder for a file's metadata: identity, version and etag, size, names and paths,
 * times, URLs and state flags, plus an icon and a softly held bitmap kept only in memory. Equality
 * and hash code depend only on id, so two instances of any Base subclass with the same id are
 * equal and collide in hash collections. Fields are set and read through plain accessors. Only
 * state, idPath, groupSharePath and groupId start with non-default values.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class Base implements Serializable {
    
    public final static int INTERNAL = 1;
    
    public final static int EXTERNAL = 2;
    
    public final static int QUICK_PHOTO = 3; // 快拍
    /**
     * Fixed so that serialized instances stay readable when compatible fields change; changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -299837976516785950L;
    private String id;
    private long fileVersion;
    private long fileEtag;
    private long size;
    private String name;
    private String prePath;
    private String createTime;
    private long lastModifyTime;
    
    private String localPath;
    private String downUrl;
    private String thumbnailUrl;
    
    private String thumbnailPath;
    private String info;
    private String parentCatalogId;
    private String uploadFullPathName;
    /**
     * Drawable and SoftReference are not Serializable, so icon and bitmap are not serialized.
     */
    private transient Drawable icon;
    /**
     * The soft reference lets the garbage collector free the bitmap under memory pressure; after
     * that, or after deserialization, getBitmap returns null.
     */
    private transient SoftReference<Bitmap> bitmap;
    private int compressQuality;
    private String digest;
    private String packageName;
    private String tagId;
    private String seqNo;
    private String versionName;
    private int fileType;
    private int documentSmallIconID;
    /**
     * These three start as empty strings, unlike the other String fields, which start as null.
     */
    private String idPath = "";
    private String groupSharePath = "";
    private String groupId = "";
    
    private boolean isAllowCellular;
    
    /**
     * -1 marks an instance whose state was never set; LocVideos treats a file with state 2 as
     * selected.
     */
    private int state = -1;
    private int duration;
    private int from;
    
    private boolean isSyncTask;
    
    private boolean isLoading;
    
    /**
     * Matches any Base subclass by id alone; id must be non-null on this instance or a
     * NullPointerException is thrown, while a null or non-Base argument returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Base) {
            return id.equals(((Base) o).getId());
        }
        return false;
    }
    
    /**
     * Null when no bitmap was set, when the referent was collected, or after deserialization,
     * since the field is transient.
     */
    public Bitmap getBitmap() {
        return bitmap == null ? null : bitmap.get();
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
     * Same value as getSize; both read size.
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
        return icon;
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
     * Consistent with equals because both use only id; id must be set before the instance goes
     * into a hash-based collection, and changing it afterwards makes the entry unreachable.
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
     * Always wraps the argument in a new SoftReference, even null, in which case getBitmap returns
     * null.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = new SoftReference<Bitmap>(bitmap);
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

    public void setState(int state) {
        this.state = state;
    }
    
    public void setSyncTask(boolean isSyncTask) {
        this.isSyncTask = isSyncTask;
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
     * Shows only id and localPath, so logs do not include names, sizes or URLs.
     */
    @Override
    public String toString() {
        return "id = " + id + "; " + "localPath = " + localPath;
    }
}
