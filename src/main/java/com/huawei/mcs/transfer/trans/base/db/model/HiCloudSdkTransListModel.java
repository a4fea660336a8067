package com.huawei.mcs.transfer.trans.base.db.model;

/**
 * Database row for one transfer task. TransBeanUtil converts it to and from TransNode, storing
 * type, mode and state as integer codes and etag and fileVersion as decimal strings of longs.
 */
public class HiCloudSdkTransListModel {
    public String transID; // 传输任务ID

    public String contentID; // 内容ID

    public String contentName; // 内容名称

    public String contentSuffix; // 内容后缀

    public String digest; // 摘要值

    public String etag;

    public String fileVersion; // 文件版本

    public String parentCatalogID; // 父目录ID

    public String remotePath; // 远程路径

    public String localThumbPath; // 本地缩略图路径

    public String fullPathInID;

    public String shareParentID;

    public long size; // 文件大小

    public int type; // 传输操作类型

    public int mode; // 文件内容类型

    public String localPath; // 本地路径

    public String remoteURL; // 远程URL

    public int state; // 当前的状态

    public String taskID; // 任务ID

    public String batchID; // 批量备份任务ID

    public String seqNo; // 请求序列号

    public String param;

    public long transSize; // 当前传输进度，即已经传输的字节数

    public String uploadFullPathName; // 上传文件全路径名

    public String finishTime; // 传输完成或者失败的时间

    public String pauseTime; // 暂停时间

    public String resumeTime; // 恢复时间

    public String createTime; // 创建时间

    public String clearTime; // 清除时间

    public String urlExpireTime; // 云下载URL过期时间

    public long queneOrder;

    /**
     * TransBeanUtil uses reserver1 for ExifCreateTime, reserver2 for the cellular flag as
     * "true"/"false", reserver3 for the group ID and reserver4 for the file path.
     */
    public String reserver1; // 扩展字段1

    public String reserver2; // 扩展字段2

    public String reserver3; // 扩展字段3

    public String reserver4; // 扩展字段4

    public String reserver5; // 扩展字段5

    public String reserver6; // 扩展字段6

    public String reserver7; // 扩展字段7

    public String reserver8; // 扩展字段8

    public String reserver9; // 扩展字段9
}
