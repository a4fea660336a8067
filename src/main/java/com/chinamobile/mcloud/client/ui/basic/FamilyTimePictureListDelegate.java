/*
 * Drives a family-album photo timeline shown in an expandable list. It asks MomentTabPresenterImpl
 * for grouped photo data and receives the results as Messages posted through dispatchToUI to an
 * inner Handler. Those results are copied into mData, the groups for the big, standard and list
 * layouts, and into mMonthData, the groups for the month layout. Four adapters are built up front;
 * only the one indexed by adapterType is attached, and pinch gestures, the more-dialog and item
 * taps switch between them through changeAdapter. A static viewType tracks browse (0), selection
 * (1) and all-selected (2) modes, and per-item state values drive the title text, the bottom bar
 * and the share flow. The constructor runs onCreate before lazyLoad reads the cache and requests
 * network data, and onDestroy plus destroy release the handler, presenters, receiver and EventBus
 * registration.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.business.family.presenter.AlbumPresenter;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.FilenameNewlineShowChangedEvent;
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
import com.chinamobile.mcloud.client.albumpage.component.moment.logic.MomentTabBroadcastHelper;
import com.chinamobile.mcloud.client.albumpage.component.moment.presenter.MomentBottomBarPresenter;
import com.chinamobile.mcloud.client.albumpage.component.moment.presenter.MomentTabPresenterImpl;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.basic.dialog.AblumMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.dialog.AlbumMoreDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment;
import com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeLineHelper;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.smallroutine.SmallRoutineMainActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own pull-to-refresh, scroll, scroll-state, pinch-scale and group-click listener on
 * the PullRefreshExpandableList, as the view side of the IMomentTabContact presenter contract, and
 * as a plain click listener, so most list and presenter callbacks land directly on methods of this
 * class.
 */
