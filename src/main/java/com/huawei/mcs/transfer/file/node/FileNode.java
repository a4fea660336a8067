package com.huawei.mcs.transfer.file.node;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/** A cloud file or folder as the file and transfer APIs hand it around. */
public class FileNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Content kind; the server's codes are mapped in FileNodeUtil. */
    public enum Type {
        all, photo, video, audio, document, application, searchByExt
    }

    /** List order; the _revers forms sort descending. */
    public enum Order {
        createdate, createdate_revers, updatedate, updatedate_revers, name, name_revers, phototime, phototime_revers
    }

    /** forceSync lists from the server, noSync from the local cache only. */
    public enum SyncType {
        forceSync, noSync
    }

    public enum ThumbType {
        bigThumb, smallThumb
    }

    public String id;
    public String name;
    public String oldName;
    public String suffix;
    public boolean isFile;
    public boolean isFixed;
    public boolean isNeedUpdate;
    public boolean isNeedUpload;
    public Type type;
    public long size;
    public String digest;
    public long eTag;
    public long version;
    public String createTime;
    public String updateTime;
    public String parentID;
    public String shareParentID;
    public String fullPathInID;
    public String remotePath;
    public String oldRemotePath;
    public String localPath;
    public String localThumbPath;
    public String thumbnailURL;
    public String bigThumbURL;
    public String uploadFullPathName;
    public String tagId;
    public String seqNo;
    public String groupID;
    public String path;
    public int dirLevel;
    public boolean isAllowCellular;
    /** Local upload state of the file, kept by the app's WeChat backup filter. */
    public int fileState;
    public Map<String, String> fields;

    public FileNode() {
    }

    /** A node for a local file: name, local path, size and file/folder flag come from the file. */
    public FileNode(File file) {
        name = file.getName();
        localPath = file.getPath();
        size = file.length();
        isFile = file.isFile();
    }

    @Override
    public String toString() {
        return "FileNode [id=" + id + ", name=" + name + ", isFile=" + isFile + ", type=" + type + ", size=" + size
                + ", parentID=" + parentID + ", remotePath=" + remotePath + ", localPath=" + localPath + "]";
    }
}
