/*
 * Records transfer tasks in a per-batch side table and, once a batch has no rows left in the
 * transfer list, reports the batch to the server as one event. doBakTaskAdded and doFileTaskAdded
 * turn TransNode and FileNode arrays into HiCloudSdkTransListCustModel rows and bulk insert them.
 * The batch-ID and transfer-ID delete methods remove rows and then call autoReportEvent.
 * autoReportEvent scans every stored batch ID, skips batches already in flight or marked
 * IGNORE_EVENT, and passes the rest to newEvent, which builds a NewEventReq and sends it. The
 * static curReportBatchIDs queue is shared between that scan and newEventCallback, which releases
 * the batch when the request finishes. Database work and sending are handed to
 * ThreadUtils.execute.
 */
package com.huawei.mcs.custom.trans;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.setting.data.newEvent.NewEventReq;
import com.huawei.mcs.cloud.setting.request.NewEvent;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.trans.base.CustTransUtil;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.FileNodeUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.base.db.model.HiCloudSdkTransListCustModel;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 功能：管理新增点播事件的类
 */
@Deprecated
public class TimeLineManager {
    public static final String TAG = "TimeLineManager";

    private static final int limitpage = 500;

    /**
     * Batch IDs that have an event request in flight. An ID is added just before newEvent and
     * removed in the callback, after the rows are deleted if the report succeeded. A later scan skips any ID still
     * listed here, so a batch is not reported twice.
     */
    private static BlockingQueue<String> curReportBatchIDs = new LinkedBlockingQueue<String>();

    /**
     * Caps how many <obj> entries newEvent writes into subObjects; objectNum still carries the
     * full row count of the batch.
     */
    private static final int MAX_REPORT_NUM = 10;

