/*
 * Drives a detail screen that shows one AI cluster's photos as groups of items, and switches
 * between a browsing mode and two selection modes. CharacterDetailDataManager runs the queries,
 * deletes and cluster edits, and reports back through the DataCallback methods; these queue their
 * view work onto the root view's UI thread with post. CharacterDetailViewController renders the
 * screen, and CharacterBottomBarPresenter drives the bottom operation bar and group sharing.
 * Selection is kept in item states (0 browsing, 1 unselected, 2 selected), group states, the
 * file-ID map dataSelectModes and the group-index map groupAllSelectMap, and these must agree.
 * User actions change those states, then notifyDataChanged recounts the selection and refreshes
 * the list, buttons, title and bottom bar.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.ReNameDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's click, drag-select and refresh callback and as the data manager's result
 * callback, so it is the single place where selection state and loaded data meet.
 */
public class CharacterDetailPresenter extends BasePresenter<CharacterDetailActivity> implements CallBack, CharacterDetailDataManager.DataCallback {

    private static final String TAG = CharacterDetailPresenter.class.getSimpleName();
    /**
     * Browsing mode: items carry state 0, pull-to-refresh is on and drag selection is off.
     */
    public static final int VIEW_SHOW = 0;
    /**
     * Selection mode where items carry state 1 or 2 and the right button offers select-all.
     */
    public static final int VIEW_OP = 1;
    /**
     * Selection mode reached when every group is fully selected; the right button then offers
     * deselect-all.
     */
    public static final int VIEW_OP_ALL_SELECT = 2;
    public static final String KEY_CLUSTER = "key_cluster";

    protected CharacterDetailViewController viewController;
    protected CharacterBottomBarPresenter bottomBarPresenter;

    protected Context context;
    /**
     * Static, so every presenter instance shares one current mode; the constructor overwrites it
     * and destory resets it to VIEW_SHOW.
     */
    protected static int viewType;
    /**
     * Groups in display order; each group's locList holds its items. It is replaced wholesale on
     * each query result rather than edited in place.
     */
    protected List<ClusterInfo> datum = new ArrayList<>();
    private AIClusterClass clusterClass;
    public List<CloudFileInfoModel> mCloudFileInfoModels;
    /**
     * File ID to select mode; setDataSelectMode stores only the value 2, so this is effectively
     * the set of selected file IDs, and VIEW_OP uses it to restore item selection.
     */
    private HashMap<String, Integer> dataSelectModes = new HashMap<>();
    private BroadcastReceiver shareResultReceiver;
    protected CharacterDetailDataManager dataManager;
    /**
     * Number of items in state 2, recomputed by notifyDataAndSelectCount; getTitleContent reads
     * it, so it must be refreshed before the title is built.
     */
    protected int selectCount = 0;
    private int dataCount;

    /**
     * Set when a delete succeeds while this screen is not on top; needRefresh() consumes it and
     * reloads once.
     */
    private boolean needRefresh = false;
    /**
     * isRefreshing and isLoadMore record which kind of query is in flight, so the shared success
     * and failure callbacks can finish the matching list indicator; both are cleared after each
     * result.
     */
    private boolean isRefreshing = false;
    protected boolean isLoadMore = false;
    /**
     * Index of the last group from the previous result; on load-more, notifySelectData uses it to
     * keep a fully selected trailing group fully selected.
     */
    private int lastChooseIdx = 0;
    /**
     * Group index to state 2 for groups that are fully selected; VIEW_OP reads it to restore group
     * states after a mode switch.
     */
    private HashMap<Integer, Integer> groupAllSelectMap = new HashMap<>();
    private boolean isAllSelect = false;
    /**
     * The models most recently passed to delete(); it is kept only for reference, since the
     * success callback receives its own list.
     */
    public List<CloudFileInfoModel> deleteModels;

    public CharacterDetailPresenter(Context context, int viewType, AIClusterClass clusterClass) {
        this.context = context;
        this.viewType = viewType;
        this.clusterClass = clusterClass;
        this.viewController = new CharacterDetailViewController(context, this);
        this.dataManager = new CharacterDetailDataManager(context, this);
    }

    /**
     * 校验是否为全选状态
     */
    private void checkeAllSelect() {
        // The loop does not stop at the first mismatch but gives the same result; an empty datum
        // counts as all selected.
        boolean allSelect = true;
        for (ClusterInfo clusterInfo : datum) {
            if (clusterInfo.getState() != 2) {
                allSelect = false;
            }
        }

        isAllSelect = allSelect;
    }

