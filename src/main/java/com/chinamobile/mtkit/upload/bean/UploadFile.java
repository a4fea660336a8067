/*
 * Serializable model of a local file queued for upload, holding task id, path, digest, modify
 * time, parent id and task type. Two models are equal when path and modify time match; id, digest,
 * parent and type are ignored.
 */
package com.chinamobile.mtkit.upload.bean;

import java.io.Serializable;

/**
 * 上传文件的模型类
 */
public class UploadFile implements Serializable {

    /** 任务id */
    private String id;

    /** 文件的本地路径 */
    private String path;

    /** 文件摘要 */
    private String digest;

    private long modifytime;

    private String parentId;

    private int type;

    public UploadFile() {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UploadFile) {
            UploadFile file = (UploadFile) o;
            // The argument's path must be non-null because equals is called on it. A null path on
            // this object just yields false.
            if ((file.getModifytime() == modifytime) && file.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes as 0, so hashing works before setPath.
        int result = path != null ? path.hashCode() : 0;
        // Folds the long into an int, e.g. modifytime 0x100000002 gives 0x100000002 ^ 0x1 =
        // 0x100000003, which casts to 3.
        result = 31 * result + (int) (modifytime ^ (modifytime >>> 32));
        return result;
    }

    public String getDigest() {
        return digest;
    }

    public String getId() {
        return id;
    }

    public long getModifytime() {
        return modifytime;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reads the field named type.
     */
    public int getTaskType() {
        return type;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTaskType(int type) {
        this.type = type;
    }
}
