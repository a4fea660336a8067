/*
 * Drives a cloud-recovery flow in three polling stages, each run on its own main-looper Handler so
 * every query and callback happens on the UI thread. scan repeatedly asks the ticket API about the
 * report task until a terminal error code arrives, then reports the client type. connect polls the
 * task list and builds up to six statistics items for the recover screen. recoverPolling then
 * polls the same task, along with per-media detail lists, and calls onRecover as each subtask
 * becomes ready and onFinish when everything is done. Callers must set the task id and let connect
 * succeed first, because recoverPolling returns at once unless isConnected is true. loadData
 * supplies locally loaded counts, which connect prefers over the server totals.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ReportManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.AppRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.ContactsRecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.SMSRecover;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudApiException;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.migrate.QueryTicketRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance keeps all polling state in fields. A new connect or recoverPolling call
 * therefore resets the state that the previous run was using.
 */
public class RecoverPollingManager {

    /**
     * All three handlers are bound to the main looper, so posted runnables and the state they
     * touch are only used on the UI thread. Keeping a separate handler per stage lets each stage's
     * runnable be removed without disturbing the others.
     */
    Handler scanHandler = new Handler(Looper.getMainLooper());
    private Handler connectHandler = new Handler(Looper.getMainLooper());
    private Handler recoverHandler = new Handler(Looper.getMainLooper());
    private ISyncRecover mISyncRecover;

    /**
     * One flag for each non-media subtask (contacts, message, app). recoverPolling resets them,
     * and each flag stops the same subtask from triggering onRecover twice in one run.
     */
    private boolean isContactDone = false;
    private boolean isSmsDone = false;
    private boolean isAppDone = false;
    /**
     * These three flags mean "nothing left to wait for". connect sets them true, clears one only
     * when the server lists that media subtask, and recoverPolling sets it true again once that
     * media is complete. A category the server never lists therefore never blocks the finish
     * check.
     */
    private boolean isImage = false;
    private boolean isVideo = false;
    private boolean isWeChat = false;
    private static String TAG = "RecoverPollingManager";
    /**
     * Subtask names are matched with contains, not equals. A name holding two of these keys would
     * match both branches in connect and in recoverPolling.
     */
    private final String TASK_CONTACT_NANE = "contacts";
    private final String TASK_APP_NANE = "app";
    private final String TASK_SMS_NANE = "message";
    private final String TASK_IMAGE_NAME = "photo";
    private final String TASK_VIDEO_NAME = "video";
    private final String TASK_WECHAT_NAME = "wechat";

    /**
     * The three detail operations are created in recoverPolling and queried from the main task
     * callback each time their subtask has a non-zero status.
     */
    private QryCloudChangDetailTaskOpr mQryCloudChangImageDetailTaskOpr;
    private QryCloudChangDetailTaskOpr mQryCloudChangVideoDetailTaskOpr;
    private QryCloudChangDetailTaskOpr mQryCloudChangWeChatDetailTaskOpr;
    /**
     * Each map is keyed by contentID and holds the item's path. It is checked before adding, so
     * items repeated across polls enter the matching list only once.
     */
    private Map<String, String> imageItemMap = new HashMap<>();
    private List<FileBase> imageList = new ArrayList<>();
    private Map<String, String> videoItemMap = new HashMap<>();
    private List<FileBase> videoList = new ArrayList<>();
    private Map<String, String> weChatItemMap = new HashMap<>();
    private ArrayList<FileNode> weChatList = new ArrayList<>();

    /**
     * conConfirm allows one extra wait in connect when the subtask list does not have exactly six
     * entries.
     */
    private int conConfirm = 0;
    /**
     * The totals start as the server's subTaskTotalNum. When a category completes, each total is
     * overwritten with the number of items actually collected.
     */
    private int imageTotal = 0;
    private int videoTotal = 0;
    private int weChatTotal = 0;

    /**
     * Each holds the last subTaskStatus seen for that media. Only the value 2 lets a detail
     * callback mark the category done.
     */
    private int imageStatus = 0;
    private int videoStatus = 0;
    private int weChatStatus = 0;


    /**
     * These values are filled asynchronously by loadData or the setters. connect uses each one in
     * place of the server figure only when it is greater than zero.
     */
    private int SmsCloudNum = 0;
    private int ConctactCloudNum = 0;
    private int appNum = 0;
    private long appSize = 0;
    /**
     * Passed to ISyncRecover.onError to tell a network failure, an authorization failure and a
     * cancelled task apart.
     */
    public static final int ERROR_NET_TYPE = 0;
    public static final int ERROR_AUTH_FAIL_TYPE = 1;
    public static final int ERROR_CANCEL_TYPE = 2;


    private static RecoverPollingManager singleton;
    /**
     * Empty until setTaskID is called. connect and recoverPolling send this value with every main
     * task query.
     */
    private String taskID = "";
    /**
     * Used as six fixed slots in the order contacts, message, app, photo, video, wechat, so the
     * display order never depends on the server's order.
     */
    private ArrayList<RecoverStatisticsItem> TaskList = new ArrayList<>();

    /**
     * Lazily creates the instance. The second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static RecoverPollingManager getInstance() {
        if (singleton == null) {
            synchronized (RecoverPollingManager.class) {
                if (singleton == null) {
                    singleton = new RecoverPollingManager();
                }
            }
        }
        return singleton;
    }


    /**
     * 每次成功的数量自增
     */
    private int index_compelte = 0;

