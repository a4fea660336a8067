/*
 * Shows the user's apps stored in the cloud as a grouped, paged, expandable list. The user can
 * select entries to restore or delete, or tap one to install its downloaded APK. initLogics gets
 * the scan logic and asks it for the list. Results come back as state messages to
 * handleStateMessage, which fills the adapter or shows the empty or failure prompt. Scrolling to
 * the end pages in more entries. A restore is not run here: the selection goes back as the
 * activity result. A delete goes to the scan logic, and the list reloads when it succeeds.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.adapter.ShowApkRestoreAdapter;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.SoftCustomType;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ShowApkRestoreCloudActivity extends BasicActivity implements
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener {
    private final static String TAG = "ShowApkRestoreCloudActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Written by onScroll on every scroll and read by onScrollStateChanged when scrolling stops,
     * to tell whether the last data row is on screen.
     */
    private int lastVisiableItem;

    private MyExpandableListView mListView;
    private ImageView mFailedImage;
    private TextView mDelBtn;
    private TextView mTitle;
    private TextView mRestoreBtn;
    private LinearLayout mAddPrompt;
    private LinearLayout windowLoading;
    private TextView windowLoadingTextView;
    private View allBtnView;
    private ShowApkRestoreAdapter mAppAdapter;// 手机应用软件的数据
    /**
     * Map from category to its apps, replaced as a whole on each load-complete message and handed
     * to the adapter by setListView; cleared in onDestroy.
     */
    private Map<SoftCustomType, List<AppBean>> mFileBase;
    private TextView selectAllText;
    private View mBackBtn;
    /**
     * Search progress dialog; cancelling it closes the activity.
     */
    private MCloudProgressDialog mCloudLoading;
    /**
     * Delete progress dialog, shown by handleDelete and dismissed by the delete success or failure
     * message.
     */
    private MCloudProgressDialog mCloudDeling;
    private IScanCloudFileLogic mCloudLogic;

    //点击选择全部
    private boolean isSelectAll = false;
    /**
     * True until a non-empty list has been shown; while true, setSelectAll and setSelectAllNot
     * refuse and reset the select-all flag.
     */
    private boolean isEmpty = false;
    /**
     * Set once the first load result, success or failure, has arrived; the scroll handler asks for
     * further pages only after that.
     */
    private boolean isLoadData = false;
    /**
     * Marks the list for a full reload on the next onResume; set after an empty list, a load
     * failure, a finished cloud operation and one other message code.
     */
    private boolean shouldRefrash = false;
    private LinearLayout bottomBtn;
    private LinearLayout tvFootViewLoadmore;
    private TextView tvFooterView;
    //本地手机apk下载路径
    private String apkDirPath = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT_CLOUD_MIGRATE;

    /**
     * Read from the intent extra "editable", defaulting to true, and passed to the adapter with
     * each new list.
     */
    private boolean mEditable;
    /**
     * APK path remembered while the install permission request is pending, so the permission
     * callback knows which file to install.
     */
    private String mCurrentInstallApkFile;

    @Override
    protected boolean isNeedToShowLockScreen() {
        // Answers true to the base activity's lock-screen query.
        return true;
    }

    /**
     * Looks up the views and builds both dialogs. It must run before setupListener and
     * setupListView, which use mBackBtn, bottomBtn and mListView from here. resetBtnText is called
     * only after mTitle and bottomBtn are assigned.
     */
    private void setupView() {
        mFailedImage = (ImageView) findViewById(R.id.img_no_data_bg_prompt);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mRestoreBtn = (TextView) findViewById(R.id.btn_backup);
        mDelBtn = (TextView) findViewById(R.id.btn_cloud_soft_del);
        mBackBtn = findViewById(R.id.btn_back);
        bottomBtn = (LinearLayout) findViewById(R.id.loc_list_bottom);
        allBtnView = findViewById(R.id.btn_select);
        bottomBtn.setVisibility(View.GONE);

        windowLoading = (LinearLayout) findViewById(R.id.windowmill_loading);
        windowLoadingTextView = (TextView) findViewById(R.id.tvLoading);
        windowLoadingTextView.setText(R.string.software_search_cloud);

        mCloudLoading = new MCloudProgressDialog(this, getString(R.string.software_search_cloud));
        mCloudLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        mCloudDeling = new MCloudProgressDialog(this, getString(R.string.software_del_cloud));
        // Cancelling the delete dialog does nothing more; the delete goes on and its result still
        // arrives as a message.
        mCloudDeling.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });

        mListView = (MyExpandableListView) findViewById(R.id.cloud_app_listview);

        findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));

        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back);
        backBtn.setImageResource(R.drawable.back_nav_bar_icon);
        backBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        mTitle.setText(getString(R.string.restore_apk_title));
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);

        resetBtnText();

        // The inline loading panel stays visible until setListView or the load-failure case hides
        // it.
        windowLoading.setVisibility(View.VISIBLE);

        selectAllText = (TextView) findViewById(R.id.select_tv_app);
    }

    /**
     * The activity itself is the click listener, and onClick sorts clicks by view id. The
     * select-all button gets its listener later, in setListView, once a list has loaded.
     */
    private void setupListener() {
        mBackBtn.setOnClickListener(this);
        mRestoreBtn.setOnClickListener(this);
        mListView.addOnScrollListener(this);
        mListView.setOnChildClickListener(this);
        mDelBtn.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
    }

    /**
     * The footer is added before the adapter is set, the order older ListView versions require. It
     * is added as not selectable and stays hidden until the first scroll state change.
     */
    private void setupListView() {
        mAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
        mAppAdapter = new ShowApkRestoreAdapter(this, mListView);
        tvFootViewLoadmore = createFooterView();
        mListView.addFooterView(tvFootViewLoadmore, null, false);
        tvFootViewLoadmore.setVisibility(View.GONE);
        mListView.setAdapter(mAppAdapter);
    }

    /**
     * 设置软件列表
     */
    private void setListView() {
        // Hides the loader first. If the map is null, isEmpty stays true and the method returns
        // early, so the select-all button gets no listener. An empty map shows the no-data prompt
        // and sets shouldRefrash. A non-empty map is handed to the adapter, all groups are
        // expanded, and any selection is cleared.
        if (windowLoading.getVisibility() == View.VISIBLE) {
            windowLoading.setVisibility(View.GONE);
        }
        isEmpty = true;
        if (mFileBase == null) {
            return;
        }

        if (mFileBase.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mAddPrompt.setVisibility(View.VISIBLE);
            allBtnView.setVisibility(View.GONE);
            shouldRefrash = true;
            mFailedImage.setImageResource(R.drawable.intfac_none_96);
        } else {
            mAddPrompt.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            allBtnView.setVisibility(View.GONE);
            isEmpty = false;
            if (mAppAdapter != null) {
                mAppAdapter.setmList(mFileBase, mEditable);
                mAppAdapter.notifyDataSetChanged();
                mListView.expandAllGroups();
                mAppAdapter.setSelectAll(false);
                isSelectAll = false;
            }
        }
        // Reached only when a map, empty or not, has arrived.
        findViewById(R.id.btn_select).setOnClickListener(this);

    }

    /**
     * 重置按钮文字
     */
    private void resetBtnText() {
        // Restores the title and hides the bottom bar; the start and clear of the slide animation
        // happen in the same call.
        mTitle.setText(getString(R.string.restore_apk_title));
        bottomBtn.setVisibility(View.GONE);
        bottomBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));
        bottomBtn.clearAnimation();
    }

    @Override
    protected void initLogics() {
        // Loads with true, the argument used for every full reload here; the scroll handler passes
        // false to request the next page.
        mCloudLogic = (IScanCloudFileLogic) getLogicByInterfaceClass(IScanCloudFileLogic.class);
        mCloudLogic.loadCloudSoftRestore(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_backup:
                restoreSelectApplications();
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_cloud_soft_del:
                deleteSelectApplications();
                // This record entry is finished on every tap, whether or not the delete is later
                // confirmed or refused by checkCanDo.
                RecordPackageUtils.getInstance().get("CustomApp.IBackup.updateAppBackupList").finish(true);
                break;
            case R.id.btn_select:
                // Flips the flag; setSelectAll may force it back to false and show a toast when
                // there is nothing to select.
                isSelectAll = !isSelectAll;
                setSelectAll(isSelectAll, false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /***
     * Handle UI messages
     */
    @Override
    protected void handleStateMessage(Message msg) {
        // Shared by the two failure cases; stays false when msg.obj is null, because toString then
        // throws and the catch keeps the default, so the generic message is shown.
        boolean isNetError;
        switch (msg.what) {
            // 云端软件列表加载完成
            case 536870926: {
                // Redraws from whatever map the logic holds now, so a page load and a full reload
                // take the same path.
                mFileBase = mCloudLogic.getCloudSoftLists();
                setListView();
                if (mFileBase == null || mFileBase.size() == 0) {
                    allBtnView.setVisibility(View.GONE);
                } else {
                    allBtnView.setVisibility(View.GONE);
                }
                tvFootViewLoadmore.setVisibility(View.GONE);
                // Enables paging from the scroll handler.
                isLoadData = true;
                break;
            }

            // 云端操作完成
            case 385875973: {
                shouldRefrash = true;
                // Shows the checkboxes again after an operation.
                setDoingState(false);
                break;
            }

            // 单个应用恢复完成
            case 385875974: {
                // Not muted, so with an empty list this shows the nothing-selected toast; the two
                // cases below pass true to stay silent.
                setSelectAll(false, false);
                resetBtnText();
                setDoingState(false);
                break;
            }

            // 全部恢复完成或全部取消
            case 385875986:
            case 385875987: {
                setSelectAll(false, true);
                resetBtnText();
                setDoingState(false);
                break;
            }

            // 删除云端软件成功
            case 385875982: {
                if (mCloudDeling != null)
                    mCloudDeling.dismiss();
                showMsg(R.string.application_delete_success);
                // Resets only the flag and the label, not the adapter, because the full reload two
                // steps later replaces the list anyway.
                setSelectAllNot(false, false);
                resetBtnText();
                if (windowLoading.getVisibility() == View.VISIBLE) {
                    windowLoading.setVisibility(View.GONE);
                }
                // Reloads from the first page so deleted entries disappear.
                mCloudLogic.loadCloudSoftRestore(true);
                break;
            }

            // 删除云端软件失败
            case 385875983: {
                if (mCloudDeling != null)
                    mCloudDeling.dismiss();
                isNetError = false;
                try {
                    isNetError = msg.obj.toString().equals("netError");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isNetError) {
                    showMsg(R.string.application_delete_fail_net);
                } else {
                    showMsg(R.string.application_delete_fail);
                }
                break;
            }

            // 云端软件列表加载失败
            case 536870925: {
                // Both failure kinds show the same failure image and prompt; only the toast text
                // differs. shouldRefrash makes onResume retry when the network is available.
                isEmpty = true;
                allBtnView.setVisibility(View.GONE);
                if (windowLoading.getVisibility() == View.VISIBLE) {
                    windowLoading.setVisibility(View.GONE);
                }
                mListView.setVisibility(View.GONE);
                if (tvFootViewLoadmore != null) {
                    tvFootViewLoadmore.setVisibility(View.GONE);
                }

                isNetError = false;
                try {
                    isNetError = msg.obj.toString().equals("netError");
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
            }

            // 停止任务
            case 385875984: {
                //恢复状态还原
                if (GlobalConfig.getInstance().getmApplicationStatus() == 385875972) {
                    // Pauses only when the global application status equals this value; otherwise
                    // the message has no effect.
                    mCloudLogic.pauseRestoreSoft();
                }
                break;
            }

            case 419430410: {
                // Only marks the list for reload on the next onResume.
                shouldRefrash = true;
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index just past the last visible data row, with footer rows excluded. For example, first
        // 10, visible 8 and one footer give 17. The scroll-idle check compares this with the
        // list's row count, footers excluded, to decide whether to request the next page.
        lastVisiableItem = firstVisibleItem + visibleItemCount
                - mListView.getFooterViewsCount();
    }

    /**
     * Footer text: true shows the all-loaded text, false the loading-more text.
     */
    private void setAppsGetFinish(boolean finishallget) {
        if (finishallget) {
            tvFooterView.setText(R.string.sms_load_net_succeed);
        } else {
            tvFooterView.setText(R.string.common_loadmore_ing);
        }
    }

    /**
     * Also assigns tvFooterView, which setAppsGetFinish relies on, so this must run before any
     * scroll state change. The footer is inflated with the application context and no parent.
     */
    private LinearLayout createFooterView() {
        tvFootViewLoadmore = (LinearLayout) View.inflate(
                getApplicationContext(), R.layout.view_sms_footer, null);
        tvFooterView = (TextView) tvFootViewLoadmore.findViewById(R.id.tv_footer_view);
        tvFooterView.setText(R.string.common_loadmore_ing);
        return tvFootViewLoadmore;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is made visible on every scroll state change, not only at the bottom.
        tvFootViewLoadmore.setVisibility(View.VISIBLE);
        // When scrolling stops, the list is at the bottom if lastVisiableItem equals the data row
        // count. For example, 18 rows with one footer give 17 data rows, so a value of 17 means
        // the end is on screen. More pages then set the loading text and, after the first load,
        // fetch the next page; no more pages set the all-loaded text.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 判断是否要加载新一页
            if (lastVisiableItem == view.getCount() - mListView.getFooterViewsCount() && mCloudLogic.hasNextSoftList()) {
                //加载新一页
                if (isLoadData && mCloudLogic.hasNextSoftList()) {
                    // false asks the logic for the following page rather than a reload.
                    mCloudLogic.loadCloudSoftRestore(false);
                }
                setAppsGetFinish(false);
            }
            if (!mCloudLogic.hasNextSoftList()) {
                setAppsGetFinish(true);
            }
        }
    }

    /**
     * Gets the selection first. checkCanDo then gives its login, network or busy message before an
     * empty selection is reported. Non-normal version types confirm in a dialog; normal ones
     * restore directly.
     */
    private void restoreSelectApplications() {
        final List<AppBean> fileBase = mAppAdapter.getSelect();
        int num = fileBase.size();
        LogUtil.i(TAG, "num:" + num);

        if (!checkCanDo()) {
            return;
        }

        if (num <= 0) {
            showMsg(R.string.application_restore_no_select);
            return;
        }

        if (!VersionControl.VersionType.isNormalVer()) {
            ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    //启动恢复过程
                    handleRestore(fileBase);
                }

                @Override
                public void cancel() {
                }
            };
            showDialog(
                    getString(R.string.dialog_title_info),
                    getString(R.string.application_restore_confirm), true,
                    callback);
        } else {
            handleRestore(fileBase);
        }

    }

    /**
     * 设置主界面全选
     */
    public void setSelectAll(boolean bSelectAll, boolean bSelectMute) {
        // With no data or no adapter, the flag is forced false and a toast is shown unless muted.
        // Otherwise the label switches (false shows select-all, true shows select-none) and the
        // adapter gets the flag.
        if (isEmpty || mAppAdapter == null) {
            isSelectAll = false;
            if (!bSelectMute) {
                ToastUtil.showDefaultToast(this,
                        R.string.backup_image_no_items);
            }
            return;
        }
        isSelectAll = bSelectAll;
        if (!isSelectAll) {
            selectAllText.setText(R.string.file_manager_selector_all);
        } else {
            selectAllText.setText(R.string.select_none);
        }
        mAppAdapter.setSelectAll(isSelectAll);
    }


    /**
     * 设置主界面全选
     */
    public void setSelectAllNot(boolean bSelectAll, boolean bSelectMute) {
        // Same guard and label handling as setSelectAll, but the adapter's checks are left
        // unchanged.
        if (isEmpty || mAppAdapter == null) {
            isSelectAll = false;
            if (!bSelectMute) {
                ToastUtil.showDefaultToast(this,
                        R.string.backup_image_no_items);
            }
            return;
        }
        isSelectAll = bSelectAll;
        if (!isSelectAll) {
            selectAllText.setText(R.string.file_manager_selector_all);
        } else {
            selectAllText.setText(R.string.select_none);
        }
    }


    /**
     * 恢复动作，界面处理
     */
    private void handleRestore(List<AppBean> fileBase) {
        // Adds the selected sizes as longs; a size that won't parse is skipped, so sizes "100",
        // "abc" and "50" total 150. If the download can fit, checkboxes are hidden, two record
        // entries start, the operate time is saved and a flag is cleared. The selection then goes
        // back with result code 17172 and the activity finishes. Without enough space only a toast
        // is shown.
        long fileSize = 0;
        for (AppBean bean : fileBase) {
            try {
                fileSize += Long.valueOf(bean.getSize());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (TransferUtils.canDownloadFiles(fileSize)) {
            setDoingState(true);
            resetBtnText();
            RecordPackageUtils.getInstance().get("30300701").start();
            RecordPackageUtils.getInstance().get("30300702").start();
            ConfigUtil.LocalConfigUtil.putLong(getApplicationContext(),
                    "applications_the_lastest_operate_time", System.currentTimeMillis());
            ConfigUtil.LocalConfigUtil.putBoolean(ShowApkRestoreCloudActivity.this, "menu_app_the_creat_time",
                    false);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The bundle's "list" entry is a one-element list whose single element is the selected
            // list itself.
            ArrayList list = new ArrayList<>();
            list.add(fileBase);
            bundle.putParcelableArrayList("list", list);
            intent.putExtras(bundle);
            setResult(17172, intent);
            finish();
        } else {
            ToastUtil.showDefaultToast(this, R.string.activity_display_basic_upload_fail_space);//可用空间不足
        }
    }

    private void deleteSelectApplications() {
        // Same order as restore: login, network and busy checks come before the empty-selection
        // message. The delete itself starts only from the dialog's submit.
        final List<AppBean> fileBase = mAppAdapter.getSelect();
        int num = fileBase.size();

        if (!checkCanDo()) {
            return;
        }

        if (num <= 0) {
            showMsg(R.string.application_delete_no_select);
            return;
        }

        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                //启动删除
                handleDelete(fileBase);
            }

            @Override
            public void cancel() {
            }
        };
        //普通用户和个人用户提示差异化
        if (VersionControl.VersionType.isNormalVer()) {
            // Normal version types see a different confirmation text from the others.
            showDialog(getString(R.string.dialog_title_info), getString(R.string.application_delete_notify2), true, callback);
        } else {
            showDialog(getString(R.string.dialog_title_info), getString(R.string.application_delete_notify), true, callback);
        }

    }


    /***
     * 删除动作，界面处理
     */
    private void handleDelete(List<AppBean> list) {
        // Shows the progress dialog unless it is already up, then sends the converted list to the
        // logic. The outcome comes back as the delete success or failure message, which dismisses
        // the dialog.
        if (mCloudDeling != null && !mCloudDeling.isShowing()) {
            mCloudDeling.show();
        }
        List<FileBase> fileBase = convertAppInfotoFileBase(list);

        mCloudLogic.deleteSoft(fileBase);
        ConfigUtil.LocalConfigUtil.putLong(getApplicationContext(),
                "applications_the_lastest_operate_time", System.currentTimeMillis());

    }

    /**
     * Maps each app to a FileBase in the same order: content ID becomes the id and the app's id
     * becomes the package name. A version that won't parse as a long leaves the file version
     * unset. An empty input gives an empty list.
     */
    protected List<FileBase> convertAppInfotoFileBase(List<AppBean> list) {
        List<FileBase> fileBase = new ArrayList<FileBase>();
        for (int i = 0; i < list.size(); i++) {
            AppBean app = list.get(i);
            FileBase file = new FileBase();
            file.setName(app.getName());
            file.setVersionName(app.getVersionName());
            file.setId(app.getContentID());
            file.setState(app.getState());
            try {
                file.setFileVersion(Long.valueOf(app.getVer()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            file.setPackageName(app.getId());
            fileBase.add(file);
        }
        return fileBase;
    }

    /**
     * 当前状态
     */
    private void setState() {
        // Hides the checkboxes when the logic reports an app in the task manager; it never shows
        // them again, which is left to the operation-finished messages.
        if (mCloudLogic.getAppInTaskMgr() != null) {
            setDoingState(true);
        }

    }

    /**
     * Checkboxes are hidden while an operation runs and shown otherwise; the adapter is then
     * refreshed either way.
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
     * Stops at the first failing check. Not logged in and no network share one long toast; an app
     * already in the task manager gives the please-wait toast.
     */
    private boolean checkCanDo() {
        if (!GlobalConfig.getInstance().isLogined(this)) {
            showMsg(R.string.transfer_offline_no_operate,
                    Toast.LENGTH_LONG);
            return false;
        }

        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate,
                    Toast.LENGTH_LONG);
            return false;
        }

        if (mCloudLogic.getAppInTaskMgr() != null) {
            showMsg(getString(R.string.please_wait), Toast.LENGTH_SHORT);
            return false;
        }
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity's handler with the backup task manager under this class key;
        // finish removes it again.
        NBSTraceEngine.startTracing(ShowApkRestoreCloudActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_app_list);

        mEditable = getIntent().getBooleanExtra("editable", true);

        setupView();
        setupListener();
        setupListView();
        BackupTaskManager.getInstance(this).addHandler(ShowApkRestoreCloudActivity.class, getHandler());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Runs after the base teardown; the map may already be null if no list ever loaded.
        super.onDestroy();
        if (mFileBase != null)
            mFileBase.clear();
    }

    @Override
    public void finish() {
        // Unregisters before finishing, so the back button, dialog cancel and restore result all
        // drop the handler.
        BackupTaskManager.getInstance(this).removeHandler(ShowApkRestoreCloudActivity.class);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // On Android 8 and later without permission to install packages, it remembers the APK path
        // and asks for the permission with request code 11. Otherwise it installs at once.
        // Returning false leaves default child-click handling in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {//注意这个是8.0新API
                mCurrentInstallApkFile = new File(apkDirPath, mAppAdapter.getApkName(groupPosition, childPosition) + ".apk").getAbsolutePath();
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, 11);
            } else {
                checkApkInstall(groupPosition, childPosition);
            }
        } else {
            checkApkInstall(groupPosition, childPosition);
        }
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, view, groupPosition, childPosition);
        return false;
    }

    private void checkApkInstall(int groupPosition, int childPosition) {
        //检查本地apk是否可安装
        String apkName = mAppAdapter.getApkName(groupPosition, childPosition);
        // Expects the APK as the adapter's name plus ".apk" in the cloud-migrate folder; if the
        // file is missing, a failure toast is shown instead.
        try {
            //安装APK
            File file = new File(apkDirPath, apkName + ".apk");
            if (file.exists()) {
                installApk(file.getAbsolutePath());
            } else {
                ToastUtil.showDefaultToast(ShowApkRestoreCloudActivity.this, getResources().getString(R.string.restore_apk_fail_tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void installApk(String mApkAbsolutePath) {
        // Hands the path to the file helper with the standard APK MIME type.
        FileUtil.checkPermissionAndJumpToPage(mApkAbsolutePath, "application/vnd.android.package-archive", this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, installs the path saved in onChildClick. On denial, API level 28 only shows a
        // tip; other levels open the unknown-sources settings screen for this package with request
        // code 10.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(mCurrentInstallApkFile);
            } else {
                if (Build.VERSION.SDK_INT == 28) {
                    ToastUtil.showDefaultToast(this, getResources().getString(R.string.restore_tip), Toast.LENGTH_SHORT);
                } else {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 10);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowApkRestoreCloudActivity.class.getName());
        super.onResume();
        // The flag is cleared only when the reload is actually issued, so without network it stays
        // set for the next resume.
        if (shouldRefrash && NetworkUtil.checkNetwork(this)) {
            if (windowLoading.getVisibility() == View.VISIBLE) {
                windowLoading.setVisibility(View.GONE);
            }
            mCloudLogic.loadCloudSoftRestore(true);
            shouldRefrash = false;
        }
        // Runs on every resume, so a task started elsewhere hides the checkboxes here too.
        setState();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the base calls with tracing hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShowApkRestoreCloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShowApkRestoreCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowApkRestoreCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowApkRestoreCloudActivity.class.getName());
        super.onStop();
    }

}
