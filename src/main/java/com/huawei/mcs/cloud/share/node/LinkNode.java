/*
 * Plain data holder for one out-link share: visit and download counts, times, URL, thumbnail,
 * password, the FileNodes it contains and nested LinkNode sub-shares, plus Type and Order enums.
 * It has no behaviour, and callers fill in its public fields. AddLink sets only file, id,
 * isSuccess, thumbUrl and url.
 */
package com.huawei.mcs.cloud.share.node;

import com.huawei.mcs.transfer.file.node.FileNode;

import java.util.Map;

/**
 * 外链节点
 *
 */
public class LinkNode {


    /**
     * 被访问次数
     */
    public int brwTimes ;
    /**
     * 分享类型
     */
    public int coType;
    /**
     * 节点创建时间
     */
    public String createTime;
    public String desc;
    public int downloads;

    /**
     * 文件加密方式
     */
    public int encrypt;
    /**
     * 过期时间
     */
    public String expireTime;
    public String invalidTime;

    /**
     * 外链是否已失效
     */
    public int isOutLinkInvalid;
    /**
     * Boxed Boolean, so it stays null until set; AddLink sets it false on its one-element failure
     * result and true on each link parsed from a successful response.
     */
    public Boolean isSuccess;
    public String shareTo;
    /**
     * 外链id
     */
    public String id;
    /**
     * 外链名称
     */
    public String lkName;
    /**
     * 密码
     */
    public String passwd;


    /**
     * 发布类型
     */
    public int pubType;
    /**
     * 外链中包含的文件节点
     */
    public FileNode[] file;
    /**
     * 外链中包含的分享组节点
     */
    public LinkNode[] subShares;
    public int svTimes;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * URL
     */
    public String url;
    /**
     * 外链中的原始分享者
     */
    public String sharer;
    /**
     * 缩略图
     */
    public String thumbUrl;
    public String contentSuffix;
    /**
     * manager 拓展
     */
    public Map<String, String> fields;

    /**
     * These constants distinguish a shared file, a shared folder and a shared group; the values
     * are only declared here.
     */
    public enum Type {
        sharedFile, sharedFolder, sharedGroup;
    }

    public Type type;

    /**
     * Sort keys for listing links, with a _Reverse variant for each of creation time, update time
     * and downloads.
     */
    public enum Order {
        createTime, createTime_Reverse, UpdateTime, UpdateTime_Reverse, Downloads, Downloads_Reverse;
    }

    public Order order;

}
