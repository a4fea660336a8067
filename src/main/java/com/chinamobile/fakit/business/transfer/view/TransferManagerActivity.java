/*
 * Hosts a two-tab screen, upload at index 0 and download at index 1, each tab an UploadFragment or
 * DownloadFragment in a pager that the tab headers switch. The screen owns a shared title bar that
 * toggles a multi-select mode. It talks to the fragments by posting TitleBarSelectModeEvent and
 * DeleteBtnEvent on EventBus, tagged with mCurrentTab, and listens for the same event types to
 * update its own title and delete button. Local broadcasts from the transfer layer refresh the red
 * dots that mark a tab with unfinished tasks, and they raise a no-space prompt for one upload
 * error code. mCurrentTab and isSelectMode are the shared state that every handler reads.
 */
package com.chinamobile.fakit.business.transfer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.transfer.adapter.TransferSelectAdapter;
import com.chinamobile.fakit.business.transfer.adapter.TransferViewPagerAdapter;
import com.chinamobile.fakit.business.transfer.model.event.DeleteBtnEvent;
import com.chinamobile.fakit.business.transfer.model.event.TitleBarSelectModeEvent;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.base.BaseFragment;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CantScrollViewPager;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.VipNoSpaceDialogAct;
import com.chinamobile.fakit.common.custom.pop.MenuPopWindowBean;
import com.chinamobile.fakit.common.custom.pop.MenuPopwindow;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 传输管理 上传/下载
 */

@NBSInstrumented
public class TransferManagerActivity extends BaseActivity implements View.OnClickListener  {
    /**
     * Tab indexes match the order in which initView adds the fragments to the pager adapter, so 0
     * is always the upload page and 1 the download page.
     */
    private static final int TAB_UPLOAD = 0;
    private static final int TAB_DOWNLOAD = 1;
    /**
     * Used to size the pager's offscreen limit and to clamp positions in onPageSelected.
     */
    private static final int TAB_COUNT = 2;

    public NBSTraceUnit _nbs_trace;
    /**
     * Created and registered in registerBroadcast and unregistered in onDestroy.
     */
    private TransferManagerEventReceiver transferManagerEventReceiver;
    private TopTitleBar titleBar;
    private View mUploadTab;
    private View mDownloadTab;
    private TextView mTvTabUploadTitle;
    private TextView mTvTabDownloadTitle;
    private View mUploadTabLine;
    private View mDownloadTabLine;
    /**
     * Red dots beside each tab title, shown by setTabRedPoint when that direction has in-progress
     * tasks.
     */
    private ImageView mUploadRedPontiIv;
    private ImageView mDownloadRedPontiIv;
    /**
     * Holds the fragments in tab order, and getCurrFragment and updateUIBySelect look fragments up
     * in it by mCurrentTab.
     */
    private TransferViewPagerAdapter mViewPagerAdapter;
    private CantScrollViewPager mViewPager;
    /**
     * Kept as fields so onClick can call setEmptyView on the tab just chosen.
     */
    private UploadFragment uploadFragment;
    private DownloadFragment downloadFragment;
    /**
     * Index of the visible tab, starting at 0 (upload). Events whose tab type differs from it are
     * ignored, and events this class posts carry it.
     */
    private int mCurrentTab;

    /*
     * 删除按钮
     */
    private LinearLayout mTvDelete;

    /*
     * 标题栏查看更多
     */
    private MenuPopwindow menuPopwindow;
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * 是否在选择模式
     */
    private boolean isSelectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends after it, so the whole creation is inside
		// the traced span.
		NBSTraceEngine.startTracing(TransferManagerActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation. activityCreateEndIns();
    }