public class FamilyTimePictureListDelegate implements PullRefreshExpandableList.OnEpRefreshListener,
        PullRefreshExpandableList.NewScrollerListener,
        PullRefreshExpandableList.OnNewScrollStateChangedListener,
        PullRefreshExpandableList.OnExpandableListScaleListener,
        ExpandableListView.OnGroupClickListener,  IMomentTabContact.IMomentTabView, View.OnClickListener {

    /**
     * Recreated on every onResume through initPresenter, which first releases the previous
     * instance, so code must not keep a reference to an older presenter across resumes.
     */
    public IMomentTabContact.IMomentTabPresenter iMomentTabPresenter;

    private static final String sTAG = "FamilyTimePictureListDelegate";

    private IMomentTabContact.ISecondBarPresenter iSecondBarPresenter;
    /**
     * Flat list of every child of every group in mData, rebuilt in getDataSuccess after each
     * successful load and trimmed by the delete methods.
     */
    public List<CloudFileInfoModel> mCloudFileInfoModels;
    /**
     * Groups for the big, standard and list adapters. getDataSuccess and clearData refill and
     * clear this same list instance rather than replacing it, so adapters given the reference
     * through setDatas see the new contents after notifyDataSetChanged.
     */
    public List<AlbumNewInfo> mData;
    private List<AlbumNewInfo> mMonthData;

    /**
     * 分组信息级别的适配器。由于4种模式放在同一个列表之中。
     * 所以每一种模式都生成界面内容的适配器，但只呈现其中一个界面，其余三个不呈现。
     * {@link #adapterType}
     */
    private AbsExpandableListAdapter<AlbumNewInfo, CloudFileInfoModel>[] expandableListAdapters;

    private boolean statusLayoutEmpty = false;

    /**
     * Static, so the value is shared by every instance of this class; init resets it to 0, and
     * notifyDataChanged may rewrite it to 1 or 2 depending on how many items are selected.
     */
    public static int viewType;// 0 看图 1 选中浏览 2 全选

    private List<String> uploadContentList = new ArrayList<>();
    /**
     * Total number of child slots in mData, recomputed by notifyDataAndSelectCount. A value of 0
     * means nothing is loaded: showNetErrorView then shows the retry state, and the no-argument
     * loadData re-requests data after the first visit.
     */
    private int dataCount = 0;

    private boolean isFirstLoadData = true;//判断是不是第一次加载的数据

    private boolean isFirstVisible = true;//判断当前用户是不是第一次访问界面

    private boolean isRefreshData = false;//判断是否刷新当前已有界面数据，下拉刷新之类的
    /**
     * Set when a refresh reports no data but is not finished and a further page is requested; when
     * that follow-up reports finished, the handler clears all data instead of calling
     * getDataFinish, and a successful result resets the flag.
     */
    private boolean firstNoDataToRefresh = false;
    /**
     * Guards against overlapping load-more requests. It is set just before loadMoreFamilyTimeData
     * and cleared by getDataSuccess, getDataFail, getDataFinish or the handler branch that stops
     * loading without finishing.
     */
    private boolean isLoadingData = false;
    private int selectCount = 0;
    public static final int SORY_BY_SHOT_TIME = 0;
    public static final int SORY_BY_UPLOAD_TIME = 1;
    public static final int BOTTON_HEIGHT = 135;

    /**
     * Reused buffer returned by getSelectItem; each call clears and refills it, so a caller
     * holding the returned list sees it change on the next call. The share receiver also reads it
     * as the current selection.
     */
    private List<CloudFileInfoModel> models = new ArrayList<>();
    private SmallRoutineMainActivity activity;
    private View mRootView;

    private RelativeLayout llRoot;

    //家庭相册UI组
    private PullRefreshExpandableList listView;
    private TextView refreshBtn;
    private CommonMultiStatusLayout statusLayout;
    private MomentScrollBar scrollBar;
    private View llBottomBarContainer;
    private MomentTabBroadcastHelper tabBroadcastHelper;
    /**
     * 蒙层。
     */
    private ImageView iv_place_holder;

    private MomentHelper momentHelper;
    /**
     * Data held back by the handler branch that shows the refresh button; it is applied only when
     * that button is pressed and then set back to null.
     */
    private List<AlbumNewInfo> preRefreshOriginDatas;
    private List<AlbumNewInfo> preRefreshOriginMonthDatas;
    private FileProgressDialog processDialog;
    private boolean visible;

    /**
     * The four TYPE values are indices into expandableListAdapters and are also the mode numbers
     * stored through putFamilyShowMode; changeAdapter rejects anything outside 0 to 3.
     */
    private static final int TYPE_BIG = 0;
    private static final int TYPE_MIDDLE = 1;
    private static final int TYPE_SMALL = 2;
    private static final int TYPE_LIST = 3;
    private int adapterType;

    private IFileManagerLogic mFileManagerLogic;
    protected CloudFileInfoModel mCloudFileInfoModel;
    private int sortType;// 排序方式.只有时间 名称
    // 照片显示方式
    private int picSortType = 1;
    private MomentTabUIHandler uiHandler;
    private BroadcastReceiver shareResultReceiver;

    private TitleDelegate mTitleDelegate;

    private DialogInterface.OnDismissListener onDialogDismissListener;

    Dialog shareToHeAlbumDialog = null;

    private TextView select_tv;
    private boolean isNewline;
    private FamilyTimeLineHelper mFamilyTimeLineHelper;
    private FamilyTimeFragment mFamilyTimeFragment;
    private AlbumPresenter mAlbumPresenter;

    /**
     * The activity field is set only when a SmallRoutineMainActivity is passed; otherwise it stays
     * null, while FamilyTimeLineHelper still receives the raw parameter. isNewline is read before
     * onCreate because onCreate builds the list adapter from it through initView and initAdapter.
     */
    public FamilyTimePictureListDelegate(Activity activity, View mRootView, FamilyTimeFragment mFamilyTimeFragment) {
        if (activity instanceof SmallRoutineMainActivity) {
            this.activity = (SmallRoutineMainActivity) activity;
        }
        this.mRootView = mRootView;
        mTitleDelegate = new TitleDelegate(this.activity, this.mRootView);
        mFamilyTimeLineHelper = new FamilyTimeLineHelper(activity, this, mRootView);
        this.mFamilyTimeFragment = mFamilyTimeFragment;
        initAlbumPresenter();
        initTitleDelegate();
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());
        onCreate();
    }

    /**
     * The context is assigned before create so that the presenter has it available when it sets
     * itself up; toInvite in the more-dialog later uses this presenter.
     */
    private void initAlbumPresenter() {
        mAlbumPresenter = new AlbumPresenter();
        mAlbumPresenter.mContext = activity;
        mAlbumPresenter.create();
    }

    /**
     * The title bar starts hidden and is shown only when selection mode begins. Its select-all and
     * cancel buttons route to onSelectClick and to onLeft1stOperationButtonClick, which returns to
     * browse mode.
     */
    public void initTitleDelegate(){
        setShowTitleBar(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(true);
        mTitleDelegate.setCancelViewVisible(true);
        mTitleDelegate.setBackFlyViewVisible(false);
        mTitleDelegate.setTitleVisibility(View.VISIBLE);
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选按钮响应事件
                onSelectClick();
            }
        });
        mTitleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮响应事件
                onLeft1stOperationButtonClick();
            }
        });
    }

    /**
     * 切换模式的时候会调用
     */
    private boolean setChildSelectMode(CloudFileInfoModel model, @ModeSelect int model1) {
        if (model == null) {
            return true;
        }
        if (iMomentTabPresenter.setDataSelectMode(model.getFileID(), model1)) {
            model.setState(model1);
            return true;
        }
        return false;
    }

    /**
     * Stops at the first child whose change the presenter rejects. Children already changed keep
     * their new state, but the group's own state is left as it was; an album with a null child
     * list is ignored.
     */
    private void setGroupSelectMode(AlbumNewInfo album, @ModeSelect int selectMode2) {
        if (album != null && album.albumList != null) {
            int size = album.albumList.size();
            for (int j = 0; j < size; j++) {
                if (!setChildSelectMode(album.albumList.get(j), selectMode2)) {
                    return;
                }
            }
            album.state = selectMode2;
        }
    }

    /**
     * Converts the dp value to pixels for the current display. The button must sit in a
     * RelativeLayout, because its layout params are cast to RelativeLayout.LayoutParams.
     */
    private void setLeftMargin(OperationButton button, int leftMarginDp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(activity, leftMarginDp);
        button.setLayoutParams(layoutParams);
    }

    /**
     * The confirmed name becomes a new catalog directly under the root catalog's file id, created
     * through the file manager logic for the current user number.
     */
    private void showCreateNewFolderDialog() {
        dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {
            @Override
            public void onNewCatalogDialogConfirm(String newCatalogName) {
                mFileManagerLogic.mkdirNDCatalog(activity, CloudFileInfoModel.getRootCloudFileInfoModel(activity).getFileID(), newCatalogName, 0, NavEntrUtil.getUserNumber(), null, null);
            }
        });
    }

    private MenuPageDialogManager dialogManager;

    /**
     * 排序。
     *
     * @param sortType 排序方式。
     */
    private void sortList(int sortType) {
        // Replaces the mData reference with a newly sorted list, so the adapters only see it after
        // the next notifyDataChanged pushes mData to them again.
        mData = CategoryEnterUtil.sortAlbumNewInfoListByNameOrTime(activity, sortType);
    }

    /**
     * Must run before initView, because the click and data paths expect these lists to be
     * non-null; viewType is reset here because it is static and may hold a previous instance's
     * mode.
     */
    private void init() {
        mData = new ArrayList<>();
        mMonthData = new ArrayList<>();
        mCloudFileInfoModels = new ArrayList<>();

        viewType = 0;

        initDialogManager();

        mFileManagerLogic = (IFileManagerLogic) LogicBuilder
                .getInstance(activity)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    private void initDialogManager() {
        dialogManager = new MenuPageDialogManager(activity, "个人云");
    }

    /**
     * Registering with MessageCenter lets messages reach this handler; onDestroy removes it again
     * and drops its pending messages and runnables.
     */
    private void initHandler() {
        uiHandler = new MomentTabUIHandler();
        MessageCenter.getInstance().addHandler(uiHandler);
    }

    /**
     * Checks the SD card first and gives up with a toast if it is missing. File types 1 and 3 open
     * dedicated upload pages and return before any Intent is built; 0 opens the local tab page, 14
     * uses an action Intent and any other value uses the generic upload action. The target folder
     * defaults to the root catalog, so onClick's type 1 goes straight to
     * CloudUploadLocMediaActivity.
     */
    private void startUploadActivity(int fileType) {
        if (!FileUtil.isExistSDcard()) {
            ActivityUtils.showMsg("SD卡不可用或不存在");
            return;
        }
        // 新的上传页
        if (fileType == 1) {
            CloudUploadLocMediaActivity.start(activity);
            return;
        }
        if (fileType == 3) {
            CloudUploadLocVideoActivity.start(activity);
            return;
        }
        Intent intent;
        if (fileType == 0) {
            intent = new Intent(activity, LocalTabActivity.class);
        } else if (fileType == 14) {
            intent = new Intent("com.chinamobile.mcloud.client.ui.store.joinimage");
        } else {
            intent = new Intent("com.chinamobile.mcloudaging.client.ui.store.filemanageruploadbasicactivity");
        }
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(activity);
        }
        intent.putExtra("intent_bean", mCloudFileInfoModel);//当前路径

        intent.putExtra("intent_file_type", fileType);
        activity.startActivity(intent);
    }

    /**
     * Called on every onResume, so a new helper is created each time. For each result with an
     * empty reason, the selected photo with the same file id is deselected and set to state 1;
     * getSelectPhoto rebuilds the shared selection list on every pass. If nothing is left
     * selected, the view returns to browse mode and hides the bottom bar.
     */
    private void initBroadCastRecerver() {
        tabBroadcastHelper = new MomentTabBroadcastHelper(activity, new MomentTabBroadcastHelper.Callback() {
            @Override
            public void onReceiveHeAlbumResult(List<IdRspInfo> idRspInfos) {
                if (idRspInfos != null) {
                    for (IdRspInfo idRspInfo : idRspInfos) {
                        if (TextUtils.isEmpty(idRspInfo.getReason())) {
                            for (CloudFileInfoModel model : getSelectPhoto()) {
                                if (idRspInfo.getSrcId().equals(model.getFileID())) {
                                    model.setSelected(false);
                                    model.setState(1);
                                }
                            }
                        }
                    }

                    if (getSelectPhoto().size() <= 0) {
                        switchViewMode(0);
                        switchBottomBarMode(0);
                    }
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * Releases the old presenters first. releasePresenter touches both presenters, so this relies
     * on both having been created together by a previous call. Any stored sort type other than 0
     * becomes 1: a stored 5 gives sortType 1.
     */
    private void initPresenter() {
        if (iMomentTabPresenter != null) {
            releasePresenter();
        }
        iMomentTabPresenter = new MomentTabPresenterImpl(this);
        adapterType = iMomentTabPresenter.getFamilyShowMode();
        int sortType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0);
        if (sortType == 0) {
            this.sortType = 0;
        } else {
            this.sortType = 1;
        }
        this.picSortType = Preferences.getInstance(activity).getFamilyPicSortType();
        iSecondBarPresenter = new MomentBottomBarPresenter(this);
    }

    @Override
    public BottomBar getBottomBar() {
        // Looks the view up on each call rather than caching it.
        return (BottomBar) mRootView.findViewById(R.id.picture_bottom_bar);
    }

    /**
     * 注册群共享结果与取消选择的广播。
     */
    private void initShareResultReceiver() {
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                if (intent != null) {
                    iSecondBarPresenter.setLoadingStatus(false);
                    if ("action_selected_group_path_succeed".equals(intent.getAction())) {//处理群共享选择群路径之后的逻辑
                        List<CloudFileInfoModel> datas = models;
                        if (datas != null && datas.size() > 0) {
                            String path = intent.getStringExtra("key_selected_group_catalog_path");
                            final String groupId = intent.getStringExtra("key_selected_group_id");
                            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(groupId)) {
                                ToastUtil.showDefaultToast(context1, "共享群目录不能为空");
                                switchViewMode(0);
                                return;
                            }
                            uploadConsToGroCatalogReq(path, groupId);
                            switchViewMode(0);
                        }
                    } else if ("action_cacel_reset_state".equals(intent.getAction())) {//处理取消文件选择的广播
                        switchViewMode(0);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_cacel_reset_state");
        intentFilter.addAction("action_selected_group_path_succeed");
        intentFilter.addAction("action_close_loading");
        LocalBroadcastManager.getInstance(activity).registerReceiver(shareResultReceiver, intentFilter);
    }

    /**
     * 上传文件到目录。
     *
     * @param ccFatherPath
     * @param newGroupId
     */
    private void uploadConsToGroCatalogReq(String ccFatherPath, String newGroupId) {
        uploadContentList.clear();

        List<CloudFileInfoModel> datas = models;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) != null) {
                    uploadContentList.add(datas.get(i).getFileID());
                }
            }
            iSecondBarPresenter.shareGroup(models, newGroupId, ccFatherPath, null, uploadContentList);
        }
    }

    public int getDataCount() {
        return dataCount;
    }

    /**
     * One listener shared by all four adapters, so each callback checks adapterType and viewType
     * itself.
     */
    private OnExItemClickListener<CloudFileInfoModel> onExItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>() {


        @Override
        public void onItemClick(int groupPosition, int childPosition, CloudFileInfoModel clickedItem, View view) {
            // Null taps and taps that CkeckFastClickUtil reports as too fast are dropped. In month
            // mode a tap only switches to the standard layout and scrolls there.
            if (clickedItem == null) {
                return;
            }
            if (!CkeckFastClickUtil.isNotFastClick()) {
                return;
            }
            if (adapterType == TYPE_SMALL) {
                changeAdapter(TYPE_MIDDLE);
                if (albumMoreDialog != null) {
                    albumMoreDialog.updateSelectItem(sortType,
                            picSortType == 1 ? 0 : 1,
                            adapterType);
                }
                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) != null && mData.get(i).albumList != null) {
                            for (int j = 0; j < mData.get(i).albumList.size(); j++) {
                                // The clicked item is found in mData by file id. Child index j / 4
                                // picks the row, since standard rows hold four items: item 9 of
                                // group 2 selects row 2 of that group.
                                if (clickedItem.getFileID().equals(mData.get(i).albumList.get(j).getFileID())) {
                                    listView.setSelectedChild(i, j / 4, false);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                if (mData != null) {
                    // b counts items across all groups in order. With groups of 3 and 5 items, the
                    // second item of the second group gives b = 4. That index is applied to the
                    // list from getAllContentInfo, so the two lists must share the same order.
                    int b = -1;
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) != null && mData.get(i).albumList != null) {
                            for (int j = 0; j < mData.get(i).albumList.size(); j++) {
                                b++;
                                if (clickedItem.getFileID().equals(mData.get(i).albumList.get(j).getFileID())) {
                                    jump2Image(b, mFamilyTimeLineHelper.getAllContentInfo());
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(int groupPosition, int childPosition, CloudFileInfoModel clickedItem) {

            // Ignored while a refresh is running, and the long press is always consumed. Selection
            // starts only from browse mode and never in month mode: it shows the bars, enters mode
            // 1, selects the pressed item and then recomputes the group and overall select-all
            // states.
            if (isRefreshData) {
                return true;
            }
            if (adapterType != TYPE_SMALL && viewType == 0) {
                mFamilyTimeLineHelper.showOrHideBottomBar(true);
                setShowTitleBar(true);
                activity.setShowBarsMode(false);
                listView.setNestedScrollingEnabled(false);
                switchViewMode(1);
                setChildSelectMode(clickedItem, 2);
                isGroupSelect(groupPosition);
                isAllSelect();
                notifyDataChanged();
                switchBottomBarMode(viewType);
            }
            return true;
        }

        @Override
        public void onItemSelectClick(int groupPosition, int childPosition, CloudFileInfoModel clickedItem) {


            // Toggles between selected (2) and unselected (1); an item in browse state 0 is left
            // unchanged, but the group and title states are still recomputed.
            if (clickedItem.getState() == 2) {
                setChildSelectMode(clickedItem, 1);
            } else if (clickedItem.getState() == 1) {
                setChildSelectMode(clickedItem, 2);
            }
            isGroupSelect(groupPosition);
            isAllSelect();
            notifyDataChanged();
            switchBottomBarMode(viewType);
        }

    };


    /**
     * Persists the new mode, then attaches the adapter for it: the month adapter gets mMonthData
     * and the others get mData. Both branches set the same dividers. A newly set adapter starts
     * with its groups collapsed, so every group is expanded afterwards to keep the timeline flat.
     */
    private void changeAdapter(int newAdapterType) {
        if (newAdapterType < 0 || newAdapterType > 3) {
            return;
        }
        this.adapterType = newAdapterType;
        iMomentTabPresenter.putFamilyShowMode(this.adapterType);
        if (newAdapterType == TYPE_SMALL) {
            listView.setDividerHeight(Util.dip2px(activity, 2.0F));
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            expandableListAdapters[newAdapterType].setDatas(mMonthData);
        } else {
            listView.setDividerHeight(Util.dip2px(activity, 2.0F));
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            expandableListAdapters[newAdapterType].setDatas(mData);
        }
        listView.setAdapter(expandableListAdapters[newAdapterType]);
        notifyDataChanged();
        if (newAdapterType == TYPE_SMALL) {
            for (int i = 0; i < mMonthData.size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            for (int i = 0; i < mData.size(); i++) {
                listView.expandGroup(i);
            }
        }

    }

    /**
     * Builds one adapter per TYPE index with empty lists; only the list adapter takes the
     * filename-newline setting. All four share onExItemClickListener, and onConfigChangeReInitView
     * calls this again to rebuild them.
     */
    private void initAdapter() {
        expandableListAdapters = new AbsExpandableListAdapter[4];
        expandableListAdapters[TYPE_BIG] = new MomentAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[TYPE_MIDDLE] = new MomentStandardAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[TYPE_SMALL] = new MomentMonthAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[TYPE_LIST] = new MomentListAdapter(new ArrayList<AlbumNewInfo>(), activity, isNewline);

        for (int i = 0; i < expandableListAdapters.length; i++) {
            expandableListAdapters[i].setOnExItemClickListener(onExItemClickListener);
        }
    }

    /**
     * Binds views from mRootView and registers this object for refresh, scroll, scale and group
     * clicks. A transparent selector and a null group indicator keep the default list highlights
     * and arrows from showing.
     */
    private void initView() {

        llRoot = (RelativeLayout) mRootView.findViewById(R.id.ll_root);
        scrollBar = (MomentScrollBar) mRootView.findViewById(R.id.picture_list_msb_bar);
        listView = (PullRefreshExpandableList) mRootView.findViewById(R.id.list_view);
        iv_place_holder = (ImageView) mRootView.findViewById(R.id.iv_place_holder);
        listView.setonRefreshListener(this);
        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);
        listView.setOnExpandableListScaleListener(this);
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(this);
        refreshBtn = (TextView) mRootView.findViewById(R.id.tv_refresh_btn);

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the top and starts the refresh animation; the data the handler held
                // back is applied 500 ms later, and both fields are cleared so that a second press
                // applies nothing.
                listView.setSelection(0);
                refreshBtn.setVisibility(View.GONE);
                listView.setCountVisible(false);
                isRefreshData = true;
                listView.setIsLoadable(true);
                listView.onRefreshing();
                hideRefreshBtn();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (preRefreshOriginDatas != null && preRefreshOriginMonthDatas != null) {
                            getDataSuccess(preRefreshOriginDatas, preRefreshOriginMonthDatas, false, false);
                            preRefreshOriginDatas = null;
                            preRefreshOriginMonthDatas = null;
                        }
                    }
                }, 500);
            }
        });

        statusLayout = (CommonMultiStatusLayout) mRootView.findViewById(R.id.common_multi_status_layout);
        statusLayout.setEmptyImageResource(R.drawable.empty_gallery_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text("没有图片哦，快去上传吧");
        statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error state requires a network and reloads the first page
                // without the refresh flag.
                if (!NetworkUtil.checkNetworkV2(activity)) {
                    ToastUtil.showDefaultToast(activity, R.string.fasdk_tips_net_error);
                    return;
                }
                loadData(false, true);
            }
        });
        llBottomBarContainer = mRootView.findViewById(R.id.picture_bottom_bar);
        initAdapter();

        // Dragging across items in selection mode forwards the covered slot range to selectChange.
        listView.getDragSelectTouchListener().setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                selectChange(start, end, isSelected);
            }
        });
    }

    /**
     * 拖拽选中的时候。
     * 拖拽的时候存在不断的调用，但第一次进入和拖拽结束之后必调，适合用于最终的更新操作。
     *
     * @param start
     * @param end
     * @param isSelected
     */
    public void selectChange(int start, int end, boolean isSelected) {
        if (viewType != 1 && viewType != 2) {
            return;
        }
        int currentPosition = 0;
        for (int i = 0; i < mData.size(); i++) {
            AlbumNewInfo group = mData.get(i);

            for (int j = 0; j < group.getAlbumList().size(); j++) {
                if (currentPosition >= start && currentPosition <= end) {
                    setChildSelectMode(group.getAlbumList().get(j), isSelected ? 2 : 1);
                }
                if (adapterType != TYPE_BIG) {
                    //非大图模式下，每组最后一行不满4个时按空位补齐。
                    if (j == group.getAlbumList().size() - 1) {
                        // In every mode but big, the padding fills the group's last row of 4. A
                        // group of 6 items takes positions 0 to 5 and skips 6 and 7, so the next
                        // group starts at 8. A group of exactly 4 items skips nothing.
                        currentPosition += (4 - group.getAlbumList().size() % 4) % 4;
                    }
                }
                //跳出循环。
                currentPosition++;
                // This break leaves only the inner loop. Each later group still takes one pass
                // that changes nothing and then has isGroupSelect recomputed.
                if (currentPosition > end) {
                    break;
                }
            }
            //此处只管本周的选中变成全选或者全不选。
            isGroupSelect(i);
        }
        switchBottomBarMode(viewType);
        notifyDataChanged();
    }

    @Override
    public List<AlbumNewInfo> getAlbumInfos() {
        return mData;
    }

    /**
     * A group becomes 2 only when every child has state 2, and 1 otherwise, so a group with an
     * empty child list counts as selected. The title label is updated only for groups with more
     * than one child; an out-of-range position or a null list does nothing.
     */
    private void isGroupSelect(int groupPosition) {
        if (mData == null || mData.size() <= groupPosition) {
            return;
        }
        AlbumNewInfo album = mData.get(groupPosition);
        if (album == null || album.albumList == null) {
            return;
        }
        boolean isAll = true;
        for (CloudFileInfoModel c : album.albumList) {
            if (c.getState() != 2) {
                isAll = false;
                break;
            }
        }
        if (isAll) {
            album.setState(2);
        } else {
            album.setState(1);
        }

        for (AlbumNewInfo a : mData) {
            a.albumList.size();
        }

        if (album.albumList.size() > 1) {
            setPictureListSelectTvText(isAll ? 2 : 1);
        }
    }

    /**
     * 选中状态的判断。
     */
    private void isAllSelect() {
        boolean isAll = true;
        for (AlbumNewInfo a : mData) {
            a.albumList.size();
            for (CloudFileInfoModel b : a.albumList) {
                if (b.getState() != 2) {
                    isAll = false;
                    break;
                }
            }
            if (!isAll) {
                break;
            }
        }
        setPictureListSelectTvText(isAll ? 2 : 1);
    }

    /**
     * Converts every entry's aiAlbum into a fresh ContentInfo and hands the list over through
     * PassValueUtil rather than the Intent. The album's cloud and photo ids end up as those of the
     * last entry, and the name comes from the entry at clickPosition, which must exist.
     */
    private void jump2Image(int clickPosition, List<ContentInfo> infoList) {
        Intent intent = new Intent(activity, CheckPictureActivity.class);
        ArrayList<ContentInfo> data = new ArrayList<ContentInfo>();
        String cloudid = "";
        String photoId = "";
        for (ContentInfo tmpInfo : infoList) {
            AIAlbum ai = tmpInfo.aiAlbum;
            cloudid = ai.getCloudID();
            photoId = ai.getPhotoID();
            ContentInfo contentInfo1 = transfer(ai, ai.getUploader());
            data.add(contentInfo1);
        }
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloudid);
        album.setPhotoID(photoId);
        album.setPhotoName(infoList.get(clickPosition).getPhotoName());
        intent.putExtra("photo_album", album);
        intent.putExtra("photo_position", 0);
        intent.putExtra("key_from", 7);
        intent.putExtra("entryType", 7);
        // Replaces the photo_position value of 0 put above, so the viewer opens at the clicked
        // index.
        intent.putExtra("photo_position", clickPosition);
        PassValueUtil.putValue("CONTENT_LIST_DATA", data);
        activity.startActivity(intent);
    }

    /**
     * The name joins the name and the suffix with a dot, so IMG_1 and jpg give IMG_1.jpg. The
     * create, upload and update times all take the upload time, and the low and normal present
     * URLs both take the present URL.
     */
    private ContentInfo transfer(AIAlbum aiAlbum, String userPhone) {
        ContentInfo contInfo = new ContentInfo();
        contInfo.setContentID(aiAlbum.getContID());
        contInfo.setContentName(aiAlbum.getContName() + "." + aiAlbum.getContSuffix());
        contInfo.setParentCatalogId(aiAlbum.getPhotoID());
        contInfo.setContentType(1);// 不是目录
        contInfo.setContentSuffix(aiAlbum.getContSuffix());
        contInfo.setContentSize(aiAlbum.getContSize());
        contInfo.setCreateTime(aiAlbum.getUploadTime());
        contInfo.setThumbnailURL(aiAlbum.getSmallthumbnailUrl());
        contInfo.setBigthumbnailURL(aiAlbum.getBigthumbnailUrl());
        contInfo.setPresentLURL(aiAlbum.getPresentURL());
        contInfo.setPresentHURL(aiAlbum.getPresentHURL());
        contInfo.setPresentURL(aiAlbum.getPresentURL());
        contInfo.setUploadTime(aiAlbum.getUploadTime());
        contInfo.setUpdateTime(aiAlbum.getUploadTime());
        contInfo.setContentDesc("");// 目录描述
        contInfo.setModifier(userPhone);// 最后修改人
        return contInfo;
    }

    public void showMenuPopupWindow() {

        // Menu item ids are the string resource ids, which the click switch uses to pick the mode.
        // The item positions 0, 1 and 2 line up with TYPE_BIG, TYPE_MIDDLE and TYPE_SMALL, so
        // setSelected(adapterType) highlights the current mode; list mode has no item.
        int[] ids = new int[]{R.string.big_images_mode,
                R.string.standard_images_mode,
                R.string.smart_images_mode};
        final List<MenuPopWindowBean> itemList = new ArrayList<MenuPopWindowBean>();

        for (int i = 0; i < ids.length; i++) {
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setId(ids[i]);
            bean.setLabel(activity.getString(ids[i]));

            itemList.add(bean);
        }

        final AblumMenuPopwindow menuPopwindow = new AblumMenuPopwindow(activity, R.style.popwin_anim_down_style, itemList, true);
        menuPopwindow.setIndicatorPosition(2);
        activity.getResources().getDimensionPixelSize(R.dimen.common_title_btn_left_padding);
        // The popup width is one third of the display width.
        menuPopwindow.setWindowWidth(activity.getWindowManager().getDefaultDisplay().getWidth() / 3);
        menuPopwindow.getmAdapter().setSelected(adapterType, true);

        int padding2 = activity.getResources()
                .getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;
        final String path = "";
        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MenuPopWindowBean bean = itemList.get(position);
                if (bean != null && !TextUtils.isEmpty(bean.getLabel())) {
                    int menuId = bean.getId();
                    switch (menuId) {
                        case R.string.big_images_mode://大图模式
                            // Each branch acts only when the mode actually changes, persists it
                            // and swaps the adapter; the popup is dismissed for any item with a
                            // non-empty label.
                            if (TYPE_BIG != adapterType) {
                                adapterType = TYPE_BIG;
                                recordPackage();
                                iMomentTabPresenter.putFamilyShowMode(adapterType);
                                changeAdapter(TYPE_BIG);
                            }
                            break;

                        case R.string.smart_images_mode://智能模式
                            if (TYPE_SMALL != adapterType) {
                                adapterType = TYPE_SMALL;
                                recordPackage();
                                iMomentTabPresenter.putFamilyShowMode(adapterType);
                                changeAdapter(TYPE_SMALL);
                            }
                            break;
                        case R.string.standard_images_mode://标准图模式
                            if (TYPE_MIDDLE != adapterType) {
                                adapterType = TYPE_MIDDLE;
                                recordPackage();
                                iMomentTabPresenter.putFamilyShowMode(adapterType);
                                changeAdapter(TYPE_MIDDLE);
                            }
                            break;
                        default:
                            LogUtil.i("PictureListDelegate", "menu no select....");
                            break;
                    }
                    menuPopwindow.dismiss();
                    if (!TextUtils.isEmpty(path)) {
                        RecordPackageUtils.getInstance().get(path).finishSimple(activity, true);
                    }
                }
            }
        });
    }

    /**
     * Triggers a pull-style refresh only when the data list exists but is empty.
     */
    public void checkIfNeedRefresh() {
        if (mData == null) {
            return;
        }
        if (mData.size() == 0) {
            onRefresh();
        }
    }

    public interface BottomBarFileMoveListener {
        void onSetFileMovePath(int filesMoveId, int requestCode, Intent recordResultData);
    }

    private void setShowTitleBar(boolean showTitleBar) {
        if (showTitleBar) {
            mRootView.findViewById(R.id.include_title_bar).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.include_title_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Starts a load-more unless one is already running or a refresh is in progress; setting
     * isLoadingData first stops repeated scroll callbacks from sending duplicate requests.
     */
    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        LogUtil.i("newScrollChanged", "!isRefreshData" + !isRefreshData);
        if (!isLoadingData && !isRefreshData) {
            isLoadingData = true;
            iMomentTabPresenter.loadMoreFamilyTimeData();
        }
    }

    /**
     * Month mode has no scrollbar tracking, so scroll-state changes are forwarded to the
     * MomentHelper only in the other modes.
     */
    @Override
    public void onNewScrollStateChanged(AbsListView view, int scrollState) {
        if (adapterType != TYPE_SMALL) {
            newScrollChanged(scrollState);
        }
    }

    /**
     * Keeps the month scrollbar in step with the first visible item, using the helper's bean list
     * for the current adapterType; it does nothing before a helper exists or in month mode.
     */
    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (momentHelper != null) {
            if (adapterType == TYPE_SMALL) {
                return;
            }
            momentHelper.newScroll(listView,
                    scrollBar,
                    momentHelper.beans.get(adapterType),
                    firstVisibleItem,
                    adapterType);
        }
    }

    private void hideSelectButton(int type) {
    }

    private void recordPackage() {
    }

    private void setViewEnable(boolean enable) {
    }

    /**
     * Back in a selection mode returns to browse. The method returns true for every event, whether
     * or not it acted.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (viewType == 1 || viewType == 2) {
                switchViewMode(0);
            }
        }
        return true;
    }

    @Override
    public void dispatchToUI(@NonNull Message message) {
        if (uiHandler.obtainMessage(message.what, message.obj) != null) {
            // Only what, arg1, arg2, obj and the data bundle are carried over into the posted copy.
            Message copy = new Message();
            copy.what = message.what;
            copy.arg1 = message.arg1;
            copy.arg2 = message.arg2;
            copy.obj = message.obj;
            if (message.getData() != null) {
                copy.setData(message.getData());
            }
            message = copy;
        }
        uiHandler.sendMessage(message);
    }

    /**
     * 变换mode。
     *
     * @param newViewType 用于变更viewType
     */
    @Override
    public void switchViewMode(int newViewType) {
        if (adapterType == TYPE_SMALL && (newViewType == 1 || newViewType == 2)) {
            return;
        }
        if (mData != null) {
            for (AlbumNewInfo data : mData) {
                switch (newViewType) {
                    case 0:
                        listView.setIsRefreshable(true);
                        listView.setScaleable(true);
                        data.state = 0;
                        iMomentTabPresenter.clearDataSelectMode();
                        setShowTitleBar(false);
                        listView.getDragSelectTouchListener().setEnable(false);
                        break;
                    case 1:
                        listView.setIsRefreshable(false);
                        listView.setScaleable(false);
                        data.state = 1;
                        listView.getDragSelectTouchListener().setEnable(true);
                        break;
                    case 2:
                        listView.setIsRefreshable(false);
                        listView.setScaleable(false);
                        listView.getDragSelectTouchListener().setEnable(true);
                        break;
                }
                List<CloudFileInfoModel> cList = data.albumList;
                if (cList != null) {
                    int tmpState = data.state;
                    for (CloudFileInfoModel fileInfoModel : cList) {
                        if (newViewType == 0) {
                            setChildSelectMode(fileInfoModel, 0);
                        } else if (newViewType == 1) {
                            setChildSelectMode(fileInfoModel, 1);
                        } else if (newViewType == 2) {
                            if (!setChildSelectMode(fileInfoModel, 2)) {
                                data.state = tmpState;
                                break;
                            }
                            data.state = 2;
                        }
                    }
                }
            }
        }
        // viewType is updated even when mData is null. The month adapter is not told of the mode,
        // since month mode never enters selection.
        viewType = newViewType;
        if (viewType == 0) {
            activity.setShowBarsMode(true);
            listView.setNestedScrollingEnabled(true);
        }
        ((MomentListAdapter) expandableListAdapters[TYPE_LIST]).updateViewMode(newViewType);
        ((MomentStandardAdapter) expandableListAdapters[TYPE_MIDDLE]).updateViewMode(newViewType);
        ((MomentAdapter) expandableListAdapters[TYPE_BIG]).updateViewMode(newViewType);
        notifyDataChanged();
        switchBottomBarMode(viewType);
    }

    @Override
    public void notifyDataChanged() {
        LogUtil.e("TestAlbum", "notifyDataChanged");
        expandableListAdapters[TYPE_BIG].setDatas(mData);

        expandableListAdapters[TYPE_BIG].notifyDataSetChanged();
        expandableListAdapters[TYPE_MIDDLE].setDatas(mData);
        expandableListAdapters[TYPE_MIDDLE].notifyDataSetChanged();
        expandableListAdapters[TYPE_SMALL].setDatas(mMonthData);
        expandableListAdapters[TYPE_SMALL].notifyDataSetChanged();
        expandableListAdapters[TYPE_LIST].setDatas(mData);
        expandableListAdapters[TYPE_LIST].notifyDataSetChanged();
        notifyDataAndSelectCount();
        setPhotoCount();
        notifyScrollBarChanged();
        if (isVisibility()) {
            onUpdateTitle(getTitleContent());
        }
        if (adapterType != TYPE_SMALL
                && dataCount != 0
                && viewType != 0) {
            if (selectCount == dataCount) {
                setPictureListSelectTvText(viewType = 2);
            } else {
                setPictureListSelectTvText(viewType = 1);
            }
        }
    }

    /**
     * 统计数据总数和选中数。
     */
    private void notifyDataAndSelectCount() {
        dataCount = 0;
        selectCount = 0;
        if (mData != null) {
            for (AlbumNewInfo album : mData) {
                if (album != null && album.albumList != null) {
                    for (int i = 0; i < album.albumList.size(); i++) {
                        dataCount++;
                        if (album.albumList.get(i) != null && album.albumList.get(i).getState() == 2) {
                            selectCount++;
                        }
                    }
                }
            }
        }
    }

    public boolean isVisibility() {
        return visible;
    }

    /**
     * 更新顶部
     *
     * @param content
     */
    public void onUpdateTitle(String content) {
        setPictureListSelectTitle(content);
    }

    public void setPictureListSelectTitle(String content) {
        if (null != mTitleDelegate) {
            mTitleDelegate.setTitle(content, false);
        }
    }

    /**
     * 标题栏的全选按钮文字。
     *
     * @param viewType
     */
    public void setPictureListSelectTvText(int viewType) {
        mTitleDelegate.setAllSelectedFlyViewVisible(true);
        if (viewType == 1) {
            if (null != mTitleDelegate) {
                mTitleDelegate.setAllSelectedTvText("全选");
            }
        } else {
            if (null != mTitleDelegate) {
                mTitleDelegate.setAllSelectedTvText("全不选");
            }
        }
    }

    /**
     * In browse mode the title is 图片. In the selection modes it shows the count, so 3 selected
     * items give 已选中3项, and with nothing selected the choose_file string is used.
     */
    public String getTitleContent() {
        String content = "图片";
        switch (viewType) {
            case 0:
                content = "图片";
                break;
            case 1:
            case 2:
                if (selectCount > 0) {
                    content = "已选中" + selectCount + "项";
                } else {
                    content = activity.getString(R.string.choose_file);
                }
                break;
            default:
                LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
                break;
        }
        return content;
    }

    public int getViewType() {
        return viewType;
    }

    public List<AlbumNewInfo> getmMonthData() {
        return mMonthData;
    }

    public void onLeft1stOperationButtonClick() {
        switchViewMode(0);
    }

    public void onRight1stOperationButtonClick() {
        showAlbumMoreDialog();
    }

    /**
     * The scrollbar is hidden every time; notifyScrollBarChanged may show it again once there is
     * data to drag through.
     */
    public void setContainerVisibility(boolean visibility) {
        visible = visibility;
        llRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        scrollBar.setVisibility(View.GONE);
    }

    /**
     * Cycles browse to selection, selection to all-selected and all-selected back to selection;
     * entering from browse also records a usage event.
     */
    public void onRight2ndOperationButtonClick() {
        switch (viewType) {
            case 0:
                RecordPackageUtils.getInstance().get("Android.Album.Moment.ChooseBtn").finishSimple(activity, true);
                switchViewMode(1);
                break;
            case 1://选中
                switchViewMode(2);
                break;
            case 2://全选
                switchViewMode(1);
                break;
            default:
                LogUtil.i(sTAG, "onRight1stOperationButtonClick");
                break;
        }
    }

    /**
     * The dialog and its two listeners are created once and kept. A choice sets the layout, the
     * sort and the inverted picture sort, stores the picture sort, swaps the adapter and reloads
     * the first page with the refresh flag.
     */
    public void showAlbumMoreDialog() {
        if (null == albumMoreDialog) {
            albumMoreDialog = new AlbumMoreDialog(activity, EventSource.FamilyTime, adapterType);
            albumMoreDialog.setOnDialogSelectedListener(new AlbumMoreDialog.OnDialogSelectedListener() {
                @Override
                public void onDialogSelected(int sortTypeSelected, int picSortTypeSelected, int showTypeSelected) {
                    adapterType = showTypeSelected;
                    sortType = sortTypeSelected;
                    picSortType = picSortTypeSelected == 0 ? 1 : 0;
                    Preferences.getInstance(CCloudApplication.getContext()).putFamilyPicSortType(picSortType);
                    changeAdapter(showTypeSelected);
                    loadData(true, true);
                    iMomentTabPresenter.putFamilyShowMode(adapterType);
                }
            });
            albumMoreDialog.setOnSelectFileListener(new AlbumMoreDialog.OnSelectFileListener() {
                @Override
                public void onSelectFileListener() {
                    // Month mode refuses file operations with a toast. Otherwise this enters
                    // selection, or moves from selection to all-selected, and shows the title bar
                    // instead of the outer bars.
                    if (adapterType == TYPE_SMALL) {
                        ToastUtil.showDefaultToast(activity, "小图模式不支持操作文件");
                    } else {
                        onRight2ndOperationButtonClick();
                        mFamilyTimeLineHelper.showOrHideBottomBar(false);
                        setShowTitleBar(true);
                        activity.setShowBarsMode(false);
                        listView.setNestedScrollingEnabled(false);
                    }
                }
            });
        }
        // The choose-file entry is offered only when there are groups to choose from; the invite
        // listener is reattached on every show.
        boolean chooseFileIsShow = getAlbumInfos() != null && getAlbumInfos().size() > 0;
        albumMoreDialog.setChooseFileIsShow(chooseFileIsShow);
        albumMoreDialog.updateSelectItem(sortType, picSortType == 0 ? 1 : 0, adapterType);
        albumMoreDialog.setOnAddFriendsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbumPresenter != null) {
                    mAlbumPresenter.toInvite();
                }
            }
        });
        albumMoreDialog.updateSelectItem(sortType, picSortType == 0 ? 1 : 0, adapterType);
        albumMoreDialog.show(sortType);
    }

    public boolean isBottomBarShowing() {
        return llBottomBarContainer != null && llBottomBarContainer.getVisibility() == View.VISIBLE;
    }

    private AlbumMoreDialog albumMoreDialog;

    /**
     * The container found by id is always hidden; the timeline helper's own bar is shown in
     * selection modes only while at least one item is selected.
     */
    @Override
    public void switchBottomBarMode(int mode) {

        llBottomBarContainer.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                mFamilyTimeLineHelper.showOrHideBottomBar(false);
                break;
            case 1:
            case 2:
                //没选中文件不允许点击
                if (getSelectItem().size() > 0) {
                    mFamilyTimeLineHelper.showOrHideBottomBar(true);
                } else {
                    mFamilyTimeLineHelper.showOrHideBottomBar(false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * When both group lists are empty, the empty view appears only if the container is visible,
     * and the count is reset to 0.
     */
    private void setPhotoCount() {
        if ((mData != null && mData.size() != 0) || (mMonthData != null && mMonthData.size() != 0)) {
            listView.setCount(dataCount);
        } else {
            if (isVisibility()) {
                showEmptyView();
            }
            listView.setCount(0);
        }
    }

    /**
     * Passes scroll-state changes to the MomentHelper with the bean list for the current
     * adapterType; it does nothing before a helper exists.
     */
    public void newScrollChanged(int scrollState) {
        if (momentHelper != null) {
            momentHelper.newScrollChanged(listView, scrollBar, momentHelper.beans.get(adapterType), scrollState);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload:
            case R.id.iv_upload_album:

                RecordPackageUtils.getInstance().get("Android.Album.AllPhotos.BottomAdd").finishSimple(activity, true);
                FileRecord.recordWithContentId("Andriod.BottomAdd.Photo");
                startUploadActivity(1);
                break;
            case R.id.select_tv://点击右上角的选择
                onSelectClick();
                break;
            default:
                break;
        }


    }

    @SensorsDataInstrumented
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        AlbumNewInfo album = mData.get(groupPosition);
        if (viewType == 1 || viewType == 2) {
            int state = album.state;
            if (state == 2) {
                setGroupSelectMode(album, 1);
            } else if (state == 1) {
                setGroupSelectMode(album, 2);
            }
            isAllSelect();
            notifyDataChanged();
        }
        switchBottomBarMode(viewType);
        return true;
    }

    /**
     * Toggles between selection and all-selected; in browse mode it does nothing.
     */
    public void onSelectClick() {
        if (viewType == 1) {
            switchViewMode(2);
        } else if (viewType == 2) {
            switchViewMode(1);
        }
    }

    /**
     * Registration is guarded because EventBus refuses to register the same subscriber twice. init
     * creates the lists and managers that initView and the adapters use, and onResume comes last
     * because it creates the presenters that the handler and receivers call into.
     */
    public void onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        initView();
        initHandler();
        initShareResultReceiver();
        onResume();
    }

    /**
     * Drops pending delayed runnables and messages before detaching the handler. The EventBus
     * registration is released separately by destroy.
     */
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        MessageCenter.getInstance().removeHandler(uiHandler);
        this.releasePresenter();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(shareResultReceiver);
    }

    /**
     * Resets the load flags so that the next lazyLoad counts as a first visit, and replaces the
     * presenters and the broadcast helper with new instances.
     */
    public void onResume() {
        Log.i("PictureListDelegate", "OnResume");
        this.initPresenter();
        this.statusLayoutEmpty = false;
        dataCount = 0;
        isFirstLoadData = true;
        isFirstVisible = true;
        isRefreshData = false;
        firstNoDataToRefresh = false;
        isLoadingData = false;
        initBroadCastRecerver();
    }

    private void releasePresenter() {
        iMomentTabPresenter.release();
        iSecondBarPresenter.release();
    }

    @Override
    public void onRefresh() {
        LogUtil.i("onRefresh", "!isLoadingData" + !isLoadingData);
        if (!isLoadingData) {
            setViewEnable(false);
            hideRefreshBtn();
            listView.setCountVisible(false);
            isRefreshData = true;
            listView.onRefreshing();
            loadData(true, true);
        }
    }

    /**
     * The list must sit in a FrameLayout, since its params are cast to FrameLayout.LayoutParams.
     */
    public void resetViewHeight(int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void showNetErrorView() {
        if (this.dataCount == 0) {
            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
    }

    @Override
    public void showEmptyView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        statusLayoutEmpty = true;

        setShowTitleBar(false);
        llBottomBarContainer.setVisibility(View.GONE);

        onUpdateTitle("图片");
    }

    /**
     * 检测网络，加载数据
     *
     * @param isRefresh   判断是否刷新
     * @param isFirstPage 判断是否从第一页开始加载
     */
    @Override
    public void loadData(boolean isRefresh, boolean isFirstPage) {
        if (iMomentTabPresenter == null) {
            return;
        }
        if (mData == null || mData.size() == 0) {
            showLoadingView();
        }
        if (isFirstPage) {
            if (!NetworkUtil.checkNetwork(activity)) {
                listView.setIsLoadable(false);
            } else {
                listView.setIsLoadable(true);
            }
            iMomentTabPresenter.startFamilyTime(isFirstVisible, isRefresh, picSortType);
        } else {
            iMomentTabPresenter.loadMoreFamilyTimeData();
        }
    }


    /**
     * The month and timeline caches are keyed by the family cloud id, and both must be non-empty
     * to be shown. Otherwise the placeholder covers the hidden list. With a network it then loads,
     * and without one and without a cache it shows the retry state.
     */
    public void lazyLoad() {
        boolean hasCache = false;
        List<AlbumNewInfo> monthCache = null;
        List<AlbumNewInfo> momentCache = null;
        if (FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
            String familyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            monthCache = CacheUtil.queryAPiFromCache(AlbumNewInfo.class, "api_moment_month_data_f" + familyCloudId);
            momentCache = CacheUtil.queryAPiFromCache(AlbumNewInfo.class, "api_moment_data_f" + familyCloudId);
        }
        if (momentCache != null && momentCache.size() > 0 && monthCache != null && monthCache.size() > 0) {
            getDataSuccess(momentCache, monthCache, false, false);
            hasCache = true;
        } else {
            setContainerVisibility(true);
            iv_place_holder.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        if (NetworkUtil.checkNetworkV2(activity)) {
            loadData();
        } else if (!hasCache) {
            setContainerVisibility(true);
            iv_place_holder.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
    }

    /**
     * On the first visit only the first-page load runs, and isFirstVisible is cleared. Later calls
     * re-request data only while dataCount is 0, without the refresh flag.
     */
    private void loadData(){
        if (dataCount == 0 && !isFirstVisible) {
            iMomentTabPresenter.startFamilyTime(false, false, picSortType);
        }
        if (isFirstVisible) {
            this.loadData(false, true);
            isFirstVisible = false;
        }
    }

    @Override
    public void showProcessDialog(FileProgressDialog.OnProcessDialogListener listener, int moveOrDelete) {
        this.processDialog = new FileProgressDialog(activity, moveOrDelete);
        this.processDialog.setOnProcessDialogListener(listener);
        this.processDialog.show();
    }

    @Override
    public void onAmplification() {
        if (mData != null && mData.size() > 0) {
            switch (adapterType) {
                case TYPE_MIDDLE:
                    changeAdapter(TYPE_BIG);
                    if (albumMoreDialog != null) {
                        albumMoreDialog.updateSelectItem(sortType, picSortType == 0 ? 1 : 0, adapterType);
                    }
                    break;
                case TYPE_SMALL:
                    changeAdapter(TYPE_MIDDLE);
                    if (albumMoreDialog != null) {
                        albumMoreDialog.updateSelectItem(sortType, picSortType == 0 ? 1 : 0, adapterType);
                    }
                    break;
                default:
                    break;
            }
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    public void onNarrow() {
        if (mData != null && mData.size() > 0) {
            switch (adapterType) {
                case TYPE_BIG:
                    changeAdapter(TYPE_MIDDLE);
                    if (albumMoreDialog != null) {
                        albumMoreDialog.updateSelectItem(sortType, picSortType == 0 ? 1 : 0, adapterType);
                    }
                    break;
                case TYPE_SMALL:
                    break;
                case TYPE_MIDDLE:
                    changeAdapter(TYPE_SMALL);
                    if (albumMoreDialog != null) {
                        albumMoreDialog.updateSelectItem(sortType, picSortType == 0 ? 1 : 0, adapterType);
                    }
                    break;
                case TYPE_LIST:
                    break;
                default:
                    break;
            }
            Glide.with(activity).resumeRequests();
        }

    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public List<CloudFileInfoModel> getSelectPhoto() {
        return getSelectItem();
    }

    @Override
    public void showShareToHeAlbumDialog(boolean show) {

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
        if (show) {
            shareToHeAlbumDialog.show();
        } else {
            shareToHeAlbumDialog.dismiss();
        }
    }

    /**
     * @return 获得选中的数据。
     */
    private List<CloudFileInfoModel> getSelectItem() {
        if (null == mData) {
            return null;
        }
        if (null != models && models.size() > 0) {
            models.clear();
        }
        for (AlbumNewInfo albumInfo : mData) {
            if (albumInfo == null || albumInfo.albumList == null || albumInfo.albumList.size() <= 0) {
                continue;
            }
            List<CloudFileInfoModel> list = albumInfo.albumList;
            int size = list.size();
            for (int j = 0; j < size; j++) {
                if (list.get(j).getState() == 2) {
                    models.add(list.get(j));
                }
            }
        }
        return models;
    }

    @Override
    public void dismissProcessDialog() {
        if (this.processDialog != null && this.processDialog.isShowing()) {
            this.processDialog.dismiss();
        }
    }

    @Override
    public void startDialogProcess() {
        if (this.processDialog != null && this.processDialog.isShowing()) {
            this.processDialog.startProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFilenameNewlineShowChangedEvent(FilenameNewlineShowChangedEvent event) {
        if (isNewline != event.isNewline()) {
            isNewline = event.isNewline();
            if (expandableListAdapters != null) {
                ((MomentListAdapter) expandableListAdapters[TYPE_LIST]).updateNewline(isNewline);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent event) {
        if (event.getEventSource() == EventSource.PersonalCloudPictureIndividual) {
            return;
        }
        int sortType = 0;
        if (event.getOrderType() == 0) {
            sortType = 0;
        } else {
            sortType = 1;
        }
        if (this.sortType == sortType) {
            return;
        }
        this.sortType = sortType;
        if (adapterType == TYPE_LIST) {
            loadData(true, true);
            changeAdapter(adapterType);
        }
    }

    /**
     * 显示“显示正在加载..."。
     */
    @Override
    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    /**
     * 移除蒙层。
     */
    @Override
    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        if (statusLayoutEmpty) {
            listView.setIsRefreshable(true);
            listView.setIsLoadable(true);
        }
    }

    /**
     * Rebuilds all four adapters and reattaches the current layout; it is skipped when there is no
     * data to show.
     */
    public void onConfigChangeReInitView() {
        if (mData == null || mData.size() < 1) {
            return;
        }
        initAdapter();
        changeAdapter(adapterType);
    }

    @Override
    public void notifyScrollBarChanged() {
        if (momentHelper == null) {
            momentHelper = MomentHelper.create(activity, mData, mMonthData);
        } else {
            momentHelper.reset(activity, mData, mMonthData);
        }
        scrollBar.setCanExpand(adapterType != TYPE_LIST);
        setOnMomentScrollListener(adapterType);
        if (adapterType != TYPE_SMALL && mData != null && mData.size() > 0) {
            //当能滑动的时候才显示的出来。
            if (scrollBar.canDrag()) {
                ViewHelper.setVisibility(scrollBar, View.VISIBLE);
            }
        } else {
            ViewHelper.setVisibility(scrollBar, View.GONE);
        }
    }

    /**
     * Month mode ignores scrollbar drags, and other modes react only at position 0.998 or more:
     * 0.999 triggers and 0.99 does not. The list then jumps to its last row, and more data is
     * requested if the list has left the top and no refresh or load is running.
     */
    private void setOnMomentScrollListener(int adapterType) {
        if (momentHelper != null) {
            momentHelper.setOnScrollListener(listView,
                    scrollBar,
                    momentHelper.beans.get(adapterType),
                    new MomentScrollBar.OnScrollListener() {
                        @Override
                        public void onScroll(
                                float position,
                                int scrollPosition) {
                            LogUtil.d("scrollbar_dev", "MomentScrollBar onScroll: " + position);
                            //滚动到底部的时候进行加载。
                            if (FamilyTimePictureListDelegate.this.adapterType == TYPE_SMALL) {
                                return;
                            } else {
                                if (position < 0.998F) {
                                    return;
                                }
                            }
                            /**
                             * 防止由于快速滚动scrollbar的时候造成刷屏的闪现和抖动。
                             */
                            //滚动到接近底部，需要加载更多。
                            int count = -1;
                            if (FamilyTimePictureListDelegate.this.adapterType < TYPE_SMALL) {
                                count = mData == null ? -1 : mData.size();
                            } else {
                                count = mMonthData == null ? -1 : mMonthData.size();
                            }
                            if (count > 0) {
                                listView.setSelection(listView.getCount() - 1);
                            }
                            boolean canLoadMore = listView.getFirstVisiblePosition() != 0;
                            if (!isRefreshData && !isLoadingData && canLoadMore) {
                                isLoadingData = true;
                                iMomentTabPresenter.loadMoreFamilyTimeData();
                            }
                        }
                    });
        }
    }

    /**
     * Receives the presenter's results on the UI thread. Each branch except the refresh-button one
     * calls setViewEnable(true) after 2000 ms. One branch reports failure, one reads status flags
     * from a Bundle, one carries a MomentHelper with the loaded data, and one holds data back
     * behind the refresh button.
     */
    private class MomentTabUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1660944392: {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);
                    getDataFail();
                    break;
                }
                case 1660944388: {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);

                    Bundle b2 = (Bundle)msg.obj;
                    boolean pull2Refresh = b2.getBoolean("isPull2Refresh");
                    boolean isRefresh = b2.getBoolean("isRefresh");
                    boolean netError = b2.getBoolean("isNetError");
                    boolean finish = b2.getBoolean("isFinish");
                    iv_place_holder.setVisibility(View.GONE);
                    // A refresh with a network error fails the pull animation and shows the error
                    // state. A refresh that is not finished marks firstNoDataToRefresh and
                    // requests the next page. A finished refresh means empty data, so the lists
                    // and both cache entries are cleared.
                    if (isRefresh) {
                        if (netError) {
                            if (pull2Refresh)
                                listView.onRefreshFail();
                            showNetErrorView();
                        } else if(!finish){
                            firstNoDataToRefresh = true;
                            iMomentTabPresenter.loadMoreFamilyTimeData();
                        } else {
                            if(pull2Refresh){
                                listView.setPull2Refresh(true);
                                listView.onRefreshComplete();
                            }
                            clearData();
                            if(FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())){
                                String familyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                                CacheUtil.clearApiToCache("api_moment_month_data_f" + familyCloudId);
                                CacheUtil.clearApiToCache("api_moment_data_f" + familyCloudId);
                            }
                            notifyDataChanged();
                        }
                    } else if (finish) {
                        if (firstNoDataToRefresh) {
                            clearData();
                            notifyDataChanged();
                            firstNoDataToRefresh = false;
                        } else {
                            getDataFinish();
                        }
                    } else {
                        isLoadingData = false;
                        listView.onLoadingFinish();
                    }
                    break;
                }

                case 1660944389: {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);

                    hideRefreshBtn();
                    iv_place_holder.setVisibility(View.GONE);
                    // The message object replaces the current MomentHelper; a null object ends
                    // handling without touching the list.
                    momentHelper = (MomentHelper) msg.obj;
                    if (momentHelper == null) {
                        break;
                    }
                    if (firstNoDataToRefresh) {
                        firstNoDataToRefresh = false;
                    }
                    LogUtil.e("TestAlbum", "getDataSuccess");

                    Bundle data = msg.getData();
                    // The cache is written only for refresh results, under the same family-cloud
                    // keys that lazyLoad reads. arg1 == 1 marks a pull-to-refresh and arg2 == 1
                    // marks that no more pages remain.
                    boolean isRefresh = data != null ? data.getBoolean("isRefresh") : false;
                    if(isRefresh && FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())){
                        String familyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                        CacheUtil.writeApiToCache(momentHelper.originMonthDatas, "api_moment_month_data_f" + familyCloudId);
                        CacheUtil.writeApiToCache(momentHelper.originDatas, "api_moment_data_f" + familyCloudId);
                    }
                    getDataSuccess(momentHelper.originDatas, momentHelper.originMonthDatas,msg.arg1 == 1, msg.arg2 == 1);
                    break;
                }

                case 1660944394: {
                    // Load-more is disabled and the count shown while the new data waits for the
                    // user to press the refresh button.
                    listView.setIsLoadable(false);
                    listView.setCountVisible(true);
                    MomentHelper momentHelper = (MomentHelper) msg.obj;
                    preRefreshOriginDatas = momentHelper.originDatas;
                    preRefreshOriginMonthDatas = momentHelper.originMonthDatas;
                    showRefreshBtn();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Animates only when the button becomes visible, sliding it 16 dp downward over 500 ms.
     */
    private void showRefreshBtn() {
        if (refreshBtn.getVisibility() != View.VISIBLE) {
            refreshBtn.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(refreshBtn, "TranslationY", 0, DensityUtil.dip2px(activity, 16f));
            animator.setDuration(500);
            animator.start();
        }
    }

    private void hideRefreshBtn() {
        refreshBtn.setVisibility(View.GONE);
    }

    /**
     * Clears in place so that adapters holding these list references see the empty state after the
     * next notify.
     */
    private void clearData() {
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

    /**
     * The refresh and load-more animations are ended before the empty-data check, so an empty
     * result still stops the spinners. A toast is allowed only when the fragment and its parent
     * are both visible to the user.
     */
    private void getDataSuccess(List<AlbumNewInfo> data, List<AlbumNewInfo> dataSmall, boolean isPullToRefresh, boolean noMore) {

        listView.setVisibility(View.VISIBLE);
        iv_place_holder.setVisibility(View.GONE);
        dismissMultiView();

        if (isRefreshData) {
            if (mFamilyTimeFragment != null
                    && mFamilyTimeFragment.getUserVisibleHint()
                    && mFamilyTimeFragment.isVisible()
                    && mFamilyTimeFragment.getParentFragment() != null
                    && mFamilyTimeFragment.getParentFragment().getUserVisibleHint()
                    && mFamilyTimeFragment.getParentFragment().isVisible()) {
                listView.setShouldShowToast(true);
            } else {
                listView.setShouldShowToast(false);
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
            if (noMore) {
                listView.onLoadingNoMore();
                listView.setIsLoadable(false);
            } else {
                listView.onLoadingFinish();
            }
            isLoadingData = false;
        }

        if (data == null || data.size() == 0) {
            LogUtil.i(sTAG, "getDataSuccess,data is null,return...");
            return;
        }
        // Copies into the existing lists rather than keeping the caller's ones. In a selection
        // mode the group states are recomputed for the new items.
        mData.clear();
        mData.addAll(data);
        mMonthData.clear();
        mMonthData.addAll(dataSmall);

        if (viewType > 0) {
            //如果不是浏览模式。

            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    isGroupSelect(i);
                }
            }
        }

        // The first load attaches the adapter through changeAdapter; later loads only notify the
        // adapters and re-expand every group in the displayed list.
        if (isFirstLoadData) {
            iMomentTabPresenter.dealMode(getViewType());
            changeAdapter(adapterType);
            isFirstLoadData = false;
        } else {
            iMomentTabPresenter.dealMode(getViewType());
            notifyDataChanged();
            if (adapterType != TYPE_SMALL) {
                for (int i = 0; i < mData.size(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                for (int i = 0; i < mMonthData.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }


        // Rebuilds the flat list of every child for the second bar presenter. The photo count is
        // shown only once no more pages remain.
        if (mCloudFileInfoModels == null) {
            mCloudFileInfoModels = new ArrayList<>();
        } else {
            mCloudFileInfoModels.clear();
        }
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i) != null && mData.get(i).getAlbumList() != null) {
                    mCloudFileInfoModels.addAll(mData.get(i).getAlbumList());
                }
            }
        }

        iSecondBarPresenter.setCloudFileInfoModel();
        if (noMore) {
            listView.setCountVisible(true);
            setPhotoCount();
        } else {
            listView.setCountVisible(false);
        }
    }

    /**
     * Without a network the pull or load animation ends as failed, and with one it ends as
     * complete. Both loading flags are cleared before the count is updated.
     */
    private void getDataFail() {
        isLoadingData = false;
        iv_place_holder.setVisibility(View.GONE);
        if (!NetworkUtil.checkNetwork(activity)) {
            if (isRefreshData) {
                listView.onRefreshFail();
            } else {
                listView.onLoadingFail();
            }
        } else {
            if (isRefreshData) {
                listView.onRefreshComplete();
            } else {
                listView.onLoadingFinish();
            }
        }
        isRefreshData = false;
        setPhotoCount();
    }


    /**
     * Marks the end of paging: load-more is disabled, the count is shown and the empty marker is
     * reset.
     */
    private void getDataFinish() {
        isLoadingData = false;
        setPhotoCount();
        listView.onLoadingNoMore();
        iv_place_holder.setVisibility(View.GONE);
        listView.setCountVisible(true);
        listView.setIsLoadable(false);
        statusLayoutEmpty = false;
    }

    @Override
    public void deleteCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        deleteCloudFileInfoModel(mData, cloudFileInfoModel);
        deleteCloudFileInfoModel(mMonthData, cloudFileInfoModel);
        deleteCloudFileInfo(mCloudFileInfoModels, cloudFileInfoModel);
    }

    @Override
    public void deleteFromCloudFileInfoModels(List<CloudFileInfoModel> needDeleteModels) {
        if (needDeleteModels == null) {
            return;
        }
        if (mCloudFileInfoModels == null) {
            return;
        }
        mCloudFileInfoModels.removeAll(needDeleteModels);
    }


    /**
     * A match needs a non-empty parent catalog id plus the same parent and file id. Only the first
     * match is removed, a group left empty is dropped from data, and break outer stops the
     * enhanced loop over data before it would continue after that removal.
     */
    private void deleteCloudFileInfoModel(List<AlbumNewInfo> data, CloudFileInfoModel cloudFileInfoModel) {
        if (data == null || cloudFileInfoModel == null) {
            return;
        }
        outer:
        for (AlbumNewInfo albumNewInfo : data) {
            if (albumNewInfo == null) {
                continue;
            }
            if (albumNewInfo.albumList == null) {
                continue;
            }
            Iterator<CloudFileInfoModel> it = albumNewInfo.albumList.iterator();
            while (it.hasNext()) {
                CloudFileInfoModel info = it.next();
                if (!TextUtils.isEmpty(cloudFileInfoModel.getParentCatalogID())
                        && cloudFileInfoModel.getParentCatalogID().equals(info.getParentCatalogID())
                        && cloudFileInfoModel.getFileID().equals(info.getFileID())) {
                    it.remove();
                    if (albumNewInfo.albumList.size() == 0) {
                        data.remove(albumNewInfo);
                    }
                    break outer;
                }
            }
        }
    }

    /**
     * Scans by file id but removes the given model through List.remove(Object), which matches by
     * equals rather than by the index found.
     */
    private void deleteCloudFileInfo(List<CloudFileInfoModel> data, CloudFileInfoModel cloudFileInfoModel) {
        if (data == null || cloudFileInfoModel == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getFileID() != null &&
                    data.get(i).getFileID().equals(
                            cloudFileInfoModel.getFileID()
                    )) {
                data.remove(cloudFileInfoModel);
            }
        }
    }

    /**
     * Pairs with the registration in onCreate and is not called by onDestroy.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks int parameters that carry an item select mode (0, 1 or 2). With SOURCE retention the
     * annotation is dropped at compile time and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public @interface ModeSelect {

    }
}