    /**
     * Raises index_compelte, the count of recoveries the caller reports as finished.
     * recoverPolling compares it with index_suc, the count of onRecover calls already made, so the
     * next category is announced only after the caller has caught up.
     */
    public void Increment() {
        this.index_compelte++;
    }


    /**
     * 轮训query 找回任务
     */

    private QryCloudChangTaskOpr recoverQryCloudChangTaskOpr;
    /**
     * Kept in a field so the lambda's callbacks can post it again and stopScan or stopPolling can
     * remove it. Each scan call replaces it.
     */
    Runnable scanRunnable = null;


    /**
     * Resets the connect and media counters, turns off the sync-recover flag and starts a
     * ticket-query loop that posts itself again every 1.5 s until a terminal response arrives.
     */
    public void scan(Context context, String fileFormat, ISyncScan mSyncScan) {
        isConnected = false;
        imageTotal = 0;
        videoTotal = 0;
        weChatTotal = 0;
        imageStatus = 0;
        videoStatus = 0;
        weChatStatus = 0;
        conConfirm = 0;
        // connect turns this RecoverManager flag on later, and recoverPolling turns it off when it
        // finishes.
        RecoverManager.getInstance(context).setSyncRecover(false);
        // The report task id is read once here. A later change in ReportManager does not affect a
        // loop that is already running.
        String subTaskID = ReportManager.getInstance().getTaskId();
        LogUtil.i(TAG, "scan: " + subTaskID);
        scanRunnable = () -> {
            // Each run sends one asynchronous query. The next run is scheduled only from inside
            // the callback, so a single chain never overlaps its own requests.
            AuthApi.queryTicket(ConfigUtil.getPhoneNumber(context), McsConfig.get("user_token"), "android", subTaskID, fileFormat, new McloudCallback<QueryTicketRsp>() {
                @Override
                public void success(QueryTicketRsp queryTicketRsp) {
                    // A normal response means the ticket is not ready yet, so the loop polls
                    // again.
                    LogUtil.i("McloudCallback", "scanQryCloudChangTaskOpr: onSuccess==>" + queryTicketRsp.toString());
                    //没有返回需要轮训
                    scanHandler.postDelayed(scanRunnable, 1500);
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    // errorType 3 is handled as a weak network. Polling continues, and onFail gets
                    // the code every cycle that has one, so the caller can receive onFail many
                    // times.
                    if (error != null && 3 == error.errorType) {
                        LogUtil.e("McloudCallback", "scanQryCloudChangTaskOpr: onWeakNetError==>" + error.toString());
                        scanHandler.postDelayed(scanRunnable, 1500);
                        if (error.errorCode != null) {
                            mSyncScan.onFail(error.errorCode);
                        }
                    } else if (error != null) {
                        // Only errorType 1 is inspected further. Every other non-null type is
                        // simply retried.
                        Logger.e("McloudCallback", "scanQryCloudChangTaskOpr: onError==>");
                        //SUCC返回
                        String clientType = "android";
                        if (1 == error.errorType) {
                            // This code ends the scan successfully. The client type comes from the
                            // response body that McloudApiException wraps, because on this path
                            // the data arrives as an error.
                            if ("200050451".equals(error.errorCode)) {
                                if (throwable instanceof McloudApiException) {
                                    // Response.body() is checked with instanceof, so a body of any
                                    // other type keeps the default client type.
                                    Response<?> response = ((McloudApiException) throwable).response();
                                    if (response != null && response.body() instanceof QueryTicketRsp) {
                                        QueryTicketRsp queryTicketRsp = (QueryTicketRsp) response.body();
                                        if (queryTicketRsp != null && queryTicketRsp.extInfo != null) {
                                            clientType = queryTicketRsp.extInfo.clientType;

                                        }
                                        LogUtil.i("McloudCallback", "clientType =" + clientType);

                                    }
                                }
                                // The success branch never posts again. removeCallbacks also
                                // clears any run that is already queued.
                                mSyncScan.onSucc(clientType);
                                scanHandler.removeCallbacks(scanRunnable);
                            }else if ("200050450".equals(error.errorCode)){
                                // This code reports a failure and posts nothing, which also ends
                                // the loop.
                                mSyncScan.onFail(error.errorCode);
                            } else if ("9108".equals(error.errorCode) || "9107".equals(error.errorCode)) {
                                //取消或结束
                                scanHandler.removeCallbacks(scanRunnable);
                            } else {
                                // Any other errorType 1 code is retried after 1.5 s.
                                scanHandler.postDelayed(scanRunnable, 1500);
                            }
                        } else {
                            scanHandler.postDelayed(scanRunnable, 1500);
                        }
                    } else {
                        // A callback with a null error is retried as well.
                        scanHandler.postDelayed(scanRunnable, 1500);
                    }


                }
            });


        };
        // The first query runs as soon as the main looper is free rather than after a delay.
        scanHandler.post(scanRunnable);
    }

    /**
     * Removes only the pending scan run. The null checks cover a call made before scan has ever
     * run.
     */
    public void stopScan() {
        if (scanHandler != null && scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }
    }


    /**
     * 备份任务 query 轮询
     */
    private Runnable connectRunnable = null;
    /**
     * Rebuilt on each connect, so its callback always refers to the listener passed to that call.
     */
    private QryCloudChangTaskOpr conQryCloudChangTaskOpr;


