/*
 * Runs the recycle bin screen. User actions arrive from RecycleBinViewController through the
 * ViewCallback methods and are passed to RecycleBinDataManager, which starts list queries and
 * batch tasks. Results come back as handler messages in handleStateMessage. That method updates
 * the items list and drives the controller's dialogs, toasts and list view. Some failure messages
 * are translated into other message codes and sent back into the same handler. items holds every
 * page loaded so far, and the isRefresh and isSilentRefresh flags decide how each list response is
 * shown.
 */
package com.chinamobile.mcloud.client.ui.setting.recyclebin;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.recyclebin.RecycleBinData;
import com.chinamobile.mcloud.client.logic.recyclebin.VirDirInfoItemModel;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.SpaceLowNewDialogActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.cmcc.aoe.util.Log;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RecycleBinActivity extends BasicActivity implements RecycleBinViewController.ViewCallback {
    public NBSTraceUnit _nbs_trace;

    private RecycleBinViewController controller;

    /**
     * Holds every page loaded so far, in load order. It is emptied on a first-page response and on
     * one-key empty, and is handed to controller.updateView.
     */
    private List<VirDirInfoItemModel> items;

    /**
     * True when the latest list request asked for the first page. It starts true so the load in
     * onCreate counts as a refresh. onLoadMoreData clears it and onRefreshData sets it again.
     */
    private boolean isRefresh = true;

    /**
     * Set by handleOperatorSuccess just before a reload. handleSilentRefresh clears it after the
     * next list response, whether that response succeeds or fails.
     */
    private boolean isSilentRefresh = false;

    /**
     * Read from local config under "phone_number", with an empty string when absent, and passed to
     * the data manager for every request.
     */
    private String userAccount;

    private RecycleBinDataManager manager;

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first, then this switch reacts only to the codes
        // listed below; any other code falls through untouched.
        super.handleStateMessage(msg);
        switch (msg.what) {
            // batch task created
            case 318767199:
                Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
                // msg.obj must be a String here; it is passed straight to the async loading
                // dialog.
                CopyAsyncLoadingDialogUtil.show(this, (String) msg.obj);
                break;
            // batch task creation failed
            case 318767200:
                // When the network is up, the failure code in msg.obj (an int) is handled by
                // BatchOprUtils; otherwise only the offline toast is shown. The dialog closes in
                // both cases.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())){
                    BatchOprUtils.handleCreateBatchFailureCode(this, (int) msg.obj);
                }else{
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            // batch task progress update
            case 318767203:
                QueryBatchOprTaskDetail queryBatchOprTaskDetail = (QueryBatchOprTaskDetail) msg.obj;
                BatchOprTask mBatchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
                if (mBatchOprTask != null) {
                    // Status 2 is treated as finished: the last progress is shown, the dialog
                    // closes 500 ms later, and the result codes go to handleBatchSuccessCode. Any
                    // other status only updates the progress.
                    if (mBatchOprTask.getTaskStatus() == 2) {
                        if (mBatchOprTask.getProgress() != null){
                            CopyAsyncLoadingDialogUtil.setProgress(mBatchOprTask.getProgress(), mBatchOprTask.getTaskID());
                        }
                        // The 500 ms delay keeps the final progress on screen briefly before the
                        // dialog closes; the success handling below runs without waiting for it.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                            }
                        }, 500);
                        if (mBatchOprTask.getTaskResultCode() != null){
                            BatchOprUtils.handleBatchSuccessCode(this, mBatchOprTask.getTaskID(), mBatchOprTask.getTaskResultCode(), mBatchOprTask.getResultCode());
                        }
                    }else{
                        if (mBatchOprTask.getProgress() != null){
                            CopyAsyncLoadingDialogUtil.setProgress(mBatchOprTask.getProgress(), mBatchOprTask.getTaskID());
                        }
                    }

                }
                break;
            // batch task progress update failed
            case 318767204: {
                // msg.obj is an Object[] whose first element is the task ID; for recovery the
                // second element carries the result code.
                Object[] obj = (Object[]) msg.obj;
                String taskID = (String) obj[0];
                // An empty task ID skips everything below, so neither the failure handling nor the
                // dialog dismissal runs.
                if (!StringUtils.isEmpty(taskID)) {
                    // The type stored for this task ID selects which local failure message is sent
                    // back into this handler.
                    int type = BatchOprTaskCache.getInstance(this).getType(taskID);
                    switch (type) {
                        // recovery
                        case 318767223: {
                            // String.valueOf turns a null element into "null", which is not empty,
                            // so a missing code falls through to the generic recovery failure.
                            String resultCode = String.valueOf(obj[1]);
                            if (!StringUtils.isEmpty(resultCode)) {
                                // These two result codes send their own messages and return at
                                // once, which skips handleBatchFailureCode and the dialog
                                // dismissal at the end of this case.
                                if (resultCode.equals("200000504")) {
                                    sendEmptyMessage(1191182346);
                                    return;
                                }
                                if ("9424".equals(resultCode)) {
                                    sendEmptyMessage(1191182351);
                                    return;
                                }
                            }
                            sendEmptyMessage(1191182345);
                            break;
                        }
                        // one key empty
                        case 318767224:
                            sendEmptyMessage(1191182342);
                            break;
                        // absolute delete
                        case 318767225:
                            sendEmptyMessage(1191182349);
                            break;
                        default:
                            break;
                    }
                    // Runs for the other recovery codes, for one-key empty, for absolute delete
                    // and for unknown types alike.
                    BatchOprUtils.handleBatchFailureCode(this, msg.obj, false);
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                break;
            }
            // one key empty success
            case 1191182340:
                controller.dismissProgressDialog();
                handleOneKeyEmpty();
                break;
            // one key empty weak network
            case 1191182341:
                controller.dismissProgressDialog();
                ToastUtil.showDefaultToast(this, R.string.recycle_bin_empty_weaknet_tips);
                break;
            // one key empty failure
            case 1191182342:
                controller.dismissProgressDialog();
                break;
            // recovery success
            case 1191182343:
                handleOperatorSuccess();
                // After a recovery succeeds, onCancel runs on the controller once the reload or
                // view refresh has been started; the delete-success case does not call it.
                controller.onCancel();
                break;
            // recovery weak network
            case 1191182344:
                controller.dismissProgressDialog();
                ToastUtil.showDefaultToast(this, R.string.recycle_bin_recovery_weaknet_tips);
                break;
            // recovery failure
            case 1191182345:
                controller.dismissProgressDialog();
                break;
            // recovery failure: directory level limit
            case 1191182346:
                controller.dismissProgressDialog();
                ToastUtil.showDefaultToast(this, R.string.recycle_bin_recovery_10level_error_tips);
                break;
            // delete success
            case 1191182347:
                handleOperatorSuccess();
                break;
            // delete weak network
            case 1191182348:
                controller.dismissProgressDialog();
                ToastUtil.showDefaultToast(this, R.string.recycle_bin_delete_weaknet_tips);
                break;
            // delete failure
            case 1191182349:
                controller.dismissProgressDialog();
                break;
            // recycle bin list loaded
            case 1191182337:
                // The list is updated first so that a pending silent refresh redraws the view with
                // the new data.
                handleData(msg.obj);
                handleSilentRefresh();
                break;
            // recycle bin list failed
            case 1191182338:
                handleSilentRefresh();
                // The refresh-failure indicator is shown only when the failed request was for the
                // first page; a failed load-more only hides the loading animation and shows the
                // toast.
                if (isRefresh) {
                    controller.showRefreshFail();
                }
                controller.hideGifLoading();
                ToastUtil.showDefaultToast(this, R.string.recycle_bin_get_vir_dir_info_error_tips);
                break;
            // recycle bin list weak network
            case 1191182339:
                handleSilentRefresh();
                if (isRefresh) {
                    controller.showRefreshFail();
                }
                controller.hideGifLoading();
                ToastUtil.showDefaultToast(this, R.string.recycle_bin_get_vir_dir_info_weaknet_tips);
                break;
            // cloud space too low
            case 1191182351: {
                controller.dismissProgressDialog();
                spaceLowDialog(getString(R.string.low_cloud_space_tips));
                break;
            }
        }
    }

    /**
     * Expects a RecycleBinData. A first-page response replaces items, while a later page is
     * appended. Paging stays on while fewer items are held than the server total; for example,
     * with a total of 450, pages of 200 give 200 and then 400, so paging stays on, and 450 turns
     * it off. The view gets the field isRefresh, not data.isRefresh().
     */
    private void handleData(Object msgObj) {
        RecycleBinData data = (RecycleBinData) msgObj;
        if (data.isRefresh()) {
            items.clear();
            controller.onRefreshComplete();
        } else {
            controller.showLoadFinish();
        }
        items.addAll(data.getVirDirInfoList());
        if (items.size() < data.getTotalNum()) {
            controller.setHasNextPage(true);
        } else {
            controller.setHasNextPage(false);
        }
        controller.hideGifLoading();
        controller.updateView(items, isRefresh);
    }



    private void handleOneKeyEmpty() {
        // The view gets a new empty list and the items field is emptied as well.
        items.clear();
        controller.updateView(new ArrayList<>(), isRefresh);
    }

    /**
     * Compares how many items the operation succeeded on with the page size (200). For example, 5
     * recovered items means 5 < 200, so the first page is reloaded silently and the view refresh
     * waits for that response; 200 or more refreshes the view at once without reloading.
     */
    private void handleOperatorSuccess() {
        if (controller.getOperSuccItemListSize() < manager.getPageSize()) {
            isSilentRefresh = true;
            onRefreshData();
        } else {
            refreshView();
        }
    }

    /**
     * Has effect only once after a silent reload; ordinary list responses leave the view refresh
     * to handleData alone.
     */
    private void handleSilentRefresh() {
        if (isSilentRefresh) {
            refreshView();
            isSilentRefresh = false;
        }
    }

    private void refreshView() {
        controller.dismissProgressDialog();
        controller.refreshView();
    }

    @Override
    public void onBackPressed() {
        // When the controller reports it consumed the key, the activity stays open.
        if (controller.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that it covers the whole creation.
        NBSTraceEngine.startTracing(RecycleBinActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_bin);
        // items must exist before the first list response reaches handleData.
        items = new ArrayList<>();

        userAccount = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
        // The controller and its callback are set up before the first request, so every response
        // finds them ready.
        controller = new RecycleBinViewController(this);
        controller.setViewCallback(this);
        manager = new RecycleBinDataManager(this, userAccount);
        manager.getVirDirInfo(isRefresh);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDelete(List<String> catalogIds, List<String> contentIds) {
        manager.absoluteDelete(catalogIds, contentIds);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed as the activity goes away.
        super.onDestroy();
        controller.dismissProgressDialog();
        controller.dismissConfirmDialog();
    }

    @Override
    public void onLoadMoreData() {
        // Clearing the flag makes the manager ask for the range after the last one requested.
        isRefresh = false;
        manager.getVirDirInfo(isRefresh);
    }

    @Override
    public void onOneKeyEmpty() {
        manager.oneKeyEmpty();
    }

    @Override
    public void onRecovery(List<String> catalogIds, List<String> contentIds) {
        manager.recovery(catalogIds, contentIds);
    }

    @Override
    public void onRefreshData() {
        isRefresh = true;
        manager.getVirDirInfo(isRefresh);
    }
    @Override
    protected void spaceLowDialog(String msg) {
        // The message text is not used; the space-low dialog activity is opened instead.
        SpaceLowNewDialogActivity.newInstance(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RecycleBinActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RecycleBinActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RecycleBinActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RecycleBinActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RecycleBinActivity.class.getName());
        super.onStop();
    }
}