    public static int getViewType() {
        return viewType;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * 0 marks a character (face) cluster and any other value marks a things cluster; it picks the
     * title source and the analytics IDs for the choose button.
     */
    protected int clusterType;
    public void bindUI(View view) {
        // Read from the hosting activity's intent under "character_type", with 0 when it is
        // absent; it is passed on before the view controller binds its views.
        this.clusterType = getV().getIntent().getIntExtra("character_type", 0);
        viewController.setClusterType(clusterType);
        this.viewController.bindUI(view);
        // The bottom bar presenter is created here, so bindUI must run before destory, the
        // broadcast receiver or any footer or share call uses it.
        this.bottomBarPresenter = new CharacterBottomBarPresenter(this);
        initShareResultReceiver();
    }

    private void initShareResultReceiver() {
        // Every action that arrives first clears the bottom bar's loading status;
        // "action_close_loading" has no branch of its own and so only does that.
        this.shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i(TAG, "onReceive");
                if (intent == null) {
                    return;
                }
                bottomBarPresenter.setLoadingStatus(false);
                String action = intent.getAction();
                // The group-share result is acted on only while the bottom bar is in sharing mode,
                // so a stale broadcast is ignored.
                if ("action_selected_group_path_succeed".equals(action)) {// 分享到群
                    if (bottomBarPresenter.isSharing()) {
                        String catalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                        String selectedGroup = intent.getStringExtra("key_selected_group_id");
                        // With no catalog path, the toast reports that the shared group directory
                        // cannot be empty, and the sharing flag stays set so a later result can
                        // still be handled.
                        if (TextUtils.isEmpty(catalogPath)) {
                            ToastUtil.showDefaultToast(context, "共享群目录不能为空");
                            return;
                        }
                        uploadConsToGroCatalogReq(catalogPath,selectedGroup);
                        bottomBarPresenter.setSharing(false);
                        bottomBarPresenter.showShareProcessDialog();
                    }
                }else if("action_cacel_reset_state".equals(action)){
                    switchViewMode(VIEW_SHOW);
                }else if("action_delete_success".equals(action)){
                    LogUtil.i(TAG, "ACTION_DELETE_SUCCESS");
                    // Reloads at once only when this activity is on top of the stack; otherwise it
                    // defers the reload through needRefresh so the query happens when the screen
                    // is shown again.
                    if(context instanceof Activity){
                        Activity activity = (Activity) context;
                        if (ActivityUtil.isActivityTop(activity.getClass(), activity)) {
                            loadDatum();
                        }else{
                            setNeedRefresh(true);
                        }
                    }else{
                        setNeedRefresh(true);
                    }
                }else if("select_cover_success".equals(action)){
                    String coverContentID = intent.getStringExtra("select_cover_cont_id");

                    // Operation type 2 of setAIClusterTitleOrCover is the cover change, taking the
                    // content ID and an empty title; onRenameSuccess and onRenameFail report its
                    // result.
                    dataManager.setAIClusterTitleOrCover(2,clusterClass.classID,"",coverContentID);
                }else if("action_personal_cloud_refresh".equals(action)){

                    // Leaves selection mode before reloading, so the new result is not mixed with
                    // a stale selection.
                    switchViewMode(VIEW_SHOW);
                    notifyDataChanged();
                    loadDatum();
                }else if("action_character_album_collect_state_refresh".equals(action)){

                    switchViewMode(VIEW_SHOW);
                    notifyDataChanged();
                    loadDatum();
                }else if("action_reset_character_list_state".equals(action)){

                    switchViewMode(VIEW_SHOW);
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_cacel_reset_state");
        intentFilter.addAction("action_selected_group_path_succeed");
        intentFilter.addAction("action_close_loading");
        intentFilter.addAction("action_delete_success");
        intentFilter.addAction("select_cover_success");
        intentFilter.addAction("action_character_album_collect_state_refresh");
        intentFilter.addAction("action_personal_cloud_refresh");
        intentFilter.addAction("action_reset_character_list_state");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.shareResultReceiver, intentFilter);
    }

    /**
     * The delete result comes back through onDeleteSuccess or onDeleteFail.
     */
    public void delete(List<CloudFileInfoModel> deleteModels) {
        this.deleteModels = deleteModels;
        dataManager.delete(clusterClass.classID,deleteModels);
    }

    @Override
    public void destory() {
        // Switching to VIEW_SHOW last resets the shared static mode and clears selection state, so
        // the next presenter does not start in a selection mode.
        super.destory();
        this.bottomBarPresenter.release();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.shareResultReceiver);
        switchViewMode(VIEW_SHOW);
    }

    public AIClusterClass getClusterClass() {
        return clusterClass;
    }

    public List<ClusterInfo> getClusterInfo() {
        return datum;
    }

    public int getClusterType() {
        return clusterType;
    }

