/*
 * Runs the safe-box picture screen for the activity that owns it. It asks a presenter for pages of
 * pictures and gets the results back as Messages on a UI handler. The pictures are merged into two
 * grouped lists: mData, grouped by timeTitles, and mMonthData, grouped by monthTitles. One of four
 * expandable-list adapters, picked by adapterType, shows them. The static viewType (0 browse, 1
 * selecting, 2 all selected) drives selection: item callbacks, group taps and drag-select change
 * child states, then notifyDataChanged recounts and redraws the adapters and title bar. The
 * isRefreshData and isLoadingData flags decide whether a successful page replaces or extends the
 * lists. Move and move-out run as server batch tasks and then reload.
 */
package com.chinamobile.mcloud.client.safebox.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.MomentAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.MomentListAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.MomentMonthAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.MomentStandardAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.moment.interfaces.IMomentTabContact;
import com.chinamobile.mcloud.client.albumpage.component.moment.presenter.MomentBottomBarPresenter;
import com.chinamobile.mcloud.client.albumpage.component.moment.presenter.MomentTabPresenterImpl;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarPresenter;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.transfer.TransferSafeBoxActivity;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.basic.TransFrameLayout;
import com.chinamobile.mcloud.client.ui.basic.dialog.AlbumMoreDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.OvalMessageTextView;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import edu.emory.mathcs.backport.java.util.Collections;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view half of the moment-tab contract, so the two presenters call back into it for loading,
 * selection and dialogs. It also takes the pull list's refresh, scroll, pinch-scale and
 * group-click callbacks and the file operation bar callbacks. The owning activity builds it with
 * the inflated root view, and all views are looked up from that root.
 */
