/*
 * Drives a photo timeline screen hosted by an AbsFileManagerBaseActivity: it loads grouped photo
 * data through a moment-tab presenter, shows it in one of four expandable-list adapters, and runs
 * the title bar, bottom bar, pull-to-refresh, paging, pinch-to-change-density and multi-select.
 * The constructor runs onCreate, which in order registers for EventBus, builds the empty lists,
 * binds views and adapters, creates the UI handler, registers the share-result receiver, and calls
 * onResume; onResume creates the presenters and then starts the first load. Load results, delete
 * and share outcomes come back as Messages, through dispatchToUI or through MessageCenter, to
 * MomentTabUIHandler, which updates mData, mMonthData and the flat mCloudFileInfoModels list and
 * then calls notifyDataChanged. Selection state lives on each item and group state field and in
 * the static viewType (0 normal, 1 partial, 2 all), so it is shared with every other instance of
 * this class.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.animation.ObjectAnimator;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.chinamobile.mcloud.client.albumpage.component.moment.view.MomentActivity;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.basic.dialog.AblumMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.dialog.AlbumMoreDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AbsFileManagerBaseActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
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
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
 * Acts as the view side of IMomentTabContact and as the listener for the list's refresh, scroll,
 * scale and group-click callbacks; it is handed the hosting activity and finds all its views
 * there, so that activity's layout must contain every id looked up in initView.
 */
@NBSInstrumented
@Deprecated
public class PictureListDelegate implements PullRefreshExpandableList.OnEpRefreshListener, PullRefreshExpandableList.NewScrollerListener, PullRefreshExpandableList.OnNewScrollStateChangedListener, PullRefreshExpandableList.OnExpandableListScaleListener, ExpandableListView.OnGroupClickListener, IMomentTabContact.IMomentTabView, View.OnClickListener{
    /**
     * Log tag borrows MomentActivity's simple name, so log lines from here appear under that
     * class's tag.
     */
    private static final String sTAG = MomentActivity.class.getSimpleName();
    /**
     * Reused buffer of file IDs; uploadConsToGroCatalogReq clears and refills it before each
     * share-to-group request.
     */
    private List<String> uploadContentList = new ArrayList<>();
    private MomentTabBroadcastHelper tabBroadcastHelper;
    private PullRefreshExpandableList listView;
    private CommonMultiStatusLayout statusLayout;
    /**
     * Set by showEmptyView and read by dismissMultiView, which re-enables refresh and loading only
     * when the empty state had disabled them.
     */
    private boolean statusLayoutEmpty = false;
    /**
     * Total item count across all groups of mData, recomputed by notifyDataAndSelectCount on every
     * notifyDataChanged; zero is treated as no data in notifyDataChanged and showNetErrorView.
     */
    private int dataCount = 0;

    /**
     * Groups shown by adapters 0, 1 and 3; each group's albumList holds the items and its state
     * field holds the group's select mode. It is refilled in place by getDataSuccess and cleared
     * in place by clearData.
     */
    private List<AlbumNewInfo> mData;

    /**
     * Groups shown by adapter 2 only, refilled alongside mData on each successful load.
     */
    private List<AlbumNewInfo> mMonthData;
    /**
     * Flat list of every item in mData, rebuilt after each successful load and passed to the
     * big-thumbnail viewer so it can page through all photos.
     */
    public List<CloudFileInfoModel> mCloudFileInfoModels;
    /**
     * Makes the first successful load pick the adapter through changeAdapter; later loads only
     * notify and re-expand groups.
     */
    private boolean isFirstLoadData = true;
    private boolean isFirstVisible = true;
    /**
     * True while a pull or refresh-button refresh is in flight; it blocks long-press selection and
     * load-more until getDataSuccess clears it.
     */
    private boolean isRefreshData = false;
    /**
     * Marks a refresh whose result was not finished and was continued with loadMoreData; if that
     * follow-up then reports finished, the list is cleared instead of treated as end of paging.
     */
    private boolean firstNoDataToRefresh = false;
    /**
     * Guards against stacking load-more requests; set before loadMoreData and cleared by the
     * success, finish, fail and not-finished handler paths.
     */
    private boolean isLoadingData = false;
    /**
     * Scroll-bar helper whose beans list is indexed by adapterType; replaced by the helper carried
     * in a success message and otherwise created or reset in notifyScrollBarChanged.
     */
    private MomentHelper momentHelper;
    /**
     * Index into expandableListAdapters, 0 to 3; mode 2 shows mMonthData and refuses selection
     * modes, and mode 3 uses sortType instead of picSortType when loading.
     */
    private int adapterType;
    /**
     * Data delivered while the user is viewing the list is parked here and in the next field until
     * the refresh button is tapped, then applied through getDataSuccess.
     */
    private List<AlbumNewInfo> preRefreshOriginDatas;
    private List<AlbumNewInfo> preRefreshOriginMonthDatas;
    private MenuPageDialogManager dialogManager;
    private IFileManagerLogic mFileManagerLogic;
    private IMomentTabContact.IMomentTabPresenter iMomentTabPresenter;
    private IMomentTabContact.ISecondBarPresenter iSecondBarPresenter;
    private BroadcastReceiver shareResultReceiver;
    /**
     * Number of items in state 2, recomputed with dataCount; the title shows it in selection
     * modes.
     */
    private int selectCount = 0;
    /**
     * Single list instance returned by getSelectItem, which clears and refills it on every call,
     * so a caller holding it sees its contents change on the next call.
     */
    private List<CloudFileInfoModel> models = new ArrayList<>();
    private LinearLayout llRoot;
    /**
     * Set only by setContainerVisibility; gates title updates, the empty view and handling of the
     * cloud-delete message.
     */
    private boolean visible;
    private AlbumMoreDialog albumMoreDialog;
    /**
     * Name-or-time order flag collapsed to 0 or 1; passed to the presenter only when adapterType
     * is 3.
     */
    private int sortType;
    /**
     * Photo sort value, either 0 or 5; used for loads in adapters 0 to 2, and mapped to dialog
     * index 1 when 5 and 0 otherwise.
     */
    private int picSortType = 5;
    private TextView select_tv;
    private TextView tv_title;
    private ImageView iv_upload;
    private ImageView iv_upload_album;
    private TextView refreshBtn;
    private MomentTabUIHandler uiHandler;
    protected CloudFileInfoModel mCloudFileInfoModel;

    /**
     * Four adapters in fixed slots: 0 MomentAdapter, 1 MomentStandardAdapter, 2
     * MomentMonthAdapter, 3 MomentListAdapter; switchViewMode and the newline handler cast by
     * slot, so the order set in initAdapter must be kept.
     */
    private AbsExpandableListAdapter<AlbumNewInfo, CloudFileInfoModel>[] expandableListAdapters;
    private OperationButton left1stOperationButton;
    private OperationButton right1stOperationButton;
    private boolean isNewline;
    /**
     * Bottom margin given to the list while the bottom bar is shown; it is written straight into
     * bottomMargin, so it is in pixels, not converted from dp.
     */
    public static final int BOTTON_HEIGHT = 135;
    /**底部操作栏**/
    private View llBottomBarContainer;
    private AbsFileManagerBaseActivity activity;
    private FileProgressDialog processDialog;
    private MomentScrollBar scrollBar;

