/*
 * Converts between the stored transfer record HiCloudSdkTransListModel and the in-memory TransNode
 * with its FileNode, in both directions. Each enum field goes through a pair of methods,
 * integer-to-enum and enum-to-integer. Their fallbacks keep a round trip stable: an unmatched mode
 * is stored as 0 and read as all, an unmatched status as 3 and read as succeed, an unmatched type
 * as 1000 and read as upload. Spare reserver columns carry extra fields: the cellular flag in
 * reserver2 and group ID and path in reserver3 and reserver4. All methods are static and keep no
 * state.
 */
package com.huawei.mcs.transfer.trans.base.db.util;

import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.db.model.HiCloudSdkTransListModel;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

public class TransBeanUtil {
    /**
     * Integer codes for the state column; 3 has no constant, but convertTransState2Int(McsStatus)
     * writes it for succeed and unknown statuses, and convertInt2TransState reads it, like any
     * unlisted code, as succeed.
     */
    public static final int STATUS_FAIL = 4; // 失败(内部状态)

    public static final int STATUS_PAUSE = 1; // 暂停(内部状态)

    public static final int STATUS_PENDDING = 5; // 挂起(内部状态)

    public static final int STATUS_RUN = 2; // 运行(内部状态)

    public static final int STATUS_WAIT = 0; // 等待(内部状态)

    /**
     * 最近传图类型与Mode对应关系
     */
    public static FileNode.Type convertInt2TransMode(int mode) {
        // Starts as all, so 0, 4 and any other unlisted code read back as all;
        // convertTransMode2Int writes all and other unmatched types as 0, which closes the loop.
        FileNode.Type transMode = FileNode.Type.all;
        switch (mode) {
            case 1:
                transMode = FileNode.Type.photo;
                break;
            case 2:
                transMode = FileNode.Type.audio;
                break;
            case 3:
                transMode = FileNode.Type.video;
                break;
            case 5:
                transMode = FileNode.Type.document;
                break;
            case 12:
                transMode = FileNode.Type.application;
                break;
            default:
                break;
        }
        return transMode;
    }

    /**
     * 最近传图数据与状态对应关系,仅做数据库返回的整型到mcs状态 enum类型的转换
     */
    public static McsStatus convertInt2TransState(int state) {
        switch (state) {
            case STATUS_WAIT:
                return McsStatus.waitting;
            case STATUS_PAUSE:
                return McsStatus.paused;
            case STATUS_RUN:
                return McsStatus.running;
            case STATUS_PENDDING:
                return McsStatus.pendding;
            case STATUS_FAIL:
                return McsStatus.failed;
            // Code 3 and every other unlisted code, out-of-range values included, are read as
            // succeed.
            default:
                return McsStatus.succeed;
        }
    }

    /**
     * Codes 0 to 11 follow the same order as convertTransType2Int; an unknown code, such as the
     * 1000 written for a null or unmatched type, falls back to upload.
     */
    public static TransNode.Type convertInt2TransType(int type) {
        switch (type) {
            case 0:
                return TransNode.Type.upload;
            case 1:
                return TransNode.Type.download;
            case 2:
                return TransNode.Type.downloadURL;
            case 3:
                return TransNode.Type.downloadThumbnail;
            case 4:
                return TransNode.Type.backup;
            case 5:
                return TransNode.Type.restore;
            case 6:
                return TransNode.Type.safeBoxUpload;
            case 7:
                return TransNode.Type.shoot;
            case 8:
                return TransNode.Type.safeBoxDownload;
            case 9:
                return TransNode.Type.safeBoxShoot;
            case 10:
                return TransNode.Type.groupShareUpload;
            case 11:
                return TransNode.Type.groupShareDownload;
            default:
                return TransNode.Type.upload;
        }
    }