    /**
     * The synchronized modifier only guards scheduling the Runnable; the scan itself runs later,
     * so overlapping scans are serialized by the lock on curReportBatchIDs instead.
     */
    public synchronized static void autoReportEvent() {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                List<String> batchIDs = HiCloudSdkTransListCustDb
                        .queryAllBatchIDs(McsRuntime.getContext());
                if (batchIDs == null || batchIDs.isEmpty()) {
                    Logger.i(TAG, "transTask, autoReportEvent, no task in TransListCustDb");
                    return;
                }
                // Holding this lock across the whole loop makes the contains check and the later
                // offer one step for competing scans, so two scans cannot both send the same
                // batch.
                synchronized (curReportBatchIDs) {
                for (final String batchID : batchIDs) {
                    if (curReportBatchIDs.contains(batchID)) {
                        Logger.w(TAG, "transTask, autoReportEvent, batchID is reporting, batchID = "
                                + batchID);
                        continue;
                    }
                    //如果在传输表中还存在相同batch的文件，则认为上报未结束
                    if (HiCloudSdkTransListDb.queryBatchTaskNum(McsRuntime.getContext(), batchID) == 0) {
                        // Only the first row's reserver2 is checked, and doFileTaskAdded writes
                        // the same eventID into every row of a call. A batch marked IGNORE_EVENT
                        // is neither sent nor deleted, so it is skipped again on every later scan.
                        List<HiCloudSdkTransListCustModel> custModels = HiCloudSdkTransListCustDb
                                .queryByBatchID(McsRuntime.getContext(), batchID);
                        if (custModels != null && !custModels.isEmpty()) {
                            if ("IGNORE_EVENT".equals(custModels.get(0).reserver2)) {
                                continue;
                            }
                        }

                        // The ID is queued before sending so that newEventCallback finds it to
                        // remove; if offer fails the event is still sent, only without the
                        // in-flight guard.
                        if (!curReportBatchIDs.offer(batchID)) {
                            Logger.w(TAG,
                                    "transTask, autoReportEvent, curReportBatchIDs.offer failed, batchID = "
                                            + batchID);
                        }
                        newEvent(custModels);
                    }
                }
                }
            }
        });

    }
    
    /**
     * 新增点播事件的回调接口实现类
     */
    private static McsCallback newEventCallback = new McsCallback() {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
            // newEvent constructs NewEvent with the batch ID and this callback, and here invoker
            // is cast back to that batch ID.
            final String batchID = (String)invoker;
            // Only on success are the batch's rows deleted; any other event just releases the ID,
            // leaving the rows in place for the next scan to report again.
            if (event == McsEvent.success) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HiCloudSdkTransListCustDb.deleteByBatchID(McsRuntime.getContext(),
                                    batchID);
                        } finally {
                            // Removing in finally keeps the batch from staying blocked for every
                            // later scan if the delete throws.
                            curReportBatchIDs.remove(batchID);
                        }
                    }
                });
            } else {
                curReportBatchIDs.remove(batchID);
            }

            return 0;
        }
    };

    /**
     * Stores one row per backup TransNode that has a batchID, with autoFlag saved as 1 or 0.
     * Content name and type are left empty, so newEvent later sends empty fields for them. This
     * method does not start a report itself.
     */
    public static void doBakTaskAdded(final TransNode[] transNodeLst, final boolean autoFlag) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                Log.d(TAG, "doBakTaskAdded start time= " + start);
                if (transNodeLst != null && transNodeLst.length > 0) {
                    ArrayList<HiCloudSdkTransListCustModel> custModels = new ArrayList<HiCloudSdkTransListCustModel>(
                            transNodeLst.length);
                    for (TransNode transNode : transNodeLst) {
                        //没有batchID的任务不记录
                        if (transNode.batchID != null) {
                            HiCloudSdkTransListCustModel custModel = genBakCustModel(transNode);
                            custModel.autoFlag = autoFlag ? 1 : 0;
                            custModels.add(custModel);
                        }
                    }

                    // When no node has a batchID, an empty list still reaches bulkInsertOrUpdate.
                    HiCloudSdkTransListCustDb.bulkInsertOrUpdate(McsRuntime.getContext(),
                            custModels);
                }
                
                Log.d(TAG,
                        "doBakTaskAdded used time : "
                                + (System.currentTimeMillis() - start) + "ms");
                
            }
        });
    }

    private static HiCloudSdkTransListCustModel genBakCustModel(TransNode transNode) {
        HiCloudSdkTransListCustModel custModel = new HiCloudSdkTransListCustModel();
        custModel.transID = transNode.id;
        custModel.batchID = transNode.batchID;
        custModel.contentID = transNode.file.id;
        custModel.contentName = "";
        custModel.contentType = "";
        custModel.mode = TransBeanUtil.convertTransMode2Int(transNode.mode);
        custModel.type = TransBeanUtil.convertTransType2Int(transNode.type);
        custModel.space = "";
        return custModel;
    }

    /**
     * After the rows are removed, autoReportEvent rescans, so any batch now absent from the
     * transfer list is reported from whatever rows of it remain.
     */
    public static void doTasksDelete(final String[] transIDs) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
                    return;
                }
                Logger.d(TAG, "transfer deleteByTransIDs start:" + (transIDs == null ? 0 : transIDs.length));
                HiCloudSdkTransListCustDb
                        .deleteByTransIDs(McsRuntime.getContext(), transIDs);
                Logger.d(TAG, "transfer deleteByTransIDs start");
                autoReportEvent();
            }
        });

    }

    /**
     * batchIDs is one string passed unchanged to deleteByBatchIDs; a null or empty string returns
     * without deleting or rescanning.
     */
    public static void doTasksDelete(final String batchIDs) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(batchIDs)) {
                    return;
                }

                HiCloudSdkTransListCustDb
                        .deleteByBatchIDs(McsRuntime.getContext(), batchIDs);
                autoReportEvent();
            }
        });
    }

    /**
     * 清除指定类型的全部任务相关信息
     */
    public static void doTasksAllDelete(final int type) {
        // Unlike the other delete methods, this one does not call autoReportEvent afterwards.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListCustDb.deleteAllTrans(McsRuntime.getContext(), type);
            }
        });
    }

    /**
     * Delegates with a null eventID, so a row is kept only when its node has a batchID or extInfo
     * is non-empty.
     */
    public static void doFileTaskAdded(final FileNode[] files, final String space,
            final TransNode[] transNodeLst, final String extInfo) {
        doFileTaskAdded(files, space, transNodeLst, extInfo, null);
    }

    /**
     * files and transNodeLst are read by the same index, so files must be at least as long as
     * transNodeLst. A row is kept when its node has a batchID, or when extInfo or eventID is
     * non-empty; in the latter case the row can carry a null batchID.
     */
    public static void doFileTaskAdded(final FileNode[] files, final String space,
            final TransNode[] transNodeLst, final String extInfo, final String eventID) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (transNodeLst != null && transNodeLst.length > 0) {
                    ArrayList<HiCloudSdkTransListCustModel> custModels = new ArrayList<HiCloudSdkTransListCustModel>();
                    for (int i = 0; i < transNodeLst.length; i++) {
                        if (transNodeLst[i].batchID != null || !StringUtil.isNullOrEmpty(extInfo)
                                || !StringUtil.isNullOrEmpty(eventID)) {
                            HiCloudSdkTransListCustModel custModel = genFileCustModel(
                                    transNodeLst[i], files[i], space, extInfo, eventID);
                            custModels.add(custModel);
                        }
                    }

                    HiCloudSdkTransListCustDb.bulkInsertOrUpdate(McsRuntime.getContext(),
                            custModels);
                }
            }
        });
    }

    /**
     * reserver2 receives the eventID that autoReportEvent compares with IGNORE_EVENT. contentType
     * is the code from FileNodeUtil.covertFileType, stored as a string.
     */
    private static HiCloudSdkTransListCustModel genFileCustModel(TransNode transNode,
            FileNode fileNode, String space,
            String extInfo, String reserver2) {
        HiCloudSdkTransListCustModel custModel = new HiCloudSdkTransListCustModel();
        custModel.transID = transNode.id;
        custModel.batchID = transNode.batchID;
        custModel.contentID = fileNode.id;
        custModel.contentName = fileNode.name;
        custModel.contentType = String.valueOf(FileNodeUtil.covertFileType(fileNode.type));
        custModel.mode = TransBeanUtil.convertTransMode2Int(transNode.mode);
        custModel.type = TransBeanUtil.convertTransType2Int(transNode.type);
        custModel.space = space;
        custModel.extInfo = extInfo;
        custModel.reserver2 = reserver2;
        return custModel;
    }

    /**
     * Builds one request per batch. eventType, extInfo and space come from the first row only,
     * objectNum is the full row count, and subObjects holds at most MAX_REPORT_NUM entries: for 25
     * rows, objectNum is 25 and ten <obj> entries are appended.
     */
    private static void newEvent(List<HiCloudSdkTransListCustModel> custModels) {
        // 没有需要上报的点播
        if (custModels == null || custModels.isEmpty()) {
            return;
        }

        HiCloudSdkTransListCustModel custModel = custModels.get(0);
        Logger.d(TAG, "transTask, newEvent, custModel: " + "batchID ="
                + custModel.batchID + ", type = " + custModel.type);

        NewEvent request = new NewEvent(custModel.batchID,
                newEventCallback);
        NewEventReq req = new NewEventReq();
        req.account = McsConfig.get("user_account");
        req.eventType = CustTransUtil.getEventType(custModel);
        req.objectNum = custModels.size();
        req.extInfo = custModel.extInfo;
        req.space = custModel.space;

        StringBuilder sb = new StringBuilder();
        for (int i = 0, limit = Math.min(custModels.size(), MAX_REPORT_NUM); i < limit; i++) {
            HiCloudSdkTransListCustModel model = custModels.get(i);
            String objectName = model.contentName == null ? "" : model.contentName;
            String ownPhone = "1";
            String objectID = null;
            if (model.contentID == null) {
                objectID = "";
            } else {
                objectID = model.contentID;
            }

            // location is space, a slash and contentID, or empty when either is null; the empty
            // space written by genBakCustModel still yields a slash followed by the ID.
            String location = model.space == null || model.contentID == null ? "" : model.space
                    + "/" + model.contentID;
            String contentType = model.contentType == null ? "" : model.contentType;

            // Each entry holds six pipe-separated fields inside <obj> tags. The last field is the
            // current time formatted as yyyyMMddkkmmss, where kk is the 24-hour hour, and it is
            // read again for each entry rather than taken from the transfer.
            sb.append(String.format(
                    "<obj>%1$s|%2$s|%3$s|%4$s|%5$s|%6$s</obj>",
                    objectName,
                    ownPhone,
                    objectID,
                    location,
                    contentType,
                    String.valueOf(DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()))
                    ));

        }

        req.subObjects = sb.toString();

        request.input = req;
        // The batch stays in curReportBatchIDs until newEventCallback runs for this request.
        request.send();
    }

    
}
