/*
 * Runs the multi-select bottom action bar of a photo timeline view: it turns taps on the bar and
 * on its "more" sheet into download, share, group share, safe box, move, delete, rename, detail
 * and collect actions. Most actions copy the view's current selection into mSelectCloudFiles, fill
 * a BottomBarParameter and hand it to BottomBarHelperImpl. Results arrive later as Message objects
 * through BottomBarHandler, which is registered with MessageCenter. handleMessage then refreshes
 * catalogs, updates download state or the view, and shows toasts. Shared state such as renameInfo
 * and mCloudFileInfoModel links a click to its later result, and release() must be called to
 * unregister the handler.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import cn.evledex.library.util.PackageUtil;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.moment.interfaces.IMomentTabContact;
import com.chinamobile.mcloud.client.albumpage.component.moment.view.MomentActivity;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean;
import com.chinamobile.mcloud.client.logic.newalbum.AlbumNewLogic;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.PictureListDelegate;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.smallroutine.SmallRoutineMainActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AbsFileManagerBaseActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileDetailInfoDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Serves as the view's second-bar presenter. The context taken from the view is cast to Activity
 * subclasses in several places, so it must be an Activity; a move-result listener is installed
 * only for MomentActivity or AbsFileManagerBaseActivity contexts.
 */
@NBSInstrumented
public class MomentBottomBarPresenter implements IMomentTabContact.ISecondBarPresenter,View.OnClickListener{
    /**
     * Cached value of the local config key "user_nd_id", filled lazily by getUserId the first time
     * it is read while empty.
     */
    private String userId;
    private ILoginLogic iLoginLogic;

    /**
     * The view supplies the selection, the album groups and the bottom bar; it and its context are
     * captured once in the constructor and never replaced.
     */
    private IMomentTabContact.IMomentTabView iMomentTabView;
    private Context mContext;

    private AlbumNewLogic mAlbumNewLogic;

    private IFileManagerLogic mFileManagerLogic;

    /**
     * Created in initBottomBar with type 0 and shared by startProcess, showFileProgressDialog and
     * the failure branches of handleMessage, which dismiss it.
     */
    private FileProgressDialog fileProgressDialog;

    private ISyncDirFileLogic mSyncDirFileLogic;
    public static final int SET_MOVE_CLOUDPATH_REQUEST = 1002;
    public static String sTAG = "MomentBottomBarPresenter";

