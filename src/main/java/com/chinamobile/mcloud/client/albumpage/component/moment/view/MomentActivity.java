/*
 * Runs a timeline photo screen: an expandable list of photo groups whose data a presenter loads
 * page by page and posts back as handler messages. Results reach MomentTabUIHandler through
 * dispatchToUI or MessageCenter. Its cases call getDataSuccess, getDataFail or getDataFinish,
 * which refill mData and mMonthData in place; notifyDataChanged then pushes both lists to all four
 * adapters and refreshes counts, title, scroll bar and title-bar buttons. The static viewType
 * holds the selection mode and adapterType picks the adapter. switchViewMode, the item and group
 * callbacks and switchBottomBarMode keep child states, group states and the bottom bar in step.
 * Local broadcasts, EventBus events and key events feed the same mode and refresh paths, and
 * onDestroy unregisters the handler, presenters, receiver and EventBus.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.collectrange.SetCollectRangeActivity;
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
import com.chinamobile.mcloud.client.albumpage.component.samepicture.MCloudSamePictureActivity;
import com.chinamobile.mcloud.client.albumpage.component.samepicture.SamePictureCloudPreviewActivity;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TransFrameLayout;
import com.chinamobile.mcloud.client.ui.basic.dialog.AblumMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.dialog.AlbumMoreDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.search.SearchPersonalActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.qmui.QMUIDisplayHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyMainEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineRedDotEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSearchEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTransferListEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineViewLifeCycleEvent;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is both the presenter's view and the list's listener for refresh, scroll,
 * pinch-scale, group-click and scroll-state callbacks, so every list event lands in a method of
 * this class and shares its fields.
 */
@NBSInstrumented
public class MomentActivity extends BasicActivity implements IMomentTabContact.IMomentTabView, PullRefreshExpandableList.OnEpRefreshListener, PullRefreshExpandableList.NewScrollerListener, PullRefreshExpandableList.OnExpandableListScaleListener, ExpandableListView.OnGroupClickListener, PullRefreshExpandableList.OnNewScrollStateChangedListener, View.OnClickListener{
	private static final String sTAG = MomentActivity.class.getSimpleName();
	public static final String ACTION_COLLECT_UPDATE_DATA = "action_collect_update_data";
	public static final String ACTION_COLLECT_CACEL_RESET_STATE = "action_collect_cacel_reset_state";
	/**
	 * picSortType holds one of these two values and is passed to the presenter's start for every
	 * adapter except index 3, which is given sortType instead.
	 */
	public final static int SORT_BY_UPDATETIME = 0;
    public final static int SORT_BY_SHOOTTIME = 5;
	/**
	 * Static, so getViewType can read it without an instance and all instances share it; init puts
	 * it back to 0 on each create. Value 0 is browsing, 1 is selection with not everything picked,
	 * and 2 is selection with every item picked, as notifyDataChanged derives it from the counts.
	 */
	private static int viewType;
	public final static int BOTTON_HEIGHT = 135;
	/**
	 * Request code checked in onPermissionsDenied before the storage-permission denial is handled.
	 */
	private final static int REQUEST_PERMISSION_STORAGE = 10;

	public NBSTraceUnit _nbs_trace;

	private TextView select_tv;
	/**
	 * Set by showEmptyView, which turns off pull-to-refresh and load-more; dismissMultiView reads
	 * it to turn both back on, and getDataFinish resets it.
	 */
	private boolean statusLayoutEmpty = false;
	private TextView refreshBtn;
	private Context context;

	/**
	 * Index into expandableListAdapters: 0 big images, 1 standard, 2 month groups from mMonthData,
	 * 3 list; the other indexes show mData. changeAdapter ignores values outside 0 to 3.
	 */
	private int adapterType;
	/**
	 * 0 or 1 from the file-manager sort setting at start, later the menu position chosen in the
	 * more-dialog; the presenter receives it only in list mode 3.
	 */
	private int sortType;
	private int picSortType = SORT_BY_SHOOTTIME;
	private boolean isNewline;
    private boolean isShow;
    /**
     * Width in dp captured at create; onConfigurationChanged compares the new width against it to
     * decide whether to rebuild the adapters.
     */
    private int currentScreenWidthDp;
    private ImageView iv_upload_album;


    /**
     * Source-retained int-def listing the two sort constants, placed on parameters and methods; it
     * has no effect at run time.
     */
    @IntDef({SORT_BY_SHOOTTIME,SORT_BY_UPDATETIME})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public  @interface ModeSelect {
    }
	/**
	 * Day groups shown by adapters 0, 1 and 3. getDataSuccess clears and refills it in place
	 * rather than replacing the object, and clearData empties it the same way.
	 */
	private List<AlbumNewInfo> mData;

	/**
	 * Rebuilds the shared models buffer from every child of mData whose state is 2, clearing the
	 * buffer first, so every caller receives the same list object and its contents change on the
	 * next call. It returns null only when mData is null. mMonthData is not scanned, so the
	 * selection is taken from the day groups alone.
	 */
	private List<CloudFileInfoModel> getSelectItem(){

	    if (mData == null) {
            return null;
        }
		if (models!=null&&models.size()>0){
            models.clear();
        }
        for (AlbumNewInfo info : mData){
		    if (info != null&&info.albumList != null && info.albumList.size()>0){

		        List<CloudFileInfoModel> files = info.albumList;
		        for (int i=0;i<files.size();i++){
		            if (files.get(i).getState() == 2){
                        models.add(files.get(i));
                    }
                }

            }
        }
        return models;
	}


	
	/**
	 * Flat list of every child of mData, rebuilt at the end of getDataSuccess. The item click
	 * passes it to the big-image viewer as the set to page through, and the delete paths remove
	 * entries from it.
	 */
	public List<CloudFileInfoModel> mCloudFileInfoModels;
	
	private IMomentTabContact.IMomentTabPresenter iMomentTabPresenter;
	
	private PullRefreshExpandableList listView;
	private MomentScrollBar scrollBar;
	private ImageView iv_upload;

	private OperationButton left1stOperationButton;
	private OperationButton right1stOperationButton;
	private RelativeLayout rlTitle;
	private TextView tv_title;
	private ImageView iv_place_holder;
	private TransFrameLayout transferButton;
	private TextView transferCountTV;
	private ImageView transferIv;
	private FrameLayout fl_root;
	
	private View llBottomBarContainer;
	private IFileManagerLogic mFileManagerLogic;
	/**
	 * Number of children across mData, recomputed by notifyDataAndSelectCount. A zero value lets
	 * loadData() start a fresh load and lets showNetErrorView switch to the refresh status.
	 */
	private int dataCount=0;
	
	/**
	 * The first successful load installs the adapter through changeAdapter. Later loads only
	 * notify the adapters and re-expand the groups.
	 */
	private boolean isFirstLoadData = true;
	private BroadcastReceiver shareResultReceiver;
	
	/**
	 * True until the first loadData() call, which is the only one that starts a load with the
	 * first-visible flag passed to the presenter.
	 */
	private boolean isFirstVisible = true;
	
	/**
	 * True from the start of a refresh until getDataSuccess handles the result. While set, scroll
	 * paging and long-press selection are blocked.
	 */
	private boolean isRefreshData = false;
	/**
	 * Set when a refresh reports no error but is not finished, so a next page is asked for. When
	 * that later page comes back finished, the lists are cleared instead of calling getDataFinish.
	 */
	private boolean firstNoDataToRefresh = false;
	/**
	 * Guard against overlapping requests: refresh, scroll paging and the handler's reload cases
	 * all skip while it is true. getDataSuccess, getDataFail, getDataFinish and the unfinished
	 * status case clear it.
	 */
	private boolean isLoadingData = false;
	protected CloudFileInfoModel mCloudFileInfoModel;
	private MomentHelper momentHelper;
	private AlbumMoreDialog albumMoreDialog;
	private IMomentTabContact.ISecondBarPresenter iSecondBarPresenter;
	private List<String> uploadContentList = new ArrayList<String>();
	private CommonMultiStatusLayout statusLayout;
	private MenuPageDialogManager dialogManager;
	private int selectCount = 0;
	private MomentTabUIHandler uiHandler;
	private MomentTabBroadcastHelper tabBroadcastHelper;
	private FileProgressDialog processDialog;
	private DialogInterface.OnDismissListener onDialogDismissListener;
	Dialog shareToHeAlbumDialog = null;
	private CountDownLatch countDownLatch = new CountDownLatch(1);

	/**
	 * Data received while the list is shown, held until the refresh button applies it and then set
	 * back to null so it is applied once.
	 */
	private List<AlbumNewInfo> preRefreshOriginDatas;
	private List<AlbumNewInfo> preRefreshOriginMonthDatas;

	private List<AlbumNewInfo> mMonthData;
	/**
	 * Four adapters built by initAdapter and indexed by adapterType; notifyDataChanged updates all
	 * four each time, not only the one on the list.
	 */
	private AbsExpandableListAdapter<AlbumNewInfo,CloudFileInfoModel>[] expandableListAdapters;


	private TextView tvSameTip;
	private TextView tvSameTipOut;
	
	private static final int BOTTOM_BAR_HEIGHT_DP = 56;
	private static final int EXTRAS_VIEW_HEIGHT_DP = 70;

	/**
	 * Order matters here. init creates the lists and the file-manager logic, and initView builds
	 * the views and adapters that presenter callbacks touch. initHandler registers the UI handler
	 * before initPresenter creates presenters that may dispatch to it. EventBus and the local
	 * receivers are registered before the first load starts. When the month cache entry is absent,
	 * the placeholder image replaces the list until a result arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MomentActivity.class.getName());
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_moment);
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());
		init();
		initView();
        initHandler();
		initPresenter();
		initShareResultReceiver();
		currentScreenWidthDp = ScreenUtil.getScreenWidthDp(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initBroadCastRecerver();

		if (null == CacheUtil.queryAPiFromCache(AlbumNewInfo.class, "api_moment_month_data")) {
			iv_place_holder.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// On the first call isFirstVisible is still true, so this starts a full load with that
		// flag passed to the presenter.
		loadData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * viewType is static, so it is reset here to make a new instance start in browse mode even if
	 * an earlier one was left selecting.
	 */
	private void init() {
		mData = new ArrayList<AlbumNewInfo>();
		mMonthData = new ArrayList<>();
		mCloudFileInfoModels = new ArrayList<>();
        viewType = 0;
		initDialogManager();
		mFileManagerLogic = (IFileManagerLogic) this.getLogicByInterfaceClass(IFileManagerLogic.class);
	}