    /**
     * Set true only when connect has published the statistics list, or through setConnected.
     * recoverPolling refuses to start while it is false.
     */
    private boolean isConnected = false;

    /**
     * Resets every per-run collection, then polls the task every 1.2 to 2 s until the server
     * reports it active with subtasks. At that point it publishes the statistics items and calls
     * onConnected.
     */
    public void connect(Context context, ISyncConnect mSyncConnect) {
        LogUtil.i(TAG, "connect: " + taskID);
        // Cleared here and refilled with six nulls on the first usable response, so slots left
        // over from an earlier connect never show.
        TaskList.clear();

        RecoverManager.getInstance(context).setSyncRecover(false);
        isConnected = false;
        // All media are treated as absent until a response lists them. Their subtask branches
        // below clear these flags.
        isImage = true;
        isVideo = true;
        isWeChat = true;
        imageTotal = 0;
        videoTotal = 0;
        conConfirm = 0;
        imageStatus = 0;
        videoStatus = 0;
        weChatStatus = 0;
        // The same list objects are returned by the getters, so callers holding them see them
        // emptied here.
        videoItemMap.clear();
        imageItemMap.clear();
        weChatItemMap.clear();
        imageList.clear();
        videoList.clear();
        weChatList.clear();
        RecoverManager.getInstance(context).setSyncRecover(true);
        // The lambda reads conQryCloudChangTaskOpr when it runs, not when it is built. The field
        // is assigned on the next statement, before the first post at the end of connect.
        connectRunnable = () -> conQryCloudChangTaskOpr.query(taskID);
        conQryCloudChangTaskOpr = new QryCloudChangTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object o) {
                // Errors keep polling every 2 s and call onFail on every failure, so the listener
                // may see several failures before it connects.
                LogUtil.e(TAG, "conQryCloudChangTaskOpr: onError==>" + o.toString());
                connectHandler.postDelayed(connectRunnable, 2000);
                mSyncConnect.onFail();
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.i(TAG, "conQryCloudChangTaskOpr: onSuccess==>" + o.toString());
                // If the result is not a QryCloudChangTask, nothing is posted again and connect
                // stops polling without a callback.
                if (o instanceof QryCloudChangTask) {
                    QryCloudChangTask qryCloudChangTask = (QryCloudChangTask) o;
                    QryCloudChangTaskRsp qryCloudChangTaskRsp = qryCloudChangTask.output;
                    if (qryCloudChangTaskRsp != null && qryCloudChangTaskRsp.qryCloudChangTask != null) {
                        LogUtil.i(TAG, "qryCloudChangTaskRsp.taskStatus = " + qryCloudChangTaskRsp.qryCloudChangTask.taskStatus);
                        // Status 3 ends connect through onCancel, with no further query.
                        if (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 3) {
                            isConnected = false;
                            mSyncConnect.onCancel();
                        } else if (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 1 || qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 2) {
                            if (qryCloudChangTaskRsp.qryCloudChangTask.subTaskList != null) {
                                LogUtil.i(TAG, "conQryCloudChangTaskOpr: subTaskLists lenght==>" + qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size());
                                // The null placeholders make TaskList.set work for all six
                                // indexes. The size check keeps slots filled during this connect
                                // from being wiped.
                                if (TaskList.size() == 0) {
                                    for (int i = 0; i < 6; i++) {
                                        TaskList.add(null);
                                    }
                                }

                                // Gives the server one chance to report all six subtasks. Example:
                                // a first response with 4 subtasks raises conConfirm from 0 to 1
                                // and retries in 1.2 s; if the second still has 4, the list is
                                // built from those 4. A response with 6 subtasks is built at once.
                                if (qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size() != 6 && conConfirm < 1) {
                                    conConfirm++;
                                    connectHandler.postDelayed(connectRunnable, 1200);
                                } else {
                                    // Each subtask is placed in the slot matching its name key, so
                                    // the order of the server's list does not matter.
                                    for (SubTask subTask : qryCloudChangTaskRsp.qryCloudChangTask.subTaskList) {
                                        if (subTask.subTaskName.contains(TASK_CONTACT_NANE)) {
                                            RecoverStatisticsItem recoverStatisticsItem = new RecoverStatisticsItem();
                                            recoverStatisticsItem.type = 1;
                                            recoverStatisticsItem.name = "联系人";
                                            recoverStatisticsItem.dirSize = subTask.subTaskCapacity;
                                            recoverStatisticsItem.expandAble = false;
                                            recoverStatisticsItem.isSelected = true;
                                            // The cloud contact count from loadData wins when it
                                            // is positive. Example: ConctactCloudNum 0 with a
                                            // server total of 120 gives 120, while
                                            // ConctactCloudNum 118 gives 118.
                                            recoverStatisticsItem.totol = ConctactCloudNum > 0 ? ConctactCloudNum : subTask.subTaskTotalNum;
                                            TaskList.set(0, recoverStatisticsItem);

                                        }
                                        if (subTask.subTaskName.contains(TASK_SMS_NANE)) {
                                            RecoverStatisticsItem recoverStatisticsItem = new RecoverStatisticsItem();
                                            recoverStatisticsItem.type = 2;
                                            recoverStatisticsItem.name = "短信";
                                            recoverStatisticsItem.dirSize = subTask.subTaskCapacity;
                                            recoverStatisticsItem.isSelected = true;
                                            recoverStatisticsItem.expandAble = false;
                                            recoverStatisticsItem.totol = SmsCloudNum > 0 ? SmsCloudNum : subTask.subTaskTotalNum;
                                            TaskList.set(1, recoverStatisticsItem);
                                        }
                                        if (subTask.subTaskName.contains(TASK_APP_NANE)) {
                                            RecoverStatisticsItem recoverStatisticsItem = new RecoverStatisticsItem();
                                            recoverStatisticsItem.type = 3;
                                            recoverStatisticsItem.name = "应用";
                                            // For app, both size and count fall back to the server
                                            // figures only when loadData left them at zero.
                                            recoverStatisticsItem.dirSize = appSize > 0 ? appSize : subTask.subTaskCapacity;
                                            recoverStatisticsItem.isSelected = true;
                                            recoverStatisticsItem.expandAble = false;
                                            recoverStatisticsItem.totol = appNum > 0 ? appNum : subTask.subTaskTotalNum;
                                            TaskList.set(2, recoverStatisticsItem);
                                        }
                                        if (subTask.subTaskName.contains(TASK_IMAGE_NAME)) {
                                            RecoverStatisticsItem recoverStatisticsItem = new RecoverStatisticsItem();
                                            recoverStatisticsItem.type = 4;
                                            recoverStatisticsItem.name = "图片";
                                            recoverStatisticsItem.dirSize = subTask.subTaskCapacity;
                                            recoverStatisticsItem.isSelected = true;
                                            recoverStatisticsItem.expandAble = true;
                                            recoverStatisticsItem.totol = subTask.subTaskTotalNum;
                                            // Recording the total and clearing isImage makes
                                            // recoverPolling query photo details and wait for them
                                            // before it can finish.
                                            imageTotal = subTask.subTaskTotalNum;
                                            isImage = false;
                                            TaskList.set(3, recoverStatisticsItem);

                                        }
                                        if (subTask.subTaskName.contains(TASK_VIDEO_NAME)) {
                                            RecoverStatisticsItem recoverStatisticsItem = new RecoverStatisticsItem();
                                            recoverStatisticsItem.type = 5;
                                            recoverStatisticsItem.name = "视频";
                                            recoverStatisticsItem.isSelected = true;
                                            recoverStatisticsItem.dirSize = subTask.subTaskCapacity;
                                            recoverStatisticsItem.expandAble = true;
                                            recoverStatisticsItem.totol = subTask.subTaskTotalNum;
                                            // As for photo, clearing isVideo makes the video
                                            // subtask a condition of finishing.
                                            videoTotal = subTask.subTaskTotalNum;
                                            isVideo = false;
                                            TaskList.set(4, recoverStatisticsItem);
                                        }
                                        if (subTask.subTaskName.contains(TASK_WECHAT_NAME)) {
                                            RecoverStatisticsItem recoverStatisticsItem = new RecoverStatisticsItem();
                                            recoverStatisticsItem.type = 6;
                                            recoverStatisticsItem.name = "微信文件";
                                            recoverStatisticsItem.isSelected = true;
                                            recoverStatisticsItem.dirSize = subTask.subTaskCapacity;
                                            recoverStatisticsItem.expandAble = true;
                                            recoverStatisticsItem.totol = subTask.subTaskTotalNum;
                                            // As for photo, clearing isWeChat makes this subtask a
                                            // condition of finishing, and its total bounds the
                                            // completion check in its detail callback.
                                            weChatTotal = subTask.subTaskTotalNum;
                                            isWeChat = false;
                                            TaskList.set(5, recoverStatisticsItem);
                                        }
                                    }
                                    //请空空item
                                    ArrayList<RecoverStatisticsItem> TmpTaskList = new ArrayList<>();
                                    // Drops unused slots while keeping the fixed order. Example: a
                                    // task with only contacts and photo yields two items, contacts
                                    // first and photo second.
                                    for (RecoverStatisticsItem recoverStatisticsItem : TaskList) {
                                        if (recoverStatisticsItem != null) {
                                            TmpTaskList.add(recoverStatisticsItem);
                                            LogUtil.i(TAG, "conQryCloudChangTaskOpr: TmpTaskList==>" + recoverStatisticsItem.type);
                                        }
                                    }
                                    // Publishes the items through RecoverDataCache, where other
                                    // code reads them.
                                    RecoverDataCache.get().setRecoverStatisticsItemList(TmpTaskList);
                                    // Marks the stage connected before onConnected, so a listener
                                    // that calls recoverPolling from onConnected passes its gate.
                                    isConnected = true;
                                    connectHandler.removeCallbacks(connectRunnable);
                                    mSyncConnect.onConnected();
                                }
                            } else {
                                // Status is valid but there is no subtask list yet, so polling
                                // continues every 2 s.
                                connectHandler.postDelayed(connectRunnable, 2000);
                            }
                        } else {
                            connectHandler.postDelayed(connectRunnable, 1500);
                        }
                    } else {
                        // A missing output or task body is retried after 2 s.
                        connectHandler.postDelayed(connectRunnable, 2000);
                    }
                }
            }