    /**
     * Listener handed to mBottomBar.update in showBottombar, so it is rebound every time the bar
     * items are rebuilt; it maps each item type to one click handler.
     */
    private BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {

        @Override
        public void onClick(int position, BottomBarItem bottomBarItem) {
            // An empty selection only shows the "nothing selected" hint, so none of the handlers
            // below runs without at least one selected file.
            if (iMomentTabView.getSelectPhoto().size() == 0){
                ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
                return;
            }
            switch (bottomBarItem.type) {
                case DOWNLOAD :
                    // Download needs storage read permission; without it the explanation dialog is
                    // shown and no download starts until the user taps again.
                    if(PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        clickDownload();
                    }else{
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    break;
                case SHARE :
                    clickShare();
                    break;
                case GROUP :
                    //群组分享
                    clickGroup();
                    // The analytics event is recorded after clickGroup returns, so it is logged
                    // even when clickGroup stops early because the selection is empty or the
                    // network is missing.
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup")
                            .finishSimple(mContext, true);
                    break;
                case SAFE_BOX_MOVE_IN:
                    clickMoveInSafeBox();
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe")
                            .finishSimple(mContext, true);
                    break;
                // Both move item types share clickMove, so both open the same move flow.
                case MOVE :
                case MOVE_TO_ALBUM :
                    //移动到相册
                    clickMove();
                    break;
                case DELETE:
                    clickDelete();
                    break;
                case RENAME :
                    clickRename();
                    break;
                case MORE :
                    //更多
                    fileOperationBarClickMore();

                    break;
                case DETAIL_INFO:
                    clickInfo();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * File being renamed: set to the first selected file by clickRename, given its new name on the
     * rename-success message, then swapped by onRenameSuccess for the matching instance in the
     * view's album lists.
     */
    private CloudFileInfoModel renameInfo;

    @Override
    public void dismissShareProcessDialog() {
        // Dismisses the dialog created in initBottomBar; the constructor has always created it
        // before this can be called.
        fileProgressDialog.dismiss();
    }

    @Override
    public List<CloudFileInfoModel> geSelectCloudFiles() {
        // Returns the field itself, not a copy, so callers see the same list that the move
        // listeners later prune and clear.
        return mSelectCloudFiles;
    }

    public void setSelectCloudFiles(List<CloudFileInfoModel> selectCloudFiles) {
        // Keeps the reference it is given without copying; every click handler passes the view's
        // current selection here before building its parameters.
        mSelectCloudFiles = null;
        mSelectCloudFiles = selectCloudFiles;
    }

    private List<CloudFileInfoModel> mSelectCloudFiles = new ArrayList<>();

    /**
     * Fixed catalog id used by getParentCatalogId when no model is given, by full catalog
     * refreshes, and as the prefix that setIdPath writes.
     */
    private String catalogId = "00019700101000000001";

    /**
     * Sort order passed to every directory sync call; it starts at 0.
     */
    protected int order = 0;

    /**
     * Created lazily on the first setLoadingStatus call and reused afterwards, so only one loading
     * dialog exists per presenter.
     */
    private MCloudProgressDialog loadingDialog;

    private SecondBarDialog shareFileDialog;

    private BottomBarHandler bottomBarHandler;

    private BottomBarHelperImpl bottomBarHelper;

    /**
     * Reference item for rec-share checks and catalog matching: the first element of
     * mCloudFileInfoModels, or an empty placeholder so getFileID calls have an object to read.
     */
    private CloudFileInfoModel mCloudFileInfoModel = new CloudFileInfoModel();

    /**
     * Cached file list from AlbumNewLogic; delete results and download-state updates act on it.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels = new ArrayList<>();
    
    private BottomBar mBottomBar;

    private CollectMCloudModel model;

    /**
     * Created once in initBottomBar and reused by delete, share, download, group and move clicks,
     * while safe box, rename, more and family-album actions start from a fresh
     * makeBottomBarParameter().
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder;

    /**
     * Holds the presenter only through a WeakReference so the handler registered with
     * MessageCenter does not keep the presenter reachable; messages that arrive after it is
     * collected are dropped.
     */
    static class BottomBarHandler extends Handler{

        private WeakReference<MomentBottomBarPresenter> weakReference;

        BottomBarHandler(MomentBottomBarPresenter linkPresenter){
            weakReference = new WeakReference<>(linkPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentBottomBarPresenter linkPresenter = weakReference.get();
            // A null message or a presenter that has already been collected is ignored; anything
            // else is passed to the presenter's private handleMessage.
            if(msg != null && linkPresenter != null){
                linkPresenter.handleMessage(msg);
            }
        }
    }

    /**
     * Field order matters here: mContext and the view must be set before initBottomBar, which
     * reads mContext. initBottomBar also replaces the handler created two lines earlier, so only
     * the second handler is registered with MessageCenter and given to the helper.
     */
    public MomentBottomBarPresenter(IMomentTabContact.IMomentTabView iMomentTabView){
        this.iMomentTabView = iMomentTabView;
        this.mContext = iMomentTabView.getContext();
        this.mBottomBar = iMomentTabView.getBottomBar();
        mAlbumNewLogic = AlbumNewLogic.getInstance(mContext);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ISyncDirFileLogic.class);
        iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ILoginLogic.class);

        bottomBarHandler = new BottomBarHandler(this);
        this.model = new CollectMCloudModel();
        initBottomBar();

        // The move destination picked in another screen comes back through the activity, so each
        // of the two supported activity types gets its own listener; any other context gets none.
        if(mContext instanceof MomentActivity) {
            addListener();
        }else if(mContext instanceof AbsFileManagerBaseActivity) {
            addHomeFileListener();
        }
    }

    /**
     * 我的相册，移动功能监听
     */
    private void  addHomeFileListener() {
        ((AbsFileManagerBaseActivity)mContext).setBottomBarFileMoveListener(new PictureListDelegate.BottomBarFileMoveListener(){
            // Called with the result of the destination picker; data must carry the chosen folder
            // as the serializable extra "intent_bean", or the lookups below fail.
            @Override
            public void onSetFileMovePath(int resultCode, int requestCode, Intent data) {
                CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");

                // Works on mSelectCloudFiles itself, so removals and the clear below change the
                // presenter's stored selection.
                List<CloudFileInfoModel> list = mSelectCloudFiles;
                // Drops files whose parent catalog is already the destination. Example: A in
                // folder X and B in folder Y, destination X, so only B is moved.
                if(list != null && list.size() > 0) {
                    List<CloudFileInfoModel> removeList = new ArrayList<>();
                    for (CloudFileInfoModel selectModel : list) {
                        if (!StringUtils.isEmpty(selectModel.getParentCatalogID()) && selectModel.getParentCatalogID().equals(model.getFileID())) {
                            removeList.add(selectModel);
                        }
                    }

                    list.removeAll(removeList);

                    // When every selected file was already in the destination, the hint is shown
                    // and nothing is moved.
                    if (list.size() == 0) {
                        ToastUtil.showDefaultToast(mContext, R.string.nd_select_self_folder);
                        return;
                    }
                    // moveFile takes file ids and folder ids as separate arrays, so the selection
                    // is split by isFolder and both arrays are sized to match exactly.
                    List<CloudFileInfoModel> photo = new ArrayList<CloudFileInfoModel>();
                    List<CloudFileInfoModel> folder = new ArrayList<CloudFileInfoModel>();
                    for (CloudFileInfoModel baseModel : list) {
                        if (baseModel.isFolder()) {
                            folder.add(baseModel);
                        } else {
                            photo.add(baseModel);
                        }
                    }
                    int pSize = photo.size();
                    int fSize = folder.size();
                    String[] pArr = new String[pSize];
                    String[] fArr = new String[fSize];

                    for (int i = 0; i < pSize; i++) {
                        pArr[i] = photo.get(i).getFileID();
                    }

                    for (int j = 0; j < fSize; j++) {
                        fArr[j] = folder.get(j).getFileID();
                    }

                    // The ids are already copied into the arrays, so the list can be emptied
                    // before the move request goes out.
                    list.clear();
                    if (mContext instanceof MomentActivity) {
                        // The previous catalog passed is the file id of mCloudFileInfoModel, as
                        // returned by getParentCatalogId for a non-null model.
                        moveFile(mContext, ((MomentActivity) mContext).getUserNumber(), pArr, fArr, model.getFileID(), getParentCatalogId(mCloudFileInfoModel));
                    } else {
                        moveFile(mContext, ((AbsFileManagerBaseActivity) mContext).getUserNumber(), pArr, fArr, model.getFileID(), getParentCatalogId(mCloudFileInfoModel));
                    }

                    // Leaves selection mode right after the request is sent; the move result
                    // arrives later through handleMessage.
                    iMomentTabView.switchViewMode(0);
                    MessageCenter.getInstance().sendEmptyMessage(536871031);

                }
            }
        });
    }

    /**
     * 我的相册，移动功能监听
     */
    private void addListener() {

        ((MomentActivity)mContext).setBottomBarFileMoveListener(new MomentActivity.BottomBarFileMoveListener() {
            @Override
            public void onSetFileMovePath(int resultCode, int requestCode, Intent data) {
                // Same flow as the file-manager listener, registered on MomentActivity: filter out
                // files already in the destination, split them into files and folders, send the
                // move and leave selection mode.
                CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");

                List<CloudFileInfoModel> list = mSelectCloudFiles;
                if(list != null && list.size() > 0) {
                    List<CloudFileInfoModel> removeList = new ArrayList<>();
                    for (CloudFileInfoModel selectModel : list) {
                        if (!StringUtils.isEmpty(selectModel.getParentCatalogID()) && selectModel.getParentCatalogID().equals(model.getFileID())) {
                            removeList.add(selectModel);
                        }
                    }

                    // Example: three selected files, one already inside the destination, leave two
                    // ids to move; if all three are there, the hint is shown instead.
                    list.removeAll(removeList);

                    if (list.size() == 0) {
                        ToastUtil.showDefaultToast(mContext, R.string.nd_select_self_folder);
                        return;
                    }
                    List<CloudFileInfoModel> photo = new ArrayList<CloudFileInfoModel>();
                    List<CloudFileInfoModel> folder = new ArrayList<CloudFileInfoModel>();
                    for (CloudFileInfoModel baseModel : list) {
                        if (baseModel.isFolder()) {
                            folder.add(baseModel);
                        } else {
                            photo.add(baseModel);
                        }
                    }
                    int pSize = photo.size();
                    int fSize = folder.size();
                    String[] pArr = new String[pSize];
                    String[] fArr = new String[fSize];

                    for (int i = 0; i < pSize; i++) {
                        pArr[i] = photo.get(i).getFileID();
                    }

                    for (int j = 0; j < fSize; j++) {
                        fArr[j] = folder.get(j).getFileID();
                    }

                    list.clear();
                    // The user number always comes from MomentActivity here, since this listener
                    // is installed only for that context.
                    moveFile(mContext, ((MomentActivity) mContext).getUserNumber(), pArr, fArr, model.getFileID(),getParentCatalogId(mCloudFileInfoModel));
                    iMomentTabView.switchViewMode(0);
                    MessageCenter.getInstance().sendEmptyMessage(536871031);

                }
            }
        });
    }

    /**
     * 添加收藏
     * @param selectDatas 选择的数据
     */
    private void addCollect(List<CloudFileInfoModel> selectDatas) {
        //判断网络是否可用
        boolean state = model.isNetWorkConnected(mContext);
        // Without a network no request is made and only the no-network collect tip is shown.
        if (!state) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }

        //添加收藏
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable t) {
                // The literal error code "9615" gets its own branch: it shows the add_collect_fail
                // dialog and broadcasts the update action instead of the generic failure path.
                if("9615".equals(error.errorCode)){
                    MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.add_collect_fail));
                    if(collectDialog != null){
                        closeDialog(collectDialog);
                    }
                    //info重复广播
                    LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(new Intent("action_collect_update_data"));
                }else{
                    isCollectSuccess(false);
                }

            }

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult addCollectionListResult) {
                // A null result gives no feedback at all; only the result code "0" leads to a
                // per-item check of the response.
                if (addCollectionListResult != null) {
                    String code = addCollectionListResult.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {

                        AddCollectionListRes addCollect = addCollectionListResult.addCollectionListRes;
                        if (addCollect != null) {
                            FailCollectionList failCollectionList = addCollect.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfoList = failCollectionList.failCollectionInfo;
                                if (failCollectionInfoList != null && failCollectionInfoList.size() > 0) {
                                    // At least one success counts as success. Example: 3 selected
                                    // with 2 in the failure list gives 3 − 2 = 1 > 0, so the
                                    // success dialog; with 3 failures it is 0, so the failure
                                    // dialog.
                                    if (selectDatas.size() - failCollectionInfoList.size() > 0) {
                                        isCollectSuccess(true);
                                    } else {
                                        isCollectSuccess(false);
                                    }
                                } else {
                                    isCollectSuccess(true);
                                }
                            } else {
                                // A missing failure list means nothing failed. If the response
                                // body addCollectionListRes itself is null, no dialog or broadcast
                                // happens.
                                isCollectSuccess(true);
                            }
                        }
                    }else if("9615".equals(code)){
                        //info重复广播
                        LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(new Intent("action_collect_update_data"));
                        MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.add_collect_fail));
                        if(collectDialog != null){
                            closeDialog(collectDialog);
                        }
                    }else{
                        isCollectSuccess(false);
                    }
                }
            }
        });
    }

    /**
     *  添加收藏状态
     * @param isSuccess 收藏是否成功
     */
    private void isCollectSuccess(final boolean isSuccess) {
        // Both outcomes send the same local broadcast, so listeners reload their collect state
        // whether or not the request worked; only the dialog text differs.
        if(isSuccess){
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.collect_success_tip));
            if(collectDialog != null){
                closeDialog(collectDialog);
            }
            //成功广播
            LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(new Intent("action_collect_update_data"));
        }else{
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.collect_fail_tip));
            if(collectDialog != null){
                closeDialog(collectDialog);
            }
            //失败广播
            LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(new Intent("action_collect_update_data"));
        }
    }

    /**
     * 收藏状态弹窗
     * @param content 提示文字
     */

    protected Dialog showProgressDialog(String content) {
        // The icon is chosen by comparing the text with the known collect strings: success texts
        // get the done icon, failure texts get the fault icon, and any other text gets no icon.
        Drawable drawable = null;
        if (mContext.getString(R.string.collect_success_tip).equals(content) ||
                mContext.getString(R.string.cancel_collect_success_tip).equals(content)){
            drawable = mContext.getResources().getDrawable(R.drawable.cleandone_icon);
        }else if (mContext.getString(R.string.add_collect_fail).equals(content) ||
                mContext.getString(R.string.collect_fail_tip).equals(content) ||
                mContext.getString(R.string.cancel_collect_fail_tip).equals(content)){
            drawable = mContext.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        // Returns the dialog already shown; callers cast it back to MCloudProgressDialog and hand
        // it to closeDialog.
        ProgressDialog pd = new MCloudProgressDialog(mContext, content, drawable ,true);
        pd.show();
        return pd;
    }

    /**
     *  延时关闭收藏状态弹窗
     * @param collectDialog 弹窗
     */
    private void closeDialog(final MCloudProgressDialog collectDialog) {
        // The plain Handler binds to the calling thread's Looper, so the call must come from a
        // thread that has one; the dialog is dismissed 1500 ms later.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                collectDialog.dismiss();
            }

        }, 1500);
    }

    /**
     * 取消收藏
     * @param selectDatas 选择的数据
     */
    private void cancelCollect(List<CloudFileInfoModel> selectDatas) {
        //判断网络是否可用
        boolean state = model.isNetWorkConnected(mContext);
        // Same offline check as addCollect, reusing the same no-network tip.
        if (!state) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }

        //取消收藏
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable t) {
                // Any transport or API error is shown as a cancel failure; unlike addCollect, no
                // error code gets special handling.
                isCancelCollectSuccess( false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult listResult) {
                if (listResult != null) {
                    String code = listResult.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + code);
                    // Only the result code "0" is examined; other codes or a null result show
                    // nothing.
                    if ("0".equals(code)) {
                        CancelCollectionListRes cancelCollectionListRes = listResult.cancelCollectionListRes;
                        if (cancelCollectionListRes != null) {
                            FailCollectionList failCollectionList = cancelCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfoList = failCollectionList.failCollectionInfo;

                                if (failCollectionInfoList != null && failCollectionInfoList.size() > 0) {
                                    // Partial success counts as success. Example: 4 selected and 1
                                    // failure gives 3 > 0, so the cancel-success dialog.
                                    if (selectDatas.size() - failCollectionInfoList.size() > 0) {
                                        isCancelCollectSuccess( true);
                                    } else {
                                        isCancelCollectSuccess( false);
                                    }
                                } else {
                                    isCancelCollectSuccess( true);
                                }
                            } else {
                                isCancelCollectSuccess( true);
                            }
                        }
                    }
                }
            }
        });
    }

    /*
    *  取消收藏状态
    */
    private void isCancelCollectSuccess(final boolean isCancelSuccess) {
        // Mirrors isCollectSuccess with the cancel texts: both outcomes show an auto-closing
        // dialog and broadcast the update action.
        if(isCancelSuccess){
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.cancel_collect_success_tip));
            if(collectDialog != null){
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(new Intent("action_collect_update_data"));
        }else{
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.cancel_collect_fail_tip));
            if(collectDialog != null){
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(new Intent("action_collect_update_data"));
        }
    }


    /**
     * Runs after a confirmed delete: refresh the catalog data first, show the toast only for an
     * interactive session (which needs a BasicActivity context), then remove the deleted items
     * from the view with deleteImage.
     */
    private void handleCloudDelSucceed(boolean isSession) {
        refreshAfterCheckSyncing();
        LogUtil.d(sTAG, "refreshAfterCheckSyncing");
        if (isSession) {
            ((BasicActivity) mContext).showMsg(R.string.nd_delete_success);
        }
        deleteImage();
    }

    /**
     * Refreshes the catalog after a move and shows the success toast only when isSession is true.
     */
    private void handleCloudMoveSucceed(boolean isSession) {
        refreshAfterCheckSyncing();
        if (isSession) {
            ToastUtil.showDefaultToast(mContext, R.string.nd_move_success);
        }
    }

    /**
     * Registers the handler with MessageCenter so messages from the logic layer reach
     * handleMessage; release() removes it again. The helper gets the same handler, so its actions
     * report back on this path.
     */
    private void initBottomBar() {
        bottomBarHandler = new BottomBarHandler(this);
        MessageCenter.getInstance().addHandler(bottomBarHandler);
        bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        fileProgressDialog = new FileProgressDialog(mContext, 0);
    }

    @Override
    public void setCloudFileInfoModel() {
        // Loads the cached list with flag true. The first element becomes the reference model, and
        // an empty or null result gets a blank placeholder instead.
        mCloudFileInfoModels = mAlbumNewLogic.getCloudListFile(true);
        if(mCloudFileInfoModels == null || mCloudFileInfoModels.size() == 0){
            mCloudFileInfoModel = new CloudFileInfoModel();
        }else{
            mCloudFileInfoModel = mCloudFileInfoModels.get(0);
        }
    }

    @Override
    public void setLoadingStatus(boolean isLoading) {
        // The dialog is built once with the loading text; later calls only show or dismiss it.
        if (loadingDialog  == null) {
            loadingDialog = new MCloudProgressDialog (mContext, StringUtils.getResString(mContext, R.string.loading_tip), false, false, false);
        }

        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 删除
     */
    private void clickDelete(){
        // The confirm listener is empty, so the view is updated only when the delete result
        // message reaches onDeleteComplete.
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withIFileManagerLogic(mFileManagerLogic)
                .withBases(mSelectCloudFiles)
                .withIsBatch(true)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withConfirmListener(new DeleteAction.ConfirmListener() {
                    @Override
                    public void onDeleteConfirm(List<String> content) {
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.DELETE,bottomBarParameter);
    }
    /**
     * 详情
     */
    private void clickInfo() {
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        // Shows details only for the first selected file; the bar's click listener has already
        // rejected an empty selection.
        CloudFileInfoModel model = mSelectCloudFiles.get(0);
        FileDetailInfoDialog dialog = new FileDetailInfoDialog(mContext);
        dialog.setShowFileModel(model);
        dialog.show();
    }

    private void deleteImage() {
        // When the cache is empty the view reloads first, then the selection is deleted in the
        // album logic and the groups are pruned. Otherwise each selected item is removed from the
        // view and a reload happens only if the cache ends up empty. Both paths leave selection
        // mode.
        if(mCloudFileInfoModels == null || mCloudFileInfoModels.size() <= 0){
            iMomentTabView.loadData(false,true);
            List<CloudFileInfoModel> photoList = iMomentTabView.getSelectPhoto();
            deleteCloud(photoList, getUserId());
            if(photoList != null && mCloudFileInfoModels != null) {
                mCloudFileInfoModels.removeAll(photoList);
            }
            removeSelectItem(iMomentTabView.getAlbumInfos());
        }else {
            List<CloudFileInfoModel> selectFiles = iMomentTabView.getSelectPhoto();
            deleteCloud(selectFiles, getUserId());
            if(selectFiles != null) {
                for (CloudFileInfoModel model : selectFiles) {
                    iMomentTabView.deleteCloudFileInfoModel(model);
                }
            }
            removeSelectItem(iMomentTabView.getAlbumInfos());
            if(mCloudFileInfoModels == null || mCloudFileInfoModels.size() <= 0){
                iMomentTabView.loadData(false,true);
            }
        }
        iMomentTabView.switchViewMode(0);
    }

    /**
     * Walks every album group and removes items whose state is 2; Iterator.remove is used because
     * removing from the list inside a for-each would throw ConcurrentModificationException.
     */
    private void removeSelectItem(List<AlbumNewInfo> list){
        if(list == null){
            return;
        }
        for (AlbumNewInfo item : list) {
            if(item != null){
                if(item.albumList != null){
                    Iterator<CloudFileInfoModel> it2 = item.albumList.iterator();
                    while(it2.hasNext()){
                        CloudFileInfoModel cloudFileInfoModel = it2.next();
                        if(cloudFileInfoModel.getState() == 2){
                            it2.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the config only while the cached value is null or empty, so an empty stored value is
     * looked up again on every call.
     */
    public String getUserId() {
        if(TextUtils.isEmpty(userId)){
            userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
        }
        return userId;
    }

    public void deleteCloud(List<CloudFileInfoModel> deletedList, String userId) {
        mAlbumNewLogic.deleteCloud(deletedList, userId);
    }

    public void renameCloud(CloudFileInfoModel cloudFileInfoModel, String userId, String newName) {
        mAlbumNewLogic.renameCloud(cloudFileInfoModel, userId, newName);
    }


    /**
     * 刷新所有目录
     *
     * @param userId 用户号码
     * @param catalogId 目录id
     */
    public void freshAllCatalog(String userId, String catalogId, final int order) {
        // The same catalog id is passed both as the first argument and as the catalog to sync,
        // along with the user and order.
        mSyncDirFileLogic.syncDirFileFirst(catalogId, userId, catalogId, order);
    }

    public void syncDirFileFromDB(Object source, String userId, String catalogId, int contentType, int order) {
        mSyncDirFileLogic.syncDirFileFromDB(source, userId, catalogId, contentType, order);
    }


    public boolean isSyncCompleted() {
        return mSyncDirFileLogic.isSyncCompleted();
    }

    /**
     * Passes the file ids and folder ids as separate arrays; the move listeners pass the
     * destination folder id as newCatalogId and the current reference catalog as preCatalogId.
     */
    public void moveFile(Context context, String userId, String[] toBeMovedPhotos, String[] featherOut, String newCatalogId, String preCatalogId) {
        mFileManagerLogic.moveFile(context, userId, toBeMovedPhotos, featherOut, newCatalogId, preCatalogId);
    }

    /**
     * True when the reference model's id contains the fixed catalog id literal; an empty id gives
     * false before contains is tried.
     */
    private boolean checkCurRecShare() {
        return StringUtils.isNotEmpty(mCloudFileInfoModel.getFileID())
                && mCloudFileInfoModel.getFileID().contains("00019700101000000067");
    }

    /**
     * 分享
     */
    private void clickShare(){
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        // The bases come straight from the view rather than from mSelectCloudFiles, although both
        // were just set from the same call.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(iMomentTabView.getSelectPhoto())
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(new IShareOperator.ShareCallBack(){
                    @Override
                    public void shareGroups(List<CloudFileInfoModel> selectFiles) {
                        clickGroup();
                    }

                    @Override
                    public void afterChoiceShare() {
                        iMomentTabView.switchViewMode(0);
                    }

                    @Override
                    public void getShareLinkFail(int errorCode) {
                        // Share-link errors are turned into a message resource through
                        // FileManager.getFileManagerTip before the toast.
                        int msgId = FileManager.getFileManagerTip(errorCode);
                        ToastUtil.showDefaultToast(mContext, msgId);
                    }

                    @Override
                    public void handleShareCoutMessage(Message message) {

                    }
                })
                .build();

        bottomBarHelper.clickItem(ItemType.SHARE, bottomBarParameter);
    }

    @Override
    public void shareGroup(List<CloudFileInfoModel> list, String toShareAccount, String toShareUserName, List<String> lableNames,List<String> errorNumbers) {
        // Does nothing when the helper has no group-share action yet. The label names argument is
        // not forwarded: an empty list is passed, with false as the last flag.
        if(bottomBarHelper.getShareToGroupAction() != null){
            bottomBarHelper.getShareToGroupAction().shareToGroup(list,toShareAccount,toShareUserName,new ArrayList<String>(),errorNumbers,false);
        }
    }

    @Override
    public void startProcess(FileProgressDialog.OnProcessDialogListener onProcessDialogListener) {
        // Starts the shared progress dialog before attaching the listener; the previous listener
        // stays in place until this call replaces it.
        fileProgressDialog.startProgress();
        fileProgressDialog.setOnProcessDialogListener(onProcessDialogListener);
    }

    @Override
    public void showShareProcessDialog(String title, String content, List<String> clickAble) {
    }

    /**
     * 下载
     */
    private void clickDownload() {
        // The analytics event is recorded before the action. Selection mode is left as soon as the
        // request is handed to the helper, and download progress returns later as messages handled
        // by freshDownloadState.
        RecordPackageUtils.getInstance().get("Android.MP.Timeline.Download").finishSimple(mContext, true);
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(mSelectCloudFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD,bottomBarParameter);
        iMomentTabView.switchViewMode(0);
    }

    /**
     * 移入保险箱
     */
    private void clickMoveInSafeBox() {
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        // Uses a fresh builder with batch mode and an empty check-pass listener; the helper
        // performs the move, and errors come back as safe-box messages in handleMessage.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(mSelectCloudFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true)
                .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                    @Override
                    public void onCheckPass() {
                    }
                })
                .build();

        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN,bottomBarParameter);
        // Records through FileRecord as well; the callers also record the same event name through
        // RecordPackageUtils.
        FileRecord.record("Android.SecondMenu.Click.Safe");
    }

    /**
     * 重命名
     */
    private void clickRename() {
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        // Only the first selected file is renamed, even when several are selected.
        if(mSelectCloudFiles.size() > 0){
            //重命名只针对选中的第一个文件
            renameInfo = mSelectCloudFiles.get(0);
            showBottomBarRenameDialog();
        }else{
            ToastUtil.showDefaultToast(mContext,R.string.activity_hint_down_selected);
        }
    }

    private void showBottomBarRenameDialog() {
        // Also called again by performRenameCompleted after some rename errors, reopening the
        // dialog for the same renameInfo with the current phone number.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(renameInfo)
                .withCurrentPhone(getUserNumber())
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME,bottomBarParameter);
    }

    /**
     * 分享到群组
     */
    private void clickGroup() {
        // Group sharing always goes through the join-group query path.
        queryIsJoinGroup();
    }

    public void queryIsJoinGroup(){
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        if(mSelectCloudFiles != null && mSelectCloudFiles.size() > 0) {
            if(NetworkUtil.checkNetwork(mContext)) {
                // The loading dialog is shown before the helper runs; this method never dismisses
                // it, so the flow depends on setLoadingStatus(false) being called later through
                // the contract.
                setLoadingStatus(true);
                BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withIFileManagerLogic(mFileManagerLogic)
                        .withPageType(BottomBarParameter.PageType.cloud)
                        .withBases(mSelectCloudFiles)
                        .build();
                bottomBarHelper.clickItem(ItemType.GROUP,bottomBarParameter);
            }else{
                ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            }
        }else{
            ToastUtil.showDefaultToast(mContext,R.string.activity_hint_down_selected);
        }
    }
    /**
     * 移动
     */
    private void clickMove() {
        setSelectCloudFiles(iMomentTabView.getSelectPhoto());
        // Only the selection is passed; the destination is chosen in another screen and comes back
        // through onSetFileMovePath of the installed listener.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(mSelectCloudFiles)
                .build();
        bottomBarHelper.clickItem(ItemType.MOVE,bottomBarParameter);
    }
    private void clickToAlbum() {
        //判断网络
        boolean state = NetworkUtil.checkNetworkV2(mContext);
        if (!state) {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.cloud_home_page_net_error));
            return;
        }

        if (iMomentTabView.getSelectPhoto() == null || (iMomentTabView.getSelectPhoto() != null && iMomentTabView.getSelectPhoto().size() == 0)) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        iMomentTabView.showShareToHeAlbumDialog(true);
        shareToHeAlbum();

    }

    /**
     * 存储或相机权限弹框提示
     */
    public void storagePermissionTips(String permission){
        // Builds the dialog text for the given permission. Storage asks for both read and write,
        // camera asks only for camera, and any other value keeps the empty permission array with
        // default texts.
        String title;
        String content;
        String[] permissions = {};
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = mContext.getResources().getString(R.string.storage_permisson_title_tips);
                content = mContext.getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = mContext.getResources().getString(R.string.camera_permisson_title_tips);
                content = mContext.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                break;
        }
        String[] finalPermissions = permissions;
        new PermissionDialog(mContext, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The request goes to the parent activity returned by getParent() of mContext,
                // with request code 10, the same value as REQUEST_PERMISSION_STORAGE.
                PermissionHelper.requestPermissions(((Activity) mContext).getParent(), "", 10, finalPermissions);
                dialog.dismiss();
            }
        },true);
    }

    /**
     * 更多弹框点击事件
     */
    private void fileOperationBarClickMore() {
        //选择更多按钮
        if (bottomBarHelper == null) {
            // The helper is normally created in initBottomBar; it is rebuilt here with the same
            // handler if it is missing.
            bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        }

        // Open type 7 is the same value showBottombar passes to BottomBarItemPre.getShowItems, so
        // the sheet and the bar use the same item-selection mode.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(iMomentTabView.getSelectPhoto())
                .withPageType(BottomBarParameter.PageType.cloud)
                .withMoreOpenType(7)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean item) {
                        // Mirrors the bar listener and adds collect and uncollect; unlike the bar
                        // listener there is no empty-selection guard here.
                        switch (item.type) {
                            case DOWNLOAD:
                                if(PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    clickDownload();
                                }else{
                                    storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                                    return;
                                }
                                break;
                            case SHARE:
                                clickShare();
                                break;
                            case GROUP:
                                //群组分享
                                clickGroup();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup")
                                        .finishSimple(mContext, true);
                                break;
                            case SAFE_BOX_MOVE_IN:
                                clickMoveInSafeBox();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe")
                                        .finishSimple(mContext, true);
                                break;
                            case MOVE:
                                clickMove();
                                break;
                            case DELETE:
                                clickDelete();
                                break;
                            case RENAME:
                                clickRename();
                                break;
                            case DETAIL_INFO:
                                clickInfo();
                                break;
                            case COLLECT:
                                //info收藏
                                RecordPackage collectPackage =  RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
                                collectPackage.builder().setDefault(mContext).setOther("key: Type value: 1");
                                collectPackage.finish(true);

                                addCollect(iMomentTabView.getSelectPhoto());
                                break;
                            case UNCOLLECT:
                                RecordPackage unCollectPackage =  RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
                                unCollectPackage.builder().setDefault(mContext).setOther("key: Type value: 1");
                                unCollectPackage.finish(true);

                                cancelCollect(iMomentTabView.getSelectPhoto());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancelling the sheet dismisses it and rebuilds the bar for the current
                        // selection, so the bar stays in step with what is selected.
                        dialog.dismiss();
                        showBottombar(iMomentTabView.getSelectPhoto());
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.MORE,bottomBarParameter);
    }

    private void shareToHeAlbum() {
        List<CloudFileInfoModel> selectPhoto = iMomentTabView.getSelectPhoto();
        // Both finish callbacks only hide the share dialog; progress is run by the helper's
        // family-album action.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(selectPhoto)
                .withILoginLogic(iLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        iMomentTabView.showShareToHeAlbumDialog(false);
                    }

                    @Override
                    public void onFinish() {
                        iMomentTabView.showShareToHeAlbumDialog(false);
                    }
                })
                .build();

        //受vip开关控制
        if (new VipOperation("RHR004").queryAvailableBenefit(mContext, selectPhoto.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
        } else {
            iMomentTabView.showShareToHeAlbumDialog(false);
        }
    }

    @Override
    public void stopShareToHeAlbum() {
        // Lets the view stop a running album share; it does nothing when no helper exists.
        if(bottomBarHelper != null){
            bottomBarHelper.stopShareToFamilyAlbum();
        }
    }

    /**
     * Updates only the first item whose file id matches and returns whether one was found. State 1
     * also copies the stored download path from DownloadPathDao. The view is told to refresh only
     * when notify is false. Example: id "f2" among [f1, f2] with state 1 sets f2's state and path
     * and returns true.
     */
    public boolean setStateToBaseLists(List<CloudFileInfoModel> baseLists, String fileId, int state, boolean notify) {
        boolean isUpdate = false;
        if (StringUtils.isEmpty(fileId) || baseLists == null)
            return isUpdate;

        for (CloudFileInfoModel base : baseLists) {
            if (fileId.equals(base.getFileID())) {
                base.setDownloadState(state);
                if (state == 1) {
                    DownloadPathDao downloadPathDao = DownloadPathDao.getInstance(mContext, getUserNumber());
                    DownloadFile downloadFile = downloadPathDao.getDownloadFile(base.getFileID());
                    if(downloadFile != null) {
                        base.setDownloadPath(downloadFile.getDownloadPath());
                    }
                }
                isUpdate = true;
                if(!notify) {
                    iMomentTabView.notifyDataChanged();
                }
                break;
            }
        }
        return isUpdate;
    }

    /**
     * Stored phone number, or "" when none is saved; rename parameters, the download-path lookup
     * and catalog syncs use it.
     */
    private String getUserNumber() {
        return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
    }

    /**
     * Sets the type and shows the dialog, then clears any old listener and resets its random
     * progress so a new run does not inherit the previous state.
     */
    private void showFileProgressDialog(int dialogType) {
        fileProgressDialog.setDialogType(dialogType);
        fileProgressDialog.show();
        fileProgressDialog.clearProcessDialogListener();
        fileProgressDialog.resetRandomProgress();
    }

    private void dismissFileProgressDialog() {
        fileProgressDialog.dismiss();
    }

    /**
     * A full catalog sync runs only when the previous sync has completed; otherwise only the
     * current catalog is reloaded from the database.
     */
    private void refreshAfterCheckSyncing() {
        if (isSyncCompleted()) {
            freshAllCatalog(getUserNumber(), catalogId, order);
        } else {
            freshCurrentCatalog();
        }
    }

    private void freshCurrentCatalog() {
        // The catalog to reload is the file id of the first selected item (getParentCatalogId
        // returns the model's own id); with no selection the fixed catalogId is used.
        List<CloudFileInfoModel> selectPhoto = iMomentTabView.getSelectPhoto();
        String parentCatalogId = "";
        if(selectPhoto != null && selectPhoto.size()>0) {
            CloudFileInfoModel item = selectPhoto.get(0);
            parentCatalogId = getParentCatalogId(item);
        } else {
            parentCatalogId = getParentCatalogId(null);
        }
        // Rec-share catalogs are not reloaded from the database; the view is only redrawn.
        // Otherwise the content type is passed only when the reference model reads files by type,
        // else 0.
        if(!isRecShare()){

            syncDirFileFromDB(parentCatalogId, getUserNumber(), parentCatalogId, mCloudFileInfoModel.isGetFileByType() ? mCloudFileInfoModel.getContentType() : 0, order);
        }else {
            if(iMomentTabView != null){
                iMomentTabView.notifyDataChanged();
            }
        }
    }

    /**
     * 更新下载状态
     *
     * @param fileId 下载回调带回的id
     * @param state 下载状态
     */
    private void freshDownloadState(String fileId, int state) {
        // Acts only on the cached list; its first item decides whether the file id is resolved in
        // type or rec-share mode. notify=false makes setStateToBaseLists refresh the view on a
        // match.
        List<CloudFileInfoModel> baseLists = mCloudFileInfoModels;
        if (baseLists != null && baseLists.size() > 0) {
            CloudFileInfoModel baseModel = baseLists.get(0);
            boolean isRecShare = baseModel.isGetFileByType() || checkCurRecShare() || baseModel.isRecShare();
            setStateToBaseLists(baseLists, checkDownCatalogId(fileId, baseModel.getFileID(), isRecShare), state, false);
        }
    }

    /**
     * Returns the given model's own file id, not its parent; a null model falls back to the fixed
     * catalogId.
     */
    private String getParentCatalogId(CloudFileInfoModel baseModel) {
        String parentCatalogId = null;
        if(baseModel != null) {
            parentCatalogId = baseModel.getFileID();
        } else {
            parentCatalogId = catalogId;
        }
        return parentCatalogId;
    }

    private boolean checkCurOffRecShare() {
        boolean isOffRecShare = false;
        // The local variable hides the field of the same name; a null id on the reference model
        // gives false.
        String catalogId = mCloudFileInfoModel.getFileID();
        if(catalogId == null){
            return false;
        }
        isOffRecShare = catalogId.contains("1234567890123");
        return isOffRecShare;
    }


    private boolean isRecShare() {
        // Rec-share if either fixed-id check matches or the reference model itself is flagged as
        // rec-share.
        return checkCurOffRecShare() || checkCurRecShare() || mCloudFileInfoModel.isRecShare();
    }



    /**
     * Same value as the literal request code passed in storagePermissionTips.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * 处理逻辑调用后的回调
     *
     * @param msg 消息
     */
    private void handleMessage(@NonNull Message msg) {
        // Rename codes in the first group are passed to performRenameCompleted as they are, and
        // each shows its FileManager tip. The second group is folded onto 318767114, so
        // performRenameCompleted shows the tip and reopens the rename dialog, while the toast
        // still uses the original code.
        switch (msg.what) {
            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                performRenameCompleted(msg.what);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;
            case 318767114:
            case 318767116:
                performRenameCompleted(318767114);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;
            case 318767111:
                //重命名成功
                if (renameInfo != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String str = msg.obj.toString();
                    renameInfo.setName(str);
                    renameInfo.setUpdateTime(System.currentTimeMillis());
                }
                performRenameCompleted(318767111);
                ToastUtil.showDefaultToast(mContext, StringUtils.getResString(mContext, R.string.activity_filemanager_rename_success));
                break;
            case 318767159:
                // msg.obj must be an EditText, otherwise the cast throws; false is passed to
                // KeyboardHelper.showKeyboard for it.
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;
            case 536870951: {
                // This move result is handled only when checkCurrentActIsMenuAct accepts the top
                // activity; otherwise it is logged and ignored.
                if (!checkCurrentActIsMenuAct()) {
                    LogUtil.i(sTAG, "onCloudMoveCompleted : 外部callback返回");
                    return;
                }
                handleCloudMoveSucceed(true);
                iMomentTabView.switchViewMode(0);
                break;
            }
            case 536870952:
                // This move result is handled without the top-activity check.
                handleCloudMoveSucceed(true);
                iMomentTabView.switchViewMode(0);
                break;
            case 536870933:
                // Delete success; onDeleteComplete still applies the top-activity check itself.
                onDeleteComplete(true, msg);
                break;
            case 536870934:
            case 536870982:
            case 536871023:

                // The progress dialog is dismissed before the failure handling, so the error toast
                // does not sit behind it.
                dismissFileProgressDialog();
                onDeleteComplete(false, msg);
                break;
            case 536870950:
            case 536870983:
            case 536870997:
            case 536871006:
            case 536871025:
            case 536871033:
                // The shared dialog is dismissed only if it is showing, then the tip for the code
                // is shown through doToastTips.
                if(fileProgressDialog != null && fileProgressDialog.isShowing()) {
                    fileProgressDialog.dismiss();
                }
                doToastTips(msg.what);
                break;
            case 1073741835:
                // Marks every selected item with state 3, then gives the matching cached item
                // state 4.
                onDownloadStart();
                freshDownloadState((String) msg.obj, 4);
                break;
            case 1073741834:
            case 1073741837:
            case 1073741843:
                // These codes set the matching cached item to state 3.
                freshDownloadState((String) msg.obj, 3);
                break;
            case 318767156:
            case 1073741836:
            case 1073741844:
                // State 1 also makes setStateToBaseLists copy the item's stored download path.
                freshDownloadState((String) msg.obj, 1);
                break;
            case 536871035:
            case 536871036: {
                // Only a MoveSafeBoxError payload shows an error tip; any other payload is
                // ignored.
                if(msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError){
                    MoveSafeboxUtil.MoveSafeBoxError error  = (MoveSafeboxUtil.MoveSafeBoxError)msg.obj;
                    if(mContext != null) {
                        MoveSafeboxUtil.showErrorTip(mContext, error);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * fileId is expected as "groupCatalog,downCatalog". Example: "G1,D9" gives "D9" when the flag
     * is true or when "G1" contains catalogId. Any other form, an empty id or no match gives "".
     * Callers pass their rec-share result as the flag.
     */
    public String checkDownCatalogId(String fileId, String catalogId,boolean isGetFileByType) {
        String catalog = ""; //不匹配
        if(StringUtils.isEmpty(fileId)){
            return catalog;
        }
        String[] arr = fileId.split(",");
        if(arr.length == 2){
            String groupCatalog = arr[0]; //群关联目录
            String downCatalog = arr[1];
            if(isGetFileByType){//说明是系统相册界面
                catalog = downCatalog;
                return catalog;
            }

            if(StringUtils.isNotEmpty(catalogId)){ //说明在群组目录(正常目录)
                if(groupCatalog.contains(catalogId)){
                    catalog = downCatalog;
                }
            }
        }
        return catalog;
    }

    /**
     * 判断当前目录 catalogId=groupId
     *
     * @param catalogID 群组id
     * @return 是否是和群组关联的目录
     */
    private boolean checkCurCatalogID(String catalogID) {
        // True only when both ids are non-empty and the given id contains the reference model's
        // file id.
        return StringUtils.isNotEmpty(catalogID) && StringUtils.isNotEmpty(mCloudFileInfoModel.getFileID()) && catalogID.contains(mCloudFileInfoModel.getFileID());
    }

    /**
     * 重命名成功
     */
    private void onRenameSuccess() {
        // Nothing happens without a rename in progress. The loops replace renameInfo with the
        // album-list instance that has the same file id (the last match wins), so the rename is
        // applied to the object the view shows.
        if(renameInfo == null){
            return;
        }
        List<AlbumNewInfo> list = iMomentTabView.getAlbumInfos();
        for (int i = 0;i<list.size();i++){
            for (int j = 0;j<list.get(i).getAlbumList().size();j++){
                if(renameInfo.getFileID().equals(list.get(i).getAlbumList().get(j).getFileID())){
                    renameInfo = list.get(i).getAlbumList().get(j);
                }
            }
        }
        if (renameInfo != null) {
            // The logic call uses the "user_nd_id" config value read directly, not the value
            // cached by getUserId, together with the name already set from the message.
            renameCloud(renameInfo, ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id"), renameInfo.getName());
        }
        iMomentTabView.notifyDataChanged();
        iMomentTabView.switchViewMode(0);
    }

    /**
     * 重命名完毕
     *
     * @param renameState 重命名状态 -》成功或错误
     */
    private void performRenameCompleted(int renameState) {
        // The processing flag is cleared before the branch so the rename dialog accepts input
        // again, whatever the outcome.
        bottomBarHelper.setRenameDialogProcessing(false);
        switch (renameState) {
            case 318767111:
                bottomBarHelper.disMissRenameDialog();
                onRenameSuccess();
                // After a successful rename the dialog closes, local data is updated and a full
                // catalog sync is requested before the view redraws.
                freshAllCatalog(getUserNumber(), catalogId, order);
                iMomentTabView.notifyDataChanged();
                break;
            case 318767114:
            case 318767115:
                // These codes show their tip and reopen the rename dialog, so the user can try
                // another name.
                doToastTips(renameState);
                showBottomBarRenameDialog();
                break;
            case 318767153:
                bottomBarHelper.disMissRenameDialog();
                break;
            default:
                break;
        }
    }

    private void doToastTips(int msgId) {
        // Gets the tip resource first; the string comparison below is the same as comparing msgId
        // with 318767137.
        int result = FileManager.getFileManagerTip(msgId);
        if(String.valueOf(318767137).equals(String.valueOf(msgId))) {
            // For that one code the first occurrence only sets a stored flag and shows nothing;
            // later occurrences show the tip.
            if (!ConfigUtil.hasFirstSyncDirError(mContext)) {
                ConfigUtil.setFirstSyncDirError(mContext, true);
                return;
            }
        }
        // A zero resource means no tip is shown. When offline, the offline message replaces the
        // specific tip.
        if (result != 0) {
            if (NetworkUtil.checkNetwork(mContext)) {
                ToastUtil.showDefaultToast(mContext, result);
            } else {
                ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            }
        }
    }

    /**
     * 删除完成
     *
     * @param state 是否删除成功
     */
    private void onDeleteComplete(final boolean state, Message msg) {
        // Results reaching a screen other than the accepted top activity are logged and dropped.
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDeleteCompleted : 外部callback返回");
            return;
        }
        if (state) {
            if (mCloudFileInfoModel == null)
                return;
            ToastUtil.showDefaultToast(mContext, "删除成功");
            // Three success paths: files read by type, and results whose parent catalog matches
            // the reference model, go through handleCloudDelSucceed; anything else removes the
            // selection from the cache and the view directly.
            if (iMomentTabView.getSelectPhoto() != null && iMomentTabView.getSelectPhoto().size() > 0 && iMomentTabView.getSelectPhoto().get(0).isGetFileByType()) {
                LogUtil.d(sTAG, "isGetFileByType");
                handleCloudDelSucceed(true);
            } else if (msg.obj != null && msg.obj instanceof OptionDataBean && checkCurCatalogID(((OptionDataBean) msg.obj).getParentCatalogID())) {
                handleCloudDelSucceed(true);

            } else {
                List<CloudFileInfoModel> baseLists = mCloudFileInfoModels;
                if(baseLists != null && baseLists.size() > 0) {
                    List<CloudFileInfoModel> selectItems = iMomentTabView.getSelectPhoto();
                    if(selectItems != null && selectItems.size() > 0) {
                        // The selection is removed from the cache before deleteImage, so
                        // deleteImage takes its non-empty-cache path only while other items
                        // remain.
                        baseLists.removeAll(selectItems);
                        deleteImage();
                        iMomentTabView.deleteFromCloudFileInfoModels(selectItems);
                        iMomentTabView.notifyDataChanged();
                    } else {
                        // With a cached list but no selection, the view is reloaded instead.
                        iMomentTabView.loadData(false,true);
                    }
                }
                iMomentTabView.switchViewMode(0);
            }
        } else {
            // On failure the toast depends on the current network state: online shows the
            // weak-network delete failure, offline the generic delete failure.
            if (NetworkUtil.checkNetwork(mContext)) {
                ToastUtil.showDefaultToast(mContext, PackageUtil.getString(R.string.filemanager_delete_weaknet_fail));
            } else {
                ToastUtil.showDefaultToast(mContext, PackageUtil.getString(R.string.filemanager_delete_fail));
            }
        }
    }

    private void onDownloadStart() {
        // Applies the same top-activity check as the delete and move results.
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDownloadStart : 外部callback返回");
            return;
        }
        List<CloudFileInfoModel> selectPhoto = iMomentTabView.getSelectPhoto();
        if (selectPhoto != null && selectPhoto.size() > 0) {
            for (CloudFileInfoModel selectCloudFile : selectPhoto) {
                if (selectCloudFile.isRecShare()) {
                    // Rec-share items get an id path before download so the download can find
                    // them; every selected item is then marked with state 3.
                    setIdPath(selectCloudFile);
                }
                selectCloudFile.setDownloadState(3);
            }
        }
    }

    private void setIdPath(CloudFileInfoModel cloudFileSelected){
        // The fixed id literal and items that are not rec-share keep their path; others get the
        // fixed catalogId, "/", and their own file id.
        if(cloudFileSelected.getFileID().equals("1234567890123")){
            return;
        }
        if(!cloudFileSelected.isRecShare())
            return;
        cloudFileSelected.setIdPath("00019700101000000001/" + cloudFileSelected.getFileID());
    }

    /**
     * 判断当前activity是否还在栈顶，属于menuactivity
     * @return 是否在栈顶
     */
    private boolean checkCurrentActIsMenuAct() {
        // For MomentActivity the top task's activity name must contain SmallRoutineMainActivity's
        // class name. For other contexts the ActivityStack top must be a HomeFileManagerActivity.
        Context mContext = this.mContext;

        if (mContext instanceof MomentActivity) {
            String cn = getTopActivity((MomentActivity)mContext);
            if (cn != null) {
                if (cn.contains(SmallRoutineMainActivity.class.getName())) return true;
            }
            return false;
        } else {
            if (ActivityStack.get() instanceof HomeFileManagerActivity) {
                return true;
            }
        }
        return false;
    }

    private String getTopActivity(Activity activity) {
        ActivityManager  am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = new ArrayList<ActivityManager.RunningTaskInfo>();
        // Asks ActivityManager for only the most recent task and returns its top activity
        // component as a string.
        taskList =am.getRunningTasks(1);
        if (taskList != null)
            return taskList.get(0).topActivity.toString();

        return null;
    }

    @Override
    public void switchBottomBarMode(int viewMode, List<CloudFileInfoModel> selectCloudFiles) {
        // The mode event is posted before any visibility change, whatever the mode. Mode 0 hides
        // the bar; modes 1 and 2 show it only for a non-empty selection.
        EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(viewMode));
        switch (viewMode) {
            case 0: {
                hideBottomBar();
            }
            break;
            case 1:
            case 2: {
                if (selectCloudFiles == null || selectCloudFiles.isEmpty()) {
                    hideBottomBar();
                } else {
                    showBottombar(selectCloudFiles);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the instrumentation enter, exit and tracking calls run here; no presenter action is
        // tied to direct View clicks.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void release(){
        // Drops queued messages and unregisters from MessageCenter, so later logic results no
        // longer reach this presenter, then releases the helper.
        if(bottomBarHandler != null) {
            bottomBarHandler.removeCallbacksAndMessages(null);
            MessageCenter.getInstance().removeHandler(bottomBarHandler);
        }
        if(bottomBarHelper != null) {
            bottomBarHelper.release();
        }
    }
    public void hideBottomBar() {
        // The slide-down animation runs only when the bar is visible, but the empty message
        // 536871031 is sent on every call.
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
            mBottomBar.setVisibility(View.GONE);
        }
        MessageCenter.getInstance().sendEmptyMessage(536871031);
    }
    public void showBottombar(List<CloudFileInfoModel> files) {
        // Animates in only from GONE, then rebuilds the items for the given files with mode 7 and
        // rebinds the click listener on every call, so the items follow the current selection.
        if(mBottomBar.getVisibility() == View.GONE) {
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
        }
        mBottomBar.update(BottomBarItemPre.getShowItems(files, 7), onClickListener);
        MessageCenter.getInstance().sendEmptyMessage(536870966);
    }
}
