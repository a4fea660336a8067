/*
 * Runs the safe box file browser screen. It binds a title bar, a pull-to-refresh list, a scroll
 * bar, a status layout, an add panel and a bottom operation bar, and it sends data requests to
 * SafeBoxMainPresenter, which answers through the ISafeBoxMainView callbacks such as setData,
 * notifyDataSetChanged and the refreshWhen… methods. The static viewType (browse, select, all
 * selected) and the isRefreshing flag gate clicks and decide how the title and bottom bar look.
 * Three content hosts share the screen: the main list, a document panel driven by
 * SafeBoxMainDocumentController, and a picture view driven by SafeBoxPictureListDelegate, and most
 * handlers check which one is visible before they route a move, refresh or count update. Sort
 * order and view mode are saved through ConfigUtil and kept in step with other instances by
 * EventBus events, and a screen-off broadcast locks the box and closes the screen.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.safebox.adapter.SafeBoxAdapter;
import com.chinamobile.mcloud.client.safebox.contract.ISafeBoxMainView;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxMainPresenter;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxScrollHelper;
import com.chinamobile.mcloud.client.safebox.widget.HeaderRecyclerView;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxPictureListDelegate;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxTitleLayout;
import com.chinamobile.mcloud.client.transfer.TransferSafeBoxActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.adapter.HomeFileMenuAdapter;
import com.chinamobile.mcloud.client.ui.store.filemanager.util.FileTabUtil;
import com.chinamobile.mcloud.client.ui.store.upload.TakePhotosBrowserActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the single callback target for the presenter's view contract, for
 * pull-to-refresh and load-more, for adapter row clicks and for title bar clicks, so the handlers
 * below all read and change the same fields.
 */
