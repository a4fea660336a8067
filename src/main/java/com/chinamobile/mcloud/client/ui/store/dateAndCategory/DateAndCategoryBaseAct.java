/*
 * Shows the cloud files for one date and content category, with a category filter, a sort menu,
 * pull-to-refresh, load-more, multi-select editing and a bottom action bar. bindUI finds the
 * views, builds the adapter and a background HandlerThread, and reads the launch bundle. It then
 * wires the title, search bar, refresh layout, list and bottom bar in that order, and initData
 * starts the first load. Loading, paging, file actions and opening items go to the presenter from
 * getPresent(), which can call the public show, set and finish methods here. showModeType, the
 * adapter's selection and the title text are kept in step by setShowMode, handleItemSelected, the
 * cancel button and onBackPressed, and pull-refresh is on only in browse mode.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.ui.basic.SearchBarDelegate;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.DSLayout;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the presenter type so each subclass supplies its own DateAndCategoryBasePresenter;
 * the overrides of bindUI, initData, initLogics, onActivityResult and onPermissionsDenied each
 * call the DateAndCategoryBroadcastAct version first and then add this screen's setup.
 */
public abstract class DateAndCategoryBaseAct<P extends DateAndCategoryBasePresenter>
        extends DateAndCategoryBroadcastAct<P>
        implements IDateAndCategoryBaseView<P> {

    /**
     * Log tag, used only by setShowMode when it rejects an out-of-range mode value.
     */
    private static final String TAG = DateAndCategoryBaseAct.class.getSimpleName();

    /*  ACTIVITY 间传递数据用 */
    public static final String CATEGORY_BUNDLE_KEY = "data";

    /*  具体展示模式类型 */
    // 列表浏览模式，可下拉刷新
    public static final int SHOW_MODE_TYPE_SHOW = 100;
    // 多选模式，不能下拉刷新
    public static final int SHOW_MODE_TYPE_SELECT = 101;
    // 多选状态且默认全选，不能下拉刷新
    public static final int SHOW_MODE_TYPE_SELECT_ALL = 102;

    /*  排序相关 */
    // 异步任务操作单位
    static class WorkHandler extends Handler {
        /**
         * Message codes for the work queue. The sort menu sends MSG_WORK_SORT_BY_TIME for position
         * 1 and MSG_WORK_SORT_BY_NAME for any other position, and handleMessage maps each code to
         * one sort method.
         */
        public static final int MSG_WORK_SORT_BY_NAME = 0;
        public static final int MSG_WORK_SORT_BY_TIME = 1;

        // 避免出现内存泄漏
        private WeakReference<DateAndCategoryBaseAct> wrf;

        /**
         * Runs on the looper passed in, which bindUI takes from its own HandlerThread, so sort
         * requests are handled off the UI thread. The activity is held only weakly, so queued messages do not
         * keep it alive.
         */
        public WorkHandler(Looper looper, DateAndCategoryBaseAct act) {
            super(looper);
            wrf = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The activity may have been collected, or be finishing, by the time a queued message
            // runs. In that case the message is dropped and neither the adapter nor the UI thread
            // is touched.
            DateAndCategoryBaseAct act = wrf.get();

            if ( msg == null || act == null || act.isFinishing() ) {
                return ;
            }

            switch (msg.what) {
                case MSG_WORK_SORT_BY_NAME:
                    // The sort methods post the reorder of the adapter's own list and
                    // notifyDataSetChanged to the UI thread.
                    act.sortByName(act.mAdapter.getDatas());
                    break;
                case MSG_WORK_SORT_BY_TIME:
                    act.sortByTime(act.mAdapter.getDatas());
                    break;
            }
        }
    }

    /*  权限申请分类 */
    private static final int REQUEST_PERMISSION_STORAGE = 10;

    /*  数据刷新相关 */
    public TitleDelegate mTitle;
    protected SearchBarDelegate mSearchBarDelegate;
    protected SmartRefreshLayout mRefreshLayout;
    protected DSLayout dsl;
    public RecyclerView mRvDatalist;
    /**
     * Holds the displayed list, the current selection and the item view mode. It is read by
     * WorkHandler on the worker thread and by every click path, so it must exist before any
     * listener fires; bindUI creates it before the init methods run.
     */
    public DateAndCategoryRvAdapter mAdapter;

    protected ILoginLogic iLoginLogic;

    /* 筛选相关被引用项 */
    protected int searchTypeCode = 0;
    /**
     * Default only. handleIntent overwrites it from the launch bundle whenever a bundle is
     * present, and getDateToSearch hands it out.
     */
    protected long dateToSearch = 1511426906000L;
    /**
     * Title text shown in browse mode. Every path that leaves edit mode writes it back into the
     * title, so it must be set by handleIntent before initTitleBar runs.
     */
    protected String mDateTime = "";
    /**
     * Date string passed with searchTypeCode to every presenter refresh and load-more call. The
     * search button also converts it with CategoryEnterUtil.getStringWithLine.
     */
    protected String mDateTimeToSearch = "";
    protected String curPhoneNumber = "";
    protected String catalogId = "00019700101000000001";

    /* 筛选对话框相关引用项，用以初始化、展示和获取事件反馈等 */
    protected String selects[];
    /**
     * Index into selects. handleIntent derives it from the launch category code, initSearchBar
     * uses it for the first label and code, and the filter menu updates it on each new choice.
     */
    protected int mSelectedPositionToClick = 0;
    protected AdapterView.OnItemClickListener selectedClickListener;

    /* 排序对话框的相关引用项，用以初始化、展示和获取事件反馈等 */
    public int showModeType = SHOW_MODE_TYPE_SHOW;
    protected String sorts[];
    protected AdapterView.OnItemClickListener sortClickListener;
    /**
     * Stored sort setting. bindUI maps 0 to menu position 1 and any other value to position 0. The
     * sort menu writes 0 for position 1 and 2 for position 0, and saves the value through
     * ConfigUtil.
     */
    protected int orderType;

    protected String userId;
    protected CloudFileInfoModel mCloudFileInfoModel;
    protected IFileManagerLogic mFileManagerLogic;
    protected ISyncDirFileLogic mSyncDirFileLogic;
    protected IShareLogic mShareLogic;

    /* 删除动画相关 */
    protected MCloudProgressDialog delDialog;
    protected MCloudProgressDialog copyFileDialog;

    /* 二级bar */
    protected View llBottom;
    protected BottomBar bottomSecondBar;
    private FileProgressDialog safeboxMoveInProcessDialog;

    /* 工作handler用以处理异步任务 */
    public WorkHandler workHandler;
    /**
     * Position marked as checked in the sort popup. It is passed to showNewMenuPopuWindow and
     * compared with the clicked position, so a repeat click on the same entry does nothing but
     * close the menu.
     */
    protected int mSortPositionToClick;

    protected TextView tvSearch;

    /* 底部bar界面上派生的dialog*/
    protected SecondBarDialog shareFileDialog;
    protected SecondBarDialog moveFileDialog;
    protected InputConfirmDialog renameloadDialog;
    protected ConfirmDialog confirmSureDialog;
    protected String invoker;

    protected List<CloudFileInfoModel> moveFileTempList;
    protected List<CloudFileInfoModel> deleteTempFiles;

    /**
     * Labels of the title toggle. The all-selected button decides between select-all and clear-all
     * by comparing the current label with these two strings, so the label doubles as the toggle's
     * state and must be updated along with the mode.
     */
    protected static final String SELECT_ALL = "全选";
    protected static final String SELECT_ALL_CANCEL = "全不选";

    @Override
    public int getLayoutId() {
        return R.layout.activity_date_category;
    }


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // Views are looked up first because the root model, the adapter setup, handleIntent
        // (through tvSearch) and every init method below dereference them.
        dsl = ViewHelper.findView(rootView, R.id.dsl_ds);
        mRefreshLayout = ViewHelper.findView(rootView, R.id.refreshLayout);
        mRvDatalist = ViewHelper.findView(rootView, R.id.rv_container);
        tvSearch = ViewHelper.findView(rootView, R.id.common_search_tv);
        llBottom = ViewHelper.findView(rootView, R.id.ll_bottom);
        bottomSecondBar = ViewHelper.findView(rootView, R.id.bottom_bar);

        // Root folder model built by the presenter from the root_catalog_name string;
        // getCloudFileInfoModel returns it.
        mCloudFileInfoModel = getPresent().createRootCloudFile(getString(R.string.root_catalog_name));

        // 初始化适配器
        mAdapter = new DateAndCategoryRvAdapter(this, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()));

        // 创建一个handlerThread 用于执行耗时操作
        final HandlerThread handlerThread = new HandlerThread("CategoryDateTimeActivityThread");
        // The thread must be started before getLooper is called so that a looper exists. It keeps
        // running until onDestroy quits that looper.
        handlerThread.start();
        this.workHandler = new WorkHandler(handlerThread.getLooper(), this);

        /* 获取排序方式 */
        orderType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0);
        // Example: a stored value of 0 marks position 1 (the time sort) as checked; a stored 2, or
        // any other value, marks position 0 (the name sort).
        if (orderType == 0) {
            mSortPositionToClick = 1;
        } else {
            mSortPositionToClick = 0;
        }

        // Order matters here. handleIntent sets mDateTime, mDateTimeToSearch, searchTypeCode and
        // mSelectedPositionToClick, which initTitleBar and initSearchBar then read. initSearchBar
        // calls mAdapter.setItemViewType, and initDataList attaches mAdapter to the list.
        handleIntent();
        initDslView();
        initTitleBar();
        initSearchBar();
        initRefreshLayout();
        initDataList();
        initBottomBar();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // First load, after the base class has set up. refreshData switches to the loading state
        // and asks the presenter for the date and category that handleIntent set.
        refreshData();
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        mSyncDirFileLogic = (ISyncDirFileLogic) getLogicByInterfaceClass(ISyncDirFileLogic.class);
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        iLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    /**
     * 初始化状态布局，点击按钮时重新刷新数据
     */
    private void initDslView() {
        // Retry button on the state layout. It calls the presenter's one-argument
        // refreshData(false), not the date-and-category overload used by refreshData() and
        // pull-refresh.
        dsl.setButtonClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each listener wraps its body in matching enter and exit instrumentation calls.
                // Early returns also make the exit and tracking calls, so every path leaves the
                // instrumentation balanced.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getPresent().refreshData(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化标题栏，根据情况设置显示/隐藏按钮
     */
    private void initTitleBar() {
        // The title delegate is built here, after handleIntent, so setTitle receives the date text
        // from the launch bundle.
        mTitle = new TitleDelegate(DateAndCategoryBaseAct.this);
        mTitle.setTitleContainerVisible(true);
        mTitle.setUploadFlyViewVisible(false);
        mTitle.isShowUploadBtn = false;

        mTitle.setTitle(mDateTime);
        // Back, sort, all-select and cancel all share backAndClickListener, which tells them apart
        // by view id.
        mTitle.setBackFlyClickListener(backAndClickListener);
        mTitle.setSortFlyClickListener(backAndClickListener);
        mTitle.setAllSelectedFlyClickListener(backAndClickListener);
        mTitle.setCancelClickListener(backAndClickListener);
        // Index 0 is paired with the name sort and index 1 with the time sort; sortClickListener
        // relies on this order when it picks the message and the orderType value.
        sorts = new String[]{"按文件名称排序", "按时间倒序排序"};
        sortClickListener = new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(v, position, this);
                // Choosing the entry already checked only dismisses the menu. Nothing is saved,
                // posted or re-sorted, and the instrumentation exit runs before returning.
                if (mSortPositionToClick == position) {
                    mTitle.getNewMenuPopwindow().dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                    return;
                }
                // Moves the check mark: the old position is cleared and the new one set before the
                // popup adapter is notified, so only one entry stays checked.
                mTitle.getNewMenuPopwindow().getmAdapter().setSelected(mSortPositionToClick, false);
                mSortPositionToClick = position;
                mTitle.getNewMenuPopwindow().getmAdapter().setSelected(mSortPositionToClick, true);
                mTitle.getNewMenuPopwindow().dismiss();
                mTitle.getNewMenuPopwindow().getmAdapter().notifyDataSetChanged();

                // Example: position 1 stores orderType 0 and queues the time sort; position 0
                // stores 2 and queues the name sort. In both cases the value is saved with
                // setFileManagerSortType and posted on the default EventBus in an
                // OrderTypeChangedEvent.
                if (1 == mSortPositionToClick) {
                    orderType = 0;
                    ConfigUtil.setFileManagerSortType(mContext, orderType);
                    EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.PersonalDynamic, orderType));
                    // With an empty list the new setting is still saved and posted, but no sort
                    // message is sent because there is nothing to reorder.
                    if (mAdapter.getDatas().size() == 0) {
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                        return;
                    }
                    sendWorkEmptyMessage(WorkHandler.MSG_WORK_SORT_BY_TIME);
                }else {
                    orderType =2;
                    ConfigUtil.setFileManagerSortType(mContext, orderType);
                    EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.PersonalDynamic, orderType));
                   if (mAdapter.getDatas().size() == 0) {
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                        return;
                    }
                    sendWorkEmptyMessage(WorkHandler.MSG_WORK_SORT_BY_NAME);
                }

                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            }
        };
    }

    /**
     * 初始化刷新布局， 提供下拉刷新和上拉加载两种功能
     */
    private void initRefreshLayout() {
        // Header drag rate 5, pull-refresh on, and load-more turned off for the automatic and
        // not-full-content cases, so more pages are fetched only by an explicit pull-up on a full
        // list.
        mRefreshLayout.setHeaderMaxDragRate(5);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Item operations are turned off while a pull-refresh runs; finishRefresh turns
                // them back on through setCanOperate(true).
                setCanOperate(false);
                getPresent().refreshData(mDateTimeToSearch, searchTypeCode, true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the same date string and category code as refresh, so the next
                // page continues the current filter.
                getPresent().loadMoreData(mDateTimeToSearch, searchTypeCode);
            }
        });

    }

    private void initSearchBar() {
        mSearchBarDelegate = new SearchBarDelegate(DateAndCategoryBaseAct.this);
        mSearchBarDelegate.setSearchContainerVisible(true);
        mSearchBarDelegate.setSearchViewVisible(true);
        mSearchBarDelegate.setSelectViewVisible(true);
        // Filter labels by menu index. The codes sent to the server come from the table below and
        // are not the same as these indices.
        selects = new String[]{"全部", "图片", "视频", "音乐", "文档", "其他"};
        // Label-to-code table. Example: index 2 maps to code 3 and index 3 to code 2, and indices
        // 4 and 5 are likewise crossed to 5 and 4. handleIntent's switch is the inverse of this
        // table.
        final HashMap<String, Integer> resources = new HashMap<>();
        resources.put("全部", 0);
        resources.put("图片", 1);
        resources.put("视频", 3);
        resources.put("音乐", 2);
        resources.put("文档", 5);
        resources.put("其他", 4);
        mSearchBarDelegate.setSelectType(selects[mSelectedPositionToClick]);
        // Recomputes the code from the position. For launch codes 0 to 5 this gives back the code
        // handleIntent read, because its switch inverts this table.
        searchTypeCode = resources.get(selects[mSelectedPositionToClick]);
        // Code 3 uses item view type 0 and every other code uses type 1. The same rule is applied
        // again after each filter change.
        if (searchTypeCode == 3){
            mAdapter.setItemViewType(0);
        }else {
            mAdapter.setItemViewType(1);
        }
        selectedClickListener = new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(v, position, this);
                // Re-selecting the current filter only closes the menu, with no reload.
                if (mSelectedPositionToClick == position) {
                    mSearchBarDelegate.getMenuPopwindow().dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                    return;
                }
                mSearchBarDelegate.getMenuPopwindow().getmAdapter().setSelected(mSelectedPositionToClick, false);
                mSelectedPositionToClick = position;
                // The search hint comes from the presenter for the new position, while
                // handleIntent uses DateAndCategoryUtil for the same purpose.
                tvSearch.setText(getPresent().getSearchText(mSelectedPositionToClick));
                mSearchBarDelegate.setSelectType(selects[mSelectedPositionToClick]);
                mSearchBarDelegate.getMenuPopwindow().getmAdapter().setSelected(mSelectedPositionToClick, true);
                // reset current minRecordID
                getPresent().resetCurrentMinRecordID();

                // change mode back to show
                if (showModeType > SHOW_MODE_TYPE_SHOW) {
                    // A category change leaves edit mode. Title, mode, adapter view mode 201 and
                    // the adapter's selection are reset together, so the title, refresh switch and
                    // list agree.
                    mTitle.setAllSelectedTvText(SELECT_ALL);
                    mTitle.setTitle(mDateTime);
                    mTitle.turnToEditMode(false);
                    DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SHOW);
                    mAdapter.setItemViewMode(201);
                    mAdapter.setAllSelected(false);
                }

                mSearchBarDelegate.getMenuPopwindow().getmAdapter().notifyDataSetChanged();
                mSearchBarDelegate.getMenuPopwindow().dismiss();
                // The code must be updated before refreshData, which sends searchTypeCode to the
                // presenter.
                searchTypeCode = resources.get(selects[mSelectedPositionToClick]);
                if (searchTypeCode == 3){
                    mAdapter.setItemViewType(0);
                }else {
                    mAdapter.setItemViewType(1);
                }
                // Reloads with the new category and hides the bottom bar whether or not anything
                // was selected before.
                DateAndCategoryBaseAct.this.refreshData();
                setBottomBarVisibility(false);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            }
        };

        // The filter button and the search field share backAndClickListener, dispatched by view
        // id.
        mSearchBarDelegate.setSelectedViewClickListener(backAndClickListener);
        mSearchBarDelegate.setSearchViewClickListener(backAndClickListener);
    }

    /**
     * 初始化数据列表 recyclerView 和 适配器， 并提供适配器和item中按钮的点击事件
     */
    private void initDataList() {
        // Item animations are turned off, so full-list notifications from sorting and select-all
        // redraw in place.
        mRvDatalist.setItemAnimator(null);
        mRvDatalist.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemSelectedListener(new DateAndCategoryRvAdapter.ItemSelectedListener() {
            @Override
            public void onItemClick(int adapterPosition, boolean isSelected, int type, CloudFileInfoModel model) {
                // In both select modes a click toggles selection through handleItemSelected; in
                // browse mode it opens the item.
                if (SHOW_MODE_TYPE_SHOW < showModeType) {
                    handleItemSelected(adapterPosition, isSelected);
                } else {

                    // Repeated taps within the fast-click window are ignored, so one tap opens at
                    // most one screen.
                    if (!CkeckFastClickUtil.isNotFastClick()) {
                        return;
                    }

                    if (model != null) {
                        // A folder opens AllFileManagerActivity with the model under intent_bean
                        // and the hierarchy and upload-menu flags. A file goes to the presenter
                        // with its type and the whole list, and a null model does nothing.
                        if (model.isFolder()) {
                            Intent intent = new Intent(DateAndCategoryBaseAct.this, AllFileManagerActivity.class);
                            intent.putExtra("IS_HIERARCHY_FOLDER", true);
                            intent.putExtra("intent_bean", model);
                            intent.putExtra("intent_is_show_upload_menu", true);
                            startActivity(intent);
                        }else{
                            getPresent().openItem(DateAndCategoryBaseAct.this, type, mAdapter.getDatas());
                        }
                    }

                }
            }

            @Override
            public void onItemSelected(int adapterPosition, boolean shouldSelect) {
                // Selection changes and long presses take the same path as clicks in select mode.
                // A long press in browse mode can therefore switch the screen into a select mode,
                // depending on the values the adapter passes.
                handleItemSelected(adapterPosition, shouldSelect);
            }

            @Override
            public void onItemLongClick(int adapterPosition, boolean shouldSelect, int type, CloudFileInfoModel model) {
                handleItemSelected(adapterPosition, shouldSelect);
            }

        });
        mRvDatalist.setAdapter(mAdapter);
    }

    /**
     * 初始化底部的二级操作栏
     */
    private void initBottomBar() {
        bottomSecondBar.setOnItemClickListener(new BottomBar.OnClickListener() {
            @Override
            public void onClick(int adapterPosition, final BottomBarItem item) {
                // Every action below works on the selection. With none selected a toast is shown
                // and no presenter call is made.
                if (mAdapter.getSelectedList().size() == 0) {
                    ToastUtil.showDefaultToast(DateAndCategoryBaseAct.this, R.string.activity_hint_down_selected);
                    return;
                }
                switch (item.type) {
                    case DOWNLOAD:
                        // Download first checks READ_EXTERNAL_STORAGE. Without it the permission
                        // dialog is shown instead, and the user must tap download again after
                        // granting.
                        if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            getPresent().clickDownload();
                        } else {
                            storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        break;
                    case DELETE:
                        getPresent().clickDelete();
                        break;
                    case SHARE:
                        getPresent().clickShare();
                        break;
                    case MOVE:
                        getPresent().clickMove();
                        break;
                    case RENAME:
                        getPresent().clickRename();
                        break;
                    case SHARE_COPY:
                        getPresent().clickShareCopy();
                        break;
                    case DETAIL_INFO:
                        getPresent().clickInfo();
                        break;
                    case SAFE_BOX_MOVE_IN:
                        getPresent().clickMoveSafeBox();
                        // Safe box and group actions are also recorded through RecordPackageUtils
                        // under their event keys after the presenter is called.
                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(DateAndCategoryBaseAct.this, true);
                        break;
                    case GROUP:
                        getPresent().queryIsJoinGroup();
                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(DateAndCategoryBaseAct.this, true);
                        break;
                    case MORE:
                        // MORE opens a grid sheet. Its title has the selected count formatted into
                        // already_selected_count, and its items come from getDialogItems with the
                        // same selection and 0 that setBottomBarShow passes to getShowItems.
                        AlertDialogFactory.createFactory(DateAndCategoryBaseAct.this)
                                .getBottomGridDialog(String.format(getString(R.string.already_selected_count), mAdapter.getSelectedList().size()),
                                        BottomBarItemPre.getDialogItems(mAdapter.getSelectedList(), 0),
                                        new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean item) {
                                                // The sheet handles the bar's actions plus collect,
                                                // uncollect, PDF tool and turn-to-PDF, each sent to
                                                // the matching presenter method; the shared cases
                                                // behave exactly as on the bar.
                                                switch (item.type) {
                                                    case DOWNLOAD:
                                                        if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                                            getPresent().clickDownload();
                                                        } else {
                                                            storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                                                        }
                                                        break;
                                                    case DELETE:
                                                        getPresent().clickDelete();
                                                        break;
                                                    case SHARE:
                                                        getPresent().clickShare();
                                                        break;
                                                    case MOVE:
                                                        getPresent().clickMove();
                                                        break;
                                                    case RENAME:
                                                        getPresent().clickRename();
                                                        break;
                                                    case SHARE_COPY:
                                                        getPresent().clickShareCopy();
                                                        break;
                                                    case DETAIL_INFO:
                                                        getPresent().clickInfo();
                                                        break;
                                                    case COLLECT:
                                                        getPresent().clickAddCollect();
                                                        break;
                                                    case UNCOLLECT:
                                                        getPresent().clickCancelCollect();
                                                        break;
                                                    case PDF_TOOL:
                                                        getPresent().clickPdfTool();
                                                        break;
                                                    case TURN_TO_PDF:
                                                        getPresent().clickTurnToPdf();
                                                        break;
                                                    case SAFE_BOX_MOVE_IN:
                                                        getPresent().clickMoveSafeBox();
                                                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(DateAndCategoryBaseAct.this, true);
                                                        break;
                                                    case GROUP:
                                                        getPresent().queryIsJoinGroup();
                                                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(DateAndCategoryBaseAct.this, true);
                                                        break;
                                                }
                                            }
                                        });
                        break;
                }
            }

        });
    }

    /**
     * 点击事件处理，根据各个按钮的id来执行相应的处理操作
     */
    View.OnClickListener backAndClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Only the filter button sets requestId, and the event is recorded once after the
            // switch.
            String requestId = null;
            switch (v.getId()) {
                case R.id.common_back_fly:
                    finish();
                    break;
                case R.id.common_all_selected_lly:
                    // Select-all on an empty list does nothing.
                    if (mAdapter.getDatas().size() == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A null label skips the toggle. Breaking out, instead of returning, still
                    // reaches the exit instrumentation after the switch.
                    if (mTitle.getAllSelectedTvText() == null) {
                        break;
                    }
                    // Example: with the label showing SELECT_ALL_CANCEL, a tap clears the
                    // selection, enters SELECT mode and resets the label to SELECT_ALL. A second
                    // tap selects everything, enters SELECT_ALL mode and sets the title from
                    // getItemCount.
                    if (mTitle.getAllSelectedTvText().equals(SELECT_ALL_CANCEL)) {
                        DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SELECT);
                        mAdapter.setItemViewMode(202);
                        mAdapter.setAllSelected(false);
                        mTitle.setTitle("选择文件");
                        mTitle.setAllSelectedTvText(SELECT_ALL);
                    } else if (mTitle.getAllSelectedTvText().equals(SELECT_ALL)) {
                        DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SELECT_ALL);
                        mAdapter.setItemViewMode(202);
                        mAdapter.setAllSelected(true);
                        mTitle.setTitle("选择" + mAdapter.getItemCount() + "项");
                        mTitle.setAllSelectedTvText(SELECT_ALL_CANCEL);
                    }
                    // The bottom bar is rebuilt from the adapter's new selection, so it hides
                    // after clear-all and shows after select-all.
                    setBottomBarShow();
                    break;
                case R.id.common_sort_fly:
                    // The sort popup opens with mSortPositionToClick checked and reports choices
                    // to sortClickListener.
                    mTitle.showNewMenuPopuWindow(sorts, mSortPositionToClick, sortClickListener);
                    break;
                case R.id.common_cancel_fly:
                    if (mAdapter.getDatas().size() == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // 本页面需要刷新，故无论当前隐藏模式是什么都调至全部显示状态
                    switch (showModeType) {
                        case SHOW_MODE_TYPE_SHOW:
                            break;
                        case SHOW_MODE_TYPE_SELECT:
                        case SHOW_MODE_TYPE_SELECT_ALL:
                            DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SHOW);
                            mAdapter.setItemViewMode(201);
                            mAdapter.setAllSelected(false);
                            break;
                        default:
                            break;
                    }
                    // Title label, edit mode and date title are reset even when the mode was
                    // already browse.
                    mTitle.setAllSelectedTvText(SELECT_ALL);
                    mTitle.turnToEditMode(false);
                    mTitle.setTitle(mDateTime);
                    setBottomBarShow();
                    break;

                case R.id.common_select_fly:
                    // Guards the filter button in case the search bar delegate has not been
                    // created.
                    if (mSearchBarDelegate == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    mSearchBarDelegate.showMenuPopuWindow(selects, mSelectedPositionToClick, selectedClickListener);
                    requestId = "Andriod.NewlyAdded.Click.ClassifyBtn";

                    break;

                case R.id.common_search_fly:
                    // Fast repeat taps on search are dropped before any event is recorded or any
                    // screen is opened.
                    if (Util.isFastClick()) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    RecordPackageUtils.getInstance().get("Andriod.Classify.Click.SearchBtn").finishSimple(getApplicationContext(), true);
                    CloudFileInfoModel fileInfoModel = new CloudFileInfoModel();
                    // The search target carries the converted date and the same fixed file id that
                    // catalogId defaults to.
                    fileInfoModel.setSearchDate(CategoryEnterUtil.getStringWithLine(mDateTimeToSearch));
                    fileInfoModel.setFileID("00019700101000000001");
                    int contentType = getSearchTypeCode();
                    // Example: category code 4 is sent as content type -1; codes 0, 1, 2, 3 and 5
                    // are sent unchanged.
                    fileInfoModel.setContentType(contentType == 4 ? -1 : contentType);
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.putExtra("hint_text", mSearchBarDelegate.getSearchText());
                    intent.putExtra("intent_bean", fileInfoModel);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            if (requestId != null) {
                RecordPackageUtils.getInstance().get(requestId).finishSimple(getApplicationContext(), true);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 根据点击的编辑item的数量来更改上下刷新的模式
     */
    public void handleItemSelected(int adapterPosition, boolean shouldSelectedAll) {
        // adapterPosition is used as the selected count in the title. Example: (3, false) shows
        // the count 3, keeps the SELECT_ALL label and enters SELECT mode with pull-refresh off;
        // (0, false) returns to browse mode and the date title; any count with true enters
        // SELECT_ALL mode.
        if (shouldSelectedAll) {
            mTitle.turnToEditMode(true);
            mTitle.setTitle("选择" + adapterPosition + "项");
            mTitle.setAllSelectedTvText(SELECT_ALL_CANCEL);

            DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SELECT_ALL);
        } else if (adapterPosition == 0) {
            mTitle.turnToEditMode(false);
            mTitle.setTitle(mDateTime);
            mTitle.setAllSelectedTvText(SELECT_ALL);

            DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SHOW);
        } else {
            mTitle.turnToEditMode(true);
            mTitle.setTitle("选择" + adapterPosition + "项");
            mTitle.setAllSelectedTvText(SELECT_ALL);

            DateAndCategoryBaseAct.this.setShowModeToEnableRefresh(SHOW_MODE_TYPE_SELECT);
        }

        // The bottom bar is updated last, from the adapter's selection rather than from the count
        // passed in.
        setBottomBarShow();
    }


    private void sendWorkEmptyMessage(int msgWorkSortByName) {
        // Any pending message of the same kind is removed first, so rapid menu changes queue at
        // most one sort of each kind.
        workHandler.removeMessages(msgWorkSortByName);
        workHandler.sendEmptyMessage(msgWorkSortByName);
    }

    protected void handleIntent() {
        // Without an intent or a bundle, the field defaults and the values set before this call
        // are kept.
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        Bundle intentBundle = intent.getBundleExtra(DateAndCategoryBaseAct.CATEGORY_BUNDLE_KEY);
        if (null == intentBundle){
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, which falls to position 0 below.
        searchTypeCode = intentBundle.getInt("searchTypeCode");
        dateToSearch = intentBundle.getLong("dateToSearch");
        mDateTime = intentBundle.getString("mDateTime");
        mDateTimeToSearch = intentBundle.getString("mDateTimeToSearch");
        // Inverse of initSearchBar's table. Example: code 2 selects position 3 and code 5 selects
        // position 4; any code outside 0 to 5 falls back to position 0.
        switch (searchTypeCode) {
            case 0:
                mSelectedPositionToClick = 0;
                break;
            case 1:
                mSelectedPositionToClick = 1;
                break;
            case 2:
                mSelectedPositionToClick = 3;
                break;
            case 3:
                mSelectedPositionToClick = 2;
                break;
            case 4:
                mSelectedPositionToClick = 5;
                break;
            case 5:
                mSelectedPositionToClick = 4;
                break;
            default:
                mSelectedPositionToClick = 0;
                break;
        }

        // 获取文件筛选栏文件栏目的中文显示
        tvSearch.setText(DateAndCategoryUtil.getSearchText(mSelectedPositionToClick));
    }

    /**
     * 根据已选项显示或隐藏底部二级bar
     */
    public void setBottomBarShow() {
        // Returns when the adapter has not been built, so callers need not check it.
        if (mAdapter == null) {
            return;
        }

        List<CloudFileInfoModel> selectedItems = mAdapter.getSelectedList();

        if (selectedItems.size() > 0) {
            setBottomBarVisibility(true);
            // The bar's items are recomputed from the current selection on every call, so the
            // available actions follow what is selected.
            bottomSecondBar.update(BottomBarItemPre.getShowItems(selectedItems, 0));

        } else {

            setBottomBarVisibility(false);

        }
    }

    /**
     * 控制底部二级bar的显示和隐藏（带动画）
     *
     * @param isShow true 的话覆盖显示，否则覆盖隐藏
     */
    public void setBottomBarVisibility(boolean isShow) {
        if (isShow) {
            // Visibility and animation change only when the state actually changes, so repeated
            // calls do not restart the slide.
            if (llBottom.getVisibility() != View.VISIBLE) {
                llBottom.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up);
                llBottom.startAnimation(animation);
            }
        } else {
            if (llBottom.getVisibility() != View.GONE) {
                llBottom.setVisibility(View.GONE);
                // Hiding sets GONE first and then plays the slide-down animation on the view.
                llBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));
            }
        }
    }

    public void setEmptyView(int resImage, String text) {
        // Makes the refresh layout visible and sets state 17 on the state layout with the given
        // icon and text; showEmptyView is the caller in this class.
        mRefreshLayout.setVisibility(View.VISIBLE);
        dsl.setState(17).icon(resImage).desc(text);
    }

    public void showNetErrorView() {
        mRefreshLayout.setVisibility(View.VISIBLE);
        // Sets state 18, then asks the presenter's refreshDataOnDB for data.
        dsl.setState(18);
        getPresent().refreshDataOnDB();
    }

    public void showLoadingView() {
        // The loading state hides the refresh layout; showDataView, setEmptyView and
        // showNetErrorView make it visible again.
        dsl.setState(16);
        mRefreshLayout.setVisibility(View.GONE);
    }

    public void showRefreshView() {

    }

    /**
     * Uses the same codes as searchTypeCode. Codes 1, 3 and 2 pick image, video and music
     * resources, code 5 keeps the file image with the document text, and every other code, 0 and 4
     * included, uses the file defaults.
     */
    public void showEmptyView(int category) {
        int img = R.drawable.ic_empty_file_img;
        int resId = R.string.empty_tips_file;
        if (1 == category) {
            img = R.drawable.empty_gallery_img;
            resId = R.string.empty_tips_image;
        } else if (3 == category) {
            img = R.drawable.empty_movie_img;
            resId = R.string.empty_tips_video;
        } else if (2 == category) {
            img = R.drawable.ic_empty_music_img;
            resId = R.string.empty_tips_music;
        } else if (5 == category) {
            img = R.drawable.ic_empty_file_img;
            resId = R.string.empty_tips_document;
        }
        setEmptyView(img, getResources().getString(resId));
    }

    public void showDataView() {
        // State 8 is set on the state layout and the refresh layout is made visible.
        dsl.setState(8);
        mRefreshLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 显示加载对话框
     */
    protected void showSafeboxMoveProcessDialog() {
        // Each call builds a new dialog and replaces the previous reference; it is shown only if
        // the activity is not finishing.
        safeboxMoveInProcessDialog = new FileProgressDialog(this, 1);
        if (!isFinishing() && safeboxMoveInProcessDialog != null && !safeboxMoveInProcessDialog.isShowing())
            safeboxMoveInProcessDialog.show();
    }


    public void startSafeboxMoveDialogProcess() {
        // Progress starts only on a dialog that is showing, so showSafeboxMoveProcessDialog must
        // run first. On completion a success toast is shown while getActivity is non-null.
        if (!isFinishing() && safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
            safeboxMoveInProcessDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    if(getActivity()!=null) {
                        ToastUtil.showDefaultToast(getApplicationContext(), R.string.nd_move_safebox_success);
                    }
                }
            });

            safeboxMoveInProcessDialog.startProgress();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissSafeboxMoveDialogProcess() {
        // Dismisses only when not finishing and the dialog exists and is showing, so it is
        // harmless to call more than once.
        if (!isFinishing() && safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing())
            safeboxMoveInProcessDialog.dismiss();
    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        // The loading state is set before the request, and the presenter receives the current date
        // string and category code with false as the last argument, where pull-refresh passes
        // true.
        showLoadingView();

        getPresent().refreshData(mDateTimeToSearch, searchTypeCode, false);
    }

    public CloudFileInfoModel getCloudFileInfoModel() {
        return mCloudFileInfoModel;
    }


    public void setData(List<CloudFileInfoModel> list) {
        // Hands the list to the adapter. Later sort messages reorder whatever list getDatas
        // returns at the time they run.
        if (mAdapter != null) {
            mAdapter.setDatas(list);
        }
    }


    public String getRequestDate() {
        return mDateTimeToSearch;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * 设置是否能够进行item按钮操作
     */
    public void setCanOperate(boolean canOperate) {
        // Turned off by onRefresh and back on by finishRefresh; ignored when the adapter does not
        // exist.
        if (mAdapter != null) {
            mAdapter.setCanOperate(canOperate);
        }
    }

    /**
     * 获取dateToSearch:long 类型 用于请求云盘搜索
     */
    public long getDateToSearch() {
        return dateToSearch;
    }


    /**
     * 刷新适配器
     */
    public void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取搜索类型代号
     */
    public int getSearchTypeCode() {
        return searchTypeCode;
    }

    /**
     * 结束加载更多
     *
     * @param success
     * @param hasMore
     */
    public void finishLoadMore(boolean success, boolean hasMore) {
        // Finishes the load-more footer with no delay, passing !hasMore as the no-more-data flag,
        // and also calls finishLoadMoreWithNoMoreData when the end is reached.
        mRefreshLayout.finishLoadMore(0, success, !hasMore);
        if (!hasMore)
            mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void finishRefresh(boolean success, boolean hasMore) {
        // Turns operations back on and ends the header. setNoMoreData(!hasMore) also clears the
        // no-more flag when more pages exist, so load-more works again after a refresh.
        setCanOperate(true);
        mRefreshLayout.finishRefresh(success);
        if (!hasMore)
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.setNoMoreData(!hasMore);
    }

    public List<CloudFileInfoModel> getSelectedList() {
        // Returns a new empty list when the adapter does not exist.
        if (mAdapter != null) {
            return mAdapter.getSelectedList();
        } else {
            return new ArrayList<>();
        }

    }


    public int getDataSize() {
        // Reports 0 when no adapter exists.
        if (mAdapter != null) {
            return mAdapter.getDatas().size();
        } else {
            return 0;
        }
    }

    /**
     * 设置展示模式，并同步标题栏、适配器和底部bar
     */
    public void setShowMode(int showMode) {
        // Only 100 to 102 are accepted. Example: 99 or 103 logs an error and returns with nothing
        // changed.
        if (SHOW_MODE_TYPE_SHOW > showMode || SHOW_MODE_TYPE_SELECT_ALL < showMode) {
            Log.e(TAG, "setShowMode: wrong show mode type");
            return;
        }

        // The mode is stored and refresh toggled first, then the switch reads the stored
        // showModeType to set up the title and adapter.
        setShowModeToEnableRefresh(showMode);

        switch (showModeType) {
            case SHOW_MODE_TYPE_SHOW:
                mTitle.turnToEditMode(false);
                mTitle.setAllSelectedTvText(SELECT_ALL);
                mTitle.setTitle(mDateTime);
                mAdapter.setItemViewMode(201);
                mAdapter.setAllSelected(false);
                break;
            case SHOW_MODE_TYPE_SELECT:
                mTitle.turnToEditMode(true);
                // In SELECT mode the title shows the selected count when there is one, or the date
                // otherwise.
                if (mAdapter.getSelectedList().size() > 0) {
                    mTitle.setTitle("选择" + mAdapter.getSelectedList().size() + "项");
                } else {
                    mTitle.setTitle(mDateTime);
                }
                mTitle.setAllSelectedTvText(SELECT_ALL);
                mAdapter.setItemViewMode(202);
                break;
            case SHOW_MODE_TYPE_SELECT_ALL:
                mTitle.turnToEditMode(true);
                mAdapter.setItemViewMode(202);
                mAdapter.setAllSelected(true);
                // The count is read after setAllSelected(true), so it reflects the full selection.
                mTitle.setTitle("选择" + mAdapter.getSelectedList().size() + "项");
                mTitle.setAllSelectedTvText(SELECT_ALL_CANCEL);
                break;
        }

        setBottomBarShow();
    }

    public int getShowModeType() {
        return showModeType;
    }

    /**
     * 改变显示模式，并同时设置刷新布局是否可刷新
     */
    public void setShowModeToEnableRefresh(int showModeType) {
        // real mode type change
        this.showModeType = showModeType;
        // The mode is stored even when the refresh layout is missing. Pull-refresh stays on only
        // in browse mode (100); both select modes turn it off.
        if (mRefreshLayout == null) {
            return;
        }

        // 非浏览模式时 不可下拉刷新
        mRefreshLayout.setEnableRefresh(SHOW_MODE_TYPE_SELECT > showModeType);
    }

    public void openItem(int position, int type) {
        // Passes the tapped position, the full list and the type to the presenter's openItem
        // overload that takes a position.
        getPresent().openItem(DateAndCategoryBaseAct.this, position, mAdapter.getDatas(), type);
    }

    /**
     * 由于没权限而提示用户对应的权限
     *
     * @param permissionName 请注意 此权限对应的 android permission 类型
     */
    public void storagePermissionTips(String permissionName) {
        String title = "";
        String desc = "";
        String[] pers = new String[0];
        // Picks the title, text and permission list. A read-storage request asks for both read and
        // write storage, camera asks for camera, and any other name gets fixed text with an empty
        // permission list.
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = mContext.getResources().getString(R.string.storage_permisson_title_tips);
                desc = mContext.getResources().getString(R.string.storage_permisson_title_content1);
                pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = mContext.getResources().getString(R.string.camera_permisson_title_tips);
                desc = mContext.getResources().getString(R.string.camera_permisson_title_content);
                pers = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                desc = "用于存储云盘文件和备份手机内容";
                break;
        }

        // A final copy is needed for the anonymous listener below.
        final String[] finalPermissions = pers;
        new PermissionDialog(mContext, title, desc, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The request code is REQUEST_PERMISSION_STORAGE, which onPermissionsDenied
                // checks. mContext is cast to Activity for the request.
                PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 按名称排序item列表
     */
    public void sortByName(final List<CloudFileInfoModel> items) {
        // Called from the work thread; the sort runs on the UI thread. sortByName passes 2 and sortByTime passes 1.
        // The adapter must be sorted and notified on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CategoryEnterUtil.sortListByNameOrTime(items, getApplicationContext(), 2);
                // Notified on the UI thread right after the list is reordered.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 按时间排序item列表
     */
    public void sortByTime(final List<CloudFileInfoModel> items) {
        // Same pattern as sortByName: the worker thread posts here and the reorder and
        // notification run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CategoryEnterUtil.sortListByNameOrTime(items, getApplicationContext(), 1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending sorts are removed and the looper is quit, which ends the HandlerThread started
        // in bindUI; then the presenter is released.
        workHandler.removeCallbacksAndMessages(null);
        workHandler.getLooper().quit();
        getPresent().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result 2 for request 1002, the model returned under intent_bean goes to the
        // presenter's moveFiles.
        if (2 == resultCode && 1002 == requestCode && data != null) {
            CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            getPresent().moveFiles(cloudFileInfoModel);
        } else if (-1 == resultCode && 0x102 == requestCode && data != null) {
            // Request 0x102 returning -1, which is Activity.RESULT_OK, puts the screen back in
            // browse mode.
            setShowMode(SHOW_MODE_TYPE_SHOW);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // Only the storage request code is handled; it is passed on to handlePermissionDeny with
        // the read-storage permission.
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE:
                handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // In browse mode back closes the screen; in either select mode it returns to browse mode.
        if (SHOW_MODE_TYPE_SHOW == showModeType) {
            finish();
        } else {

            // With an empty list in a select mode the press is consumed and nothing changes.
            if (mAdapter.getDatas().size() == 0) {
                return;
            }

            // 本页面需要刷新，故无论当前隐藏模式是什么都调至全部显示状态
            switch (showModeType) {
                case SHOW_MODE_TYPE_SELECT:
                case SHOW_MODE_TYPE_SELECT_ALL:
                    setShowModeToEnableRefresh(SHOW_MODE_TYPE_SHOW);
                    mAdapter.setItemViewMode(201);
                    mAdapter.setAllSelected(false);
                    break;
                case SHOW_MODE_TYPE_SHOW:
                    break;
            }
            mTitle.setAllSelectedTvText(SELECT_ALL);
            mTitle.turnToEditMode(false);
            mTitle.setTitle(mDateTime);
            setBottomBarShow();

        }


    }

    /**
     * The dialog setters store references handed in from outside, and each dismiss method below
     * closes its dialog only if the activity is not finishing and the dialog is non-null and
     * showing.
     */
    public void setRenameDialog(InputConfirmDialog renameloadDialog) {
        this.renameloadDialog = renameloadDialog;
    }

    public void dismissRenameDialog() {
        if (!isFinishing() && null != renameloadDialog && renameloadDialog.isShowing()) {
            renameloadDialog.dismiss();
        }
    }

    public void setShareFileDialog(SecondBarDialog shareFileDialog) {
        this.shareFileDialog = shareFileDialog;
    }

    public void dismissShareFileDialog() {
        if (!isFinishing() && null != shareFileDialog && shareFileDialog.isShowing()) {
            shareFileDialog.dismiss();
        }
    }

    public void setMoveFileDialog(SecondBarDialog moveFileDialog) {
        this.moveFileDialog = moveFileDialog;
    }

    public void dismissMoveFileDialog() {
        if (!isFinishing() && null != moveFileDialog && moveFileDialog.isShowing()) {
            moveFileDialog.dismiss();
        }
    }

    public void setConfirmDialog(ConfirmDialog confirmDialog) {
        this.confirmSureDialog = confirmDialog;
    }

    public void dismissConfirmDialog() {
        if (!isFinishing() && null != confirmSureDialog && confirmSureDialog.isShowing()) {
            confirmSureDialog.dismiss();
        }
    }

    /**
     * Stores the delete progress dialog reference; no dismiss method for it is defined in this
     * class.
     */
    public void setDelDialog(MCloudProgressDialog delDialog) {
        this.delDialog = delDialog;
    }
}