    /**
     * Builds a new TransNode and its FileNode from one stored row; both localPath fields and both
     * isAllowCellular flags come from the same columns, so the two nodes start out agreeing.
     * mModel must be non-null.
     */
    public static TransNode convertModel2TransNode(HiCloudSdkTransListModel mModel) {
        TransNode node = new TransNode();
        node.localPath = mModel.localPath;
        node.mode = convertInt2TransMode(mModel.mode);
        node.param = mModel.param;
        node.order = mModel.queneOrder;
        node.url = mModel.remoteURL;
        node.status = convertInt2TransState(mModel.state);
        node.uploadID = mModel.taskID;
        node.id = mModel.transID;
        node.batchID = mModel.batchID;
        node.completeSize = mModel.transSize;
        node.type = convertInt2TransType(mModel.type);
        // reserver2 holds the cellular flag as text; Boolean.parseBoolean gives true only for
        // "true" in any letter case, so null, empty or other text all mean false.
        node.isAllowCellular = Boolean.parseBoolean(mModel.reserver2 == null ? "false" : mModel.reserver2);
        node.uploadFullPathName = mModel.uploadFullPathName;

        // file
        FileNode fNode = new FileNode();
        fNode.id = mModel.contentID;
        fNode.name = mModel.contentName;
        fNode.suffix = mModel.contentSuffix;
        fNode.digest = mModel.digest;
        // etag and fileVersion, when non-null, must hold decimal text, since Long.parseLong throws
        // NumberFormatException otherwise; a null column becomes 0.
        fNode.eTag = mModel.etag == null ? 0 : Long.parseLong(mModel.etag);
        fNode.version = mModel.fileVersion != null ? Long.parseLong(mModel.fileVersion) : 0;
        fNode.parentID = mModel.parentCatalogID;
        fNode.remotePath = mModel.remotePath;
        fNode.size = mModel.size;
        fNode.localThumbPath = mModel.localThumbPath;
        fNode.fullPathInID = mModel.fullPathInID;
        fNode.shareParentID = mModel.shareParentID;
        fNode.localPath = mModel.localPath;
        fNode.uploadFullPathName = mModel.uploadFullPathName;
        fNode.isAllowCellular = Boolean.parseBoolean(mModel.reserver2 == null ? "false" : mModel.reserver2);
        // String.valueOf on a null column yields the text "null", not null, so a missing group ID
        // or path reaches the FileNode as that four-letter string.
        fNode.groupID = String.valueOf(mModel.reserver3);
        fNode.path = String.valueOf(mModel.reserver4);

        node.file = fNode;
        node.seqNo = mModel.seqNo;

        // reserver1 carries the ExifCreateTime field; fields is created only when that column is
        // non-empty, otherwise node.fields is not set here.
        if (!StringUtil.isNullOrEmpty(mModel.reserver1)) {
            node.fields = new HashMap<String, String>();
            node.fields.put("ExifCreateTime", mModel.reserver1);
        }

        return node;
    }

    /**
     * mcs mode
     */
    public static int convertTransMode2Int(FileNode.Type mode) {
        // 0 is the result for null and for any type outside the five listed, such as searchByExt
        // or all, so those modes are read back as all.
        int transMode = 0;
        if (mode == null) {
            return transMode;
        }
        switch (mode) {
            case photo:
                transMode = 1;
                break;
            case audio:
                transMode = 2;
                break;
            case video:
                transMode = 3;
                break;
            case document:
                transMode = 5;
                break;
            case application:
                transMode = 12;
                break;
        }
        return transMode;
    }

