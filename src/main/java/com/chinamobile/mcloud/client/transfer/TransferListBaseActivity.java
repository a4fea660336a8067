/*
 * Runs an abstract two-tab transfer screen, with uploads on page 0 and downloads on page 1, whose
 * fragments come from subclasses and sit in a non-swipeable pager driven by a tab indicator.
 * initData must run first: it restores or picks the starting tab, binds the title-bar views,
 * builds the pager and indicator, and then reads the indicator's title map. The fragments report
 * back through the OnFragmentCallback methods (task counts, data state, record state, select-all
 * state), which update the tab tips, the more button and the title. In turn, the activity drives
 * the current fragment's select mode, pause and recover, speed refresh and deletion.
 * Network-change messages from MessageCenter show a cellular confirm dialog while the app is in
 * front, or a notification otherwise.
 */
package com.chinamobile.mcloud.client.transfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.transfer.adapter.MyFragmentAdapter;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.tab.TabIndicator;
import com.chinamobile.mcloud.client.ui.basic.tab.TabInfo;
import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the two pages through getUploadFragment and getDownloadFragment;
 * initPagerAndInidcator calls setOnFragmentCallback on both results, so neither may be null at
 * that point.
 */
@NBSInstrumented
public abstract class TransferListBaseActivity extends BaseActivity implements View.OnClickListener,
        ActivityUtils.OnFragmentCallback {
    /**
     * Bounds the page index in onPageSelected and sets the offscreen limit. refreshListNum also
     * needs the indicator's title map to hold at least this many entries.
     */
    private static final int TAB_COUNT = 2;
    private static final int TAB_UPLOAD = 0;
    private static final int TAB_DOWNLOAD = 1;
    /**
     * Serves as the key for the saved-state tab and also as the int intent extra read in
     * initPagerAndInidcator.
     */
    private static final String CURRENT_TAB = "current_tab";

    private CustomViewPager mPager;  //左右滑动viewpager
    private RelativeLayout topBar;
    private TabIndicator mIndicator;
    private MyFragmentAdapter mAdapter;
    private LinearLayout mBackBtn;  //返回图层
    private LinearLayout mMoreBtn;
    private TextView mCancel;   //取消按钮
    private TextView mSelect;  //全选按钮
    private LinearLayout mTvDelete;  //删除按钮

    private View llContent;

    private ArrayList<TabInfo> mTabs;

    private UpDownDialog wifi2CellularConfirmDialog;

    private int mCurrentTab = 0;
    /**
     * Holds the tab shown before the latest page selection, so onPageSelected can leave select
     * mode and stop speed refresh on the page being left.
     */
    private int mLastTab = 0;   // 用于record，避免record错误分类；
    private HashMap<Integer, TextView> mTitleMap = null;

    /**
     * Tri-state per tab: -1 until the fragment reports through onDataState, then 1 for has tasks
     * and 0 for none. getTvSelectColor and getTvSelectEnable treat only 1 as having data.
     */
    private int downloadHasData = -1;
    private int uploadHasData = -1;
    private int screenWidth;
    private NewMenuPopwindow popwindow;
    private TextView moreIv;
    private TextView titleTV;
    private ImageButton backIv;
    private View equityLl;
    private ImageView equityIv;

    /**
     * Reset to true whenever select mode is left; in this class it is otherwise only logged in
     * onTabClick.
     */
    private boolean isSelected = true;
    /**
     * Set from onCheckRecordSate when the visible tab's in-progress or finished list is reported
     * cleared. When both are true the more button is hidden, and each one turns its clear-menu
     * item into a no-op.
     */
    private boolean mIngList = false;
    private boolean mFinishedList = false;
    /**
     * True while the select-mode bar (cancel and select-all) replaces the back button; it switches
     * updateUIBySelect to the selected-count title and hides the more button.
     */
    private boolean isTextShow;


    public abstract int getPageType();

    @Override
    public void onCheckRecordSate(int taskType, boolean isIngClear, boolean isFinishClear) {
        LogUtil.d(TAG, "taskType: " + taskType + "; isIngClear: " + isIngClear + "; isFinishClear: " + isFinishClear);
        // Only reports whose task type belongs to the visible tab are applied. For example, with
        // tab 1 shown, taskType 5 updates the flags and taskType 2 is ignored, so the hidden page
        // cannot change the menu state. Type 7 matches either tab.
        boolean record = isDownload(mCurrentTab, taskType) || isUpload(mCurrentTab, taskType);
        if (record) {
            mFinishedList = isFinishClear;
            mIngList = isIngClear;
            setMoreIvVisibility();
        }
    }

    private boolean isDownload(int tab, int taskType) {
        return tab == TAB_DOWNLOAD && (taskType == 1 || taskType == 5 || taskType == 7);
    }

    private boolean isUpload(int tab, int taskType) {
        return tab == TAB_UPLOAD && (taskType == 2 || taskType == 6 || taskType == 7);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData.
        outState.putInt(CURRENT_TAB, mCurrentTab);
    }

    @Override
    public void onLongItemSelect(boolean isTextShow) {
        //长按事件消耗，需处理并设置onTextShow
        mSelect.setText("全选");
        showSelectMode();
    }

    /**
     * The cast holds because initPagerAndInidcator adds only TransferBaseFragment pages, at index
     * 0 for upload and 1 for download.
     */
    protected TransferBaseFragment getCurrFragment(int tab) {
        TransferBaseFragment fragment = (TransferBaseFragment) mAdapter.getFragment(tab);
        return fragment;
    }

    protected int getCurrTaskType(int tab) {
        // Dereferences the fragment directly, so the page at this index must already exist in the
        // adapter.
        TransferBaseFragment fragment = (TransferBaseFragment) mAdapter.getFragment(tab);
        return fragment.getTaskType();
    }

    protected String getTitleName() {
        return getString(R.string.transfer_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cellular confirm dialog kept by ActivityUtils so it does not outlive this
        // window.
        ActivityUtils.dismissTransInCellularConfirmDialog();
    }

    /**
     * Message codes are shared with MessageCenter senders. TransferActionMessage.ALL_TRANSFER_TASK_PENDDING is also posted by
     * getNetChangeIntent, and TransferActionMessage.DELETE_TRANSFER_TASK is ignored.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case GlobalMessageType.TransferActionMessage.DELETE_TRANSFER_TASK:
                break;
            case GlobalMessageType.TransferActionMessage.ALL_TRANSFER_TASK_PENDDING:

                // In the foreground case the dialog shows only if this activity is on top; if
                // another activity covers it, the message is dropped with no notification.
                if (ActivityUtil.isReception(getBaseContext())) {
                    if (!ActivityUtil.isActivityTop(this.getClass(),getBaseContext())) {
                        return ;
                    }
                    // Closes both fragments' own 4G confirm dialogs so they don't stack under the
                    // activity-level dialog.
                    if(mAdapter!=null && mAdapter.getCount() > 1 && (TransferBaseFragment)mAdapter.getFragment(TAB_UPLOAD) != null) {
                        ((TransferBaseFragment)mAdapter.getFragment(TAB_UPLOAD)).dismissConfirm4gDialog();
                        ((TransferBaseFragment)mAdapter.getFragment(TAB_DOWNLOAD)).dismissConfirm4gDialog();
                    }
                    // Kept so DialogCallBack.cancel can dismiss this exact dialog.
                    wifi2CellularConfirmDialog = showWiFi2CellularConfirmDialog(new DialogCallBack());
                } else {
                    LogUtil.i(TAG, "彩云任务在后台,通知用户暂停");
                    // Uses the same notification id that initData clears when this screen opens,
                    // so a stale notice is removed on entry.
                    NotificationHelper.notifyNetChange(this, 13, getString(R.string.transfer_net_change_notification_title),
                            getString(R.string.transfer_net_change));
                }
                break;
            case GlobalMessageType.TransferActionMessage.TRANSFER_LIST_HEADER_CARD_STATUS_REFRESH:
                // Rebuilds the equity banner from the current VIP and free-flow state.
                initEquity();
                break;
            default:
                break;
        }
    }

    /**
     * cancel dismisses the stored dialog unless the activity is finishing; submit opens network
     * settings, but only when that screen is not already on top, to avoid stacking a second copy.
     */
    class DialogCallBack implements ConfirmDialog.DialogCallback {

        @Override
        public void cancel() {
            if (!isFinishing() && wifi2CellularConfirmDialog != null) {
                wifi2CellularConfirmDialog.dismiss();
            }
        }

        @Override
        public void submit() {
            if (!ActivityUtil.isActivityTop(NetSettingActivity.class, getBaseContext())) {
                Intent intent = new Intent(getBaseContext(), NetSettingActivity.class);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only mCurrentTab is updated here; the extra means the same as in initShow.
        if (intent.getBooleanExtra("extra_tab_download", false)) {
            mCurrentTab = TAB_DOWNLOAD;
        }
    }

    /**
     * Overridden to supply the page-0 fragment; the base null would fail in initPagerAndInidcator.
     */
    protected TransferBaseFragment getUploadFragment() {
        return null;
    }

    protected TransferBaseFragment getDownloadFragment() {
        return null;
    }

    /**
     * 是否有上传任务
     */
    protected boolean hasUploadTask() {
        return false;
    }

    /**
     * Together with hasUploadTask, this is read by initShow to choose the starting tab; the base
     * versions report no tasks.
     */
    protected boolean hasDownloadTask() {
        return false;
    }

    @Override
    public void onDataState(boolean hasTask, int taskType) {
        // Routes by the overridable one-argument isUpload. With the base version returning true,
        // every report goes to uploadHasData unless a subclass overrides it.
        if (isUpload(taskType)) {
            uploadHasData = hasTask ? 1 : 0;
        } else {
            downloadHasData = hasTask ? 1 : 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void back(){
        finish();
    }

    @Override
    public void onTaskNumChange(int taskNum, int taskType) {
        // The same isUpload routing picks which tab's tip count is updated.
        refreshListNum(taskNum, isUpload(taskType));
    }

    /**
     * An overload separate from the private isUpload(tab, taskType) used for record filtering;
     * subclasses classify their task types here.
     */
    protected boolean isUpload(int taskType) {
        return true;
    }

    @Override
    public void isSelectedAll(boolean isSelectedAll) {
        // Keeps the label in step with the fragment's selection; onClick reads this label text to
        // decide which way the next click toggles.
        if (isSelectedAll) {
            mSelect.setText("全不选");
        } else {
            mSelect.setText("全选");

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getInt(CURRENT_TAB);
        }
        // The order matters: initView binds mSelect, titleTV and llContent, which pager and tab
        // callbacks use, and mTitleMap can only be read after mIndicator.init has run.
        initView();
        initShow();
        initPagerAndInidcator();
        mTitleMap = mIndicator.getmTitleMap();
        // Clears the background network-change notification posted by handleStateMessage under the
        // same id.
        NotificationHelper.clearById(13);
        getNetChangeIntent();
    }

    // 网络切换时延迟弹出移动网络确认框
    private void getNetChangeIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Set by whoever launched this screen; when true, the message below is sent after 200
            // ms and handled in handleStateMessage.
            boolean isShowNetChangeDialog = intent.getBooleanExtra(
                    "net_change_show_dialog", false);
            if (isShowNetChangeDialog) {
                MessageCenter.getInstance().sendEmptyMessageDelayed(
                        1073741899, 200);
            }
        }
    }

    protected void setTextColor(int viewId, int color) {
        View viewTV = findViewById(viewId);
        // The instanceof check also rejects null, so an id that is missing or not a TextView is
        // silently ignored; setTextType follows the same rule.
        if (viewTV != null && viewTV instanceof TextView) {
            ((TextView) viewTV).setTextColor(color);
        }
    }

    protected void setTextType(int viewId, Typeface type) {
        View viewTV = findViewById(viewId);
        if (viewTV != null && viewTV instanceof TextView) {
            ((TextView) viewTV).setTypeface(type);
        }
    }

    protected void setBackImageResource(int res){
        // Searches only inside mBackBtn, so initView must have run before this is called.
        ImageButton imageButton = (ImageButton) mBackBtn.findViewById(R.id.back_iv);
        if(imageButton != null){
            imageButton.setImageResource(res);
        }
    }

    /**
     * 初始化当前tab
     */
    private void initShow() {
        Intent intent= getIntent();
        // An explicit download extra wins. Otherwise the code picks download only when upload has
        // no tasks and download has some: upload false and download true gives 1, while both true
        // or both false gives 0.
        if(intent.getBooleanExtra("extra_tab_download", false)){
            mCurrentTab = TAB_DOWNLOAD;
        }else {
            boolean hasUploadTask = hasUploadTask();
            boolean hasDownloadTask = hasDownloadTask();

            if (!hasUploadTask && hasDownloadTask) {
                mCurrentTab = 1;
            } else {
                mCurrentTab = 0;
            }
        }
    }



    private void initPagerAndInidcator() {
        mPager = (CustomViewPager) findViewById(R.id.transfer_view_page);

        // Insertion order sets the page indices: the first fragment added is upload (0), the
        // second download (1).
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager());

        TransferBaseFragment inTransferFragment = getUploadFragment();
        inTransferFragment.setOnFragmentCallback(this);
        TransferBaseFragment finTransferFragment = getDownloadFragment();
        finTransferFragment.setOnFragmentCallback(this);
        mAdapter.addFragment(inTransferFragment);
        mAdapter.addFragment(finTransferFragment);

        // With TAB_COUNT 2 this is 1, so the other page stays created and getCurrFragment works
        // for both indices.
        mPager.setOffscreenPageLimit(TAB_COUNT - 1);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Converts page index plus offset into absolute scroll pixels; for example, width
                // 1080, margin 0, position 0 and offset 540 gives 540.
                mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int jumpitem) {
                NBSActionInstrumentation.onPageSelectedEnter(jumpitem, this);
                // An index outside 0..TAB_COUNT-1 falls back to the upload page.
                if (jumpitem >= TAB_COUNT || jumpitem < 0) {
                    jumpitem = 0;
                }

                mLastTab = mCurrentTab;
                mCurrentTab = jumpitem;
                if (mIndicator != null) {
                    mIndicator.onSwitched(jumpitem);
                }

                // The page being left drops select state; if the select-all bar is still visible
                // and that fragment wants start-all, pauseOnClick runs for its task type.
                TransferBaseFragment fragmentInTrans = getCurrFragment(mLastTab);
                fragmentInTrans.setSelectState(false);
                if (mSelect.getVisibility() == View.VISIBLE) {
                    if (fragmentInTrans.shouldStartAll()) {
                        fragmentInTrans.pauseOnClick(getCurrTaskType(mLastTab), false);
                    }
                }
                // Speed refresh moves with the visible page: started on the new one, stopped on
                // the old one.
                getCurrFragment(mCurrentTab).startRefreshSpeed();
                fragmentInTrans.stopRefreshSpeed();

                // 切换页面，需要重置record分类
                getCurrFragment(mCurrentTab).checkRecordState();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Swiping is disabled, so pages change only through the tab indicator or setCurrentItem.
        mPager.setScrollable(false);
        mPager.setAdapter(mAdapter);

        // The CURRENT_TAB int extra is applied after initShow's choice; when the extra is absent,
        // getIntExtra yields 0.
        if (getIntent() != null) {
            mCurrentTab = getIntent().getIntExtra(CURRENT_TAB, 0);
        }
        mPager.setCurrentItem(mCurrentTab);


        mTabs = new ArrayList<>();
        // TabInfo ids match the pager indices used everywhere else.
        TabInfo uploadTab = new TabInfo(TAB_UPLOAD, "上传", null);
        uploadTab.setHasTips(false);
        mTabs.add(uploadTab);
        TabInfo downloadTab = new TabInfo(TAB_DOWNLOAD, "下载", null);
        downloadTab.setHasTips(false);
        mTabs.add(downloadTab);

        mIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
        mIndicator.init(mCurrentTab, mTabs, mPager);
        mIndicator.setOnTabClickListener(new TabIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(View view) {
                if (mIndicator == null) {
                    return;
                }
                // Acts only on a real tab change: it leaves select mode, hides the delete bar and
                // restores the fragment's pause-all and clear-all buttons.
                if (mIndicator.currentClickPosition != mIndicator.lastClickPosition) {
                    onTextShow(false);
                    onCheckboxChange(false);
                    LogUtil.d(TAG, "onTabClick: " + isSelected + " mCurrentTab = " + mCurrentTab);
                    isSelected = true;
                    TransferBaseFragment fragment = getCurrFragment(mCurrentTab);
                    // Only page 0 gets setSelectState(false) in this handler.
                    if (mCurrentTab == 0) {
                        fragment.setSelectState(false);
                    }
                    fragment.setAdapterSwipeCacheClear();
                    fragment.hidePauseAllAndClearAllBtn(false);
                }
            }
        });

        // Starts speed refresh for the initially shown page; later switches handle it in
        // onPageSelected.
        getCurrFragment(mCurrentTab).startRefreshSpeed();
    }

    /**
     * 初始化页面元素
     */
    private void initView() {
        //顶部bar
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        //屏幕像素
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        // All title-bar clicks are routed to onClick and told apart by view id.
        mBackBtn.setOnClickListener(this);
        titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(getTitleName());
        backIv = (ImageButton) findViewById(R.id.back_iv);
        moreIv = (TextView) findViewById(R.id.tv_select);
        moreIv.setOnClickListener(this);
        mCancel = (TextView)findViewById(R.id.cancel_select);
        mCancel.setOnClickListener(this);
        mSelect = (TextView)findViewById(R.id.all_item_select);
        mSelect.setOnClickListener(this);
        mMoreBtn = (LinearLayout)findViewById(R.id.btn_more);
        mMoreBtn.setOnClickListener(this);
        mTvDelete = (LinearLayout)findViewById(R.id.tvDelete);
        mTvDelete.setOnClickListener(this);

        //设置界面信息
        llContent = findViewById(R.id.ll_content);

        // Builds the equity banner once the views are bound; handleStateMessage repeats this on a
        // header refresh message.
        initEquity();
    }

    /**
     * Handles three cases. A non-VIP user gets the membership image, which opens the member
     * center. A VIP with free-flow rights but batch auto backup off gets the backup image, which
     * opens the backup screen. A VIP with backup on gets the plain image and no new listener. A
     * VIP without free-flow rights leaves the image unchanged.
     */
    private void initEquity() {
        equityLl = findViewById(R.id.ll_equity);
        equityIv = (ImageView) findViewById(R.id.iv_equity);
        VipInfo vipInfo = RightsProvideCenter.getInstance().getVipInfo();
        // Missing VIP info counts as non-VIP.
        boolean isVip = vipInfo != null && vipInfo.vipLevel > 0;
        if (!isVip) {
            equityIv.setImageResource(R.drawable.freeflow_update_img_open_menber);
            equityIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Records the tap event before navigating.
                    RecordPackageUtils.getInstance().get("Android.TransferList.BackupTips.Pay")
                            .finishSimple(mContext,true);
                    MembershipActivity.launch(TransferListBaseActivity.this,
                            MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                boolean openBatchAutoBackupRight = AutoSyncSetting.getInstance()
                        .isSyncEnabledByID("00019700101000000043");
                if (!openBatchAutoBackupRight) {
                    equityIv.setImageResource(R.drawable.freeflow_update_img_atuo_bckup);
                    equityIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            RecordPackageUtils.getInstance().get("Android.TransferList.BackupTips.Backup")
                                    .finishSimple(mContext,true);
                            Intent intent = new Intent(
                                    TransferListBaseActivity.this,
                                    BackupImageVideoMainActivity2.class);
                            // Tells the backup screen it was entered from this shortcut.
                            intent.putExtra("auto_clicked_auto_backup", true);
                            startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    equityIv.setImageResource(R.drawable.freeflow_update_img);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each click is bracketed by the NBS enter and exit calls and the Sensors tracker; the
        // early return below has to make both calls itself.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.tv_select:
                showSelectMode();
                break;
            case R.id.btn_more:
                onPopupMenuShow(view);
                // Marks menu rows 1 and 2 when their lists are already cleared; onPopupMenuShow
                // has just created popwindow, so it is non-null here.
                popwindow.getmAdapter().setSelected(1,mIngList);
                popwindow.getmAdapter().setSelected(2,mFinishedList);
                break;
            case R.id.cancel_select:
                onSelectCancel();
                break;
            case R.id.all_item_select:
                TransferBaseFragment fragment = (TransferBaseFragment)mAdapter.getFragment(mCurrentTab);
                if (fragment == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The label decides the direction: "全不选" means everything is selected, so this
                // click clears; otherwise it selects all. The label flips at once, while the
                // fragment does the work on a background thread.
                if ("全不选".equals(mSelect.getText().toString())) {
                    cancelAllSelect(fragment);
                    mSelect.setText("全选");
                } else {
                    onAllSelect(fragment);
                    mSelect.setText("全不选");
                }
                break;
            case R.id.tvDelete:
				// Opens the delete confirmation only when something is checked.
				onBtnDeleteClicked();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reverses showSelectMode: it restores the fragment's buttons, clears select state, calls
     * recoverTransfer when shouldStartAll, and then hides the select bar and the delete bar.
     */
    private void onSelectCancel() {
        TransferBaseFragment fragment = (TransferBaseFragment) mAdapter.getFragment(mCurrentTab);
        fragment.hidePauseAllAndClearAllBtn(false);

        fragment.setSelectState(false);
        if (fragment.shouldStartAll()) {
            fragment.recoverTransfer(getCurrTaskType(mCurrentTab), false);
        }
        onTextShow(false);

        onCheckboxChange(false);


    }

    private void onAllSelect(final TransferBaseFragment fragment) {
        // Selection runs on a new thread; the delete-bar update is posted back with runOnUiThread
        // because views may only be touched on the UI thread.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                fragment.setAllSelect();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckboxChange(true);
                    }
                });
            }
        });
    }

    private void cancelAllSelect(final TransferBaseFragment fragment) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors onAllSelect, but ends with the delete bar hidden.
                fragment.cancelAllSelect();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckboxChange(false);
                    }
                });
            }
        });
    }

    private void onBtnDeleteClicked() {
        TransferBaseFragment fragment = getCurrFragment(mCurrentTab);
        // With nothing checked, a toast is shown and the fragment leaves select state; otherwise
        // ActivityUtils shows the confirmation for the current task type.
        boolean isSelectItem = fragment.getCheckboxSelectState();
        if (isSelectItem) {
            ActivityUtils.taskSelectedDeleteDialog(this, getCurrTaskType(mCurrentTab));
        } else {
            ActivityUtils.showMsg(getResources().getString(R.string.transfer_select_none));
            isSelected = true;
            fragment.setSelectState(false);
        }
    }

    public void onBtnTaskCancelClicked() {
    }

    /**
     * Hides the delete bar first, then runs the shared cleanup with deletion.
     */
    public void onBtnTaskDeletedClicked() {
        onCheckboxChange(false);

        taskDeleteAndCancelCommon(true);
    }

    /**
     * With needDelete false, deletion is skipped but the same exit-select cleanup runs; pausing
     * happens only when the fragment wants start-all and still has running tasks.
     */
    public void taskDeleteAndCancelCommon(boolean needDelete) {
        TransferBaseFragment fragment = getCurrFragment(mCurrentTab);
        if (needDelete) {
            fragment.deleteSelectTasks();
            onTextShow(false);
        }
        if (fragment.shouldStartAll() && fragment.hasDoingTasks()) {
            fragment.pauseOnClick(getCurrTaskType(mCurrentTab), false);
        }
        fragment.hidePauseAllAndClearAllBtn(false);
        fragment.setSelectState(false);
        isSelected = true;
        onCheckboxChange(false);
        onTextShow(false);

    }

    @Override
    public void onCheckboxChange(boolean isSelected) {
        mTvDelete.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        if (mTvDelete.getVisibility() == View.VISIBLE) {
            // The bar's measured height is only valid after layout, so the bottom margin is set in
            // a posted runnable. For example, a 48dp bar gives the content a 48dp margin so its
            // last rows stay visible; hiding the bar resets the margin to 0 at once.
            mTvDelete.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
                    params.bottomMargin = mTvDelete.getMeasuredHeight();
                    llContent.setLayoutParams(params);
                }
            });
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
            params.bottomMargin = 0;
            llContent.setLayoutParams(params);
        }
        updateUIBySelect();
    }

    @SuppressLint("DefaultLocale")
    private void updateUIBySelect() {
        if(titleTV==null){
            return ;
        }
        // Outside select mode the default title is shown. In select mode the title shows the
        // count: 3 selected gives "已选中3项", and 0 falls back to the default title.
        if (!isTextShow) {
            titleTV.setText(getTitleName());
            return;
        }
        if (mAdapter == null) {
            return;
        }
        Fragment fragment = mAdapter.getFragment(mCurrentTab);
        if (fragment instanceof TransferBaseFragment) {
            int size = ((TransferBaseFragment) fragment).getAdapter().getSelectLists().size();
            if (size == 0) {
                titleTV.setText(getTitleName());
            } else {
                titleTV.setText(String.format("已选中%d项", size));
            }
        }
    }

    /**
     * Keeps the label order so list positions match the onItemClick switch; every row starts
     * unselected.
     */
    private List<MenuPopWindowBean> getMenuItems(String[] items){
        List<MenuPopWindowBean> menuPopWindowBeanList = new ArrayList<>();
        for(int i = 0; i < items.length; i++){
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setLabel(items[i]);
            bean.setSelected(false);
            menuPopWindowBeanList.add(bean);
        }
        return menuPopWindowBeanList;
    }

    /**
     * Replaces this activity as mSelect's listener, so onClick no longer handles select-all
     * clicks.
     */
    public void setSelect(View.OnClickListener listener) {
        if(mSelect != null) {
            mSelect.setOnClickListener(listener);
        }

    }

    private void resetSeletTextColor(int tab) {
        if(mCurrentTab != tab){

        }
    }

    /**
     * Only 1 gives white; 0 and the unreported -1 both give gray.
     */
    private int getTvSelectColor(int tab) {
        int has = 0;
        if (tab == TAB_UPLOAD) {
            has = uploadHasData;
        } else {
            has = downloadHasData;
        }
        int resColor = has == 1 ? R.color.white : R.color.bottombar_topline_gray;
        return ContextCompat.getColor(this, resColor);
    }

    /**
     * As in getTvSelectColor, -1 counts as no data.
     */
    private boolean getTvSelectEnable(int tab) {
        if (tab == TAB_UPLOAD) {
            return uploadHasData == 1;
        } else {
            return downloadHasData == 1;
        }
    }

    private void refreshListNum(int taskNum, boolean isUpload) {

        // Fetched lazily; the update is skipped until the indicator holds titles for both tabs.
        if (mTitleMap == null) {
            mTitleMap = mIndicator.getmTitleMap();
        }
        if (mTitleMap == null || mTitleMap.size() < TAB_COUNT) {
            return;
        }
        // The tip shows only for a positive count: 3 turns it on, 0 turns it off.
        int tabIndex = isUpload ? 0 : 1;
        mTabs.get(tabIndex).setTipNum(taskNum);
        mIndicator.updateChildTips(tabIndex, taskNum > 0);
    }

    /**
     * Swaps the back button for the cancel and select-all pair, or back again, and then recomputes
     * the more button.
     */
    public void onTextShow(boolean isShow) {
        isTextShow = isShow;
        if (isShow) {
            mCancel.setVisibility(View.VISIBLE);
            mSelect.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.GONE);
        } else{
            mBackBtn.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            mSelect.setVisibility(View.GONE);
        }
        setMoreIvVisibility();
    }

    private void setMoreIvVisibility() {
        // The more button shows only outside select mode and only while at least one list is not
        // cleared. In-progress cleared with finished not cleared keeps it visible; both cleared
        // hides it.
        if(!isTextShow && (!mFinishedList || !mIngList)){
            moreIv.setVisibility(View.VISIBLE);
        }else {
            moreIv.setVisibility(View.GONE);
        }
    }

    private void onPopupMenuShow(View anchorView) {
        // The menu is built once and reused; its item positions 0, 1 and 2 match the switch cases
        // below.
        if(popwindow == null){
            String[] item = {"选择", "清空传输任务", "清空已完成记录"};
            List<MenuPopWindowBean> menuPopWindowBeanList = getMenuItems(item);
            popwindow = new NewMenuPopwindow(this,R.style.popwin_anim_down_style,menuPopWindowBeanList);
            popwindow.setDefaultItemColor(Color.parseColor("#0060e6"));
            popwindow.setSelectedItemColor(Color.parseColor("#4d0060e6"));
            popwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    popwindow.dismiss();
                    switch (position) {
                        case 1: // 清空传输任务
                            // Each clear action is skipped when its list is already cleared; the
                            // true argument selects finished records, and the stored "group_bean"
                            // value is dropped first.
                            if (!mIngList) {
                                ActivityUtils.clearTaskDialog(getCurrFragment(mCurrentTab), false);
                            }
                            break;
                        case 2:
                            if (!mFinishedList) {
                                PassValueUtil.clearValue("group_bean");
                                ActivityUtils.clearTaskDialog(getCurrFragment(mCurrentTab), true);
                            }
                            break;
                        case 0:
                            showSelectMode();
                            break;
                        default:
                            break;

                    }
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                }
            });
            // Uses 40% of the screen width; for example, 1080 px gives 432.
            popwindow.setWindowWidth((int) (screenWidth/2.5f));
            popwindow.setIndicatorPosition(2);
        }
        popwindow.showPopupWindow(anchorView,0,10,85);
    }

    private void showSelectMode() {
        // Does nothing while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        TransferBaseFragment fragment = (TransferBaseFragment) mAdapter.getFragment(mCurrentTab);

        // Select mode is refused while the fragment is resuming all tasks; a please-wait toast is
        // shown instead.
        if (fragment.mDoingResumeAll) {

            ActivityUtils.showMsg(R.string.please_wait);
            return;
        }

        // Entry order: drop the old selection, hide pause-all and clear-all, enable checkboxes,
        // pause via paseAll when shouldStartAll, and only then show the select bar with a fresh
        // select-all label.
        fragment.clearSelectItemList();
        fragment.hidePauseAllAndClearAllBtn(true);
        fragment.setSelectState(true);
        if (fragment.shouldStartAll()) {
            fragment.paseAll(getCurrTaskType(mCurrentTab), false);
        }
        onTextShow(true);

        mSelect.setText("全选");
    }
}
