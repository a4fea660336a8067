/*
 * Holds the state of one transfer task (upload, download, backup and the other kinds in Type) as
 * public mutable fields that transfer code reads and updates directly. Identity rests on order
 * alone: equals, hashCode and compareTo all use it, so two nodes with the same order are equal
 * even if every other field differs, and sorting puts them in ascending order. The constructor
 * allocates only eTagMap; every other field keeps its default until set.
 */
package com.huawei.mcs.transfer.trans.node;

import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.util.HashMap;
import java.util.Map;

/**
 * @category mcs传输节点
 */
public class TransNode implements Comparable<TransNode>
{
    public String id; // 上传、下载TaskID，所有操作 是
    public String taskId; // 备份上传任务id
    public String seqNo; // 上传序列号

    public boolean isSendGenerateDynamic; //是否发送请求自动生成

    public String uploadFullPathName; //备份生成新的路径名

    /**
     * volatile makes a write from one thread visible to readers on others, but an increment such
     * as += is still not atomic.
     */
    public volatile long completeSize; // 下载节点 是

    public String url; // 下载URL，下载节点

    public String localPath; // 本地保存绝对路径

    public String tagId; // 微信备份上传的imageid

    public Type type; // 节点类型

    public FileNode file; // 文件节点信息

    public McsStatus status; // 节点状态

    public boolean isSuccess; // 是否传输完成

    public boolean isDuplicate; // 是否文件重复

    public String uploadID; // mcs上传任务生成的uploadID，上传节点 否

    public String batchID; // 分片上传批量任务ID，上传用 否

    public int speed; // 传输速率，run时

    public int percent; // 传输进度，run时

    public FileNode.Type mode; // 备份模式

    public String param; // 传输参数，易变信息，比如URL，uploadID等

    /**
     * The single key for equals, hashCode and sorting; changing it while the node sits in a hashed
     * or sorted collection makes it impossible to find.
     */
    public long order; // TransNode 列表排序用

    public McsResult result;// 备份的错误结果

    public Map<String, String> fields;

    // 是否允许移动网络
    public boolean isAllowCellular;

    public McsStatus oldStatus; // 上次状态

    public String parentID; // 多文件上传父任务ID

    public String autoCreatePath; // 备份是否自动创建路径

    public boolean isSlice; //分片上传还是非分片上传，备份上传用

    /**
     * Always non-null on a new node because the constructor creates it.
     */
    public Map<Integer, String> eTagMap; // 分块的eTag

    public boolean isCellularOn = false;

    public TransNode()
    {
        this.eTagMap = new HashMap<Integer, String>();
    }

    @Override
    public boolean equals(Object otherObj)
    {
        // Objects that are not TransNodes are never equal; otherwise equality is delegated to
        // compareTo.
        if (otherObj == null || !(otherObj instanceof TransNode))
        {
            return false;
        }
        if (0 == this.compareTo((TransNode) otherObj))
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit order into an int the same way Long.hashCode does, so equal orders give
        // equal hashes; order 5 hashes to 5.
        return (int) (this.order ^ (this.order >>> 32));
    }

    @Override
    public String toString()
    {
        // Not every field is printed; taskId, seqNo, tagId, isSlice and eTagMap are left out.
        return "TransNode{" +
                "id='" + id + '\'' +
                ", isSendGenerateDynamic=" + isSendGenerateDynamic +
                ", uploadFullPathName='" + uploadFullPathName + '\'' +
                ", completeSize=" + completeSize +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", type=" + type +
                ", file=" + file +
                ", status=" + status +
                ", isSuccess=" + isSuccess +
                ", isDuplicate=" + isDuplicate +
                ", uploadID='" + uploadID + '\'' +
                ", batchID='" + batchID + '\'' +
                ", speed=" + speed +
                ", percent=" + percent +
                ", mode=" + mode +
                ", param='" + param + '\'' +
                ", order=" + order +
                ", result=" + result +
                ", fields=" + fields +
                ", isAllowCellular=" + isAllowCellular +
                ", oldStatus=" + oldStatus +
                ", parentID='" + parentID + '\'' +
                ", autoCreatePath='" + autoCreatePath + '\'' +
                ", isCellularOn=" + isCellularOn +
                '}';
    }

    @Override
    public int compareTo(TransNode other)
    {
        // Explicit comparisons avoid the overflow that casting a long difference to int could
        // cause; order -1 against Long.MAX_VALUE still returns -1.
        if (this.order < other.order)
        {
            return -1;
        }
        else if (this.order == other.order)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * 传输类型
     */
    public enum Type
    {
        /**
         * 上传
         */
        upload,

        /**
         * 下载
         */
        download,

        /**
         * 下载另发请求
         */
        downloadThumbnail,

        downloadURL,

        /**
         * 备份
         */
        backup,

        /**
         * 恢复
         */
        restore,

        /**
         * 拍照备份
         */
        shoot,

        /**
         * 保险箱上传
         */
        safeBoxUpload,

        /**
         * 保险箱下载
         */
        safeBoxDownload,

        /**
         * 保险箱拍照备份上传
         */
        safeBoxShoot,

        /**
         * 群空间上传
         */
        groupShareUpload,
        /**
         * 群空间下载
         */
        groupShareDownload,
        /**
         * 微信备份
         */
        weChatUpload,
        /**
         * 相册和视频备份
         */
        albumAndVideoBackUp,
        /**
         * 数据迁移还原
         */
        migrateRestore
    }

    public enum Oper
    {
        // "new"：新建模式 "overwrite"：强制覆盖模式 "resume"：断点续传模式 "getinfo"：获取超限情况
        NEW, OVER_WRITE, RESUME, GET_INFO
    }
}