    /**
     * Only unregisters from EventBus; handler, presenters and the broadcast receiver are released
     * separately in onDestroy, so both must be called on teardown.
     */
    public void destroy(){
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismissProcessDialog() {
        // Only a dialog that is currently showing is dismissed; a null or already hidden one is
        // left alone.
        if (null != processDialog && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    /**
     * Source retention means this marker annotation is dropped at compile time and cannot be read
     * by reflection.
     */
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeSelect {
    }

    public interface BottomBarFileMoveListener {
        /**
         * 展示文件移动目录选择界面的返回
         */
        void onSetFileMovePath(int requestType, int resultCode, Intent data);
    }

    /** 0：普通模式，1：部分选择模式，2：全部选择模式 */
    public static int viewType;

    /**
     * Created lazily on the first showShareToHeAlbumDialog call and reused after that.
     */
    Dialog shareToHeAlbumDialog = null;
    private DialogInterface.OnDismissListener onDialogDismissListener;

    /**
     * One listener instance is shared by all four adapters in initAdapter, so item taps behave the
     * same in every slot except for the adapter-2 branch below.
     */
    private OnExItemClickListener<CloudFileInfoModel> onExItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>() {
        @Override
        public void onItemClick(int groupPosition, int childPosition, CloudFileInfoModel data, View clickView) {
            // Taps on an empty cell are ignored, as are repeats that CkeckFastClickUtil reports as
            // too fast.
            if(data == null){
                return;
            }
        
            if(!CkeckFastClickUtil.isNotFastClick()){
                return;
            }
            // In the month adapter a tap zooms in to adapter 1 and scrolls to the tapped photo
            // instead of opening it: the first group i and index j with a matching file ID are
            // found, and j / 4 is passed as the child position, so item 9 selects child 2 of group
            // i.
            if (PictureListDelegate.this.adapterType == 2) {
                changeAdapter(1);
                if (albumMoreDialog != null) {
                    albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
                }
                if (mData != null) {
                    // The labeled break leaves both loops at the first match, so a file ID
                    // appearing twice scrolls to the earlier one.
                    loop:
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) != null && mData.get(i).albumList != null) {
                            for (int j = 0; j < mData.get(i).albumList.size(); j++) {
                                if (data.getFileID().equals(mData.get(i).albumList.get(j).getFileID())) {
                                    listView.setSelectedChild(i, j / 4, false);
                                    break loop;
                                }
                            }
                        }
                    }
                }
                return;
            }
            // In the other adapters the photo opens in the big-thumbnail viewer with the full flat
            // list, so the viewer can page across groups.
            CloudFileOpenUtils.openCloudBigThumbnail(activity, data, mCloudFileInfoModels, clickView);
        }

        @Override
        public boolean onItemLongClick(int groupPosition, int childPosition, CloudFileInfoModel data) {
            // Long-press is swallowed while a refresh is running, so selection cannot start on
            // data that is about to be replaced.
            if (isRefreshData) {
                return true;
            }
            //下面是长按切换选择模式
            if(adapterType != 2)
                if(PictureListDelegate.viewType == 0) {
                    switchViewMode(1);
                    /**判断是否是选中事件*/
                    setChildSelectMode(data, 2);
                    /**判断组的状态是否是全选状态*/
                    isGroupSelect(groupPosition);
                    /**判断全选按钮是否要切换文字*/
                    isAllSelect();
                    notifyDataChanged();

                    switchBottomBarMode(PictureListDelegate.viewType);
                }
            return true;
        }

        @Override
        public void onItemSelectClick(int groupPosition, int childPosition, CloudFileInfoModel data) {
            /**判断是否是选中事件*/
            if(data.getState() == 2){
                setChildSelectMode(data, 1);
            }else if(data.getState() == 1){
                setChildSelectMode(data, 2);
            }

            /**判断组的状态是否是全选状态*/
            isGroupSelect(groupPosition);
            /**判断全选按钮是否要切换文字*/
            isAllSelect();
            notifyDataChanged();

            switchBottomBarMode(PictureListDelegate.viewType);
        }
    };

    /**
     * Receives on the looper of the thread that runs initHandler; it is registered with
     * MessageCenter, so messages from elsewhere in the app arrive here, and it runs the result
     * branches of loading, deleting and group sharing.
     */
    private class MomentTabUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1384:
                    onRefresh();
                    break;
                // These codes each trigger a full reload unless a load is already running.
                case 1191182343:
                case 536871043:
                case 1157627913:
                    if(isLoadingData){
                        return;
                    }
                    loadData(false, true);
                    break;
                case 1157627908:
                    // Each load result re-enables the upload and sort buttons 2 seconds later;
                    // onRefresh disabled them.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    },2000);