@NBSInstrumented
public class SafeBoxMainActivity extends SafeBoxMainBroadcastActivity<SafeBoxMainPresenter> implements ISafeBoxMainView<SafeBoxMainPresenter>
        , OnRefreshListener, OnLoadMoreListener, SafeBoxAdapter.OnClickListener,
        SafeBoxTitleLayout.OnClickListener {

    /**
     * Permission request code handled in onPermissionsGranted and onPermissionsDenied; a grant
     * starts the camera with PHOTO_REQEUST_FROM_CAMERA as its result code.
     */
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 1001;
    /**
     * Camera result code; its handler opens TakePhotosBrowserActivity for the result code
     * PHOTO_REQEUST_FROM_VIEW, so the two codes form one take-photo round trip.
     */
    public static final int PHOTO_REQEUST_FROM_CAMERA = 1002;
    public static final int PHOTO_REQEUST_FROM_VIEW = 4101;
    /**
     * Type keys that pick which of the two move dialogs (move inside the box or move out) is
     * shown, advanced or dismissed.
     */
    public static final int PROGRESS_DIALOG_TYPE_MOVE = 1003;
    public static final int PROGRESS_DIALOG_TYPE_MOVE_OUT = 1004;
    /**
     * VIEW_OP, VIEW_SHOW and VIEW_OP_ALL_SELECTED are the values of viewType: 0 is browsing, 1 is
     * select mode and 2 is select mode with every item selected.
     */
    public static final int VIEW_OP = 1;
    public static final int VIEW_SHOW = 0;
    /**
     * Request codes matched in onPermissionsDenied to choose which deny handling to run.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public static final int VIEW_OP_ALL_SELECTED = 2;
    public static final String SAFE_BOX_ITEM_PATH = "safe_box_item_path";
    public static final String ACTION_DELETE_FROM_SAFE_BOX_SUCCEED = "DELETE_FROM_SAFE_BOX_SUCCEED";
    public static final String SAFE_BOX_UPLOAD_PATH_CLICK = "safe_box_upload_path_click";
    /**
     * Result codes from the path picker: RESULT_SELECT_PATH carries a chosen folder in
     * "intent_bean", and RESULT_SELECT_PATH_CANCLE makes the take-photo result restart the
     * capture.
     */
    public static final int RESULT_SELECT_PATH = 2;
    public static final int RESULT_SELECT_PATH_CANCLE = 7;
    /**
     * Static, so the value outlives any one instance; initData resets it to VIEW_SHOW on a fresh
     * launch, and switchViewMode and notifyDataSetChanged are the only places in this class that
     * change it.
     */
    public static int viewType = VIEW_SHOW;
    public NBSTraceUnit _nbs_trace;
    private BottomBar fileOperationBar;
    private SafeBoxTitleLayout titleLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private HeaderRecyclerView recyclerView;
    private SafeBoxAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MomentScrollBar scrollBar;
    private CommonMultiStatusLayout multiStatusLayout;
    private SafeBoxScrollHelper scrollHelper;
    private View headerView;
    private View blankView;
    /**
     * Guards showHeaderView and hideHeaderView, so the header and its spacer are added to the list
     * at most once and removed only when present.
     */
    private boolean isShowHeaderView = false;
    private View viewBottom;
    private ImageView tf_add_iv;
    /**
     * Last transfer count text, kept so a document panel created later in openIndividual can be
     * given the current count.
     */
    private String transferNumber;
    /**
     * Set before each presenter request; while true, notifyDataSetChanged does not drop out of
     * select mode on zero selections, and clicks are ignored if the refresh layout is also in the
     * Refreshing state.
     */
    private boolean isRefreshing = false;

    /**
     * Only 0 and 2 start a resort; 2 shows sort icon 0 in the title and any other value shows icon
     * 1.
     */
    private int orderType;
    // Folder passed in when the box is opened to pick an upload path, otherwise null
    private CloudFileInfoModel currentCloudFileInfoModel;
    /**
     * 0 shows a linear list; any other value that changeBrowseMode sees shows a three-column grid.
     */
    private int viewMode;
    private MCloudProgressDialog progressDialog;
    private ConstraintLayout clDocument;
    private SafeBoxMainDocumentController documentController;
    private FileManagementDialog fileManagementDialog;
    private FileMoveProgressDialog fileMoveProgressDialog;
    private FileMoveProgressDialog fileMoveOutProgressDialog;
    private AddPanel addPanel;
    /**
     * Created on the first opening of the picture category; a non-null delegate together with a
     * visible safe_box_ll_root is the test many handlers use to route work to the picture view.
     */
    public SafeBoxPictureListDelegate mSafeBoxPictureListDelegate;
    private View mView;
    private LinearLayout safe_box_ll_root;
    public LinearLayout llRoot;

    /**
     * Rebuilds the layout manager each time the mode changes, because a linear list and a grid
     * need different managers, then redraws the list and resets the scroll bar so its
     * ratio-to-position mapping matches the new layout.
     */
    private void changeBrowseMode() {
        if (viewMode == 0) {
            layoutManager = new LinearLayoutManager(this);
        } else {
            layoutManager = new GridLayoutManager(this, 3);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = recyclerView.getAdapter().getItemViewType(position);
                    // Item view types from -32 up to but not including -22 take the full row of 3
                    // spans and all others take 1: a type of -25 fills a row, while -22 or a row
                    // type of 1 takes a single cell.
                    if ((itemViewType >= -0x00000020) && (itemViewType < -0x00000016))
                        return 3;
                    else
                        return 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        notifyScrollBarChanged();
    }

    /**
     * Returns {first completely visible adapter position, top pixel of the first child that fits
     * fully inside the padded viewport}; callers store it on the current folder with setPos before
     * leaving, and scrollToPosition feeds it to scrollToPositionWithOffset to restore the view. If
     * no child fits fully, the offset stays 0.
     */
    private int[] getRecyclerViewLastPosition() {
        int firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int pos[] = new int[2];
        pos[0] = firstCompletelyVisibleItem;
        OrientationHelper orientationHelper = OrientationHelper.createOrientationHelper(layoutManager, LinearLayout.VERTICAL);
        int childCount = recyclerView.getChildCount();
        final int start = orientationHelper.getStartAfterPadding();
        final int end = orientationHelper.getEndAfterPadding();
        // With no children, next is -1 and the loop condition i != 0 fails at once, so pos keeps
        // only the first visible position.
        int next = childCount > 0 ? 1 : -1;
        for (int i = 0; i != childCount; i += next) {
            View child = recyclerView.getChildAt(i);
            final int childStart = orientationHelper.getDecoratedStart(child);
            final int childEnd = orientationHelper.getDecoratedEnd(child);
            // The outer test keeps children that overlap the viewport and the inner one keeps
            // those fully inside it: with start 0 and end 1200, a child from 40 to 300 passes and
            // sets pos[1] to 40, while one from -50 to 200 is skipped.
            if (childStart < end && childEnd > start) {
                if (childStart >= start && childEnd <= end) {
                    pos[1] = childStart;
                    return pos;
                }
            }
        }
        return pos;
    }

    /**
     * Builds the two header rows shown on top of the folder list: a four-column category menu
     * whose grid cannot scroll on its own, so the outer list handles scrolling, and a blank spacer
     * of fixed height. They are only created here; showHeaderView adds them.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_home_file, null);
        RecyclerView rvHeader = headerView.findViewById(R.id.recycle_headers_file);
        HomeFileMenuAdapter menuAdapter = new HomeFileMenuAdapter(this, FileTabUtil.getDefaultMenuList(this),
                entity -> openIndividual(entity, null));
        rvHeader.setAdapter(menuAdapter);
        rvHeader.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        blankView = new View(this);
        blankView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.safe_box_blank_header_view_height)));
    }

    /**
     * The scroll helper maps scroll bar ratios to list positions from the view mode, the header
     * state and the item count, so it must be reset after any of these changes.
     */
    private void notifyScrollBarChanged() {
        scrollHelper.reset(this.viewMode, isShowHeaderView, adapter.getItemCount());
    }

    /**
     * Switches the screen to a category view chosen by the menu entry's pathId: 1005 opens the
     * document panel and 1002 the picture view, both without a list request; 1003 and 1004 set the
     * entry name as title and load content types 3 and 2; any other id loads type 0 with the given
     * suffix. Each branch records the entry in analytics first.
     */
    private void openIndividual(ChequerMenuEntity chequerMenuEntity, String suffix) {
        hideHeaderView();
        // The presenter's individual flag steers later refresh, load-more and back handling to the
        // category code paths.
        getPresent().setIndividual(true);
        if (chequerMenuEntity.pathId == 1005) {
            documentController = new SafeBoxMainDocumentController(this, clDocument, getHandler());
            documentController.setTransferCount(transferNumber);
            clDocument.setVisibility(View.VISIBLE);
            recordPackage("Android.Safe.ClassificationEntrance", 1);
            return;
        }
        showLoadingView();
        // Saves where the folder list was scrolled, so going back can restore the position through
        // scrollToPosition.
        getPresent().getmCloudFileInfoModel().setPos(getRecyclerViewLastPosition());
        isRefreshing = true;
        int tag = chequerMenuEntity.pathId;
        // Stays 2 for pathId 1004, which has no branch of its own that changes it.
        int individualContentType = 2;
        if (tag == 1002) {
            if (mSafeBoxPictureListDelegate == null) {
                mSafeBoxPictureListDelegate = new SafeBoxPictureListDelegate(SafeBoxMainActivity.this, mView);
            }
            showPictureView(true);
            recordPackage("Android.Safe.ClassificationEntrance", 2);
            return;
        }
        String requestSuffix = null;
        if (tag == 1003) {
            setTitle(chequerMenuEntity.name);
            recordPackage("Android.Safe.ClassificationEntrance", 3);
            individualContentType = 3;
        } else if (tag == 1004) {
            setTitle(chequerMenuEntity.name);
            recordPackage("Android.Safe.ClassificationEntrance", 4);
        } else {
            requestSuffix = suffix;
            individualContentType = 0;
        }
        // The first argument is the load kind this class passes: 0 for a fresh load, 1 for
        // pull-to-refresh and 2 for load more.
        getPresent().getSafeBoxIndividualContent(0, individualContentType, requestSuffix);
    }

    /**
     * Fills the named analytics record with defaults for this screen and a "Type" value, then
     * finishes it at once.
     */
    private void recordPackage(String name, int type) {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(name);
        recordPackage.builder()
                .setDefault(this)
                .setOther("key: Type value: " + type);
        recordPackage.finish(true);
    }

    /**
     * Shows either the picture container or the list stack made of the title, the refresh layout
     * and the status layout; the two are never visible together after this call.
     */
    private void showPictureView(boolean show) {
        if (show) {
            titleLayout.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.GONE);
            safe_box_ll_root.setVisibility(View.VISIBLE);
            multiStatusLayout.setVisibility(View.GONE);
        } else {
            safe_box_ll_root.setVisibility(View.GONE);

            titleLayout.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
            multiStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires all views once the layout is inflated. The adapter is built before the layout manager
     * because the grid span lookup asks recyclerView.getAdapter() at layout time, and viewMode and
     * orderType are read from saved preferences with a default of 0 before either is used.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mView = rootView;
        // Registering in the global manager lets onDestroy clear the tracked safe box screens
        // together.
        SafeBoxGlobalManager.getInstance().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        llRoot = findViewById(R.id.ll_root);
        titleLayout = ViewHelper.findView(rootView, R.id.title_layout);
        titleLayout.setOnTitleLayoutClickListener(this);
        titleLayout.setTitleBarColor(getResources().getColor(R.color.new_title_bg));
        titleLayout.setTitleColor(Color.parseColor("#001026"));
        titleLayout.setTilteType(Typeface.DEFAULT_BOLD);
        titleLayout.setAddLayoutVisible(true);
        titleLayout.setBackImageResource(R.id.back_iv,R.drawable.back_nav_bar_icon);
        titleLayout.setAddImageResource(R.drawable.upload_navbar_icon);
        titleLayout.setTranImageResource(R.drawable.transmission_navbar_home_icon);
        titleLayout.setSortImageResource(R.drawable.sort_nav_bar_normal_icon);

        // For SIM-sign logins the title starts with that login's dedicated title string.
        if (SafeBoxGlobalManager.getInstance().isSimSignLogin()) {
            titleLayout.setTitle(getString(R.string.safe_box_sim_sign_title));
        }
        safe_box_ll_root = ViewHelper.findView(rootView, R.id.safe_box_ll_root);
        tf_add_iv = ViewHelper.findView(titleLayout, R.id.tf_add_iv);
        // Upload button: in a category view it starts the matching upload directly (content type 4
        // documents, 1 images, 3 videos, 2 music); otherwise it toggles the add panel only if
        // storage read permission is held, else it shows the permission explanation dialog first.
        tf_add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getPresent().isIndividual()) {
                    if (getPresent().getIndividualContentType() == 4) {
                        getPresent().getOperationCallBack().onOperationItemClick(AddPanelPresenter.OperationItemTag.DOCUMENT);
                    } else if (getPresent().getIndividualContentType() == 1) {
                        getPresent().getOperationCallBack().onOperationItemClick(AddPanelPresenter.OperationItemTag.IMAGE);
                    } else if (getPresent().getIndividualContentType() == 3) {
                        getPresent().getOperationCallBack().onOperationItemClick(AddPanelPresenter.OperationItemTag.VIDEO);
                    } else if (getPresent().getIndividualContentType() == 2) {
                        getPresent().getOperationCallBack().onOperationItemClick(AddPanelPresenter.OperationItemTag.MUSIC);
                    }
                } else {
                    if (PermissionHelper.checkPermissions(SafeBoxMainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        addPanel.switchAddPanelStatus();
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewBottom = ViewHelper.findView(rootView, R.id.view_bottom);
        fileOperationBar = ViewHelper.findView(rootView, R.id.btb_bar);


        // Runs on every layout pass: while the operation bar is visible llRoot gets a negative
        // bottom padding of 12 dp converted to pixels, and it gets no padding once the bar is
        // hidden.
        fileOperationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(fileOperationBar.getVisibility()== View.VISIBLE){
                    int rightMargin = DensityUtil.dip2px(SafeBoxMainActivity.this, 12);
                    llRoot.setPadding(0,0,0,-rightMargin);
                }else {
                    llRoot.setPadding(0,0,0,0);
                }
            }
        });
        // The presenter drives the bottom bar from here on, through handleOperationBarShowMode
        // calls.
        getPresent().initOperationBarPresenter(fileOperationBar);
        multiStatusLayout = ViewHelper.findView(rootView, R.id.multi_status_layout);
        // Retry button of the error status: shows loading, greys the sort button and repeats a
        // fresh load (kind 0) of the current category or folder.
        multiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showLoadingView();
                isRefreshing = true;
                titleLayout.setSortLayoutGray(true);

                if (getPresent().isIndividual())
                    getPresent().getSafeBoxIndividualContent(0,
                            getPresent().getIndividualContentType(), getPresent().getIndividualContentSuffix());
                else
                    getPresent().getSafeBoxGetDisk(true, 0, null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        smartRefreshLayout = ViewHelper.findView(rootView, R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = ViewHelper.findView(rootView, R.id.recycler_view);
        // Read from the shared file manager preferences, so this screen opens in the same mode and
        // order the user last picked.
        viewMode = ConfigUtil.getFileManagerViewMode(CCloudApplication.getContext(), 0);
        orderType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0);
        // The item type is simply the view mode, so getLayoutId picks the list row layout for 0
        // and the thumbnail layout for any other mode; the data starts as null and arrives through
        // setData.
        adapter = new SafeBoxAdapter(this, null,
                new MultiItemTypeSupport<CloudFileInfoModel>() {
                    @Override
                    public int getItemViewType(int position, CloudFileInfoModel cloudFileInfoModel) {
                        return viewMode;
                    }

                    @Override
                    public int getLayoutId(int itemType) {
                        if (itemType == 0)
                            return R.layout.item_safe_box;
                        else
                            return R.layout.item_safe_box_thumbnail;
                    }
                }, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()), viewMode);
        adapter.setOnClickListener(this);
        // Same manager choice as changeBrowseMode, made here for the first layout with the same
        // full-row rule for header types.
        if (viewMode == 0) {
            layoutManager = new LinearLayoutManager(this);
        } else if (viewMode == 1) {
            layoutManager = new GridLayoutManager(this, 3);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = recyclerView.getAdapter().getItemViewType(position);
                    if ((itemViewType >= -0x00000020) && (itemViewType < -0x00000016))
                        return 3;
                    else
                        return 1;
                }
            });
        }
        initHeaderView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        scrollBar = ViewHelper.findView(rootView, R.id.msb_bar);
        scrollBar.setCanExpand(false);
        // Created with an item count of 0 and no header; notifyScrollBarChanged resets it once
        // data or the header arrive.
        scrollHelper = new SafeBoxScrollHelper(this, viewMode, isShowHeaderView, 0);
        scrollBar.setOnScrollListener((ratio, pos) -> scrollHelper.handleScrollBarScroll(recyclerView, scrollBar, ratio, pos));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll state changes are not passed on while a load-more is in progress, so the
                // scroll bar is not moved by the footer animation.
                if (smartRefreshLayout.getState() != RefreshState.Loading) {
                    scrollHelper.handleRecyclerViewScrollStateChanged(recyclerView, scrollBar, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollHelper.handleRecyclerViewScrolled(recyclerView, scrollBar);
            }
        });
        clDocument = ViewHelper.findView(rootView, R.id.cl_document);
        addPanel = ViewHelper.findView(rootView, R.id.add_panel);
        // Panel items are routed to the presenter's operation callback, the same one the title
        // upload button uses in category views.
        addPanel.setFrom(2);
        addPanel.setOperationListByModel(3);
        addPanel.setOperationCallBack(getPresent().getOperationCallBack());
    }

    /**
     * Releases the document controller and hides its panel if one is open, then optionally steps
     * back through the presenter. Calling it with no panel open is harmless, which onDestroy
     * relies on when passing false.
     */
    public void closeDocument(boolean needReturnToMainActivity) {
        if (documentController != null) {
            documentController.release();
            documentController = null;
            clDocument.setVisibility(View.GONE);
        }

        if (needReturnToMainActivity)
            this.getPresent().onBack();
    }

    @Override
    public void dismissMoveProgressDialog(int progressDialogTypeMove) {
        if (PROGRESS_DIALOG_TYPE_MOVE == progressDialogTypeMove) {
            if (null != fileMoveProgressDialog && !isFinishing()) {
                fileMoveProgressDialog.dismissDialog();
            }
        } else if (PROGRESS_DIALOG_TYPE_MOVE_OUT == progressDialogTypeMove) {
            if (null != fileMoveOutProgressDialog && !isFinishing()) {
                fileMoveOutProgressDialog.dismissDialog();
            }
        }
    }

    @Override
    public void dismissMultiView() {
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    @Override
    public long finishLoadMore(boolean success, boolean noMoreData) {
        return smartRefreshLayout.finishLoadMore(0, success, noMoreData);
    }

    @Override
    public void finishRefresh(boolean delay) {
        smartRefreshLayout.finishRefresh(delay);
    }

    @Override
    public SafeBoxAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CloudFileInfoModel getCurrentCloudFileInfoModel() {
        return currentCloudFileInfoModel;
    }

    /**
     * Display path of the current folder: a fixed escaped prefix, a slash, then the presenter's
     * path. The same prefix is used for upload and open paths elsewhere in this class.
     */
    public String getFullPath() {
        return "\u4e2a\u4eba\u4e91/" + getPresent().getFullPath();
    }

    public void goUploadPicture() {
        getPresent().getOperationCallBack().onOperationItemClick(AddPanelPresenter.OperationItemTag.IMAGE);
    }

    /**
     * Each instance posts this event with SafeBox as source when it has no upload-path folder and
     * SafeBoxClickUploadPath when it has one, and ignores events of its own source, so only the
     * other kind of instance reacts. The new order is stored even when the document panel or
     * picture view is showing, but a resort only runs on the list and only for orders 0 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent orderTypeChangedEvent) {
        if (currentCloudFileInfoModel == null) {
            if (orderTypeChangedEvent.getEventSource() == EventSource.SafeBox)
                return;
        } else {
            if (orderTypeChangedEvent.getEventSource() == EventSource.SafeBoxClickUploadPath)
                return;
        }
        if (this.orderType != orderTypeChangedEvent.getOrderType()) {
            this.orderType = orderTypeChangedEvent.getOrderType();
            if (clDocument.getVisibility() == View.VISIBLE)
                return;

            if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
                return;
            }
            isRefreshing = true;
            titleLayout.setSortLayoutGray(true);
            if (orderType == 2)
                getPresent().sortCloudFiles(2);
            else if (orderType == 0)
                getPresent().sortCloudFiles(0);
        }
    }

    /**
     * Two message codes trigger a refresh: with the document panel open only its current item is
     * reloaded; otherwise select mode is left first and the list reloads with kind 1. The other
     * two codes show success toasts for an added upload or download.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 318767203:
            case 536871053:
                if (clDocument.getVisibility() == View.VISIBLE) {
                    documentController.refreshCurrentItem();
                } else {
                    if (viewType != VIEW_SHOW)
                    {
                        switchViewMode(VIEW_SHOW);
                        notifyDataSetChanged(false);
                        getPresent().handleOperationBarShowMode(viewType);
                    }
                    isRefreshing = true;
                    titleLayout.setSortLayoutGray(true);
                    if (getPresent().isIndividual())
                        getPresent().getSafeBoxIndividualContent(1,
                                getPresent().getIndividualContentType(), getPresent().getIndividualContentSuffix());
                    else
                        getPresent().getSafeBoxGetDisk(true, 1, null);
                }
                break;
            case 822083587:
                ToastUtil.showDefaultToast(getContext(), R.string.activity_hint_succeed_add_upload);
                break;
            case 822083588:
                // Uses the saved download directory, or the default download path when none is
                // saved.
                String curPath = new SharedPreferenceUtil(CCloudApplication.getContext()).getString("key_sp_dir", "");
                if (TextUtils.isEmpty(curPath))
                    curPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
                // Cuts the external storage root and its separator from the front, so a path of
                // "/storage/emulated/0/abc" with root "/storage/emulated/0" shows "abc"; the path
                // must start with the root followed by one character.
                String displayPath = curPath.substring(Environment.getExternalStorageDirectory().getPath().length() + 1, curPath.length());
                ToastUtil.showDefaultToast(getContext(), String.format(getContext().getString(R.string.activity_hint_succeed_add_download_format), displayPath));
                break;
        }
    }

    /**
     * Applies a view mode changed by another instance, with the same source filter as
     * handleOrderTypeChanged. The mode is not saved here, because the posting instance already
     * saved it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleViewModeChangedEvent(ViewModeChangedEvent viewModeChangedEvent) {
        if (currentCloudFileInfoModel == null) {
            if (viewModeChangedEvent.getEventSource() == EventSource.SafeBox)
                return;
        } else {
            if (viewModeChangedEvent.getEventSource() == EventSource.SafeBoxClickUploadPath)
                return;
        }
        if (this.viewMode != viewModeChangedEvent.getViewMode()) {
            this.viewMode = viewModeChangedEvent.getViewMode();
            changeBrowseMode();
            adapter.setViewMode(this.viewMode);
        }

    }

    /**
     * Removes the header and its spacer, relayouts the list and resets the scroll bar, but only
     * when they are shown.
     */
    @Override
    public void hideHeaderView() {
        if (isShowHeaderView) {
            isShowHeaderView = false;
            recyclerView.removeHeaderView(headerView);
            recyclerView.removeHeaderView(blankView);
            recyclerView.requestLayout();
            notifyScrollBarChanged();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only a fresh launch loads data. A recreated instance with saved state finishes at once
     * instead of rebuilding the screen. The static viewType is reset here because it may still
     * hold a value from an earlier instance.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            viewType = VIEW_SHOW;
            showLoadingView();
            getPresent().initTransTaskList();
            getPresent().setForwarding(true);
            isRefreshing = true;

            titleLayout.setSortLayoutGray(true);

            getPresent().setSort(orderType);
            // In upload-path mode the add and transfer buttons are hidden and the folder passed in
            // is loaded; otherwise the category header is shown and the presenter loads its
            // default folder from a null argument.
            if (currentCloudFileInfoModel != null) {
                titleLayout.setAddLayoutVisible(false);
                titleLayout.setTransFerVisible(View.GONE);
                getPresent().getSafeBoxGetDisk(true, 0, currentCloudFileInfoModel);
            }

            else {

                showHeaderView();
                getPresent().getSafeBoxGetDisk(true, 0, null);

            }
        } else {
            finish();
        }
    }

    /**
     * Answers the base class's lock screen query from isNeedToShowLock, which onResume sets to
     * true.
     */
    @Override
    protected boolean isNeedToShowLockScreen() {
        return isNeedToShowLock;
    }

    private boolean isNeedToShowLock = true;

    @Override
    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Central screen sync after a data or selection change: it redraws the list, resets the scroll
     * bar, may leave select mode, then sets title, select text, bottom spacer, sort icon and
     * transfer button from the current state.
     */
    @Override
    public void notifyDataSetChanged(boolean isSelectAll) {
        adapter.notifyDataSetChanged();
        notifyScrollBarChanged();
        // A plain selection change that leaves nothing selected ends select mode; select-all
        // toggles and changes made during a refresh skip this check.
        if (false == isSelectAll && false == isRefreshing) {
            if (getPresent().getSelectCount() == 0)
                switchViewMode(0);

        }
        // Browse mode shows the category or folder name as title; select mode shows a count title
        // and a toggle text, and upgrades viewType to VIEW_OP_ALL_SELECTED when every item is
        // selected: 5 of 5 selected gives 2, 3 of 5 gives 1, and 0 of 0 stays 1.
        if (viewType == 0) {
            if (getPresent().isIndividual()) {
                if (getPresent().getIndividualContentType() == 3) {
                    titleLayout.setTitle("\u89c6\u9891");
                }
                if (getPresent().getIndividualContentType() == 2) {
                    titleLayout.setTitle("\u97f3\u4e50");
                }
            } else {
                String name = getPresent().getmCloudFileInfoModel().getName();
                // A folder whose name equals this fixed escaped text shows the SIM-sign title
                // instead of its own name for SIM-sign logins.
                if ("\u4fdd\u9669\u7bb1".equals(name)
                        && SafeBoxGlobalManager.getInstance().isSimSignLogin()) {
                    titleLayout.setTitle(getString(R.string.safe_box_sim_sign_title));
                } else {
                    titleLayout.setTitle(name);
                }
            }
            titleLayout.setSelectText(null);
        } else {
            if (getPresent().getSelectCount() == getPresent().getDataCount()
                    && getPresent().getSelectCount() != 0) {
                titleLayout.setSelectText("\u5168\u4e0d\u9009");
                viewType = VIEW_OP_ALL_SELECTED;
            } else {
                titleLayout.setSelectText("\u5168\u9009");
                viewType = VIEW_OP;
            }
            titleLayout.setTitle("\u5df2\u9009\u62e9" + getPresent().getSelectCount() + "\u9879");

            // The bottom spacer is removed when nothing is selected and kept as an invisible
            // placeholder once one or more items are selected.
            if (getPresent().getSelectCount() == 0) {
                viewBottom.setVisibility(View.GONE);
            } else {
                viewBottom.setVisibility(View.INVISIBLE);
            }

        }
        if (orderType == 2)
            titleLayout.setSortBy(0);
        else
            titleLayout.setSortBy(1);
        // The transfer button shows only when the screen was opened without an upload-path folder
        // and the current folder's ID equals the fixed ID below.
        if (currentCloudFileInfoModel != null) {
            titleLayout.setTransFerVisible(View.GONE);
        } else {
            String fileId = getPresent().getmCloudFileInfoModel().getFileID();
            if (TextUtils.equals("00019700101000000040", fileId)) {
                titleLayout.setTransFerVisible(View.VISIBLE);
            } else {
                titleLayout.setTransFerVisible(View.GONE);
            }
        }
    }

    /**
     * Handles results of the path pickers and the camera. Move results go to whichever content
     * host is visible, in the order document panel, picture view, then list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11: {// move target folder chosen
                if (Activity.RESULT_OK == resultCode && null != data) {
                    if (null != data.getSerializableExtra("intent_bean")) {
                       CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                       if (clDocument.getVisibility() == View.VISIBLE) {
                           documentController.moveFiles(cloudFileInfoModel.getFileID());
                       } else {
                           if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
                               mSafeBoxPictureListDelegate.moveFiles(cloudFileInfoModel.getFileID());
                           } else {
                               getPresent().moveFiles(cloudFileInfoModel.getFileID());
                           }

                       }
                    }
                }
            }
            break;
            case 6008:// move-out target folder chosen
                if (resultCode == RESULT_SELECT_PATH && data.getSerializableExtra("intent_bean") != null) {
                    CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                    if (clDocument.getVisibility() == View.VISIBLE) {
                        documentController.moveOutFiles(cloudFileInfoModel.getFileID());
                    } else if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
                        mSafeBoxPictureListDelegate.moveOutFiles(cloudFileInfoModel.getFileID());
                    } else {
                        getPresent().moveOutFiles(cloudFileInfoModel.getFileID());
                    }
                }
                break;
            // Folder chosen for a taken photo: after 800 ms the capture is handed to the capture
            // helper with that folder, or with the current folder and its display path when none
            // came back. A cancel result starts another capture.
            case PHOTO_REQEUST_FROM_VIEW:
                if (resultCode == RESULT_SELECT_PATH) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CloudFileInfoModel item = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                            if (item == null) {
                                item = getPresent().getmCloudFileInfoModel();
                                if (item != null) {
                                    item.setUploadFullPath("\u4e2a\u4eba\u4e91/" + getPresent().getFullPath());
                                }

                            }
                            getPresent().getCapturePhotoHelper(1).handleTakePhotoResult(
                                    getPresent().getCapturePath(), getHandler(), item);
                        }
                    }, 800);

                } else if (resultCode == RESULT_SELECT_PATH_CANCLE) {
                    getPresent().uploadByTakePhoto();
                }
                break;
            // Camera returned: the captured file is wrapped as a local picture whose id is the MD5
            // of its path, passed under "image_bean", and after 100 ms the photo browser opens for
            // the result PHOTO_REQEUST_FROM_VIEW handled above.
            case PHOTO_REQEUST_FROM_CAMERA:
                ActivityStack.Alive.isActive = true;
                if (resultCode == RESULT_OK) {
                    FileBase localImageBean = new FileBase();
                    localImageBean.setPath(getPresent().getCapturePath());
                    localImageBean.setFileType("local_picture");
                    localImageBean.setId(MD5.getMD5String(localImageBean.getPath()));
                    PassValueUtil.putValue("image_bean", localImageBean);
                    final Intent intent = new Intent(SafeBoxMainActivity.this, TakePhotosBrowserActivity.class);
                    intent.putExtra("CATALOG_IDS_AND_NAMES", getPresent().getCatalogIDsNames());
                    CloudFileInfoModel item = getPresent().getmCloudFileInfoModel();
                    if(item != null){
                        item.setUploadFullPath("\u4e2a\u4eba\u4e91/" + getPresent().getFullPath());
                    }
                    final CloudFileInfoModel mCloudFileInfoModel =  item;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.putExtra("intent_bean", mCloudFileInfoModel);
                            intent.setAction("type_from_local_image_safebox_upload");
                            startActivityForResult(intent, PHOTO_REQEUST_FROM_VIEW);
                        }

                    },100);

                }
                break;
            default:
                LogUtil.d("onActivityResult", "requestCode: " + requestCode);
        }
    }

    /**
     * Back is handled in priority order: an open add panel closes first; then any touch in
     * progress on the list is cancelled and the refresh layout is reset. In select mode the
     * presenter handles back; in browse mode the screen either steps up one folder, closes a
     * category view, or finishes.
     */
    @Override
    public void onBackClick() {
        if (addPanel.isAddPanelShowing()) {
            addPanel.switchAddPanelStatus();
            return;
        }

        // A synthesised ACTION_CANCEL event ends any press or drag the list is tracking, so no
        // click or scroll completes after navigation.
        recyclerView.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis()
                        , SystemClock.uptimeMillis()
                        , MotionEvent.ACTION_CANCEL
                        , 0
                        , 0
                        , 0));
        smartRefreshLayout.restoreNoneState();
        if (viewType == VIEW_SHOW) {
            if (currentCloudFileInfoModel != null) {
                // Back at the folder the box was opened with: leave the screen
                if (currentCloudFileInfoModel.getFileID().equals(getPresent().getmCloudFileInfoModel().getFileID())) {
                    finish();
                } else {
                    getPresent().onBack();
                }
            } else {
                // At the folder with this fixed ID, back closes the open category view in steps
                // (document select mode, document panel, picture select mode, picture view) or
                // finishes the screen if no category is open; in any other folder it steps up.
                if ("00019700101000000040".equals(getPresent().getmCloudFileInfoModel().getFileID())) {
                    if (getPresent().isIndividual()) {
                        if (clDocument.getVisibility() == View.VISIBLE) {
                            if (documentController.isSelectMode()) {
                                documentController.cancelSelectMode();
                            } else {
                                closeDocument(true);
                            }
                        }
                        else if (null != mSafeBoxPictureListDelegate && mSafeBoxPictureListDelegate.isSelectMode()) {
                            mSafeBoxPictureListDelegate.cancelSelectMode();
                        } else {
                            showPictureView(false);
                            getPresent().onBack();
                        }
                    } else {
                        finish();
                    }
                } else {
                    getPresent().onBack();
                }
            }
        } else {
            getPresent().onBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * The title cancel button ends selection: in the picture view the delegate handles it,
     * otherwise the list returns to browse mode and the bottom bar is updated.
     */
    @Override
    public void onCancelClick() {
        if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
            mSafeBoxPictureListDelegate.onLeft1stOperationButtonClick();
        } else {
            switchViewMode(0);
            notifyDataSetChanged(false);
            getPresent().handleOperationBarShowMode(viewType);
        }

    }

    /**
     * The upload-path folder, the screen-off receiver and the EventBus registration are all set up
     * before super.onCreate runs. The isRegistered check prevents a second register, which
     * EventBus rejects with an exception.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SafeBoxMainActivity.class.getName());
        if (getIntent() != null) {
            currentCloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra(SAFE_BOX_UPLOAD_PATH_CLICK);
        }
        try {
            registerReceiver(mScreenOffListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Teardown: clears the tracked safe box screens and transfer tasks, unregisters the screen-off
     * receiver (always set by its initializer), closes the document panel without navigating,
     * destroys the picture delegate, then unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        SafeBoxGlobalManager.getInstance().clearActivities();
        SafeBoxTransferTaskManager.getInstance(this).clear();
        if (mScreenOffListener != null) {
            unregisterReceiver(mScreenOffListener);
        }

        closeDocument(false);

        if(mSafeBoxPictureListDelegate != null) {
            mSafeBoxPictureListDelegate.onDestroy();
            mSafeBoxPictureListDelegate = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registered in onCreate with a filter for the screen-off action only; the action check is
     * repeated here before acting.
     */
    private BroadcastReceiver mScreenOffListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
                // Screen off locks the safe box and closes this screen
                SafeBoxGlobalManager.getInstance().setIsTimeOut(true);
                SafeBoxGlobalManager.getInstance().checkTimeout();
                finish();
            }
        }
    };

    /**
     * Row tap. It is ignored while the presenter runs an operation or a pull-to-refresh is active.
     * In select modes it toggles the item; in browse mode a folder opens in place and a file opens
     * through SafeBoxFileOperation.
     */
    @Override
    public void onItemClick(int position, CloudFileInfoModel item) {
        if (getPresent().isOperation())
            return;
        if (isRefreshing && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }

        if (viewType > VIEW_SHOW) {
            getPresent().switchItemState(item);
            notifyDataSetChanged(false);
            getPresent().handleOperationBarShowMode(viewType);
        } else {
            if (item.isFolder()) {
                hideHeaderView();
                showLoadingView();
                getPresent().setForwarding(true);
                // Saves the scroll position of the folder being left, and the item carries the
                // current order so the child folder is loaded in that order.
                getPresent().getmCloudFileInfoModel().setPos(getRecyclerViewLastPosition());
                isRefreshing = true;
                titleLayout.setSortLayoutGray(true);

                item.setSortBy(orderType);
                getPresent().getSafeBoxGetDisk(true, 0, item);
            } else {
                // The opener gets a new list holding the adapter's current items, not the
                // adapter's own list, together with the display path and view_type 1.
                List<CloudFileInfoModel> fileInfoModels = new ArrayList<>();
                fileInfoModels.addAll(adapter.getDatas());
                Map<String, Object> params = new HashMap<>();
                params.put(SAFE_BOX_ITEM_PATH, "\u4e2a\u4eba\u4e91/" + getPresent().getFullPath());
                params.put("view_type", 1);
                SafeBoxFileOperation.openItem(this, position, fileInfoModels, params, false);
            }
        }
    }

    /**
     * Long press only acts in browse mode: it enters select mode with the pressed item set to
     * state 2 and returns true to consume the press; in other cases it returns false.
     */
    @Override
    public boolean onItemLongClick(int position, CloudFileInfoModel item) {
        if (getPresent().isOperation())
            return false;
        if (isRefreshing && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            return false;
        }
        if (viewType == VIEW_SHOW) {
            switchViewMode(1);
            getPresent().setItemState(item, 2);
            notifyDataSetChanged(false);
            getPresent().handleOperationBarShowMode(viewType);
            return true;
        }
        return false;
    }

    /**
     * Loads the next page (kind 2) of the current category or folder; the folder call passes false
     * where fresh loads pass true.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        isRefreshing = true;
        titleLayout.setSortLayoutGray(true);

        if (getPresent().isIndividual())
            getPresent().getSafeBoxIndividualContent(2
                    , getPresent().getIndividualContentType(), getPresent().getIndividualContentSuffix());
        else
            getPresent().getSafeBoxGetDisk(false, 2, null);
    }

    /**
     * The row's operation icon starts select mode with this item selected when browsing, or
     * toggles the item when already selecting; the same click guards as onItemClick apply.
     */
    @Override
    public void onOperationClick(int position, CloudFileInfoModel item) {
        if (getPresent().isOperation())
            return;
        if (isRefreshing && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }

        switch (viewType) {
            case VIEW_SHOW:
                switchViewMode(1);
                getPresent().setItemState(item, 2);
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECTED:
                getPresent().switchItemState(item);
                break;
        }
        notifyDataSetChanged(false);
        getPresent().handleOperationBarShowMode(viewType);
    }

    /**
     * Take-photo denial shows the capture helper's rationale text if it has one; camera and
     * storage denials go to the base class's deny handling; any other code re-scans mounted SD
     * cards.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (REQUEST_TAKE_PHOTO_PERMISSION == requestCode) {
            if (perms != null && perms.size() > 0) {
                String tips = getPresent().getCapturePhotoHelper(1).shouldShowRequestPermissionRationale(
                        SafeBoxMainActivity.this, perms);
                if (!TextUtils.isEmpty(tips)) {
                    ToastUtil.showDefaultToast(SafeBoxMainActivity.this, tips);
                }
            }
        } else if (REQUEST_PERMISSION_CAMERA == requestCode) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA);
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    /**
     * Only the take-photo code starts the camera; other grants are left to the base class.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (REQUEST_TAKE_PHOTO_PERMISSION == requestCode) {
            getPresent().getCapturePhotoHelper(1).capturePhoto(getPresent().getCapturePath(), PHOTO_REQEUST_FROM_CAMERA);
        }
    }

    /**
     * Without a network the refresh ends as failed and a toast is shown; otherwise the current
     * category or folder reloads with kind 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        if (!NetworkUtil.checkNetworkV2(getContext())) {
            layout.finishRefresh(false);
            ToastUtil.showDefaultToast(getContext(), getContext().getString(R.string.group_invite_network_fail), Toast.LENGTH_SHORT);
            return;
        }
        isRefreshing = true;
        titleLayout.setSortLayoutGray(true);

        if (getPresent().isIndividual())
            getPresent().getSafeBoxIndividualContent(1,
                    getPresent().getIndividualContentType(), getPresent().getIndividualContentSuffix());
        else
            getPresent().getSafeBoxGetDisk(true, 1, null);
    }

    /**
     * Each resume re-arms the lock screen, refreshes the transfer count and restores the bottom
     * bar for whichever host is visible.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeBoxMainActivity.class.getName());
        super.onResume();

        isNeedToShowLock = true;

        int size = SafeBoxTransferTaskManager.getInstance(mContext).getTaskList().size();
        String text = "" + size;
        // Counts above 99 are shown as "99+": 7 tasks show "7" and 120 show "99+".
        if (size > 99)
            text = "99+";
        refreshWhenTransferCountChange(text);
        if (clDocument.getVisibility() == View.VISIBLE) {
            documentController.handleOperationBarShowMode();
        } else {
            getPresent().handleOperationBarShowMode(viewType);
        }

        if(mSafeBoxPictureListDelegate != null) {
            mSafeBoxPictureListDelegate.updateBottom();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The select-all toggle compares the shown title text: one text selects everything (mode 2),
     * the other clears it (mode 1). Passing true stops notifyDataSetChanged from leaving select
     * mode when the clear leaves zero items selected.
     */
    @Override
    public void onSelectClick() {
        if (viewType > 0) {
            if ("\u5168\u9009".equals(titleLayout.getSelectText())) {
                switchViewMode(2);
            } else if ("\u5168\u4e0d\u9009".equals(titleLayout.getSelectText())) {
                switchViewMode(1);
            }
        }
        notifyDataSetChanged(true);
        getPresent().handleOperationBarShowMode(viewType);
    }

    /**
     * Opens the album menu when the picture view is visible and the sort, view and select dialog
     * otherwise.
     */
    @Override
    public void onSortBrowseClick() {

        RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.Bottom").finishSimple(this, true);

        if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
            mSafeBoxPictureListDelegate.showAlbumMoreDialog();
        } else {
            showFileManagementDialog();
        }
    }

    /**
     * Saves the chosen order for all file screens and resorts through the presenter; orders other
     * than 0 and 2 are saved but start no resort.
     */
    @Override
    public void onSortClick(int sortType) {
        orderType = sortType;
        ConfigUtil.setFileManagerSortType(CCloudApplication.getContext(), sortType);
        isRefreshing = true;
        titleLayout.setSortLayoutGray(true);

        if (orderType == 2)
            getPresent().sortCloudFiles(2);
        else if (orderType == 0)
            getPresent().sortCloudFiles(0);
    }

    @Override
    public void onTransferClick() {
        startActivity(new Intent(SafeBoxMainActivity.this, TransferSafeBoxActivity.class));
    }

    /**
     * After a delete the pending refresh flag is cleared and the visible host updates: the
     * document panel reloads its item, the picture view reloads everything (null item) or drops
     * the deleted image, and the list leaves select mode and reloads with kind 0.
     */
    @Override
    public void refreshWhenDeleteSuccess(CloudFileInfoModel item) {
        getPresent().setNeedRefresh(null);

        if (clDocument.getVisibility() == View.VISIBLE) {
            documentController.refreshCurrentItem();
        } else {
            if (getPresent().isIndividual()) {
                if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
                    if(item == null) {
                        mSafeBoxPictureListDelegate.loadData(false, true);
                    } else {
                        mSafeBoxPictureListDelegate.deleteImageSuccess(item);
                    }
                } else {
                    if (viewType != VIEW_SHOW) {
                        switchViewMode(VIEW_SHOW);
                        notifyDataSetChanged(false);
                        getPresent().handleOperationBarShowMode(viewType);
                    }
                    isRefreshing = true;
                    titleLayout.setSortLayoutGray(true);
                    getPresent().getSafeBoxIndividualContent(0,
                            getPresent().getIndividualContentType(),
                            getPresent().getIndividualContentSuffix());
                }
            } else {
                if (viewType != VIEW_SHOW) {
                    switchViewMode(VIEW_SHOW);
                    notifyDataSetChanged(false);
                    getPresent().handleOperationBarShowMode(viewType);
                }
                isRefreshing = true;
                titleLayout.setSortLayoutGray(true);
                getPresent().getSafeBoxGetDisk(true, 0, null);
            }
        }

    }

    /**
     * A move-out from preview removes the moved file from the list locally, matching by file ID
     * and stopping at the first match, instead of reloading from the server. A null item or ID
     * only redraws.
     */
    @Override
    public void refreshWhenPreviewMoveOutSuccess(CloudFileInfoModel item) {
        getPresent().setNeedRefresh(null);

        if (clDocument.getVisibility() == View.VISIBLE) {
            documentController.moveOutSuccess(item);
        } else {
            if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
                mSafeBoxPictureListDelegate.loadData(false, true);
            } else {
                if (null != adapter) {
                    if (null != item && null != item.getFileID()) {
                        for (Iterator<CloudFileInfoModel> it = adapter.getDatas().iterator(); it.hasNext(); ) {
                            CloudFileInfoModel model = it.next();
                            if (model.getFileID().equals(item.getFileID())) {
                                it.remove();
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    notifyScrollBarChanged();
                }
            }
        }
    }

    /**
     * Rename from preview and rename from the list both refresh the same way: reload the document
     * item, or leave select mode and reload the current list with kind 0.
     */
    @Override
    public void refreshWhenPreviewRenameSuccess(CloudFileInfoModel item) {
        getPresent().setNeedRefresh(null);

        if (clDocument.getVisibility() == View.VISIBLE) {
            documentController.refreshCurrentItem();
        } else {
            if (viewType != VIEW_SHOW) {
                switchViewMode(VIEW_SHOW);
                notifyDataSetChanged(false);
                getPresent().handleOperationBarShowMode(viewType);
            }
            isRefreshing = true;
            titleLayout.setSortLayoutGray(true);
            if (getPresent().isIndividual())
                getPresent().getSafeBoxIndividualContent(0,
                        getPresent().getIndividualContentType(), getPresent().getIndividualContentSuffix());
            else
                getPresent().getSafeBoxGetDisk(true, 0, null);
        }
    }

    @Override
    public void refreshWhenRenameSuccess(CloudFileInfoModel item) {
        getPresent().setNeedRefresh(null);


        if (clDocument.getVisibility() == View.VISIBLE) {
            documentController.refreshCurrentItem();
        } else {
            if (viewType != VIEW_SHOW) {
                switchViewMode(VIEW_SHOW);
                notifyDataSetChanged(false);
                getPresent().handleOperationBarShowMode(viewType);
            }
            isRefreshing = true;
            titleLayout.setSortLayoutGray(true);
            if (getPresent().isIndividual())
                getPresent().getSafeBoxIndividualContent(0,
                        getPresent().getIndividualContentType(), getPresent().getIndividualContentSuffix());
            else
                getPresent().getSafeBoxGetDisk(true, 0, null);
        }
    }

    /**
     * While the picture view is visible only its delegate gets the count, so transferNumber and
     * the title keep their older value until a later call outside that view.
     */
    @Override
    public void refreshWhenTransferCountChange(String numberText) {

        if (null != mSafeBoxPictureListDelegate && safe_box_ll_root.getVisibility() == View.VISIBLE) {
            mSafeBoxPictureListDelegate.setTransferCount(numberText);
        } else {
            transferNumber = numberText;
            if (clDocument.getVisibility() == View.VISIBLE) {
                documentController.setTransferCount(numberText);
            }
            titleLayout.setTransferCount(numberText);
        }
    }

    /**
     * A null node list is ignored; otherwise the document panel reloads its item, or the list
     * leaves select mode and the presenter updates it with the uploaded nodes.
     */
    @Override
    public void refreshWhenUploadSuccess(ArrayList<TransNode> nodeList) {
        if (nodeList == null)
            return;

        getPresent().setNeedRefresh(null);

        if (clDocument.getVisibility() == View.VISIBLE) {
            documentController.refreshCurrentItem();
        } else {
            if (viewType != VIEW_SHOW){
                switchViewMode(VIEW_SHOW);
                notifyDataSetChanged(false);
                getPresent().handleOperationBarShowMode(viewType);
            }

            getPresent().refreshWhenUploadSuccess(nodeList);
        }
    }

    /**
     * Restores the position saved by getRecyclerViewLastPosition; the scroll is posted so it runs
     * after the list has laid out the newly loaded data.
     */
    @Override
    public void scrollToPosition() {
        int[] pathPos = getPresent().getmCloudFileInfoModel().getPos();
        if (null == pathPos || pathPos.length < 2) {
            return;
        }
        recyclerView.post(() -> layoutManager.scrollToPositionWithOffset(pathPos[0], pathPos[1]));
    }

    @Override
    public void setBottomViewVisibility(boolean isVisibility) {
        if (isVisibility) {
            viewBottom.setVisibility(View.VISIBLE);
        } else {
            viewBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<CloudFileInfoModel> list, boolean isLoadMore) {
        // An empty or null page greys the sort button, since there is nothing to sort; the
        // load-more flag is passed to the adapter unchanged.
        titleLayout.setSortLayoutGray(list == null || list.size() == 0);

        adapter.setDatas(list, isLoadMore);
    }

    @Override
    public void setEnableLoadMore(boolean isEnable) {
        smartRefreshLayout.setEnableLoadMore(isEnable);
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        smartRefreshLayout.setEnableRefresh(enableRefresh);
    }

    public void setNeedRefresh(String action) {
        getPresent().setNeedRefresh(action);
    }

    /**
     * Clearing the flag does not re-enable the sort button; setData decides that from the list it
     * receives.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        if (isRefreshing)
            titleLayout.setSortLayoutGray(true);
    }

    /**
     * Lets the presenter change the mode with the same three steps the click handlers use: switch
     * mode, redraw, update the bottom bar.
     */
    @Override
    public void setShowViewMode(int viewMode, boolean isSelectAll) {
        switchViewMode(viewMode);
        notifyDataSetChanged(isSelectAll);
        getPresent().handleOperationBarShowMode(viewType);

    }

    /**
     * Titles are only changed in browse mode, because in select mode the title shows the selection
     * count; an empty title falls back to a fixed escaped default.
     */
    public void setTitle(String title) {
        if (viewType == VIEW_SHOW) {
            if (TextUtils.isEmpty(title)) {
                titleLayout.setTitle("\u4fdd\u9669\u7bb1");
            } else {
                titleLayout.setTitle(title);
            }
        }
    }

    /**
     * Needs a network. The dialog shows the target path with the fixed prefix, shortened when
     * deep: a path with 15 segments "a/…/o" shows as ".../o", while 14 or fewer segments show in
     * full. If splitting fails, the full path is used.
     */
    @Override
    public void showCreateNewFolderDialog() {
        if (!NetworkUtil.checkNetwork(getContext())) {
            ToastUtil.showDefaultToast(getContext(), "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 ", Toast.LENGTH_SHORT);
            return;
        }
        StringBuilder sBuilder = new StringBuilder();
        String temp = getPresent().getFullPath();
        try {
            String[] arrays = temp.split("/");
            if (arrays.length > 14) {
                sBuilder.append(".../");
                sBuilder.append(arrays[arrays.length - 1]);
            } else {
                sBuilder.append(temp);
            }
        } catch (Exception e) {
            sBuilder.append(temp);
            e.printStackTrace();
        }

        MenuPageDialogManager xDialogManager = new MenuPageDialogManager(getContext(), "\u4e2a\u4eba\u4e91/" + sBuilder.toString());
        xDialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {
            @Override
            public void onNewCatalogDialogConfirm(String newCatalogName) {
                getPresent().createCatalogExt(newCatalogName);
            }
        });
    }

    /**
     * Category views set their own image and text only for content types 3 and 2; other categories
     * keep whatever empty image and text were set before.
     */
    @Override
    public void showEmptyView(boolean isIndividual, int contentType) {
        if (isIndividual) {
            if (contentType == 3) {
                multiStatusLayout.setEmptyImageResource(R.drawable.empty_movie_img);
                multiStatusLayout.setEmptyText(getResources().getString(R.string.empty_tips_video));
            } else if (contentType == 2) {
                multiStatusLayout.setEmptyImageResource(R.drawable.ic_empty_music_img);
                multiStatusLayout.setEmptyText(getResources().getString(R.string.empty_tips_music));
            }
        } else {
            multiStatusLayout.setEmptyImageResource(R.drawable.empty_page_safe);
            multiStatusLayout.setEmptyText(getResources().getString(R.string.safe_box_empty_tip));
        }

        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
    }

    /**
     * Built once and reused; each show passes the current mode and order so the dialog marks them.
     * Picking the same order or mode again only records analytics. A change is applied, saved and
     * then posted on EventBus so instances of the other kind follow.
     */
    public void showFileManagementDialog() {
        if (null == fileManagementDialog) {
            fileManagementDialog = new FileManagementDialog(getContext(), new FileManagementDialog.OnManagementItemClickListener() {
                @Override
                public void onOrderTypeClick(int orderType) {

                    recordPackage("Android.Safe.MoreOperation.Sortord", orderType == 2 ? 1 : 2);

                    if (SafeBoxMainActivity.this.orderType == orderType) {
                        return;
                    }
                    onSortClick(orderType);

                    EventBus.getDefault().post(new OrderTypeChangedEvent(currentCloudFileInfoModel == null ? EventSource.SafeBox : EventSource.SafeBoxClickUploadPath, orderType));
                }

                @Override
                public void onSelectFileClick() {
                    // An empty list cannot enter select mode, so the choice does nothing.
                    if(adapter.getItemCount()==0){
                        return;
                    }

                    RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.ChooseFile")
                    .finishSimple(SafeBoxMainActivity.this, true);

                    if (viewType == VIEW_SHOW) {
                        switchViewMode(VIEW_OP);
                        notifyDataSetChanged(true);
                        getPresent().handleOperationBarShowMode(viewType);
                    }
                }

                @Override
                public void onViewModeClick(int viewMode) {

                    recordPackage("Android.Safe.MoreOperation.OptionView", viewMode == 0 ? 4 : 5);

                    if (SafeBoxMainActivity.this.viewMode == viewMode) {
                        return;
                    }
                    SafeBoxMainActivity.this.viewMode = viewMode;
                    ConfigUtil.setFileManagerViewMode(CCloudApplication.getContext(), viewMode);
                    changeBrowseMode();
                    adapter.setViewMode(SafeBoxMainActivity.this.viewMode);

                    EventBus.getDefault().post(new ViewModeChangedEvent(currentCloudFileInfoModel == null ? EventSource.SafeBox : EventSource.SafeBoxClickUploadPath, SafeBoxMainActivity.this.viewMode));
                }
            });
        }
        fileManagementDialog.show(viewMode, orderType);
    }

    /**
     * Adds the category header and its spacer above the list once, then relayouts and resets the
     * scroll bar, which counts them as header rows.
     */
    @Override
    public void showHeaderView() {
        if (!isShowHeaderView) {
            isShowHeaderView = true;
            recyclerView.addHeaderView(headerView);
            recyclerView.addHeaderView(blankView);
            recyclerView.requestLayout();
            notifyScrollBarChanged();
        }
    }

    /**
     * Pull-to-refresh and load more stay off while loading; later setEnableRefresh,
     * setEnableLoadMore or switchViewMode(0) calls turn them back on.
     */
    @Override
    public void showLoadingView() {
        setEnableRefresh(false);
        setEnableLoadMore(false);
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    /**
     * A one-button notice with a confirm button that only closes it; the second listener does
     * nothing.
     */
    @Override
    public void showMoveNoFinishDialog() {
        AlertDialogFactory alertDialogFactory = AlertDialogFactory.createFactory(this);
        alertDialogFactory.getAlertDialog(null,
                "\u5f53\u524d\u6709\u672a\u5b8c\u6210\u7684\u6587\u4ef6\u79fb\u52a8\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a",
                null, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {

                    }
                }).show();
    }

    /**
     * Creates a new dialog for the given type, replacing any earlier one in that field. It starts
     * from FileMoveProgressDialog.getRandom(10, 20), advances through updateMoveProgress, and on
     * completion dismisses itself and shows the move success toast. Nothing is shown while the
     * activity is finishing.
     */
    @Override
    public void showMoveProgressDialog(final int progressDialogTypeMove) {
            if (!isFinishing()) {
                if (PROGRESS_DIALOG_TYPE_MOVE == progressDialogTypeMove) {
                    fileMoveProgressDialog = FileMoveProgressDialog.create(this,false)
                            .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                            .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                                @Override
                                public void onComplete() {
                                    dismissMoveProgressDialog(progressDialogTypeMove);
                                    ToastUtil.showDefaultToast(getContext(), R.string.nd_move_success);
                                }
                            })
                            .show();
                } else if (PROGRESS_DIALOG_TYPE_MOVE_OUT == progressDialogTypeMove) {
                    fileMoveOutProgressDialog = FileMoveProgressDialog.create(this,false)
                            .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                            .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                                @Override
                                public void onComplete() {
                                    dismissMoveProgressDialog(progressDialogTypeMove);
                                    ToastUtil.showDefaultToast(getContext(), R.string.nd_move_success);
                                }
                            })
                            .show();
                }
            }
    }

    /**
     * The retry state is shown only when no data is loaded; with items already listed the error
     * leaves them on screen.
     */
    @Override
    public void showNetErrorView() {
        if (getPresent().getDataCount() == 0) {
            multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
            setEnableRefresh(false);
        }

    }

    /**
     * Shown when the opened category or folder no longer exists: the title becomes a notice,
     * sorting is hidden and an empty status is shown.
     */
    @Override
    public void showNoFileView() {
        titleLayout.setTitle(getString(R.string.safe_box_category_delete_tip));
        titleLayout.setSortLayoutVisible(false);
        multiStatusLayout.setEmptyImageResource(R.drawable.ic_empty_file_img);
        multiStatusLayout.setEmptyText(getString(R.string.group_share_folder_deelte_upload_tips));
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
    }

    /**
     * Created on first use and reused; it cannot be dismissed by an outside tap or back, and it is
     * not shown on a finishing or destroyed activity or twice.
     */
    @Override
    public void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new MCloudProgressDialog(this, "\u5904\u7406\u4e2d.....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCanBack(false);
        if (!isFinishing() && !isDestroyed() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Explains a permission before requesting it: storage asks for both read and write and camera
     * for camera alone; any other permission keeps the default escaped texts and an empty request
     * array. The request uses code 10, which onPermissionsDenied matches as
     * REQUEST_PERMISSION_STORAGE.
     */
    public void storagePermissionTips(String permission) {
        String[] permissions = new String[0];
        String title = "\u6743\u9650\u63d0\u793a";
        String message = "\u7528\u4e8e\u5b58\u50a8\u4e91\u76d8\u6587\u4ef6\u548c\u5907\u4efd\u624b\u673a\u5185\u5bb9";
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = getResources().getString(R.string.storage_permisson_title_tips);
                message = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = getResources().getString(R.string.camera_permisson_title_tips);
                message = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
        }
        final String[] finalPermissions = permissions;
        new PermissionDialog(this, title, message, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(SafeBoxMainActivity.this, "", 10, finalPermissions);
                dialog.dismiss();
            }
        }, true);


    }

    /**
     * Moves between browse (0), select (1) and all-selected (2): 1 hides the header, turns refresh
     * off and sets every item to state 1; 2 sets every item to state 2; 0 turns refresh back on,
     * resets item states and tells the presenter. viewType is updated last, after the mode's work.
     */
    @Override
    public void switchViewMode(int viewMode) {

        switch (viewMode) {
            case 1:
                hideHeaderView();
                setEnableRefresh(false);
                getPresent().setAllItemState(1);
                viewBottom.setVisibility(View.INVISIBLE);
                break;
            case 2:
                smartRefreshLayout.setEnableRefresh(false);
                getPresent().setAllItemState(2);
                viewBottom.setVisibility(View.INVISIBLE);
                break;
            case 0:
                // The header returns only when the screen was opened without an upload-path
                // folder, the list shows the folder with the fixed ID, no category is open and at
                // least one item is loaded.
                if (currentCloudFileInfoModel == null && "00019700101000000040".equals(getPresent().getmCloudFileInfoModel().getFileID())
                        && !getPresent().isIndividual() && getPresent().getDataCount() > 0) {
                    showHeaderView();
                }

                setEnableRefresh(true);
                getPresent().setAllItemState(0);
                viewBottom.setVisibility(View.GONE);
                getPresent().switchViewMode(viewMode);
                break;
        }

        viewType = viewMode;

    }

    /**
     * Advances the dialog of the given type, unless it is null or the activity is finishing.
     */
    @Override
    public void updateMoveProgress(int progressDialogTypeMove) {
        if (PROGRESS_DIALOG_TYPE_MOVE == progressDialogTypeMove) {
            if (null != fileMoveProgressDialog && !isFinishing()) {
                fileMoveProgressDialog.autoIncreaseProgress();
            }
        } else if (PROGRESS_DIALOG_TYPE_MOVE_OUT == progressDialogTypeMove) {
            if (null != fileMoveOutProgressDialog && !isFinishing()) {
                fileMoveOutProgressDialog.autoIncreaseProgress();
            }
        }
    }

    /**
     * Presenter factory the base activity uses to create this screen's presenter.
     */
    @Override
    public SafeBoxMainPresenter newP() {
        return new SafeBoxMainPresenter();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_box_main;
    }

    /**
     * Key presses are reported to the tracing agent before normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeBoxMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, start and stop are wrapped with tracing agent calls around the normal lifecycle
     * handling.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SafeBoxMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeBoxMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeBoxMainActivity.class.getName());
        super.onStop();
    }
}
