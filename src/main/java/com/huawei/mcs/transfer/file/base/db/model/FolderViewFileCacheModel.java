/*
 * Holds one file's cached fields as public fields with no behaviour: content id, name, sort key,
 * size, type, etag, remote path, digest, version, thumbnail URLs, parent catalog and upload/update
 * times.
 */
package com.huawei.mcs.transfer.file.base.db.model;

public class FolderViewFileCacheModel
{

    /**
     * <默认构造函数>
     */
    public FolderViewFileCacheModel()
    {
        super();
    }

    public String contentID;

    public String contentName;

    public String contentSort;

    public long contentSize;

    public int contentType;

    public String fileEtag;

    public String remoteFullpath;

    public String digest;

    public String fileVersion;

    public String thumbnailURL;

    public String bigthumbnailURL;

    public String parentCatalogID;

    public String uploadTime;

    public String updateTime;
}
