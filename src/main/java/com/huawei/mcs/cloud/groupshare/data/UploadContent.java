/*
 * Describes one content item to upload. It holds the name, a long size, a description, a tag list
 * string and a digest, all as public fields.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class UploadContent {

    /**
     * 内容名称
     */
    public String contentName;

    /**
     * 内容大小
     */
    public long contentSize;

    /**
     * 内容描述信息
     */
    public String contentDesc;

    /**
     * 内容标签信息
     */
    public String contentTAGList;
    /**
     * 内容摘要
     */
    public String digest;
}