	/**
	 * Each adapter starts on an empty list and gets its data through setDatas in changeAdapter or
	 * notifyDataChanged. All four share one item listener, which its field initializer has already
	 * set before onCreate runs. onConfigurationChanged calls this again to build fresh adapters
	 * after a width change.
	 */
	private void initAdapter(){
		expandableListAdapters = new AbsExpandableListAdapter[4];
		expandableListAdapters[0] = new MomentAdapter(new ArrayList<AlbumNewInfo>(), context, true);
		expandableListAdapters[1]  = new MomentStandardAdapter(new ArrayList<AlbumNewInfo>(), context, true);
		expandableListAdapters[2]  = new MomentMonthAdapter(new ArrayList<AlbumNewInfo>(), context,false);
		expandableListAdapters[3] = new MomentListAdapter(new ArrayList<AlbumNewInfo>(), context, isNewline);
		for (int i=0;i< expandableListAdapters.length;i++){
			expandableListAdapters[i].setOnExItemClickListener(onExItemClickListener);
		}
	}

    /**
     * 初始化本地广播
     */
    private void initBroadCastRecerver() {
        // For each result with an empty reason, any selected photo whose file ID equals the
        // result's source ID is deselected and set back to state 1. When nothing is left selected,
        // the screen returns to browse mode and hides the bottom bar. The list is redrawn in
        // either case.
        tabBroadcastHelper = new MomentTabBroadcastHelper(context, new MomentTabBroadcastHelper.Callback() {
            @Override
            public void onReceiveHeAlbumResult( List<IdRspInfo> idRspInfos) {
                if (idRspInfos != null) {
                    for (IdRspInfo rsp : idRspInfos) {
                        if (TextUtils.isEmpty(rsp.getReason())) {
                            List<CloudFileInfoModel> selectFiles = getSelectPhoto();
                            for (CloudFileInfoModel cloudFileInfoModel : selectFiles) {
                                if (rsp.getSrcId().equals(cloudFileInfoModel.getFileID())) {
                                    //本地取消选中
                                    cloudFileInfoModel.setSelected(false);
                                    cloudFileInfoModel.setState(1);
                                }
                            }
                        }
                    }
                    if (getSelectPhoto().size()<=0){
                        switchViewMode(0);
                        switchBottomBarMode(0);
                    }
                    //更新列表
                    notifyDataChanged();
                }
            }
        });
    }

    private void initDialogManager() {
        dialogManager = new MenuPageDialogManager(this, "个人云");
    }

    /**
     * Registering with MessageCenter lets messages sent through it reach this handler; onDestroy
     * removes the handler again.
     */
    private void initHandler() {
        uiHandler = new MomentTabUIHandler();
        MessageCenter.getInstance().addHandler(uiHandler);
    }