    /**
     * Plain launch with no extras; the screen always opens on the upload tab.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, TransferManagerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_layout_transfer_manager;
    }

    /**
     * Binds the views, builds the two fragments in TAB order, and wires the pager. It then sets
     * the initial title state, starts the async red-dot query, and subscribes to broadcasts and
     * EventBus, both of which onDestroy undoes.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));
        titleBar = findViewById(R.id.top_title_bar);
        mViewPager = findViewById(R.id.transfer_view_page);
        mUploadTab = findViewById(R.id.upload_tab);
        mDownloadTab = findViewById(R.id.download_tab);
        mTvTabUploadTitle = findViewById(R.id.tv_tab_upload_title);
        mTvTabDownloadTitle = findViewById(R.id.tv_tab_download_title);
        mUploadTabLine = findViewById(R.id.upload_line);
        mDownloadTabLine = findViewById(R.id.download_line);
        mUploadRedPontiIv = findViewById(R.id.upload_red_point_iv);
        mDownloadRedPontiIv = findViewById(R.id.download_red_point_iv);
        mTvDelete = findViewById(R.id.tvDelete);
        List<BaseFragment> mFragments = new ArrayList<>();
        uploadFragment = new UploadFragment();
        // Both fragments get the same title bar instance that this activity also edits, so title
        // changes from either side land on one view.
        uploadFragment.setTopTitleBar(titleBar);
        downloadFragment = new DownloadFragment();
        downloadFragment.setTopTitleBar(titleBar);
        mFragments.add(uploadFragment);
        mFragments.add(downloadFragment);

        mViewPagerAdapter = new TransferViewPagerAdapter(this.getSupportFragmentManager(), mFragments);
        // With two pages a limit of 1 keeps the non-visible fragment alive as well, so switching
        // tabs does not recreate it.
        mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        mViewPager.setAdapter(mViewPagerAdapter);
        // mCurrentTab is still 0 here, so the first page shown is upload, and the title colour is
        // set to match on the next line.
        mViewPager.setCurrentItem(mCurrentTab);
        changeTitleTextColor(mCurrentTab);
        // Starting state outside select mode: no right icon and a back label on the left.
        setSelectTitle();
        bindListener();
        // Red dots start hidden or shown based on a background query, and they change again
        // whenever a transfer broadcast arrives.
        setTabRedPoint();


        registerBroadcast();
        registerEvent();
    }

    private void changeTitleTextColor(int index) {
        if (index == TAB_UPLOAD) {
            mTvTabUploadTitle.setTextColor(getResources().getColor(R.color.fasdk_transfer_choose_color));
            mTvTabDownloadTitle.setTextColor(getResources().getColor(R.color.fasdk_transfer_unchoose_color));
        } else if (index == TAB_DOWNLOAD) {
            mTvTabDownloadTitle.setTextColor(getResources().getColor(R.color.fasdk_transfer_choose_color));
            mTvTabUploadTitle.setTextColor(getResources().getColor(R.color.fasdk_transfer_unchoose_color));
        }
    }

    private void setSelectTitle() {
        titleBar.setRightIconVisible(false);
        titleBar.setLeftText("返回");
    }

    /**
     * Public so the base class or callers can bind again. It connects the delete button and tab
     * headers to onClick, the pager to tab-state resets, and the three title bar click areas.
     */
    public void bindListener() {
        mTvDelete.setOnClickListener(this);
        mUploadTab.setOnClickListener(this);
        mDownloadTab.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Guards against positions outside the two tabs. For example, a position of 2 or
                // -1 is treated as the upload tab (0).
                if (position >= TAB_COUNT || position < 0) {
                    position = TAB_UPLOAD;
                }
                // mCurrentTab is updated before the post below, so this activity's own
                // onItemLongClick passes its tab check for that event.
                mCurrentTab = position;

                // 退出选择模式
                setSelectMode(false);
                // Posts the same first tag that the cancel action posts, for the newly selected
                // tab, after select mode has been left locally.
                EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483631,mCurrentTab));

                // 更新UI
                mTvDelete.setVisibility(View.GONE);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The left icon always closes the screen, whatever the select mode.
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The left text doubles as cancel in select mode and back otherwise.
        titleBar.setLeftTextClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 取消选择模式
                if(isSelectMode){
                    // Three tags are posted in this order for the current tab, and then the local
                    // select state is cleared. With EventBus MAIN delivery from the main thread,
                    // onItemLongClick runs during each post before setSelectMode(false) is
                    // reached.
                    EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483631,mCurrentTab));
                    EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483642,mCurrentTab));
                    EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483630,mCurrentTab));
                    setSelectMode(false);
                }else{
                    // Outside select mode the left text reads back, so it closes the screen like
                    // the left icon.
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // In select mode the right text toggles select-all and unselect-all. Otherwise it enters
        // select mode on the current fragment.
        titleBar.setRightTextClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(isSelectMode){
                    int tag;
                    String selectAll = getResources().getString(R.string.fasdk_select_all);
                    // The current label decides the direction. For example, while it reads the
                    // select-all string, a tap posts tag -2147483639, switches the label to
                    // unselect-all and shows the delete button; the next tap posts -2147483632,
                    // restores select-all and hides the button.
                    if(selectAll.equals(titleBar.getRightTitleText())){
                        tag = -2147483639;
                        titleBar.setRightTitleText(getResources().getString(R.string.fasdk_unselect_all));
                        mTvDelete.setVisibility(View.VISIBLE);
                    }else{
                        tag = -2147483632;
                        titleBar.setRightTitleText(selectAll);
                        mTvDelete.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new TitleBarSelectModeEvent(tag,mCurrentTab));
                }else{
                    // Casts the fragment at mCurrentTab to BaseTransferFragment.
                    // onPauseOrstartAll(true) and changeSelectMode run on it before this activity
                    // sets its own select labels.
                    BaseTransferFragment fragment = (BaseTransferFragment) getCurrFragment();
                    fragment.onPauseOrstartAll(true);
                    fragment.changeSelectMode();
                    setSelectMode(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Posts the delete request only for the current tab. onCheckboxChange also receives
     * DeleteBtnEvent but only reacts to its show and hide checks.
     */
    private void onBtnDeleteClicked() {
        EventBus.getDefault().post(new DeleteBtnEvent(-2147483647,mCurrentTab));
    }

    /**
     * Queries both transfer managers off the main thread and then sets each red dot on the UI
     * thread. If no user info is cached it returns at once and leaves the dots as they were.
     */
    private void setTabRedPoint() {
        OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (UserInfoHelper.getUserInfo() == null) {
                    return;
                }

                // Both lookups are keyed by the user ID and the common account, the same keys
                // showMenuPopuWindow uses for its counts.
                String mFamilyId = UserInfoHelper.getUserInfo().getUserID();
                String mPhone = UserInfoHelper.getCommonAccountInfo().getAccount();
                List<Progress> finalUploadList = UploadManager.getInstance().getAllUploading(mFamilyId, mPhone);
                List<Progress> finalDownloadList = DownloadManager.getInstance().getAllDownloading(mFamilyId, mPhone);

                // View visibility is changed only on the UI thread, so the results cross back
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dot is visible exactly when its list is non-empty. For example, 3
                        // uploading and 0 downloading shows only the upload dot.
                        if (finalUploadList.size() > 0) {
                            mUploadRedPontiIv.setVisibility(View.VISIBLE);
                        } else {
                            mUploadRedPontiIv.setVisibility(View.GONE);
                        }

                        if (finalDownloadList.size() > 0) {
                            mDownloadRedPontiIv.setVisibility(View.VISIBLE);
                        } else {
                            mDownloadRedPontiIv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    /**
     * Handles the two tab headers and the delete button. Other ids fall through and only the
     * tracking calls run.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.upload_tab) {
            changeTitleTextColor(TAB_UPLOAD);
            // INVISIBLE keeps the underline's layout space, so the header does not shift when the
            // selection moves.
            mDownloadTabLine.setVisibility(View.INVISIBLE);
            mUploadTabLine.setVisibility(View.VISIBLE);
            // Changing the page fires onPageSelected, which resets select mode and the delete
            // button for the new tab.
            mViewPager.setCurrentItem(TAB_UPLOAD);
            uploadFragment.setEmptyView();
        } else if (view.getId() == R.id.download_tab) {
            changeTitleTextColor(TAB_DOWNLOAD);
            mUploadTabLine.setVisibility(View.INVISIBLE);
            mDownloadTabLine.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(TAB_DOWNLOAD);
            downloadFragment.setEmptyView();
        }else if(view.getId() == R.id.tvDelete){
            onBtnDeleteClicked();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * One receiver takes every transfer action listed, and each one refreshes the red dots. Only
     * ON_ERROR can go on to the no-space prompt.
     */
    private void registerBroadcast() {
        transferManagerEventReceiver = new TransferManagerEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EventTag.UPDATE_UPLOAD);
        intentFilter.addAction(EventTag.UPDATE_DOWNLOAD);
        intentFilter.addAction(EventTag.ON_UPLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_UPLOAD_TASK);
        intentFilter.addAction(EventTag.ON_DOWNLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_DOWNTASK);
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).
                registerReceiver(transferManagerEventReceiver, intentFilter);
    }

    /**
     * 注册EventBus
     */
    private void registerEvent(){
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters the receiver and EventBus subscription made in initView, so neither outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferManagerEventReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Depends on the adapter holding fragments in TAB order, so index mCurrentTab is the visible
     * page.
     */
    public BaseFragment getCurrFragment() {
        return (BaseFragment) mViewPagerAdapter.getFragment(mCurrentTab);
    }

    /**
     * Reads an UpdateNotifyEvent from the serializable extra "data". msgType 0, 1 or 2 triggers a
     * red-dot refresh, and the error path below goes further only for msgType 0.
     */
    private class TransferManagerEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (event.msgType == 0
                    || event.msgType == 1
                    || event.msgType == 2) {
                setTabRedPoint();
                if(intent.getAction() != null && intent.getAction().equals(EventTag.ON_ERROR)) {
                    if(event.msgType == 0){
                        if(event.progress != null) {
                            Progress progress = event.progress;
                            // Only this one result code leads to the space prompt. Other errors
                            // only refresh the dots.
                            if(progress.resultCode != null && progress.resultCode.equals("1809010017")){//上传空间不足
                                // The prompt appears only while this activity is on top, so an
                                // error that arrives while another screen is in front shows
                                // nothing.
                                if (CommonUtil.isActivityTop(TransferManagerActivity.this, TransferManagerActivity.class.getName())) {
                                    //弹窗提示
                                    //家长身份直接跳转，其他身份toast提示非管理员空间不足
                                    if (FamilyCloudCache.isFamilycloudOwner(event.progress.cloudID)) {
                                        // For a family cloud owner, VipNoSpaceDialogAct is
                                        // launched only if it is not already on top and
                                        // DoubleClickUtils.isSeriesTouch(2000L) returns true,
                                        // which limits repeat launches from a burst of errors.
                                        if (!CommonUtil.isActivityTop(TransferManagerActivity.this, VipNoSpaceDialogAct.class.getName())) {
                                            if (DoubleClickUtils.isSeriesTouch(2000L)) {
                                                startActivity(new Intent(TransferManagerActivity.this, VipNoSpaceDialogAct.class));
                                            }
                                        }
                                    } else {
                                        // Users who do not own the cloud get a toast instead of
                                        // the dialog.
                                        ToastUtil.showInfo(TransferManagerActivity.this, TransferManagerActivity.this.getString(R.string.fasdk_non_admin_no_space_tips), 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据勾选状态显示或隐藏删除按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckboxChange(DeleteBtnEvent event) {
        // Events for the other tab are dropped, so a fragment that is not visible cannot change
        // the shared delete button.
        if(event.getTabType() != mCurrentTab){
            return;
        }
        // A show check wins when both would be true. If neither is true, visibility is left
        // unchanged.
        if (event.isShowBtn()) {
            mTvDelete.setVisibility(View.VISIBLE);
        } else if (event.isHideBtn()) {
            mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 更新title多选UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemLongClick(TitleBarSelectModeEvent event) {
        // Applies title bar changes requested by the current tab's fragment and then always
        // recomputes the centre title.
        if(event.getTabType() != mCurrentTab){
            return;
        }
        // Only one branch runs per event, and a tag that matches none of them leaves the labels
        // and mode as they are.
        if (event.isTitleBarShowEvent()) {
            setSelectMode(true);
        } else if (event.isTitleBarSelectAllEvent()) {
            titleBar.setRightTitleText(getResources().getString(R.string.fasdk_select_all));
        } else if (event.isTitleBarUnSelectAllEvent()) {
            titleBar.setRightTitleText(getResources().getString(R.string.fasdk_unselect_all));
        } else if (event.isTitleBarHideEvent()) {
            setSelectMode(false);
        }

        // Runs after every matching event, including ones that only change labels, so the selected
        // count stays current.
        updateUIBySelect();
    }

    /**
     * Outside select mode it restores the labels and the plain title. Inside select mode it shows
     * how many items are selected across both lists of the current fragment.
     */
    @SuppressLint("DefaultLocale")
    private void updateUIBySelect() {
        if(!isSelectMode){
            setSelectMode(false);
            titleBar.setCenterTitle(getResources().getString(R.string.fasdk_transfer_title));
        }else{
            // If the adapter or fragment is missing, the method returns and keeps the previous
            // title.
            if(mViewPager != null){
                Fragment fragment = mViewPagerAdapter.getFragment(mCurrentTab);
                if(fragment instanceof BaseTransferFragment){
                    BaseTransferFragment baseTransferFragment = (BaseTransferFragment) fragment;
                    TransferSelectAdapter adapter = baseTransferFragment.getAdapter();
                    if(adapter == null){
                        return;
                    }

                    // The count adds the selected in-progress and finished items. For example, 2
                    // doing and 3 finished selected gives 5, shown through the format as 已选中5项,
                    // and 0 falls back to the transfer title.
                    int selectCount = adapter.getDoingTaskSelectedList().size() + adapter.getFinishedTaskSelectedList().size();
                    if(selectCount == 0){
                        titleBar.setCenterTitle(getResources().getString(R.string.fasdk_transfer_title));
                    }else{
                        titleBar.setCenterTitle(String.format("已选中%d项",selectCount));
                    }
                }
            }
        }
    }

    public void dismissMenuPopwindow() {
        if (menuPopwindow != null && menuPopwindow.isShowing()) {
            menuPopwindow.dismiss();
        }
    }

    /**
     * Builds a two-item menu whose enabled flags come from task counts of the manager matching the
     * visible tab. uploadingCount and uploadAllCount hold download counts when the download tab is
     * shown.
     */
    public void showMenuPopuWindow(AdapterView.OnItemClickListener onItemClickListener) {
        List<MenuPopWindowBean> menuPopWindowBeans = new ArrayList<>();


        boolean result = false;
        boolean uploadAllClear = false;
        int uploadingCount = 0;
        int uploadAllCount = 0;
        // With no cached user, both counts stay 0, so both menu items are built unselected.
        if (UserInfoHelper.getUserInfo() == null) {
            uploadingCount = 0;
            uploadAllCount = 0;
        } else {
            String mFamilyId = UserInfoHelper.getUserInfo().getUserID();
            String mPhone = UserInfoHelper.getCommonAccountInfo().getAccount();
            if (getCurrFragment() instanceof UploadFragment) {
                uploadingCount = UploadManager.getInstance().getAllUploading(mFamilyId, mPhone).size();
                uploadAllCount = UploadManager.getInstance().getAllCount(mFamilyId, mPhone);
            } else {
                uploadingCount = DownloadManager.getInstance().getAllDownloading(mFamilyId, mPhone).size();
                uploadAllCount = DownloadManager.getInstance().getAllCount(mFamilyId, mPhone);
            }
        }
        // For example, 0 in progress and 4 in total leaves the first item unselected and the
        // second selected.
        result = uploadingCount > 0;
        uploadAllClear = uploadAllCount > 0;
        menuPopWindowBeans.add(new MenuPopWindowBean.Builder().label("清空传输任务").selected(result).build());
        menuPopWindowBeans.add(new MenuPopWindowBean.Builder().label("清空全部任务").selected(uploadAllClear).build());

        // Any earlier popup is dismissed before a new one is made, so only one menu is open at a
        // time.
        if (menuPopwindow != null) {
            menuPopwindow.dismiss();
        }
        menuPopwindow = new MenuPopwindow(this, R.style.FasdkPopwinAnimDownStyle, menuPopWindowBeans);
        menuPopwindow.setOnItemClick(onItemClickListener);
        menuPopwindow.setIndicatorPosition(2);
        // Width is the screen width divided by 2.5. For example, a 1080 px screen gives 432 px.
        menuPopwindow.setWindowWidth((int) ((float) ScreenUtil.getScreenWidth(this) / 2.5f));
        // Anchored to the title bar's right icon, offset by half its measured width and aligned
        // bottom-right.
        menuPopwindow.showPopupWindow(titleBar.getRightIconFl(), titleBar.getRightIconFl().getMeasuredWidth() / 2, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }


    /**
     * Only records the key press and then defers to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransferManagerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置选择模式
     */
    private void setSelectMode(boolean isInSelectMode) {
        this.isSelectMode = isInSelectMode;
        titleBar.setLeftIconVisible(!isInSelectMode);
        if (isInSelectMode) {
            // 当前模式是选择模式
            titleBar.setLeftText("取消");
            titleBar.setRightTitleText(getResources().getString(R.string.fasdk_select_all));
        } else {
            // Leaving select mode shows the left icon again and restores the back and select
            // labels, which the right-text handler reads as the sign to enter select mode.
            titleBar.setLeftText("返回");
            titleBar.setRightTitleText("选择");
        }

    }

@Override
protected void onRestart() {
    // The restart, resume and start overrides wrap the superclass calls in timing markers and add
    // no other behaviour.
    NBSAppInstrumentation. activityRestartBeginIns(TransferManagerActivity.class.getName());
    super.onRestart();
    NBSAppInstrumentation. activityRestartEndIns();
}

@Override
protected void onResume() {
    NBSAppInstrumentation. activityResumeBeginIns(TransferManagerActivity.class.getName());
    super.onResume();
    NBSAppInstrumentation. activityResumeEndIns();
}

@Override
protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(TransferManagerActivity.class.getName());
    super.onStart();
    NBSAppInstrumentation. activityStartEndIns();
}

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStopped(TransferManagerActivity.class.getName());
        super.onStop();
    }
}