            @Override
            public void onWeakNetError(Object o) {
                // Handled the same way as onError: the loop keeps running and onFail is called
                // each time.
                LogUtil.e(TAG, "conQryCloudChangTaskOpr: onWeakNetError==>" + o.toString());
                connectHandler.postDelayed(connectRunnable, 2000);
                mSyncConnect.onFail();
            }
        });
        // Starts the loop. Only stopCon, stopPolling or one of the terminal branches above ends
        // it.
        connectHandler.post(connectRunnable);
    }

    /**
     * Removes the pending connect run. The null checks cover a call made before connect has ever
     * run.
     */
    public void stopCon() {
        if (connectHandler != null && connectRunnable != null) {
            connectHandler.removeCallbacks(connectRunnable);
        }
    }


    public boolean isConnected() {
        return isConnected;
    }


    /**
     * This getter and the setters below expose the counts that loadData or other callers supply.
     * connect reads them only at the moment it builds the list.
     */
    public int getAppNum() {
        return appNum;
    }

    public void setAppNum(int appNum) {
        this.appNum = appNum;
    }

    /**
     * A positive appSize replaces the server capacity for the app item when connect next builds
     * the list.
     */
    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public int getConctactCloudNum() {
        return ConctactCloudNum;
    }

    /**
     * Only a value above zero overrides the server's contact total in connect.
     */
    public void setConctactCloudNum(int conctactCloudNum) {
        ConctactCloudNum = conctactCloudNum;
    }

    public int getSmsCloudNum() {
        return SmsCloudNum;
    }

    /**
     * Only a value above zero overrides the server's message total in connect.
     */
    public void setSmsCloudNum(int smsCloudNum) {
        SmsCloudNum = smsCloudNum;
    }

    /**
     * Stored so each callback can post it again and stopPolling can remove it.
     */
    private Runnable recoverRunnable = null;

    /**
     * 轮训query 找回任务
     *
     * @param context
     * @param mISyncRecover
     */
    public void recoverPolling(Context context, ISyncRecover mISyncRecover) {
        LogUtil.i(TAG, "recoverPolling: " + taskID);
        // Does nothing until connect has succeeded or setConnected(true) was called, because the
        // media flags and totals come from connect.
        if (!isConnected) {
            return;
        }
        // Callbacks read the listener from this field, so a later call also redirects the
        // callbacks of queries already in flight.
        this.mISyncRecover = mISyncRecover;
        // Both counters are reset, so any Increment calls made before this point are forgotten.
        index_compelte = 0;
        index_suc = 0;
        isContactDone = false;
        isSmsDone = false;
        isAppDone = false;
        recoverRunnable = () -> recoverQryCloudChangTaskOpr.query(taskID);
        // All four operations are created before the first post at the end of this method, so the
        // detail operations exist when the first main response uses them.
        recoverQryCloudChangTaskOpr = new QryCloudChangTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object o) {
                LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onError==>" + o.toString());
                // Network errors do not end the loop. It retries every 2 s and reports
                // ERROR_NET_TYPE each time.
                recoverHandler.postDelayed(recoverRunnable, 2000);
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.i(TAG, "recoverQryCloudChangTaskOpr: onSuccess");
                if (o instanceof QryCloudChangTask) {
                    QryCloudChangTask qryCloudChangTask = (QryCloudChangTask) o;
                    QryCloudChangTaskRsp qryCloudChangTaskRsp = qryCloudChangTask.output;
                    if (qryCloudChangTaskRsp == null) {
                        recoverHandler.postDelayed(recoverRunnable, 2000);
                        return;
                    }
                    // An authorization failure, shown by this result code or by a description
                    // containing the quoted text, stops polling: nothing is posted again.
                    if (qryCloudChangTaskRsp.result != null && ("1909011501".equals(qryCloudChangTaskRsp.result.resultCode) || (qryCloudChangTaskRsp.result.resultDesc != null && qryCloudChangTaskRsp.result.resultDesc.contains("Authorization Failed")))) {
                        RecoverPollingManager.this.mISyncRecover.onError(ERROR_AUTH_FAIL_TYPE);
                        return;
                    }
                    // A response without a task body is retried after 2 s.
                    if (qryCloudChangTaskRsp.qryCloudChangTask == null) {
                        recoverHandler.postDelayed(recoverRunnable, 2000);
                        return;
                    }

                    // A cancelled task stops polling with ERROR_CANCEL_TYPE and posts nothing
                    // more.
                    if (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 3) {
                        //已取消
                        RecoverPollingManager.this.mISyncRecover.onError(ERROR_CANCEL_TYPE);
                        return;
                    }

                    if (qryCloudChangTaskRsp.qryCloudChangTask.subTaskList != null) {
                        LogUtil.i(TAG, "recoverQryCloudChangTaskOpr: tasklist length==> " + qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size());
                        //开启子任务状态轮询
                        for (SubTask subTask : qryCloudChangTaskRsp.qryCloudChangTask.subTaskList) {
                            if (subTask.subTaskName.contains(TASK_CONTACT_NANE) && isContactDone == false) {
                                if (index_suc == index_compelte) {
                                    if (subTask.subTaskStatus == 2) {
                                        index_suc++;
                                        RecoverPollingManager.this.mISyncRecover.onRecover();
                                        LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>TASK_CONTACT_NANE");
                                        isContactDone = true;
                                    }
                                }

                            }
                            if (subTask.subTaskName.contains(TASK_SMS_NANE) && isSmsDone == false) {
                                if (index_suc == index_compelte) {
                                    if (subTask.subTaskStatus == 2) {
                                        index_suc++;
                                        RecoverPollingManager.this.mISyncRecover.onRecover();
                                        LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>" + "TASK_SMS_NANE");
                                        isSmsDone = true;
                                    }
                                }
                            }
                            if (subTask.subTaskName.contains(TASK_APP_NANE) && isAppDone == false) {
                                if (index_suc == index_compelte) {
                                    if (subTask.subTaskStatus == 2) {
                                        index_suc++;
                                        RecoverPollingManager.this.mISyncRecover.onRecover();
                                        LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>" + "TASK_APP_NANE");
                                        isAppDone = true;
                                    }
                                }
                            }
                            // For a listed media subtask with a non-zero status, every poll asks
                            // for its details again until its flag turns true. The total is
                            // refreshed from the same subtask. The detail query uses the taskID
                            // from the response rather than the field.
                            if (subTask.subTaskName.contains(TASK_IMAGE_NAME) && isImage == false) {
                                imageStatus = subTask.subTaskStatus;
                                if (subTask.subTaskStatus != 0) {
                                    //继续查询
                                    mQryCloudChangImageDetailTaskOpr.query(qryCloudChangTaskRsp.qryCloudChangTask.taskID, subTask.subTaskObjectID);
                                    imageTotal = subTask.subTaskTotalNum;
                                }

                            }
                            // Video follows the same pattern as photo. Whether it can complete is
                            // decided in its detail callback, which also waits for photo.
                            if (subTask.subTaskName.contains(TASK_VIDEO_NAME) && isVideo == false) {
                                videoStatus = subTask.subTaskStatus;
                                if (subTask.subTaskStatus != 0) {
                                    //继续查询
                                    mQryCloudChangVideoDetailTaskOpr.query(qryCloudChangTaskRsp.qryCloudChangTask.taskID, subTask.subTaskObjectID);
                                    videoTotal = subTask.subTaskTotalNum;
                                }
                            }
                            // This third media subtask is handled like photo. Its detail callback
                            // waits for both photo and video.
                            if (subTask.subTaskName.contains(TASK_WECHAT_NAME) && isWeChat == false) {
                                weChatStatus = subTask.subTaskStatus;
                                if (subTask.subTaskStatus != 0) {
                                    //继续查询
                                    mQryCloudChangWeChatDetailTaskOpr.query(qryCloudChangTaskRsp.qryCloudChangTask.taskID, subTask.subTaskObjectID);
                                    weChatTotal = subTask.subTaskTotalNum;
                                }
                            }
                        }
                    }
                    LogUtil.e(TAG, "imageList size==>" + imageList.size());
                    LogUtil.e(TAG, "videoList size==>" + videoList.size());
                    LogUtil.e(TAG, "weChatList size==>" + weChatList.size());

                    LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>index_compelte " + index_compelte);
                    LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>index_suc " + index_suc);

                    // Finishes when the caller has reported at least as many completions as there
                    // are subtasks, or when the task status is 2, the caller has caught up with
                    // every announcement and all three media flags are true. Example: 6 subtasks
                    // with index_compelte at 6 finish through the first test. Status 2 with both
                    // counters at 3 and no media listed finishes through the second.
                    if ((qryCloudChangTaskRsp.qryCloudChangTask.subTaskList != null && index_compelte >= qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size()) || (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 2 && index_compelte >= index_suc && isImage && isVideo && isWeChat)) {
                        recoverHandler.removeCallbacks(recoverRunnable);
                        // Clears the sync-recover flag that connect set, before the listener hears
                        // onFinish.
                        RecoverManager.getInstance(context).setSyncRecover(false);
                        RecoverPollingManager.this.mISyncRecover.onFinish();
                    } else {
                        // Otherwise the next main query, which also refreshes the media details,
                        // runs in 2 s.
                        recoverHandler.postDelayed(recoverRunnable, 2000);
                    }


                }
            }

            @Override
            public void onWeakNetError(Object o) {
                LogUtil.e(TAG, "recoverQryCloudChangTaskOpr: onWeakNetError==>" + o.toString());
                recoverHandler.postDelayed(recoverRunnable, 2000);
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }
        });


        // Detail errors only report ERROR_NET_TYPE and post nothing. The retry comes from the main
        // loop, which queries details again while isImage is false.
        mQryCloudChangImageDetailTaskOpr = new QryCloudChangDetailTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object o) {
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: onSuccess==>" + o.toString());
                if (o instanceof QryCloudChangDetailTask) {
                    QryCloudChangDetailTask qryCloudChangDetailTask = (QryCloudChangDetailTask) o;
                    QryCloudChangDetailTaskRsp qryCloudChangDetailTaskRsp = qryCloudChangDetailTask.output;
                    if (qryCloudChangDetailTaskRsp == null) {
                        return;
                    }
                    if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail == null) {
                        return;
                    }
                    if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList != null) {

                        // The size before merging lets the completion test below spot a poll that
                        // added nothing new.
                        int size = imageList.size();
                        for (ContentDetail contentDetail : qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList) {
                            // An id seen in an earlier poll is skipped, so the list grows only by
                            // new items.
                            if (imageItemMap.containsKey(contentDetail.contentID)) {

                            } else {
                                imageItemMap.put(contentDetail.contentID, contentDetail.path);
                                FileBase contentInfo = new FileBase();
                                contentInfo.setId(contentDetail.contentID);
                                // Example: contentName "dir/sub/pic.jpg" at time 1700 gives
                                // "1700_pic.jpg". The prefix keeps equal file names in different
                                // folders from colliding.
                                String contentName = System.currentTimeMillis() + "_" + lastPathSegment(contentDetail.contentName);
                                contentInfo.setName(contentName);
                                // A null or non-numeric contentSize throws NumberFormatException
                                // here. It is caught and logged, leaving the size unset.
                                try {
                                    contentInfo.setSize(Long.parseLong(contentDetail.contentSize));
                                } catch (NumberFormatException e) {
                                    LogUtil.i(TAG, "size error");
                                }
                                contentInfo.setDigest(contentDetail.digest);
                                imageList.add(contentInfo);
                                LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: imageList==>" + contentDetail.contentID);
                            }
                        }
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: image listsize==>" + size);
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: imageList size==>" + imageList.size());
                        // Photo counts as complete once a poll adds no new ids to a non-empty list
                        // that is within the server total, the caller has caught up, and the
                        // subtask status is 2. Example: with imageTotal 50, a poll taking the list
                        // from 0 to 50 is not enough; the next poll, which adds nothing, completes
                        // it. Completion therefore always needs one extra detail poll.
                        if (size != 0 && size == imageList.size() && size <= imageTotal) {
                            if (index_compelte >= index_suc) {
                                if (imageStatus == 2) {
                                    // The total becomes the number actually collected, which
                                    // getImageTotal then returns.
                                    imageTotal = imageList.size();
                                    isImage = true;
                                    index_suc++;
                                    //成功回调
                                    RecoverPollingManager.this.mISyncRecover.onRecover();
                                }
                            }
                        }
                    } else {
                        // With no id list, the category completes with nothing collected, provided
                        // the caller has caught up and the status is 2.
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: imageList fail");
                        if (index_compelte >= index_suc && imageStatus == 2) {
                            isImage = true;
                            index_suc++;
                            //成功回调
                            RecoverPollingManager.this.mISyncRecover.onRecover();
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object o) {
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }
        });


        mQryCloudChangVideoDetailTaskOpr = new QryCloudChangDetailTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object o) {
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: onSuccess==>" + o.toString());
                if (o instanceof QryCloudChangDetailTask) {
                    QryCloudChangDetailTask qryCloudChangDetailTask = (QryCloudChangDetailTask) o;
                    QryCloudChangDetailTaskRsp qryCloudChangDetailTaskRsp = qryCloudChangDetailTask.output;
                    if (qryCloudChangDetailTaskRsp == null) {
                        return;
                    }
                    if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail == null) {
                        return;
                    }
                    // Taken before the null check here, but used only when an id list is present.
                    int size = videoList.size();
                    if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList != null) {

                        for (ContentDetail contentDetail : qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList) {
                            if (!videoItemMap.containsKey(contentDetail.contentID)) {
                                videoItemMap.put(contentDetail.contentID, contentDetail.path);
                                FileBase contentInfo = new FileBase();
                                contentInfo.setId(contentDetail.contentID);
                                String contentName = System.currentTimeMillis() + "_" + lastPathSegment(contentDetail.contentName);
                                contentInfo.setName(contentName);
                                try {
                                    contentInfo.setSize(Long.parseLong(contentDetail.contentSize));
                                } catch (NumberFormatException e) {
                                    LogUtil.i(TAG, "size error");
                                }
                                contentInfo.setDigest(contentDetail.digest);
                                videoList.add(contentInfo);
                                LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: videoList id==>" + contentDetail.contentID);
                            }
                        }
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: video List ==>" + size);
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: videoList size==>" + videoList.size());
                        if (size != 0 && size == videoList.size() && size <= videoTotal) {
                            // Video can complete only after photo has, which keeps the
                            // announcement order photo, then video.
                            if (isImage && index_compelte >= index_suc) {
                                if (videoStatus == 2) {
                                    videoTotal = videoList.size();
                                    index_suc++;
                                    isVideo = true;
                                    //成功回调
                                    RecoverPollingManager.this.mISyncRecover.onRecover();
                                }
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: videoList fail");
                        // With no id list, video completes empty under the same gates, including
                        // photo being done.
                        if (isImage && index_compelte >= index_suc && videoStatus == 2) {
                            index_suc++;
                            isVideo = true;
                            //成功回调
                            RecoverPollingManager.this.mISyncRecover.onRecover();
                        }

                    }
                }
            }

            @Override
            public void onWeakNetError(Object o) {
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }
        });

        mQryCloudChangWeChatDetailTaskOpr = new QryCloudChangDetailTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object o) {
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: onSuccess==>" + o.toString());
                if (o instanceof QryCloudChangDetailTask) {
                    QryCloudChangDetailTask qryCloudChangDetailTask = (QryCloudChangDetailTask) o;
                    QryCloudChangDetailTaskRsp qryCloudChangDetailTaskRsp = qryCloudChangDetailTask.output;
                    if (qryCloudChangDetailTaskRsp == null) {
                        return;
                    }
                    if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail == null) {
                        return;
                    }
                    int size = weChatList.size();
                    if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList != null) {

                        for (ContentDetail contentDetail : qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList) {
                            if (!weChatItemMap.containsKey(contentDetail.contentID)) {
                                weChatItemMap.put(contentDetail.contentID, contentDetail.path);
                                // This category is stored as FileNode objects carrying a computed
                                // local path, unlike photo and video, which store FileBase objects
                                // without one.
                                FileNode contentInfo = new FileNode();
                                contentInfo.id = contentDetail.contentID;
                                String removePath = System.currentTimeMillis() + "_" + lastPathSegment(contentDetail.contentName);
                                // Items whose path contains "photo" or "video" go to the
                                // RecoverDataCache download folder; all others go to a fixed
                                // folder on external storage. Example: a path containing "video"
                                // with file "a.mp4" at time 1700 gives the download folder plus
                                // "1700_a.mp4".
                                if (contentDetail.path.contains("photo") || contentDetail.path.contains("video")) {
                                    String localPath = RecoverDataCache.get().getDownloadPath(context) + File.separator + removePath;
                                    contentInfo.localPath = localPath;
                                } else {
                                    String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "M_cloud/download/recover/WeChat" + File.separator + removePath;
                                    contentInfo.localPath = localPath;
                                }
                                contentInfo.digest = contentDetail.digest;
                                // Catches any Exception, not only number-format ones, so a bad
                                // size never stops the merge.
                                try {
                                    contentInfo.size = Long.parseLong(contentDetail.contentSize);
                                } catch (Exception e) {
                                    LogUtil.i(TAG, "size error");
                                }
                                weChatList.add(contentInfo);
                                LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: weChatList id==>" + contentDetail.contentID);
                            }
                        }
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: weChat List==>" + size);
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: weChatList size==>" + weChatList.size());
                        // The same no-new-items test as photo, but it also waits for both photo
                        // and video to be done, so this category is always announced last of the
                        // three.
                        if (size != 0 && size == weChatList.size() && size <= weChatTotal) {
                            if (isImage && isVideo && index_compelte >= index_suc) {
                                if (weChatStatus == 2) {
                                    weChatTotal = weChatList.size();
                                    index_suc++;
                                    isWeChat = true;
                                    //成功回调
                                    RecoverPollingManager.this.mISyncRecover.onRecover();
                                }

                            }

                        }
                    } else {
                        LogUtil.i(TAG, "QryCloudChangDetailTaskOpr: weChat List fail");
                        // With no id list, completion again waits for photo and video, the
                        // caller's progress and status 2.
                        if (isImage && isVideo && index_compelte >= index_suc && weChatStatus == 2) {
                            index_suc++;
                            isWeChat = true;
                            RecoverPollingManager.this.mISyncRecover.onRecover();
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object o) {
                RecoverPollingManager.this.mISyncRecover.onError(ERROR_NET_TYPE);
            }
        });
        recoverHandler.post(recoverRunnable);
    }

    private int index_suc = 0;

    /**
     * Keeps the text after the last '/' or '\' so either separator style works. Examples:
     * "a\b/c.mp4" gives "c.mp4", "c.mp4" stays as it is, and "dir/" gives an empty string. A null
     * name returns null, which the callers' concatenation turns into the text "null".
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return index >= 0 ? name.substring(index + 1) : name;
    }

    /**
     * Returns the live list that the detail callbacks keep adding to and connect clears. It is not
     * a copy.
     */
    public ArrayList<FileNode> getWeChatList() {
        return weChatList;
    }

    public String getTaskID() {
        return taskID;
    }

    /**
     * Must be set before connect and recoverPolling, which send this id with every query.
     */
    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    /**
     * Lets a caller open or close the recoverPolling gate without running connect.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * Returns the live list of collected photo items, which is emptied by the next connect.
     */
    public List<FileBase> getImageListIds() {
        return imageList;
    }

    public List<FileBase> getVideoListIds() {
        return videoList;
    }

    /**
     * During polling this is the server's total; once photo completes it is the number of items
     * collected.
     */
    public int getImageTotal() {
        return imageTotal;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    /**
     * Cancels whatever run is pending in all three stages. Detail queries have no runnable of
     * their own and end when the recover loop stops asking for them.
     */
    public void stopPolling() {
        if (scanHandler != null & scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }
        if (connectHandler != null && connectRunnable != null) {
            connectHandler.removeCallbacks(connectRunnable);
        }
        if (recoverHandler != null && recoverRunnable != null) {
            recoverHandler.removeCallbacks(recoverRunnable);
        }
    }

    /**
     * Resets the local counts and starts three asynchronous loads whose callbacks fill them in
     * later. connect reads them only while building its list, so values that arrive after that
     * have no effect until the next connect. The context must be an Activity, because it is cast
     * for the message load.
     */
    public void loadData(Context context) {

        ConctactCloudNum = 0;
        SmsCloudNum = 0;
        appNum = 0;
        appSize = 0;
        conConfirm = 0;
        new ContactsRecoverManager(context).loadContactsData(new ContactsRecoverManager.ContactRecoverNumCallBack() {
            @Override
            public void getContactCloudNum(int cloudNum, long cloudSize) {
                // Only the cloud contact count is kept; the size and the local counts are ignored.
                ConctactCloudNum = cloudNum;
            }

            @Override
            public void getContactLocalNum(int localNum, long localSize) {

            }
        });
        SMSRecover.getInstance().LoadCloudSMS((Activity) context, new SMSRecover.LoadSmsCallback() {
            @Override
            public void onCouldCount(int count) {
                // Becomes the message item's total in connect when the count is above zero.
                SmsCloudNum = count;
            }
        });
        AppRecover.getInstance().loadApp(new AppRecover.LoadAppCallback() {
            @Override
            public void onLoadSuccess(int appCount, long appSize1) {
                // Both the count and the size are stored, so connect can override both app
                // figures.
                appNum = appCount;
                appSize = appSize1;
            }

            @Override
            public void onLoadFailure(String s) {

            }
        });

    }
}
