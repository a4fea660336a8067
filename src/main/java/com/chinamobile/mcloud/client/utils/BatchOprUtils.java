/*
 * Translates an int batch-operation type into the strings used by batch task requests and progress
 * dialogs; the type is either a small literal or a GlobalMessageType.NDMessage batch constant.
 * getDialogContent resolves a task's type through BatchOprTaskData, falling back to
 * BatchOprTaskCache, and picks a progress label. Each turnType2 method maps the same type to one
 * request field: task type, source type, destination type, action type or move type.
 * turnBatchRes2MoveContentCatalogRes reshapes a task-detail result into a move result that holds
 * only source IDs.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.huawei.mcs.transfer.file.data.LiteCatalogInfo;
import com.huawei.mcs.transfer.file.data.LiteContentInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogRes;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailRes;

/**
 * 和批量操作有关的工具类
 */

public class BatchOprUtils {

    /**
     * 移动任务操作类型
     */
    public static final int TYPE_COPY = 1;
    /**
     * These values match the strings turnType2TaskType returns: copy types give "1", delete "2",
     * move "3" and restore "4".
     */
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_MOVE = 3;
    public static final int TYPE_RESTORE = 4;

    /**
     * 源类型
     */
    public static final int FAMILY_CLOUD = 1;
    /**
     * turnType2SrcType and turnType2DestType return these numbers as strings, for example "3" for
     * CLOUD and "5" for SAFE_BOX.
     */
    public static final int CONS_CATALOG = 2;
    public static final int CLOUD = 3;
    public static final int OUT_LINK = 4;
    public static final int SAFE_BOX = 5;
    public static final int AI_ALBUM = 6;

    /**
     * 关链操作类型
     */
    //移入到回收站
    public static final int ACTION_MOVE_TO_BIN = 201;
    //彻底删除
    public static final int ACTION_DELETE = 202;


    public static String getDialogContent(Context context, String taskID) {
        // When the per-task store gives -1, the lookup falls back to BatchOprTaskCache, whose
        // getType takes no task ID.
        int type = BatchOprTaskData.getInstance(context).getType(taskID);

        if (type == -1) {
            type = BatchOprTaskCache.getInstance(context).getType();
        }

        // Java rejects duplicate case labels, so every NDMessage constant listed here differs from
        // the literals 0 to 4 and from the others. Any type without a case gives an empty label.
        switch (type) {
            case 0:
                return "删除中";
            case 1:
            case 2:
            case 3:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY:
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_TO_CLOUD_COPY:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_COPY:
            case GlobalMessageType.NDMessage.BATCH_OUT_LINK_TO_CLOUD_COPY:
                return "转存中";
            case 4:
                return "上传中";
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_TO_CLOUD_MOVE:
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE://移动
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_MOVE://相册添加至
            case GlobalMessageType.NDMessage.BATCH_CLOUD_MOVE://相册复制至相册
                return "移动中";
            // This delete group gives the same label as the literal 0 case above.
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_DELETE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE:
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_DELETE:
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_DELETE://AI智能相册想删相册
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE_EMPTY://移入到隐私相册
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE:
                return "删除中";
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_RESTORE:
                return "还原中";
            // BATCH_MERGE_CHARACTER appears only here and in none of the turnType2 methods.
            case GlobalMessageType.NDMessage.BATCH_MERGE_CHARACTER:
                return "合并中";
            default:
                break;
        }
        return "";
    }

    /**
     * Both contentList and catalogList must be non-null. Each entry's srcId becomes the ID at the
     * same index, and empty lists give empty arrays.
     */
    public static MoveContentCatalogRes turnBatchRes2MoveContentCatalogRes(QueryBatchOprTaskDetailRes queryBatchOprTaskDetailRes) {
        MoveContentCatalogRes moveContentCatalogRes = new MoveContentCatalogRes();
        moveContentCatalogRes.liteContentInfoList = new LiteContentInfo[queryBatchOprTaskDetailRes.contentList.length];
        moveContentCatalogRes.liteCatalogInfoList = new LiteCatalogInfo[queryBatchOprTaskDetailRes.catalogList.length];
        for (int i = 0; i < queryBatchOprTaskDetailRes.contentList.length; i++) {
            LiteContentInfo liteContentInfo = new LiteContentInfo();
            liteContentInfo.contentID = queryBatchOprTaskDetailRes.contentList[i].srcId;
            moveContentCatalogRes.liteContentInfoList[i] = liteContentInfo;
        }
        for (int i = 0; i < queryBatchOprTaskDetailRes.catalogList.length; i++) {
            LiteCatalogInfo liteCatalogInfo = new LiteCatalogInfo();
            liteCatalogInfo.catalogID = queryBatchOprTaskDetailRes.catalogList[i].srcId;
            moveContentCatalogRes.liteCatalogInfoList[i] = liteCatalogInfo;
        }
        return moveContentCatalogRes;
    }

