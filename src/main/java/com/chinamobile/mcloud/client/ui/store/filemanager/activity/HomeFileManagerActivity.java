/*
 * Runs the personal file manager screen in two modes: a root listing at position 1001, and a
 * classified listing for any other position. A boolean isRoot selects one of two lazily built
 * presenters and one of two view controllers; openClassify, returnToRoot and the ACTION_HOME_FILE
 * broadcast switch between them. Switching always goes in the same order: set the position, swap
 * the presenter with switchPresenter, then swap the controller with switchController, then re-run
 * initData and load. Key, touch, scroll and bottom-bar events are forwarded to the active
 * controller, and permission prompts run through a shared tips dialog.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.adapter.display.FileManagerListAdapter;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.BaseHomeFilePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.RootHomeFileManagerPresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.SubHomeFileManagerPresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.util.FileGuideManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.util.FileGuideTask;
import com.chinamobile.mcloud.client.ui.store.filemanager.viewcontroller.IHomeFileViewController;
import com.chinamobile.mcloud.client.ui.store.filemanager.viewcontroller.RootHomeFileViewController;
import com.chinamobile.mcloud.client.ui.store.filemanager.viewcontroller.SubHomeFileViewController;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.TimeConsume2;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class HomeFileManagerActivity extends AbsFileManagerActivity<BaseHomeFilePresenter> {

    /**
     * The single request code used for every permission request raised from storagePermissionTips.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Only checked for null in updateViewMode before calling the empty hideHeader.
     */
    public View mHeader;

    public NBSTraceUnit _nbs_trace;

    private MenuActivity mMenuActivity;

    // 广播action：打开指定分类
    public static final String ACTION_HOME_FILE = "ACTION_HOME_FILE";
    /**
     * Starts true, so the first newP call and the first getController call both pick the root
     * presenter and root controller.
     */
    private boolean isRoot = true;

    /**
     * Built lazily by getHomeFileManagerPresenter and kept for the life of the activity, so
     * switching back to root reuses the same instance and its state.
     */
    private BaseHomeFilePresenter homeFileManagerPresenter;
    private BaseHomeFilePresenter subHomeFileManagerPresenter;
    /**
     * The active controller, always one of the two fields below once getController has run.
     */
    private IHomeFileViewController controller;
    private IHomeFileViewController baseHomeFileViewController;
    private IHomeFileViewController subHomeFileViewController;

    /**
     * Width in dp recorded in bindUI; onConfigurationChanged compares against it so that only
     * width changes rebuild the picture list.
     */
    private int currentScreenWidthDp;
    private AddPanel mAddPanel;

    /**
     * Forwards add-panel item taps to addPanelItemClickListener; dismissing the panel needs no
     * action here.
     */
    private AddPanelPresenter.OperationCallBack mAddPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onPanelDismiss() {

        }

        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag tag) {
            addPanelItemClickListener(tag);
        }
    };

    /**
     * Only the VIDEO item is handled: it records the event and opens the local video upload
     * screen. Any other tag is just logged.
     */
    private void addPanelItemClickListener(AddPanelPresenter.OperationItemTag tag) {
        if (tag == AddPanelPresenter.OperationItemTag.VIDEO) {
            FileRecord.recordWithContentId("Andriod.AllAdd.Video");
            CloudUploadLocVideoActivity.start(this);
        } else {
            LogUtil.e(TAG, "addPanelItemClickListener onOperationItemClick switch to default");
        }
    }

    /**
     * 普通文件管理入口
     */
    public static void start(Context context, int position) {
        // Delegates with no new-folder flag and no folder model, so the screen opens at the given
        // position with default state.
        start(context, position, false, null);
    }

    /**
     * Packs position and newFolderOutside into a "data" bundle, which initData and onSubReceive
     * read back with default 1001. Position 1003 sets the static isClickForHomeVideo flag before
     * the activity starts. The folder model is added as "intent_bean" only when it is not null.
     */
    public static void start(Context context, int position, boolean newFolderOutside, CloudFileInfoModel cloudFileInfoModel) {
        if (position == 1003) {
            AbsFileManagerBasePresenter.isClickForHomeVideo = true;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("newFolderOutside", newFolderOutside);
        Intent intent = new Intent(context, HomeFileManagerActivity.class);
        intent.putExtra("extra_open_file_page", true);
        intent.putExtra("data", bundle);
        if (cloudFileInfoModel != null) {
            intent.putExtra("intent_bean", cloudFileInfoModel);
        }
        context.startActivity(intent);
    }

    @Override
    public BaseHomeFilePresenter newP() {
        // Called by the base class to obtain its presenter; the choice follows isRoot at the
        // moment of the call.
        return isRoot ? getHomeFileManagerPresenter() : getSubHomeFileManagerPresenter();
    }

    private BaseHomeFilePresenter getHomeFileManagerPresenter() {
        if (homeFileManagerPresenter == null) {
            homeFileManagerPresenter = new RootHomeFileManagerPresenter();
        }
        // Sets mInvoker whenever the root presenter is fetched, including from newController; the
        // sub getter leaves it unchanged, and switchPresenter sets it for both modes.
        mInvoker = homeFileManagerPresenter.getClass().getSimpleName();
        return homeFileManagerPresenter;
    }

    private BaseHomeFilePresenter getSubHomeFileManagerPresenter() {
        if (subHomeFileManagerPresenter == null) {
            subHomeFileManagerPresenter = new SubHomeFileManagerPresenter();
        }
        return subHomeFileManagerPresenter;
    }

    @Override
    protected IntentFilter addAction() {
        // Extends the parent's filter so onSubReceive also gets ACTION_HOME_FILE broadcasts.
        IntentFilter actions = super.addAction();
        actions.addAction(ACTION_HOME_FILE);
        return actions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Starts the launch timer; it is ended by the one-shot global layout listener added in
        // bindUI.
        TimeConsume2.start("HomeFileManagerActivity start");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The margin change is posted so it runs after the list has been attached and has layout
        // params; 48 dp is converted to pixels for the current density.
        if (mPullRefreshListView != null) {
            mPullRefreshListView.post(() -> {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams();
                layoutParams.bottomMargin = DensityUtil.dip2px(HomeFileManagerActivity.this, 48f);
                mPullRefreshListView.setLayoutParams(layoutParams);
            });
            setRefreshListViewRefreshable(true);
            setRefreshListViewLoadable(true);
            setContainerAdapter();
        }
        // Fires on the first layout pass, closes the launch timer, then removes itself so the
        // timer ends only once.
        mPullRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TimeConsume2.end("HomeFileManagerActivity start");
                mPullRefreshListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        initTitle();
        // getController builds both controllers on first use, so from here on switchController can
        // swap between non-null instances.
        getController().addFilterView();
        currentScreenWidthDp = ScreenUtil.getScreenWidthDp(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: observers and controller data are set up first, then the loading view,
        // then a refresh. Only after that is the intent read, so openClassify can switch modes
        // over a ready screen.
        initData();
        loadPrepare();
        onRefresh();
        // Defaults to the root position when the intent has no "data" bundle, for example when the
        // activity is opened without start().
        int position = 1001;
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            position = data.getInt("position", 1001);
            mIsNewFolderOutside = data.getBoolean("newFolderOutside", false);
        }
        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
        Log.d(TAG, "initData position:" + position + " cloudFileInfoModel:" + cloudFileInfoModel);
        if (position == 1003) {
            AbsFileManagerBasePresenter.isClickForHomeVideo = true;
        }
        // Position 1001 goes to returnToRoot; 1002 navigates to a separate route; any other value
        // switches to the sub presenter.
        openClassify(position, cloudFileInfoModel);
        mAddPanel = (AddPanel) findViewById(R.id.menu_page_add_panel);
        // The add panel is wired after openClassify, so its callback can only run once the mode
        // has been chosen.
        mAddPanel.setFrom(5);
        mAddPanel.setOperationCallBack(mAddPanelOperationCallback);
    }

    private void loadPrepare() {
        // Checks the directory level, then shows the header (a no-op in this class) and the
        // loading view before the first refresh.
        checkDirLevel();
        showHeader();
        showLoadingView();
    }

    /**
     * Does nothing in this class; header visibility is handled by the controller's hideHeader and
     * showHeader.
     */
    public void hideHeader() {
    }

    public void showHeader() {
    }


    /**
     * 根据不同分类打开
     */
    public void openClassify(int position, CloudFileInfoModel serializableExtra) {
        LogUtil.i(TAG, "openClassify, cur position: " + this.getPos() + "; open position: " + position);
        // Position 1002 does not change this screen: it only navigates to another route with a
        // type extra of 2 and leaves the current mode as it is.
        if (position == 1002) {
            ARouter.getInstance().build("/smallroutine/smallroutinemainactivity").withInt("SMALL_ROUTINE_TYPE_NAME", 2).navigation();
        } else if (position == 1001) {
            returnToRoot(null, serializableExtra);
        } else {
            // The position is stored before the presenter swap so that getPos, the sort icon and
            // initData's content type all see the new value.
            this.setPosition(position);
            switchPresenter(false);
            if (serializableExtra != null) {
                // Applied after switchPresenter, so the folder model goes to the sub presenter and
                // not to the root one.
                getPresent().setNewFolder(serializableExtra);
            }
            mTitleDelegate.setSortImageResourceByType(position);
            switchController(false);
            // Re-runs initData to register a fresh order observer and set the adapter content type
            // for the new position before loading.
            initData();
            loadData();
        }

    }

    public void returnToRoot(ScrollPosition parentScrollPosition, CloudFileInfoModel cloudFileInfo) {
        LogUtil.i(TAG, "returnToRoot, ScrollPosition: " + parentScrollPosition);
        // Root is always position 1001, which getPos also reports whenever isRoot is true.
        this.setPosition(1001);
        switchPresenter(true);
        mTitleDelegate.setSortImageResourceByType(1001);
        switchController(true);
        showHeader();
        setTitleName(getResources().getString(R.string.my_personal_file));
        initData();
        // The list is hidden while the adapter and sort order are reset, so stale rows from the
        // previous mode are not shown.
        getRefreshListView().setVisibility(View.INVISIBLE);
        setRefreshListViewFinish();
        // Resets the presenter's step counter to 0 before checkDirLevel reads the level again.
        getPresent().mCurStep = 0;
        checkDirLevel();
        getPresent().setReceiveAdapter();
        setRefreshListViewRefreshable(true);
        setRefreshListViewLoadable(true);
        getPresent().needRefreshOrder = true;
        // Reads the saved sort type, defaulting to 0 when none is stored; needRefreshOrder is set
        // first so updateOrderType applies it.
        int orderType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0);
        getPresent().updateOrderType(orderType, true);
        setContainerAdapter();
        // A non-null folder model is handed to the presenter as a just-created catalog once the
        // root adapter is in place.
        if (cloudFileInfo != null) {
            getPresent().handleCreateCatalogSuc(cloudFileInfo);
        }
        // The list is made visible here only when no scroll position is passed; otherwise the
        // position is restored through setParentListViewPosition with index 0.
        if (parentScrollPosition != null) {
            setParentListViewPosition(0, parentScrollPosition);
        } else {
            getRefreshListView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks from the two prebuilt controllers. If getController has not yet built them, controller
     * becomes null, and the next getController call builds both and picks by isRoot.
     */
    public void switchController(boolean b) {
        if (b) {
            controller = baseHomeFileViewController;
        } else {
            controller = subHomeFileViewController;
        }
    }

    /**
     * Both controllers are created together, each bound to its presenter and to the shared search
     * bar and picture list delegates. The sub presenter is created here too if needed.
     */
    private IHomeFileViewController newController() {
        baseHomeFileViewController = new RootHomeFileViewController(this, getHomeFileManagerPresenter(), mSearchBarDelegate, mPictureListDelegate);
        subHomeFileViewController = new SubHomeFileViewController(this, getSubHomeFileManagerPresenter(), mSearchBarDelegate, mPictureListDelegate);
        return isRoot ? baseHomeFileViewController : subHomeFileViewController;
    }

    public IHomeFileViewController getController() {
        if (controller == null) {
            controller = newController();
        }
        return controller;
    }

    private void initTitle() {
        if (mTitleDelegate == null) {
            return;
        }
        // Returns early when there is no title delegate, so the transfer button then gets no click
        // listener.
        mTitleDelegate.setTitleBarBackground(R.color.gray_background);
        mTitleDelegate.setTransferLayoutClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //record
                String contentID = "";
                // Maps the current position to a record content id for positions 1001 to 1005. Any
                // other position leaves the id empty, so nothing is recorded, but the transfer
                // list still opens.
                if (getPos() == 1004) {
                    contentID = "Android.Music.Click.TransferList";
                } else if (getPos() == 1002) {
                    contentID = "Android.Photo.Click.TransferList";
                } else if (getPos() == 1003) {
                    contentID = "Android.Video.Click.TransferList";
                } else if (getPos() == 1005) {
                    contentID = "Android.Text.Click.TransferList";
                } else if (getPos() == 1001) {
                    contentID = "Android.FileTab.Click.TransferList";
                }
                if (!TextUtils.isEmpty(contentID)) {
                    RecordPackageUtils.getInstance().get(contentID).finishSimple(CCloudApplication.getContext(), true);
                }
                startActivity(new Intent(HomeFileManagerActivity.this, TransferCloudActivity.class));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void loadData() {
        // Loads through whichever presenter is current, so openClassify must call switchPresenter
        // before this.
        getPresent().loadData();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity.class.getName());

        // Registers the order observer again on each resume when one exists. It is registered
        // before the controller and the base class resume.
        if (null != mFileManagerOrderObserver)
            CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);

        getController().onResume();
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSearchClick() {
        getController().onSearchClick();
    }

    public void initData() {
        // A new observer is created and registered on every call, so each mode switch replaces the
        // observer the DAO holds.
        mFileManagerOrderObserver = new FileManagerOrderObserverImpl(this);
        CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        // The adapter is told the current position so its rows match the chosen classification; it
        // is skipped while no adapter exists.
        if (null != mListAdapter) {
            ((FileManagerListAdapter) mListAdapter).setContentType(mPosition);
        }
        setDirLevelChangeListener(this);
        // The safe-box flag is a one-shot value: it is consumed and cleared only when the position
        // is not root. At position 1001 the flag stays set for a later switch.
        if (PassValueUtil.getValue("move_out_from_safe_box_success") != null && ((Boolean) PassValueUtil.getValue("move_out_from_safe_box_success"))
                && mPosition != 1001) {
            getPresent().refreshAfterCheckSyncing();
            PassValueUtil.clearValue("move_out_from_safe_box_success");
        }
        // Finishes with the active controller's own setup, so switchController must already have
        // run for the new mode.
        getController().initData();
    }


    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    /**
     * Updates isRoot and mPresent together, clears the incoming presenter's file cache, and
     * attaches this activity as its view. The presenter that was active before is left attached as
     * it was.
     */
    public void switchPresenter(boolean isRoot) {
        this.isRoot = isRoot;
        if (this.isRoot) {
            this.mPresent = homeFileManagerPresenter;
        } else {
            this.mPresent = subHomeFileManagerPresenter;
        }

        mInvoker = mPresent.getClass().getSimpleName();
        if (mPresent.getFileCache() != null) {
            mPresent.getFileCache().clear();
        }
        if (mPresent != null) {
            mPresent.attachV(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onSubReceive(Context context, Intent intent) {
        super.onSubReceive(context, intent);
        // For this action the static video flag is set before the position is read. The bundle and
        // folder model are then handled as in initData and passed to openClassify.
        if (TextUtils.equals(intent.getAction(), ACTION_HOME_FILE)) {
            AbsFileManagerBasePresenter.isClickForHomeVideo = true;
            int position = 1001;
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                Bundle data = intent.getBundleExtra("data");
                position = data.getInt("position", 1001);
                mIsNewFolderOutside = data.getBoolean("newFolderOutside", false);
            }
            CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
            openClassify(position, cloudFileInfoModel);
        }
    }

    public View getTransItemView() {
        // Returns null when there is no title delegate, so callers must handle a missing transfer
        // view.
        return mTitleDelegate != null ? mTitleDelegate.getTransferIv() : null;
    }

    public void hideTransferRedDot() {
        if (mTitleDelegate != null) {
            mTitleDelegate.hideTransferRedDot();
        }
    }

    @Override
    public int getPos() {
        // In root mode this always reports 1001, whatever mPosition holds; in sub mode it reports
        // the stored position.
        return isRoot ? 1001 : mPosition;
    }

    public void setCurrentTab(int position) {
        // Goes straight to the current presenter, so the tab applies to whichever mode is active.
        mPresent.setCurrentTab(position);
    }

    public void setTransferCount(String count) {
        // Empty or null counts are ignored, so the badge keeps its last value.
        if (mTitleDelegate != null && !TextUtils.isEmpty(count)) {
            mTitleDelegate.setTransferCount(count);
        }
    }

    public MenuActivity getMenuActivity() {
        return mMenuActivity;
    }

    public void setMenuActivity(MenuActivity activity) {
        mMenuActivity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only back-key presses are intercepted, and only on ACTION_DOWN; the matching ACTION_UP
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            // An open add panel is closed first, and that consumes the press.
            if (getController().hideAddPanel()) {
                return true;
            }
            if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()) {
                int viewType = mPictureListDelegate.getViewType();
                // For picture list view types 1 and 2, the delegate gets the event and the base
                // class then handles it as well; the presenter's viewBack is skipped.
                if (viewType == 1 ||
                        viewType == 2) {
                    mPictureListDelegate.dispatchKeyEvent(event);
                    return super.dispatchKeyEvent(event);
                }
            }
            // Any other back press is handed to the presenter's viewBack and consumed, so the
            // activity is not finished by the framework here.
            getPresent().viewBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hit-tests raw screen coordinates against the view's on-screen bounds; a null view never
     * counts as hit.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds use measured size and are inclusive: a view at left 100 with width 200 spans 100
        // to 300, so x of 300 is inside.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        LogUtil.d(TAG, "ev.x: " + x + "; ev.y: " + y + "; view.top: " + top + "; view.bottom: " + bottom
                + "; view.left: " + left + "; view.right: " + right);

        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the filter popup is showing, a touch-down outside the filter view dismisses it.
        // The event is still passed on, so the tap also reaches what lies under it.
        if (mSearchBarDelegate != null && mSearchBarDelegate.getFilterPopWindow() != null
                && mSearchBarDelegate.getFilterPopWindow().isShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchPointInView(mSearchBarDelegate.getFilterView(), ev.getRawX(), ev.getRawY())) {
                mSearchBarDelegate.dismissFilterPopWindow();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void updateViewMode(int viewMode) {
        // View mode 1 hides both the header and the filter. Other modes let the controller show
        // the header for that mode, and the filter follows whether the header ended up shown.
        if (getPresent().getViewMode() == 1) {
            getController().hideHeader();
            getController().setFilterViewVisible(false);
        } else {
            // Only in root mode with a header view present, and it calls the empty hideHeader of
            // this class.
            if (getController() instanceof RootHomeFileViewController && mHeader != null) {
                hideHeader();
            }
            getController().showHeader(getPresent().getViewMode());
            getController().setFilterViewVisible(getController().isHeaderShow());
        }
        super.updateViewMode(viewMode);
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onMenuClick() {
        // The tap is recorded before the permission check, so it is counted even when the panel
        // does not open.
        RecordPackageUtils.getInstance().get("Android.FileTab.BottomAdd").finishSimple(CCloudApplication.getContext(), true);
        // The add panel toggles only when read storage permission is held; otherwise the storage
        // tips dialog is shown.
        if (PermissionHelper.checkPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            //存储卡可读取权限
            mAddPanel.switchAddPanelStatus();
        } else {
            storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void storagePermissionTips(String permission) {
        // Two steps: the permission string becomes an index from 0 to 4, then the index picks the
        // title, text and permissions to request. An unlisted permission keeps -1.
        int i = -1;
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE": {
                i = 0;
            }
            break;
            case "android.permission.CAMERA": {
                i = 1;
            }
            break;
            case "android.permission.READ_CALENDAR": {
                i = 2;
            }
            break;
            case "android.permission.READ_SMS": {
                i = 3;
            }
            break;
            case "android.permission.READ_CONTACTS": {
                i = 4;
            }
            break;
        }
        String title, content;
        // Starts empty so the default case requests nothing; the default branch sets only a fixed
        // title and text.
        String[] permissions = {};
        switch (i) {
            case 0: {
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                // Storage asks for both read and write, just as calendar and contacts ask for
                // their read and write pair.
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            }
            break;
            case 1: {
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{"android.permission.CAMERA"};
            }
            break;
            case 2: {
                title = getResources().getString(R.string.permisson_title_tips);
                content = getResources().getString(R.string.permisson_title_content4);
                permissions = new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
            }
            break;
            case 3: {
                title = getResources().getString(R.string.permisson_title_tips);
                content = getResources().getString(R.string.permisson_title_content1);
                permissions = new String[]{"android.permission.READ_SMS"};
            }
            break;
            case 4: {
                title = getResources().getString(R.string.permisson_title_tips);
                content = getResources().getString(R.string.permisson_title_content2);
                permissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
            }
            break;
            default: {
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
            }
            break;
        }

        // Copied to a final local so the anonymous listener can capture it.
        String[] finalPermissions = permissions;
        PermissionDialog dialog = new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog1) {
                // When this activity is a child of another, the parent activity makes the request.
                // All cases use REQUEST_PERMISSION_STORAGE, and the dialog closes after the
                // request.
                PermissionHelper.requestPermissions(HomeFileManagerActivity.this.isChild()
                        ? HomeFileManagerActivity.this.getParent() : HomeFileManagerActivity.this, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog1.dismiss();
            }
        }, true);
    }

    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // SD cards are mounted only when both storage permissions are held, whatever the request
        // code was.
        super.onPermissionsGranted(requestCode, perms);
        if (PermissionHelper.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            SDCardUtils.initMountSdcards(this.getApplicationContext());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Missing storage access is handled first. Only once storage is held are the cards mounted
        // and phone state checked; each branch reports at most one permission to
        // handlePermissionDeny.
        if (!PermissionHelper.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            SDCardUtils.initMountSdcards(this.getApplicationContext());
            if (!PermissionHelper.checkPermissions(this, "android.permission.READ_PHONE_STATE")) {
                handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_PHONE_STATE");
            }
        }
    }

    @Override
    protected boolean enablePictureList() {
        return true;
    }

    public void onFileGuideShow(Activity activity) {
        // The picture list is resumed whatever the mode; the rest applies only to root.
        resumePictureListDelegate();

        if (!isRoot) {
            return;
        }

        FileGuideManager fileGuideManager = new FileGuideManager(this);
        View filterView = this.findViewById(R.id.fl_filter);
        // The guide is queued only once, and only if the filter view exists. The uptime in ms
        // serves as the popup task's message id.
        if (!fileGuideManager.hasGuideShown() && filterView != null) {
            String msgId = Long.toString(SystemClock.uptimeMillis());
            FileGuideTask fileGuideTask = new FileGuideTask(activity, filterView, fileGuideManager, msgId);
            PopupManager.getInstance().addTask(fileGuideTask);
        }

    }

    private void resumePictureListDelegate() {
        if (null != mPictureListDelegate && mPictureListDelegate.isVisibility()) {
            mPictureListDelegate.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("HomeFileManagerActivity", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp + ",current screenWidthDp" + currentScreenWidthDp);
        // Returns when the width in dp is unchanged, for example when only the height changes. A
        // change from 360 to 600 stores 600 and continues.
        if (currentScreenWidthDp == newConfig.screenWidthDp) {
            return;
        }

        currentScreenWidthDp = newConfig.screenWidthDp;

        // Only position 1002 rebuilds the picture list view after a width change.
        if (mPosition == 1002 && null != mPictureListDelegate) {
            mPictureListDelegate.onConfigChangeReInitView();
        }
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.newScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // View mode 1 always hides the filter. Otherwise it is shown only near the top:
        // firstVisibleItem 0 or 1 shows it, and 2 or more hides it.
        if (getPresent().getViewMode() == 1) {
            getController().setFilterViewVisible(false);
        } else {//筛选滑动隐藏
            getController().setFilterViewVisible(firstVisibleItem <= 1);
        }
    }

    public void setFilterViewVisible(boolean show) {
        getController().setFilterViewVisible(show);
    }

    @Override
    public void setTitleName(String str) {
        // Empty or null names are ignored, so the previous title stays.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (mTitleDelegate != null) {
            // Compares the current folder's id with a fixed id to decide whether this is the root
            // folder. The presenter's folder model must be non-null here.
            if ("00019700101000000001".equals(getPresent().getCloudFileInfoModel().getFileID())) {
                setRootName(str);
            } else {
                setFolderName(str);
            }
        }
    }

    /**
     * 设置文件夹的名字
     */
    private void setFolderName(String str) {
        if (mTitleDelegate != null) {
            // View state 1 shows the folder name; any other state shows a fixed select-files
            // title.
            if (mViewState == 1) {
                mTitleDelegate.setTitleNormal(str);
            } else {
                mTitleDelegate.setTitleNormal("选择文件");
            }
            mTitleDelegate.setLeftTitleNormal("返回");
            mTitleDelegate.setLeftTitleVisibility(View.VISIBLE);
            mTitleDelegate.setTitleVisibility(View.VISIBLE);
            mTitleDelegate.setLeftRlyVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置根目录的名字
     */
    private void setRootName(String str) {
        // Root gets a centred title only in view state 1; other states fall back to the folder
        // title layout.
        if (mViewState == 1) {
            if (mTitleDelegate != null) {
                mTitleDelegate.setTitleGravity(Gravity.CENTER);
                mTitleDelegate.setTitleVisibility(View.VISIBLE);
                mTitleDelegate.setTitleNormal(str);
                mTitleDelegate.setLeftTitleNormal("返回");
                mTitleDelegate.setLeftTitleVisibility(View.VISIBLE);
                mTitleDelegate.setLeftRlyVisibility(View.VISIBLE);
            }
        } else {
            setFolderName(str);
        }
    }

    @Override
    public void setSelectTitle(String str) {
        // In selection mode the left text is hidden but its container stays visible; without a
        // title delegate the base method is not called.
        if (mTitleDelegate != null) {
            mTitleDelegate.setLeftTitleVisibility(View.GONE);
            mTitleDelegate.setLeftRlyVisibility(View.VISIBLE);
            super.setSelectTitle(str);
        }
    }

    private void setTransferVisibility() {
        if (mTitleDelegate != null) {
            // View state 1 shows the transfer entry; every other state hides it.
            if (mViewState == 1) {
                mTitleDelegate.setTransferLayoutVisivility(View.VISIBLE);
            } else {
                mTitleDelegate.setTransferLayoutVisivility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showBottomBar(boolean isShow) {
        super.showBottomBar(isShow);
        // One message id is sent when the add panel or the bottom bar is showing, or when the
        // picture list shows its own bottom bar; the other id is sent only when none of them is
        // showing.
        if (getController().isAddPanelShowing() || isShow) {
            MessageCenter.getInstance().sendEmptyMessage(536871051);
        } else {
            if (mPictureListDelegate != null && mPictureListDelegate.isBottomBarShowing()) {
                MessageCenter.getInstance().sendEmptyMessage(536871051);
            } else {
                MessageCenter.getInstance().sendEmptyMessage(536871050);
            }
        }
        // Header and filter are updated after the message. View mode 1 keeps the filter hidden,
        // and otherwise the filter follows the header.
        setHeaderVisibility();
        if (getPresent().getViewMode() == 1) {
            getController().setFilterViewVisible(false);
        } else {
            getController().setFilterViewVisible(getController().isHeaderShow());
        }
    }

    private void setHeaderVisibility() {
        // View state 1 lets the controller show the header for the current view mode; any other
        // state hides it.
        if (mViewState == 1) {
            getController().showHeader(getPresent().getViewMode());
        } else {
            getController().hideHeader();
        }
    }
}