	/**
	 * adapterType is restored from the presenter's saved show mode. Any nonzero file-manager sort
	 * setting collapses to sortType 1. picSortType is read from preferences, replacing the
	 * shoot-time default set at declaration.
	 */
	private void initPresenter() {
		iMomentTabPresenter = new MomentTabPresenterImpl(this);
		adapterType = iMomentTabPresenter.getMomentShowMode();
		if (ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0) == 0) {
			sortType = 0;
		} else {
			sortType = 1;
		}
        picSortType = Preferences.getInstance(this).getPicSortType();
		iSecondBarPresenter = new MomentBottomBarPresenter(this);
	}
	
	/**
	 * Each matching broadcast first clears the bottom bar's loading status. A group-path success
	 * with a nonempty selection uploads the selected files to the chosen group catalog and leaves
	 * selection mode; an empty path shows a toast and stops. Cancel actions only leave selection
	 * mode, and update actions also refresh. Action 1002 forwards the intent to the move listener
	 * with codes 2 and 2. action_close_loading has no branch, so it only clears the loading
	 * status.
	 */
	private void initShareResultReceiver() {
		shareResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					iSecondBarPresenter.setLoadingStatus(false);
					if ("action_selected_group_path_succeed".equals(intent.getAction())) {
						if (models != null && models.size()>0) {
							String paths = intent.getStringExtra("key_selected_group_catalog_path");
							String groupId = intent.getStringExtra("key_selected_group_id");
							if (TextUtils.isEmpty(paths)) {
								ToastUtil.showDefaultToast(context, "\u5171\u4eab\u7fa4\u76ee\u5f55\u4e0d\u80fd\u4e3a\u7a7a");
								return;
							}
							uploadConsToGroCatalogReq(paths, groupId);
							switchViewMode(0);
						}
					}else if(ACTION_COLLECT_CACEL_RESET_STATE.equals(intent.getAction())||"action_cacel_reset_state".equals(intent.getAction())){
						switchViewMode(0);
					}else if(ACTION_COLLECT_UPDATE_DATA.equals(intent.getAction())|| "action_personal_cloud_refresh".equals(intent.getAction())){
						switchViewMode(0);
						onRefresh();
					} else if (String.valueOf(1002).equals(intent.getAction()) && bottomBarFileMoveListener != null) {
						bottomBarFileMoveListener.onSetFileMovePath(2, 2, intent);
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_cacel_reset_state");
		intentFilter.addAction(ACTION_COLLECT_CACEL_RESET_STATE);
		intentFilter.addAction(ACTION_COLLECT_UPDATE_DATA);
		intentFilter.addAction("action_personal_cloud_refresh");
		intentFilter.addAction("action_selected_group_path_succeed");
		intentFilter.addAction("action_close_loading");
		intentFilter.addAction(String.valueOf(1002));
		// Registered on the local broadcast manager, so only broadcasts sent inside the app reach
		// it; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(context).registerReceiver(shareResultReceiver, intentFilter);
	}

	/**
	 * Counts above 99 are capped: 150 tasks shows 99+, 7 shows 7, and 0 hides the badge rather
	 * than showing a zero.
	 */
	private void initTransferRedDot() {
		int size = 0;
		if (TransferTaskManager.getInstance(this).getTaskList() != null) {
			size = TransferTaskManager.getInstance(this).getTaskList().size();
		}
		String count = "" + size;
		if (size > 99) {
			count = "99+";
		}
		if (size == 0) {
			hideTransferRedDot();
		} else {
			setTransferCount(count);
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NO_HISTORY keeps the group chooser out of the back stack once the user leaves
	 * it.
	 */
	private void toSelectshareGroup(int count) {
		Intent intent = new Intent(context, GroupShareEntranceActivity.class);
		intent.putExtra("share_count", count);
		intent.putExtra("type_jump", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(intent);
	}
	
	/**
	 * Collects the file IDs of the buffered selection, skipping null entries, and hands the models
	 * and IDs to the bar presenter. models holds whatever the last getSelectItem call put there,
	 * so it reflects the selection at that time.
	 */
	private void uploadConsToGroCatalogReq(String paths, String groupId) {
	    //上传
        uploadContentList.clear();
        if (models == null || models.size() <= 0){
            return;
        }
        for (int i = 0; i<models.size();i++){
            if (models.get(i)!=null){
                uploadContentList.add(models.get(i).getFileID());
            }
        }
        iSecondBarPresenter.shareGroup(models,groupId,paths, new ArrayList<String>(),uploadContentList);

	}

	/**
	 * obtainMessage returns a non-null message from the pool, so the incoming message is always
	 * replaced by a fresh Message with the same what and obj before it is sent. The handler was
	 * created on the main thread in onCreate, so handleMessage runs on that thread.
	 */
	@Override
	public void dispatchToUI(@NonNull Message message) {
        if (uiHandler.obtainMessage(message.what, message.obj) != null) {
            Message m = new Message();
            m.what = message.what;
            m.obj = message.obj;
            message = m;
        }
        uiHandler.sendMessage(message);
	}

	/**
	 * Runs on the main looper because it is created in onCreate. Many cases return early when
	 * isShow is false. The batch-operation cases also do nothing while a same-picture screen is at
	 * the top of the activity stack.
	 */
	private class MomentTabUIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String topActivityClassName = ActivityStack.get().getComponentName().getClassName();
            switch (msg.what) {
                case 1384:
                    onRefresh();
                    break;
                // These codes reload from the start only when no load is already running;
                // otherwise the message is dropped rather than queued.
                case 1191182343:
                case 536871043:
                case 1157627913:
                    // 未在加载时重新拉取数据
                    if (isLoadingData) {
                        return;
                    }
                    loadData(false, true);
                    break;
                // Status-only result carried in a Bundle. A refresh with a network error fails the
                // pull and shows the error view. A refresh without error that is unfinished marks
                // firstNoDataToRefresh and asks for the next page. A finished refresh clears every
                // list. The buttons disabled by onRefresh are re-enabled two seconds later
                // whatever the outcome.
                case 1157627908:
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);
                    Bundle bundle = (Bundle) msg.obj;
                    boolean isPull2Refresh = bundle.getBoolean("isPull2Refresh");
                    boolean isRefresh = bundle.getBoolean("isRefresh");
                    boolean isNetError = bundle.getBoolean("isNetError");
                    boolean isFinish = bundle.getBoolean("isFinish");
                    iv_place_holder.setVisibility(View.GONE);
                    if (isRefresh) {
                        if (isNetError) {
                            if (isPull2Refresh) {
                                listView.onRefreshFail();
                            }
                            showNetErrorView();
                        } else {
                            if (!isFinish) {
                                firstNoDataToRefresh = true;
                                iMomentTabPresenter.loadMoreData();
                                return;
                            }
                            if (isPull2Refresh) {
                                listView.onRefreshComplete();
                            }
                            clearData();
                            notifyDataChanged();
                        }
                    } else {
                        // A finished non-refresh result clears the lists after an empty refresh,
                        // or else ends paging with getDataFinish. An unfinished result only resets
                        // the loading flag and footer.
                        if (isFinish) {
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
                    }
                    break;
                // Data result: obj is a MomentHelper kept for the scroll bar, arg1 equal to 1
                // marks a refresh and arg2 equal to 1 marks the last page. A null helper leaves
                // the data untouched.
                case 1157627909:
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);
                    hideRefreshBtn();

                    momentHelper = (MomentHelper) msg.obj;
                    if (null != momentHelper) {
                        if (firstNoDataToRefresh) {
                            firstNoDataToRefresh = false;
                        }
                        LogUtil.e("TestAlbum", "LOAD_ALBUM_PARESDATA"+momentHelper.originDatas.size());
                        getDataSuccess(momentHelper.originDatas, momentHelper.originMonthDatas,msg.arg1 ==1,msg.arg2 ==1);
                    }
                    break;
                case 1157627912:
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    }, 2000);
                    getDataFail();
                    break;
                // New data held back instead of shown: paging is switched off, the helper's lists
                // are saved for the refresh button, and the button slides in.
                case 1157627914:
                    listView.setIsLoadable(false);
                    listView.setCountVisible(true);
                    MomentHelper helper = (MomentHelper) msg.obj;
                    preRefreshOriginDatas = helper.originDatas;
                    preRefreshOriginMonthDatas = helper.originMonthDatas;
                    showRefreshBtn();
                    break;
                case 536871032:
                case 536871054:
                    switchViewMode(0);
                    break;
                // Removes every buffered selected model from the grouped and flat lists, then
                // leaves selection mode, which redraws the list.
                case 536870933:
                case 536871034:
                    //遍历选中项删除本地数据
                    for (int i = 0; i< models.size(); i++) {
                        deleteCloudFileInfoModel(models.get(i));
                    }
                    switchViewMode(0);
                    break;
                case 318767201:
                    ToastUtil.showDefaultToast(MomentActivity.this, R.string.task_is_breaking, Toast.LENGTH_SHORT);
                    CopyAsyncLoadingDialogUtil.dismiss();
                    break;
                // A cloud delete from the big-image view: the presenter is told, the model is
                // removed from the local lists and the list redrawn. A null or non-model obj is
                // ignored.
                case 536870936:
                    LogUtil.i(TAG, "浏览大图云端删除成功");
                    Object obj = msg.obj;
                    if (null == obj) {
                        return;
                    }
                    if (obj instanceof CloudFileInfoModel) {
                        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) msg.obj;
                        iMomentTabPresenter.deleteCloud(cloudFileInfoModel);
                        deleteCloudFileInfoModel(cloudFileInfoModel);
                        notifyDataChanged();
                    }
                    break;
                case 318767204:
                    if (!MomentActivity.this.isShow){
                        return;
                    }
                    BatchOprUtils.handleBatchFailureCode(MomentActivity.this,msg.obj,false);
                    CopyAsyncLoadingDialogUtil.dismiss();
                    break;
                // Shows the batch loading dialog with the text in obj, unless a same-picture
                // screen is on top or this screen is hidden.
                case 318767199:

                    if (!topActivityClassName.equals(MCloudSamePictureActivity.class.getName())&&!topActivityClassName.equals(SamePictureCloudPreviewActivity.class.getName())){
                        if (!MomentActivity.this.isShow){
                            return;
                        }
                        CopyAsyncLoadingDialogUtil.show(MomentActivity.this, (String) msg.obj);
                    }
                    break;
                case 318767202:
                    CopyAsyncLoadingDialogUtil.dismiss();
                    break;
                // Progress update for a batch task. When the task status is 2, the last progress
                // is shown, the dialog closes after 500 ms and the result code is handled. Any
                // other status only updates the progress.
                case 318767203:
                    if (!topActivityClassName.equals(MCloudSamePictureActivity.class.getName())&&!topActivityClassName.equals(SamePictureCloudPreviewActivity.class.getName())) {
                        if (!MomentActivity.this.isShow){
                            return;
                        }
                        //修改进度
                        QueryBatchOprTaskDetail detail = (QueryBatchOprTaskDetail) msg.obj;
                        BatchOprTask batchOprTask = detail.output.queryBatchOprTaskDetailRes.batchOprTask;
                        if (batchOprTask != null && batchOprTask.getProgress() != null) {
                            if (batchOprTask.getTaskStatus() == 2) {
                                CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                    }
                                },500);
                                BatchOprUtils.handleBatchSuccessCode(MomentActivity.this, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                            } else {
                                CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                            }
                        }
                    }
                    break;
                // Failure creating a batch task: with a network the code in obj is handled,
                // offline a toast is shown instead. The dialog closes in both cases.
                case 318767200:
                    if (!topActivityClassName.equals(MCloudSamePictureActivity.class.getName())&&!topActivityClassName.equals(SamePictureCloudPreviewActivity.class.getName())) {
                        if (!MomentActivity.this.isShow){
                            return;
                        }
                        if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(MomentActivity.this, (Integer) msg.obj);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                        CopyAsyncLoadingDialogUtil.dismiss();
                    }
                    break;
                // Renames the first buffered selected model to the string in obj and redraws. It
                // relies on a single selection sitting at index 0 of models.
                case 318767186:
                    Object objName = msg.obj;
                    if (null == objName)
                        return;
                    if (objName instanceof String) {
                        String dataName = (String) objName;
                        if (null != models && models.size() > 0 && models.get(0) != null) {
                            models.get(0).setName(dataName);
                            notifyDataChanged();
                        }
                    }
                    break;
                // Share finished: the progress dialog runs to completion, and only then is a toast
                // shown, partial or full success, if this activity is on top. Selection mode ends
                // after that.
                case 536871040:
                    if (!MomentActivity.this.isShow){
                        return;
                    }
                    String shareError = (String)msg.obj;

                    iSecondBarPresenter.startProcess(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            if (MomentActivity.this.context instanceof Activity) {
                                Activity activity1 = (Activity) MomentActivity.this.context;
                                if (ActivityUtil.isActivityTop(activity1.getClass(), activity1)) {
                                    if ("cloud_share_group_part_success".equals(shareError)){
                                        ToastUtil.showDefaultToast(activity1, R.string.share_to_group_folder_only_some_succeed);
                                    }else {
                                        ToastUtil.showDefaultToast(activity1, R.string.group_share_success);
                                    }
                                }
                            }
                            switchViewMode(0);
                        }
                    });
                    break;
                // Group count reply: with a selection, zero or fewer groups shows the join-a-group
                // toast. Otherwise the group chooser opens with the number of files the bar
                // presenter has selected.
                case 536871037:
                    if (!MomentActivity.this.isShow){
                        return;
                    }
                    iSecondBarPresenter.setLoadingStatus(false);
                    List<CloudFileInfoModel> datalist = getSelectItem();
                    if(null != datalist && datalist.size() > 0) {
                        if ((Integer) msg.obj <= 0) {
                            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.join_on_group));
                        } else {
                            int count = iSecondBarPresenter.geSelectCloudFiles() != null ? iSecondBarPresenter.geSelectCloudFiles().size() : 0;
                            toSelectshareGroup(count);
                        }
                    }
                    break;
                case 536871038:
                case 536871039:
                    if (!MomentActivity.this.isShow){
                        return;
                    }
                    iSecondBarPresenter.setLoadingStatus(false);
                    ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.join_on_group));
                    break;
                // Share errors close the share progress dialog. The error is reported only while
                // something is still selected.
                case 536871041:
                case 536871042:
                    if (!MomentActivity.this.isShow){
                        return;
                    }
                    iSecondBarPresenter.dismissShareProcessDialog();
                    if (getSelectItem()!=null&&getSelectItem().size()>0){
                        ErrorCodeUtil.handlerShareGroupError(msg,context);
                    }
                    break;
                default:
                    LogUtil.d(sTAG, "handleMessage default");
                    break;
            }
        }
    }
	
	/**
	 * Ignored while any load runs. The upload and sort buttons stay disabled until the handler
	 * re-enables them two seconds after a result. isRefreshData blocks scroll paging until
	 * getDataSuccess clears it.
	 */
	@Override
	public void onRefresh() {
		LogUtil.i("onRefresh", "!isLoadingData" + !isLoadingData);
		if (isLoadingData) {
			return;
		}
		setViewEnable(false);
		hideRefreshBtn();
		listView.setCountVisible(false);
		isRefreshData = true;
		listView.onRefreshing();
		loadData(true,true);
	}

	/**
	 * Only the first call takes the isFirstVisible branch and clears the flag afterwards. Later
	 * calls start a non-manual load only when dataCount is 0, so returning to a filled list does
	 * not reload it.
	 */
	private void loadData() {
		if (dataCount == 0 && !isFirstVisible) {
			iMomentTabPresenter.start(false, false, adapterType == 3 ? sortType : picSortType);
		}
		if (isFirstVisible) {
			loadData(false, true);
			isFirstVisible = false;
		}
	}
	
	/**
	 * The loading status appears only when no groups are held. With isContainChild, load-more is
	 * enabled only while the network is up, and the presenter restarts from the first page using
	 * sortType for list mode 3 or picSortType otherwise. Without it, only the next page is
	 * requested.
	 */
	@Override
	public void loadData(boolean isManul,boolean isContainChild) {
		if (null == iMomentTabPresenter) {
			return;
		}
		if (null == mData || mData.size() == 0){
			showLoadingView();
		}
		if (isContainChild) {
			if (!NetworkUtil.checkNetwork(context)) {
				listView.setIsLoadable(false);
			}else {
				listView.setIsLoadable(true);
			}
			iMomentTabPresenter.start(isFirstVisible,isManul,adapterType==3?sortType:picSortType);
		}else{
			iMomentTabPresenter.loadMoreData();
		}

	}

    /**
     * Adapters are rebuilt only when the width in dp differs from the value captured at create and
     * some data is held, for example 360 to 640 after a rotation. The current adapterType is then
     * reapplied.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp + ",current screenWidthDp" + currentScreenWidthDp);
        if (currentScreenWidthDp != newConfig.screenWidthDp) {
            if (mData != null && mData.size() >= 1) {
                initAdapter();
                changeAdapter(adapterType);
            }
        }
    }

    /**
     * Out-of-range types are ignored. The mode is saved through the presenter, and the chosen
     * adapter gets mMonthData for type 2 or mData otherwise. Groups are expanded only after
     * setAdapter, because a new adapter starts with every group collapsed.
     */
    private void changeAdapter(int adapterType) {
        if (adapterType < 0 || adapterType > 3) {
            return;
        }
        this.adapterType = adapterType;
        iMomentTabPresenter.putMomentShowMode(this.adapterType);
        //统一处理item的divider
        if (adapterType == 2) {
            listView.setDividerHeight(Util.dip2px(context,2.0F));
            listView.setDivider(ContextCompat.getDrawable(context,R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(context,R.drawable.moment_list_view_divider));
            expandableListAdapters[adapterType].setDatas(mMonthData);
        } else{
            listView.setDividerHeight(Util.dip2px(context,2.0F));
            listView.setDivider(ContextCompat.getDrawable(context,R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(context,R.drawable.moment_list_view_divider));
            expandableListAdapters[adapterType].setDatas(mData);
        }
        listView.setAdapter(expandableListAdapters[adapterType]);
        notifyDataChanged();
        if (adapterType == 2){
            for (int index = 0; index < mMonthData.size(); index++) {
                listView.expandGroup(index);
            }
        } else {
            for (int index = 0; index < mData.size(); index++) {
                listView.expandGroup(index);
            }
        }
        updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
        RelativeLayout.LayoutParams layoutParamsUpload = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
        layoutParamsUpload.leftMargin = DensityUtil.dip2px(this,16.0F);
        iv_upload.setLayoutParams(layoutParamsUpload);
        layoutParamsUpload.rightMargin = DensityUtil.dip2px(this,16.0F);
    }

    private void hideSelectButton(int dp) {
        RelativeLayout.LayoutParams layoutParamsUpload = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
        layoutParamsUpload.leftMargin = DensityUtil.dip2px(this,dp);
        iv_upload.setLayoutParams(layoutParamsUpload);
        layoutParamsUpload.rightMargin = 0;
    }

    /**
     * Empties the three lists in place. The adapters keep their references, so they show nothing
     * after the next notifyDataChanged.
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

    private void deleteCloudFileInfo(List<CloudFileInfoModel> list, CloudFileInfoModel cloudFileInfoModel) {
        if (list == null || cloudFileInfoModel == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFileID() != null && list.get(i).getFileID().equals(cloudFileInfoModel.getFileID())) {
                list.remove(cloudFileInfoModel);
            }
        }
    }


    /**
     * Ends paging. The footer shows failure only when offline and a normal finish otherwise, then
     * the count or empty view is updated.
     */
    private void getDataFail() {
        iv_place_holder.setVisibility(View.GONE);
        isLoadingData = false;
        if (!NetworkUtil.checkNetwork(context)) {
            listView.onLoadingFail();
        }else {
            listView.onLoadingFinish();
        }
        setPhotoCount();
    }

    /**
     * No more pages: the footer shows no-more, the count is shown and load-more is switched off.
     * statusLayoutEmpty ends false even if setPhotoCount just showed the empty view, so
     * dismissMultiView will not re-enable refresh and load.
     */
    private void getDataFinish() {
        iv_place_holder.setVisibility(View.GONE);
        isLoadingData = false;
        setPhotoCount();
        listView.onLoadingNoMore();
        listView.setCountVisible(true);
        listView.setIsLoadable(false);
        statusLayoutEmpty = false;
    }

    /**
     * Writes the month cache key that onCreate checks, then ends the refresh indicator (as failed
     * when offline) and the paging footer. Both lists are replaced in place. The first success
     * installs the adapter; later ones notify and re-expand. The flat list is then rebuilt from
     * mData.
     */
    private  synchronized void  getDataSuccess(List<AlbumNewInfo> srcData, List<AlbumNewInfo> monthData, boolean isRefresh, boolean isFinish){

        CacheUtil.writeApiToCache(new ArrayList<AlbumNewInfo>(), "api_moment_month_data",true);
        listView.setVisibility(View.VISIBLE);
        iv_place_holder.setVisibility(View.GONE);

		dismissMultiView();
		if (isRefreshData) {
            listView.setPull2Refresh(true);
            if (!NetworkUtil.checkNetwork(context)) {
                listView.onRefreshFail();
            }else {
                listView.onRefreshComplete();
            }
			
			isRefreshData = false;
		}
		
		if (isLoadingData) {
			if (isFinish) {
				listView.onLoadingNoMore();
				listView.setIsLoadable(false);
			}else {
				listView.onLoadingFinish();
			}
			isLoadingData = false;
		}

        mData.clear();
		mData.addAll(srcData);

		mMonthData.clear();
		mMonthData.addAll(monthData);

		// In selection mode, isGroupSelect recomputes each day group's state from its children, so
		// group checkboxes match the newly loaded data. Month mode 2 never enters selection, so
		// only mData is checked.
		if (isFirstLoadData) {
			iMomentTabPresenter.dealMode(getViewType());
			if (viewType>0&&viewType!= 3&& null != mData){
				for (int index = 0;index<mData.size();index++){
					isGroupSelect(index);
				}
			}
			changeAdapter(adapterType);
			isFirstLoadData = false;
		}else {
			iMomentTabPresenter.dealMode(getViewType());
			if (viewType>0&&viewType!= 3&& null != mData){
				for (int index = 0;index<mData.size();index++){
					isGroupSelect(index);
				}
			}
			notifyDataChanged();
			if (adapterType != 2) {
				for (int index = 0; index < mData.size(); index++) {
					listView.expandGroup(index);
				}
			}else {
				for (int index = 0; index < mMonthData.size(); index++) {
					listView.expandGroup(index);
				}
			}

		}
        //创建云端数据模型
        if (mCloudFileInfoModels == null){
            mCloudFileInfoModels = new ArrayList<>();
        }else {
            mCloudFileInfoModels.clear();
        }
        // The flat list follows mData's order, group by group, so the big-image viewer pages
        // through photos in the order shown.
        for (int i=0;i<mData.size();i++){
            if (mData.get(i)!=null&&mData.get(i).getAlbumList()!=null){
                mCloudFileInfoModels.addAll(mData.get(i).getAlbumList());
            }
        }

        iSecondBarPresenter.setCloudFileInfoModel();

			// The count footer shows only with the last page; partial loads hide it because
			// dataCount would be incomplete.
			if (isFinish) {
				listView.setCountVisible(true);
                setPhotoCount();
            } else {
                listView.setCountVisible(false);
			}
		Log.i("GetDataSuccess", "dataNum:" + mData.size());

	}

	/**
	 * With both lists empty it shows the empty view and a count of 0. Otherwise the empty-screen
	 * upload image is hidden and dataCount is shown, which is current only after
	 * notifyDataAndSelectCount.
	 */
	private void setPhotoCount() {
		if ((mData == null || mData.size() == 0) && (mMonthData == null || mMonthData.size() == 0)) {
			showEmptyView();
			listView.setCount(0);
			return;
		}
		iv_upload_album.setVisibility(View.GONE);
		listView.setCount(dataCount);
	}

	private void setViewEnable(boolean enable) {
		if (enable) {
			iv_upload.setEnabled(true);
			right1stOperationButton.setEnabled(true);
		} else {
			iv_upload.setEnabled(false);
			right1stOperationButton.setEnabled(false);
		}
	}
	
	/**
	 * momentHelper.beans is indexed by adapterType, so the scroll bar follows the layout of the
	 * adapter currently on the list.
	 */
	@Override
	public void newScroll(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {
		if (null!=momentHelper) {
			momentHelper.newScroll(listView,scrollBar,momentHelper.beans.get(adapterType),firstVisibleItem,adapterType);
		}
	}
	
	/**
	 * Any scroll-state change starts a next-page request unless a load or refresh is running.
	 * isLoadingData is set before the call, so further events do not queue more requests.
	 */
	@Override
	public void newScrollChanged(AbsListView view, int scrollState) {
		LogUtil.i("newScrollChanged", "!isRefreshData" + !isRefreshData);
		if (!isLoadingData && !isRefreshData) {
			isLoadingData = true;
			iMomentTabPresenter.loadMoreData();
		}
	}

	/**
	 * Forwards to the one-argument overload, which only updates the scroll bar. Paging is started
	 * by the two-argument callback.
	 */
	@Override
	public void onNewScrollStateChanged(AbsListView view, int scrollState) {
		newScrollChanged(scrollState);
	}

	/**
	 * 滚动状态变化时通知滚动条
	 */
	public void newScrollChanged(int scrollState) {
		if (momentHelper != null) {
			momentHelper.newScrollChanged(listView, scrollBar, momentHelper.beans.get(adapterType), scrollState);
		}
	}

	/**
	 * Creates or resets the helper over the current lists and lets the bar expand except in list
	 * mode 3. The drag listener is re-registered for the current mode. The bar shows only with
	 * data and when it reports it can be dragged; an empty mData hides it.
	 */
	@Override
	public void notifyScrollBarChanged() {
		if (momentHelper == null) {
			momentHelper = MomentHelper.create(context, mData, mMonthData);
		} else {
			momentHelper.reset(context, mData, mMonthData);
		}
		scrollBar.setCanExpand(adapterType != 3);
		setOnMomentScrollListener(adapterType);
		if (mData != null && mData.size() > 0) {
			if (scrollBar.canDrag()) {
				ViewHelper.setVisibility(scrollBar, View.VISIBLE);
			}
		} else {
			ViewHelper.setVisibility(scrollBar, View.GONE);
		}
	}

	/**
	 * Registers a drag listener built from the helper's bean for the given mode; nothing happens
	 * until a helper exists.
	 */
	private void setOnMomentScrollListener(int mode) {
		if (null!=momentHelper){
			momentHelper.setOnScrollListener(listView, scrollBar, momentHelper.beans.get(mode),new MomentScrollBar.OnScrollListener() {
				@Override
				public void onScroll(float pos, int index) {
                    LogUtil.d("dsiner", "MomentScrollBar onScroll: " + pos);
                    // Only a drag to the very bottom, position 0.998 or more, acts. A position of
                    // 0.95 returns here.
                    if (pos < 0.998f) {
                        return;
                    }
                    int groupCount = -1;
                    // Types 2 and 3 count groups in mMonthData, types 0 and 1 in mData; with no
                    // groups the list is not moved.
                    if (adapterType >= 2){//月份和时间轴模式
                        if (null != mMonthData) {
                            groupCount = mMonthData.size();
                        }
                    }else {
                        if (null != mData) {
                            groupCount = mData.size();
                        }
                    }

                    if (groupCount>0) {

                        listView.setSelection(listView.getCount() - 1);
                    }

                    // A next page is asked for only when the list is not at its first row and no
                    // load or refresh is running.
                    boolean isContainChild = listView.getFirstVisiblePosition()!=0;
                    if (!isRefreshData && !isLoadingData && isContainChild) {
                        isLoadingData = true;
                        iMomentTabPresenter.loadMoreData();
                    }
                }
            });
            }
	}
	
	/**
	 * Offers three modes mapped to adapter types 0, 1 and 2; choosing the current mode does
	 * nothing. A change is recorded, saved through the presenter and applied with changeAdapter.
	 * The popup is a third of the display width.
	 */
	public void showMenuPopupWindow() {
		int[] modeIdStringArray = { R.string.big_images_mode, R.string.standard_images_mode, R.string.smart_images_mode};
		final List<MenuPopWindowBean> menuItems = new ArrayList<MenuPopWindowBean>();
		for (int i = 0; i < modeIdStringArray.length; i++) {
			MenuPopWindowBean menuPopWindowBean = new MenuPopWindowBean();
			menuPopWindowBean.setId(modeIdStringArray[i]);
			menuPopWindowBean.setLabel(context.getString(modeIdStringArray[i]));
			menuItems.add(menuPopWindowBean);
		}
		final AblumMenuPopwindow menuPopwindow = new AblumMenuPopwindow(this, R.style.popwin_anim_down_style, menuItems, true);
		menuPopwindow.setIndicatorPosition(2);
		getResources().getDimensionPixelSize(R.dimen.common_title_btn_left_padding);
		menuPopwindow.setWindowWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		menuPopwindow.getmAdapter().setSelected(this.adapterType, true);
		int indicatorMarginRight = getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;
		menuPopwindow.showPopupWindow(right1stOperationButton, 16, 0, 85);
		menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
				MenuPopWindowBean item = menuItems.get(arg2);
				if (item != null && item.getLabel() != null && !TextUtils.isEmpty(item.getLabel())) {
					int id = item.getId();
					switch (id) {
					case R.string.big_images_mode:
						if (0 != adapterType){
							adapterType = 0;
							recordPackage();
							iMomentTabPresenter.putMomentShowMode(adapterType);
                            changeAdapter(0);
                        }
						break;
					case R.string.standard_images_mode:
						if (1!=adapterType) {
							adapterType = 1;
							recordPackage();
							iMomentTabPresenter.putMomentShowMode(adapterType);
                            changeAdapter(1);
						}
						break;
					case R.string.smart_images_mode:
						if (2!=adapterType) {
                            adapterType = 2;
                            recordPackage();
                            iMomentTabPresenter.putMomentShowMode(adapterType);
							changeAdapter(2);
						}
						break;
					default:
						LogUtil.i(TAG, "menu no select....");
						break;
					}
					menuPopwindow.dismiss();
					String pointOf = "";
					if (!TextUtils.isEmpty(pointOf)) {
						RecordPackageUtils.getInstance().get(pointOf)
								.finishSimple(MomentActivity.this, true);
					}
				}
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);
			}
		});
	}

	/**
	 * 显示提示刷新布局
	 */
	private void showRefreshBtn() {
		// Slides the button down 16dp over 500 ms only when it is not already visible, so repeated
		// held-data messages do not restart the animation.
		if (refreshBtn.getVisibility() !=View.VISIBLE){
			refreshBtn.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(refreshBtn,"TranslationY",0,DensityUtil.dip2px(context, 16.0F));
            animator.setDuration(500);
            animator.start();
		}
	}

	/**
	 * 隐藏提示刷新布局
	 */
	private void hideRefreshBtn() {
		refreshBtn.setVisibility(View.GONE);
	}

	/**
	 * Builds every view reference and the adapters. It must run before initPresenter and the first
	 * load, because handler and presenter callbacks use listView, iv_upload and statusLayout
	 * without null checks.
	 */
	private void initView() {
        fl_root = (FrameLayout) findViewById(R.id.fl_root);

        iv_place_holder =  (ImageView) findViewById(R.id.iv_place_holder);
        left1stOperationButton = (OperationButton) findViewById(R.id.album_page_title_bar_left_1st_operation_button);
        left1stOperationButton.setIsChangeTextColor(true);
        left1stOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onLeft1stOperationButtonClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onLLSearchClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        right1stOperationButton = (OperationButton) findViewById(R.id.album_page_title_bar_right_1st_operation_button);
        left1stOperationButton.setIsChangeTextColor(true);
		right1stOperationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				onRight1stOperationButtonClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		left1stOperationButton.setIsChangeTextColor(true);
		tv_title = (TextView) findViewById(R.id.tv_title);

        iv_upload = (ImageView) findViewById(R.id.iv_upload);
		iv_upload.setOnClickListener(this);

        select_tv = (TextView) findViewById(R.id.select_tv);
        select_tv.setOnClickListener(this);

        iv_upload_album = (ImageView) findViewById(R.id.iv_upload_album);
        iv_upload_album.setOnClickListener(this);

        transferButton = (TransFrameLayout) findViewById(R.id.transfer_list_layout);
		transferCountTV = (TextView)findViewById(R.id.transfer_list_working);
		transferIv = (ImageView)findViewById(R.id.transfer_list);
		// Opens the transfer list; onTransferButtonClick drops fast repeated taps.
		transferButton.setOnClickListener(v -> {
            onTransferButtonClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
		scrollBar = (MomentScrollBar) findViewById(R.id.msb_bar);
		listView = (PullRefreshExpandableList) findViewById(R.id.list_view);
		// The activity listens for refresh, scroll, scroll state and pinch scaling on the list;
		// group clicks are handled in onGroupClick.
		listView.setonRefreshListener(this);
		listView.setNewSrollerLister(this);
		listView.setOnScrollStateChangedListener(this);
		listView.setOnExpandableListScaleListener(this);
		listView.setSelector(new ColorDrawable(0));
		listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(this);
		refreshBtn = (TextView) findViewById(R.id.tv_refresh_btn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				// Scrolls to the top and shows the refreshing state at once. The held data is
				// applied 500 ms later as a non-refresh, unfinished result and then cleared so it
				// runs once; that getDataSuccess call also clears isRefreshData. Selection mode is
				// left either way.
				listView.setSelection(0);
				listView.setCountVisible(false);
				isRefreshData = true;
				listView.setIsLoadable(true);
				listView.onRefreshing();
				hideRefreshBtn();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (null != preRefreshOriginDatas && null!= preRefreshOriginMonthDatas) {
							getDataSuccess(preRefreshOriginDatas, preRefreshOriginMonthDatas, false,false);
							preRefreshOriginDatas = null;
							preRefreshOriginMonthDatas = null;
						}
						switchViewMode(0);
						onUpdateLeft1stOperationButtonContent(null);
					}
				}, 500);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		statusLayout = (CommonMultiStatusLayout) findViewById(R.id.common_multi_status_layout);
		statusLayout.setEmptyImageResource(R.drawable.empty_gallery_img);
		statusLayout.setEmptyTextVisible(View.GONE);
		statusLayout.setEmptySecondText(null);
		statusLayout.setEmptyTv1Text("没有图片哦，快去上传吧");
		// The retry button on the error status restarts a full load from the first page.
		statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				loadData(false,true);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
        llBottomBarContainer = findViewById(R.id.bottom_bar);
		rlTitle = (RelativeLayout) findViewById(R.id.album_title_ll);
		initAdapter();
		// Drag-select reports flat item ranges, which selectChange maps back onto groups and
		// children.
		listView.getDragSelectTouchListener().setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                selectChange(start, end, isSelected);
            }
        });

		// 相似照片分组
        View.OnClickListener tvListener = v -> {
            MCloudSamePictureActivity.start(context, "");
            RecordPackageUtils.getInstance().get("Android.Personal.Similarity.Picture.Btn")
                    .finishSimple(context, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        // The similar-photo tip is a list header. A second copy outside the list is shown instead
        // when the list is empty or hidden by the empty view, and both open the same-picture
        // screen.
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_same_picture_tip, listView, false);
        listView.addHeaderView(view);
        tvSameTip = (TextView) view.findViewById(R.id.tv_same_tip);
        tvSameTip.setOnClickListener(tvListener);

        tvSameTipOut = (TextView) findViewById(R.id.tv_same_tip);
        tvSameTipOut.setOnClickListener(tvListener);
	}

    /**
     * 选中框变动
     */
    @ModeSelect
    public void selectChange(int start,int end,boolean isSelect){
        // Acts only in selection modes. index walks children in display order; for adapters other
        // than 0, each group's last row is padded to four cells. A group of 6 children therefore
        // takes positions 0 to 7 and the next group starts at 8. Children whose position falls in
        // the start to end range get state 2 or 1. Once index passes end, later groups keep their
        // children but still have their group state recomputed.
        if (viewType != 1 && viewType != 2){
            return;
        }
        listView.setNestedScrollingEnabled(false);
        int index = 0;
        for (int i=0;i<mData.size();i++){
            AlbumNewInfo info = mData.get(i);
            for (int j=0;j<info.getAlbumList().size();j++){
                if (index >= start && index <= end){
                    setChildSelectMode(info.getAlbumList().get(j),isSelect?2:1);
                }
                if (adapterType!=0 && j == info.getAlbumList().size() - 1) {
                    index += (4 - (info.getAlbumList().size() % 4)) % 4;
                }
                index += 1;
                if (index>end)
                    break;
            }
            isGroupSelect(i);
        }
        notifyDataChanged();
        switchBottomBarMode(viewType);
	}

    /**
     * Switches to the empty status and turns off pull-to-refresh and load-more, which
     * dismissMultiView restores through statusLayoutEmpty. Title-bar actions, the transfer button
     * and the bottom bar are hidden, and the outside tip replaces the in-list one.
     */
    @Override
    public void showEmptyView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
		listView.setIsLoadable(false);
		listView.setIsRefreshable(false);
		statusLayoutEmpty = true;
		right1stOperationButton.setVisibility(View.GONE);
		iv_upload.setVisibility(View.GONE);
		transferButton.setVisibility(View.GONE);
		iv_upload_album.setVisibility(View.VISIBLE);
		llBottomBarContainer.setVisibility(View.GONE);
		rlTitle.setVisibility(View.GONE);
		tvSameTip.setVisibility(View.GONE);
		tvSameTipOut.setVisibility(View.VISIBLE);
		onUpdateTitle("时间轴");
	}

	@Override
	public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    @Override
    public void showNetErrorView() {
        // The refresh status is shown only when nothing is held; with data the list stays visible
        // and only both tips are hidden.
        if (dataCount == 0) {
            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
		tvSameTip.setVisibility(View.GONE);
		tvSameTipOut.setVisibility(View.GONE);
    }

    /**
     * Clears the status overlay, shows the in-list tip, and re-enables refresh and load only if
     * the empty view had turned them off.
     */
    @Override
    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
		tvSameTip.setVisibility(View.VISIBLE);
		tvSameTipOut.setVisibility(View.GONE);
		if (statusLayoutEmpty) {
			listView.setIsRefreshable(true);
			listView.setIsLoadable(true);
		}
    }

    /**
     * The transfer button is hidden only in the two selection modes; any other value counts as
     * visible.
     */
    public boolean getTransferButtonIsVisible() {
        switch (viewType) {
            case 0:
                return true;
            case 1:
            case 2:
                return false;
            default:
                LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
                break;
        }
        return true;
    }
	
	@Override
	public void switchViewMode(@ModeSelect int viewType) {
		// Month mode 2 never enters selection, so requests for 1 or 2 return without any change.
		if (adapterType == 2&&(viewType == 1||viewType == 2)){
			return;
		}


        // For 0, every group and child state is cleared and drag-select turned off. For 1, every
        // child becomes selectable. For 2, each child is marked selected through the presenter.
        // The list's refresh and scale switches are set once per group, so with no groups only the
        // adapters are updated.
        if (null != mData) {
            for (AlbumNewInfo group : mData) {
                switch (viewType) {
                    case 0:
                        listView.setIsRefreshable(true);
                        listView.setScaleable(true);
                        listView.setNestedScrollingEnabled(true);
                        group.state = 0;
                        iMomentTabPresenter.clearDataSelectMode();
                        Log.i("HCY10356","clearDataSelectMode");
                        listView.getDragSelectTouchListener().setEnable(false);
                        break;
                    case 1:
						listView.setIsRefreshable(false);
						listView.setScaleable(false);
						group.state = 1;
						listView.getDragSelectTouchListener().setEnable(true);
						break;
					case 2:
						listView.setIsRefreshable(false);
						listView.setScaleable(false);
						listView.getDragSelectTouchListener().setEnable(true);
						break;
				}
                if (null == group.albumList) {
                    continue;
                }
                int tempGroupState = group.state;
                // A child the presenter refuses ends the loop for this group only and restores the
                // group's earlier state. The outer loop goes on to the next group.
                children:
                for (CloudFileInfoModel fileInfoModel : group.albumList) {
                    switch (viewType) {
						case 0:
							setChildSelectMode(fileInfoModel, 0);
							break;
                        case 1:
                            setChildSelectMode(fileInfoModel, 1);
                            break;
						case 2:
							boolean isAll = setChildSelectMode(fileInfoModel, 2);
							if (!isAll) {
								group.state = tempGroupState;
								break children;
                            } else {
								group.state = 2;
							}
							break;
						default:
							break;
					}
				}
			}
        }
        // The static mode is stored and pushed to three adapters; the month adapter is not told,
        // since month mode never selects.
        MomentActivity.viewType = viewType;
        ((MomentListAdapter)expandableListAdapters[3]).updateViewMode(MomentActivity.viewType);
        ((MomentStandardAdapter)(expandableListAdapters[1])).updateViewMode(MomentActivity.viewType);
        ((MomentAdapter) (expandableListAdapters[0])).updateViewMode(MomentActivity.viewType);

		notifyDataChanged();
		switchBottomBarMode(MomentActivity.viewType);
	}

	/**
	 * The presenter decides whether this file may take the mode, and only then is the child's
	 * state changed. A null child counts as success so group loops keep going.
	 */
	private boolean setChildSelectMode(CloudFileInfoModel child, @ModeSelect int selectMode) {
        if (child == null){
            return true;
        }
		//判断是否能够进入多选状态
		boolean bool = iMomentTabPresenter.setDataSelectMode(child.getFileID(), selectMode);
		if (bool) {
			child.setState(selectMode);
			return true;
		}
		return false;
	}

	/**
	 * Stops at the first refused child, leaving earlier children changed and the group state as
	 * before; the group state is set only when every child accepts.
	 */
	private void setGroupSelectMode(AlbumNewInfo group, int mode) {
		if (null == group || null == group.albumList) {
			return;
		}
		for (int i = 0, size = group.albumList.size(); i < size; i++) {
            CloudFileInfoModel child = group.albumList.get(i);
			boolean flag = setChildSelectMode(child, mode);
			if (!flag) {
				return;
			}
		}
		group.state = mode;
	}

	private void setLeftMargin(OperationButton button, int dp) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
		layoutParams.leftMargin = DensityUtil.dip2px(this, dp);
		button.setLayoutParams(layoutParams);
	}

	/**
	 * The group becomes 2 only when every child is selected, otherwise 1; an empty child list
	 * counts as fully selected. Out-of-range indexes and null groups are ignored.
	 */
	private void isGroupSelect(int index){
		if (null == mData || mData.size()<=index){
			return;
		}
		AlbumNewInfo info = mData.get(index);
		if (info == null||info.albumList==null) {
			return;
		}
		boolean isSelect = true;
		for (CloudFileInfoModel child :info.albumList){
			if (child.getState() != 2) {
				isSelect = false;
				break;
			}
		}
		info.setState(isSelect?2:1);
	}

	/**
	 * Central redraw: each adapter gets its list again, and counts are recomputed before the
	 * count, scroll bar and title read them. In selection mode viewType is re-derived: 12 items
	 * with 12 selected gives 2 and a deselect-all label, while 11 selected gives 1. Month mode or
	 * no data always shows browse buttons, and the upload button hides when dataCount is 0.
	 */
	@Override
	public void notifyDataChanged() {
		LogUtil.e("TestAlbum", "notifyDataChanged");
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
		RelativeLayout.LayoutParams layoutParamsUpload = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
		layoutParamsUpload.leftMargin = DensityUtil.dip2px(this,16.0F);
		layoutParamsUpload.rightMargin = DensityUtil.dip2px(this,16.0F);
		iv_upload.setLayoutParams(layoutParamsUpload);
		if (adapterType == 2 || dataCount==0){
            updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
			iv_upload.setVisibility(View.VISIBLE);

			select_tv.setVisibility(View.GONE);
			updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
        }else {
            if (viewType == 0) {
                updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
                iv_upload.setVisibility(View.VISIBLE);

                select_tv.setVisibility(View.GONE);
                updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
            } else {
                right1stOperationButton.setVisibility(View.GONE);

                select_tv.setVisibility(View.VISIBLE);
                iv_upload.setVisibility(View.GONE);
                transferButton.setVisibility(View.GONE);
                updateLeft1stOperationButton( "取消");
                if (selectCount == dataCount) {
                    viewType = 2;
                    select_tv.setText("全不选");
                } else {
                    viewType = 1;
                    select_tv.setText("全选");
                }
            }
        }
        if (dataCount == 0){
            iv_upload.setVisibility(View.GONE);
        }
    }

	/**
	 * Counts every child slot in mData, null entries included, and counts as selected only
	 * non-null children in state 2. Month data is not counted, so both totals come from the day
	 * groups.
	 */
	private void notifyDataAndSelectCount(){
        dataCount = 0;
		selectCount = 0;
		if (null != mData) {
			for (AlbumNewInfo group : mData) {
				if (group!=null&&group.albumList!=null){
					for (int i = 0;i<group.albumList.size();i++) {
                        dataCount += 1;
                        if (group.albumList.get(i)!=null && group.albumList.get(i).getState() == 2) {
                            ++selectCount;
                        }
					}
				}
			}
		}
	}

	/**
	 * Selection modes report the back icon; browse mode and any other value report null.
	 */
	public Object getLeft1stOperationButtonContent() {
		switch (viewType) {
        case 0:
            return null;
        case 1:
        case 2:
            return R.drawable.common_title_back_icon;
        default:
            LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
			break;
		}
		return null;
	}
	
	/**
	 * In browse mode the button finishes the activity; in selection it returns to browse and
	 * restores the back icon.
	 */
	public void onLeft1stOperationButtonClick() {
		switch (viewType) {
        case 0:
            finish();
            break;
        case 1:
        case 2:
            switchViewMode(0);
            onUpdateLeft1stOperationButtonContent(null);
            break;
        default:
            LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
            break;
        }
	}


	/**
	 * Opens personal search with an empty path and type 1, after recording the tap.
	 */
	private void onLLSearchClick() {
		RecordPackageUtils.getInstance().get("Android.PhotoPage.SearchBtn")
				.finishSimple(context, true);
		Intent intent = new Intent(context, SearchPersonalActivity.class);
		intent.putExtra("hint_text", "搜索图片、相册");
		intent.putExtra("search_path", "");
		intent.putExtra("search_type", 1);
		context.startActivity(intent);
	}

	public void onRight1stOperationButtonClick() {
		showAlbumMoreDialog();
	}
	
	/**
	 * Cycles the mode: browse enters selection, selection with some picked goes to all selected,
	 * and all selected goes back to none picked. Nested scrolling turned off here is turned back
	 * on by switchViewMode(0).
	 */
	public void onRight2ndOperationButtonClick() {
		switch (viewType) {
        case 0:
            RecordPackageUtils.getInstance().get("Android.Album.Moment.ChooseBtn").finishSimple(context, true);

			switchViewMode(1);
			listView.setNestedScrollingEnabled(false);
            break;
        case 1:
            switchViewMode(2);
            break;
        case 2:
            switchViewMode(1);
            break;
        default:
            LogUtil.i(sTAG, "onRight1stOperationButtonClick");
			break;
		}
	}
	
	/**
	 * Fast repeated taps are dropped so only one transfer screen opens.
	 */
	public void onTransferButtonClick() {
		if (Util.isFastClick()) {
			return;
		}
		Intent intent = new Intent(context,TransferCloudActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The dialog is built once and reused; its listeners read the activity fields when they run.
	 * Before every show, the dialog is synced to sortType, the sort position (1 for shoot time, 0
	 * for update time) and the current adapter type.
	 */
	private void showAlbumMoreDialog(){
		if (albumMoreDialog == null) {
			albumMoreDialog = new AlbumMoreDialog(this, EventSource.AlbumMoment,adapterType);
			albumMoreDialog.setOnDialogSelectedListener(new AlbumMoreDialog.OnDialogSelectedListener() {
				@Override
				public void onDialogSelected(int menuPosition, int sortPosition,int viewMode) {
					// The dialog's view mode becomes adapterType. Sort position 0 maps to
					// update time and any other value to shoot time, stored in both preference
					// stores.
					adapterType = viewMode;
					sortType = menuPosition;
                    picSortType = sortPosition == 0 ? SORT_BY_UPDATETIME:SORT_BY_SHOOTTIME;
                    Preferences.getInstance(CCloudApplication.getContext()).putPicSortType(picSortType);
                    new SharedPreferenceUtil(CCloudApplication.getContext()).putInt("key_pic_sort_type", picSortType);
					// The adapter is switched first, then the lists are emptied and drawn, and a
					// manual full load starts with the new sort.
					changeAdapter(adapterType);
					clearData();
					notifyDataChanged();
					loadData(true,true);
					iMomentTabPresenter.putMomentShowMode(adapterType);
				}
			});
			albumMoreDialog.setOnSelectFileListener(new AlbumMoreDialog.OnSelectFileListener() {
				@Override
				public void onSelectFileListener() {
					// Month mode cannot enter selection, so file selection from the dialog is
					// refused with a toast there.
					if (adapterType == 2) {
						ToastUtil.showDefaultToast(MomentActivity.this, "小图模式不支持操作文件");
					} else {
						onRight2ndOperationButtonClick();
					}
				}
			});
			albumMoreDialog.setOnSetCollectRangeListener(new AlbumMoreDialog.OnSetCollectRangeListener() {
				@Override
				public void onSetCollectRange() {
					RecordPackageUtils.getInstance().get("Android.SecondMenu.Includedscope").finishSimple(context, true);
					startActivity(new Intent(MomentActivity.this, SetCollectRangeActivity.class));
				}
			});
		}
		albumMoreDialog.updateSelectItem(sortType, picSortType==SORT_BY_SHOOTTIME?1:0,adapterType);
		albumMoreDialog.show(sortType);
	}

	/**
	 * Creates the new catalog under the root catalog for the current user.
	 */
	private void showCreateNewFolderDialog() {
		dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {
			@Override
			public void onNewCatalogDialogConfirm(String catalogName) {
				mFileManagerLogic.mkdirNDCatalog(MomentActivity.this,
						CloudFileInfoModel.getRootCloudFileInfoModel(MomentActivity.this).getFileID(), catalogName, 0,
						MomentActivity.this.getUserNumber(), null, null);
			}
		});
	}

	public void onUpdateTitle(String title){
		tv_title.setText(title);
	}

	/**
	 * Browse mode shows the timeline title. Selection shows the selected count when it is above
	 * zero and the choose-file string otherwise. selectCount is current only after
	 * notifyDataAndSelectCount.
	 */
	public String getTitleContent() {

        switch (viewType) {
            case 0:
                return "时间轴";
            case 1:
            case 2:
                if (selectCount > 0) {
                    return "已选中" + selectCount + "项";
                }
                return context.getString(R.string.choose_file);
            default:
                LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
                break;
        }
        return "相册";
    }


	/**
	 * A null content falls back to the back icon instead of hiding the button.
	 */
	public void onUpdateLeft1stOperationButtonContent(Object LeftButtonContent) {
		LogUtil.i(TAG,  "onUpdateLeft1stOperationButtonContent");
		if (null == LeftButtonContent) {
            updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
        } else {
            updateLeft1stOperationButton(LeftButtonContent);
        }
	}

	/**
	 * A pinch-out moves one step toward bigger images: month 2 goes to standard 1, and standard 1
	 * goes to big 0. Big images and list mode stay as they are. The more-dialog, if built, is
	 * synced to the new type, and Glide requests are resumed.
	 */
	@Override
	public void onAmplification() {
		if (null!=mData&&mData.size()>0) {
			if (adapterType == 1) {//标准模式
                changeAdapter(0);
				iMomentTabPresenter.putMomentShowMode(adapterType);
				if (null != albumMoreDialog) {
					albumMoreDialog.updateSelectItem(sortType, picSortType==SORT_BY_SHOOTTIME?1:0,adapterType);
				}
			}else if(adapterType == 2){
                changeAdapter(1);
				iMomentTabPresenter.putMomentShowMode(adapterType);
				if (null != albumMoreDialog) {
					albumMoreDialog.updateSelectItem(sortType, picSortType==SORT_BY_SHOOTTIME?1:0,adapterType);
				}
			}
			Glide.with(context).resumeRequests();
		}
	}

	/**
	 * A pinch-in moves one step toward smaller images: big 0 goes to standard 1, and standard 1
	 * goes to month 2. The more-dialog, if built, is synced and Glide requests are resumed.
	 */
	@Override
	public void onNarrow() {
		if (null!=mData&&mData.size()>0) {
			if (adapterType == 0) {//大图模式
                changeAdapter(1);
				iMomentTabPresenter.putMomentShowMode(adapterType);
				if (null != albumMoreDialog) {
					albumMoreDialog.updateSelectItem(sortType, picSortType==SORT_BY_SHOOTTIME?1:0,adapterType);
				}
				
			}else if(adapterType == 1){//标准模式
                changeAdapter(2);
				iMomentTabPresenter.putMomentShowMode(adapterType);
				if (null != albumMoreDialog) {
					albumMoreDialog.updateSelectItem(sortType, picSortType==SORT_BY_SHOOTTIME?1:0,adapterType);
				}
			}
			Glide.with(context).resumeRequests();
		}
	}

	/**
	 * The button shows only when setContent accepts the content; otherwise it is hidden.
	 */
	public void updateLeft1stOperationButton(Object content) {
		left1stOperationButton.setIsChangeTextColor(true);
		if (left1stOperationButton.setContent(content)) {
			left1stOperationButton.setVisibility(View.VISIBLE);
		} else {
			left1stOperationButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The sort and transfer buttons show together only when the content is accepted and mData has
	 * groups. Showing them also starts a background task check to update the transfer badge.
	 */
	public void updateRight1stOperationButton(Object content) {
		right1stOperationButton.setIsChangeTextColor(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right1stOperationButton.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(this,13.0F);
        layoutParams.rightMargin = DensityUtil.dip2px(this,16.0F);
		if (right1stOperationButton.setContent(content)&&mData!=null&&mData.size()>0) {
            right1stOperationButton.setLayoutParams(layoutParams);
            right1stOperationButton.setVisibility(View.VISIBLE);
			transferButton.setVisibility(View.VISIBLE);
			haveTaskWork(1);
		} else {
            right1stOperationButton.setVisibility(View.GONE);
			transferButton.setVisibility(View.GONE);
		}
	}

	@Override
	public List<CloudFileInfoModel> getSelectPhoto() {
		return getSelectItem();
	}

	@Override
	public List<AlbumNewInfo> getAlbumInfos() {
		return mData;
	}

	/**
	 * Checks for running tasks off the main thread, then sends one of two codes with show as obj.
	 * handleStateMessage uses one code to display the task count and the other to hide the badge
	 * and clear the task list.
	 */
	private void haveTaskWork(int show) {

		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				TransferTaskManager manager = TransferTaskManager.getInstance(MomentActivity.this);
				boolean flag = manager.hasTask(3);
				int msgId;
				if (flag) {
					msgId = 1073741870;
				} else {
					msgId = 1073741871;
				}
				MessageCenter.getInstance().sendMessage(msgId, show);
			}
		});
	}

	/**
	 * Count codes show the manager's task count, capped as 99+, and post it on EventBus. Two codes
	 * re-run the background task check with the show flag. The remaining code hides the badge,
	 * posts a zero count and clears the task manager.
	 */
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
			case 1073741864:
			case 1073741870:
			case 1073741885:
				int size = 0;
				if (TransferTaskManager.getInstance(this).getTaskList() != null) {
					size = TransferTaskManager.getInstance(this).getTaskList().size();
				}
				String count = "" + size;
				if (size > 99) {
					count = "99+";
				}
				setTransferCount(count);
				LogUtil.d(TAG, " setTransferCount:" + count + " what:" + message.what);
				EventBus.getDefault().post(new SmallRoutineRedDotEvent(count, 1));
				break;
			case 1073741869:
			case 1073741884:
				haveTaskWork((Integer) message.obj);
				break;
			case 1073741871:
				hideTransferRedDot();
				EventBus.getDefault().post(new SmallRoutineRedDotEvent("0", 1));
				TransferTaskManager.getInstance(this).clear();
				break;
			default:
				break;
		}
	}


    /**
     * Removes the model from the day groups, the month groups and the flat list, so all three
     * views stay consistent.
     */
    @Override
    public void deleteCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel){
        deleteCloudFileInfoModel(mData,cloudFileInfoModel);
        deleteCloudFileInfoModel(mMonthData,cloudFileInfoModel);
        deleteCloudFileInfo(mCloudFileInfoModels,cloudFileInfoModel);
    }

    /**
     * Matches on the same nonempty parent catalog ID and the same file ID, then removes only the
     * first match. Returning right away also ends the walk over list after an emptied group is
     * removed, so the enhanced for loop never continues over the changed list.
     */
    private void deleteCloudFileInfoModel(List<AlbumNewInfo> list, CloudFileInfoModel cloudFileInfoModel) {
        if (list == null || cloudFileInfoModel == null) {
            return;
        }
        for (AlbumNewInfo info : list) {
            if (info == null || info.albumList == null) {
                continue;
            }
            Iterator<CloudFileInfoModel> iterator = info.albumList.iterator();
            while (iterator.hasNext()) {
                CloudFileInfoModel child = iterator.next();
                if (!TextUtils.isEmpty(cloudFileInfoModel.getParentCatalogID())
                        && cloudFileInfoModel.getParentCatalogID().equals(child.getParentCatalogID())
                        && cloudFileInfoModel.getFileID().equals(child.getFileID())) {
                    iterator.remove();
                    if (info.albumList.size() == 0) {
                        list.remove(info);
                    }
                    return;
                }
            }
        }
    }

    /**
     * removeAll compares by the models' equals, so only entries equal to the given ones are
     * removed from the flat list.
     */
    @Override
    public void deleteFromCloudFileInfoModels(List<CloudFileInfoModel> models){
        if (models == null){
            return;
        }
        if (mCloudFileInfoModels == null){
            return;
        }
        mCloudFileInfoModels.removeAll(models);
    }

	/**
	 * Back key release is consumed and acted on here. Other key events go through normal
	 * dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if((keyCode == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_UP)) {
			// Selection modes return to browse and reset the left button, and browse finishes the
			// activity. Any other viewType still consumes the key.
			switch (viewType) {
				case 1:
				case 2:
					switchViewMode(0);
					onUpdateLeft1stOperationButtonContent(null);
					break;
				case 0:
					finish();
			}
			return true;
		}
	
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MomentActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Pending handler messages are removed before the handler leaves MessageCenter, so no queued
     * result runs against the torn-down screen. The presenters, the local receiver and the
     * EventBus subscription are released after that.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        MessageCenter.getInstance().removeHandler(uiHandler);
		releasePresenter();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(shareResultReceiver);
		EventBus.getDefault().unregister(this);
	}

	private void releasePresenter(){
		iMomentTabPresenter.release();
		iSecondBarPresenter.release();
	}

	/**
	 * Each call builds a new dialog and replaces the field, so start and dismiss act on the latest
	 * one.
	 */
	@Override
	public void showProcessDialog(FileProgressDialog.OnProcessDialogListener listener,int resId) {
		processDialog = new FileProgressDialog(context, resId);
		processDialog.setOnProcessDialogListener(listener);
		processDialog.show();
	}

	@Override public void startDialogProcess() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.startProgress();
		}
	}

	@Override
	public void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
	}

	/**
	 * The dialog and its dismiss listener are created once. Dismissing a shown dialog, by the user
	 * or through show(false), tells the bar presenter to stop sharing.
	 */
	@Override
	public void showShareToHeAlbumDialog(boolean show) {
		if (shareToHeAlbumDialog == null) {
			shareToHeAlbumDialog = new MCloudProgressDialog(context, "加载中", true);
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
     * Both upload buttons record the tap and open the media picker with type 1. The select text
     * toggles between all and none selected; in browse mode it does nothing.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_upload:
            case R.id.iv_upload_album:
                RecordPackageUtils.getInstance().get("Android.Album.AllPhotos.BottomAdd").finishSimple(this, true);
                FileRecord.recordWithContentId("Andriod.BottomAdd.Photo");
                startUploadActivity(1);
                break;
            case R.id.select_tv:
                if (viewType== 1){
                    switchViewMode(2);
                }else if (viewType== 2){
                    switchViewMode(1);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	/**
	 * Only request 1002 with result 2 and data is forwarded to the move listener; other results
	 * are left to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002 && resultCode == 2 && data != null) {
			if (bottomBarFileMoveListener != null) {
				bottomBarFileMoveListener.onSetFileMovePath(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Only denials for the storage request code are handled here.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		if (requestCode == REQUEST_PERMISSION_STORAGE) {
			handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
		}
	}

	/**
	 * The lifecycle overrides below only wrap the superclass calls with performance
	 * instrumentation and change no state.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MomentActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MomentActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MomentActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MomentActivity.class.getName());
		super.onStop();
	}

    /**
     * Only events for position 0 apply. Type 0 marks the screen shown and stores the bottom height
     * from the extras, and type 1 marks it hidden. isShow gates many UI handler cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeCycle(SmallRoutineViewLifeCycleEvent event) {
        //判断发送的目标id
        if (event.curPos == 0) {
            if (event.cycleType == 0) {
                isShow = true;
                bottomHeight = (Integer) (event.extras.get("BottomHeight"));
            } else if (event.cycleType == 1) {
                isShow = false;
            }
        }
    }


    private float bottomBarYPos;
    private int bottomHeight;
    private boolean IsScrolling;
    /**
     * Type 2 for position 0 marks the screen hidden and runs the same teardown as the lifecycle
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestroy(SmallRoutineViewLifeCycleEvent event) {
        if (event.curPos == 0 && event.cycleType == 2) {
            isShow = false;
            onDestroy();
        }
    }
    /**
     * Set from outside; the 1002 broadcast and onActivityResult forward move results to it when
     * present.
     */
    private BottomBarFileMoveListener bottomBarFileMoveListener;

    public void setBottomBarFileMoveListener(BottomBarFileMoveListener bottomBarFileMoveListener) {
        this.bottomBarFileMoveListener = bottomBarFileMoveListener;
    }

    /**
     * Shared selection buffer filled by getSelectItem. It is created at declaration so it exists
     * before any call reaches it.
     */
    private List<CloudFileInfoModel> models = new ArrayList<>();

    private OnExItemClickListener<CloudFileInfoModel> onExItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>(){
        @Override
        public void onItemClick(int group, int child, CloudFileInfoModel model, View view) {
            // Null models and fast repeated taps are ignored. In month mode a tap switches to
            // standard mode and scrolls to the tapped file; standard rows hold four children, so
            // child 9 of a group sits in row 2. Elsewhere the big-image viewer opens with the flat
            // list as the set to page through.
            if (model == null){
                return;
            }
            if (!CkeckFastClickUtil.isNotFastClick()) {
                return;
            }
            if (adapterType == 2){
                changeAdapter(1);
                if (null != albumMoreDialog) {
                    albumMoreDialog.updateSelectItem(sortType, picSortType==SORT_BY_SHOOTTIME?1:0,adapterType);
                }
                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) != null && mData.get(i).albumList != null){
                            for (int j = 0; j < mData.get(i).albumList.size(); j++) {
                                if (model.getFileID().equals(mData.get(i).albumList.get(j).getFileID())) {
                                    listView.setSelectedChild(i, j / 4, false);
                                    return;
                                }
                            }
                        }
                    }
                }
            }else {
                CloudFileOpenUtils.openCloudBigThumbnail(((BasicActivity) context), model, mCloudFileInfoModels, view);
            }
        }

        @Override
        public boolean onItemLongClick(int group, int child, CloudFileInfoModel model) {
            // The long press is always consumed. During a refresh nothing changes. Outside month
            // mode and from browse, it enters selection, selects the pressed item, then updates
            // its group, counts and bottom bar.
            if (isRefreshData) {
                return true;
            }
            if (adapterType != 2) {
                if (viewType == 0) {
                    switchViewMode(1);
                    listView.setNestedScrollingEnabled(false);
                    setChildSelectMode(model, 2);
                    Log.i("HCY10356","setChildSelectMode");
                    isGroupSelect(group);
                    notifyDataChanged();
                    switchBottomBarMode(viewType);
                }
            }
            return true;
        }

        @Override
        public void onItemSelectClick(int group, int child, CloudFileInfoModel model) {
            // Toggles the tapped item between selected and selectable through the presenter, then
            // updates its group state, the counts and the bottom bar.
            if (model.getState() == 2){
                setChildSelectMode(model,1);
            }else {
                setChildSelectMode(model,2);
            }
            isGroupSelect(group);
            notifyDataChanged();
            switchBottomBarMode(viewType);

        }
    };

    /**
     * Looks the bar up by id on each call, so it returns the same view as the container field.
     */
    @Override
    public BottomBar getBottomBar() {
        return (BottomBar) findViewById(R.id.bottom_bar);
    }


    /**
     * Places the bar container 126dp above the screen bottom. On a 2340px screen at density 3,
     * that is 2340 minus 168 minus 210, giving 1962px.
     */
    private void resetBottomBarHeight(){
        final int dp56 = QMUIDisplayHelper.dp2px(context,BOTTOM_BAR_HEIGHT_DP);
        int extraHeight = QMUIDisplayHelper.dp2px(context,EXTRAS_VIEW_HEIGHT_DP);
        bottomBarYPos = DensityUtil.getScreenHeight(context) - dp56 - extraHeight;
        llBottomBarContainer.setY(bottomBarYPos);
    }

    /**
     * The list's bottom margin reserves room for the bottom bar; 0 gives the list the full height.
     */
    private void resetViewHeight(int height){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        params.bottomMargin = height;
        listView.setLayoutParams(params);
    }

    @Override
    public void switchBottomBarMode(@ModeSelect int mode) {
        // Browse hides the bar and the title row and gives the list the full height. In selection
        // the title row shows, and the bar appears with a 126dp list margin only while something
        // is selected. The bar presenter then gets the mode and the current selection.
        switch (mode) {
            case 0:
                resetViewHeight(0);
                llBottomBarContainer.setVisibility(View.GONE);
                rlTitle.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                if (getSelectItem().size()>0){
                    llBottomBarContainer.setVisibility(View.VISIBLE);
                    resetViewHeight(QMUIDisplayHelper.dp2px(context,126));
                    rlTitle.setVisibility(View.VISIBLE);
                }else {
                    resetViewHeight(0);
                    llBottomBarContainer.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.VISIBLE);
                }

                break;
        }
        iSecondBarPresenter.switchBottomBarMode(mode, getSelectItem());

    }

    @Override
    public Context getContext() {
        return context;
    }

    public static int getViewType() {
        return viewType;
    }

    /**
     * Group clicks are always consumed, so tapping a header never collapses its group. In
     * selection modes the header toggles the whole group between selected and selectable; a group
     * in state 0 is left alone.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        AlbumNewInfo info = mData.get(groupPosition);
        if (viewType == 1 || viewType == 2) {
            if (info.state == 2){
                setGroupSelectMode(info,1);
            }else if (info.state == 1){
                setGroupSelectMode(info,2);
            }
            notifyDataChanged();

        }
        switchBottomBarMode(viewType);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return true;
    }
    /**
     * Maps the adapter type to a reported mode number: 0 and 3 report 1, 1 reports 2, and 2
     * reports 3.
     */
    private void recordPackage(){
        int mWay = 1;
        switch (adapterType){
            case 0:
                mWay = 1;
                break;
            case 1:
                mWay = 2;
                break;
            case 2:
                mWay = 3;
                break;
            case 3:
                mWay = 1;
                break;
            default:
        }
        RecordPackage record = RecordPackageUtils.getInstance().get("Android.Album.Click.Moment.SwitchView");
        record.builder().setDefault(context).setOther("key: mode value: " + mWay);
        record.finish(true);
    }

    public void setTransferCount(String count) {
        //显示转存list个数
        if (!TextUtils.isEmpty(count)) {
            transferCountTV.setText(count);
            transferCountTV.setVisibility(View.VISIBLE);
        }
        try {
            int num = Integer.parseInt(count);
            if (num <= 0) {
                transferCountTV.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, unlike the GONE used for counts of zero.
     */
    public void hideTransferRedDot() {
        transferCountTV.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKey(SmallRoutineKeyEvent event) {
        // Fast repeated key events are dropped. A back release for position 0 leaves selection
        // mode; in browse mode a main-key event carrying the original uuid and key event is posted
        // instead of finishing here.
        if (ClickUtils.isFastClick()) return;

        int keyCode = event.getEvent().getKeyCode();
        int action = event.getEvent().getAction();
        if (event.getCurPos() == 0) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_UP)) {
                switch (viewType) {
                    case 1:
                    case 2:
                        switchViewMode(0);
                        onUpdateLeft1stOperationButtonContent(null);
                        break;
                    case 0:
                        EventBus.getDefault().post(new SmallRoutineKeyMainEvent(event.getUuid(), 0, event.getEvent()));
                }
            }
        }
    }


    /**
     * Only position 0 opens the more-dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent event) {
        if (event.getCurPos() == 0) {
            showAlbumMoreDialog();
        }
    }

    /**
     * Unlike the other events, search has no position check; only fast repeated taps are filtered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SmallRoutineSearchEvent event) {
        if (CkeckFastClickUtil.isNotFastClick()) {
            onLLSearchClick();
        }
    }

    /**
     * Only position 0 starts the upload, after recording the tap, and fast repeats are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(SmallRoutineUploadEvent event) {
        if (CkeckFastClickUtil.isNotFastClick()) {
            if (event.getCurPos() == 0) {
                RecordPackageUtils.getInstance().get("Android.Album.AllPhotos.BottomAdd").finishSimple(this, true);
                FileRecord.recordWithContentId("Andriod.BottomAdd.Photo");
                startUploadActivity(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferEvent(SmallRoutineTransferListEvent event) {
        onTransferButtonClick();
    }

    /**
     * Receives move-destination results from the 1002 broadcast or from onActivityResult.
     */
    public interface BottomBarFileMoveListener {

        public void onSetFileMovePath(int requestCode, int resultCode, Intent data);
    }

    /**
     * Requires external storage to be present. Types 1 and 3 open the media and video pickers and
     * return. Type 0 opens the local tab, and other types use action intents. Those intents carry
     * the current folder model, which defaults to the root model, and the file type.
     */
    private void startUploadActivity(int fileType) {
        if (!FileUtil.isExistSDcard()) {
            showMsg("SD卡不可用或不存在");
            return;
        }

        if (fileType == 1){
            CloudUploadLocMediaActivity.start(this);
            return;
        }else if (fileType == 3){
            CloudUploadLocVideoActivity.start(this);
            return;
        }

        Intent intent;
        if (fileType == 0) {
            intent = new Intent(this, LocalTabActivity.class);
        } else if (fileType == 14) {
            intent = new Intent("com.chinamobile.mcloud.client.ui.store.joinimage");
        } else {
            intent = new Intent("com.chinamobile.mcloudaging.client.ui.store.filemanageruploadbasicactivity");
        }
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(this);
        }
        intent.putExtra("intent_bean", mCloudFileInfoModel);
        intent.putExtra("intent_file_type", fileType);
        startActivity(intent);
    }

    
}
