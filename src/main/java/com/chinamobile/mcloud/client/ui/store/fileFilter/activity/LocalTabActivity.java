/*
 * Runs the file-upload picker screen. A two-page pager holds a local-directory fragment and a
 * scanned-documents fragment, with a file-type grid above them and a title bar whose right button
 * toggles select-all. onCreate reads the upload target folder, entry source and catalog data from
 * the launching intent before the base class runs. init then builds the fragments, tabs, SD card
 * list and message handler. Filter clicks, page switches and item clicks all go to the current
 * page's adapter and to handleTitle, which keeps the title, the select-all label and the bottom
 * bar in step, while results from folder pickers update cloudFile and reach every registered
 * OnUploadPathChangeListener.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.module.loader.AbsFragmentActivity;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.basic.tab.RoundTabIndicator;
import com.chinamobile.mcloud.client.ui.basic.tab.TabInfo;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.fileFilter.adapter.LocalAdapter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.adapter.SelectFileTypeAdapter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.component.recent.Recent;
import com.chinamobile.mcloud.client.ui.store.fileFilter.fragment.FilterFragment;
import com.chinamobile.mcloud.client.ui.store.fileFilter.fragment.LocalFragment;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.TabView;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class LocalTabActivity extends AbsFragmentActivity implements TabView.OnTabSelectedListener {
    public static String TAG = LocalTabActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    private RoundTabIndicator tabView;
    public RecyclerView fileTypeRecyclerview;
    private ArrayList<TabInfo> mTabs;

    public String[] sdcardPaths;
    public String[] sdcardNames;

    /**
     * Read from the intent with a default of 0, so a missing extra counts as the personal source;
     * isFromSafeBox and isFromGroup test this value.
     */
    public int sourceType;              //上传入口来源(1 保险箱、2 群组、其余 个人)

    /**
     * Indices into fragments and mTabs; they must match the order in which getFragments adds the
     * fragments and getTitles lists their titles, because the code casts by these positions.
     */
    private static final int TAB_LOCAL = 0;
    private static final int TAB_FILTER = 1;

    public TitleLayout titleLayout;

    public Recent recent;
    public MCloudProgressDialog addUploadTaskDialog;

    /**
     * Scan progress of the scanned-documents page is kept in SCAN_STATE_CODE. That page is
     * filtered and shows the type grid only in SCAN_STATE_DONE, and leaving during
     * SCAN_STATE_DOING asks for confirmation first.
     */
    public static int SCAN_STATE_NOT_YET = 1;
    public static int SCAN_STATE_DOING = 0;
    public static int SCAN_STATE_DONE = 2;
    public static int SCAN_STATE_ERROR = 3;
    public int SCAN_STATE_CODE = SCAN_STATE_NOT_YET;


    /**
     * Starts at ALL. goBackward treats any other type as a reason to close the screen instead of
     * stepping up a directory.
     */
    public FileType filterType = FileType.ALL;

    /**
     * Upload target folder, first taken from the intent_bean extra and later replaced by
     * folder-picker results; listeners receive its name.
     */
    public CloudFileInfoModel cloudFile;
    /**
     * Comes from the launching intent, is replaced by request-11 results, and is passed on to the
     * safe box folder picker.
     */
    public CatalogIDsNames catalogIDsNames;

    /** 按界面fragment码存放选中的上传目标文件夹 */
    public Map<Integer,CloudFileInfoModel> cloudFileInfoModels = new HashMap<>();
    /**
     * Keys of cloudFileInfoModels and the fragment code sent to and returned from the folder
     * picker; init seeds both keys with the launch folder.
     */
    public static int LOCAL_TAB_ACT_FRAGMENT_LOCAL = 1;//界面fragment码
    public static int LOCAL_TAB_ACT_FRAGMENT_SCAN = 2;

    /**
     * A plain list, so adding the same listener twice makes onActivityResult notify it twice.
     */
    private List<OnUploadPathChangeListener> onUploadPathChangeListenerList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_local_tab;
    }

    /**
     * handleTitle restores this title whenever nothing is selected.
     */
    protected String getTitleName() {
        return "上传文件";
    }

    public void addUploadPathChangeListener(OnUploadPathChangeListener listener) {
        this.onUploadPathChangeListenerList.add(listener);
    }

    @Override
    protected void bindView() {
        super.bindView();
        tabView = (RoundTabIndicator) ViewHelper.findView(this, R.id.tabv_tab);
        /*添加文件类型选择框*/
        fileTypeRecyclerview = (RecyclerView) findViewById(R.id.file_type_recyclerview);
        // Drives filtering from the type grid; each click changes filterType and refreshes only
        // what the new filter affects.
        SelectFileTypeAdapter adapter = new SelectFileTypeAdapter(this);
        adapter.setOnFileTypeClickListener(new SelectFileTypeAdapter.OnFileTypeClickListener() {
            @Override
            public void onFileTypeClick(FileType type) {
                // Returning here means that tapping the active type again keeps the selection and
                // sends no second analytics event.
                if (type == filterType) return;    //避免重复点击
                LocalTabActivity.this.filterType = type;

                /*告诉fragment,获取相应类型的文件*/
                int typeKey = 0;
                switch (filterType) {
                    case ALL: {
                        typeKey = 1;
                        break;
                    }
                    case WORD: {
                        typeKey = 2;
                        break;
                    }
                    case EXCEL: {
                        typeKey = 3;
                        break;
                    }
                    case PPT: {
                        typeKey = 4;
                        break;
                    }
                    case PDF: {
                        typeKey = 5;
                        break;
                    }
                    case ZIP: {
                        typeKey = 6;
                        break;
                    }
                }

                String eventRecordPoint;
                // The group source (sourceType 2) is checked before the safe box source (1), and
                // any other value uses the personal event name.
                if (isFromGroup()) {
                    eventRecordPoint = "Andriod.SharedGroup.UploadFiles.SwitchFiles.Tba";
                } else if (isFromSafeBox()) {
                    eventRecordPoint = "Andriod.Safe.UploadFiles.SwitchFiles.Tba";
                } else {
                    eventRecordPoint = "Andriod.Personal.UploadFiles.SwitchFiles.Tba";
                }
                // Builds the event with default context data plus the type key, then completes it
                // with finish(true).
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get(eventRecordPoint);
                recordPackage.builder().setDefault(mContext).setOther("Type:" + typeKey);
                recordPackage.finish(true);

                ((LocalFragment) LocalTabActivity.this.fragments.get(TAB_LOCAL))
                        .fileFilter(filterType);
                // The local page always gets the new filter, but the scan page only after scanning
                // is done.
                if (LocalTabActivity.this.SCAN_STATE_CODE == LocalTabActivity.SCAN_STATE_DONE) {
                    ((FilterFragment) LocalTabActivity.this.fragments.get(TAB_FILTER))
                            .fileFilter(filterType);
                }

                /*刷新当前页面*/
                int fileCount = 0;
                // Only the visible page is reset: its selection is cleared, its bottom bar is
                // redrawn, and its file count decides whether the select-all button shows. On the
                // scan page before the scan is done the count stays 0, which hides the button.
                if (LocalTabActivity.this.curFragment instanceof LocalFragment) {
                    LocalAdapter localAdapter = ((LocalFragment) LocalTabActivity.this.curFragment).localAdapter;
                    localAdapter.clearSelection();
                    ((LocalFragment) LocalTabActivity.this.curFragment).handleBottomBar();
                    fileCount = localAdapter.getFileCount();
                } else if (LocalTabActivity.this.curFragment instanceof FilterFragment) {
                    if (LocalTabActivity.this.SCAN_STATE_CODE == LocalTabActivity.SCAN_STATE_DONE) {
                        LocalAdapter filterAdapter = ((FilterFragment) LocalTabActivity.this.curFragment).filterAdapter;
                        filterAdapter.clearSelection();
                        ((FilterFragment) LocalTabActivity.this.curFragment).handleBottomBar();
                        fileCount = filterAdapter.getFileCount();
                    }
                }
                LocalTabActivity.this.titleLayout.setVisibility(R.id.tv_title_right,
                        fileCount > 0 ? View.VISIBLE : View.GONE);
                // Passing a count of 0 restores the plain title and the select-all label.
                LocalTabActivity.this.handleTitle(0, false);
            }
        });
        // A six-column grid for the file-type choices.
        fileTypeRecyclerview.setLayoutManager(new GridLayoutManager(LocalTabActivity.this, 6));    //设置布局
        fileTypeRecyclerview.setAdapter(adapter);
        /*文件类型选择框添加完成*/

        titleLayout = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        // The title bar's back arrow goes through goBackward, the same path as the hardware back
        // key.
        titleLayout.setOnClickListener(R.id.iv_title_left, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler, and the view-click
                // analytics call runs after them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goBackward();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right title button toggles select-all on the current page's adapter, then redraws
        // that page's bottom bar.
        titleLayout.setOnClickListener(R.id.tv_title_right, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalAdapter localAdapter;
                if (LocalTabActivity.this.curFragment instanceof LocalFragment) {
                    localAdapter = ((LocalFragment) LocalTabActivity.this.curFragment).localAdapter;
                    handleAllItemCheck(localAdapter);
                    ((LocalFragment) LocalTabActivity.this.curFragment).handleBottomBar();
                } else if (LocalTabActivity.this.curFragment instanceof FilterFragment) {
                    localAdapter = ((FilterFragment) LocalTabActivity.this.curFragment).filterAdapter;
                    handleAllItemCheck(localAdapter);
                    ((FilterFragment) LocalTabActivity.this.curFragment).handleBottomBar();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * On the local page with filter ALL, the fragment's own goBackward gets the first chance, and
     * the screen closes only when it returns false. With another filter, or on the scan page, the
     * screen closes right away. In every closing case a running scan (SCAN_STATE_DOING) shows a
     * confirmation dialog instead of finishing.
     */
    private void goBackward() {
        if (LocalTabActivity.this.curFragment instanceof LocalFragment) {
            if (filterType != FileType.ALL) {
                if (SCAN_STATE_CODE == SCAN_STATE_DOING)
                    showFinishDialog();
                else LocalTabActivity.this.finish();
            } else if (!((LocalFragment) LocalTabActivity.this.curFragment).goBackward()) {
                if (SCAN_STATE_CODE == SCAN_STATE_DOING)
                    showFinishDialog();
                else LocalTabActivity.this.finish();
            }
        } else {
            if (SCAN_STATE_CODE == SCAN_STATE_DOING)
                showFinishDialog();
            else LocalTabActivity.this.finish();
        }
    }

    /**
     * When every item is checked, this clears all and relabels the button to select-all without
     * resetting the title text. Otherwise it selects all, shows the button, labels it deselect-all
     * and writes the count into the title, so 12 files give a 12-item title.
     */
    private void handleAllItemCheck(LocalAdapter adapter) {
        if (adapter.isAllFileItemCheck()) {
            adapter.clearSelection();
            titleLayout.setText(R.id.tv_title_right, "全选");
        } else {
            adapter.selectAll();
            titleLayout.setVisibility(R.id.tv_title_right, View.VISIBLE);
            titleLayout.setText(R.id.tv_title_right, "全不选");
            titleLayout.setText(R.id.tv_title_title, "已选择" + adapter.getSelectedItemCount() + "项");
        }
    }

    /**
     * Turns the mounted card paths into parallel arrays of paths and display names. Names are
     * sdcard_name plus a 1-based index, so two cards end in " 1" and " 2". Their order follows the
     * HashSet's iteration order.
     */
    private void initSDCard() {
        HashSet<String> paths = SDCardUtils.getMountedSdcards();

        // A null or empty set is normalised to a null array, so the check below handles both the
        // same way.
        if (null == paths || paths.size() == 0)
            sdcardPaths = null;
        else{
            sdcardPaths = paths.toArray(new String[paths.size()]);
        }

        if (null == sdcardPaths || sdcardPaths.length == 0) {
            ToastUtil.showDefaultToast(this, R.string.checkSDCard);
            // recent is still null at this point, so finish skips saving it. This call does not
            // stop init from running the remaining steps.
            finish();
        } else {
            sdcardNames = new String[sdcardPaths.length];
            for (int i = 0; i < sdcardPaths.length; i++) {
                sdcardNames[i] = getString(R.string.sdcard_name) + " " + (i + 1);
            }
        }
    }

    @Override
    protected void init() {
        // curFragment starts on the local page, matching the tab indicator's starting index.
        fragments = getFragments();
        curFragment = fragments.get(TAB_LOCAL);
        // Serves fragments by position; getPageTitle returns a single space for positions outside
        // the title list instead of throwing.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                int size = LocalTabActivity.this.getTitles().size();
                return (position >= 0 && position < size) ? LocalTabActivity.this.getTitles().get(position) : " ";
            }
        };
        pager.setAdapter(adapter);
        // The activity receives the pager's page events, which drive onPageSelected and
        // onPageScrolled.
        pager.addOnPageChangeListener(this);

        // One TabInfo per page, with the same index and title as the fragment at that position and
        // tips turned off.
        mTabs = new ArrayList<>();
        TabInfo tabInfo = new TabInfo(TAB_LOCAL, getTitles().get(TAB_LOCAL), null);
        tabInfo.setHasTips(false);
        mTabs.add(tabInfo);
        tabInfo = new TabInfo(TAB_FILTER, getTitles().get(TAB_FILTER), null);
        tabInfo.setHasTips(false);
        mTabs.add(tabInfo);
        tabView.init(TAB_LOCAL, mTabs, pager);

        initSDCard();
        // Created after the SD card check; finish saves it when it exists.
        recent = new Recent(LocalTabActivity.this);

        /*初始化列表*/
        cloudFileInfoModels.put(LOCAL_TAB_ACT_FRAGMENT_LOCAL,cloudFile);
        cloudFileInfoModels.put(LOCAL_TAB_ACT_FRAGMENT_SCAN,cloudFile);

        // Registers the activity's handler so that handleStateMessage receives message-center
        // messages.
        registerMessageCenter();

        ((LocalFragment) fragments.get(TAB_LOCAL)).setOnFileItemClickListener(new LocalFragment.OnFileItemClickListener() {
            @Override
            public void onFileItemClick(int selectedItemCount, boolean isAllFileItemCheck) {
                handleTitle(selectedItemCount, isAllFileItemCheck);
            }
        });
        ((FilterFragment) fragments.get(TAB_FILTER)).setOnFileItemClickListener(new FilterFragment.OnFileItemClickListener() {
            @Override
            public void onFileItemClick(int selectedItemCount, boolean isAllFileItemCheck) {
                handleTitle(selectedItemCount, isAllFileItemCheck);
            }
        });
    }

    @Override
    protected List<Fragment> getFragments() {
        // Positions here fix TAB_LOCAL as the local fragment and TAB_FILTER as the scan fragment;
        // the casts elsewhere depend on this order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LocalFragment());
        fragments.add(new FilterFragment());
        return fragments;
    }

    @Override
    protected List<String> getTitles() {
        // Same order as getFragments; init reads the tab titles by TAB_LOCAL and TAB_FILTER.
        return Arrays.asList("本地目录", "扫描文档");
    }

    /**
     * With a positive count, the title shows the count, the button is made visible, and its label
     * is deselect-all if all items are checked and select-all otherwise. With zero or less, the
     * title and label are reset but visibility is left alone, so the caller decides whether the
     * button shows.
     */
    protected void handleTitle(int selectedItemCount, boolean isAllFileItemCheck) {
        if (selectedItemCount > 0) {
            titleLayout.setText(R.id.tv_title_title, "已选择" + selectedItemCount + "项");
            titleLayout.setVisibility(R.id.tv_title_right, View.VISIBLE);
            if (isAllFileItemCheck)
                titleLayout.setText(R.id.tv_title_right, "全不选");
            else titleLayout.setText(R.id.tv_title_right, "全选");
        } else {
            titleLayout.setText(R.id.tv_title_title, getTitleName());
            titleLayout.setText(R.id.tv_title_right, "全选");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the superclass here, so the key can step up a directory, ask for
        // confirmation or finish.
        goBackward();
    }

    @Override
    public void onTabSelected(int position) {
        // Animates the pager to the tapped tab; the page change then comes back through
        // onPageSelected, which updates the indicator.
        pager.setCurrentItem(position, true);
    }

    @Override
    public void onPageSelected(int position) {
        // Every exit from this method must call onPageSelectedExit, which is why the early return
        // below calls it too.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        super.onPageSelected(position);
        if (tabView != null) {
            tabView.onSwitched(position);
        }

        // The type grid shows on the local page, and on the scan page only after scanning is done.
        if (curFragment instanceof LocalFragment) {
            fileTypeRecyclerview.setVisibility(View.VISIBLE);
        } else if (curFragment instanceof FilterFragment) {
            if (SCAN_STATE_CODE == SCAN_STATE_DONE) {
                fileTypeRecyclerview.setVisibility(View.VISIBLE);
            } else {
                fileTypeRecyclerview.setVisibility(View.GONE);
            }
        } else {
            fileTypeRecyclerview.setVisibility(View.GONE);
        }

        /*右边 "全选" 按钮 显隐设置*/
        LocalAdapter adapter = null;
        // Visibility of the right button comes from the shown page's isShowTitleRight flag. When
        // that page's adapter is still null, nothing else changes.
        int isShow = View.GONE;
        if (position == TAB_LOCAL) {
            adapter = ((LocalFragment) fragments.get(position)).localAdapter;
            isShow = ((LocalFragment) fragments.get(position)).isShowTitleRight;
        } else {
            adapter = ((FilterFragment) fragments.get(position)).filterAdapter;
            isShow = ((FilterFragment) fragments.get(position)).isShowTitleRight;
        }
        if (adapter == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        titleLayout.setVisibility(R.id.tv_title_right, isShow);
        // Clears the newly shown page's selection, so each page switch starts with nothing
        // selected on that page.
        adapter.clearSelection();
        if (curFragment instanceof LocalFragment) {
            ((LocalFragment) curFragment).handleBottomBar();
        } else if (curFragment instanceof FilterFragment) {
            ((FilterFragment) curFragment).handleBottomBar();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    private void registerMessageCenter() {
        // Adds the handler that handleStateMessage serves; unRegisterMessageCenter removes it
        // again.
        MessageCenter.getInstance().addHandler(getHandler());
    }

    private void unRegisterMessageCenter() {
        // Runs from both finish and onDestroy, so it normally runs twice; it removes the handler
        // from the message center and from the transfer task manager.
        MessageCenter.getInstance().removeHandler(getHandler());
        TransferTaskManager.getInstance(getApplicationContext()).removeHandler(getHandler());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the dialog even when it was not shown because the activity is finishing, so callers
     * can keep it and dismiss it later.
     */
    public Dialog showProgressDialog(String msg) {
        MCloudProgressDialog dialog = new MCloudProgressDialog(this, msg, true);
        if (!isFinishing())
            dialog.show();
        return dialog;
    }

    public void startSafeBoxSelectUploadCatalogActivity(int fragmentCode) {
        // Request code 11 matches the branch in onActivityResult that reads CATALOG_IDS_AND_NAMES
        // and FRAGMENT_CODE from the result.
        StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity(this,
                11,
                fragmentCode,
                cloudFile,
                catalogIDsNames);    //跳转到相应上传界面
    }

    @Override
    public void handleStateMessage(Message msg) {
        // The codes are compared as raw values: the first dismisses the upload-task dialog and
        // closes the screen, and the second only dismisses the dialog.
        switch (msg.what) {
            case 822083585: {
                dismissDialog(addUploadTaskDialog);
                finish();   //完成上传，退出本页面
                break;
            }
            case 1073741863: {
                dismissDialog(addUploadTaskDialog);
                break;
            }
        }
    }

    @Override
    protected void dismissDialog(Dialog dialog) {
        // Skips dismissing while finishing, for a null dialog, or when the dialog is already
        // hidden.
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        unRegisterMessageCenter();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Unregisters the handler and saves the recent list before closing, whether the close came
        // from back, a dialog, an upload message or a missing SD card.
        unRegisterMessageCenter();
        if (recent != null)
            recent.save();
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The intent fields are set before super.onCreate, so they are ready before the base
        // class's creation work runs.
        Intent intent = getIntent();
        cloudFile = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
        sourceType = intent.getIntExtra("intent_source_type", 0);
        catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    public boolean isFromSafeBox(){
        return sourceType == 1;
    }
    public boolean isFromGroup(){
        return sourceType == 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 2, result 2 carries a newly chosen folder and result 7 a cancel. The
        // extras are read inside each loop pass, so with no listeners cloudFile stays unchanged.
        if (requestCode == 2) {
            if (resultCode == 2) {
                for (OnUploadPathChangeListener listener : onUploadPathChangeListenerList) {
                    LogUtil.e(TAG, " resultCode:" +resultCode);
                    cloudFile = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                    int fragmentCode = data.getIntExtra("intent_fragment_code",-1);
                    LogUtil.e(TAG, " fragmentCode:" +fragmentCode);
                    listener.onUploadPathChanged(fragmentCode,cloudFile.getName());
                }
            } else if (resultCode == 7) {
                for (OnUploadPathChangeListener listener : onUploadPathChangeListenerList) {
                    LogUtil.e(TAG, " resultCode:" +resultCode);
                    int fragmentCode = data.getIntExtra("intent_fragment_code",-1);
                    LogUtil.e(TAG, " fragmentCode:" +fragmentCode);
                    // A cancel reports an empty path together with the fragment code, which
                    // defaults to -1 when absent.
                    listener.onUploadPathCancle(fragmentCode, "");
                }
            }
        } else if (requestCode == 11) {
            // Result of startSafeBoxSelectUploadCatalogActivity; it is used only when the result
            // is OK and data is present.
            if (resultCode == Activity.RESULT_OK && data != null) {
                //设置目标文件夹
                CloudFileInfoModel cloudFileTemp = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");
                int code = data.getIntExtra("FRAGMENT_CODE", 0);
                // The folder is replaced only when the returned one has a different file ID.
                // Listeners receive the current folder's name either way, with the code from
                // FRAGMENT_CODE defaulting to 0.
                if (cloudFileTemp != null && !TextUtils.equals(cloudFile.getFileID(), cloudFileTemp.getFileID())) {
                    cloudFile = cloudFileTemp;
                }
                for (LocalTabActivity.OnUploadPathChangeListener l : onUploadPathChangeListenerList) {
                    l.onUploadPathChanged(code, cloudFile.getName());
                }
            }
        }
    }

    /**
     * Receives upload-folder changes from onActivityResult; the fragment argument is the fragment
     * code carried back in the picker's result.
     */
    public interface OnUploadPathChangeListener {
        void onUploadPathChanged(int fragment, String path);

        void onUploadPathCancle(int fragment, String path);
    }

    /**
     * The right button cancels and does nothing, and the left button confirms and finishes the
     * activity. Text sizes are given in dp and converted to pixels.
     */
    private void showFinishDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setTextAndSet(getString(R.string.finish_dialog_title), Util.dip2px(mContext, 18), Color.parseColor("#25262b"));
        dialog.setTipsAndSet(getString(R.string.finish_dialog_content),
                Util.dip2px(mContext, 14), Color.parseColor("#5e5f64"));
        dialog.setRigthBtnAndSet("取消", Util.dip2px(mContext, 18));
        dialog.setLeftBtnAndSet("确定", Util.dip2px(mContext, 18));
        dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                LocalTabActivity.this.finish();
            }

            @Override
            public void cancel() {
            }
        });
        // Showing a dialog on a finishing activity is avoided by this check.
        if (!LocalTabActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Passes the indicator the absolute scroll position in pixels: (page width + margin) ×
        // position + offset. For example, a 1080-pixel page with no margin, position 0 and offset
        // 540 gives 540, half way to the second tab.
        tabView.onScrolled((pager.getWidth() + pager.getPageMargin()) * position + positionOffsetPixels);
    }
}