@NBSInstrumented
public class SafeBoxPictureListDelegate implements
        PullRefreshExpandableList.OnEpRefreshListener,
        PullRefreshExpandableList.NewScrollerListener,
        PullRefreshExpandableList.OnNewScrollStateChangedListener,
        PullRefreshExpandableList.OnExpandableListScaleListener,
        ExpandableListView.OnGroupClickListener,
        IMomentTabContact.IMomentTabView, View.OnClickListener, FileOperationBarPresenter.FOBPresenterCallBack {

    /**
     * Used as the list's bottomMargin while the bottom bar is shown, so the last rows are not
     * hidden behind the bar. Layout params take this value in pixels, as it stands, not in dp.
     */
    public final static int BOTTON_HEIGHT = 135;
    private final static String TAG = "SafeBoxPictureListDelegate";



    protected CloudFileInfoModel mCloudFileInfoModel;
    /**
     * Month groups merged by monthTitles. Only adapter 2 reads this list. Like mData, it is
     * extended by each successful page and cleared when a refresh result arrives.
     */
    private List<AlbumNewInfo> mMonthData;
    /**
     * Groups merged by timeTitles. Adapters 0, 1 and 3 read this list, and every count and
     * selection walk in this class goes through it.
     */
    private List<AlbumNewInfo> mData;
    private PullRefreshExpandableList listView;
    private BottomBar llBottomBarContainer;
    private MomentHelper momentHelper;
    private MomentScrollBar scrollBar;
    /**
     * Flat list of every child in mData, in group order, rebuilt after each successful page.
     * Opening a picture passes it along so the viewer can page through all loaded pictures.
     */
    public List<CloudFileInfoModel> mCloudFileInfoModels;


    private CommonMultiStatusLayout statusLayout;
    /**
     * Set by showEmptyView, which turns pull-to-refresh and load-more off. dismissMultiView turns
     * them back on only while this is true. getDataFinish resets it to false.
     */
    private boolean statusLayoutEmpty = false;

    private LinearLayout llRoot;
    private ImageView iv_upload;
    private OperationButton left1stOperationButton;
    private OperationButton right1stOperationButton;
    private TextView tv_title;
    private TextView select_tv;
    private TransFrameLayout transferButton;
    private OvalMessageTextView transferCountTV;
    /**
     * 0 浏览模式   1 未选择   2 全部选择
     **/
    private static int viewType = 0;
    /**
     * Index into expandableListAdapters: 0 MomentAdapter, 1 MomentStandardAdapter, 2
     * MomentMonthAdapter (small pictures, backed by mMonthData), 3 MomentListAdapter. Pinch
     * gestures step it between 0, 1 and 2, and the more dialog can set any of the four. It is
     * stored through the presenter so the next start reopens the same mode.
     */
    private int adapterType;
    private AbsExpandableListAdapter<AlbumNewInfo, CloudFileInfoModel>[] expandableListAdapters;
    /**
     * Receives the presenter's result Messages through dispatchToUI and the reload Messages
     * broadcast through MessageCenter. onDestroy detaches it from both.
     */
    private MomentTabUIHandler uiHandler;
    private IMomentTabContact.IMomentTabPresenter iMomentTabPresenter;
    private IMomentTabContact.ISecondBarPresenter iSecondBarPresenter;
    private AlbumMoreDialog albumMoreDialog;


    /**
     * Sort order used only when adapterType is 3, normalised to 0 or 1 from the file-manager
     * setting or from order-change events. The other modes send picSortType instead, which is 5 or
     * 0 and is kept in Preferences.
     */
    private int sortType;
    private int picSortType = 5;
    /**
     * Total number of children in mData as of the last notifyDataChanged. It is compared with
     * selectCount to tell "all selected" from "some selected", and it feeds the list's count
     * footer.
     */
    private int dataCount = 0;
    /**
     * The first successful page installs the adapter with changeAdapter. Later pages only notify
     * and re-expand the groups of the adapter already set.
     */
    private boolean isFirstLoadData = true;
    /**
     * When true, the next successful page clears both lists first, so it replaces the data instead
     * of being appended. getDataSuccess resets it.
     */
    private boolean isRefreshData = false;
    /**
     * Set when a refresh reports an unfinished result, after which a load-more is sent at once. If
     * that load-more then finishes, the lists are cleared instead of the no-more-data footer being
     * shown.
     */
    private boolean firstNoDataToRefresh = false;
    /**
     * True while a load-more request is pending. It blocks further load-more requests,
     * pull-to-refresh and the broadcast reload messages until a success or failure arrives.
     */
    private boolean isLoadingData = false;
    private int selectCount = 0;
    Dialog shareToHeAlbumDialog = null;
    private DialogInterface.OnDismissListener onDialogDismissListener;
    /**
     * Reused buffer that getSelectItem clears and refills on every call. A caller holding the
     * returned list sees it change the next time anything asks for the selection.
     */
    private List<CloudFileInfoModel> models = new ArrayList<>();

    /**
     * Copies of the selection taken when a move-out or move batch starts. Each success or error
     * callback that ends the request clears its list.
     */
    private List<CloudFileInfoModel> currentMoveOutList = new ArrayList<>();
    private List<CloudFileInfoModel> currentMoveList = new ArrayList();


    private FileOperationBarPresenter fileOperationBarPresenter;
    private View rootView;
    private SafeBoxMainActivity activity;
    private boolean isNewline;

    /**
     * isNewline is read before onCreate because onCreate builds the adapters through initView, and
     * MomentListAdapter takes this flag at construction.
     */
    public SafeBoxPictureListDelegate(SafeBoxMainActivity activity, View view) {
        this.activity = activity;
        rootView = view;
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());
        onCreate();
    }

    /**
     * One listener instance, which initAdapter gives to all four adapters. This keeps tap,
     * long-press and select behaviour the same in every display mode.
     */
    private OnExItemClickListener<CloudFileInfoModel> onExItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>() {

        @Override
        public void onItemClick(int groupPosition, int childPosition, CloudFileInfoModel t, View view) {
            if (t == null) {
                return;
            }
            // Taps that arrive too soon after the previous one are dropped, so a double tap cannot
            // open the viewer twice.
            if (!CkeckFastClickUtil.isNotFastClick()) {
                return;
            }

            // A tap in small-picture mode does not open the viewer. It switches to the standard
            // grid and scrolls to the tapped picture.
            if (adapterType == 2) {//图片小图模式
                changeAdapter(1);
                if (albumMoreDialog != null) {
                    // The dialog index is the inverse of the mapping in showAlbumMoreDialog. For
                    // example, picSortType 5 gives index 1 and picSortType 0 gives index 0.
                    albumMoreDialog.updateSelectItem(sortType, picSortType != 5 ? 0 : 1, adapterType);
                }
                //小图模式  点击后跳转到大图模式下的对应的分组下对应的位置
                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) == null || mData.get(i).albumList == null) {
                            continue;
                        }
                        for (int j = 0; j < mData.get(i).albumList.size(); j++) {
                            if (t.getFileID().equals(mData.get(i).albumList.get(j).getFileID())) {
                                // The standard grid shows four pictures per child row, so the
                                // child index is the row, not the picture. For example, the tenth
                                // picture of a group (j = 9) sits on row 9 / 4 = 2.
                                listView.setSelectedChild(i, j / 4, false);
                                return;
                            }
                        }
                    }
                }
            } else {
                // The viewer gets the flat list of all loaded pictures plus a small map of extras
                // with the display path and view type.
                Map<String, Object> obj = new HashMap<>();
                obj.put("safe_box_item_path", "个人云/保险箱");
                obj.put("view_type", 1);
                SafeBoxFileOperation.openPicture(activity, t, mCloudFileInfoModels, obj, false);
            }
        }

        @Override
        public boolean onItemLongClick(int groupPosition, int childPosition, CloudFileInfoModel t) {
            // A long press during a refresh is consumed but does nothing, because the group lists
            // are about to be replaced.
            if (listView.isListViewRefreshing()) {
                return true;
            }
            // A long press enters selection only from browse mode and outside small-picture mode.
            // It marks the pressed picture selected (state 2), recomputes its group's state and
            // shows the bottom bar.
            if(adapterType != 2 && viewType == 0){
                switchViewMode(1);
                setChildSelectMode(t, 2);
                isGroupSelect(groupPosition);
                notifyDataChanged();
                switchBottomBarMode(viewType);
            }
            return true;
        }

        @Override
        public void onItemSelectClick(int groupPosition, int childPosition, CloudFileInfoModel t) {
            // Toggles between selected (2) and unselected (1). A child in state 0, as in browse
            // mode, is left unchanged, but the group state and bottom bar are still recomputed.
            if (t.getState() == 2) {
                setChildSelectMode(t, 1);
            } else if (t.getState() == 1) {
                setChildSelectMode(t, 2);
            }
            isGroupSelect(groupPosition);
            notifyDataChanged();
            switchBottomBarMode(viewType);
        }
    };

    /**
     * Order matters here. Views and adapters must exist before any notify. initPresenter must run
     * before onResume, because loadData returns at once while iMomentTabPresenter is null. The
     * EventBus check avoids a second registration if onCreate is called again on the same
     * instance.
     */
    public void onCreate() {
        LogUtil.i(TAG, "onCreate()");
        //注册EventBus，onDestroy时注销
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        initView();
        initHandler();
        initPresenter();
        onResume();
    }

    /**
     * Removing all callbacks also drops the delayed re-enable posted after a failed load. Leaving
     * MessageCenter stops broadcast reloads reaching a dead screen. onLeft1stOperationButtonClick
     * also calls this before going back.
     */
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        MessageCenter.getInstance().removeHandler(uiHandler);
        releasePresenter();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the first page only (isFirst true) and leaves the isRefreshData flag alone, so
     * pages that arrive are appended to whatever the lists already hold.
     */
    protected void onResume() {
        loadData(false, true);
    }

    private void init() {
        mData = new ArrayList<>();
        mMonthData = new ArrayList<>();
        mCloudFileInfoModels = new ArrayList<>();
        // viewType is static and outlives any one delegate, so each new delegate resets it to
        // browse mode.
        viewType = 0;
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // The no-argument Handler constructor binds to the looper of the thread building the
        // delegate, which is the thread that constructs it through onCreate.
        uiHandler = new MomentTabUIHandler();
        MessageCenter.getInstance().addHandler(uiHandler);
    }

    private void initPresenter() {
        iMomentTabPresenter = new MomentTabPresenterImpl(this);
        // Restores the display mode last saved with putSafeBoxMomentShowMode. Any non-zero
        // file-manager sort setting collapses to sortType 1.
        adapterType = iMomentTabPresenter.getSafeBoxMomentShowMode();
        if (ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0) == 0) {
            sortType = 0;
        } else {
            sortType = 1;
        }
        picSortType = Preferences.getInstance(activity).getSafeBoxPicSortType();
        iSecondBarPresenter = new MomentBottomBarPresenter(this);
    }

    private class MomentTabUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 == 1 and arg2 == 1 are passed on as the isCache and isEmpty flags. The
                // helper in obj replaces momentHelper, so the scroll bar uses the beans built for
                // this result.
                case 1157627917: // 数据加载成功
                    setViewEnable(true);
                    momentHelper = (MomentHelper) msg.obj;
                    if (momentHelper != null) {
                        if (firstNoDataToRefresh) {
                            firstNoDataToRefresh = false;
                        }
                        LogUtil.e("TestAlbum", "getDataSuccess");
                        getDataSuccess(momentHelper.originDatas, momentHelper.originMonthDatas, msg.arg1 == 1, msg.arg2 == 1);
                    }
                    break;
                case 1157627916: // 数据加载失败
                    // 延迟2s设置刷新按钮可用
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);
                    getDataFail();
                    break;
                case 1157627918: // 数据状态切换
                    Bundle bundle = (Bundle) msg.obj;
                    // The Bundle tells a first-page refresh apart from a load-more, and says
                    // whether the network failed and whether the server has no more data.
                    boolean isPull2Refresh = bundle.getBoolean("isPull2Refresh");
                    boolean isRefresh = bundle.getBoolean("isRefresh");
                    boolean isNetError = bundle.getBoolean("isNetError");
                    boolean isFinish = bundle.getBoolean("isFinish");
                    if (isRefresh) {
                        if (isNetError) {
                            if (isPull2Refresh) {
                                listView.onRefreshFail();
                            }
                            // The error view shows only while dataCount is 0. Otherwise the list
                            // already on screen stays visible.
                            showNetErrorView();
                        } else {
                            // A refresh that is not finished sends a load-more straight away and
                            // sets firstNoDataToRefresh. The break skips the clearing below,
                            // because more data may still come.
                            if (!isFinish) {
                                firstNoDataToRefresh = true;
                                iMomentTabPresenter.getSafeBoxloadMoreData(adapterType == 3 ? sortType : picSortType);
                                break;
                            }
                            if (isPull2Refresh) {
                                listView.onRefreshComplete();
                            }
                            // A finished refresh with nothing to show empties all three lists, so
                            // stale pictures disappear.
                            clearData();
                            notifyDataChanged();
                        }
                    } else {
                        /**加载更多结果**/
                        if (isFinish) {
                            LogUtil.i(TAG, "firstNoDataToRefresh = " + firstNoDataToRefresh);
                            // This is the load-more that followed an unfinished refresh. If it
                            // also finishes, the refresh found nothing and the screen is cleared,
                            // instead of showing the normal end-of-list footer.
                            if (firstNoDataToRefresh) {
                                clearData();
                                notifyDataChanged();
                                firstNoDataToRefresh = false;
                            } else {
                                getDataFinish();
                            }
                        } else {
                            // More pages remain, so only the loading footer stops and load-more is
                            // allowed again.
                            isLoadingData = false;
                            listView.onLoadingFinish();
                        }
                    }
                    break;
                case 1157627913:
                // Both codes force a full reload. It is skipped while a load-more is pending.
                // Otherwise selection is cancelled first, because the children it refers to are
                // about to be replaced.
                case 1191182343: // 需要重新加载数据
                    if(isLoadingData){
                        return;
                    }
                    cancelSelectMode();
                    isRefreshData = true;
                    loadData(false, true);
                    break;
                default:
                    LogUtil.i(TAG, "handleMessage default");
                    break;
            }
        }
    }

    private void initView() {
        // Every view comes from rootView. The transfer, upload and select views all share this
        // class's onClick, which tells them apart by id.
        transferButton = (TransFrameLayout) rootView.findViewById(R.id.transfer_list_layout);
        transferButton.setOnClickListener(this);
        transferCountTV = (OvalMessageTextView) rootView.findViewById(R.id.transfer_list_working);
        llRoot = (LinearLayout) rootView.findViewById(R.id.safe_box_ll_root);
        left1stOperationButton = (OperationButton) rootView.findViewById(R.id.album_page_title_bar_left_1st_operation_button);
        left1stOperationButton.setIsChangeTextColor(true);
        left1stOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onLeft1stOperationButtonClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        right1stOperationButton = (OperationButton) rootView.findViewById(R.id.album_page_title_bar_right_1st_operation_button);
        right1stOperationButton.setIsChangeTextColor(true);
        right1stOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onRight1stOperationButtonClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Starts with the back icon on the left and the normal sort icon on the right. Later
        // notifies switch these with the data and selection state.
        onUpdateLeft1stOperationButtonContent(null);
        updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
        tv_title = (TextView) rootView.findViewById(R.id.safe_box_title_tv);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setText("图片");
        iv_upload = (ImageView) rootView.findViewById(R.id.iv_upload);
        iv_upload.setOnClickListener(this);
        select_tv = (TextView) rootView.findViewById(R.id.safe_box_select_tv);
        select_tv.setOnClickListener(this);
        scrollBar = (MomentScrollBar) rootView.findViewById(R.id.picture_list_msb_bar);
        listView = (PullRefreshExpandableList) rootView.findViewById(R.id.list_view);
        listView.setonRefreshListener(this);
        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);
        listView.setOnExpandableListScaleListener(this);
        // A transparent selector hides the row press highlight, and the null indicator removes the
        // expand arrows. Groups stay open because onGroupClick always returns true.
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(this);
        statusLayout = (CommonMultiStatusLayout) rootView.findViewById(R.id.common_multi_status_layout);
        statusLayout.setEmptyImageResource(R.drawable.empty_gallery_img);
        statusLayout.setEmptyText(activity.getResources().getString(R.string.empty_tips_image));
        // Retry from the error or empty status page reloads the first page without clearing, just
        // like onResume.
        statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                loadData(false, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        llBottomBarContainer = (BottomBar) rootView.findViewById(R.id.picture_bottom_bar);
        // The adapters must exist before the operation bar presenter or any notify touches them.
        initAdapter();
        initOperationBarPresenter(llBottomBarContainer);
        // Drag-select reports flat start and end positions, and selectChange maps them back to
        // group and child indexes.
        listView.getDragSelectTouchListener().setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                selectChange(start, end, isSelected);
            }
        });
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Slot i holds the adapter for adapterType i, and each starts with an empty list until
        // notifyDataChanged pushes data into them. Only the list adapter takes the
        // filename-newline flag. onConfigChangeReInitView runs this again to rebuild all four.
        expandableListAdapters = new AbsExpandableListAdapter[4];
        expandableListAdapters[0] = new MomentAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[1] = new MomentStandardAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[2] = new MomentMonthAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[3] = new MomentListAdapter(new ArrayList<AlbumNewInfo>(), activity, isNewline);
        for (int i = 0; i < expandableListAdapters.length; i++) {
            expandableListAdapters[i].setOnExItemClickListener(onExItemClickListener);
        }
    }

    @Override
    public void onAmplification() {
        // Pinch-out steps one level larger: 2 to 1 and 1 to 0. Modes 0 and 3 stay as they are.
        // Nothing happens without data, and image loading is resumed after the switch.
        if (mData != null && mData.size() > 0) { //有数据
            if (adapterType == 1) {
                changeAdapter(0);
            } else if (adapterType == 2) {
                changeAdapter(1);
            }
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    public void onNarrow() {
        // Pinch-in steps one level smaller: 0 to 1 and 1 to 2. Modes 2 and 3 stay as they are.
        if (mData != null && mData.size() > 0) { //有数据
            if (adapterType == 0) {
                changeAdapter(1);
            } else if (adapterType == 1) {
                changeAdapter(2);
            }
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    public void onNewScrollStateChanged(AbsListView view, int scrollState) {
        // The month scroll bar is hidden in small-picture mode, so scroll-state changes are not
        // forwarded there.
        if (adapterType != 2) {
            newScrollChanged(scrollState);
        }
    }


    @Override
    public void onRefresh() {
        LogUtil.i("onRefresh", "!isLoadingData" + !isLoadingData);
        // Pull-to-refresh is ignored while a load-more is pending. Otherwise the upload and sort
        // buttons are disabled until the result arrives, and the next successful page replaces the
        // lists.
        if (!isLoadingData) {
            setViewEnable(false);
            listView.setCountVisible(false);
            isRefreshData = true;
            listView.onRefreshing();
            loadData(true, true);
        }
    }


    private void hideOperationBar() {
        if (fileOperationBarPresenter != null) {
            fileOperationBarPresenter.hideOperationBar();
        }
    }

    private void showOperationBar() {
        if (fileOperationBarPresenter != null) {
            fileOperationBarPresenter.showOperationBar();
        }

    }

    private void releasePresenter() {
        iMomentTabPresenter.release();
        iSecondBarPresenter.release();
    }

    /**
     * 记录当前展示模式的点击事件
     */
    private void recordPackage() {
        // Maps the display mode to the value logged with the click event: adapter 0 gives 1, 1
        // gives 2, 2 gives 3, and list mode 3 also gives 1.
        int mode;
        if (adapterType == 0) {
            mode = 1;
        } else if (adapterType == 1) {
            mode = 2;
        } else if (adapterType == 2) {
            mode = 3;
        } else {
            mode = 1;
        }
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Album.Click.Moment.SwitchView");
        rp.builder().setDefault(activity).setOther("key: mode value: " + mode);
        rp.finish(true);
    }

    /**
     * 恢复listView高度
     *
     * @param bottom
     */
    private void resetViewHeight(int bottom) {
        // The cast requires the list's parent to be a FrameLayout. Passing 0 gives the list its
        // full height back.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.bottomMargin = bottom;
        listView.setLayoutParams(layoutParams);
    }


    @Override
    public Context getContext() {
        return activity;
    }


    /**
     * 展示网络断开的情况
     */
    @Override
    public void showNetErrorView() {
        // With pictures already counted, a network error leaves the list on screen instead of
        // covering it.
        if (dataCount == 0) {
            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
    }

    /**
     * 无数据时展示加载页面
     */
    @Override
    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    /**
     * 没有相册内容的空页面
     */
    @Override
    public void showEmptyView() {
        //内容为空、有网
        statusLayout.setVisibility(View.VISIBLE);
        // Besides the empty page, this turns off pull and load-more, hides the list and bottom
        // bar, and resets the title bar to browse state with the sort button disabled.
        // statusLayoutEmpty records this so dismissMultiView can undo the refresh and load-more
        // part.
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        listView.setVisibility(View.GONE);
        statusLayoutEmpty = true;
        onUpdateLeft1stOperationButtonContent(null);
        iv_upload.setVisibility(View.VISIBLE);
        llBottomBarContainer.setVisibility(View.GONE);
        onUpdateTitle("图片");
        iv_upload.setEnabled(true);
        right1stOperationButton.setEnabled(false);
        right1stOperationButton.setSafeBoxContent(R.drawable.sort_nav_bar_normal_icon);
    }

    /**
     * 移除列表空白页
     */
    @Override
    public void dismissMultiView() {
        // Refresh and load-more are turned back on only when showEmptyView turned them off. A
        // plain loading or error page never changed them.
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        if (statusLayoutEmpty) {
            listView.setIsRefreshable(true);
            listView.setIsLoadable(true);
        }
    }

    /**
     * 复制消息后交给UI线程处理
     */
    @Override
    public void dispatchToUI(@NonNull Message message) {
        // Handler.obtainMessage does not return null, so the incoming message is always replaced
        // by a fresh copy before it is queued. A Message that is already queued or in use cannot
        // be sent again. Only what, obj, arg1 and arg2 are carried over; any data Bundle is
        // not.
        if (uiHandler.obtainMessage(message.what, message.obj) != null) {
            Message copy = new Message();
            copy.what = message.what;
            copy.obj = message.obj;
            copy.arg1 = message.arg1;
            copy.arg2 = message.arg2;
            message = copy;
        }
        uiHandler.sendMessage(message);
    }

    public void updateBottom() {
        // Re-applies the bottom bar layout for the current static viewType.
        switchBottomBarMode(viewType);
    }

    @Override
    public void switchBottomBarMode(int viewType) {
        // Browse mode hides the bar and gives the list its full height. In either selection mode
        // the bar appears, and BOTTON_HEIGHT is reserved, only when at least one picture is
        // selected. The parameter shadows the static field of the same name.
        if (viewType == 0) {
            resetViewHeight(0);
            llBottomBarContainer.setVisibility(View.GONE);
        } else if (viewType == 1 || viewType == 2) { //显示底部按钮
            if (getSelectItem().size() > 0) {
                resetViewHeight(BOTTON_HEIGHT);
                llBottomBarContainer.setVisibility(View.VISIBLE);
            } else {
                resetViewHeight(0);
                llBottomBarContainer.setVisibility(View.GONE);
            }
        }
        handleOperationBarShowMode(viewType);
    }

    @Override
    public void loadData(boolean isPullRefresh, boolean isFirst) {
        if (iMomentTabPresenter == null) {
            return;
        }
        // The full-page loading state shows only when there are no groups yet. A reload over
        // existing data keeps the list visible.
        if (mData == null || mData.size() == 0) {
            showLoadingView();
        }
        if (isFirst) {
            //loadData
            if (!NetworkUtil.checkNetwork(activity)) {
                // Load-more is turned off while offline, so scrolling to the end cannot start a
                // request that would fail.
                listView.setIsLoadable(false);
            } else {
                listView.setIsLoadable(true);
            }
            LogUtil.i(TAG, "adapterType = " + adapterType);
            // Asks for page 1 of 200 items. The sort value depends on the mode: list mode sends
            // sortType (0 or 1) and every other mode sends picSortType (0 or 5).
            iMomentTabPresenter.getSafeBoxIndividualContent(1, 200, isFirst, isPullRefresh, adapterType == 3 ? sortType : picSortType);
        } else {
            // loadMore
            int sType = adapterType == 3 ? sortType : picSortType;
            // Continues from the presenter's own paging position with the same mode-dependent sort
            // value.
            iMomentTabPresenter.getSafeBoxloadMoreData(sType);
        }
    }

    @Override
    public List<AlbumNewInfo> getAlbumInfos() {
        return mData;
    }

    @Override
    public void onBottomBarVisible(boolean isVisble) {
        if (isVisble) {
            llBottomBarContainer.setVisibility(View.VISIBLE);
        } else {
            llBottomBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteClick() {
        switchViewMode(0);
    }

    @Override
    public void onDeleteError(String errorCode) {
        switchViewMode(0);
        onUpdateLeft1stOperationButtonContent(null);
    }

    @Override
    public void onDeleteSuccess(McsRequest request) {
        // The request must be a SafeBoxQueryBatchOprTaskDetail, because its batch task is read for
        // the result code and shown to the user. After that, selection ends and the first page is
        // reloaded, replacing the lists.
        BatchOprTask batchOprTask = ((SafeBoxQueryBatchOprTaskDetail) request).output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
        BatchOprUtils.handleBatchSuccessCode(activity, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode().intValue());
        switchViewMode(0);
        onUpdateLeft1stOperationButtonContent(null);
        isRefreshData = true;
        loadData(false, true);
    }

    @Override
    public void onFolderRenameSuccess(String msg) {

    }

    @Override
    public void onFolderRenameError(String msg) {

    }


    @Override
    public void onFileRenameSuccess(String msg) {
        // The renamed file is the first entry of models, which still holds the selection from the
        // last getSelectItem call. Only its local name changes, and then the adapters are
        // notified.
        ToastUtil.showDefaultToast(getContext(), "重命名成功");
        switchViewMode(0);
        onUpdateLeft1stOperationButtonContent(null);
        if (models == null || models.get(0) == null) {
            return;
        }
        models.get(0).setName(msg);
        notifyDataChanged();
    }

    @Override
    public void onDownLoadstart() {

    }

    @Override
    public void onFileRenameError(String errorCode) {
        switchViewMode(0);
        onUpdateLeft1stOperationButtonContent(null);
    }

    @Override
    public void onDownLoadClick() {
        switchViewMode(0);
        onUpdateLeft1stOperationButtonContent(null);
    }

    public void onSelectClick() {
        // The select-all label toggles. From 1 every child is selected, and from 2 every child
        // goes back to unselected. Browse mode ignores it.
        if (viewType == 1) {
            switchViewMode(2);
        } else if (viewType == 2) {
            switchViewMode(1);
        }
    }

    public void cancelSelectMode() {
        // Only leaves selection when currently in a selection mode, so calling it in browse mode
        // changes nothing.
        if (viewType == 1 || viewType == 2) {
            switchViewMode(0);
            onUpdateLeft1stOperationButtonContent(null);
        }
    }

    @Override
    public void switchViewMode(int view) {
        // Small-picture mode never enters selection, so a request for mode 1 or 2 there returns
        // with nothing changed.
        if (adapterType == 2 && (view == 1 || view == 2)) { //小图模式无法进入选择模式
            return;
        }
        if (mData != null) {
            for (AlbumNewInfo alData : mData) {
                switch (view) {
                    // Mode 0 turns pull-refresh, pinch-scale and the presenter's selection back on
                    // and off. It sets the group to 0, clears the presenter selection once per
                    // group, and turns drag-select off.
                    case 0:
                        listView.setIsRefreshable(true);
                        listView.setScaleable(true);
                        alData.state = 0;
                        iMomentTabPresenter.clearDataSelectMode();
                        listView.getDragSelectTouchListener().setEnable(false);
                        break;
                    case 1:
                        listView.setIsRefreshable(false);
                        listView.setScaleable(false);
                        alData.state = 1;
                        listView.getDragSelectTouchListener().setEnable(true);
                        break;
                    // Mode 2 leaves the group state to the child loop below. It becomes 2 only if
                    // the presenter accepts every child.
                    case 2:
                        listView.setIsRefreshable(false);
                        listView.setScaleable(false);
                        listView.getDragSelectTouchListener().setEnable(true);
                        break;
                    default:
                        break;
                }
                if (alData.albumList != null) {
                    int state = alData.state;
                    for (CloudFileInfoModel alData1 : alData.albumList) {
                        if (view == 0) {
                            setChildSelectMode(alData1, 0);
                        } else if (view == 1) {
                            setChildSelectMode(alData1, 1);
                        } else if (view == 2) {
                            // When the presenter refuses a child, this group's loop stops and the
                            // group keeps the state it had before the loop. Children already set
                            // stay selected.
                            boolean b = setChildSelectMode(alData1, 2);
                            if (!b) {
                                alData.state = state;
                                break;
                            }
                            alData.state = 2;
                        }
                    }
                }
            }
        }
        // The mode is stored only after the loop. It is then pushed to adapters 3, 1 and 0.
        // Adapter 2 is never told, because it cannot select.
        viewType = view;
        ((MomentListAdapter) expandableListAdapters[3]).updateViewMode(viewType);
        ((MomentStandardAdapter) expandableListAdapters[1]).updateViewMode(viewType);
        ((MomentAdapter) expandableListAdapters[0]).updateViewMode(viewType);
        // notifyDataChanged may rewrite viewType to 1 or 2 from the counts, so the stored mode
        // matches whether every picture is selected.
        notifyDataChanged();
        switchBottomBarMode(viewType);
    }

    /**
     * 设置单个子项的选择状态
     *
     * @param alData
     * @param state
     * @return 是否设置成功
     */
    private boolean setChildSelectMode(CloudFileInfoModel alData, int state) {
        // A null child counts as success, so group loops go on past it. A state is applied locally
        // only after the presenter accepts the file ID. A false result tells callers to stop.
        if (alData == null) {
            return true;
        }
        if (iMomentTabPresenter.setDataSelectMode(alData.getFileID(), state)) {
            alData.setState(state);
            return true;
        } else {
            return false;
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * 设置所有子项的选择和取消选择
     *
     * @param groupData
     * @param state
     */
    private void setGroupSelectMode(AlbumNewInfo groupData, int state) {
        // Stops at the first child the presenter refuses. Earlier children keep their new state,
        // while the group state stays as it was.
        if (groupData == null || groupData.albumList == null) {
            return;
        }
        for (int i = 0, size = groupData.albumList.size(); i < size; ++i) {
            boolean b = setChildSelectMode(groupData.albumList.get(i), state);
            if (!b) {
                return;
            }
        }
        groupData.state = state;
    }

    /**
     * 根据子项选择状态设置分组状态，子项全部选中时分组为选中状态
     *
     * @param groupPosition 分组位置
     */
    private void isGroupSelect(int groupPosition) {
        // Out-of-range positions are ignored. The group becomes 2 only when every child is 2, and
        // otherwise 1, never 0. A group with an empty albumList therefore counts as fully
        // selected.
        if (mData != null && mData.size() > groupPosition) {
            AlbumNewInfo groupData = mData.get(groupPosition);
            if (groupData != null && groupData.albumList != null) {
                boolean isGroupSelect = true;

                for (CloudFileInfoModel child : groupData.albumList) {
                    if (child.getState() != 2) {
                        isGroupSelect = false;
                        break;
                    }
                }
                groupData.setState(isGroupSelect ? 2 : 1);
            }
        }
    }

    @Override
    public List<CloudFileInfoModel> getSelectPhoto() {
        return getSelectItem();
    }

    private List<CloudFileInfoModel> getSelectItem() {
        // Returns null only when mData is null. Otherwise it always returns the shared models
        // buffer, rebuilt from the children in state 2 in group order.
        if (mData == null) {
            return null;
        }
        if (models != null && models.size() > 0) {
            models.clear();
        }
        for (AlbumNewInfo group : mData) {
            if (group != null && group.albumList != null && group.albumList.size() > 0) {
                List<CloudFileInfoModel> children = group.albumList;
                for (int i = 0; i < children.size(); i++) {
                    if (children.get(i).getState() == 2) {
                        models.add(children.get(i));
                    }
                }
            }
        }
        return models;
    }

    /**
     * Maps the flat positions reported by drag-select onto group and child indexes. In every mode
     * except adapterType 0, each group is padded out to whole rows of 4. For example, a group of 6
     * children takes positions 0 to 7, and the next group starts at 8. When a group's size is a
     * multiple of 4, no padding is added.
     */
    public void selectChange(int startPosition, int lastPosition, boolean isSelected) {
        // Drag results are ignored in browse mode. Dragging over items with isSelected false sets
        // them to 1 (unselected), not 0.
        if (viewType == 1 || viewType == 2) {
            int index = 0;
            // Example: start 2, last 9, with groups of 6 and 3 children. The first group takes
            // positions 0 to 5 and selects j 2 to 5. Its padding brings the index to 8. The second
            // group selects j 0 and 1 at positions 8 and 9, and stops when the index reaches 10.
            for (int i = 0; i < mData.size(); i++) {
                AlbumNewInfo groupData = mData.get(i);
                for (int j = 0; j < groupData.getAlbumList().size(); j++) {
                    if (index >= startPosition && index <= lastPosition) {
                        setChildSelectMode(groupData.getAlbumList().get(j), isSelected ? 2 : 1);
                    }
                    if (adapterType != 0 && j == groupData.getAlbumList().size() - 1) {
                        index += (4 - groupData.getAlbumList().size() % 4) % 4;
                    }
                    index++;
                    // This break ends only the current group's loop. The outer loop still visits
                    // every later group, so isGroupSelect recomputes each one.
                    if (index > lastPosition) {
                        break;
                    }
                }
                // Group state must be recomputed after its children change, or the group tick
                // would not match the children.
                isGroupSelect(i);
            }
            notifyDataChanged();
            switchBottomBarMode(viewType);
        }
    }


    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        LogUtil.i("newScrollChanged", "!isRefreshData" + !isRefreshData);
        // Called by the list when it wants more rows. The flag is set before the request, so
        // repeated callbacks during the same request are ignored, and no load-more starts while a
        // refresh is pending.
        if (!isLoadingData && !isRefreshData) {
            isLoadingData = true;
            iMomentTabPresenter.getSafeBoxloadMoreData(adapterType == 3 ? sortType : picSortType);
        }
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (momentHelper != null) {
            if (adapterType == 2) {
                return;
            }
            // The helper keeps one bean per display mode, indexed by adapterType, and positions
            // the month scroll bar from the first visible row. Small-picture mode has no scroll
            // bar.
            momentHelper.newScroll(listView, scrollBar, momentHelper.beans.get(adapterType), firstVisibleItem, adapterType);
        }
    }

    public void newScrollChanged(int scrollState) {
        if (momentHelper != null) {
            momentHelper.newScrollChanged(listView, scrollBar, momentHelper.beans.get(adapterType), scrollState);
        }
    }

    /**
     * A refresh result first empties all three lists. It then sets the pull state to failed or
     * completed depending on the network.
     */
    private synchronized void getDataSuccess(List<AlbumNewInfo> originDatas, List<AlbumNewInfo> originMonthDatas, boolean isCache, final boolean isEmpty) {
        dismissMultiView();
        if (isRefreshData) {
            if (mData != null) {
                mData.clear();
            }
            if (mMonthData != null) {
                mMonthData.clear();
            }
            if (mCloudFileInfoModels == null) {
                mCloudFileInfoModels = new ArrayList<>();
            } else {
                mCloudFileInfoModels.clear();
            }
            listView.setPull2Refresh(true);
            if (!NetworkUtil.checkNetwork(activity)) {
                listView.onRefreshFail();
            } else {
                listView.onRefreshComplete();
            }
            isRefreshData = false;
        }

        if (isLoadingData) {
            // isEmpty on a load-more result means no further pages, so load-more is turned off.
            // Otherwise only the loading footer stops.
            if (isEmpty) {
                listView.onLoadingNoMore();
                listView.setIsLoadable(false);
            } else {
                listView.onLoadingFinish();
            }
            isLoadingData = false;
        }
        // An empty page returns here, after the flags are reset, so the lists stay as they were or
        // as cleared above.
        if (originDatas == null || originDatas.size() == 0) {
            LogUtil.i(TAG, "getDataSuccess,data is null,return...");
            return;
        }
        listView.setVisibility(View.VISIBLE);
        mData.addAll(originDatas);
        mMonthData.addAll(originMonthDatas);
        // Sorting and merging must come after the append. A page can start with a title the
        // previous page ended with, and those two groups are joined.
        reMergeData();
        // In selection mode the new groups need their own state worked out from their children's
        // states.
        if (viewType > 0 && mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                isGroupSelect(i);
            }
        }
        if (isFirstLoadData) {
            iMomentTabPresenter.dealMode(getViewType());
            changeAdapter(adapterType);
            isFirstLoadData = false;
        } else {
            // When everything was selected, switchViewMode(2) also selects the new children.
            // viewType is set to 1 afterwards so that notifyDataChanged decides from the counts
            // whether it goes back to 2.
            if (getViewType() == 2) {
                switchViewMode(2);
                viewType = 1;
            }
            iMomentTabPresenter.dealMode(getViewType());
            notifyDataChanged();
            // Each group is expanded, because a notify can add groups that start collapsed.
            // Small-picture mode expands the month groups instead.
            if (adapterType != 2) {
                for (int i = 0; i < mData.size(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                for (int i = 0; i < mMonthData.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }

        // The flat list is rebuilt from scratch in the new merged order, so the viewer's paging
        // order matches the screen.
        mCloudFileInfoModels.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getAlbumList() != null) {
                mCloudFileInfoModels.addAll(mData.get(i).getAlbumList());
            }
        }

        iSecondBarPresenter.setCloudFileInfoModel();

        // isEmpty shows the total-count footer at the end of the list. Otherwise the footer stays
        // hidden while more pages may come.
        if (isEmpty) {
            listView.setCountVisible(true);
            setPhotoCount();
        } else {
            listView.setCountVisible(false);
        }
    }

    private void getDataFail() {
        // Clearing the flag lets the next scroll or pull try again.
        isLoadingData = false;
        // Offline, the pull or loading footer shows the failure. On the very first load the empty
        // list is hidden so the status page can show. Online, the footer just stops.
        if (!NetworkUtil.checkNetwork(activity)) {
            listView.setPull2Refresh(true);
            if (isRefreshData) {
                listView.onRefreshFail();
            } else {
                listView.onLoadingFail();
            }

            if (isFirstLoadData) {
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.onLoadingFinish();
        }
        // The sort button is disabled only when both grouped lists are empty.
        if (mData == null || mData.size() == 0) {
            if (mMonthData == null || mMonthData.size() == 0) {
                updateRight1stOperationButton(R.drawable.sort_nav_bar_disabled_icon);
            } else {
                updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
            }
        } else {
            updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
        }
        onUpdateLeft1stOperationButtonContent(null);
        setPhotoCount();
    }


    private void getDataFinish() {
        // Called when a load-more reports that nothing remains. Load-more is turned off for good
        // until a refresh turns it back on.
        isLoadingData = false;
        setPhotoCount();
        listView.onLoadingNoMore();
        listView.setCountVisible(true);
        listView.setIsLoadable(false);
        statusLayoutEmpty = false;
    }

    /**
     * 更新图片数量，无数据时展示空页面或网络错误页面
     */
    private void setPhotoCount() {
        // With both lists empty, the offline error page or the empty page is shown and the footer
        // count is 0. Otherwise the footer shows dataCount as counted by the last
        // notifyDataChanged.
        if ((mData == null || mData.size() == 0) && (mMonthData == null || mMonthData.size() == 0)) {
            if (!NetworkUtil.checkNetwork(activity)) {
                showNetErrorView();
            } else {
                showEmptyView();
            }
            listView.setCount(0);
            return;
        }
        listView.setCount(dataCount);
    }

    @Override
    public void startDialogProcess() {
        // Only starts progress on a dialog that is currently showing.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.startProgress();
        }
    }

    /**
     * Replaced by a new dialog on every showProcessDialog, so the start and dismiss calls always
     * act on the latest one.
     */
    private FileProgressDialog processDialog;

    @Override
    public void showProcessDialog(FileProgressDialog.OnProcessDialogListener progressDialogListener, int progressType) {
        // The progress type is passed straight to the dialog, and the listener is the caller's,
        // not this class's.
        processDialog = new FileProgressDialog(activity, progressType);
        processDialog.setOnProcessDialogListener(progressDialogListener);
        processDialog.show();
    }


    @Override
    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }


    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click handled, so the list never collapses or expands groups on
        // a tap.
        AlbumNewInfo groupData = mData.get(groupPosition);
        if (viewType == 1 || viewType == 2) { //选择模式
            // In selection mode a group tap toggles all of its children together: 2 goes to 1 and
            // 1 goes to 2. The bottom bar is refreshed in every mode.
            if (groupData.state == 2) { //已选择
                setGroupSelectMode(groupData, 1);
            } else if (groupData.state == 1) { //未选择
                setGroupSelectMode(groupData, 2);
            }
            notifyDataChanged();
        }
        switchBottomBarMode(viewType);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return true;
    }

    public void showAlbumMoreDialog() {
        // The dialog is built once and reused. Each show first syncs it with the current sort,
        // picture order and mode.
        if (albumMoreDialog == null) {
            LogUtil.i(TAG, "adapterType = " + adapterType);
            albumMoreDialog = new AlbumMoreDialog(activity, EventSource.SafeBoxPictureIndividual, adapterType);
            albumMoreDialog.setOnDialogSelectedListener(new AlbumMoreDialog.OnDialogSelectedListener() {
                @Override
                public void onDialogSelected(int sort, int picSort, int viewMode) {
                    LogUtil.i(TAG, "view1 = " + viewMode + " sort = " + sort);
                    adapterType = viewMode;
                    isRefreshData = true;
                    sortType = sort;
                    // The dialog's picture-order index is stored as a query value: index 0 stays 0
                    // and any other index becomes 5. The value is saved to Preferences, the new
                    // adapter is installed, and the first page is reloaded with replacement.
                    picSortType = picSort == 0 ? 0 : 5;
                    Preferences.getInstance(CCloudApplication.getContext()).putSafeBoxPicSortType(picSortType);
                    changeAdapter(viewMode);
                    loadData(true, true);
                    iMomentTabPresenter.putSafeBoxMomentShowMode(adapterType);
                }
            });
            albumMoreDialog.setOnSelectFileListener(new AlbumMoreDialog.OnSelectFileListener() {
                @Override
                public void onSelectFileListener() {
                    // Batch selection from the dialog is refused in small-picture mode, which
                    // cannot select.
                    if (adapterType == 2) { //小图模式不支持批量操作文件
                        ToastUtil.showDefaultToast(activity, "小图模式不支持操作文件");
                    } else {
                        onRight2ndOperationButtonClick();
                    }
                }
            });
        }
        albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
        albumMoreDialog.show(sortType);
    }

    @Override
    public void showShareToHeAlbumDialog(final boolean isShow) {
        // The progress dialog and its dismiss listener are created once. Any dismissal of a
        // showing dialog, including one requested with isShow false, also stops the share in the
        // bar presenter.
        if (shareToHeAlbumDialog == null) {
            shareToHeAlbumDialog = new MCloudProgressDialog(activity, "加载中", true);
        }
        if (onDialogDismissListener == null) {
            onDialogDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    iSecondBarPresenter.stopShareToHeAlbum();
                }
            };
        }
        shareToHeAlbumDialog.setOnDismissListener(onDialogDismissListener);
        if (isShow) {
            shareToHeAlbumDialog.show();
        } else {
            shareToHeAlbumDialog.dismiss();
        }
    }

    /**
     * 处理FileOperationBar显示状态
     *
     * @param viewType
     */
    public void handleOperationBarShowMode(int viewType) {
        // Follows the same rule as switchBottomBarMode: the operation bar shows only in a
        // selection mode with at least one picture selected.
        if (viewType == 0) {
            hideOperationBar();
        } else if (viewType == 1 || viewType == 2) { //显示底部按钮
            if (getSelectItem().size() > 0) {
                showOperationBar();
            } else {
                hideOperationBar();
            }
        }
    }


    /**
     * 切换相册展示
     *
     * @param adapterType
     */
    private void changeAdapter(int adapterType) {
        // Values outside 0 to 3 are ignored, so the mode field never indexes past the adapter
        // array.
        if (adapterType < 0 || adapterType > 3) {
            return;
        }
        this.adapterType = adapterType;
        if (adapterType == 2) { // 小图模式
            listView.setDividerHeight(Util.dip2px(activity, 2));
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            // Small-picture mode is backed by the month groups. Every other mode uses mData.
            expandableListAdapters[adapterType].setDatas(mMonthData);
        } else {
            listView.setDividerHeight(Util.dip2px(activity, 2));
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            expandableListAdapters[adapterType].setDatas(mData);
        }
        // Setting a new adapter leaves its groups collapsed, so every group of the matching list
        // is expanded again right after the notify.
        listView.setAdapter(expandableListAdapters[adapterType]);
        notifyDataChanged();
        if (adapterType == 2) {
            for (int i = 0; i < mMonthData.size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            for (int i = 0; i < mData.size(); i++) {
                listView.expandGroup(i);
            }
        }
        // The sort button turns grey when neither list has a group, and normal otherwise.
        if ((mData == null || mData.size() == 0) && (mMonthData == null || mMonthData.size() == 0)) {
            updateRight1stOperationButton(R.drawable.sort_nav_bar_disabled_icon);
        } else {
            updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
        params.leftMargin = DensityUtil.dip2px(activity, 16);
        params.rightMargin = DensityUtil.dip2px(activity, 16);
        iv_upload.setLayoutParams(params);
    }


    /**
     * 清空原始数据集和多排显示集
     */
    private void clearData() {
        // Empties the lists in place, without replacing them, so the adapters holding these same
        // list objects see the change on the next notify.
        if (mData != null) {
            mData.clear();
        }
        if (mMonthData != null) {
            mMonthData.clear();
        }
        if (mCloudFileInfoModels != null) {
            mCloudFileInfoModels.clear();
        }
    }

    private void reMergeData() {
        // Sorting uses the natural order of AlbumNewInfo. It puts groups with the same title next
        // to each other before merging.
        Collections.sort(mData);
        Collections.sort(mMonthData);
        // The index moves forward inside the comparison. After a merge, the next group slides into
        // the removed slot. For example, titles [A, A, B] become [A with both children, B].
        for (int i = 0; i < mData.size() - 1; ) {
            String name = mData.get(i).timeTitles;
            if (name.equals(mData.get(++i).timeTitles)) {
                mData.get(i - 1).albumList.addAll(mData.get(i).albumList);
                mData.remove(i);
            }
        }
        // The same merge is run on the month groups using monthTitles.
        for (int i = 0; i < mMonthData.size() - 1; ) {
            String name = mMonthData.get(i).monthTitles;
            if (name.equals(mMonthData.get(++i).monthTitles)) {
                mMonthData.get(i - 1).albumList.addAll(mMonthData.get(i).albumList);
                mMonthData.remove(i);
            }
        }
    }


    /**
     * 修改原始数据集合多排数据集的数据
     *
     * @param cloudInfoModel
     */
    private void deleteCloudFileInfoModel(List<AlbumNewInfo> data, CloudFileInfoModel cloudInfoModel) {
        // Removes only the first child with the same parent catalog ID and file ID. Nothing is
        // removed when the given model has an empty parent catalog ID.
        if (data == null || cloudInfoModel == null) {
            return;
        }
        WHOLE:
        for (AlbumNewInfo alData : data) {
            if (alData == null || alData.albumList == null) {
                continue;
            }
            Iterator<CloudFileInfoModel> iterator = alData.albumList.iterator();
            while (iterator.hasNext()) {
                CloudFileInfoModel cloudFileInfoModel = iterator.next();
                if (!TextUtils.isEmpty(cloudInfoModel.getParentCatalogID())
                        && cloudInfoModel.getParentCatalogID().equals(cloudFileInfoModel.getParentCatalogID())
                        && cloudInfoModel.getFileID().equals(cloudFileInfoModel.getFileID())) {
                    iterator.remove();
                    // A group left with no children is removed too. The labeled break then leaves
                    // both loops at once, so the list is not iterated after being changed.
                    if (alData.albumList.size() == 0) {
                        data.remove(alData);
                    }
                    break WHOLE;
                }
            }
        }
    }


    /**
     * 进入或切换选择模式
     */
    public void onRight2ndOperationButtonClick() {
        // Enters selection from browse, logging the click first. In a selection mode it flips
        // between all selected and none selected.
        switch (viewType) {
            case 2:
                switchViewMode(1);
                break;
            case 1:
                switchViewMode(2);
                break;
            case 0:
                RecordPackageUtils.getInstance().get("Android.Album.Moment.ChooseBtn").finishSimple(activity, true);
                switchViewMode(1);
                break;
            default:
                LogUtil.i(TAG, "onRight1stOperationButtonClick");
                break;
        }
    }

    public void onRight1stOperationButtonClick() {
        //显示排序弹窗
        showAlbumMoreDialog();
    }

    public void onUpdateTitle(String title) {
        tv_title.setText(title);
    }

    public void onUpdateLeft1stOperationButtonContent(Object object) {
        LogUtil.i("PictureListDelegate", "onUpdateLeft1stOperationButtonContent");
        // A null argument means the default back icon.
        if (object == null) {
            updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
        } else {
            updateLeft1stOperationButton(object);
        }
    }


    public void updateLeft1stOperationButton(Object object) {
        left1stOperationButton.setIsChangeTextColor(true);
        // setContent reports whether the content could be shown. When it could not, the button is
        // hidden instead of left blank.
        if (left1stOperationButton.setContent(object)) {
            left1stOperationButton.setVisibility(View.VISIBLE);
        } else {
            left1stOperationButton.setVisibility(View.GONE);
        }
    }

    public void updateRight1stOperationButton(Object object) {
        right1stOperationButton.setIsChangeTextColor(true);
        // Every update also makes the transfer and sort buttons visible and resets the margins.
        // The selection title bar in notifyDataChanged hides them again afterwards.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right1stOperationButton.getLayoutParams();
        params.leftMargin = DensityUtil.dip2px(activity, 14);
        params.rightMargin = DensityUtil.dip2px(activity, 16);
        transferButton.setVisibility(View.VISIBLE);
        right1stOperationButton.setVisibility(View.VISIBLE);
        right1stOperationButton.setSafeBoxContent(object);
        right1stOperationButton.setLayoutParams(params);

    }

    /**
     * 相册列表操作按钮相关逻辑
     */
    public void onLeft1stOperationButtonClick() {
        switch (viewType) {
            // In browse mode the left button tears the delegate down before asking the activity to
            // go back. In either selection mode it only cancels the selection.
            case 0: //返回
                onDestroy();
                activity.onBackClick();
                break;
            case 2:
            case 1:  //取消选择
                switchViewMode(0);
                onUpdateLeft1stOperationButtonContent(null);
                break;
            default:
                LogUtil.i("SafeBoxPictureListDelegate", "onLeft1stOperationButtonClick");
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A single handler for the upload, select-all and transfer views, matched by view id.
        int id = v.getId();
        if (id == R.id.iv_upload) {
            activity.goUploadPicture();
        } else if (id == R.id.safe_box_select_tv) {
            onSelectClick();
        } else if (id == R.id.transfer_list_layout) {
            activity.startActivity(new Intent(activity, TransferSafeBoxActivity.class));
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String onMoreInfoClick() {
        // Supplies the activity's current path to the operation bar's info action.
        return activity.getFullPath();
    }

    private void setViewEnable(boolean flag) {
        // Enables or disables the upload and sort buttons together.
        if (flag) {
            iv_upload.setEnabled(true);
            right1stOperationButton.setEnabled(true);
        } else {
            iv_upload.setEnabled(false);
            right1stOperationButton.setEnabled(false);
        }
    }

    /**
     * 排序方式变化时，列表模式下重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent event) {
        // 本页面发出的排序事件不处理
        if (event.getEventSource() == EventSource.SafeBoxPictureIndividual) {
            return;
        }
        // Any non-zero order from the event counts as 1. Only list mode reloads at once. Other
        // modes only store the new sortType, which is used once list mode is chosen.
        int orderType_int = event.getOrderType() == 0 ? 0 : 1;
        if (sortType == orderType_int) {
            return;
        }
        sortType = orderType_int;
        if(adapterType == 3) {
        	isRefreshData = true;
        	changeAdapter(adapterType);
        	loadData(true, true);
        }
    }

    public void moveFiles(String targetID) {
        // An empty target ID does nothing.
        if (TextUtils.isEmpty(targetID)) {
            return;
        }
        // The selection is copied here because getSelectItem's buffer is refilled by later calls
        // while the request is still running.
        currentMoveList.addAll(getSelectItem());
        SafeBoxFileOperation.getInstance().createBatchOprTask(getContext(), currentMoveList,
                UserData.getInstance(activity).getUserNumber(), targetID, 318767211, new SimpleCallback() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(getContext(),
                                UserData.getInstance(activity).getUserNumber(), new SimpleCallback() {
                                    @Override
                                    public void onSuccess(@NonNull final Object queryBatchOprTaskDetailResult) {
                                        // Each callback returns early once the activity reference
                                        // is null.
                                        if (activity == null) {
                                            return;
                                        }
                                        // After the query succeeds, the page reloads with
                                        // replacement and selection ends. The result message and
                                        // the dismissal of the loading dialog wait 500 ms on the
                                        // main thread.
                                        isRefreshData = true;
                                        loadData(false, true);
                                        switchViewMode(0);
                                        onUpdateLeft1stOperationButtonContent(null);
                                        currentMoveList.clear();
                                        TaskScheduler.postMainDelayed(new Runnable() {
                                                                          @Override
                                                                          public void run() {
                                                                              Log.i("TestLogTime", "postMainDelayed");
                                                                              BatchOprTask batchOprTask = ((SafeBoxQueryBatchOprTaskDetail) queryBatchOprTaskDetailResult).output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                                                              BatchOprUtils.handleBatchSuccessCode(activity, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode().intValue());
                                                                              CopyAsyncLoadingDialogUtil.dismiss();
                                                                          }
                                                                      },
                                                500);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                        if (activity == null) {
                                            return;
                                        }
                                        currentMoveList.clear();
                                        switchViewMode(0);
                                        onUpdateLeft1stOperationButtonContent(null);
                                        if (!NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(String errorCode) {
                        // The loading dialog is dismissed before the activity check, so it closes
                        // even when the rest is skipped.
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (activity == null) {
                            return;
                        }
                        activity.dismissMoveProgressDialog(1003);
                        currentMoveList.clear();
                        switchViewMode(0);
                        onUpdateLeft1stOperationButtonContent(null);
                        // Online, the batch failure handler reports the creation failure using the
                        // same operation code. Offline, only the offline-operation toast is shown.
                        if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(activity, 318767211);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }
                });
    }

    @Override
    public void onMoveClick() {
        // The cast holds because getSelectItem returns the models ArrayList. The selection goes to
        // the folder picker started with request code 11.
        ArrayList<CloudFileInfoModel> selectItem = (ArrayList<CloudFileInfoModel>) getSelectItem();
        StartSafeBoxHelper.startSafeBoxSelectMoveCatalogActivity(activity, 11, selectItem);
    }

    @Override
    public void onMoveOutClicK() {
        ArrayList<CloudFileInfoModel> selectItem = (ArrayList<CloudFileInfoModel>) getSelectItem();
    }

    @Override
    public void onMoveOutError(McsRequest request) {
        ToastUtil.showDefaultToast(getContext(), "移动失败");
    }

    @Override
    public void onMoveOutSuccess(McsRequest request) {
        ToastUtil.showDefaultToast(getContext(), "移动成功");
    }

    public void moveOutFiles(final String newFolderID) {
        if (TextUtils.isEmpty(newFolderID)) {
            return;
        }
        currentMoveOutList.addAll(getSelectItem());
        // The selection is copied into currentMoveOutList, but the request itself receives a
        // freshly gathered selection.
        SafeBoxFileOperation.getInstance().createBatchOprTask(getContext(), getSelectItem(),
                UserData.getInstance(activity).getUserNumber(), newFolderID, 318767210, new SimpleCallback() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(getContext(),
                                UserData.getInstance(activity).getUserNumber(), new SimpleCallback() {
                                    @Override
                                    public void onSuccess(@NonNull final Object queryBatchOprTaskDetailResult) {
                                        if (activity == null) {
                                            return;
                                        }
                                        // Instead of calling switchViewMode directly, this calls
                                        // onLeft1stOperationButtonClick. In a selection mode that
                                        // cancels selection. In browse mode it destroys the
                                        // delegate and goes back.
                                        isRefreshData = true;
                                        loadData(false, true);
                                        onUpdateLeft1stOperationButtonContent(null);
                                        currentMoveOutList.clear();
                                        String[] folderIds = new String[2];
                                        folderIds[0] = newFolderID;
                                        onLeft1stOperationButtonClick();
                                        // A shared flag records that a move out of the safe box
                                        // succeeded. The loading dialog is closed before the
                                        // result message here, the reverse of moveFiles.
                                        PassValueUtil.putValue("move_out_from_safe_box_success", true);
                                        TaskScheduler.postMainDelayed(new Runnable() {
                                                                          @Override
                                                                          public void run() {
                                                                              Log.i("TestLogTime", "postMainDelayed");
                                                                              CopyAsyncLoadingDialogUtil.dismiss();
                                                                              BatchOprTask batchOprTask = ((SafeBoxQueryBatchOprTaskDetail) queryBatchOprTaskDetailResult).output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                                                              BatchOprUtils.handleBatchSuccessCode(activity, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode().intValue());
                                                                          }
                                                                      },
                                                500);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                        if (activity == null) {
                                            return;
                                        }
                                        currentMoveOutList.clear();
                                        switchViewMode(0);
                                        onUpdateLeft1stOperationButtonContent(null);
                                        if (!NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(String errorCode) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (activity == null) {
                            return;
                        }
                        // Error handling is the same as in moveFiles, with this operation's code
                        // passed to the failure handler.
                        currentMoveOutList.clear();
                        switchViewMode(0);
                        onUpdateLeft1stOperationButtonContent(null);
                        if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(activity, 318767210);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }
                });
    }

    @Override
    public BottomBar getBottomBar() {
        // Looked up through the activity rather than rootView, so it finds the first view with
        // that id in the whole activity layout.
        return (BottomBar) activity.findViewById(R.id.picture_bottom_bar);
    }

    public void initOperationBarPresenter(BottomBar bar) {
        // The presenter is created only once, so calling this again keeps the first bar and
        // callback.
        if (fileOperationBarPresenter == null) {
            fileOperationBarPresenter = new FileOperationBarPresenter(getContext(), bar);
            fileOperationBarPresenter.setFobPresenterCallBack(this);
        }
    }

    public void onConfigChangeReInitView() {
        // Without data there is nothing to redraw. Otherwise all four adapters are rebuilt and the
        // current mode's adapter is reinstalled and expanded.
        if (mData == null || mData.size() < 1) {
            return;
        }
        initAdapter();
        changeAdapter(adapterType);
    }

    @Override
    public void deleteCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        // Removes the picture from both grouped lists and the flat list. It does not notify, so
        // callers must redraw, as deleteImageSuccess does.
        deleteCloudFileInfoModel(mData, cloudFileInfoModel);
        deleteCloudFileInfoModel(mMonthData, cloudFileInfoModel);
        deleteCloudFileInfo(mCloudFileInfoModels, cloudFileInfoModel);
    }

    @Override
    public void deleteFromCloudFileInfoModels(List<CloudFileInfoModel> cloudFileInfoList) {
        if (cloudFileInfoList == null || mCloudFileInfoModels == null) {
            return;
        }
        // removeAll matches entries with equals, not by file ID.
        mCloudFileInfoModels.removeAll(cloudFileInfoList);
    }

    /**
     * 服务端删除成功后，更新本地数据
     */
    public void deleteImageSuccess(CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel == null) {
            return;
        }
        // The presenter's copy is removed before the local lists, and then one notify redraws
        // everything.
        iMomentTabPresenter.deleteCloud(cloudFileInfoModel);
        deleteCloudFileInfoModel(cloudFileInfoModel);
        notifyDataChanged();
    }

    private void deleteCloudFileInfo(List<CloudFileInfoModel> cloudFileInfoModels, CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModels == null || cloudFileInfoModel == null) {
            return;
        }
        for (int i = 0; i < cloudFileInfoModels.size(); i++) {
            // An entry is found by file ID, but removal uses List.remove(Object), which matches
            // cloudFileInfoModel by equals.
            if (cloudFileInfoModels.get(i).getFileID() != null
                    && cloudFileInfoModels.get(i).getFileID().equals(cloudFileInfoModel.getFileID())) {
                cloudFileInfoModels.remove(cloudFileInfoModel);
            }
        }
    }

    @Override
    public void onWeakNetError(String msg) {
        // Shows only a non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showDefaultToast(getContext(), msg);
        }
    }

    @Override
    public void notifyDataChanged() {
        LogUtil.i(TAG, "notifyDataChanged");
        // All four adapters get the current lists on every notify, even the ones not on screen, so
        // switching modes never shows stale data.
        expandableListAdapters[0].setDatas(mData);
        expandableListAdapters[0].notifyDataSetChanged();
        expandableListAdapters[1].setDatas(mData);
        expandableListAdapters[1].notifyDataSetChanged();
        expandableListAdapters[2].setDatas(mMonthData);
        expandableListAdapters[2].notifyDataSetChanged();
        expandableListAdapters[3].setDatas(mData);
        expandableListAdapters[3].notifyDataSetChanged();
        notifyDataAndSelectCount();
        setPhotoCount();
        notifyScrollBarChanged();
        onUpdateTitle(getTitleContent());
        // Only when pictures exist and the mode is not small pictures does the title bar follow
        // the selection state. Otherwise it always shows the browse buttons.
        if (adapterType != 2 && dataCount != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(activity, 16);
            params.rightMargin = DensityUtil.dip2px(activity, 16);
            iv_upload.setLayoutParams(params);
            if (viewType == 0) {
                if ((mData == null || mData.size() == 0) && (mMonthData == null || mMonthData.size() == 0)) {
                    updateRight1stOperationButton(R.drawable.sort_nav_bar_disabled_icon);
                } else {
                    updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
                }
                iv_upload.setVisibility(View.VISIBLE);
                select_tv.setVisibility(View.GONE);
                updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
            } else {
                right1stOperationButton.setVisibility(View.GONE);
                select_tv.setVisibility(View.VISIBLE);
                iv_upload.setVisibility(View.GONE);
                transferButton.setVisibility(View.GONE);
                updateLeft1stOperationButton("取消");
                // viewType is recomputed from the counts. For example, 10 pictures with 10
                // selected gives mode 2 and the deselect-all label, while 9 of 10 gives mode 1 and
                // the select-all label.
                if (selectCount == dataCount) {
                    viewType = 2;
                    select_tv.setText("全不选");
                } else {
                    select_tv.setText("全选");
                    viewType = 1;
                }
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(activity, 16);
            params.rightMargin = DensityUtil.dip2px(activity, 16);
            iv_upload.setLayoutParams(params);
            if ((mData == null || mData.size() == 0) && (mMonthData == null || mMonthData.size() == 0)) {
                updateRight1stOperationButton(R.drawable.sort_nav_bar_disabled_icon);
            } else {
                updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
            }
            iv_upload.setVisibility(View.VISIBLE);
            select_tv.setVisibility(View.GONE);
            updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
        }

    }

    /**
     * 统计图片总数和已选中数量
     */
    private void notifyDataAndSelectCount() {
        // Counts only mData. dataCount includes null children, while selectCount counts only
        // non-null children in state 2. Groups with a null albumList are skipped.
        dataCount = 0;
        selectCount = 0;
        if (mData != null) {
            for (AlbumNewInfo group : mData) {
                if (group.albumList != null) {
                    for (int i = 0; i < group.albumList.size(); i++) {
                        dataCount++;
                        if (group.albumList.get(i) != null && group.albumList.get(i).getState() == 2) {
                            selectCount++;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void notifyScrollBarChanged() {
        // The helper is rebuilt or reset from the current lists on every notify, so its per-mode
        // beans match what is on screen.
        if (momentHelper == null) {
            momentHelper = MomentHelper.create(activity, mData, mMonthData);
        } else {
            momentHelper.reset(activity, mData, mMonthData);
        }
        // Only list mode turns off the scroll bar's expandable form. The bar is hidden in
        // small-picture mode or without groups, and is shown only when it can be dragged.
        scrollBar.setCanExpand(adapterType != 3);
        setOnMomentScrollListener(adapterType);
        if (adapterType == 2 || mData == null || mData.size() <= 0) {
            ViewHelper.setVisibility(scrollBar, View.GONE);
        } else {
            if (scrollBar.canDrag()) {
                ViewHelper.setVisibility(scrollBar, View.VISIBLE);
            }
        }

    }

    private void setOnMomentScrollListener(final int type) {
        if (momentHelper != null) {
            // The listener uses the bean for the mode passed in, which notifyScrollBarChanged sets
            // to the current adapterType on every notify.
            momentHelper.setOnScrollListener(listView, scrollBar, momentHelper.beans.get(type), new MomentScrollBar.OnScrollListener() {
                @Override
                public void onScroll(float percent, int alpha) {
                    LogUtil.d("dsiner", "MomentScrollBar onScroll: " + percent);
                    if (adapterType == 2) {
                        return;
                    }
                    // Only a drag to the very bottom (at least 0.998) acts. It jumps to the last
                    // row when there are groups. In list mode that group count is taken from
                    // mMonthData.
                    if (percent < 0.998F) {
                        return;
                    }
                    int random = -1;
                    if (adapterType >= 2) {
                        if (mMonthData != null) {
                            random = mMonthData.size();
                        }
                    } else {
                        if (mData != null) {
                            random = mData.size();
                        }
                    }
                    if (random > 0) {
                        listView.setSelection(listView.getCount() - 1);
                    }
                    // A load-more starts only when the jump left the list scrolled past its top
                    // and no refresh or load-more is pending.
                    boolean isGetData = listView.getFirstVisiblePosition() != 0;

                    if (!isRefreshData && !isLoadingData && isGetData) {
                        isLoadingData = true;
                        iMomentTabPresenter.getSafeBoxloadMoreData(adapterType == 3 ? sortType : picSortType);
                    }
                }
            });
        }
    }

    @Override
    public List<CloudFileInfoModel> onGetSelectItem() {
        return getSelectItem();
    }

    public boolean isSelectMode() {
        // Both mode 1 and mode 2 count as selection.
        return viewType != 0;
    }

    public String getTitleContent() {
        LogUtil.i(TAG, "getTitleContent viewType = " + viewType + " selectCount = " + selectCount);
        // In a selection mode the title shows the selected count, or a prompt to choose files when
        // the count is 0. Browse mode shows the fixed picture title.
        switch (viewType) {
            case 2:
            case 1:
                if (selectCount > 0) {
                    return "已选中" + selectCount + "项";
                } else {
                    return activity.getString(R.string.choose_file);
                }
            case 0:
                return "图片";
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                return "图片";
        }
    }


    public void setTransferCount(String transferCounts) {
        // The badge is hidden for a null, empty or "0" count.
        if (!TextUtils.isEmpty(transferCounts) && !TextUtils.equals("0", transferCounts)) {
            transferCountTV.setVisibility(View.VISIBLE);
            transferCountTV.setText(transferCounts);
        } else {
            transferCountTV.setVisibility(View.GONE);
        }
    }

    /**
     * SOURCE retention means the compiler discards this marker, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public @interface ModeSelect {

    }

}