    /**
     * mcs实例类 转换为数据库实例类
     */
    public static HiCloudSdkTransListModel convertTransNode2Model(TransNode mTransNode) {
        // Reverse of convertModel2TransNode. Content columns are filled only when mTransNode.file
        // is set; without it they stay null or 0. mTransNode itself must be non-null.
        HiCloudSdkTransListModel mModel = new HiCloudSdkTransListModel();

        FileNode fNode = mTransNode.file;
        if (fNode != null) {
            mModel.contentID = fNode.id;
            mModel.contentName = fNode.name;
            mModel.contentSuffix = fNode.suffix;
            mModel.digest = fNode.digest;
            // Stored as text that convertModel2TransNode parses back with Long.parseLong.
            mModel.etag = String.valueOf(fNode.eTag);
            mModel.fileVersion = String.valueOf(fNode.version);
            mModel.parentCatalogID = fNode.parentID;
            mModel.remotePath = fNode.remotePath;
            mModel.localThumbPath = fNode.localThumbPath;
            mModel.fullPathInID = fNode.fullPathInID;
            mModel.shareParentID = fNode.shareParentID;
            mModel.size = fNode.size;
            // A null groupID or path is stored as the text "null" by String.valueOf, matching how
            // convertModel2TransNode reads these columns.
            mModel.reserver3 = String.valueOf(fNode.groupID);
            mModel.reserver4 = String.valueOf(fNode.path);
        }

        mModel.localPath = mTransNode.localPath;
        mModel.mode = convertTransMode2Int(mTransNode.mode);
        mModel.param = mTransNode.param;
        mModel.queneOrder = mTransNode.order;
        mModel.remoteURL = mTransNode.url;
        mModel.state = convertTransState2Int(mTransNode.status);
        mModel.taskID = mTransNode.uploadID;
        mModel.transID = mTransNode.id;
        mModel.batchID = mTransNode.batchID;
        mModel.transSize = mTransNode.completeSize;
        mModel.type = convertTransType2Int(mTransNode.type);
        mModel.uploadFullPathName = mTransNode.uploadFullPathName;
        // Only the ExifCreateTime entry of fields is kept; other keys are not stored, and
        // reserver1 stays null when fields is null or lacks that key.
        if (mTransNode.fields != null) {
            mModel.reserver1 = mTransNode.fields.get("ExifCreateTime");
        }
        // Stored as text; convertModel2TransNode reads it back with Boolean.parseBoolean, where
        // only "true" counts.
        mModel.reserver2 = String.valueOf(mTransNode.isAllowCellular);
        mModel.seqNo = mTransNode.seqNo;
        return mModel;
    }

    /**
     * 最近传图数据与状态对应关系,仅做mcs状态 enum类型到数据库返回的整型的转换
     */
    public static int convertTransState2Int(McsStatus status) {
        if (status == null) {
            // A null status is stored as 3, which convertInt2TransState reads as succeed; succeed
            // and any other unlisted status reach the same value through default.
            return 3;
        }

        switch (status) {
            case running:
                return STATUS_RUN;
            case paused:
                return STATUS_PAUSE;
            case waitting:
                return STATUS_WAIT;
            case pendding:
                return STATUS_PENDDING;
            case failed:
                return STATUS_FAIL;
            default:
                return 3;
        }
    }

    /**
     * mcs type
     */
    public static int convertTransType2Int(TransNode.Type type) {
        if (type == null) {
            // 1000 marks a null or unmatched type; convertInt2TransType has no case for it and
            // reads it back as upload.
            return 1000;
        }

        switch (type) {
            case upload:
                return 0;
            case download:
                return 1;
            case downloadURL:
                return 2;
            case downloadThumbnail:
                return 3;
            case backup:
                return 4;
            case restore:
                return 5;
            case safeBoxUpload:
                return 6;
            case shoot:
                return 7;
            case safeBoxDownload:
                return 8;
            case safeBoxShoot:
                return 9;
            case groupShareUpload:
                return 10;
            case groupShareDownload:
                return 11;

            default:
                return 1000;
        }
    }

    /**
     * 最近传图数据与状态对应关系,仅做mcs状态 enum类型到数据库返回的整型的转换
     */
    public static int convertTransState2Int(TransNode mTransNode) {
        // Overload keyed on the whole node: a null node counts as waitting, and the node's mode
        // can change the result. Unlike the McsStatus overload, succeed or any status not tested
        // below keeps the starting STATUS_WAIT (0), not 3.
        McsStatus status = mTransNode == null ? McsStatus.waitting : mTransNode.status;
        int intStatus = STATUS_WAIT;

        if (status == McsStatus.running) {
            intStatus = STATUS_RUN;
        } else if (status == McsStatus.waitting) {
            intStatus = STATUS_WAIT;
        } else if (status == McsStatus.pendding) {
            intStatus = STATUS_PENDDING;
        } else if (status == McsStatus.paused) { // 搜索文件类型任务暂停为等待状态
            // A paused task whose mode is searchByExt is stored as STATUS_PENDDING (5) rather than
            // STATUS_PAUSE (1); every other paused task gives 1.
            if (mTransNode != null && mTransNode.mode == FileNode.Type.searchByExt) {
                intStatus = STATUS_PENDDING;
            } else {
                intStatus = STATUS_PAUSE;
            }
        } else if (status == McsStatus.failed) {
            intStatus = STATUS_FAIL;
        }

        return intStatus;
    }

}