    public CharacterDetailViewController getViewController() {
        return viewController;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // The message for this code carries a QueryBatchOprTaskDetail whose task status drives
            // the copy progress dialog.
            case 318767203:
                QueryBatchOprTaskDetail queryBatchOprTaskDetail = (QueryBatchOprTaskDetail) msg.obj;
                BatchOprTask batchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
                if (batchOprTask != null && batchOprTask.getProgress() != null) {
                    // Status 2 ends the polling display: it shows the final progress, dismisses
                    // the dialog after 500 ms and passes the task's result code on; any other
                    // status only updates the progress.
                    if (batchOprTask.getTaskStatus() == 2) {
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                            }
                        }, 500);
                        BatchOprUtils.handleBatchSuccessCode((Activity)context, batchOprTask.getTaskID(),batchOprTask.getTaskResultCode());
                    } else {
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    }
                }
                break;
        }
    }

    public void initData() {
        viewController.showLoadingView();
        loadDatum();
    }

    public void loadDatum() {
        // With no class ID no query is sent and the empty view is shown straight away.
        if (StringUtil.isNullOrEmpty(clusterClass.classID)) {
            showNoDatum();
        } else {
            dataManager.queryDatum(clusterClass.classID, false, clusterType);
        }
    }

    public void needRefresh() {
        if (needRefresh) {
            switchViewMode(VIEW_SHOW);
            loadDatum();
            needRefresh = false;
        }
    }

    protected void notifyDataAndSelectCount() {
        // Counts every item across groups and, separately, the items in state 2; a null datum or
        // locList counts as zero.
        dataCount = 0;
        selectCount = 0;
        if (datum != null) {
            for (ClusterInfo clusterInfo : datum) {
                    if (clusterInfo.locList != null) {
                        for (CloudFileInfoModel model : clusterInfo.locList) {
                            dataCount += 1;
                            if(model.getState() == 2){
                                selectCount +=1;
                            }
                        }
                    }
            }
        }
    }

    public void notifyDataChanged() {
        // The order matters: the select count is recomputed before the title is built, and the
        // right-button content may change viewType before switchFooterMode passes viewType to the
        // bottom bar.
        viewController.notifyDataChanged();
        notifyDataAndSelectCount();
        viewController.setLeftBtnContent(getLeft1stOperationButtonContent());
        viewController.setRightBtnContent(getRight1stOperationButtonContent());
        viewController.setTitle(getTitleContent());
        switchFooterMode();
    }

    public void onBackPressed() {
        // In either selection mode, back returns to browsing mode; only in browsing mode does it
        // close the activity.
        if (getViewType() != VIEW_SHOW) {
            switchViewMode(VIEW_SHOW);
            notifyDataChanged();
        } else {
            ((BaseActivity) context).finish();
        }
    }

    @Override
    public void onDeleteFail() {
        // Posted to the root view so the bottom bar is updated on the UI thread, whatever thread
        // the data manager calls back on.
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                bottomBarPresenter.onDeleteComplete(false);
            }
        });
    }

    @Override
    public void onDeleteSuccess(List<CloudFileInfoModel> deleteModels) {
        // Tells other listeners that the album changed, then removes the deleted models from the
        // data manager's data.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_character_album_refresh"));
        dataManager.remove(deleteModels);
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                bottomBarPresenter.onDeleteComplete(true);
            }
        });
    }

    @Override
    public void onGetDatumSuccess(int total,final List<CloudFileInfoModel> cloudFileInfoModels, final List<ClusterInfo> datum, final boolean hasLoadMore) {
        LogUtil.d(TAG, "onGetDatumSuccess");
        // An empty or null result clears the datum and selection and shows the empty view.
        if (datum == null || datum.isEmpty()) {
            // Captured now because isRefreshing is reset below before the posted runnable runs;
            // reading the field inside the runnable would always see false.
            final boolean wasRefreshing = isRefreshing;
            viewController.getRoot().post(() -> {
                switchViewMode(VIEW_SHOW);
                this.datum = new ArrayList<>();
                this.mCloudFileInfoModels = new ArrayList<>();
                bottomBarPresenter.setCloudFileInfoModel(this.mCloudFileInfoModels);
                viewController.updateDatum(this.datum);
                if (wasRefreshing) {
                    viewController.getListView().onRefreshComplete();
                }
                switchFooterMode();
            });
            showNoDatum();
            isRefreshing = false;
            isLoadMore = false;
            return;
        }
        // The datum is swapped in at once, so synchronous readers such as getSelectItem already
        // see the new groups before the posted view update runs.
        this.datum = datum;
        bottomBarPresenter.setCloudFileInfoModel(cloudFileInfoModels);
        this.mCloudFileInfoModels = cloudFileInfoModels;

        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // The chosen cover prefers coverContentIDUrl, which updateCover sets, and falls
                // back to the class file URL. The head text is the total followed by 张, so a total
                // of 12 shows 12张.
                String coverURL = !StringUtils.isEmpty(clusterClass.coverContentIDUrl)?clusterClass.coverContentIDUrl:clusterClass.classFileUrl;
                viewController.setHeadViewContent(total + "张", clusterClass==null?"":coverURL, clusterClass.classIDTitle);

                viewController.updateDatum(datum);
                viewController.dismissMultiView();
                // Re-applies the current mode to the new groups, which restores item selection
                // from dataSelectModes and group state from groupAllSelectMap before the list is
                // notified.
                switchViewMode(viewType);
                if (isRefreshing) {
                    notifyDataChanged();
                    viewController.getListView().onRefreshComplete();
                } else if (isLoadMore) {
                    // Only after a load-more does this carry a fully selected trailing group over
                    // to the newly loaded items.
                    notifySelectData(datum);
                    notifyDataChanged();
                    viewController.setLoadingState(hasLoadMore);
                } else {
                    notifyDataChanged();
                    viewController.getListView().onLoadingFinish();
                }
                isRefreshing = false;
                isLoadMore = false;
                // Remembers the last group index for the next load-more; with 5 groups it stores
                // 4.
                lastChooseIdx = datum.size() - 1;
            }
        });
    }

    private void notifySelectData(final List<ClusterInfo> datum) {
        if (datum != null && datum.size() > 0) {
            // The group state was set by the preceding switchViewMode. In VIEW_OP it comes from
            // groupAllSelectMap, so if group 4 was fully selected before the page loaded, every
            // item in it is set to 2, including items the mode switch left at 1.
            List<CloudFileInfoModel> locList = datum.get(lastChooseIdx).locList;
            if (datum.get(lastChooseIdx).state == 2) {
                for (CloudFileInfoModel fileCloudMedia : locList) {
                    setChildSelectMode(fileCloudMedia, 2);
                }
            }
        }

        this.datum = datum;
    }

    @Override
    public boolean onGroupLeftClick(int groupIndex) {
        ClusterInfo group = datum.get(groupIndex);
        // In browsing mode groups have state 0 and neither branch applies, so the click only
        // refreshes the view.
        if (viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT) {
            // A fully selected group becomes fully unselected, and a partly or fully unselected
            // group becomes fully selected.
            if (group.state == 2) {// 全选了转取消
                groupAllSelectMap.remove(groupIndex);
                setGroupSelectMode(group, 1);

            } else if (group.state == 1) {
                groupAllSelectMap.put(groupIndex, 2);
                setGroupSelectMode(group, 2);
            }
        }
        this.notifyDataChanged();
        return true;
    }

    @Override
    public boolean onItemLongClick(int groupIndex, CloudFileInfoModel child) {
        // A long press in browsing mode enters VIEW_OP with the pressed item already selected; in
        // the selection modes it only refreshes.
        if (this.viewType == VIEW_SHOW) {
            switchViewMode(VIEW_OP);
            setChildSelectMode(child, 2);
            // Recomputes the group's state, so a group with a single item becomes fully selected
            // at once.
            isGroupSelect(groupIndex);
        }
        notifyDataChanged();
        return true;
    }

    @Override
    public void onItemPreviewClick(int groupIndex, CloudFileInfoModel child) {
        if(context instanceof Activity){
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_CLUSTER,clusterClass);
            // The preview gets a reversed copy of the current file list, so the stored list keeps
            // its order. The cluster travels in the extra map under KEY_CLUSTER.
            ArrayList<CloudFileInfoModel> list = new ArrayList<>(mCloudFileInfoModels);
            Collections.reverse(list);
            CloudFileOpenUtils.openCloudBigThumbnail((Activity) context,child,list, 21,map);

        }
    }

    @Override
    public void onItemSelectClick(int groupIndex, int positionPlus, CloudFileInfoModel child) {
        if (this.viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT) {
            // Toggles between 1 and 2 only; an item still in state 0 is left as it is.
            if (child.getState() == 2) {
                setChildSelectMode(child, 1);
            } else if (child.getState() == 1) {
                setChildSelectMode(child, 2);
            }

            isGroupSelect(groupIndex);
        }
        this.notifyDataChanged();
    }

    /**
     * 校验组是否选中
     */
    private void isGroupSelect(int groupIndex) {
        // Indexes past the end of datum are ignored, and so is the whole-screen recheck.
        if (datum != null && datum.size() > groupIndex) {
            ClusterInfo cloudFileGroupResInfo = datum.get(groupIndex);
            if (cloudFileGroupResInfo != null) {
                List<CloudFileInfoModel> fileCloudMediaList = cloudFileGroupResInfo.locList;
                if (fileCloudMediaList != null) {
                    boolean allSelelct = true;
                    for (CloudFileInfoModel cloudFileInfoModel : fileCloudMediaList) {
                        // The loop stops at the first item not in state 2. A group with an empty
                        // locList therefore counts as fully selected.
                        if (cloudFileInfoModel.getState() != 2) {
                            allSelelct = false;
                            break;
                        }
                    }

                    // Keeps groupAllSelectMap in step with the group state, so a later VIEW_OP
                    // switch restores it.
                    cloudFileGroupResInfo.setState(allSelelct ? 2 : 1);
                    if (allSelelct) {
                        groupAllSelectMap.put(groupIndex, 2);
                    } else {
                        groupAllSelectMap.remove(groupIndex);
                    }
                }
            }
            checkeAllSelect();
        }
    }

    /**
     * 全选当前组的item
     */
    private void selectGroup(int groupIndex) {
        if (datum != null && datum.size() > groupIndex) {
            ClusterInfo cloudFileGroupResInfo = datum.get(groupIndex);
            if (cloudFileGroupResInfo != null) {
                List<CloudFileInfoModel> fileCloudMediaList = cloudFileGroupResInfo.locList;
                if (fileCloudMediaList != null) {
                    for (CloudFileInfoModel cloudFileInfoModel : fileCloudMediaList) {
                        cloudFileInfoModel.setState(2);
                    }
                }
            }
        }
    }

    /**
     * 将组内所有item设置为指定状态，全部成功后更新组状态
     */
    private void setGroupSelectMode(ClusterInfo group, int state) {
        if (group != null) {
            List<CloudFileInfoModel> fileCloudMediaList = group.locList;
            if (fileCloudMediaList != null) {
                int size = fileCloudMediaList.size();
                for (int i = 0; i < size; i++) {
                    // Stops at the first child whose mode cannot be set, leaving the group state
                    // and the global select-all flag unchanged.
                    if (!setChildSelectMode(group.locList.get(i), state)) {
                        return;
                    }
                }
                group.state = state;
                checkeAllSelect();
            }
        }
    }

    @Override
    public boolean onLeftBtnClick() {
        boolean consume = true;
        // In a selection mode the left button means cancel, and returns true after going back to
        // browsing; in browsing mode it closes the screen.
        if(getViewType() != VIEW_SHOW){

            switch (getViewType()) {
                case VIEW_OP:
                case VIEW_OP_ALL_SELECT:
                    switchViewMode(VIEW_SHOW);
                    break;
                default:
                    LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                    consume = false;
                    break;
            }

            notifyDataChanged();
        }else{
            goBack();
        }
        return consume;
    }

    public void goBack() {
        // Clears selection before finishing, so the shared static viewType is VIEW_SHOW when the
        // activity closes.
        switchViewMode(VIEW_SHOW);
        notifyDataChanged();
        if(context instanceof BaseActivity){
            ((BaseActivity) context).finish();
        }
    }

    public Object getLeft1stOperationButtonContent() {
        // Returns an Integer drawable resource in browsing mode and a String label in the
        // selection modes; the view controller receives the Object as it is.
        Object res;
        switch (viewType) {
            case VIEW_SHOW:
                res =  R.drawable.back_nav_bar_icon;
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                res = context.getString(R.string.cancel);
                break;
            default:
                LogUtil.i(TAG, "getLeftOperationButtonText");
                res = "";
        }
        return res;
    }

    @Override
    public boolean onRightBtnClick() {
        switch (viewType) {
            case VIEW_SHOW:
                String actionId;
                // The choose-button analytics ID depends on the cluster type, and a second
                // face-detail event is also recorded each time.
                if(clusterType == 0){
                    actionId = "Android.Album.Click.SmartAlbums.ChooseBtn";
                }else{
                    actionId = "Android.Album.Click.ThingsAlbums.ChooseBtn";
                }
                RecordPackageUtils.getInstance().get(actionId).finishSimple(context, true);
                RecordPackage rpFacePerson = RecordPackageUtils.getInstance().get("Android.FaceAlbums.PersonDetails.ChooseBtn");
                rpFacePerson.builder().setDefault(context).setOther("Type:1");
                rpFacePerson.finish(true);
                switchViewMode(VIEW_OP);
                break;
            case VIEW_OP:
                // Marks every group index as fully selected before switching, so
                // VIEW_OP_ALL_SELECT and later VIEW_OP switches agree on group states.
                isAllSelect = true;
                groupAllSelectMap.clear();
                //全选
                for (int i = 0; i < datum.size(); i++) {
                    groupAllSelectMap.put(i, 2);
                }

                switchViewMode(VIEW_OP_ALL_SELECT);
                break;
            case VIEW_OP_ALL_SELECT:
                // Clearing dataSelectModes and the group map first makes the VIEW_OP switch set
                // every item and group to 1, which deselects everything.
                dataSelectModes.clear();
                isAllSelect = false;
                groupAllSelectMap.clear();
                switchViewMode(VIEW_OP);
                break;
            default:
                LogUtil.i(TAG, "onRight1stOperationButtonClick");
                break;
        }
        this.notifyDataChanged();
        return true;
    }

    protected Object getRight1stOperationButtonContent() {
        Object res;
        switch (viewType) {
            case VIEW_SHOW:
                res = R.drawable.select_navbar_album_icon;
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                // This has a side effect: it moves viewType between the two selection modes to
                // match isAllSelect without calling switchViewMode. Selecting the last item by
                // hand therefore turns VIEW_OP into VIEW_OP_ALL_SELECT, and the button label
                // becomes deselect-all (全不选) rather than select-all (全选).
                if (isAllSelect) {
                    viewType = VIEW_OP_ALL_SELECT;
                    res = "全不选";
                } else {
                    viewType = VIEW_OP;
                    res = "全选";
                }

                break;
            default:
                res = "";
                LogUtil.i(TAG, "getRightOperationButtonText");
                break;
        }
        return res;
    }

    public String getTitleContent() {
        String titleStr;
        // A character cluster uses its title, or the default character album string when the title
        // is empty; any other type uses thingsType.
        if(clusterType == 0){
             titleStr = StringUtils.isEmpty(clusterClass.classIDTitle)?context.getString(R.string.character_album):clusterClass.classIDTitle;
        }else{
            titleStr = clusterClass.thingsType;
        }
        switch (viewType) {
            case VIEW_SHOW:
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                // With any selection the title becomes 已选中 plus the count plus 项, for example
                // 已选中3项 for three selected items; with none it shows the choose-file string.
                if (selectCount > 0) {
                    return "已选中" + selectCount + "项";
                }
                titleStr = context.getString(R.string.choose_file);
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                break;
        }
        return titleStr;
    }

    @Override
    public void onMoreBtnClick() {
        //人脸
        RecordPackage rpFacePerson = RecordPackageUtils.getInstance().get("Android.FaceAlbums.PersonDetails.MoreBtn");
        rpFacePerson.builder().setDefault(context).setOther("Type:1");
        rpFacePerson.finish(true);

        // True unless isTop equals 1, the value onTopSuccess stores; a null isTop, as set by
        // onUnTopSuccess, also gives true.
        boolean isTop = clusterClass.isTop == null || clusterClass.isTop != 1;
        viewController.showCharacterMoreDialog(isTop);
    }

    @Override
    public void onTopClick(boolean istop) {
        String[] ids = new String[1];
        ids[0] = clusterClass.classID;
        viewController.showTopProgressDialog(true);
        int clusterOprType;
        // true maps to operation type 1 (put on top) and false to type 2 (remove from top); the
        // same type picks the analytics ID and is sent to the data manager.
        if (istop) {
            clusterOprType = 1;
        } else {
            clusterOprType = 2;
        }

        String actionId = (clusterOprType == 1)?"Android.FaceAlbums.PersonDetails.TopPerson":"Android.FaceAlbums.PersonDetails.UntopPerson";
        RecordPackage rpFacePerson = RecordPackageUtils.getInstance().get(actionId);
        rpFacePerson.builder().setDefault(context).setOther("Type:1");
        rpFacePerson.finish(true);

        dataManager.oprAIClusterTop(clusterOprType,ids);
    }

    @Override
    public void onReNameClick() {
        //人脸
        RecordPackage rpFacePerson = RecordPackageUtils.getInstance().get("Android.FaceAlbums.PersonDetails.EditName");
        rpFacePerson.builder().setDefault(context).setOther("Type:1");
        rpFacePerson.finish(true);
        viewController.showReNameDialog(clusterClass.classIDTitle, new ReNameDialog.ReNameListener() {
            @Override
            public void reName(String name) {
                // Operation type 1 sends the new title with an empty cover ID; the result arrives
                // in onRenameSuccess or onRenameFail.
                dataManager.setAIClusterTitleOrCover(1,clusterClass.classID,name,"");
            }
        });
    }

    @Override
    public void onReCoverClick() {
        //人脸
        RecordPackage rpFacePerson = RecordPackageUtils.getInstance().get("Android.FaceAlbums.PersonDetails.SetNewCover");
        rpFacePerson.builder().setDefault(context).setOther("Type:1");
        rpFacePerson.finish(true);
        // The chosen cover comes back as the "select_cover_success" broadcast handled by the
        // receiver.
        viewController.jumpToReCover(clusterClass);
    }

    /**
     * 切换显示界面状态
     *
     * @param mode VIEW_SHOW, VIEW_OP 或 VIEW_OP_ALL_SELECT
     */
    public void switchViewMode(final int mode) {
        // groupIndex tracks the loop position so VIEW_OP can look up each group in
        // groupAllSelectMap.
        int groupIndex = -1;
        // All work, including the list's refresh and drag-select toggles, happens inside this
        // loop, so with an empty datum only viewType and the more-icon visibility change.
        for (ClusterInfo groupRes : datum) {
            groupIndex ++ ;
            switch (mode) {
                // Browsing mode resets every group to 0 and clears all selection bookkeeping; the
                // repeated clears are harmless because every child is also reset to 0 below.
                case VIEW_SHOW:
                    viewController.getListView().setIsRefreshable(true);
                    groupRes.state = 0;
                    dataSelectModes.clear();
                    groupAllSelectMap.clear();
                    isAllSelect = false;

                    viewController.getListView().getDragSelectTouchListener().setEnable(false);
                    break;
                case VIEW_OP:
                    groupRes.state = 1;
                    // A group restores state 2 only if it was recorded as fully selected;
                    // otherwise it starts as 1.
                    if (groupAllSelectMap.get(groupIndex) != null) {
                        groupRes.state = groupAllSelectMap.get(groupIndex);
                    }
                    viewController.getListView().getDragSelectTouchListener().setEnable(true);
                    viewController.getListView().setIsRefreshable(false);
                    viewController.getListView().getDragSelectTouchListener().setEnable(true);
                    break;
                case VIEW_OP_ALL_SELECT:
                    viewController.getListView().setIsRefreshable(false);
                    viewController.getListView().getDragSelectTouchListener().setEnable(true);
                    break;
                default:
                    break;
            }

            if (groupRes.locList != null) {
                int groupState = groupRes.state;
                for (CloudFileInfoModel mediaRes : groupRes.locList) {
                    if (mode == VIEW_SHOW) {
                        setChildSelectMode(mediaRes, 0);
                    } else if (mode == VIEW_OP) {
                        // An item returns to 2 if its file ID is in dataSelectModes and otherwise
                        // gets 1, so switching between VIEW_OP and VIEW_OP_ALL_SELECT keeps
                        // individual picks.
                        setChildSelectMode(mediaRes, (dataSelectModes.get(mediaRes.getFileID()) == null) ? 1 : dataSelectModes.get(mediaRes.getFileID()));
                    } else if (mode == VIEW_OP_ALL_SELECT) {
                        // Every item becomes selected and the group follows. If a child cannot be
                        // set, the group gets back the state it had before the loop and its
                        // remaining items are skipped.
                        boolean isSuccess = setChildSelectMode(mediaRes, 2);
                        if(isSuccess){
                            groupRes.state = 2;
                        } else {
                            groupRes.state = groupState;
                            break;
                        }
                    }
                }
            }
        }
        // viewType is updated only after the loop, so the per-item updates above do not depend on
        // the old mode.
        viewType = mode;
        updateIvMoreState();
        resetState();
    }

    /**
     * Empty hook that runs at the end of every mode switch, for subclasses.
     */
    protected void resetState() {
    }

    private void updateIvMoreState() {
        // The more icon shows only in browsing mode; the change is posted so it also works when
        // called off the UI thread.
        final int visibility = viewType==VIEW_SHOW ? View.VISIBLE : View.GONE;
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.setIvMoreVisibility(visibility);
            }
        });
    }

    private boolean setChildSelectMode(CloudFileInfoModel fileCloudMedia, int selectMode) {
        // A null item counts as success, so group loops carry on past it.
        if (fileCloudMedia == null) {
            return true;
        }
        // The bookkeeping map is updated first, and the item's state changes only if that
        // succeeds.
        if (setDataSelectMode(fileCloudMedia.getFileID(), selectMode)) {
            fileCloudMedia.setState(selectMode);
            return true;
        } else {
            return false;
        }
    }

    private boolean setDataSelectMode(String key, int selectMode) {
        // Any mode other than 2 removes the key, so the map never holds 0 or 1 and the method
        // returns true in both branches.
        if (selectMode != 2) {
            dataSelectModes.remove(key);
            return true;
        }

        dataSelectModes.put(key, selectMode);
        return true;
    }

    public List<CloudFileInfoModel> getSelectItem(){
        // Builds a new list on each call with the state-2 items in group order; a null datum gives
        // an empty list.
        if(datum == null) return new ArrayList<>();
        List<CloudFileInfoModel> selectItemList = new ArrayList<>();
        for(ClusterInfo clusterInfo : datum){
            if(clusterInfo != null && clusterInfo.locList != null){
                for (CloudFileInfoModel model : clusterInfo.locList){
                    if(model.getState() == 2){
                        selectItemList.add(model);
                    }
                }

            }
        }

        return selectItemList;
    }


    @Override
    public void onLoadMore() {
        // The flag is set before the query so the shared success and failure callbacks finish the
        // load-more indicator.
        isLoadMore = true;
        dataManager.queryDatum(clusterClass.classID,true,clusterType);
    }

    @Override
    public void onRefresh() {
        // The flag is set before loadDatum so the result finishes the pull-to-refresh indicator
        // instead of the initial loading one.
        isRefreshing = true;
        loadDatum();
    }

    @Override
    public void onQueryFail() {
        viewController.getRoot().post(() -> {
            //如果刷新失败并且list为空,显示网络异常
            if (viewController.getListView().getAdapter().isEmpty()){
                viewController.showNoNetworkView();
            } else { // 刷新或加载更多失败，但列表不为空，隐藏loading布局
                viewController.dismissMultiView();
            }

            if (isRefreshing) {
                viewController.getListView().onRefreshFail();
            } else if (isLoadMore) {
                viewController.getListView().onLoadingFail();
            } else {
                viewController.getListView().onLoadingFinish();
            }
            isRefreshing = false;
            isLoadMore = false;
        });
    }

    @Override
    public void onTopSuccess() {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                switchViewMode(VIEW_SHOW);
                // 1 is the value onMoreBtnClick reads as "on top"; the broadcast lets other
                // screens refresh their cluster lists.
                clusterClass.isTop = 1;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_character_album_refresh"));
                notifyDataChanged();
                viewController.showTopSuccess();
            }
        });

    }

    @Override
    public void onTopFail(String resultCode) {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.showTopFail(resultCode);
            }
        });

    }

    @Override
    public void onUnTopSuccess() {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                switchViewMode(VIEW_SHOW);
                // A null isTop makes onMoreBtnClick treat the cluster as not on top.
                clusterClass.isTop = null;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_character_album_refresh"));
                notifyDataChanged();
                viewController.showUnTopSuccess();
            }
        });

    }

    @Override
    public void onUnTopFail(String resultCode) {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.showUnTopFail(resultCode);
            }
        });

    }

    @Override
    public void onRenameSuccess(final int oprType,final String rename) {
        // Operation type 1 is a rename and anything else is a cover change; the local title is
        // overwritten with the returned name before the UI is refreshed.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_character_album_refresh"));
        clusterClass.classIDTitle = rename;
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                switchViewMode(VIEW_SHOW);
                notifyDataChanged();
                if(oprType == 1){
                    viewController.showRenameSuccess(rename);
                }else{
                    viewController.showRecoverSuccess();
                }
            }
        });
    }

    @Override
    public void onRenameFail(final int oprType,final String resultCode) {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if(oprType == 1){
                    viewController.showRenameFail(resultCode);
                }else{
                    viewController.showRecoverFail();
                }
            }
        });
    }


    @Override
    public void selectChange(int selectFirstVisPos, int selectLastVisPos, boolean selectOrUnselect) {
        // Drag selection applies only in the two selection modes; positions from selectFirstVisPos
        // to selectLastVisPos inclusive are set to 2 when selecting and to 1 when not.
        if (viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT) {
            // pos is the flat list position of each item, counted across groups.
            int pos = 0;
            for (int groupIndex = 0; groupIndex < datum.size(); groupIndex ++) {

                ClusterInfo clusterGroupResInfo = datum.get(groupIndex);

                for (int j = 0; j < clusterGroupResInfo.getLocList().size(); j++) {
                    if (pos >= selectFirstVisPos && pos <= selectLastVisPos) {
                        setChildSelectMode(clusterGroupResInfo.getLocList().get(j), selectOrUnselect ? 2 : 1);
                    }

                    // After a group's last item, pos skips the rest of a four-wide row. With 6
                    // items, at j = 5 pos goes from 5 to 7 and then to 8, so the next group starts
                    // at 8; with 4 items it skips a full four.
                    if(j == clusterGroupResInfo.getLocList().size()-1){
                        //如果是最后一个item,根据当前列表的右边的Space
                        pos += 4-clusterGroupResInfo.getLocList().size()%4;
                    }

                    pos++;

                    // Once past the range, the rest of this group is skipped; later groups are
                    // still visited only for the isGroupSelect recheck.
                    if (pos > selectLastVisPos) {
                        break;
                    }
                }
                // Every group's state is recomputed, including groups outside the dragged range.
                isGroupSelect(groupIndex);
            }

            notifyDataChanged();
        }
    }

    private void uploadConsToGroCatalogReq(String groupPath,String groupId) {
        // Only non-null entries add a file ID, and an empty selection sends no share request.
        List<CloudFileInfoModel> selectMediaList = bottomBarPresenter.getSelectCloudFiles();
        List<String> uuid = new ArrayList<>(selectMediaList.size());
        if (selectMediaList.size() > 0) {
            for (int i = 0; i < selectMediaList.size(); i++) {
                if (selectMediaList.get(i) != null) {
                    uuid.add(selectMediaList.get(i).getFileID());
                }
            }
            bottomBarPresenter.shareGroup(selectMediaList,groupId,groupPath,null,uuid);
        }
    }

    public void onMoveSaveBoxSuccess(List<CloudFileInfoModel> cloudFileInfoModelList) {
    }

    protected void showNoDatum() {
        // Clearing the title and right button hides select-all while there is nothing to select.
        viewController.getRoot().post(() -> {
            viewController.setTitle("");
            viewController.setRightBtnContent("");
            viewController.showEmptyView(context.getString(R.string.character_no_pic_tip));
        });
    }

    public void updateCover(final String coverURL) {
        // Stored on the cluster so the next onGetDatumSuccess head update prefers this URL over
        // the class file URL.
        clusterClass.coverContentIDUrl = coverURL;
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.updateCoverURL(coverURL);
            }
        });
    }

    public void switchFooterMode() {
        // The bottom bar gets the current mode and a fresh list of selected items, so it must run
        // after viewType and item states are settled.
        bottomBarPresenter.switchBottomBarMode(viewType, this.getSelectItem());
    }
}
