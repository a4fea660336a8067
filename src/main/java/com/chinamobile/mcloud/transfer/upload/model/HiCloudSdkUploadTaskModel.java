/*
 * Holds the state of one upload task as public mutable fields. These cover local and remote
 * locations, identity and checksum data, status codes and ownership context.
 */
package com.chinamobile.mcloud.transfer.upload.model;

import java.util.List;

/**
 * 上传任务实体
 */
public class HiCloudSdkUploadTaskModel {

    public String remotePath;
    public String remoteURL;
    public String url;
    public String localPath;
    public String contentID;
    public String parentCatalogID;
    public String taskID;
    public String id;
    public String contentName;
    public String contentSuffix;
    public long size;
    public String etag;
    public String fileVersion;
    public String digest;
    public String createTime;
    public String clearTime;
    public int state;
    public int type;
    /**
     * Pieces of this task; the step model's copy constructor does not fill it.
     */
    public List<HiCloudSdkUploadStepTaskModel> modelStepList;
    public String groupID;
    public String groupPath;
    public String account;
    public String fileTag;
    public String seqNo;
}