                    // The bundle flags pick the outcome: refresh plus network error shows the
                    // error view; refresh finished empties the list; refresh not finished
                    // continues with loadMoreData; a non-refresh finish ends paging, or empties
                    // the list if it followed such a continued refresh; otherwise only the loading
                    // indicator stops.
                    Bundle bundle = (Bundle) msg.obj;
                    boolean isPull2Refresh = bundle.getBoolean("isPull2Refresh");
                    boolean isRefresh = bundle.getBoolean("isRefresh");
                    boolean isNetError = bundle.getBoolean("isNetError");
                    boolean isFinish = bundle.getBoolean("isFinish");
                    if(isRefresh){
                        if(isNetError){
                            if(isPull2Refresh){
                                listView.onRefreshFail();
                            }
                            showNetErrorView();
                        } else {
                            if(isFinish){
                                if(isPull2Refresh){
                                    listView.onRefreshComplete();
                                }
                                // A refresh that reports finished here carries no data, so the
                                // lists are emptied in place and the adapters redrawn.
                                clearData();
                                notifyDataChanged();
                            } else {
                                firstNoDataToRefresh = true;
                                iMomentTabPresenter.loadMoreData();
                            }
                        }
                    } else {
                        if (isFinish) {
                            if(firstNoDataToRefresh){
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
                case 1157627909:
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    },2000);

                    hideRefreshBtn();
                    // The helper carried by the message replaces the current one; arg1 of 1 means
                    // the data came from cache and arg2 of 1 means every page is loaded.
                    momentHelper = (MomentHelper) msg.obj;
                    if (momentHelper != null) {
                        if(firstNoDataToRefresh){
                            firstNoDataToRefresh = false;
                        }
                        LogUtil.e("TestAlbum", "getDataSuccess");
                        getDataSuccess(momentHelper.originDatas,momentHelper.originMonthDatas,msg.arg1 == 1,msg.arg2 == 1);
                    }
                    break;
                case 1157627912:
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setViewEnable(true);
                        }
                    },2000);
                    getDataFail();
                    break;

                // Newer data is parked instead of replacing what the user is looking at; loading
                // is turned off and the refresh button is shown so the user can apply it.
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
                    // Both codes return the list to normal mode, clearing every selection.
                    switchViewMode(0);
                    break;

                // Renames the first item in models, which holds the result of the last
                // getSelectPhoto call, and redraws.
                case 318767186:{
                    Object object = msg.obj;
                    if (object == null) {
                        return;
                    }
                    if (object instanceof String) {
                        String content = (String) object;
                        if (models != null && !models.isEmpty() && models.get(0) != null) {
                            models.get(0).setName(content);
                            notifyDataChanged();
                        }
                    }
                    break;
                }
                case 536870936 : {
                    // Ignored while this container is hidden; otherwise the item is removed from
                    // the presenter and from all three local lists.
                    if (!isVisibility()) {
                        return;
                    }
                    LogUtil.i("PictureListDelegate", "浏览大图云端删除成功");
                    Object obj = msg.obj;
                    if (obj == null) {
                        return;
                    }
                    if (obj instanceof CloudFileInfoModel) {
                        CloudFileInfoModel temp = (CloudFileInfoModel) obj;
                        iMomentTabPresenter.deleteCloud(temp);
                        PictureListDelegate.this.deleteCloudFileInfoModel(temp);
                        notifyDataChanged();
                    }
                    break;
                }

                case 536870933:
                case 536871034:{
                    // Removes every item in models from the local lists; the deletes change mData,
                    // mMonthData and the flat list but not models, so iterating models by index
                    // here is not disturbed.
                    for (int i = 0; i < models.size(); i++) {
                        deleteCloudFileInfoModel(models.get(i));
                    }
                    notifyDataChanged();
                    break;
                }
                case 536871037:{

                    if (!CkeckFastClickUtil.isNotFastClick()) {
                        return;
                    }

                    // Acts only when the hosting activity is the top of ActivityStack, so a
                    // message meant for another screen is ignored.
                    if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                        return;
                    }
                    iSecondBarPresenter.setLoadingStatus(false);

                    if(getSelectPhoto() == null || getSelectPhoto().size() <= 0){
                        return;
                    }

                    // msg.obj is read as an Integer; zero or less shows a toast, otherwise the
                    // group picker opens with the presenter's selected-file count.
                    if(((Integer)msg.obj).intValue() <= 0){
                        ToastUtil.showDefaultToast(activity, activity.getResources().getString(R.string.join_on_group));
                    }else{
                        toSelectshareGroup(iSecondBarPresenter.geSelectCloudFiles() != null ? iSecondBarPresenter.geSelectCloudFiles().size() : 0);
                    }
                    return;
                }
                case 536871038:
                case 536871039:{
                    if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                        return;
                    }
                    iSecondBarPresenter.setLoadingStatus(false);

                    ToastUtil.showDefaultToast(activity, activity.getResources().getString(R.string.join_on_group));
                    return;
                }
                //共享群目录成功，更新当前页面状态
                case 536871040:{
                    // The string compared below is the only value that selects the partial-success
                    // toast; after the progress dialog completes, selection mode is always left.
                    String isAllSuccess = (String)msg.obj;

                    iSecondBarPresenter.startProcess(new FileProgressDialog.OnProcessDialogListener(){

                        @Override
                        public void onProcessCompleted() {
                            // The toast is shown only while the activity is on top, but selection
                            // mode is left either way.
                            if(ActivityUtil.isActivityTop(activity.getClass(), activity)){
                                if("cloud_share_group_part_success".equals(isAllSuccess)){
                                    ToastUtil.showDefaultToast(activity, R.string.share_to_group_folder_only_some_succeed);
                                }else{
                                    ToastUtil.showDefaultToast(activity, R.string.group_share_success);
                                }
                            }

                            switchViewMode(0);
                        }

                    });

                    break;
                }
                case 536871041:
                case 536871042: {
                    // The share progress dialog is always dismissed, but the error is reported
                    // only while photos are still selected.
                    iSecondBarPresenter.dismissShareProcessDialog();
                    if(getSelectPhoto() != null && getSelectPhoto().size() > 0){
                        ErrorCodeUtil.handlerShareGroupError(msg, activity);
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }


    /**
     * isNewline must be read before onCreate, because initAdapter passes it to the list-mode
     * adapter.
     */
    public PictureListDelegate(AbsFileManagerBaseActivity activity) {
        this.activity = activity;
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());
        onCreate();
    }

    /**
     * Step order matters: init creates the lists that initView's adapters and notifyDataChanged
     * read, initHandler must exist before load results are dispatched, and onResume creates the
     * presenter that loadData needs. The isRegistered check avoids a second register, which
     * EventBus rejects.
     */
    public void onCreate() {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        initView();
        initHandler();
        initShareResultReceiver();
        onResume();
    }

    public void onDestroy() {
        // Removing all callbacks also drops the pending 2-second button re-enable runnables posted
        // by the handler.
        uiHandler.removeCallbacksAndMessages(null);
        MessageCenter.getInstance().removeHandler(uiHandler);
        releasePresenter();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(shareResultReceiver);
    }

    private void releasePresenter() {
        iMomentTabPresenter.release();
        iSecondBarPresenter.release();
    }

    public void updateLeft1stOperationButton(Object content){
        left1stOperationButton.setIsChangeTextColor(true);
        // setContent's return value decides visibility, so content it rejects hides the button
        // instead of leaving an old icon.
        if (left1stOperationButton.setContent(content)) {
            left1stOperationButton.setVisibility(View.VISIBLE);
        } else {
            left1stOperationButton.setVisibility(View.GONE);
        }
    }

    public void updateRight1stOperationButton(Object content){
        right1stOperationButton.setIsChangeTextColor(true);
        // The sort button also stays hidden while mData is empty, even if the content is accepted.
        if (right1stOperationButton.setContent(content) && mData != null && mData.size() > 0) {
            right1stOperationButton.setVisibility(View.VISIBLE);
        } else {
            right1stOperationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every call builds new presenters and resets the load flags, so a resume restarts loading
     * from scratch. isFirstVisible is still true when loadData reads it, so the presenter's start
     * receives true, and it is cleared afterwards; a new broadcast helper is also built on each
     * call.
     */
    public void onResume() {
        Log.i("PictureListDelegate", "OnResume");
        initPresenter();
        statusLayoutEmpty = false;
        dataCount = 0;
        isFirstLoadData = true;
        isFirstVisible = true;
        isRefreshData = false;
        firstNoDataToRefresh = false;
        isLoadingData = false;
        if(dataCount == 0 && !isFirstVisible){
            iMomentTabPresenter.start(false, false, adapterType == 3 ? sortType : picSortType);
        }
        if (isFirstVisible) {
            loadData(false, true);
            isFirstVisible = false;
        }
        initBroadCastRecerver();
    }


    @Override
    public void switchBottomBarMode(int viewType) {
        // Mode 0 hides the bottom bar; modes 1 and 2 show it only while at least one photo is
        // selected, e.g. after the last item is unselected the bar hides while selection mode
        // stays. The presenter is told the mode either way.
        switch (viewType) {
            case 0:
                this.resetViewHeight(0);
                llBottomBarContainer.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                if(getSelectPhoto().size() > 0){
                    this.resetViewHeight(BOTTON_HEIGHT);
                    llBottomBarContainer.setVisibility(View.VISIBLE);
                }else{
                    this.resetViewHeight(0);
                    llBottomBarContainer.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        iSecondBarPresenter.switchBottomBarMode(viewType, getSelectPhoto());
    }

    private void initPresenter() {
        // The adapter mode comes from the presenter's saved show mode, and any non-zero
        // file-manager sort setting collapses to 1.
        iMomentTabPresenter = new MomentTabPresenterImpl(this);
        adapterType = iMomentTabPresenter.getMomentShowMode();
        sortType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0) == 0 ? 0 : 1;
        picSortType = Preferences.getInstance(activity).getPicSortType();
        iSecondBarPresenter = new MomentBottomBarPresenter(this);
    }

    private void initBroadCastRecerver() {
        // Results with an empty reason count as successful: matching selected photos are
        // unselected back to state 1, and when none remain selected the list returns to normal
        // mode and the bottom bar hides.
        tabBroadcastHelper = new MomentTabBroadcastHelper(activity, new MomentTabBroadcastHelper.Callback() {
            @Override
            public void onReceiveHeAlbumResult(List<IdRspInfo> result) {
                if (result != null) {
                    for (IdRspInfo info : result) {
                        //此字段为空时百分百成功
                        if (TextUtils.isEmpty(info.getReason())) {
                            List<CloudFileInfoModel> selects = getSelectPhoto();
                            for (CloudFileInfoModel select : selects) {
                                String srcId = info.getSrcId();
                                if (srcId.equals(select.getFileID())) {
                                    select.setSelected(false);
                                    select.setState(1);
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

    private void initHandler() {
        // Handler creation and MessageCenter registration happen together; onDestroy undoes both.
        uiHandler = new MomentTabUIHandler();
        MessageCenter.getInstance().addHandler(uiHandler);
    }


    @Override
    public BottomBar getBottomBar() {
        // Looks up the same view id as llBottomBarContainer, on every call.
        return (BottomBar) activity.findViewById(R.id.picture_bottom_bar);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Lists are cleared in place, so the adapters that were handed these same instances also see
     * them empty.
     */
    private void clearData(){
        if (mData != null){
            mData.clear();
        }

        if (mMonthData != null){
            mMonthData.clear();
        }

        if (mCloudFileInfoModels != null){
            mCloudFileInfoModels.clear();
        }
    }

    private void initShareResultReceiver() {
        // Any intent clears the loading status first, so the close-loading action registered below
        // needs no branch of its own.
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                iSecondBarPresenter.setLoadingStatus(false);

                if ("action_selected_group_path_succeed".equals(intent.getAction())) {
                    if(models != null && models.size() > 0){
                        String path = intent.getStringExtra("key_selected_group_catalog_path");
                        String groupId = intent.getStringExtra("key_selected_group_id");
                        // A missing path or group ID shows a toast and leaves selection mode
                        // without sharing.
                        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(groupId)){
                            ToastUtil.showDefaultToast(context, "共享群目录不能为空");

                            switchViewMode(0);

                            return;
                        }
                        // The share must run before switchViewMode(0): that call ends in
                        // getSelectPhoto, which refills models with state-2 items, and after the
                        // reset to state 0 it comes back empty.
                        uploadConsToGroCatalogReq(path, groupId);
                        switchViewMode(0);
                    }
                } else if ("action_cacel_reset_state".equals(intent.getAction())) {//取消刷新按钮状态
                    switchViewMode(0);
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_cacel_reset_state");
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        LocalBroadcastManager.getInstance(activity).registerReceiver(shareResultReceiver,
                filter);
    }


    /**把选中的文件共享到共享群目录**/
    private void uploadConsToGroCatalogReq(String path, String groupId){
        // File IDs are collected in models order, skipping null entries, and the request is only
        // sent when models is not empty.
        uploadContentList.clear();
        if(models != null && models.size() > 0){
            for(int i = 0; i < models.size(); i++){
                if(models.get(i) != null){
                    uploadContentList.add(models.get(i).getFileID());
                }
            }
            iSecondBarPresenter.shareGroup(models, groupId, path, null, uploadContentList);
        }

    }

    /**
     * Selection modes 1 and 2 get the back icon; normal and unknown modes get null, which hides
     * the button.
     */
    public Object getLeft1stOperationButtonContent() {
        Object buttonContent = null;

        switch (PictureListDelegate.viewType){
            case 0:{
                buttonContent = null;
                break;
            }
            case 1 :
            case 2: {
                buttonContent = R.drawable.common_title_back_icon;
                break;
            }
            default:
                LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
                buttonContent = null;
                break;
        }

        return buttonContent;
    }

    /**
     * Leaves selection mode and restores the normal back icon, since null content maps to it in
     * onUpdateLeft1stOperationButtonContent.
     */
    public void onLeft1stOperationButtonClick() {
        switchViewMode(0);
        onUpdateLeft1stOperationButtonContent(null);
    }


    public boolean isBottomBarShowing(){
        // True only when the container exists and is VISIBLE; GONE and INVISIBLE both count as not
        // showing.
        return (llBottomBarContainer != null && llBottomBarContainer.getVisibility() == View.VISIBLE)
                ? true
                : false;
    }

    @Override
    public void switchViewMode(int viewType) {
        // The month adapter never enters a selection mode; the request is dropped before any state
        // changes.
        if(adapterType == 2 && (viewType == 1 || viewType == 2)){
            return;
        }


        // For each group, mode 0 re-enables refresh and pinch and clears the presenter's select
        // data; mode 1 disables both and marks the group 1; mode 2 disables both but sets the
        // group state only from the item loop below.
        if (mData != null) {
            for (AlbumNewInfo temp : mData) {
                switch (viewType) {
                    case 0:
                        listView.setIsRefreshable(true);
                        listView.setScaleable(true);
                        temp.state = viewType;
                        iMomentTabPresenter.clearDataSelectMode();
                        break;
                    case 1:
                        listView.setIsRefreshable(false);
                        listView.setScaleable(false);
                        temp.state = viewType;
                        break;
                    case 2:
                        listView.setIsRefreshable(false);
                        listView.setScaleable(false);
                        break;
                }
                // In mode 2 the group is marked 2 after each accepted item; at the first item the
                // presenter refuses, the group goes back to its previous state and the rest of
                // that group stays unselected. A group with an empty list keeps its state.
                if (temp.albumList != null) {
                    int oldState = temp.state;
                    for (CloudFileInfoModel cloudFileInfoModel : temp.albumList) {
                        if (viewType == 0) {
                            setChildSelectMode(cloudFileInfoModel, 0);
                        } else if (viewType == 1) {
                            setChildSelectMode(cloudFileInfoModel, 1);
                        } else if (viewType == 2) {
                            boolean success = setChildSelectMode(cloudFileInfoModel, 2);
                            if (!success) {
                                temp.state = oldState;
                                break;
                            }
                            temp.state = viewType;
                        }
                    }
                }
            }
        }
        // The static mode is written after the item loops; only adapters 3, 1 and 0 get the mode,
        // because the month adapter never enters selection.
        PictureListDelegate.viewType = viewType;
        ((MomentListAdapter) expandableListAdapters[3]).updateViewMode(viewType);
        ((MomentStandardAdapter) expandableListAdapters[1]).updateViewMode(viewType);
        ((MomentAdapter) expandableListAdapters[0]).updateViewMode(viewType);
        notifyDataChanged();
        activity.changePictureTitleMode(PictureListDelegate.viewType);
        this.switchBottomBarMode(PictureListDelegate.viewType);
    }


    private boolean setChildSelectMode(CloudFileInfoModel cloudFileInfoModel, int selectMode) {
        // A null item counts as success so one gap does not stop a group select; for any other
        // item the presenter decides, and the item's state changes only when it accepts.
        if (cloudFileInfoModel == null) {
            return true;
        }

        if (iMomentTabPresenter.setDataSelectMode(cloudFileInfoModel.getFileID(), selectMode)) {
            cloudFileInfoModel.setState(selectMode);
            return true;
        } else {
            return false;
        }
    }

    private void setGroupSelectMode(AlbumNewInfo afsNewCGroupInfo, int oPerationType) {
        // Stops at the first item the presenter refuses, leaving earlier items changed and the
        // group state as it was.
        if (afsNewCGroupInfo != null && afsNewCGroupInfo.albumList != null) {
            int size = afsNewCGroupInfo.albumList.size();
            for (int i = 0; i < size; i++) {
                boolean success = setChildSelectMode(afsNewCGroupInfo.albumList.get(i), oPerationType);
                if(!success){
                    return;
                }
            }
            afsNewCGroupInfo.state = oPerationType;
        }
    }

    @Override
    public List<CloudFileInfoModel> getSelectPhoto() {
        return getSelectItem();
    }

    //直接重写expandablelistView父级适配器条目点击时间
    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Always returns true, so tapping a header never collapses a group; in selection modes it
        // flips the whole group between states 1 and 2, and a group in state 0 is left alone.
        AlbumNewInfo albumNewInfo = mData.get(groupPosition);
        if(PictureListDelegate.viewType == 1 || PictureListDelegate.viewType == 2){
            if(albumNewInfo.state == 2){
                setGroupSelectMode(albumNewInfo, 1);
            }else if(albumNewInfo.state == 1){
                setGroupSelectMode(albumNewInfo, 2);
            }
            isAllSelect();
            notifyDataChanged();
        }
        switchBottomBarMode(PictureListDelegate.viewType);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return true;
    }

    @Override
    public void showProcessDialog(FileProgressDialog.OnProcessDialogListener l, int size){
        // A new dialog replaces the reference on every call, so dismissProcessDialog and
        // startDialogProcess only reach the latest one.
        processDialog = new FileProgressDialog(activity, size);
        processDialog.setOnProcessDialogListener(l);
        processDialog.show();
    }

    private void setViewEnable(boolean enabled){
        if (enabled){
            iv_upload.setEnabled(true);
            right1stOperationButton.setEnabled(true);
        }else {
            iv_upload.setEnabled(false);
            right1stOperationButton.setEnabled(false);
        }
    }

    private void hideSelectButton(int leftMargin) {
        // The icon's left margin is converted from dp; the right margin is zeroed on the same
        // params object after they are set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(activity, leftMargin);
        iv_upload.setLayoutParams(layoutParams);
        layoutParams.rightMargin = 0;
    }

    private void setLeftMargin(OperationButton button, int leftMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(activity, leftMargin);
        button.setLayoutParams(layoutParams);
    }

    @Override
    public void startDialogProcess(){
        // Progress starts only on a dialog that is currently showing.
        if(null != processDialog && processDialog.isShowing()){
            processDialog.startProgress();
        }
    }

    /**
     * 设置选中组
     * @param groupPostion
     */
    private void isGroupSelect(int groupPostion) {
        // An out-of-range index or a null group or list is ignored.
        if (mData == null || mData.size() <= groupPostion) {
            return;
        }

        AlbumNewInfo albumNewInfo = mData.get(groupPostion);
        if(albumNewInfo == null){
            return;
        }
        if(albumNewInfo.albumList == null){
            return;
        }

        // An empty albumList leaves selectAll true, so such a group is marked fully selected.
        boolean selectAll = true;
        for (CloudFileInfoModel cloudFileInfoModel : albumNewInfo.albumList) {
            if(cloudFileInfoModel.getState() != 2){
                selectAll = false;
                break;
            }
        }
        albumNewInfo.setState(selectAll ? 2 : 1);
        int allPhotoCount = 0;
        for (AlbumNewInfo temp : mData) {
            allPhotoCount += temp.albumList.size();
        }
        // Only groups with more than one item update the select-all text, so tapping in a
        // one-photo group leaves the text as it was.
        if(albumNewInfo.albumList.size() > 1){
            activity.setPictureListSelectTvText(selectAll ? 2 : 1);
        }
    }

    private void resetViewHeight(int adjustBottom) {
        // Assumes the list's parent is a FrameLayout; the bottom margin keeps the last rows from
        // being covered by the bottom bar.
        FrameLayout.LayoutParams instance = (FrameLayout.LayoutParams) listView.getLayoutParams();
        instance.bottomMargin = adjustBottom;
        listView.setLayoutParams(instance);
    }

    /**
     * 设置全选状态
     */
    private void isAllSelect(){
        // Stops at the first unselected item; with no groups selectAll stays true, so the text
        // goes to the all-selected form.
        boolean selectAll = true;
        for (AlbumNewInfo group : mData) {
            int photoCount = group.albumList.size();
            for (CloudFileInfoModel cloudFileInfoModel : group.albumList) {
                if(cloudFileInfoModel.getState() != 2){
                    selectAll = false;
                    break;
                }
            }
            if(!selectAll){
                break;
            }
        }
        activity.setPictureListSelectTvText(selectAll ? 2 : 1);
    }

    /**获取选择的文件**/
    private List<CloudFileInfoModel> getSelectItem() {
        // Returns null while mData is null; otherwise the shared models list is refilled with
        // state-2 items in group order, e.g. items 2 and 5 of the first group come before any item
        // of the second.
        if (mData == null) return null;
        if(models != null && models.size() > 0){
            models.clear();
        }
        for (AlbumNewInfo temp : mData) {
            if (temp != null && temp.albumList != null && temp.albumList.size() > 0) {
                List<CloudFileInfoModel> albumList = temp.albumList;
                for (int j = 0; j < albumList.size(); j++) {
                    if(albumList.get(j).getState() == 2){
                        models.add(albumList.get(j));
                    }
                }
            }
        }

        return models;
    }

    public void onRight1stOperationButtonClick() {
        // The right title button always opens the more dialog, whatever the mode.
        showAlbumMoreDialog();
    }

    public String getTitleContent(){
        String titleContent = "";

        switch (PictureListDelegate.viewType){
            case 0:{
                titleContent = "图片";
                break;
            }
            case 1 :
            case 2: {
                // Uses the count from the latest notifyDataAndSelectCount; with three selected the
                // title reads 已选中3项, and with none the choose-file string is used.
                titleContent = selectCount > 0 ? ("已选中" + selectCount + "项") : activity.getString(R.string.choose_file);
                break;
            }
            default:
                LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
                titleContent = "图片";
                break;
        }

        return titleContent;
    }

    public boolean getTransferButtonIsVisible(){
        boolean isVisible = false;
        // The transfer button shows in normal and unknown modes and hides while selecting.
        switch (PictureListDelegate.viewType){
            case 0:{
                isVisible = true;
                break;
            }
            case 1 :
            case 2: {
                isVisible = false;
                break;
            }
            default:
                LogUtil.i(sTAG, "onLeft1stOperationButtonClick");
                isVisible = true;
                break;
        }

        return isVisible;
    }

    public void onRight2ndOperationButtonClick() {
        // Cycles the mode: normal goes to partial after recording a click event, partial goes to
        // all, and all goes back to partial.
        switch (PictureListDelegate.viewType){
            case 0:{
                RecordPackageUtils.getInstance().get("Android.Album.Moment.ChooseBtn")
                        .finishSimple(activity, true);
                switchViewMode(1);
                break;
            }
            case 1 :
                switchViewMode(2);
                break;
            case 2: {
                switchViewMode(1);
                break;
            }
            default:
                LogUtil.i(sTAG, "onRight1stOperationButtonClick");
                break;
        }
    }

    public boolean isVisibility() {
        return visible;
    }

    private void hideRefreshBtn() {
        refreshBtn.setVisibility(View.GONE);
    }

    @Override
    public List<AlbumNewInfo> getAlbumInfos() {
        return mData;
    }

    @Override
    public void dispatchToUI(@NonNull Message message) {
        // The handler never hands back the caller's Message. The what, obj, arg1 and arg2 values
        // are always copied into a new Message before sending, so the caller keeps ownership of
        // the one it passed in.
        Message msg = uiHandler.obtainMessage(message.what, message.obj);
        if (msg != null) {
            // arg1 and arg2 must be carried over because the success branch reads them as
            // fromCache and hasGetAllData.
            msg = new Message();
            msg.what = message.what;
            msg.obj = message.obj;
            msg.arg1 = message.arg1;
            msg.arg2 = message.arg2;
        } else {
            msg = message;
        }
        uiHandler.sendMessage(msg);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Every key event is reported as consumed; a back press in a selection mode also returns
        // the list to normal mode and restores the back icon.
        boolean isConsumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if(PictureListDelegate.viewType == 1 || PictureListDelegate.viewType == 2 ){
                switchViewMode(0);
                onUpdateLeft1stOperationButtonContent(null);
            }
        }

        return isConsumed;
    }



    private void showCreateNewFolderDialog() {
        // The new folder is created under the personal cloud root catalog.
        dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {
            @Override
            public void onNewCatalogDialogConfirm(String newCatalogName) {
                mFileManagerLogic.mkdirNDCatalog(activity, CloudFileInfoModel.getRootCloudFileInfoModel(activity).getFileID(),newCatalogName, 0, NavEntrUtil.getUserNumber(), null,null);
            }
        });
    }

    private void initDialogManager() {
        dialogManager = new MenuPageDialogManager(activity, "个人云");
    }

    /**
     * 数据初始化，主要初始化点击义所需要的数据
     */
    private void init() {

        // These list instances are handed to the adapters through setDatas on every
        // notifyDataChanged, so filling them in place keeps every adapter in step.
        mData = new ArrayList<AlbumNewInfo>();
        mMonthData = new ArrayList<AlbumNewInfo>();
        mCloudFileInfoModels = new ArrayList<CloudFileInfoModel>();

        // viewType is static and shared, so each new instance starts in normal mode.
        PictureListDelegate.viewType = 0;
        initDialogManager();
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // All views are looked up in the activity, so initView must run after the activity's
        // content view is set.
        llRoot = (LinearLayout)activity.findViewById(R.id.ll_root);
        left1stOperationButton = (OperationButton) activity.findViewById(R.id.album_page_title_bar_left_1st_operation_button);
        left1stOperationButton.setIsChangeTextColor(true);
        left1stOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureListDelegate.this.onLeft1stOperationButtonClick();
            }
        });

        right1stOperationButton = (OperationButton) activity.findViewById(R.id.album_page_title_bar_right_1st_operation_button);
        left1stOperationButton.setIsChangeTextColor(true);
        right1stOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureListDelegate.this.onRight1stOperationButtonClick();
            }
        });

        left1stOperationButton.setIsChangeTextColor(true);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        iv_upload = (ImageView) activity.findViewById(R.id.iv_upload);
        select_tv = (TextView) activity.findViewById(R.id.select_tv);
        iv_upload_album = (ImageView) activity.findViewById(R.id.iv_upload_album);

        scrollBar = (MomentScrollBar) activity.findViewById(R.id.picture_list_msb_bar);
        listView = (PullRefreshExpandableList) activity.findViewById(R.id.list_view);

        listView.setonRefreshListener(this);
        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);
        listView.setOnExpandableListScaleListener(this);
        // A transparent selector removes the press highlight, and a null group indicator hides the
        // expand arrows.
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(this);

        refreshBtn = (TextView)activity.findViewById(R.id.tv_refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top, marks a refresh in progress and shows the refreshing header;
                // 500 ms later the parked data is applied as a non-cached, not-fully-loaded result
                // and then dropped so it is not applied twice.
                listView.setSelection(0);
                refreshBtn.setVisibility(View.GONE);
                listView.setCountVisible(false);
                isRefreshData = true;
                listView.setIsLoadable(true);
                listView.onRefreshing();
                hideRefreshBtn();
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if(preRefreshOriginDatas != null && preRefreshOriginMonthDatas != null){
                                    getDataSuccess(preRefreshOriginDatas,preRefreshOriginMonthDatas,false,false);
                                    preRefreshOriginDatas = null;
                                    preRefreshOriginMonthDatas = null;
                                }
                            }
                        }, 500);
            }
        });
        statusLayout = (CommonMultiStatusLayout) activity.findViewById(R.id.common_multi_status_layout);
        statusLayout.setEmptyImageResource(R.drawable.empty_gallery_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text("没有图片哦，快去上传吧");
        statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status layout's refresh button starts a full reload.
                PictureListDelegate.this.loadData(false, true);
            }
        });

        // Same view id as getBottomBar; visibility toggled here decides isBottomBarShowing.
        llBottomBarContainer = activity.findViewById(R.id.picture_bottom_bar);
        initAdapter();
    }

    public void onUpdateLeft1stOperationButtonContent(Object content) {
        LogUtil.i("PictureListDelegate","onUpdateLeft1stOperationButtonContent");
        // Null maps to the back icon, so callers pass null to restore normal mode.
        if(content == null){
            updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
        }else{
            updateLeft1stOperationButton(content);
        }
    }

    public void onUpdateTitle(String title){
        // The title is set on the local view and also handed to the activity.
        tv_title.setText(title);
        activity.setPictureListSelectTitle(title);
    }


    private void initAdapter() {
        // Each adapter starts with its own empty list and is given the real data on the next
        // notifyDataChanged; the month adapter is built with false, the two photo-grid adapters
        // with true.
        expandableListAdapters = new AbsExpandableListAdapter[4];
        expandableListAdapters[0] = new MomentAdapter(new ArrayList<AlbumNewInfo>(), activity, true);
        expandableListAdapters[1] = new MomentStandardAdapter(new ArrayList<AlbumNewInfo>(), activity, true);
        expandableListAdapters[2] = new MomentMonthAdapter(new ArrayList<AlbumNewInfo>(), activity, false);
        expandableListAdapters[3] = new MomentListAdapter(new ArrayList<AlbumNewInfo>(), activity,isNewline);
        for (int i = 0; i < expandableListAdapters.length; i++) {
            expandableListAdapters[i].setOnExItemClickListener(onExItemClickListener);
        }


    }

    @Override
    public void newScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Keeps the scroll bar in step with the list; skipped until a helper exists and in the
        // month adapter.
        if (momentHelper != null) {
            if (adapterType == 2) {
                return;
            }

            momentHelper.newScroll(listView, scrollBar, momentHelper.beans.get(adapterType), firstVisibleItem,adapterType);
        }
    }

    //当前listView在滚动时回调
    public void newScrollChanged(int scrollState) {
        // Uses the helper's bean for the current adapter mode.
        if (momentHelper != null)
            momentHelper.newScrollChanged(listView, scrollBar,momentHelper.beans.get(adapterType), scrollState);
    }

    @Override
    public void newScrollChanged(AbsListView v, int scrollState) {
        LogUtil.i("newScrollChanged","!isRefreshData" + !isRefreshData);
        // Any scroll-state change asks for the next page unless a load or refresh is running;
        // isLoadingData is set first so repeated callbacks do not stack requests.
        if(!isLoadingData && !isRefreshData){
            isLoadingData = true;
            iMomentTabPresenter.loadMoreData();
        }
    }

    private void sortList(int sortOrder) {
        // Replaces mData with a new list rather than filling it in place; adapters pick it up on
        // the next notifyDataChanged.
        mData = CategoryEnterUtil.sortAlbumNewInfoListByNameOrTime(activity, sortOrder);
    }

    @Override
    public void notifyDataChanged() {
        /**更新列表**/
        LogUtil.e("TestAlbum", "notifyDataChanged");
        // All four adapters get fresh data, not just the active one, so switching density needs no
        // reload; counts, photo total and scroll bar follow.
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
        if(isVisibility()){
            onUpdateTitle(getTitleContent());
        }



        // With data outside the month adapter the upload icon gets 16 dp on both sides; otherwise
        // it gets 56 dp left and none right, and the normal title buttons show.
        if(adapterType != 2 && dataCount != 0){

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(activity, 16);
            layoutParams.rightMargin = DensityUtil.dip2px(activity, 16);
            iv_upload.setLayoutParams(layoutParams);
            if (viewType == 0) {
                updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
                iv_upload.setVisibility(View.VISIBLE);
                select_tv.setVisibility(View.GONE);
                updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
            } else {
                right1stOperationButton.setVisibility(View.GONE);
                select_tv.setVisibility(View.VISIBLE);
                iv_upload.setVisibility(View.GONE);
                updateLeft1stOperationButton("取消");
                // Selection mode is recomputed here and written straight to the static field: with
                // 5 of 5 selected it becomes 2, with 4 of 5 it becomes 1.
                if (selectCount == dataCount) {
                    viewType = 2;
                    activity.setPictureListSelectTvText(viewType);
                } else {
                    viewType = 1;
                    activity.setPictureListSelectTvText(viewType);
                }
            }
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(activity, 56);
            layoutParams.rightMargin = 0;
            iv_upload.setLayoutParams(layoutParams);
            updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
            iv_upload.setVisibility(View.VISIBLE);
            select_tv.setVisibility(View.GONE);
            updateLeft1stOperationButton(R.drawable.back_nav_bar_icon);
        }
    }

    /**
     * 统计文件总数与选中数
     */
    private void notifyDataAndSelectCount(){
        // Counts every child slot, including null entries, into dataCount, but only non-null items
        // in state 2 into selectCount.
        dataCount = 0;
        selectCount = 0;
        if (null != this.mData) {
            for (AlbumNewInfo temp : mData) {
                if (temp != null && temp.albumList != null) {
                    for (int i = 0; i < temp.albumList.size(); i++) {
                        dataCount++;
                        if (temp.albumList.get(i) != null && temp.albumList.get(i).getState() == 2) {
                            selectCount++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void notifyScrollBarChanged() {
        // The helper is built once and then reset with the current lists, so its beans match the
        // data just shown.
        if (momentHelper == null){
            momentHelper = MomentHelper.create(activity, mData, mMonthData);
        }
        else{
            momentHelper.reset(activity, mData, mMonthData);
        }
        // Dragging expands the bar except in list mode 3, and the bar shows only outside the month
        // adapter, with data and when it can drag.
        scrollBar.setCanExpand(adapterType != 3);
        setOnMomentScrollListener(adapterType);
        if (adapterType != 2 && mData != null && mData.size() > 0) {
            if (scrollBar.canDrag())
                ViewHelper.setVisibility(scrollBar, View.VISIBLE);
        } else {
            ViewHelper.setVisibility(scrollBar, View.GONE);
        }
        activity.searchboxHide();
    }


    private void setOnMomentScrollListener(int mode) {
        if (momentHelper != null)
            momentHelper.setOnScrollListener(listView, scrollBar, momentHelper.beans.get(mode), new MomentScrollBar.OnScrollListener() {
                @Override
                public void onScroll(float positionPercent, int section) {
                    LogUtil.d("dsiner", "MomentScrollBar onScroll: " + positionPercent);
                    if (adapterType == 2) {
                        return;
                    }

                    if (positionPercent < 0.998F){
                        return;
                    }
                    int count;
                    if (adapterType >= 2) {
                        count = mMonthData!=null ? mMonthData.size() : -1;
                    }
                    else{
                        count = mData!=null ? mData.size() : -1;
                    }
                    if (count > 0){
                        listView.setSelection(listView.getCount() - 1);
                    }

                    boolean needLoadMore = listView.getFirstVisiblePosition() != 0;

                    if (!isRefreshData && !isLoadingData && needLoadMore) {
                        isLoadingData = true;
                        iMomentTabPresenter.loadMoreData();
                    }

                }
            });
    }
    //当前listView滚动状态改变时回调
    @Override
    public void onNewScrollStateChanged(AbsListView v, int scrollState) {

        // Grid and list modes sync the scroll bar; the month adapter instead pauses Glide image
        // loads while scrolling and resumes them when idle.
        if (adapterType != 2) {
            newScrollChanged(scrollState);
        } else {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                Glide.with(activity).resumeRequests();
            }
            else {
                Glide.with(activity).pauseRequests();
            }
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.i("onRefresh","!isLoadingData" + !isLoadingData);
        // Ignored while a page is loading; the buttons disabled here are re-enabled 2 seconds
        // after a result message arrives.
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
     * Stops whichever indicators are running first, so they end even when the result is empty; an
     * empty result then returns early and leaves the old data on screen. Otherwise the lists are
     * refilled in place, groups regain their select state, the view is redrawn and expanded, and
     * the flat list is rebuilt.
     */
    private void getDataSuccess(List<AlbumNewInfo> albumNewInfoList, List<AlbumNewInfo> monthData, boolean fromCache, boolean hasGetAllData) {
        dismissMultiView();
        if (isRefreshData) {
            listView.setPull2Refresh(true);
            if (!NetworkUtil.checkNetwork(activity)) {
                // Without a network the refresh header shows failure even though data arrived,
                // which happens when it came from cache.
                listView.onRefreshFail();
            } else {
                listView.onRefreshComplete();
            }
            isRefreshData = false;
        }
        if (isLoadingData) {
            // When every page is loaded the footer shows no-more and loading is turned off.
            if (hasGetAllData) {
                listView.onLoadingNoMore();
                listView.setIsLoadable(false);
            } else {
                listView.onLoadingFinish();
            }
            isLoadingData = false;
        }

        if (null == albumNewInfoList || albumNewInfoList.size() == 0) {
            LogUtil.i(sTAG,"getDataSuccess,data is null,return...");
            return;
        }

        mData.clear();
        mData.addAll(albumNewInfoList);
        mMonthData.clear();
        mMonthData.addAll(monthData);
        //非普通视图下，标识刷新的视图按照原有的视图全选所有的数据
        if (PictureListDelegate.viewType > 0 && null != mData) {
            // In selection modes each new group's state is recomputed from its items' states.
            for (int i = 0; i < mData.size(); i++) {
                isGroupSelect(i);
            }
        }

        // The first result picks the adapter; later ones keep it and only re-expand, using the
        // month groups for adapter 2.
        if(isFirstLoadData){
            iMomentTabPresenter.dealMode(getViewType());
            changeAdapter(adapterType);
            isFirstLoadData = false;
        }else{
            iMomentTabPresenter.dealMode(getViewType());
            notifyDataChanged();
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
        // Rebuilt from scratch so the viewer's list matches mData exactly.
        if(mCloudFileInfoModels == null){
            mCloudFileInfoModels = new ArrayList<CloudFileInfoModel>();
        }else{
            mCloudFileInfoModels.clear();
        }
        if (null != this.mData) {
            for (AlbumNewInfo temp : mData) {
                if (temp != null && temp.getAlbumList() != null) {
                    mCloudFileInfoModels.addAll(temp.getAlbumList());
                }
            }
        }
        iSecondBarPresenter.setCloudFileInfoModel();

        // The total count footer shows only when all pages are loaded.
        if (hasGetAllData) {
            listView.setCountVisible(true);
            setPhotoCount();
        }else{
            listView.setCountVisible(false);
        }
    }

    private void getDataFinish() {
        // End of paging: the footer shows no-more and the total, and loading is turned off.
        isLoadingData = false;
        setPhotoCount();
        listView.onLoadingNoMore();
        listView.setCountVisible(true);
        listView.setIsLoadable(false);
        statusLayoutEmpty = false;
    }


    @Override
    public void showEmptyView() {
        // Disables pull and load so an empty list cannot be dragged, and sets statusLayoutEmpty so
        // dismissMultiView can turn them back on.
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        statusLayoutEmpty = true;

        right1stOperationButton.setVisibility(View.GONE);
        iv_upload.setVisibility(View.GONE);
        iv_upload_album.setVisibility(View.VISIBLE);
        llBottomBarContainer.setVisibility(View.GONE);
        onUpdateTitle("图片");
    }

    @Override
    public void showNetErrorView() {
        // Only covers the list when nothing has been counted, so an existing list stays visible on
        // a network error.
        if(dataCount == 0){
            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
    }

    @Override
    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    @Override
    public void dismissMultiView() {
        // Always clears the status overlay; refresh and load are restored only if the empty view
        // had disabled them.
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        if (statusLayoutEmpty) {
            listView.setIsRefreshable(true);
            listView.setIsLoadable(true);
        }
    }

    private void getDataFail() {
        isLoadingData = false;
        // The footer shows failure only when offline; otherwise it just stops.
        if (!NetworkUtil.checkNetwork(activity)) {
            listView.onLoadingFail();
        } else {
            listView.onLoadingFinish();
        }
        setPhotoCount();
    }


    public void onConfigChangeReInitView() {

        // Adapters are rebuilt only when there is data; changeAdapter then hands them the lists
        // and re-expands.
        if (null != this.mData && this.mData.size() >= 1) {
            initAdapter();
            changeAdapter(adapterType);
        }
    }



    private void changeAdapter(int mode) {
        // Out-of-range modes are ignored. The mode is saved through the presenter, the matching
        // list is handed to the adapter, and every group is expanded after the adapter is set,
        // since groups start collapsed.
        if (mode < 0 || mode > 3)
            return;
        adapterType = mode;
        iMomentTabPresenter.putMomentShowMode(adapterType);
        if (mode == 2) {
            listView.setDividerHeight(Util.dip2px(activity, 2));
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            expandableListAdapters[mode].setDatas(mMonthData);
        } else {
            listView.setDividerHeight(Util.dip2px(activity, 2));
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            listView.setChildDivider(ContextCompat.getDrawable(activity, R.drawable.moment_list_view_divider));
            expandableListAdapters[mode].setDatas(mData);
        }
        listView.setAdapter(expandableListAdapters[mode]);
        notifyDataChanged();

        if (mode == 2) {
            for (int i = 0; i < mMonthData.size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            for (int i = 0; i < mData.size(); i++) {
                listView.expandGroup(i);
            }
        }
        updateRight1stOperationButton(R.drawable.sort_nav_bar_normal_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_upload.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(activity, 16);
        iv_upload.setLayoutParams(layoutParams);
        // The right margin is changed on the params after they are set.
        layoutParams.rightMargin = DensityUtil.dip2px(activity, 16);
    }

    @Override
    public void onAmplification() {
        // Pinch-out zooms in: mode 1 goes to 0 and mode 2 to 1, while 0 and 3 stay; Glide is
        // resumed in case scrolling paused it.
        if (mData == null || mData.size() <= 0) {
            return;
        }
        switch (adapterType) {
            case 1:
                changeAdapter(0);
                if (albumMoreDialog != null) {
                    albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
                }
                break;
            case 2:
                changeAdapter(1);
                if (albumMoreDialog != null) {
                    albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
                }
                break;
            default:
                break;
        }
        Glide.with(activity).resumeRequests();
    }

    @Override
    public void onNarrow() {
        // Pinch-in zooms out: mode 0 goes to 1 and 1 to 2, while 2 and 3 stay; the open dialog is
        // told the new mode.
        if (mData == null || mData.size() <= 0) {
            return;
        }
        switch (adapterType) {
            case 0:
                changeAdapter(1);
                if (albumMoreDialog != null) {
                    albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
                }
                break;
            case 1:
                changeAdapter(2);
                if (albumMoreDialog != null) {
                    albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
                }

                break;
            default:
                break;
        }
        Glide.with(activity).resumeRequests();
    }

    @Override
    public void loadData(boolean autoRefresh, boolean showLoadingIfNeeded) {
        // Does nothing before initPresenter has run.
        if (iMomentTabPresenter == null) {
            return;
        }

        // The loading overlay shows only when there is nothing to display yet.
        if (mData == null || mData.size() == 0) {
            showLoadingView();
        }

        // With true the presenter starts a fresh load, using sortType in list mode 3 and
        // picSortType otherwise, and paging is allowed only while online; with false it only asks
        // for the next page.
        if(showLoadingIfNeeded){
            if (!NetworkUtil.checkNetwork(activity)) {
                listView.setIsLoadable(false);
            } else {
                listView.setIsLoadable(true);
            }
            iMomentTabPresenter.start(isFirstVisible, autoRefresh, adapterType == 3 ? sortType : picSortType);
        }else{
            iMomentTabPresenter.loadMoreData();
        }

    }

    private void showRefreshBtn(){
        // Only animates when not already showing, sliding the button down 16 dp over 500 ms.
        if (refreshBtn.getVisibility() != View.VISIBLE) {
            refreshBtn.setVisibility(View.VISIBLE);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(refreshBtn, "TranslationY", 0, DensityUtil.dip2px(activity, 16));
            translationY.setDuration(500);
            translationY.start();
        }
    }

    private void setPhotoCount() {

        // The list is empty only when both lists are empty; the empty view shows only while
        // visible, and otherwise the upload-album icon hides and dataCount is shown.
        if ((mData == null || mData.size() == 0) && (mMonthData == null || mMonthData.size() == 0)) {

            if(isVisibility()){
                showEmptyView();
            }
            listView.setCount(0);
        } else {
            iv_upload_album.setVisibility(View.GONE);
            listView.setCount(dataCount);
        }
    }


    public void setContainerVisibility(boolean is) {
        // Showing or hiding the container also hides the scroll bar; notifyScrollBarChanged shows
        // it again when it can drag.
        visible = is;
        llRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        scrollBar.setVisibility(View.GONE);
    }



    private class OnSelectFileListener implements AlbumMoreDialog.OnSelectFileListener {

        @Override
        public void onSelectFileListener() {
            // The month adapter refuses file selection with a toast; other modes go through the
            // same mode cycle as the right second button.
            if(PictureListDelegate.this.adapterType == 2){
                ToastUtil.showDefaultToast(activity, "小图模式不支持操作文件");
            }else{
                onRight2ndOperationButtonClick();
            }
        }
    }

    public void showAlbumMoreDialog() {
        // The dialog and its listeners are created once; each show refreshes the selected sort and
        // mode first.
        if (albumMoreDialog == null) {
            albumMoreDialog = new AlbumMoreDialog(activity, EventSource.PersonalCloudPictureIndividual, adapterType);
            albumMoreDialog.setOnDialogSelectedListener(new AlbumMoreDialogListener());
            albumMoreDialog.setOnSelectFileListener(new OnSelectFileListener());
        }
        albumMoreDialog.updateSelectItem(sortType, picSortType == 5 ? 1 : 0, adapterType);
        albumMoreDialog.show(sortType);
    }


    public int getDataCount() {
        return dataCount;
    }

    private class AlbumMoreDialogListener implements AlbumMoreDialog.OnDialogSelectedListener {

        @Override
        public void onDialogSelected(int sort, int mode, int picMode) {
            // picMode becomes the adapter index, and any mode other than 0 maps to picSortType 5;
            // the sort is saved, the adapter switched, and a full reload started.
            adapterType = picMode;
            sortType = sort;
            picSortType = mode == 0 ? 0 : 5;

            Preferences.getInstance(CCloudApplication.getContext()).putPicSortType(picSortType);
            changeAdapter(picMode);

            loadData(true, true);
            iMomentTabPresenter.putMomentShowMode(adapterType);
        }
    }

    public List<AlbumNewInfo> getmMonthData() {
        return mMonthData;
    }

    public int getViewType(){
        return viewType;
    }


    public void showMenuPopupWindow(){
        final List<MenuPopWindowBean> menuItems;
        // Only the three grid modes are offered; the entry at index adapterType is marked
        // selected.
        final int[] modes = new int[]{R.string.big_images_mode, R.string.standard_images_mode, R.string.smart_images_mode};
        menuItems = new ArrayList<>();
        for (int res_id : modes) {
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setId(res_id);
            bean.setLabel(activity.getString(res_id));
            menuItems.add(bean);
        }
        AblumMenuPopwindow menuPopwindow = new AblumMenuPopwindow(activity, R.style.popwin_anim_down_style, menuItems, true);
        menuPopwindow.setIndicatorPosition(2);
        int dif = activity.getResources().getDimensionPixelSize(R.dimen.common_title_btn_left_padding);
        // Popup width is one third of the display width.
        menuPopwindow.setWindowWidth(activity.getWindowManager().getDefaultDisplay().getWidth() / 3);
        menuPopwindow.getmAdapter().setSelected(adapterType, true);
        int iconPadding = activity.getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;

        menuPopwindow.showPopupWindow(right1stOperationButton, 16, 0, 85);
        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MenuPopWindowBean bean = menuItems.get(i);
                if (bean == null || TextUtils.isEmpty(bean.getLabel())) {
                    return;
                }
                // Picking a mode changes nothing when it is already active; otherwise the switch
                // is recorded, saved and applied.
                switch (bean.getId()) {
                    case R.string.big_images_mode: {
                        if (adapterType != 0) {
                            adapterType = 0;
                            recordPackage();
                            iMomentTabPresenter.putMomentShowMode(adapterType);
                            changeAdapter(adapterType);
                        }
                        break;
                    }
                    case R.string.standard_images_mode: {
                        if (1 != adapterType) {
                            adapterType = 1;
                            recordPackage();
                            iMomentTabPresenter.putMomentShowMode(adapterType);
                            changeAdapter(adapterType);
                        }
                        break;
                    }
                    case R.string.smart_images_mode: {
                        if (2 != adapterType) {
                            adapterType = 2;
                            recordPackage();
                            iMomentTabPresenter.putMomentShowMode(adapterType);
                            changeAdapter(adapterType);
                        }
                        break;
                    }
                    default:
                        LogUtil.i("PictureListDelegate", "menu no select....");
                        break;
                }
                menuPopwindow.dismiss();
                String recordKey = "";

                if (!TextUtils.isEmpty(recordKey)) {
                    RecordPackageUtils.getInstance().get(recordKey).finishSimple(activity,true);
                }
            }
        });
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The upload button falls through to the upload-album case, so both record the same events
        // and open the media upload screen.
        switch (v.getId()) {
            case R.id.iv_upload:

            case R.id.iv_upload_album:
                RecordPackageUtils.getInstance().get("Android.Album.AllPhotos.BottomAdd").finishSimple(activity, true);
                FileRecord.recordWithContentId("Andriod.BottomAdd.Photo");
                startUploadActivity(1);
                break;
            case R.id.select_tv:
                onSelectClick();
                break;

        }
    }

    private void startUploadActivity(int type) {
        // Uploads need external storage; types 1 and 3 start dedicated screens, 0 opens the local
        // tab, 14 and any other type use action intents carrying the root catalog when none is
        // set.
        if (!FileUtil.isExistSDcard()) {
            ActivityUtils.showMsg("SD卡不可用或不存在");

            return;
        }
        if (type == 1) {
            CloudUploadLocMediaActivity.start(activity);
            return;
        } else if (type == 3) {
            CloudUploadLocVideoActivity.start(activity);
            return;
        }

        Intent intent;
        if (type == 0) {
            intent = new Intent(activity, LocalTabActivity.class);
        } else {
            if (type == 14) {
                intent = new Intent("com.chinamobile.mcloud.client.ui.store.joinimage");
            } else {

                intent = new Intent("com.chinamobile.mcloudaging.client.ui.store.filemanageruploadbasicactivity");
            }
        }
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(activity);
        }

        intent.putExtra("intent_bean", mCloudFileInfoModel);
        intent.putExtra("intent_file_type", type);
        activity.startActivity(intent);
    }

    public void onSelectClick() {
        // Toggles between partial and all selection; normal mode is left unchanged.
        switch (PictureListDelegate.viewType){
            case 1:
                switchViewMode(2);
                break;
            case 2:
                switchViewMode(1);
                break;
        }
    }


    private void recordPackage() {
        // Maps adapter modes 0, 1 and 2 to reported values 1, 2 and 3; mode 3 keeps the default 1.
        int type = 1;
        switch (adapterType) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
        }

        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Album.Click.Moment.SwitchView");

        rp.builder().setDefault(activity)
                .setOther("key: mode value: " + type);

        //上报切换视图是否成功
        rp.finish(true);
    }

    private void toSelectshareGroup(int shareCount){
        Intent intent = new Intent(activity,GroupShareEntranceActivity.class);
        intent.putExtra("share_count", shareCount);
        intent.putExtra("type_jump", 1);
        // FLAG_ACTIVITY_NO_HISTORY keeps the group picker out of the back stack once the user
        // leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }


    @Override
    public void showShareToHeAlbumDialog(boolean show) {
        // Dialog and listener are built once; any dismissal, including a call with false, stops
        // the share through the presenter.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFilenameNewlineShowChangedEvent(FilenameNewlineShowChangedEvent event){
        // Only the list-mode adapter in slot 3 shows file names on new lines, so only it is
        // updated.
        if(isNewline != event.isNewline()){
            isNewline = event.isNewline();
            if(expandableListAdapters != null){
                ((MomentListAdapter)expandableListAdapters[3]).updateNewline(isNewline);
            }
        }
    }

    /** 设置排序方式:按照名字排序或时间排序 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent event) {
        // Events from this screen's own dialog are ignored, since it already set sortType; other
        // order changes reload only in list mode 3 when the value actually changed.
        if (event.getEventSource() == EventSource.PersonalCloudPictureIndividual) {
            return;
        }
        int type = event.getOrderType() == 0 ? 0 : 1;
        if(sortType != type){
            sortType = type;
            if(adapterType == 3){//还是列表视图
                loadData(true, true);
                changeAdapter(adapterType);
            }
        }
    }

    /**
     * 删除cloudFileInfo 缓存
     *
     * @param mCloudFileInfoModel
     */
    @Override
    public void deleteCloudFileInfoModel(CloudFileInfoModel mCloudFileInfoModel) {
        // Removes the item from the grid groups, the month groups and the flat list.
        deleteCloudFileInfoModel(mData, mCloudFileInfoModel);
        deleteCloudFileInfoModel(mMonthData, mCloudFileInfoModel);
        deleteCloudFileInfo(mCloudFileInfoModels, mCloudFileInfoModel);
    }

    @Override
    public void deleteFromCloudFileInfoModels(List<CloudFileInfoModel> cloudFileInfoModels) {
        // Only the flat list is changed; removeAll matches by equals.
        if (cloudFileInfoModels == null) return;
        if (mCloudFileInfoModels == null) return;
        mCloudFileInfoModels.removeAll(cloudFileInfoModels);
    }

    /**
     * 删除 CloudFileInfoModels 缓存
     *
     * @param models
     */
    private void deleteCloudFileInfoModel(List<AlbumNewInfo> models, CloudFileInfoModel model) {

        // A match needs the same non-empty parent catalog ID and the same file ID, so an item
        // without a parent is never removed. Only the first match is removed, a group left empty
        // is dropped, and the immediate return keeps the outer loop from continuing after the list
        // changed.
        if (models == null) return;

        if (model == null) return;

        for (AlbumNewInfo albumNewInfo : models) {
            if (albumNewInfo == null) continue;
            if (albumNewInfo.albumList == null) continue;

            Iterator<CloudFileInfoModel> iterator = albumNewInfo.albumList.iterator();

            while (iterator.hasNext()) {
                CloudFileInfoModel next = iterator.next();
                if (!TextUtils.isEmpty(model.getParentCatalogID()) && model.getParentCatalogID().equals(next.getParentCatalogID())) {
                    if (model.getFileID().equals(next.getFileID())) {
                        iterator.remove();
                        if(albumNewInfo.albumList.size() == 0){
                            models.remove(albumNewInfo);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void deleteCloudFileInfo(List<CloudFileInfoModel> list, CloudFileInfoModel model) {
        // On each index whose file ID equals the model's, remove(model) is called, which removes
        // by equals.
        if (list != null && model != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getFileID() != null && list.get(i).getFileID().equals(model.getFileID())) {
                    list.remove(model);
                }
            }
        }
    }
}