    /**
     * Types with no case give "0". BATCH_CLOUD_DELETE gives "202", the same number as
     * ACTION_DELETE. The other cases give source type numbers: "3" for CLOUD, "5" for SAFE_BOX and
     * "2" for CONS_CATALOG.
     */
    public static String turnType2DestType(int type) {
        String destType = "0";
        switch (type) {
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_TO_CLOUD_MOVE:case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_TO_CLOUD_COPY:
                destType=String.valueOf(3);
                break;
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE:case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_MOVE:
                destType=String.valueOf(5);
                break;
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY:
                destType=String.valueOf(2);
                break;
            case GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE:
                destType=String.valueOf(202);
                break;
            default:
                break;
        }
        return destType;
    }

    /**
     * Types with no case give "0". Every cloud and recycle-bin type here gives "3", the CLOUD
     * value, so recycle-bin restores and deletes also report CLOUD as their source.
     */
    public static String turnType2SrcType(int type) {
        String srcType = "0";
        switch (type) {
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_MOVE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_COPY:
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_RESTORE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY:
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE_EMPTY:
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE:
                srcType=String.valueOf(3);
                break;
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_TO_CLOUD_MOVE:
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_MOVE:
                srcType=String.valueOf(5);
                break;
            // Both AI album types give "6", matching AI_ALBUM. BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE has
            // no case in turnType2DestType, so its destination stays "0".
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_DELETE:
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
                srcType=String.valueOf(6);
                break;
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_TO_CLOUD_COPY:
                srcType=String.valueOf(2);
                break;
            default:
                break;
        }
        return srcType;
    }

    /**
     * Unlike the other mappers, this returns null rather than "0" for a type with no case, so
     * callers must handle null.
     */
    public static String turnType2TaskType(int type) {
        String taskType = null;
        switch (type) {
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_TO_CLOUD_MOVE:
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_MOVE:
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_MOVE://相册添加至
                taskType = String.valueOf(3);
                break;
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY:
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_TO_CLOUD_COPY:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_COPY:
                taskType = String.valueOf(1);
                break;
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_RESTORE:
                taskType = String.valueOf(4);
                break;
            // BATCH_MERGE_CHARACTER has a dialog label but no case here, so it yields null.
            case GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE:
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_DELETE:
            case GlobalMessageType.NDMessage.BATCH_CONS_CATALOG_DELETE:
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_DELETE:
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE_EMPTY:
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE:
                taskType = String.valueOf(2);
                break;
            default:
                break;
        }
        return taskType;
    }

    public static String turnType2ActionType(int type) {
        // Only four types carry an action. Other types in the delete group, such as NDMessage.BATCH_SAFE_BOX_DELETE and
        // NDMessage.BATCH_CONS_CATALOG_DELETE, give "0".
        String actionType = "0";
        switch (type) {
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
            case GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE:
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_DELETE://AI智能相册想删相册
                // BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE shares "201" with the two delete types listed
                // with it, so the action alone does not tell them apart; turnType2TaskType does.
                actionType = String.valueOf(ACTION_MOVE_TO_BIN);
                break;
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE:
                actionType = String.valueOf(ACTION_DELETE);
                break;
            case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE_EMPTY:
                // Unlike 201 and 202, this value has no named constant in the class.
                actionType = "203"; // 移入隐私区
                break;
            default:
                break;
        }
        return actionType;
    }

    public static String turnType2MoveType(int type) {
        // Unlisted types give null. NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE and NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE both map to "3".
        String moveType = null;
        // Only these four types get a move type; BATCH_CLOUD_MOVE and BATCH_CONS_CATALOG_MOVE,
        // which turnType2TaskType treats as moves, give null here.
        switch (type) {
            case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE:
                moveType = String.valueOf(3);
                break;
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_TO_CLOUD_MOVE:
                moveType = String.valueOf(2);
                break;
            case GlobalMessageType.NDMessage.BATCH_SAFE_BOX_MOVE:
                moveType = String.valueOf(1);
                break;
            case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
                moveType = String.valueOf(3);
                break;
            default:
                break;
        }
        return moveType;
    }
}
