/*
 * Result of an upload request: a task ID, a catalog ID array, a NewContent array and a redirection
 * URL. Each array is null until it is assigned.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class UploadResult {

    /**
     * 上传任务ID，用来标识本次上传任务
     */
    public String uploadTaskID;

    /**
     * 目录ID列表
     */
    public String[] catalogIDList;

    /**
     * 新上传文件的内容信息
     */
    public NewContent[] newContentIDList;

    /**
     * 重定向地址
     */
    public String redirectionUrl;
}
