/*
 * Lists the user's cloud-stored applications in a grouped, expandable list and lets the user
 * select entries to restore or delete. onCreate builds the views, listeners and adapter and
 * registers this activity's handler with BackupTaskManager; initLogics gets the
 * IScanCloudFileLogic and asks for the first page. Results come back as messages to
 * handleStateMessage, which fills mFileBase, redraws through setListView and reloads after a
 * delete. Restore hands the selection back to the caller as the activity result, while delete is
 * sent straight to the cloud logic. Selection lives in the adapter, sendTabMsg keeps the title
 * count and bottom panel in step with it, and while the logic reports a pending task
 * (getAppInTaskMgr non-null) selection and actions are refused.
 */
package com.chinamobile.mcloud.client.ui.backup.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.SoftCustomType;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.adapter.SoftExpandableListAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own scroll listener, child-click listener and click target, so paging, item toggling
 * and button presses all go through the methods below.
 */
@NBSInstrumented
public class ShowRestoreCloudApplicationActivity extends BasicActivity implements
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener {
    private final static String TAG = "ShowRestoreCloudApplicationActivity";
    public NBSTraceUnit _nbs_trace;
    private MyExpandableListView mListView;// 列表控件

    private TextView mTitle;

    private TextView mRestoreBtn;

    /**
     * Cancelling this dialog finishes the activity.
     */
    private MCloudProgressDialog mCloudLoading;
    private IScanCloudFileLogic mCloudLogic;// 云盘的业务逻辑
    /**
     * Category-to-apps map, replaced on each scan-complete message; null until the first
     * successful scan, and setListView returns early while it is null.
     */
    private Map<SoftCustomType, List<AppBean>> mFileBase;
    private SoftExpandableListAdapter mAppAdapter;
    /**
     * Written by onScroll and compared in onScrollStateChanged against the row count without
     * footers to detect the last row.
     */
    private int lastVisiableItem;
    /**
     * Mirrors whether every item is selected; the select button flips it before calling
     * setSelectAll.
     */
    private boolean isSelectAll = false;

    private LinearLayout tvFootViewLoadmore;
    private TextView tvFooterView;

    /**
     * True whenever no list is shown; while set, setSelectAll refuses to select and may toast
     * instead.
     */
    private boolean isEmpty = false;
    private ImageView mFailedImage;
    /**
     * Set once the first scan result arrives, success or failure; paging in onScrollStateChanged
     * waits for it.
     */
    private boolean isLoadData = false;
    /**
     * Set when the list comes back empty, the scan fails or some state messages arrive; onResume
     * reloads and clears it only if the network is up.
     */
    private boolean shouldRefrash = false;

    private TextView mDelBtn;

    private View mBackBtn;
    private View allBtnView;
    private LinearLayout bottomBtn;
    /**
     * Shown by handleDelete and dismissed by either delete-result message in handleStateMessage.
     */
    private MCloudProgressDialog mCloudDeling;
    private LinearLayout mAddPrompt;
    /**
     * Loading overlay, visible from setupView until a first result or a delete success hides it.
     */
    private LinearLayout windowLoading;
    private TextView windowLoadingTextView;

    private TextView selectAllText;


    /**
     * 是否可以进行修改的操作
     */
    private boolean mEditable;

    /**
     * Checks run in order (login, network, pending task) and the first failure shows its message
     * and returns false. Login and network failures share one message, so the user cannot tell
     * them apart.
     */
    private boolean checkCanDo() {
        if (!GlobalConfig.getInstance().isLogined(this)) {
            showMsg(R.string.transfer_offline_no_operate, 1);
            return false;
        } else if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate, 1);
            return false;
        }else if (mCloudLogic.getAppInTaskMgr() != null) {// 当前在做操作
            showMsg(getString(R.string.please_wait), 0);
            return false;
        }
        return true;
    }

    private LinearLayout createFooterView() {
        // Inflated with the application context; the initial text is the loading-more text until
        // setAppsGetFinish changes it.
        tvFootViewLoadmore = (LinearLayout) View.inflate(getApplicationContext(), R.layout.view_sms_footer, null);
        tvFooterView = (TextView) tvFootViewLoadmore.findViewById(R.id.tv_footer_view);
        tvFooterView.setText(R.string.common_loadmore_ing);
        return tvFootViewLoadmore;
    }

    /**
     * The selection is captured before the checks, so the dialog callback deletes exactly what was
     * selected when the button was pressed. checkCanDo runs first, so with nothing selected and no
     * network the offline message wins over the no-selection message.
     */
    private void deleteSelectApplications() {
        final List<AppBean> appBase = mAppAdapter.getSelect();
        int num = appBase.size();
        if (checkCanDo()) {
            if (num > 0) {
                ConfirmDialog.DialogCallback cb = new ConfirmDialog.DialogCallback() {

                    @Override
                    public void submit() {
                        handleDelete(appBase);
                    }

                    @Override
                    public void cancel() {
                    }
                };
                // Both branches confirm before deleting and differ only in the warning text;
                // deletion happens only on submit.
                if (VersionControl.VersionType.isNormalVer()) {
                    showDialog(getString(R.string.dialog_title_info),
                            getString(R.string.application_delete_notify2), true, cb);
                } else {
                    showDialog(getString(R.string.dialog_title_info),
                            getString(R.string.application_delete_notify), true, cb);
                }
            } else {
                showMsg(R.string.application_delete_no_select);
            }
        }
    }

    /**
     * Shows the deleting dialog unless it is already up, converts the beans and passes them to
     * deleteSoft. The outcome arrives later as a message that dismisses the dialog.
     */
    private void handleDelete(List<AppBean> fileds) {
        if (null != mCloudDeling && !mCloudDeling.isShowing())
            mCloudDeling.show();

        List<FileBase> list = convertAppInfotoFileBase(fileds);
        mCloudLogic.deleteSoft(list);

        long cur = System.currentTimeMillis();
        // Stores the current time under a local config key; handleRestore writes the same key.
        ConfigUtil.LocalConfigUtil.putLong(getApplicationContext(), "applications_the_lastest_operate_time", cur);
    }

    /**
     * Sums the selected sizes and passes the total to TransferUtils.canDownloadFiles. If that
     * fails, only a toast is shown and the activity stays open. The restore itself is not started
     * here: the selection goes back to the caller as the result.
     */
    private void handleRestore(final List<AppBean> appBase) {
        long needsize = 0L;

        for (AppBean bean : appBase) {
            try {
                // A size that does not parse counts as 0, so "100", "abc" and "50" give 150.
                // Long.valueOf also raises NumberFormatException for a null string, so null sizes
                // count as 0 too.
                needsize +=  Long.valueOf(bean.getSize());
            } catch (NumberFormatException e) {
                needsize += 0;
                e.printStackTrace();
            }
        }
        if (TransferUtils.canDownloadFiles(needsize)) {
            // Hides the checkboxes and the bottom panel before finishing.
            setDoingState(true);
            resetBtnText();
            RecordPackageUtils.getInstance().get("30300701").start();
            RecordPackageUtils.getInstance().get("30300702").start();


            long cur = System.currentTimeMillis();
            ConfigUtil.LocalConfigUtil.putLong(getApplicationContext(), "applications_the_lastest_operate_time", cur);
            // Unlike the timestamp key, this flag is written with the activity context and set to
            // false.
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_app_the_creat_time", false);

            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // The bundle holds a one-element list whose only element is the whole selection list,
            // so the receiver must unwrap one level to reach the AppBean entries.
            ArrayList lists = new ArrayList<>();
            lists.add(appBase);
            bundle.putParcelableArrayList("list", lists);
            data.putExtras(bundle);
            setResult(17172, data);
            ShowRestoreCloudApplicationActivity.this.finish();
        }else{
            ToastUtil.showDefaultToast(this,R.string.activity_display_basic_upload_fail_space);
        }
    }

    /**
     * Restores the default title and hides the bottom panel. It runs whenever the selection
     * becomes empty or an action ends.
     */
    private void resetBtnText() {
        mTitle.setText(getString(R.string.cloud_application));
        bottomBtn.setVisibility(View.GONE);
        bottomBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));
        bottomBtn.clearAnimation();
    }

    /**
     * In the normal version type the restore begins at once; other version types ask for
     * confirmation first. An empty selection shows a message, but only after checkCanDo passes.
     */
    private void restoreSelectApplications() {
        final List<AppBean> appBase = mAppAdapter.getSelect();
        int num = appBase.size();
        LogUtil.i(TAG, "num:" + num);
        if (checkCanDo()) {
            if (num > 0) {
                if (VersionControl.VersionType.isNormalVer()) {// 普通版
                    handleRestore(appBase);
                } else {
                    ConfirmDialog.DialogCallback cb = new ConfirmDialog.DialogCallback() {

                        @Override
                        public void submit() {
                            handleRestore(appBase);
                        }

                        @Override
                        public void cancel() {
                        }
                    };

                    showDialog(getString(R.string.dialog_title_info),
                            getString(R.string.application_restore_confirm), true, cb);
                }
            } else {
                showMsg(R.string.application_restore_no_select);
            }

        }
    }

    /**
     * With items selected the title shows the count, so 3 selected gives 已选中3项. The panel's
     * slide-up animation plays only when the panel is not already visible, so repeated clicks do
     * not replay it. A count of zero goes to resetBtnText.
     */
    private void sendTabMsg() {
        int num = mAppAdapter.getSelect().size();
        if (num >0) {
            mTitle.setText("已选中" + num + "项");
            if(bottomBtn.getVisibility() == View.VISIBLE){
                return;
            }
            bottomBtn.setVisibility(View.VISIBLE);
            bottomBtn.startAnimation(AnimationUtils.loadAnimation(this,R.anim.menu_slide_panel_up));
        }else{
            resetBtnText();
        }
    }

    /**
     * Switches the footer between the finished text and the loading-more text.
     */
    private void setAppsGetFinish(boolean finish) {
        if (finish) {
            tvFooterView.setText(R.string.sms_load_net_succeed);
        } else {
            tvFooterView.setText(R.string.common_loadmore_ing);
        }
    }

    /**
     * Hides the item checkboxes while a task runs and shows them otherwise, then redraws. Both
     * steps are skipped if the adapter does not exist yet.
     */
    private void setDoingState(boolean isDoing) {
        if (isDoing) {
            if (mAppAdapter != null) {
                mAppAdapter.setShowCheck(false);
            }

        } else {
            if (mAppAdapter != null) {
                mAppAdapter.setShowCheck(true);
            }
        }
        if (mAppAdapter != null) {
            mAppAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the loading overlay and sets isEmpty, which is cleared only when a non-empty map is
     * shown. A null map returns before the select-all listener below is attached.
     */
    private void setListView() {
        if(windowLoading.getVisibility() == View.VISIBLE){
            windowLoading.setVisibility(View.GONE);
        }
        isEmpty = true;
        if (mFileBase == null)
            return;

        // With an empty map the prompt replaces the list, and shouldRefrash makes the next
        // onResume reload.
        if (mFileBase.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mAddPrompt.setVisibility(View.VISIBLE);
            allBtnView.setVisibility(View.GONE);
            shouldRefrash = true;
            mFailedImage.setImageResource(R.drawable.intfac_none_96);
        } else {
            mAddPrompt.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            allBtnView.setVisibility(View.VISIBLE);
            isEmpty = false;
            if (mAppAdapter != null) {
                // Hands the data to the adapter, expands every group and clears any old selection,
                // then sendTabMsg resets the title and panel to match.
                mAppAdapter.setmList(mFileBase, mEditable);
                mAppAdapter.notifyDataSetChanged();
                mListView.expandAllGroups();
                mAppAdapter.setSelectAll(false);
                isSelectAll = false;
                sendTabMsg();
            }
        }
        //全选按钮监听
        findViewById(R.id.btn_select).setOnClickListener(this);
    }

    /**
     * 恢复状态
     */
    private void setState() {
        // 云盘恢复 状态
        if (mCloudLogic.getAppInTaskMgr() != null) {
            setDoingState(true);
        }
    }

    /**
     * Needs mListView, so it must run after setupView. The footer is added before setAdapter,
     * which older Android list views require, and it stays hidden until the first scroll.
     */
    private void setupListView() {
        mAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
        mAppAdapter = new SoftExpandableListAdapter(this, mListView);
        tvFootViewLoadmore = createFooterView();
        mListView.addFooterView(tvFootViewLoadmore, null, false);
        tvFootViewLoadmore.setVisibility(View.GONE);
        mListView.setAdapter(mAppAdapter);
    }

    /**
     * Uses views that setupView looks up, so onCreate calls it after setupView.
     */
    private void setupListener() {
        mBackBtn.setOnClickListener(this);
        mRestoreBtn.setOnClickListener(this);
        mListView.addOnScrollListener(this);
        mListView.setOnChildClickListener(this);
        mDelBtn.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
    }

    private void setupView() {
        mFailedImage = (ImageView) findViewById(R.id.img_no_data_bg_prompt);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mRestoreBtn = (TextView) findViewById(R.id.btn_backup);
        mDelBtn = (TextView) findViewById(R.id.btn_cloud_soft_del);
        mBackBtn = findViewById(R.id.btn_back);
        bottomBtn =  (LinearLayout) findViewById(R.id.loc_list_bottom);
        allBtnView = findViewById(R.id.btn_select);
        bottomBtn.setVisibility(View.GONE);
        windowLoading = (LinearLayout) findViewById(R.id.windowmill_loading);
        windowLoadingTextView = (TextView) findViewById(R.id.tvLoading);
        windowLoadingTextView.setText(R.string.software_search_cloud);

        mCloudLoading = new MCloudProgressDialog(this,
                getString(R.string.software_search_cloud));

        mCloudLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        mCloudDeling = new MCloudProgressDialog(this,
                getString(R.string.software_del_cloud));
        // Cancelling the delete dialog only closes it; the delete request already sent is left
        // alone.
        mCloudDeling.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // setupListener and setupListView both use this reference, which is why setupView must run
        // first.
        mListView = (MyExpandableListView) findViewById(R.id.cloud_app_listview);
        //适配颜色
        findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this,R.color.gray_background));
        ImageButton btnback = (ImageButton) findViewById(R.id.ib_back);
        btnback.setImageResource(R.drawable.back_nav_bar_icon);
        btnback.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTitle.setText(getString(R.string.cloud_application));
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);

        // Hides the bottom panel at start and sets the default title.
        resetBtnText();
        windowLoading.setVisibility(View.VISIBLE);
        selectAllText = (TextView) findViewById(R.id.select_tv_app);

    }

    /**
     * Copies the fields the delete call needs. The bean's content ID becomes the FileBase id and
     * the bean's id becomes the package name. A version that does not parse leaves the file
     * version unset and the entry is still added.
     */
    protected List<FileBase> convertAppInfotoFileBase(final List<AppBean> fileds) {
        List<FileBase> list = new ArrayList<FileBase>();

        for (int i = 0; i < fileds.size(); i++) {
            AppBean bean = fileds.get(i);
            FileBase base = new FileBase();
            base.setName(bean.getName());
            base.setVersionName(bean.getVersionName());
            base.setId(bean.getContentID());
            base.setState(bean.getState());
            try {
                base.setFileVersion(Long.valueOf(bean.getVer()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            base.setPackageName(bean.getId());

            list.add(base);
        }
        return list;
    }

    /**
     * 结束Activity
     */
    @Override
    public void finish() {
        BackupTaskManager.getInstance(this).
                removeHandler(ShowRestoreCloudApplicationActivity.class);
        super.finish();
    }

    @Override
    protected void handleStateMessage(Message message) {
        boolean isNetError = false;
        switch (message.what) {
            // 扫描完成
            case 536870926:
                // Fetches the whole current map from the logic rather than reading it from the
                // message.
                mFileBase = mCloudLogic.getCloudSoftLists();
                setListView();
                if (mFileBase == null || mFileBase.size() == 0) {
                    allBtnView.setVisibility(View.GONE);
                } else {
                    allBtnView.setVisibility(View.VISIBLE);
                }
                // Hides the footer, then isLoadData turns on paging.
                tvFootViewLoadmore.setVisibility(View.GONE);
                isLoadData = true;
                break;
            // 扫描失败
            case 536870925:
                isEmpty = true;
                allBtnView.setVisibility(View.GONE);
                if(windowLoading.getVisibility() == View.VISIBLE){
                    windowLoading.setVisibility(View.GONE);
                }

                mListView.setVisibility(View.GONE);
                if(tvFootViewLoadmore != null){
                    tvFootViewLoadmore.setVisibility(View.GONE);
                }
                // A null payload throws inside the try and is treated as a non-network failure.
                // Both branches use the same image and differ only in the toast.
                try {
                    isNetError = message.obj.toString().equals("netError");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isNetError) {
                    showMsg(R.string.apps_net_weak_getcloud);
                    mFailedImage.setImageResource(R.drawable.get_cloud_data_fail);
                } else {
                    showMsg(R.string.apps_cloudlist_failed);
                    mFailedImage.setImageResource(R.drawable.get_cloud_data_fail);
                }
                mAddPrompt.setVisibility(View.VISIBLE);
                isLoadData = true;
                shouldRefrash = true;
                break;
            // Only marks the list for reloading at the next onResume.
            case 419430410:
                shouldRefrash = true;
                break;
            // After a successful delete: dismiss the dialog, reset the select-all label without
            // clearing the adapter selection, hide the panel, and reload the first page, which
            // redraws through the scan-complete case.
            case 385875982:
                if (null != mCloudDeling)
                    mCloudDeling.dismiss();
                showMsg(R.string.application_delete_success);
                setSelectAllNot(false,false);
                // 重新设置界面状态
                resetBtnText();
                if(windowLoading.getVisibility() == View.VISIBLE){
                    windowLoading.setVisibility(View.GONE);
                }
                mCloudLogic.loadCloudSoftRestore(true);
                break;
            // On delete failure the message depends on the payload, and the selection and panel
            // stay as they were.
            case 385875983:
                if (null != mCloudDeling)
                    mCloudDeling.dismiss();
                try {
                    isNetError = message.obj.toString().equals("netError");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isNetError) {
                    showMsg(R.string.application_delete_fail_net);
                } else {
                    showMsg(R.string.application_delete_fail);
                }
                break;
            case 385875974:
                // 取消恢复；
                setSelectAll(false, false);
                resetBtnText();
                setDoingState(false);
                break;
            // Both messages are handled alike. Passing true suppresses the no-items toast when the
            // list is empty.
            case 385875986:
            case 385875987:
                // 恢复结束，取消全选状态
                setSelectAll(false, true);
                resetBtnText();
                setDoingState(false);
                break;
            case 385875984:
                // Pauses the restore only when the global application status matches this value;
                // otherwise the message is ignored.
                if (GlobalConfig.getInstance().getmApplicationStatus() == 385875972) {
                    mCloudLogic.pauseRestoreSoft();
                }
                break;
            // Marks the list for reloading and shows the checkboxes again.
            case 385875973:
                shouldRefrash = true;
                setDoingState(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        // Requests the first page (argument true); the paging path in onScrollStateChanged passes
        // false to load the next page.
        mCloudLogic = (IScanCloudFileLogic) getLogicByInterfaceClass(IScanCloudFileLogic.class);
        mCloudLogic.loadCloudSoftRestore(true);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // While a task is pending the click is tracked but the selection is left alone. Otherwise
        // the item is toggled, the select-all label follows the adapter's isSelectedAll, and the
        // title and panel are updated. Returning false leaves default click handling in place.
        if (mCloudLogic.getAppInTaskMgr() != null) {
            SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
            return false;
        }
        mAppAdapter.setItemSelect(groupPosition, childPosition);
        isSelectAll = mAppAdapter.isSelectedAll();
        if (isSelectAll) {
            selectAllText.setText(R.string.select_none);
        } else {
            selectAllText.setText(R.string.file_manager_selector_all);
        }
        sendTabMsg();
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_backup:// 恢复
                restoreSelectApplications();
                break;
            case R.id.btn_cloud_soft_del:
                deleteSelectApplications();
                // This record is finished as soon as the delete flow starts, whether or not a
                // dialog was shown or confirmed.
                RecordPackageUtils.getInstance().get(
                        "CustomApp.IBackup.updateAppBackupList").finish(true);

                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select:
                // 全选
                isSelectAll = !isSelectAll;
                setSelectAll(isSelectAll,false);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShowRestoreCloudApplicationActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_app_list);
        // Read before setupView, so the value is ready when the first list reaches the adapter.
        mEditable = getIntent().getBooleanExtra("editable", true);
        setupView();
        setupListener();
        setupListView();
        // Lets BackupTaskManager deliver state messages to this activity's handler; finish removes
        // the registration.
        BackupTaskManager.getInstance(this).
                addHandler(ShowRestoreCloudApplicationActivity.class, this.getHandler());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the map after super.onDestroy; it is not set to null.
        if (mFileBase != null) {
            mFileBase.clear();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowRestoreCloudApplicationActivity.class.getName());
        super.onResume();
        // The flag is cleared only when the reload is actually sent, so while offline it stays set
        // for a later resume.
        if (shouldRefrash && NetworkUtil.checkNetwork(ShowRestoreCloudApplicationActivity.this)) {
            if(windowLoading.getVisibility() == View.VISIBLE){
                windowLoading.setVisibility(View.GONE);
            }
            mCloudLogic.loadCloudSoftRestore(true);
            shouldRefrash = false;
        }
        // Resyncs the title and panel with the adapter selection, then restores the busy look if a
        // task is still pending.
        sendTabMsg();
        setState();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Footer rows are excluded so the value can be compared with the list's row count. For
        // example, first 5, visible 8 and 1 footer give 12.
        lastVisiableItem = firstVisibleItem + visibleItemCount
                - mListView.getFooterViewsCount();
    }

    /**
     * The footer becomes visible on any scroll state change, not only at the bottom. More data is
     * requested only when idle, at the last row, another page exists and the first load has
     * finished.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        tvFootViewLoadmore.setVisibility(View.VISIBLE);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // At the last row with another page available, the footer shows the loading text even
            // when isLoadData is still false and no request is sent.
            if (lastVisiableItem == view.getCount() - mListView.getFooterViewsCount()
                    && mCloudLogic.hasNextSoftList()) {
                // 只有数据加载后才能执行加载功能
                if (isLoadData) {
                    if (mCloudLogic.hasNextSoftList()) {
                        mCloudLogic.loadCloudSoftRestore(false);
                    }
                }
                setAppsGetFinish(false);
            }

            // With no further page the footer switches to the finished text, whatever the scroll
            // position.
            if (!mCloudLogic.hasNextSoftList()) {
                setAppsGetFinish(true);
            }
        }
    }

    /**
     * When a list is shown, sets the flag, the label and the adapter's selection together.
     * Otherwise the flag is forced false and, unless isAutoSetGone is true, a no-items toast
     * appears. The title and panel are resynced in both cases.
     */
    public void setSelectAll(boolean isSelectAll,boolean isAutoSetGone) {
        if (!isEmpty && mAppAdapter != null) {
            this.isSelectAll = isSelectAll;
            if (!this.isSelectAll) {
                selectAllText.setText(R.string.file_manager_selector_all);
            } else {
                selectAllText.setText(R.string.select_none);
            }
            mAppAdapter.setSelectAll(this.isSelectAll);
        } else {
            this.isSelectAll = false;
            if(!isAutoSetGone){
                ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
            }
        }
        sendTabMsg();
    }

    /**
     * Same as setSelectAll except that the adapter's selection is left untouched. The
     * delete-success case uses it just before reloading the list.
     */
    public void setSelectAllNot(boolean isSelectAll,boolean isAutoSetGone) {
        if (!isEmpty && mAppAdapter != null) {
            this.isSelectAll = isSelectAll;
            if (!this.isSelectAll) {
                selectAllText.setText(R.string.file_manager_selector_all);
            } else {
                selectAllText.setText(R.string.select_none);
            }
        } else {
            this.isSelectAll = false;
            if(!isAutoSetGone){
                ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
            }
        }
        sendTabMsg();
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key with the NBS agent, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,ShowRestoreCloudApplicationActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The NBS begin and end calls bracket super.onRestart so the agent can time it.
        NBSAppInstrumentation.activityRestartBeginIns(ShowRestoreCloudApplicationActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the NBS state monitor before super.onStart; onStop reports the stop
        // the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowRestoreCloudApplicationActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowRestoreCloudApplicationActivity.class.getName());
        super.onStop();
    }
}
