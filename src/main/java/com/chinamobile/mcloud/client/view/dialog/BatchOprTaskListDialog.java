/*
 * Shows a full-screen, activity-based list of batch file-operation tasks held in the shared
 * BatchOprTaskCache, and lets the user cancel tasks that are still in progress. onCreate sets the
 * layout, adjusts the window, builds the views and adapter, and fills the adapter from the cache,
 * in that order. Only then does it register with EventBus, and each BatchOprTaskEvent reloads the
 * whole list from the cache on the main thread. A row's button sends the task id to
 * handleCancelTask, which picks a cancel request by the interface type the cache reports for that
 * task. Closing drops non-running tasks from the cache and removes the floating view when none are
 * left.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.business.cloud.event.BatchOprTaskEvent;
import com.chinamobile.fakit.business.cloud.model.BatchOprTaskModel;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.requestOperator.CancelBatchOprTaskOperator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CancelBatchOprTaskOperation;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.floatingview.FloatingView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class BatchOprTaskListDialog extends BasicActivity {
    private static final int NOTIFY_DATA = 4661;
    public NBSTraceUnit _nbs_trace;
    private ImageView ivClose;
    private View flEmptyView;
    private RecyclerView rvBatchOprTask;
    /**
     * Handed to the adapter when it is built; the rows actually shown come from the cache list
     * that notifyBatchDataFromLocal passes to setDatas right after.
     */
    private List<BatchOprTaskCache.BatchOprTaskBean> batchOprTaskBeanList;
    /**
     * Created in initRv and refilled from the cache at start and on each BatchOprTaskEvent, so it
     * must exist before notifyBatchDataFromLocal first runs.
     */
    private BatchOprTaskAdapter batchOprTaskAdapter;
    private HashMap<String, Integer> taskType;

    /**
     * Needs flEmptyView already looked up, which is why initViews calls it only after its
     * findViewById calls.
     */
    private void initEvent() {
        // Swallows clicks on the empty view
        flEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Assigns the adapter field here; initViews calls this before notifyBatchDataFromLocal, which
     * would otherwise call setDatas on a null adapter.
     */
    private void initRv() {
        rvBatchOprTask = findViewById(R.id.rv_batch_opr_task);
        batchOprTaskAdapter = new BatchOprTaskAdapter(this, batchOprTaskBeanList,
                R.layout.item_batch_opr_task_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvBatchOprTask.setLayoutManager(layoutManager);
        rvBatchOprTask.setAdapter(batchOprTaskAdapter);
    }

    private void initViews() {
        ivClose = findViewById(R.id.iv_close);
        flEmptyView = findViewById(R.id.fl_empty_view);
        initEvent();
        initRv();
        // Initial fill from the cache; later updates arrive through SaesNotify once onCreate has
        // registered with EventBus.
        notifyBatchDataFromLocal();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Non-running tasks are cleared first so the size check below counts only what is
                // left; e.g. with one finished and one running task, one remains and the floating
                // view stays.
                BatchOprTaskCache.getInstance(BatchOprTaskListDialog.this).clearUnRunningTaskBean();
                if (BatchOprTaskCache.getInstance(BatchOprTaskListDialog.this).getAllTaskBeanList().size() == 0) {
                    // The floating view is removed only when the cache holds no task at all after
                    // the clear.
                    FloatingView.get().remove();
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        // Clears the decor view's default padding so the MATCH_PARENT size set below reaches the
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Hides the status bar so the full-size window covers the whole display.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // STATE_HIDDEN keeps the keyboard closed when the screen opens; ADJUST_PAN pans the window
        // rather than resizing it if the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;      //设置dialog宽度为屏幕的
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;     //设置dialog高度为屏幕的
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.share_popupwindow_anim_style);
    }

    /**
     * Reloads the complete task list from the cache each time instead of updating single rows, so
     * the screen follows the cache's current contents.
     */
    private void notifyBatchDataFromLocal() {
        batchOprTaskAdapter.setDatas(BatchOprTaskCache.getInstance(this).getAllTaskBeanList());
    }

    /**
     * MAIN thread mode is needed because it touches the adapter; it ignores the event's content
     * and gets events only between register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SaesNotify(BatchOprTaskEvent event) {
        notifyBatchDataFromLocal();
    }

    /**
     * Binds one cached task bean to an item_batch_opr_task_list row; since rows are recycled, each
     * branch of convert sets the button text and click handling again.
     */
    public class BatchOprTaskAdapter extends CommonAdapter<BatchOprTaskCache.BatchOprTaskBean> {

        BatchOprTaskAdapter(Context context, List<BatchOprTaskCache.BatchOprTaskBean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(final int position, CommonHolder holder, final BatchOprTaskCache.BatchOprTaskBean item) {
            holder.setText(R.id.tv_title, item.title);
            // Progress is the raw number plus a percent sign, e.g. 45 becomes "45%".
            holder.setText(R.id.tv_progress, String.valueOf(item.progress).concat("%"));
            ImageView ivThum = holder.getView(R.id.iv_thumbnail);
            // A thumbnail of 0 falls back to the generic document icon; any other value is passed
            // straight to Glide.
            if (item.thumbnail == 0) {
                Glide.with(BatchOprTaskListDialog.this)
                        .load(R.drawable.home_and_filelist_type_docfiletype)
                        .into(ivThum);
            } else {
                Glide.with(BatchOprTaskListDialog.this).load(item.thumbnail).into(ivThum);
            }
            // Status 2 and 3 are finished tasks, every other status can still be cancelled
            switch (item.taskStatus) {
                // Though written first, default only takes statuses other than 2 and 3, because
                // Java matches the case labels before falling back to default.
                default: {
                    holder.setText(R.id.bt_submit, "\u4e2d\u6b62");
                    holder.setViewVisibility(R.id.bt_submit, View.VISIBLE);
                    holder.setViewVisibility(R.id.tv_progress, View.VISIBLE);
                    // Clears location or status text left in a recycled row.
                    holder.setText(R.id.tv_location, "");
                    // The task id is captured from this bean at bind time and given to
                    // handleCancelTask, which chooses the cancel request.
                    holder.setViewOnClickListener(R.id.bt_submit, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            handleCancelTask(item.getTaskID());
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                }
                case 2:
                case 3: {
                    // Status 3 shows a fixed message in place of the location and hides both the
                    // button and the progress.
                    if (item.taskStatus == 3) {
                        holder.setText(R.id.tv_location, "\u4efb\u52a1\u5df2\u4e2d\u6b62");
                        holder.setTextColor(R.id.tv_location, Color.parseColor("#FFF21400"));
                        holder.setViewVisibility(R.id.bt_submit, View.GONE);
                        holder.setViewVisibility(R.id.tv_progress, View.GONE);
                    } else {
                        // For status 2, a result code of 3 shows the error text BatchOprUtils
                        // looks up from the task id and the code as a string ("3"); any other code
                        // shows the location line built below.
                        if (item.getResultCode() == 3) {
                            holder.setText(R.id.tv_location, BatchOprUtils.getErrorMsg(BatchOprTaskListDialog.this,
                                    item.getTaskID(), String.valueOf(item.resultCode)));
                            holder.setTextColor(R.id.tv_location, Color.parseColor("#FFF21400"));
                        } else {
                            String defaultLocation;
                            // An empty location gets a fixed text; otherwise the location is
                            // appended to the same four-character prefix.
                            if (StringUtils.isEmpty(item.getLocation())) {
                                defaultLocation = "\u8f6c\u5b58\u81f3\uff1a\u624b\u673a";
                            } else {
                                defaultLocation = "\u8f6c\u5b58\u81f3\uff1a" + item.getLocation();
                            }


                            SpannableString spannableString = new SpannableString(defaultLocation);
                            // Colors only characters 0 to 3, the prefix both branches share; both
                            // strings are at least four characters long, so the span stays in
                            // range.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#80000A18")), 0, 4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                            TextView tvLoacation = holder.getView(R.id.tv_location);

                            tvLoacation.setText(spannableString);
                            tvLoacation.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.setText(R.id.bt_submit, "\u67e5\u770b");
                    View btSubmit = holder.getView(R.id.bt_submit);
                    // Drops the cancel listener a recycled row may still carry from a running
                    // task, so this button sends no cancel.
                    btSubmit.setOnClickListener(null);
                    break;
                }
            }
        }
    }

    /**
     * Cancels through CancelBatchOprTaskOperator, naming the account by the phone number saved in
     * local config (empty string if none) with account type "1"; the callbacks have empty bodies,
     * so rows refresh only through SaesNotify.
     */
    public void cancelIsboTask(final String taskId) {
        com.huawei.mcs.cloud.groupshare.data.AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(this,
                "phone_number", "");
        accountInfo.accountType = "1";
        new CancelBatchOprTaskOperator(this, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Object errorObj) {

            }

            @Override
            public void onWeakNetError(Object errorObj) {

            }
        }).cancel(accountInfo, taskId);
    }

    /**
     * Sends the cancel through CancelBatchOprTaskOperation with the phone number from
     * ConfigUtil.getPhoneNumber; doRequest starts it. This is also the path for cancelSaesTask and
     * for any interface type handleCancelTask does not list.
     */
    public void cancelNDTask(final String taskId) {
        new CancelBatchOprTaskOperation(this, ConfigUtil.getPhoneNumber(this),
                taskId, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Object errorObj) {

            }

            @Override
            public void onWeakNetError(Object errorObj) {

            }
        }).doRequest();
    }

    /**
     * Cancels through BatchOprTaskModel with only the task id; both success and failure bodies are
     * empty.
     */
    public void cancelPsboTask(final String taskId) {
        BatchOprTaskModel batchOprTaskModel = new BatchOprTaskModel();
        batchOprTaskModel.cancelBatchOprTask(taskId, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {

            }

            @Override
            public void failure(McloudError error, Throwable throwable) {

            }
        });
    }

    /**
     * SAES tasks use the same request as ND tasks.
     */
    public void cancelSaesTask(final String taskId) {
        cancelNDTask(taskId);
    }

    /**
     * Reads the stored task type for the id, maps it with BatchOprUtils.getInterfaceType and
     * dispatches: 4097 to cancelPsboTask, 4098 to cancelIsboTask, 4099 to cancelSaesTask (which
     * calls cancelNDTask), and any other value to cancelNDTask.
     */
    public void handleCancelTask(String taskId) {
        int taskType = BatchOprTaskCache.getInstance(this).getType(taskId);
        switch (BatchOprUtils.getInterfaceType(taskType)) {
            case 4097:
                cancelPsboTask(taskId);
                break;
            case 4098:
                cancelIsboTask(taskId);
                break;
            case 4099:
                cancelSaesTask(taskId);
                break;
            default:
                cancelNDTask(taskId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BatchOprTaskListDialog.class.getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initWindow and initViews, which look up views from it.
        setContentView(R.layout.dialog_batch_opr_task_list);
        initWindow();
        initViews();
        // Registered only after initViews, so no event can reach SaesNotify before the adapter
        // exists.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register in onCreate, so the bus drops its reference to this finished screen
        // and stops calling SaesNotify.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        // Reports the stop to the monitoring agent before the platform's own onStop; onStart
        // reports the start the same way.
        NBSApplicationStateMonitor.getInstance().activityStopped(BatchOprTaskListDialog.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BatchOprTaskListDialog.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart and resume are each bracketed by begin and end instrumentation calls around the
        // super call.
        NBSAppInstrumentation.activityRestartBeginIns(BatchOprTaskListDialog.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BatchOprTaskListDialog.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BatchOprTaskListDialog.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
