/*
 * Base presenter for the cloud file list screens. It tracks the folder being shown
 * (mCloudFileInfoModel) and its items (mCloudFilePageModel). It also keeps a FileCache stack of
 * the parent folders, page models and scroll positions passed while drilling in, which goForward
 * pushes and backForward pops. Loads are started through ISyncDirFileLogic or IShareLogic. Results
 * come back as handler messages in handleStateMessage or as EventBus events in
 * onFileRequestFeedBack, and are copied from the per-account data center into the current or
 * cached page models before the view is redrawn. Edit mode lives in the view's mViewState, where 1
 * is normal and 2 is editing. Most bottom-bar work goes to the second-bar presenter. init must run
 * first; destory undoes its registrations.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.FilenameNewlineShowChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.cloudmigrate.backup.CloudMigrateFileManagerActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.event.FileManagerEvent;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.dataMove.DataMoveMain;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupPresenter;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.PictureListDelegate;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileCache;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileFactory;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AbsFileManagerBaseActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.SubFileByCatalogIdActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.interfaces.IFileManagerBasePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.interfaces.IFileSecondBarPresenter;
import com.chinamobile.mcloud.client.ui.store.fileshare.NewFileShareActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.cmcc.aoe.util.Log;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.huawei.tep.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public abstract class AbsFileManagerBasePresenter<V extends AbsFileManagerBaseActivity> extends BasePresenter<V> implements IFileManagerBasePresenter
{
    // Whether file names wrap onto a new line. init sets it to true, and updateNewline or a
    // FilenameNewlineShowChangedEvent changes it.
    private boolean isNewline;
    // View mode handed to the view. init sets 0 for search, migrate, share and out-link screens,
    // the persisted setting when isClickForHomeVideo is set, and 1 otherwise. Events and
    // updateViewMode change it later.
    private int viewMode;
    // True between resume and pause. The delayed error runnable in handleStateMessage returns
    // early while it is false, so no cached-data reload or toast happens on a paused screen.
    private boolean mIsResume;
    private static final String TAG = AbsFileManagerBasePresenter.class.getSimpleName();

    // Static, so its value is seen by every presenter instance. init reads it to take the
    // persisted view mode. viewBack clears it and sends message 536871056.
    public static boolean isClickForHomeVideo;

    // Taken from the intent extra in init. fetchData consumes it once: the first non-root load
    // calls onRefresh instead of syncDirFileEnter, then the flag is cleared.
    private boolean isFirstLoadRefresh;
    /**
     * 标识是否来源与上传记录点击路径返回
     */
    private boolean isFromUploadPath;

    // Static. fetchData sets it to true when the current folder passes checkCurOffRecShare;
    // nothing in this class sets it back to false.
    public static boolean isPublicShare = false;

    protected IFileManagerLogic mFileManagerLogic;

    protected ISyncDirFileLogic mSyncDirFileLogic;
    protected IShareLogic mShareLogic;
    // Navigation stack shared with the second-bar presenter through getFileCache. Index 0 is the
    // first folder pushed, which handleStatusFileSuccess treats as the top-level page once
    // mCurStep is above 0.
    protected FileCache mFileCache;
    protected IFileSecondBarPresenter mFileSecondBarPresenter;
    private ISubscribe mSubscribe;
    //登录Logic
    protected ILoginLogic mLoginLogic;

    // Items of the folder on screen. After freshFileManager, orderCloudFiles or
    // doErrorGetCloudFiles, position 0 holds the create-new-folder placeholder from
    // getCreateNewFolder. That is why several checks treat a size of 1 or less as an empty folder.
    // openBean replaces this object and backForward swaps in a cached one.
    protected FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
    protected CloudFileInfoModel mCloudFileInfoModel;
    // Debounce flag for openBean. It is cleared by message 318767172, which openBean posts 500 ms
    // later, and also by goForward and viewBack.
    protected boolean mIsOpeningBean = false;
    // Drill-in depth. setContainer increments it and backForward decrements it. 0 means no parent
    // is cached, and backForward then refuses to go back.
    public int mCurStep;
    // Set while a user refresh is pending. handleStatusFileSuccess re-sorts the top-level list
    // from the database when it is set, and the freshen, error and back paths clear it.
    public boolean mIsCloudRefresh;
    // File ID that getV().scrollToHighlightPosition scrolls to after loads. addToHighlightList
    // sets it, and its delayed broadcast reads it when it fires.
    public String mHighlightFileID = "";
    protected int orderType;
    protected CloudFileInfoModel mNewFolderModel;
    // Catalog ID that load paths compare against with contains or equals to detect the top-level
    // folder. It is also passed to createRootCloudFile and used as the sync target by
    // freshAllCatalog.
    protected String mCatalogID = "00019700101000000001";
    // Set by updateOrderType for non-sync reorders, which come from handleOrderTypeChanged. The
    // next list message (318767121, 318767134 or 318767135) scrolls the list to the top and clears
    // it.
    protected boolean mIsOrderTheList = false;
    // Sort-menu index derived from the order: order 0 gives 1, order 2 gives 0, and any other
    // order leaves the previous index in place.
    public int mSelectedIndex = 1;
    protected String mCurPhoneNumber;
    // Set by message 318767186 and consumed once by setRefreshListViewFromTopIfNeed.
    protected boolean mIsRenameSuccess;
    // Forces orderCloudFiles to reload even when the order has not changed. orderCloudFiles resets
    // it as soon as it acts on it.
    public boolean needRefreshOrder = false;

    // Invoker strings are built as the view's mInvoker followed by a catalog ID, so a prefix match
    // means the result was requested by this screen. Null or empty input gives false.
    public boolean checkInvoker(String invokerStr) {
        return !TextUtils.isEmpty(invokerStr) && invokerStr.startsWith(getV().mInvoker);
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    // Cached cast of getActivity, set at the end of init. handleStateMessage drops every message
    // until it is set.
    private AbsFileManagerBaseActivity absFileManagerBaseActivity;

    @Override
    public void init() {
        super.init();
        // EventBus throws when the same subscriber is registered twice, so the check lets init run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both extras are optional: a missing flag gives false, and a missing bean leaves the
        // model null until ensureCloudFileInfoModel builds a default one.
        isFirstLoadRefresh = getV().getIntent().getBooleanExtra("INTENT_IS_REFRESH_DATA", false);
        mCloudFileInfoModel = (CloudFileInfoModel) getV().getIntent().getSerializableExtra("intent_bean");

        if (mCloudFileInfoModel != null) {
            isFromUploadPath = mCloudFileInfoModel.isFromUploadPath();
        }
        isNewline = true;

        // Search, migrate, share and out-link screens use mode 0 and ignore ViewModeChangedEvent
        // as well.
        if (getV() instanceof SearchActivity || getV() instanceof CloudMigrateFileManagerActivity
                || getV() instanceof NewFileShareActivity || getV() instanceof OutLinkInfoActivity) {
            viewMode = 0;
        } else if (isClickForHomeVideo) {
            viewMode = ConfigUtil.getFileManagerViewMode(CCloudApplication.getContext(), 1);
        } else {
            viewMode = 1;
        }

        // Share and out-link screens use order 0 and skip the persisted sort;
        // handleOrderTypeChanged also ignores them.
        if (getV() instanceof NewFileShareActivity || getV() instanceof OutLinkInfoActivity) {
            orderType = 0;
        } else {
            orderType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0);
        }

        mCloudFilePageModel.setOrder(orderType);

        if (orderType == 0) {
            mSelectedIndex = 1;
        } else if (orderType == 2) {
            mSelectedIndex = 0;
        }
        ensureCloudFileInfoModel();
        initLogics();

        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        mSubscribe.setAccount(mCurPhoneNumber);
        mSubscribe.getSubscribedBackground();

        // The handler is registered with the transfer manager; destory removes it again.
        TransferTaskManager.getInstance(getV().getApplicationContext()).addHandler(getHandler());

        absFileManagerBaseActivity = (AbsFileManagerBaseActivity) getActivity();

    }

    /**
     * 请求接口后文件排序（容错处理）
     */
    private void sortFilesFromRequest() {
        String parentCatalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        int contentType = hookContentType(mCloudFileInfoModel.isGetFileByType() ? mCloudFileInfoModel.getContentType() : 0);
        int count = SyncDirFileDataCenter.getInstance(mCurPhoneNumber).getCloudFileSize(parentCatalogId);
        CloudFileDao cloudFileDao = CloudFileDao.getInstance(getActivity(), mCurPhoneNumber);
        List<CloudFileInfoModel> list = cloudFileDao.getCloudFileInfos(parentCatalogId, contentType, getOrderType(), 0, count);
        SyncDirFileDataCenter.getInstance(mCurPhoneNumber).replaceCloudFileList(parentCatalogId, list, count);

    }

    // 不同子类对子文件类型有不同的处理方式
    protected int hookContentType(int contentType) {
        return contentType;
    }

    protected void initLogics() {
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mSyncDirFileLogic = (ISyncDirFileLogic) getLogicByInterfaceClass(ISyncDirFileLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        mSubscribe = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        // Both objects are created only if still null, so one already assigned before this runs is
        // kept.
        if (mFileCache == null) {
            mFileCache = new FileCache();
        }
        if (mFileSecondBarPresenter == null) {
            mFileSecondBarPresenter = new FileSecondBarPresenterImpl(this);
        }

    }

    // Used when the intent carried no bean. It builds a default model from mCatalogID and
    // reapplies the current order to the page model.
    protected void ensureCloudFileInfoModel() {
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = FileFactory.createRootCloudFile(CCloudApplication.getContext(), mCatalogID);
            mCloudFilePageModel.setOrder(orderType);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        if (getV() == null) {
            return;
        }
        if (absFileManagerBaseActivity == null) {
            return;
        }
        PictureListDelegate pictureListDelegate = absFileManagerBaseActivity.mPictureListDelegate;
        // 图片列表显示时只处理批量任务相关消息
        if (pictureListDelegate != null && pictureListDelegate.isVisibility()) {
            if (msg.what != 318767199
                    && msg.what != 318767200
                    && msg.what != 318767203
                    && msg.what != 318767204
                    && msg.what != 536871034) {
                return;
            }
        }

        final int what = msg.what;
        switch (what) {
            // Removes the given model by equals. A remaining size of 1 or less means only the
            // placeholder is left, so the empty state is shown.
            case -1879048182:
                if (!(msg.obj instanceof CloudFileInfoModel)) {
                    return;
                }
                mCloudFilePageModel.getList().remove(msg.obj);
                getV().notifyAdapter();
                if (mCloudFilePageModel.getList().size() <= 1) {
                    getV().showNoCloudFile(false, false);
                }
                break;

            // Refreshes only when logged in and online, so an offline device keeps its cached
            // list.
            case 318767145:
                if (GlobalConfig.getInstance().isLogined(getV().getApplicationContext()) && NetworkUtil.checkNetwork(getV().getApplicationContext())) {
                    onRefresh();
                }
                break;

            case 318767107:
                LogUtil.i(TAG, "handleStateMessage STATUS_NEWCATALOG_PROCESS");
                handleCreateCatSuc(msg);
                break;

            // Leaves edit mode, reports the rename to the view, reloads the current catalog from
            // the database only, then redraws and shows a toast.
            case 318767111:
                modifyClick(false);
                getV().onRenameCompleted(true, mFileSecondBarPresenter.getRenameInfo());
                freshCurrentCatalog();
                getV().notifyAdapter();
                ToastUtil.showDefaultToast(getV().getApplicationContext(), getV().getString(R.string.activity_filemanager_rename_success));
                break;

            case 318767171:
                if (FileManager.checkCurOffRecShare(mCloudFileInfoModel)) {
                    getV().notifyDataSetChanged();
                }
                break;

            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                getV().onRenameCompleted(false, mFileSecondBarPresenter.getRenameInfo());
                FileManager.doToastTips(msg.what);
                break;

            // Unlike the cases above, these two reopen the rename dialog with the same rename info
            // so the user can try again.
            case 318767114:
            case 318767116:
                getV().onRenameCompleted(false, mFileSecondBarPresenter.getRenameInfo());
                getV().showRenameDialog(mFileSecondBarPresenter.getRenameInfo());
                FileManager.doToastTips(msg.what);
                break;

            case 318767108:
            case 318767139:
            case 318767150:
            case 318767176:
                LogUtil.i(TAG, "创建文件夹失败");
                // && binds tighter than ||, so this reads as top-activity check AND ((received
                // share AND share id path match) OR current catalog match). msg.obj is the catalog
                // ID the failure belongs to, so other screens stay silent.
                if ((ActivityStack.get() instanceof MenuActivity || ActivityStack.get() instanceof HomeFileManagerActivity
                        || ActivityStack.get() instanceof AllFileManagerActivity)
                        && (mCloudFileInfoModel.isRecShare() && FileManager.checkShareIdPath(mCloudFileInfoModel, (String) msg.obj)
                        || FileManager.checkCurCatalogID(mCloudFileInfoModel, (String) msg.obj))) {
                    getV().onNewCatalogCompleted(false, null, msg.what);
                    FileManager.doToastTips(msg.what);
                }
                break;

            case 318767109:
                // Same test as above, except that AllFileManagerActivity is not accepted as the
                // top activity for this code.
                if ((ActivityStack.get() instanceof MenuActivity || ActivityStack.get() instanceof HomeFileManagerActivity)
                        && (mCloudFileInfoModel.isRecShare() && FileManager.checkShareIdPath(mCloudFileInfoModel, (String) msg.obj)
                        || FileManager.checkCurCatalogID(mCloudFileInfoModel, (String) msg.obj))) {
                    getV().onNewCatalogCompleted(false, null, 318767109);
                    FileManager.doToastTips(msg.what);
                }
                break;

            case 318767110:
                if (ActivityStack.get() instanceof MenuActivity || ActivityStack.get() instanceof HomeFileManagerActivity || ActivityStack.get() instanceof AllFileManagerActivity) {
                    if (msg.obj != null) {
                        getV().onNewCatalogCompleted(false, null, 318767110);
                        FileManager.doToastTips(msg.what);
                    }
                }
                break;

            case 318767186:
                mIsRenameSuccess = true;
                break;

            case 318767119:
                refreshWhenUploadSuccessfully((CloudFileInfoModel) msg.obj);
                break;

            case 318767120: {
                // Only messages whose invoker belongs to this screen are handled. msg.arg2 carries
                // the error code into the runnable, which runs 100 ms later.
                if (!FileManager.isSelfMsg(msg.obj, getV().mInvoker)) {
                    return;
                }
                final int code = msg.arg2;
                LogUtil.i(TAG, "code = " + code);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "STATUS_TYPEFILE_ERROR isFromUploadPath =" + isFromUploadPath);
                        getV().setRefreshListViewFinish();
                        // For 9406 and 9149, the folder's cached list, its database rows and the
                        // page list are cleared, and the screen switches to a non-refreshable
                        // empty state titled as not found. Other codes show cached data unless the
                        // folder is a share; 9100 and 200000501 get their own toast.
                        if (code == 9406 || code == 9149) {
                            // 目录不存在,清除缓存
                            getDataCenter().replaceCloudFileList(mCatalogID, new ArrayList<CloudFileInfoModel>(), 0);
                            String parentCatalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
                            CloudFileDao cloudFileDao = CloudFileDao.getInstance(getActivity(), mCurPhoneNumber);
                            cloudFileDao.deleteCloudFileInfo(parentCatalogId, true);
                            mCloudFilePageModel.getList().clear();

                            doErrorGetCloudFiles(false);
                            CommonMultiStatusLayout layout = getV().getCommonMultiStatusLayout();
                            if (null != layout) {
                                layout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                                layout.setEmptyText("找不到文件哦，文件或路径已被修改");
                                layout.setEmptyImageResource(R.drawable.ic_empty_file_img);
                                getV().mPullRefreshListView.setIsRefreshable(false);
                                getV().setTitleName("找不到文件");
                                getV().setSortVisible();
                                getV().setSearchContainerVisible(false);
                            }
                        } else {
                            if (!mIsResume) {
                                return;
                            }
                            if (!mCloudFileInfoModel.isRecShare() && !mCloudFileInfoModel.isSentShare()) {
                                doErrorGetCloudFiles(true);
                            }
                            if (code == 9100 || code == 200000501) {
                                //这里显示验证账号密码错误的问题
                                ToastUtil.showDefaultToast(getActivity(), R.string.get_disk_9100);
                                return;
                            }
                            FileManager.doToastTips(what);
                        }
                    }
                }, 100);
                break;
            }
            case 318767121:
            case 318767134:
            case 318767135: {
                LogUtil.d(TAG, "STATUS_TYPEFILE_IGNORE");
                // msg.obj is an Object array: [0] is the invoker, [1] a replacement invoker used
                // when both are present, and [3], when present and TRUE, forces a database re-sort
                // first. Everything after the mInvoker prefix is the catalog ID; for example,
                // mInvoker "A" and invoker "A123" give position 1 and catalog "123".
                Object[] objects = (Object[]) msg.obj;
                if (objects != null && objects.length > 0) {
                    String invokerStr = (String) objects[0];
                    LogUtil.i(TAG, "invoker: " + invokerStr + ", mInvoker: " + getV().mInvoker);
                    //修改invoker参数
                    if (invokerStr != null && objects[1] != null) {
                        invokerStr = (String) objects[1];
                        LogUtil.d(TAG, "invoker replace by invokers[1]: " + invokerStr + ", mInvoker: " + getV().mInvoker);
                    }

                    if (objects.length > 3 && objects[3] != null && objects[3] instanceof Boolean && (Boolean) (objects[3])) {//手动容错
                        sortFilesFromRequest();
                    }
                    if (checkInvoker(invokerStr)) {
                        int position = 0;
                        if (!invokerStr.equals(getV().mInvoker)) {
                            // 去除invoker头部取得当前目录id
                            int indexRermove = invokerStr.indexOf(getV().mInvoker);
                            if (indexRermove != -1) {
                                position = indexRermove + getV().mInvoker.length();
                            }
                        }

                        syncFreshCatalog(msg.what, invokerStr.substring(position));
                    }
                } else {
                    getV().scrollToHighlightPosition(mHighlightFileID);
                }
                //如果是按组排序，查询成功后滑动到顶部
                if (mIsOrderTheList) {
                    getV().scrollListToTop();
                    mIsOrderTheList = false;
                }
                if (mCloudFilePageModel != null && mCloudFilePageModel.getList() != null && mCloudFilePageModel.getList().size() > 0) {
                    // The static field in MusicBackupPresenter receives this same page model
                    // object, and only when it holds at least one item.
                    MusicBackupPresenter.mCloudFilePageModel = mCloudFilePageModel;
                }
                break;
            }

            // Closes the copy dialog and leaves edit mode, then refreshes either all catalogs or
            // the current one, depending on sync state.
            case 318767126:
                getV().mFileDialog.dismissCopyFileDialog();
                modifyClick(false);
                refreshAfterCheckSyncing();
                FileManager.doToastTips(msg.what);
                break;

            case 318767127:
            case 318767142:
            case 318767178:
                getV().mFileDialog.dismissCopyFileDialog();
                FileManager.doToastTips(msg.what);
                break;

            case 318767133:
            case 536870975:
                getV().mFileDialog.dismissCopyFileDialog();
                mFileSecondBarPresenter.disMissProcessDialog();
                FileManager.doToastTips(msg.what);
                break;

            case 318767136:
                getV().mFileDialog.dismissCopyFileDialog();
                // The space-low dialog needs a resumed activity; while paused, the copy dialog is
                // only dismissed.
                if (getV().mIsOnResume) {
                    CopyFileErrorTip.showCopyFileFailSpaceLowDialog((Context) getV());
                }
                break;

            case 318767137:
                // The cached list is shown unless the folder is a received share; the toast is
                // shown in both cases.
                if (!FileManager.checkCurRecShare(mCloudFileInfoModel) && !mCloudFileInfoModel.isRecShare()) {
                    doErrorGetCloudFiles(true);
                }
                FileManager.doToastTips(msg.what);
                break;

            case 318767151:
                getV().mFileDialog.dismissCopyFileDialog();
                FileManager.doToastTips(msg.what);
                break;

            case 318767154:
                KeyboardHelper.hideInputWindow((Context) getV());
                break;

            case 318767159:
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;

            case 318767168: {
                // Picks which page model gets the share result. The current one is used when
                // checkCurOffRecShare holds. Inside a received share, the cached parent at stack
                // index 1 is used when its ID contains the literal. Otherwise the message is
                // dropped.
                FileManagerPageModel<CloudFileInfoModel> pageModel = null;
                CloudFileInfoModel parentFile = null;
                if (FileManager.checkCurOffRecShare(mCloudFileInfoModel)) {
                    pageModel = mCloudFilePageModel;
                } else if (mCloudFileInfoModel.isRecShare()) {
                    parentFile = mFileCache.getParentFile(1);
                    if (parentFile.getFileID().contains("1234567890123")) {
                        pageModel = mFileCache.getPageModel(1);
                    }
                }
                if (pageModel == null) {
                    return;
                }
                FilesCloud filesCloud = (FilesCloud) msg.obj;
                // A fresh result replaces the share object IDs; a later page appends to them. The
                // files then go to the current list or to the cached parent's list to match.
                if (filesCloud.isIsfresh()) {
                    pageModel.setShareObjIds(filesCloud.getRspInfos());
                } else {
                    pageModel.addShareObjIds(filesCloud.getRspInfos());
                }
                if (FileManager.checkCurOffRecShare(mCloudFileInfoModel)) {
                    freshFileManager(filesCloud.getTotalNum(), filesCloud.getCloudFiles(), filesCloud.isIsfresh(), true);
                    break;
                }
                freshParentFileManager(filesCloud.getTotalNum(), filesCloud.getCloudFiles(), parentFile.getFileID());
                break;
            }

            case 318767172:
                // Ends the 500 ms debounce that openBean started by posting this code.
                mIsOpeningBean = false;
                break;

            case 318767173:
                if (FileManager.isSelfMsg(msg.obj, getV().mInvoker)) {
                    getV().showLoadingView();
                }
                break;

            case 318767175:
                break;

            case 318767195:
                handleCopyErrorOverLimit(false);
                break;

            case 318767196:
                handleCopyErrorOverLimit(true);
                break;

            case 318767199:
                Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
                // Batch task messages change the progress dialog only when this activity's
                // component is the top of ActivityStack.
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    CopyAsyncLoadingDialogUtil.show(getActivity(), (String) msg.obj);
                }
                break;

            case 318767200:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                        BatchOprUtils.handleCreateBatchFailureCode(getActivity(), (Integer) msg.obj);
                    } else {
                        ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        modifyClick(false);
                    }
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                break;

            case 318767201:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    ToastUtil.showDefaultToast(getActivity(), R.string.task_is_breaking, 0);
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                break;

            case 318767202:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                // Unlike code 318767200, this failure handling runs even when another activity is
                // on top; only dismissing the dialog needs this screen to be on top.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode(getActivity(), (Integer) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                break;

            case 318767203:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    BatchOprTask batchOprTask = ((QueryBatchOprTaskDetail) msg.obj).output.queryBatchOprTaskDetailRes.batchOprTask;
                    if (batchOprTask != null && batchOprTask.getProgress() != null) {
                        // 任务状态2表示任务已结束
                        if (batchOprTask.getTaskStatus().intValue() == 2) {
                            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                            // The final progress is set first, and the dialog closes 500 ms later.
                            // The break after the result handling skips the ordinary progress
                            // update below.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CopyAsyncLoadingDialogUtil.dismiss();
                                }
                            }, 500L);
                            modifyClick(false);
                            if (batchOprTask.getTaskResultCode() != null) {
                                BatchOprUtils.handleBatchSuccessCode(getActivity(), batchOprTask.getTaskID(),
                                        batchOprTask.getTaskResultCode().intValue());
                            }
                            break;
                        }
                        if (batchOprTask.getProgress() != null) {
                            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        }
                    }
                }
                break;

            case 318767204:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    BatchOprUtils.handleBatchFailureCode(getActivity(), msg.obj, false);
                    CopyAsyncLoadingDialogUtil.dismiss();
                    modifyClick(false);
                }
                break;

            case 318767305:
                setNextPageEnd();
                break;

            case 318767306:
                mCloudFilePageModel.setPageEnd(true);
                break;

            case 536870933: {
                // A copy of the deleting IDs is taken before the adapter list is cleared. The
                // progress listener is attached only when this view is on top, and it removes
                // itself after its first completion.
                List<String> deletings = new ArrayList<String>(getV().getListAdapter().getDeletingsList());
                getV().getListAdapter().clearDeletingsList();
                mFileSecondBarPresenter.startProcess();
                if (ActivityStack.get() == getV()) {
                    mFileSecondBarPresenter.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            mFileSecondBarPresenter.disMissProcessDialog();
                            mFileSecondBarPresenter.removeOnProcessDialogListener(this);
                        }
                    });
                }
                refreshWhenDeleteSuccessfully(((OptionDataBean) msg.obj).getParentCatalogID(), deletings);
                break;
            }

            case 536870936: {
                if (!(msg.obj instanceof CloudFileInfoModel)) {
                    return;
                }
                CloudFileInfoModel deletedModel = (CloudFileInfoModel) msg.obj;
                // Type-filtered listings refresh without leaving edit mode. Received-share
                // deletions are removed locally, and other deletions refresh only if they came
                // from the current catalog.
                if (mCloudFileInfoModel.isGetFileByType()) {
                    handleCloudDelSucceed(false, true);
                    break;
                }
                if (deletedModel.isRecShare()) {
                    mCloudFilePageModel.getList().remove(deletedModel);
                    getV().notifyAdapter();
                    if (mCloudFilePageModel.getList().size() <= 1) {
                        getV().showNoCloudFile(false, false);
                    }
                    break;
                }
                if (FileManager.checkCurCatalogID(mCloudFileInfoModel, deletedModel.getParentCatalogID())) {
                    handleCloudDelSucceed(false, false);
                }
                break;
            }

            case 536870946:
                mFileSecondBarPresenter.startProcess();
                // The anonymous listener captures the final what, so the toast matches this
                // message after the progress animation ends.
                mFileSecondBarPresenter.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        mFileSecondBarPresenter.disMissProcessDialog();
                        FileManager.doToastTips(what);
                        mFileSecondBarPresenter.removeOnProcessDialogListener(this);
                    }
                });
                if (mCloudFileInfoModel.isGetFileByType()) {
                    handleCloudDelSucceed(false, true);
                    break;
                }
                if (FileManager.checkCurCatalogID(mCloudFileInfoModel, (String) msg.obj)) {
                    handleCloudDelSucceed(false, false);
                }
                break;

            case 536870950:
            case 536870983:
            case 536870997:
            case 536871006:
            case 536871025:
            case 536871033:
                // Clears the second-bar presenter's move files and closes its progress dialog
                // before the toast.
                mFileSecondBarPresenter.clearMoveFiles();
                mFileSecondBarPresenter.disMissProcessDialog();
                FileManager.doToastTips(msg.what);
                break;

            case 536870951:
            case 536870952:
                handleCloudDelSucceed(false, false);
                break;

            case 536870953: {
                // msg.obj holds the downloaded model and its local path. If its parent matches the
                // current folder, the path is set there and the list redrawn. Otherwise every
                // cached parent whose ID it contains gets the path without a redraw.
                Object[] objects = (Object[]) msg.obj;
                CloudFileInfoModel downloadModel = (CloudFileInfoModel) objects[0];
                String downloadPath = (String) objects[1];
                if (downloadModel.getParentCatalogID().contains(FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID))) {
                    mCloudFilePageModel.setDownloadPath(downloadPath, downloadModel.getFileID());
                    getV().notifyAdapter();
                    break;
                }
                for (int i = 0; i < mFileCache.getParentFileCount(); i++) {
                    CloudFileInfoModel parentFile = mFileCache.getParentFile(i);
                    if (downloadModel.getParentCatalogID().contains(parentFile.getFileID())) {
                        mFileCache.getPageModel(i).setDownloadPath(downloadPath, downloadModel.getFileID());
                    }
                }
                break;
            }

            case 536870966:
                // Select-all messages count only while the view is in edit state 2.
                if (getV().mViewState == 2) {
                    selectAll();
                }
                break;

            case 536870969: {
                // Builds a folder model from the array [id, name, idPath, recShare] and opens it.
                // The name becomes the app name when the ID contains mCatalogID, and the ID path
                // is kept only for received shares. Screens already opened from the timeline
                // ignore it.
                if (mCloudFileInfoModel.isFromTimeline()) {
                    return;
                }
                Object[] objects = (Object[]) msg.obj;
                CloudFileInfoModel timelineModel = new CloudFileInfoModel();
                timelineModel.setFileID((String) objects[0]);
                if (timelineModel.getFileID().contains(mCatalogID)) {
                    timelineModel.setName(getV().getString(R.string.app_name));
                } else {
                    timelineModel.setName((String) objects[1]);
                }
                timelineModel.setIdPath((String) objects[2]);
                timelineModel.setRecShare((Boolean) objects[3]);
                if (!timelineModel.isRecShare()) {
                    timelineModel.setIdPath(null);
                }
                timelineModel.setFromTimeline(true);
                timelineModel.setIsFolder(true);
                openBean(timelineModel);
                break;
            }

            case 536871014: {
                int count = (Integer) msg.obj;
                // Stores the unread count in local config, then redraws so items that show it can
                // update.
                ConfigUtil.LocalConfigUtil.putInt(getV().getApplicationContext(), "unread_officail_count", count);
                getV().notifyAdapter();
                break;
            }

            case 536871034:
                mFileSecondBarPresenter.startSafeboxProcess();
                modifyClick(false);
                handleCloudDelSucceed(false, false);
                break;

            case 536871035:
            case 536871036:
                mFileSecondBarPresenter.hideProcessDialog();
                if (msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.showErrorTip((Context) getV(), (MoveSafeboxUtil.MoveSafeBoxError) msg.obj);
                }
                break;

            case 536871037: {
                if (!ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    return;
                }
                mFileSecondBarPresenter.disMissLoadingDialog();
                // With nothing selected this does nothing beyond closing the loading dialog. A
                // value of 0 or less shows a toast; otherwise the share proceeds if the VIP
                // benefit check passes for the number of selected files.
                List<CloudFileInfoModel> list = FileManager.getSelected(mCloudFilePageModel);
                if (null != list && list.size() > 0) {
                    getV().showContentView();
                    int value = (Integer) msg.obj;
                    if (value <= 0) {
                        ToastUtil.showDefaultToast(getV().getApplicationContext(),
                                getV().getResources().getString(R.string.join_on_group));
                        break;
                    }
                    LogUtil.i(TAG, "用户有加入群组");
                    VipOperation vipOperation = new VipOperation("RHR004");
                    if (vipOperation.queryAvailableBenefit(getActivity(), list.size())) {
                        mFileSecondBarPresenter.toSelectshareGroup(list);
                    }
                }
                break;
            }

            case 536871038:
            case 536871039:
                if (!ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    return;
                }
                mFileSecondBarPresenter.disMissLoadingDialog();
                getV().showContentView();
                ToastUtil.showDefaultToast(getV().getApplicationContext(), getV().getResources().getString(R.string.join_on_group));
                break;
            case 536871040: {
                if (!ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    return;
                }
                LogUtil.i(TAG, "共享群成功");
                // msg.obj is a marker string. When it equals the part-success literal, the
                // partial-success message is shown once the progress animation completes; any
                // other value shows full success.
                final String isAllSuccess = (String) msg.obj;
                mFileSecondBarPresenter.startProcess();
                mFileSecondBarPresenter.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                            ActivityUtils.showMsg(R.string.share_to_group_folder_only_some_succeed);
                        } else {
                            ActivityUtils.showMsg(R.string.group_share_success);
                        }
                        modifyClick(false);
                        mFileSecondBarPresenter.removeOnProcessDialogListener(this);
                    }
                });
                break;
            }
            case 536871041:
            case 536871042: {
                if (!ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    return;
                }
                // The error dialog is shown only while files are still selected; the progress
                // dialog is dismissed either way.
                List<CloudFileInfoModel> modelList = FileManager.getSelected(mCloudFilePageModel);
                if (null != modelList && modelList.size() > 0) {
                    ErrorCodeUtil.handlerShareGroupError(msg, (Context) getV());
                }
                LogUtil.i(TAG, "共享群失败");
                mFileSecondBarPresenter.disMissProcessDialog();
                break;
            }
            case 536871043:
                refreshAfterCheckSyncing();
                // The flag passed through PassValueUtil is cleared only when it is present and
                // TRUE.
                if (PassValueUtil.getValue("move_out_from_safe_box_success") != null && (Boolean) PassValueUtil.getValue("move_out_from_safe_box_success")) {
                    PassValueUtil.clearValue("move_out_from_safe_box_success");
                }
                break;
            case 536871046:
            case 1157627913:
                onRefresh();
                break;
            case 889192502:
                LogUtil.i(TAG, "分享成功");
                modifyClick(false);
                break;
            case 822083586:
                modifyClick(false);
                getV().notifyAdapter();
                getV().hideProgressDialog();
                break;
            case 536871016:
                if (UserData.getInstance(getV().getApplicationContext()).isOnlineAndLogined()) {
                    if (ActivityStack.get() == getV()) {
                        getV().showNewCatalogDialog();
                    }
                }
                break;
            case 536870934:
            case 536870982:
            case 536871023:
                mFileSecondBarPresenter.disMissProcessDialog();
                getV().getListAdapter().clearDeletingsList();
                FileManager.doToastTips(msg.what);
                break;
            case 536871002:
                freshCurrentCatalog();
                break;
            case 536871021:
                goRootFolder();
                break;

            case 536870977:
                goReceiverShare();
                break;

            case 335544329:
            case 553648131:
                // Both codes start a full first-time sync of mCatalogID.
                freshAllCatalog();
                break;

            case 318767174:
                getV().showRefreshListViewLoadFinish();
                break;
            case 318767160: {
                // Same own-invoker check and 100 ms delay as code 318767120, but only the
                // not-found empty state is shown, with no cache clearing.
                if (!FileManager.isSelfMsg(msg.obj, getV().mInvoker)) {
                    return;
                }
                final int errorCode = msg.arg2;
                LogUtil.i(TAG, "errorCode = " + errorCode);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "STATE_OPEN_CATALOG_NOEXITE_FAIL isFromUploadPath =" + isFromUploadPath);
                        CommonMultiStatusLayout layout = getV().getCommonMultiStatusLayout();
                        if (null != layout) {
                            layout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                            layout.setEmptyText("找不到文件哦，文件或路径已被修改");
                            layout.setEmptyImageResource(R.drawable.ic_empty_file_img);
                            getV().mPullRefreshListView.setIsRefreshable(false);
                            getV().setTitleName("找不到文件");
                            getV().setSortVisible();
                            getV().setSearchContainerVisible(false);
                        }
                    }
                }, 100);
                break;
            }
            case 318767156:
                // Each download code maps to the state number passed on: 1, 3 or 4. Code
                // 1073741835 first marks the selected files through downloadStart.
                freshDownloadState((String) msg.obj, 1, 318767156);
                break;
            case 1073741834:
                freshDownloadState((String) msg.obj, 3, 1073741834);
                break;
            case 1073741835:
                downloadStart();
                freshDownloadState((String) msg.obj, 4, 1073741835);
                break;
            case 1073741836:
                freshDownloadState((String) msg.obj, 1, 1073741836);
                break;
            case 1073741837:
                freshDownloadState((String) msg.obj, 3, 1073741837);
                break;
            case 1073741843:
                freshDownloadState((String) msg.obj, 3, 1073741843);
                break;
            case 1073741844:
                freshDownloadState((String) msg.obj, 1, 1073741844);
                break;
            case 1073741900:
                getV().showProgressDialog();
                break;
            default:
                Logger.d(TAG, "msg.what: " + msg.what);
                break;
        }
    }

    private void freshDownloadState(String catalogId, int state, int msgWhat) {
        freshDownloadState(catalogId, state);
    }

    // FileManager.checkDownCatalogId works out which file ID to update from the catalog ID and the
    // folder. The current list is updated with a redraw, then each cached parent's list without
    // one. Indexes beyond the page model cache count are skipped, so a parent with no cached page
    // model is left alone.
    private void freshDownloadState(String catalogID, int state) {

        setStateToBaseLists(mCloudFilePageModel.getList(), FileManager.checkDownCatalogId(catalogID, mCloudFileInfoModel
                .getFileID(), mCloudFileInfoModel.isGetFileByType() || FileManager.checkCurRecShare
                (mCloudFileInfoModel) || mCloudFileInfoModel.isRecShare()), state, false);
        for (int i = 0; i < mFileCache.getParentFileCount(); i++) {
            if (i < mFileCache.getPageModelCacheCount()) {
                FileManagerPageModel<CloudFileInfoModel> model = mFileCache.getPageModel(i);
                CloudFileInfoModel bean = mFileCache.getParentFile(i);
                setStateToBaseLists(model.getList(), FileManager.checkDownCatalogId(catalogID, bean.getFileID(), bean
                        .isGetFileByType() || FileManager.checkCurRecShare(mCloudFileInfoModel) || mCloudFileInfoModel
                        .isRecShare()), state, true);
            }
        }
    }

    // Stops at the first item whose file ID matches and returns true; it returns false for an
    // empty ID, a null list or no match. State 1 also reloads the saved download path from
    // DownloadPathDao when a record exists. Only lists that are not cached trigger a redraw.
    public boolean setStateToBaseLists(List<CloudFileInfoModel> list, String fileId, int state, boolean isCache) {
        if (StringUtils.isEmpty(fileId) || null == list) {
            return false;
        }
        for (CloudFileInfoModel fileInfoModel : list) {

            if (fileId.equals(fileInfoModel.getFileID())) {
                fileInfoModel.setState(state);
                if (state == 1) {
                    DownloadPathDao downloadPathDao = DownloadPathDao.getInstance(getV(), mCurPhoneNumber);
                    DownloadFile file = downloadPathDao.getDownloadFile(fileInfoModel.getFileID());
                    if (null != file) {
                        fileInfoModel.setDownloadPath(file.getDownloadPath());
                    }
                }
                if (!isCache) {
                    getV().notifyAdapter();
                }
                return true;
            }
        }
        return false;
    }

    // Writes a fresh result into every cached parent page model whose ID passes
    // isFreshParentFileManager. The same downNodes list object becomes each matching model's list,
    // and the placeholder is inserted at its head in place the first time a match is found.
    protected void freshParentFileManager(int totalRecord, List<CloudFileInfoModel> downNodes, String invokerId) {
        TimeConsume timeConsume = TimeConsume.start("tc_freshParentFileManager");
        CloudFileInfoModel parentFile;
        for (int i = 0; i < mFileCache.getParentFileCount(); i++) {
            parentFile = mFileCache.getParentFile(i);
            if (!isFreshParentFileManager(invokerId, parentFile)) {
                continue;
            }
            FileManagerPageModel<CloudFileInfoModel> model = mFileCache.getPageModel(i);
            if (!downNodes.contains(getCreateNewFolder())) {
                downNodes.add(0, getCreateNewFolder());
            }
            LogUtil.e(TAG, "freshParentFileManager parentId: " + invokerId);
            model.setList(downNodes);

            model.setTotalRecords(totalRecord);

            if (parentFile.isRecShare()) {
                model.sort();
            }
        }
        TimeConsume.end(timeConsume);
    }

    // True only for a cached parent whose ID equals the invoker ID exactly, does not contain the
    // literal, and is not a received share.
    protected boolean isFreshParentFileManager(String invokerId, CloudFileInfoModel parentFile) {
        return parentFile != null && parentFile.getFileID() != null && parentFile.getFileID()
                .equals(invokerId) && !parentFile.getFileID().contains("00019700101000000067") && !parentFile.isRecShare();
    }

    // Applies a load result to the current page. isSetList true replaces the model's list and the
    // adapter data; false appends to both, as for a following page. The placeholder is inserted
    // when equals finds it missing from downNodes.
    protected void freshFileManager(int totalRecord, List<CloudFileInfoModel> downNodes, boolean isSetList, boolean
            isUsePageModelCataTotalRecords) {
        TimeConsume timeConsume = TimeConsume.start("tc_freshFileManager");
        LogUtil.d(TAG, "刷新网盘界面时间 : " + DateUtil.formatLogTime(System.currentTimeMillis()));
        if (getV() == null) {
            return;
        }
        getV().setRefreshListViewRefreshSuccess();
        getV().showContentView();

        if (!downNodes.contains(getCreateNewFolder())) {
            // 添加悬浮item
            downNodes.add(0, getCreateNewFolder());
        }

        mCloudFilePageModel.setTotalRecords(totalRecord);

        if (isSetList) {
            mCloudFilePageModel.setList(downNodes);
            getV().setAdapterData(downNodes);
            mIsCloudRefresh = false;
        } else {
            mCloudFilePageModel.addList(downNodes);
            getV().getListAdapter().getBaseLists().addAll(downNodes);
        }
        boolean isNetworkAvailable = NetworkUtil.checkNetwork(getV().getApplicationContext());
        // 更新ListView上每一个Item相应视图
        getV().loadGridView(!isNetworkAvailable, false, isUsePageModelCataTotalRecords);
        TimeConsume.end(timeConsume);
    }

    // Keeps at least the placeholder in the list, so the view can render the cached page after a
    // failed fetch instead of an empty adapter.
    protected void doErrorGetCloudFiles(boolean isFreshListAdapter) {
        getV().showContentView();
        getV().setRefreshListViewRefreshFail();
        mIsCloudRefresh = false;
        List<CloudFileInfoModel> list = mCloudFilePageModel.getList();
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            list.add(getCreateNewFolder());
            mCloudFilePageModel.setList(list);
        }
        // 获取失败,加载缓存
        getV().loadGridView(isFreshListAdapter, true, true);
    }

    // One data center per phone number, shared by every screen that passes the same account.
    public ISyncDirFileDataCenter getDataCenter() {
        return SyncDirFileDataCenter.getInstance(mCurPhoneNumber);
    }

    // Share folders that pass checkCurOffRecShare load the official shares for the current page
    // window. A catalog containing mCatalogID gets a full first sync. Other folders either refresh
    // once, when the intent asked for it, or enter the folder through a sync.
    protected void fetchData(String catalogId) {
        LogUtil.i(TAG, "fetchData: " + catalogId);
        if (FileManager.checkCurOffRecShare(mCloudFileInfoModel)) {
            FileRecord.recordCloudFile(getV(), "30300164", mCloudFileInfoModel);
            isPublicShare = true;
            mShareLogic.getOfficialShareToMe(getV(), mCurPhoneNumber, mCloudFilePageModel.getCurrIndex(), mCloudFilePageModel
                    .getEndIndex(), 23, false, mCloudFileInfoModel.getLocalPath());
            FileRecord.record("20100037");
        } else if (catalogId.contains(mCatalogID)) {
            freshAllCatalog();
        } else {
            if (isFirstLoadRefresh) {
                onRefresh();
                isFirstLoadRefresh = false;
            } else {
                mSyncDirFileLogic.syncDirFileEnter(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, 0, orderType);
            }
        }
    }

    // Clears the needSyncAllFile flag, so checkIfNeedSyncAllFile will not also ask for a remote
    // sync.
    protected void freshAllCatalog() {
        LogUtil.i(TAG, "freshAllCatalog");
        PassValueUtil.putValue("needSyncAllFile", false);
        mSyncDirFileLogic.syncDirFileFirst(getV().mInvoker + mCatalogID, mCurPhoneNumber, mCatalogID, orderType);
    }

    // Reloads the current parent catalog from the database only; no network request is made.
    protected void freshCurrentCatalog() {
        String catalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        mSyncDirFileLogic.syncDirFileFromDB(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, 0, orderType);
    }

    // When more pages remain, it asks for the next one and shows the loading footer. Otherwise the
    // footer reports no-more or load-fail, depending on the network, but only when the list spans
    // more than one page, and further loads are disabled.
    protected void scrollMore() {
        TimeConsume timeConsume = TimeConsume.start("tc_scrollMore");
        if (!mCloudFilePageModel.isPageEnd()) {
            LogUtil.e(TAG, "load next page!");
            getMoreFiles(FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID));
            getV().setRefreshListViewLoadable(true);
            getV().showRefreshFootLoading();
        } else {
            LogUtil.e(TAG, "have no next page!");
            if (getV().mIsMoreThanOnePage) {
                if (!NetworkUtil.checkNetwork(getV())) {
                    getV().showRefreshListViewLoadFail();
                } else {
                    getV().showRefreshListViewLoadNoMore();
                }
            }
            getV().setRefreshListViewLoadable(false);
            mIsCloudRefresh = false;
        }
        TimeConsume.end(timeConsume);
    }

    // Share folders page through getShareToMe using the page model's index window; other folders
    // ask the sync logic for more.
    protected void getMoreFiles(String catalogId) {
        if (FileManager.checkCurOffRecShare(mCloudFileInfoModel)) {
            mShareLogic.getShareToMe(getV(), mCurPhoneNumber, mCloudFilePageModel.getCurrIndex(), mCloudFilePageModel
                    .getEndIndex(), 22, false, mCloudFileInfoModel.getLocalPath(), false);
        } else {
            mSyncDirFileLogic.syncDirFileMore(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, 0, orderType);
        }
    }

    /**
     * 仅仅刷新当前界面
     */
    public void onRefresh() {
        String parentCatalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        // 未登录,离线登录缓存中取
        if (!UserData.getInstance(getV().getApplicationContext()).isOnlineAndLogined()) {
            getV().setRefreshListViewRefreshFail();
            refreshOnIgnore(parentCatalogId);
        } else {
            mIsCloudRefresh = true;

            handleOnRefresh(parentCatalogId);

            // 页眉设置为可加载
            mCloudFilePageModel.setPageEnd(false);
            LogUtil.d(TAG, "刷新获取数据,catalogId=" + mCatalogID + ",startIndex=1" + mCloudFilePageModel.getCurrIndex() + ",endIndex="
                    + mCloudFilePageModel.getNextSize(1));
        }
    }

    protected void handleOnRefresh(String catalogId) {
        if (FileManager.checkCurOffRecShare(mCloudFileInfoModel)) {
            // Share folders ask for the first window, index 1 to getNextSize(1), and first check
            // whether a full remote sync is pending. Other folders clear mIsCloudRefresh and
            // request a refresh, showing the loader only when the adapter has no items.
            checkIfNeedSyncAllFile(true);
            mShareLogic.getOfficialShareToMe(getV().getApplicationContext(), mCurPhoneNumber, 1,
                    mCloudFilePageModel.getNextSize(1), 23, true, mCloudFileInfoModel
                            .getLocalPath());
        } else {
            mIsCloudRefresh = false;
            boolean needLoading = getV().getListAdapter() == null
                    || getV().getListAdapter().getBaseLists() == null
                    || getV().getListAdapter().getBaseLists().isEmpty();
            mSyncDirFileLogic
                    .syncDirFileRefresh(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, 0, orderType, needLoading);
        }
    }

    public void refreshAfterCheckSyncing() {
        // 同步已完成时刷新全部目录,否则只刷新当前目录
        if (isSyncCompleted()) {
            freshAllCatalog();
        } else {
            freshCurrentCatalog();
        }
    }

    private boolean isSyncCompleted() {
        return mSyncDirFileLogic.isSyncCompleted();
    }

    // Matching uses contains on the parent catalog ID, so the current folder or any cached parent
    // whose ID is a substring gets an upload-success sync. Cached parents also get the current
    // order applied before their sync.
    protected void refreshWhenUploadSuccessfully(CloudFileInfoModel info) {
        if (info == null) {
            return;
        }
        LogUtil.d("getfile", "id" +
                "Path:" + info.getIdPath());
        if (info.getParentCatalogID().contains(mCloudFileInfoModel.getFileID())) {
            mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker + FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID),
                    mCurPhoneNumber, FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), 0, orderType);
        } else {
            for (int i = 0; i < mFileCache.getParentFileCount(); i++) {
                CloudFileInfoModel parentFile = mFileCache.getParentFile(i);
                FileManagerPageModel<CloudFileInfoModel> model = mFileCache.getPageModel(i);
                if (info.getParentCatalogID().contains(parentFile.getFileID())) {
                    model.setOrder(orderType);
                    mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker + parentFile.getFileID(), mCurPhoneNumber, parentFile
                            .getFileID(), 0, orderType);
                }
            }
        }
    }

    // True when the current file ID contains mCatalogID.
    protected boolean isRoot() {
        return mCloudFileInfoModel.getFileID().contains(mCatalogID);
    }

    private void handleCloudMoveSucceed(@StringRes int resId, boolean isAlbum) {
        refreshAfterCheckSyncing();
        modifyClick(false);
    }

    // A screen hosted inside a parent activity sends the whole task to the back instead of
    // finishing itself.
    protected void cannotViewBack() {
        final Activity parent = getV().getParent();
        if (parent != null) {
            parent.moveTaskToBack(true);
        } else {
            getV().finish();
        }
    }

    // Undoes init's registrations; the transfer handler is removed before the base teardown runs.
    @Override
    public void destory() {
        TransferTaskManager.getInstance(getV().getApplicationContext()).removeHandler(getHandler());
        super.destory();
        EventBus.getDefault().unregister(this);
    }

    // Inside a received share, the parent ID path and local path go with the request; elsewhere
    // both are null.
    public void mkdirNDCatalog(String fileName) {
        //用于判断现在是否在接收的共享中
        String idPath = null;
        String localPath = null;
        if (mCloudFileInfoModel.isRecShare()) {
            idPath = FilePath.getParentIdPath(mCloudFileInfoModel);
            localPath = mCloudFileInfoModel.getLocalPath();
        }
        mFileManagerLogic.mkdirNDCatalog(((Context) getV()), mCloudFileInfoModel.getFileID(), fileName, 0,
                mCurPhoneNumber, idPath, localPath);
    }

    // Handles the new-folder result only when the top activity is the menu or home screen, or an
    // AllFileManagerActivity in hierarchy-folder mode.
    protected void handleCreateCatSuc(Message msg) {
        if (ActivityStack.get() instanceof MenuActivity || ActivityStack.get() instanceof HomeFileManagerActivity) {
            handleCreateCatalogSuc((CloudFileInfoModel) msg.obj);
        } else if (ActivityStack.get() instanceof AllFileManagerActivity && ((AllFileManagerActivity) ActivityStack.get()).mIsHierarchyFolder) {
            handleCreateCatalogSuc((CloudFileInfoModel) msg.obj);
        }
    }

    // In a received share, the new folder is inserted at index 1, just after the placeholder, if
    // its ID path belongs to this folder. Elsewhere, the current folder or any matching cached
    // parent is synced. The success toast and opening of the new folder happen only when resumed
    // and a sync was started.
    public void handleCreateCatalogSuc(CloudFileInfoModel bean) {

        LogUtil.i(TAG, "handleCreateCatalogSuc");
        getV().onNewCatalogCompleted(true, bean, 318767107);
        if (mCloudFileInfoModel.isRecShare()) {// 在共享空间要另外处理
            bean.setRecShare(true);
            if (!FileManager.checkShareIdPath(mCloudFileInfoModel, bean.getIdPath())) {
                return;
            }
            mCloudFilePageModel.getList().add(1, bean);
            getV().showContentView();
            getV().notifyAdapter();
        } else {
            boolean isFresh = true;
            if (FileManager.checkCurCatalogID(mCloudFileInfoModel, bean.getParentCatalogID())) {
                // 如果当前网盘目录是创建时父目录，则需刷新网盘目录显示
                mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker + FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID),
                        mCurPhoneNumber, FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), 0, orderType);
            } else {
                isFresh = false;
                // 如果存在层层钻入，需要查看创建目录的父目录是否包含这些钻入的其中一个
                for (int i = 0; i < mFileCache.getParentFileCount(); i++) {
                    CloudFileInfoModel parentFile = mFileCache.getParentFile(i);
                    if (bean.getParentCatalogID().contains(parentFile.getFileID())) {
                        mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker + parentFile.getFileID(), mCurPhoneNumber, parentFile
                                .getFileID(), 0, orderType);
                        isFresh = true;
                    }
                }
            }
            if (getV().mIsOnResume && isFresh) {
                ToastUtil.showDefaultToast(getV().getApplicationContext(), getV().getResources().getString(R.string.nd_new_catalog_success));
                openBean(bean);
            }
        }
    }

    // The delayed broadcast reads mHighlightFileID when it fires 1500 ms later on the main thread.
    // If another call changed the field in between, the broadcast carries the newer ID.
    public void addToHighlightList(CloudFileInfoModel bean) {
        if (bean != null) {
            String fileID = bean.getFileID();
            getV().getListAdapter().addToHighlightsList(fileID);
            mHighlightFileID = fileID;
            // 延迟通知高亮超时
            Observable.just(1).delay(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    integer -> LocalBroadcastManager.getInstance((Context) getV()).sendBroadcast(
                            new Intent("status_highlight_time_out")
                                    .putExtra("status_highlight_time_out_data", mHighlightFileID)));
        }

    }

    /**
     * 检查分享进去页面，需要查询所有分享文件信息
     */
    protected void checkIfNeedSyncAllFile(boolean isloadNextPage) {
        boolean needSyncAllFile = false;
        try {
            needSyncAllFile = (boolean) PassValueUtil.getValue("needSyncAllFile");
        } catch (Exception e) {

        }
        if (needSyncAllFile) {
            PassValueUtil.putValue("needSyncAllFile", false);
        }
        if (needSyncAllFile | isloadNextPage) {
            String catalogId = mCatalogID;
            mSyncDirFileLogic.syncDirFileFromRemote(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, orderType);
        }
    }

    // Pops back to the first page, then replaces the current model with a new default one built
    // from mCatalogID.
    private void goRootFolder() {
        backToMain();
        mCloudFileInfoModel = FileFactory.createRootCloudFile(getV().getApplicationContext(), mCatalogID);
    }

    private void goReceiverShare() {
        backToMain();
        CloudFileInfoModel cataInfo = FileFactory.createShareCloudFileInfoModle(getV().getApplicationContext());
        openBean(cataInfo);
    }

    // Enters edit state only from state 1; other states leave the view unchanged.
    public void handleSelectFile() {
        if (getV().mViewState == 1) {
            getV().mViewState = 2;
            getV().notifyAdapter();
            getV().showBottomBar(true);
            getV().setRefreshListViewRefreshable(false);
            getV().setRefreshListViewEditMode();
            getV().setSetSystemFileDisabled(true);
            handleTopBar();
            getV().setShowState();
            getV().setBottomShow();
        }
    }

    // Repeated calls within 500 ms are ignored. Folders are pushed onto the stack and opened with
    // an empty page model; images, audio and video, previewable files and other documents each go
    // to their own viewer. Received-share files that fail FileManager.isSafe only get a warning
    // dialog. After any path that does not return early, the item's highlight is cleared and the
    // read flag is sent.
    public void openBean(CloudFileInfoModel bean) {
        if (mIsOpeningBean) {
            return;
        } else {
            mIsOpeningBean = true;
            MessageCenter.getInstance().sendEmptyMessageDelayed(318767172, 500);// 屏蔽快速点击进来
        }

        int entryFrom = 0;
        if (FileManager.isOnRecShare(bean)) {
            FileRecord.recordCloudFile(
                    getV(),
                    "Android.UserShare.BrowseContent",
                    bean);
        }
        if (getV() instanceof NewFileShareActivity
                && ((NewFileShareActivity) getV()).currentTab == NewFileShareActivity.TabName.RECEIVE_SHARE) {
            // The receive-share tab of NewFileShareActivity passes entry source 4 to the viewers;
            // every other screen passes 0.
            entryFrom = 4;
        }
        if (bean.isFolder()) {
            // 出现保险箱需要密码的界面
            if (bean.isSafeBox()) {
                StartSafeBoxHelper.startSafeBox(getV());
                return;
            }
            // goForward has to run before mCloudFileInfoModel is replaced, so the folder being
            // left and its page model are pushed.
            goForward();
            if (bean.isRecShare()) {// 在共享空间要另外处理
                if (bean.isFromTimeline()) {
                    // Timeline folders append their own ID to the ID path they brought with them;
                    // other received-share folders rebuild it through setIdPath.
                    bean.setIdPath(bean.getIdPath() + "/" + bean.getFileID());
                } else {
                    setIdPath(bean);
                }
            }
            mCloudFileInfoModel = bean;
            mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
            mCloudFilePageModel.setOrder(ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0));
            getV().setAdapterData(new ArrayList<CloudFileInfoModel>());
            LogUtil.d(TAG, "catalogId:" + bean.getFileID());
            setContainer();
            PassValueUtil.putValue("current_catalog_bean", bean);
        } else if (bean.getContentType() == 1)// 图片格式打开图片浏览页面
        {
            openCloudBigThumbnail(bean, entryFrom);
        } else if (bean.getContentType() == 2
                || bean.getContentType() == 3)// 音视频在线播放
        {
            openCloudMedia(bean, new OpenCloudFileOperator((Activity) getV(),
                    mFileManagerLogic, getHandler(), mCloudFileInfoModel), new ArrayList<>(mCloudFilePageModel
                    .getList()), FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), entryFrom);
        } else {
            if (CloudFileOpenUtils.checkPreviewEml(getV().getApplicationContext(), bean)) {

                if (bean.isRecShare() && !FileManager.isSafe(bean)) {
                    FileDialog.Util.showSureConfirmDialog((Activity) (getV()), getV().getString(R.string
                            .unsafe_preview_warning), null, null);
                    return;
                }
                setIdPath(bean);
                CloudFileOpenUtils.gotoCloudPreview((Activity) getV(), bean, mLoginLogic);
            } else {
                if (bean.isRecShare() && !FileManager.isSafe(bean)) {
                    FileDialog.Util.showSureConfirmDialog((Activity) (getV()), getV().getString(R.string
                            .unsafe_preview_warning), null, null);
                    return;
                }
                // 进入了压缩包文件浏览页面时略过
                if (!FileOperate.startDecompressionActivity((Activity) getV(), bean, false)) {
                    if (!FileOperate.isDocumentType(bean)) {
                        ToastUtil.showDefaultToast((Context) getV(), "该文件格式不支持预览");
                        return;
                    }
                    setIdPath(bean);
                    bean.setPersonalBrower(true);
                    PassValueUtil.putValue("image_bean", bean);
                    PassValueUtil.putValue("entry_from", entryFrom);
                    FileOperate.startImageBrowserActivity((Activity) getV(), bean.getName(), entryFrom);
                }
            }
        }
        // 清除该节点的高亮显示
        getV().getListAdapter().clearHighlight(bean.getFileID());
        // 设置为已读
        setReadFlag(bean);
    }

    // Sends the read-mark message only for unread, non-timeline received-share items whose parent
    // catalog ID is contained in the literal. The payload is an empty array plus an array holding
    // this file ID.
    protected void setReadFlag(CloudFileInfoModel bean) {
        if (bean != null && !bean.isFromTimeline() && bean.isRecShare()
                && "00019700101000000001".contains(bean.getParentCatalogID()) && !bean.isReaded()) {
            Object[] objects = {
                    new String[]{}, new String[]{bean.getFileID()}};
            MessageCenter.getInstance().sendMessage(318767149, objects);
        }
    }

    // Works on a copy, so the page list keeps its folders and non-image items. Received-share
    // images get their ID path rebuilt for the viewer.
    protected void openCloudBigThumbnail(CloudFileInfoModel nodesInfo, int entryFrom) {
        // 复制列表,只保留图片文件
        List<CloudFileInfoModel> gotoCloudFile2 = new ArrayList<>(mCloudFilePageModel
                .getList());
        for (Iterator<CloudFileInfoModel> iterator = gotoCloudFile2.iterator(); iterator.hasNext(); ) {
            final CloudFileInfoModel info = iterator.next();
            if (info.getContentType() != 1 || info.isFolder()) {
                iterator.remove();
            } else if (info.isRecShare()) {
                setIdPath(info);
            }
        }
        // In search, the batch-move-remove flag is passed as false.
        if (((Context) getV()) instanceof SearchActivity) {

            PassValueUtil.putValue("batch_cloud_move_remove", false);
        }
        CloudFileOpenUtils.openCloudBigThumbnail((Activity) (getV()), nodesInfo, gotoCloudFile2, null, entryFrom);
    }

    //打开在线音频或视频
    protected void openCloudMedia(CloudFileInfoModel nodesInfo, OpenCloudFileOperator operator, List<CloudFileInfoModel> cloudFileInfoModels,
                                  String parentCatalogId, int entryFrom) {
        operator.openCloudMedia(nodesInfo, orderType, false, parentCatalogId, cloudFileInfoModels, entryFrom, null, false);

    }

    // Pushes the current folder, its page model and the list's scroll position in that order;
    // backForward pops them back. The debounce and refresh flags are cleared first.
    public void goForward() {
        mIsOpeningBean = false;
        mIsCloudRefresh = false;
        mFileCache.cacheParentFile(mCloudFileInfoModel);
        mFileCache.cachePageModel(mCloudFilePageModel);
        mFileCache.cacheScrollPosition(ScrollPosition.
                getCurrentScrollPosition(getV().
                        getRefreshListView()));
    }

    public void handleScrollMore() {
        scrollMore();
    }

    // Runs after openBean has swapped in the new folder. It raises mCurStep before checkDirLevel
    // so the view sees the new depth, takes orderType from the new page model, then fetches.
    // Received shares, sent shares and the top catalog start on the loading view.
    protected void setContainer() {
        if (getV() == null) {
            return;
        }
        getV().setRefreshListViewFinish();
        mCurStep++;
        getV().checkDirLevel();
        String catalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        setOrder();

        mCloudFilePageModel.setParentCatalog(mCloudFileInfoModel);

        setReceiveAdapter();

        getV().setRefreshListViewRefreshable(true);
        getV().setRefreshListViewLoadable(true);
        notifyAdapter();
        fetchData(catalogId);
        getV().setContainerAdapter();

        if (mCloudFileInfoModel.isRecShare() || mCloudFileInfoModel.isSentShare() || catalogId
                .contains(mCatalogID)) {
            getV().showLoadingView();
        } else {
            getV().showContentView();
        }
    }


    // Leaves edit mode first, since modifyClick(true) from state 2 returns the view to state 1. It
    // then pops until backForward reports nothing left to pop.
    private void backToMain() {
        while (true) {
            if (getV().mViewState == 1) {
                if (!backForward()) {// 如果已经是首页了,就不必再循环
                    return;
                }
            } else {
                // 先退出编辑状态
                modifyClick(true);
            }
        }
    }

    // Returns false at depth 0 without changing anything. Otherwise it restores the cached folder
    // and page model, reapplies the persisted sort, which re-reads from the database if it
    // differs, and cancels any touch gesture in progress with a synthetic ACTION_CANCEL. The
    // cached scroll position is restored last.
    protected synchronized boolean backForward() {
        if (mCurStep == 0) {
            return false;
        }
        mCurStep--;
        mCloudFileInfoModel = mFileCache.restoreParentFile();
        mCloudFilePageModel = mFileCache.restorePageModel();
        getV().checkDirLevel();

        getV().setTitleName(mCloudFileInfoModel.getName());
        getV().setRefreshListViewRefreshable(true);
        getV().setRefreshListViewLoadable(true);
        getV().showBackGround(false, false, true);
        setReceiveAdapter();
        notifyAdapter();
        LogUtil.d(TAG,
                "backForward，getTotalRecords: " + mCloudFilePageModel.getTotalRecords()
                        + " ileID:" + mCloudFileInfoModel.getFileID());
        updateOrderType(ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0), true);
        // 返回时用缓存数据填充列表
        if (mCloudFilePageModel != null) {
            LogUtil.d(TAG, "backForward，getTotalRecords: " + mCloudFilePageModel.getTotalRecords()
                    + " ileID:" + mCloudFileInfoModel.getFileID());
            handleBackforwordAdapter(mCloudFilePageModel.getList());
        }
        mIsCloudRefresh = false;
        getV().showRefreshListViewLoadFinish();
        getV().hideRefreshHeaderLoadView();
        getV().getRefreshListView().dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        getV().setParentListViewPosition(mCurStep, mFileCache.restoreScrollPosition());
        return true;
    }

    @Override
    public void modifyClick(boolean isEditor) {
        boolean hasSelectionItem = false;
        List<CloudFileInfoModel> tempList = mCloudFilePageModel.getList();
        if (tempList != null && !tempList.isEmpty()) {
            for (Iterator<CloudFileInfoModel> iterator = tempList.iterator(); iterator.hasNext(); ) {
                CloudFileInfoModel model = iterator.next();
                if (model.getFixedDir() != 1 && !model.isCreateNewFolderItem()) {
                    hasSelectionItem = true;
                    break;
                }
            }
        }
        if (hasSelectionItem) {
            getV().setSetSystemFileDisabled(false);
        }
        if (!hasSelectionItem && getV().mViewState == 1) {
            if (isEditor) {
                ToastUtil.showDefaultToast(getV().getApplicationContext(), R.string
                        .activity_filemanager_hint_no_modify_file);
            }
            return;
        }
        if (getV().mViewState == 1 && isEditor) {
            getV().mViewState = 2;
            //底部按钮
            getV().showBottomBar(true);

            getV().setRefreshListViewRefreshable(false);
            getV().setRefreshListViewLoadable(false);

        } else {
            getV().mViewState = 1;
            getV().showBottomBar(false);
            getV().setRefreshListViewLoadable(true);
            getV().setRefreshListViewRefreshable(true);
            getV().setRefreshListViewExitEditMode();
            clearSelected();
        }
        handleTopBar();
        getV().setShowState();
        getV().setBottomShow();
    }

    // Takes the order from the current page model, for example after backForward or openBean swaps
    // it in.
    public void setOrder() {
        orderType = mCloudFilePageModel.getOrder();
        if (orderType == 0) {
            mSelectedIndex = 1;
        } else if (orderType == 2) {
            mSelectedIndex = 0;
        }
    }

    // Only orders 0 and 2 trigger a reorder; any other value is stored without reloading. A
    // non-sync call also asks for a scroll to the top once the async result arrives.
    public void updateOrderType(int orderType, boolean isSync) {
        this.orderType = orderType;
        if (orderType == 0) {
            mSelectedIndex = 1;
            if (!isSync) {
                mIsOrderTheList = true;
            }
            orderCloudFiles(isSync);
        } else if (orderType == 2) {
            mSelectedIndex = 0;
            if (!isSync) {
                mIsOrderTheList = true;
            }
            orderCloudFiles(isSync);
        }
    }

    // Ignores items that are not editable, fixed folders and the placeholder; an empty list counts
    // as all selected.
    public boolean isSelectAll() {
        List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
        for (CloudFileInfoModel model : lists) {
            if (model.isEditable() && !model.isCreateNewFolderItem()) {
                if (model.getFixedDir() != 1 && !model.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }


    // Every selectable item is set to the view's mIsClickSelectAll flag. When that flag was false,
    // for example, all items end up unselected and modifyClick(true) is called.
    public void selectAll() {
        boolean selectAll = !getV().mIsClickSelectAll;
        List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
        for (CloudFileInfoModel model : lists) {
            if (!model.isCreateNewFolderItem() && model.getFixedDir() != 1) {
                model.setSelected(!selectAll);
            }
        }
        getV().notifyAdapter();
        if (selectAll) {
            modifyClick(true);
        }
    }

    // Display types 2 and 3 never reorder, and the base type is 4. A reorder happens only when the
    // order differs from the page model's or needRefreshOrder is set. The sync path reads at most
    // 200 rows from the database plus the true count; otherwise the sync logic filters and reports
    // back asynchronously.
    protected void orderCloudFiles(boolean isSync) {
        int displayType = getDisplayViewType();
        if (displayType != 2 && displayType != 3) {
            String catalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);

            int contentType = mCloudFileInfoModel.isGetFileByType() ? mCloudFileInfoModel.getContentType() : 0;
            if (mCloudFilePageModel != null && (orderType != mCloudFilePageModel.getOrder() || needRefreshOrder)) {
                needRefreshOrder = false;
                mCloudFilePageModel.setOrder(orderType);
                contentType = hookContentType(contentType);
                if (isSync) {
                    CloudFileDao cloudFileDao = CloudFileDao.getInstance((Context) getV(), mCurPhoneNumber);
                    List<CloudFileInfoModel> list = cloudFileDao.getCloudFileInfos(catalogId, contentType, orderType, 0, 200);
                    int count = CloudFileDao.getInstance((Context) getV(), mCurPhoneNumber).getCloudFileCount(catalogId, contentType);
                    SyncDirFileDataCenter.getInstance(mCurPhoneNumber).replaceCloudFileList(catalogId, list, count);
                    if (!list.contains(getCreateNewFolder())) {
                        // 添加悬浮item
                        list.add(0, getCreateNewFolder());
                    }
                    mCloudFilePageModel.setList(list);
                    getV().getListAdapter().setBaseLists(list);
                    getV().getListAdapter().notifyDataSetChanged();
                } else {
                    mSyncDirFileLogic.syncDirFileFilter(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, contentType, orderType);
                }
            }
        }
    }

    // Subclasses override this. Type 2 makes itemClick single-select, and types 2 and 3 disable
    // reordering.
    protected int getDisplayViewType() {
        return 4;
    }

    public abstract void loadData();

    public void setCloudFileInfoModel(CloudFileInfoModel mCloudFileInfoModel) {
        this.mCloudFileInfoModel = mCloudFileInfoModel;
    }

    public void clearSelected() {
        List<CloudFileInfoModel> list = FileManager.getSelected(mCloudFilePageModel);
        for (CloudFileInfoModel bean : list) {
            bean.setSelected(false);
        }
        getV().notifyAdapter();
    }

    // The base adapter is never in receive-share mode; subclasses may override.
    public void setReceiveAdapter() {
        getV().getListAdapter().setReceiveShare(false);
    }

    public void updateViewMode(int mode) {
        viewMode = mode;
        getV().updateViewMode(viewMode);
    }

    public boolean isNewline() {
        return isNewline;
    }

    public void updateNewline(boolean isNewline) {
        this.isNewline = isNewline;
        getV().updateNewline(this.isNewline);
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getOrderType() {
        return orderType;
    }

    @Override
    public String getCatalogID() {
        return mCatalogID;
    }

    protected void handleBackforwordAdapter(List<CloudFileInfoModel> lists) {
        getV().setAdapterData(lists);
    }

    @Override
    public CloudFileInfoModel getCloudFileInfoModel() {
        return mCloudFileInfoModel;
    }

    public void setRenameInfo(CloudFileInfoModel pre) {
        mFileSecondBarPresenter.setRenameInfo(pre);
    }

    @Override
    public void resume() {
        super.resume();
        mIsResume = true;
    }

    @Override
    public void pause() {
        super.pause();
        mIsResume = false;
    }

    // Null before initLogics has created the second-bar presenter.
    public BottomBarHelper getBottomBarHelper() {
        if (mFileSecondBarPresenter != null) {
            return mFileSecondBarPresenter.getBottomBarHelper();
        }
        return null;
    }

    @Override
    public void dismissMoveFileDialog() {
        mFileSecondBarPresenter.disMissProcessDialog();
    }

    public void releaseShareOperator() {
        mFileSecondBarPresenter.releaseShareOperator();
    }

    public void clickToAlbum() {
        mFileSecondBarPresenter.clickToAlbum();
    }

    public void clickInfo() {
        mFileSecondBarPresenter.clickInfo();
    }

    public void clickDownload() {
        mFileSecondBarPresenter.clickDownload();
    }

    public void clickTurnToPdf() {
        // Records the PDF-tool menu event before delegating.
        RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_SECONDMENU_INTOPDFTOOL)
                .finishSimple(CCloudApplication.getContext(), true);
        mFileSecondBarPresenter.clickTurnToPdf();
    }

    public void clickShare() {
        mFileSecondBarPresenter.clickShare();
    }

    public void queryIsJoinGroup() {
        mFileSecondBarPresenter.queryIsJoinGroup();
    }

    public void clickMoveSafeBox() {
        mFileSecondBarPresenter.clickMoveSafeBox();
    }

    public void clickReport() {
    }

    public void clickShareCopy() {
        mFileSecondBarPresenter.clickShareCopy();
    }

    public void clickExitShare() {
        mFileSecondBarPresenter.exitShare();
    }

    public void clickDeleteShare() {
        mFileSecondBarPresenter.clickDeleteShare();
    }

    public void clickCancelShare() {
        mFileSecondBarPresenter.clickCancelShare();
    }

    public void clickAddCollect() {
        mFileSecondBarPresenter.clickAddCollect();
    }

    public void clickCancelCollect() {
        mFileSecondBarPresenter.clickCancelCollect();
    }


    // Deselects each selected file whose response has an empty reason and a source ID matching its
    // file ID. Once nothing is selected, edit mode ends. Any exception is logged and leaves the
    // view as it is.
    public void refreshAfterShareToHeAlbum(List<IdRspInfo> idRspInfoList) {
        if (null == idRspInfoList) {
            return;
        }
        try {
            List<CloudFileInfoModel> list = FileManager.getSelected(mCloudFilePageModel);
            for (IdRspInfo idRspInfo : idRspInfoList) {
                if (!TextUtils.isEmpty(idRspInfo.getReason())) {
                    continue;
                }
                for (CloudFileInfoModel model : list) {
                    if (idRspInfo.getSrcId().equals(model.getFileID())) {
                        model.setSelected(false);
                    }
                }
            }
            List<CloudFileInfoModel> list2 = FileManager.getSelected(mCloudFilePageModel);
            if (list2.size() <= 0) {
                modifyClick(false);
            }
            getV().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When the invoker is not the current folder, or the folder is a received share, only cached
    // parents are updated. For the current folder, the list is redrawn from the data center. An
    // empty result then shows loading when the data center reports -1 nodes and the folder is not
    // type-filtered, the no-file view otherwise, and the error view when offline.
    public void refreshOnIgnore(String invokerStr) {
        LogUtil.i(TAG, "refreshOnIgnore " + invokerStr + "---->invoker------>" + FilePath
                .getParentCatalogId(mCloudFileInfoModel, mCatalogID));
        getV().setRefreshListViewRefreshSuccess();
        if (!FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID)
                .equals(invokerStr) || FileManager.checkCurRecShare(mCloudFileInfoModel) || mCloudFileInfoModel.isRecShare()) {
            freshParentFileManager(getDataCenter().getDbCloudFileSize(invokerStr),
                    getDataCenter().getCloudFileList(invokerStr), invokerStr);
        } else {
            LogUtil.i(TAG, "STATUS_TYPEFILE_IGNORE定位刷新 getParentCatalogId()： invokerStr:" + invokerStr);
            int totalRecord_net;
            totalRecord_net = getDataCenter().getCloudFileSize(invokerStr);
            freshFileManager(totalRecord_net, getDataCenter().getCloudFileList(invokerStr), true, false);
            if (totalRecord_net <= 0) {
                // 网络情况判断
                boolean isAvailable = NetworkUtil.checkNetworkV2(getV().getApplicationContext());
                if (isAvailable) {
                    boolean needShowLoading = getDataCenter().getDiskNodesCount(invokerStr) == -1;
                    if (mCloudFileInfoModel != null && mCloudFileInfoModel.isGetFileByType()) {
                        needShowLoading = false;
                    }
                    if (needShowLoading) {
                        getV().showLoadingView();
                    } else {
                        getV().showNoCloudFile(false, false);
                    }
                } else {
                    getV().showErrorView();
                }
            }
        }
    }

    // One-shot: scrolls to the top only after a rename reported success, then clears the flag.
    public void setRefreshListViewFromTopIfNeed() {
        if (mIsRenameSuccess) {
            mIsRenameSuccess = false;
            getV().getRefreshListView().setSelectionFromTop(0, 0);
        }
    }

    // A deletion in the current catalog takes the normal success path and leaves edit mode. For
    // another catalog, the second-bar presenter's temp files are removed from the visible list,
    // edit mode ends and a full refresh runs.
    protected void refreshWhenDeleteSuccessfully(String catalogId, List<String> deletings) {
        if (FileManager.checkCurCatalogID(mCloudFileInfoModel, catalogId)) {
            handleCloudDelSucceed(true, false);
        } else {
            List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
            if (lists != null && lists.size() > 0) {
                List<CloudFileInfoModel> tempList = mFileSecondBarPresenter.getDeleteTempFiles();
                if (tempList != null && tempList.size() > 0) {
                    lists.removeAll(tempList);
                    tempList.clear();
                    getV().notifyAdapter();
                    modifyClick(false);
                    getV().showBackGround(false, false, true);
                    onRefresh();
                }
            }
        }
    }

    public void rename(String newName) {
        mFileSecondBarPresenter.rename(newName);
    }

    public void clickDelete() {

        mFileSecondBarPresenter.clickDelete();
    }

    public void moveFiles(CloudFileInfoModel targetCloudFileInfo) {
        mFileSecondBarPresenter.moveFiles(targetCloudFileInfo);
    }

    public void copyFiles(CloudFileInfoModel targetCloudFileInfo) {
        mFileSecondBarPresenter.copyFiles(targetCloudFileInfo);
    }

    public void clickMove() {
        mFileSecondBarPresenter.clickMove();
    }

    // Clears the select-all flag and every selection, and resets the title to the folder name.
    public void cancelAllSelected() {
        getV().mIsClickSelectAll = false;
        List<CloudFileInfoModel> lists = FileManager.getSelected(mCloudFilePageModel);
        for (CloudFileInfoModel model : lists) {
            model.setSelected(false);
        }
        if (mCloudFileInfoModel != null) {
            getV().setSelectTitle(mCloudFileInfoModel.getName());
        }
        getV().notifyDataSetChanged();
    }

    // The bounds check uses the page model's list, but the item is read from the adapter's base
    // list. Clicks are recorded only outside edit mode.
    public void onItemClick(int position) {
        if (mCloudFilePageModel == null || mCloudFilePageModel.getList() == null) {
            return;
        }
        if (position >= mCloudFilePageModel.getList().size()) {
            return;
        }
        if (getV() == null) {
            return;
        }
        DisplayBasicViewAdapter adapter = getV().getListAdapter();
        if (adapter == null) {
            return;
        }
        List lists = adapter.getBaseLists();
        if (lists == null || lists.size() <= 0) {
            return;
        }
        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) lists.get(position);
        if (cloudFileInfoModel == null) {
            return;
        }
        itemClick(cloudFileInfoModel);

        if (getV().mViewState != 2) {
            FileRecord.recordItemClick(getV().getApplicationContext(), cloudFileInfoModel);
        }
    }

    // In edit mode the placeholder and fixed folders cannot be toggled; a toggle that leaves
    // nothing selected ends edit mode. Outside edit mode, any item except the placeholder is
    // opened.
    private void itemClick(CloudFileInfoModel cloudFileModel) {
        if (getV().mViewState == 2) {
            if (cloudFileModel.isCreateNewFolderItem() || cloudFileModel.getFixedDir() == 1) {
                return;
            }
            // 单选模式下取消其他已选中项
            if (getDisplayViewType() == 2) {
                List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
                for (CloudFileInfoModel model : lists) {
                    if (cloudFileModel.isCreateNewFolderItem()
                            || cloudFileModel.getFixedDir() == 1) {
                        continue;
                    }
                    if (model.isSelected() && !model.equals(cloudFileModel)) {
                        model.setSelected(false);
                    }
                }
            }
            cloudFileModel.setSelected(!cloudFileModel.isSelected());
            checkQuiteOp();
            getV().notifyAdapter();
        } else if (!cloudFileModel.isCreateNewFolderItem()) {
            openBean(cloudFileModel);
        }
    }

    // Toggles the item, and the list entry with the same file ID, to the same new value. flag is
    // true only when the item became selected. That enters edit mode from state 1 or just redraws
    // in state 2. A deselection drops back to state 1 whatever was selected before.
    public void onItemChoiceOperation(CloudFileInfoModel cloudFileModel) {
        boolean isSelected = cloudFileModel.isSelected();
        cloudFileModel.setSelected(!isSelected);
        boolean flag = false;
        List<CloudFileInfoModel> list = mCloudFilePageModel.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CloudFileInfoModel bean : list) {
            if (bean == null || cloudFileModel == null) {
                continue;
            }
            if (cloudFileModel.getFileID().equals(bean.getFileID())) {
                bean.setSelected(!isSelected);
                if (!isSelected) {
                    flag = true;
                }
            }
            if (flag) {
                break;
            }
        }

        if (flag && getV().mViewState == 2) {
            getV().notifyAdapter();
            return;
        } else if (flag && getV().mViewState == 1) {
            getV().mViewState = 2;
            getV().notifyAdapter();
            getV().showBottomBar(true);
            getV().setRefreshListViewRefreshable(false);
            getV().setRefreshListViewEditMode();
        }

        getV().setSetSystemFileDisabled(flag);

        if (!flag) {
            getV().mViewState = 1;
            getV().showBottomBar(false);
            getV().setRefreshListViewRefreshable(true);
            getV().setRefreshListViewLoadable(true);
        }
        handleTopBar();
        getV().setShowState();
        getV().setBottomShow();
    }

    @Override
    public void showMoveFileDialog(SecondBarDialog dialog, SecondBarDialog.OnSecondBarDialogDismissListener listener) {
        // Dialogs are skipped once the activity is finishing, so they are never attached to a
        // closing window.
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().mFileDialog.showMoveFileDialog(dialog, listener);
    }

    @Override
    public void showRenameDialog(InputConfirmDialog dialog) {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().mFileDialog.showRenameDialog(dialog);
    }

    @Override
    public FileCache getFileCache() {
        return mFileCache;
    }

    // Skips the literal ID and changes only received-share items. Under a public share whose
    // parent contains the literal, the path is the literal plus the file ID; otherwise it is the
    // current folder's parent ID path plus the file ID. For example, parent path "a/b" and file
    // "c" give "a/b/c".
    @Override
    public void setIdPath(CloudFileInfoModel model) {
        if (TextUtils.equals(model.getFileID(), "1234567890123")) {
            return;
        }
        if (model.isRecShare()) {
            String parentCatalogId = model.getParentCatalogID();
            if (FileManager.isOnPublicShare(mCloudFileInfoModel) && parentCatalogId.contains("00019700101000000001")) {
                model.setIdPath("00019700101000000001/" + model.getFileID());
            } else {
                model.setIdPath(FilePath.getParentIdPath(mCloudFileInfoModel) + "/" + model.getFileID());
            }
        }
    }

    /**
     * 编辑状态下没有选中项时退出编辑状态
     */
    private void checkQuiteOp() {
        // modifyClick(true) from state 2 returns the view to state 1.
        if (getV().mViewState == 2 && getSelectedCount() == 0) {
            modifyClick(true);
        }
    }

    public int getSelectedCount() {
        return FileManager.getSelected(mCloudFilePageModel).size();
    }

    public CloudFileInfoModel getRenameInfo() {
        return mFileSecondBarPresenter.getRenameInfo();
    }


    // The limit tip needs a resumed activity; while paused, only the copy dialog is closed.
    protected void handleCopyErrorOverLimit(boolean isTemporary) {
        getV().mFileDialog.dismissCopyFileDialog();
        if (getV().mIsOnResume) {
            getV().showUserCopLimitTip(isTemporary);
        }
    }

    // The refresh runs every time, but edit mode is left only when isFresh is true.
    protected void handleCloudDelSucceed(boolean isFresh, boolean isSyncViewState) {
        refreshAfterCheckSyncing();
        if (isFresh) {
            modifyClick(false);
        }
    }

    // Hook for subclasses; the base has no top bar to update.
    protected void handleTopBar() {

    }

    // Needs at least one selected file and a non-empty group catalog ID before uploading to the
    // group.
    public void handleSelectGroupPathSuccess(String groupCatalogId, String storagePath) {

        List<CloudFileInfoModel> list = FileManager.getSelected(mCloudFilePageModel);

        if (null == list || list.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(groupCatalogId)) {
            ToastUtil.showDefaultToast(getV().getApplicationContext(), "共享群目录不能为空");
            return;
        }
        mFileSecondBarPresenter.uploadConsToGroCatalogReq(groupCatalogId, storagePath);
    }

    // Lazily creates one placeholder per presenter, so the contains checks elsewhere find the same
    // object in every list.
    public CloudFileInfoModel getCreateNewFolder() {
        if (mNewFolderModel == null) {
            mNewFolderModel = FileFactory.getCreateNewFolder((Context) getV());
        }
        return mNewFolderModel;
    }

    @Override
    public void showLoadingView() {
        if (getV() != null && !getV().isFinishing()) {
            getV().showLoadingView();
        }
    }

    // Marks the page end and shows the no-more footer; scrollMore then stops requesting pages.
    private void setNextPageEnd() {
        getV().setRefreshListViewRefreshSuccess();
        getV().showRefreshListViewLoadNoMore();
        mCloudFilePageModel.setPageEnd(true);
    }

    @Override
    public void addToDeletingsList(List<String> list) {
        if (getV() != null && !getV().isFinishing()) {
            getV().getListAdapter().addToDeletingsList(list);
        }
    }

    public void clickPdfTool() {
        mFileSecondBarPresenter.clickPdfTool();
    }

    public void clickRename() {
        mFileSecondBarPresenter.clickRename();
    }

    /**
     * 选中文件开始下载,标记为下载中状态
     */
    public void downloadStart() {
        // The selected files get state 3 before the redraw. For type-filtered folders, matching
        // file IDs in the page model cached at index 0 are also set to 3, so the underlying page
        // shows the same state.
        List<CloudFileInfoModel> downloadSelected = FileManager.getSelected(mCloudFilePageModel);
        for (CloudFileInfoModel model : downloadSelected) {
            if (model.isRecShare()) {
                setIdPath(model);
            }
            model.setState(3);
        }
        notifyAdapter();
        // 同步缓存中的下载状态
        for (CloudFileInfoModel model : downloadSelected) {
            model.setState(3);
            if (mCloudFileInfoModel.isGetFileByType()) {
                for (CloudFileInfoModel localModel : mFileCache.getPageModel(0).getList()) {
                    if (localModel.getFileID().equals(model.getFileID())) {
                        localModel.setState(3);
                    }
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        return (Activity) getV();
    }

    // Sets each item's full ID path as a side effect before returning the model. With cached
    // parents "A" and "B" and an item whose parent is "C", the path becomes "A/B/C". At depth 0 it
    // is the parent ID, or the literal when that is empty.
    @Override
    public FileManagerPageModel<CloudFileInfoModel> getCloudFilePageModel() {
        StringBuilder builder = new StringBuilder();
        LogUtil.i(TAG, "mCurStep = " + mCurStep);
        if (mCurStep > 0) {
            // 拼接各层父目录id
            for (int i = 0; i < mFileCache.getParentCache().size(); i++) {
                builder.append(mFileCache.getParentFile(i).getFileID());
                if (i != mFileCache.getParentCache().size() - 1) {
                    builder.append("/");
                }
            }
            List<CloudFileInfoModel> list = mCloudFilePageModel.getList();
            for (int i = 0; i < list.size(); i++) {
                CloudFileInfoModel model = list.get(i);
                if (!TextUtils.isEmpty(model.getParentCatalogID())) {
                    model.setFullIdPath(builder.toString() + "/" + model.getParentCatalogID());
                }
                LogUtil.d(TAG, "文件全路径id = " + model.getFullIdPath()
                        + " infos.get(i).getParentCatalogID() = " + model.getParentCatalogID());
            }
        } else {
            List<CloudFileInfoModel> list = mCloudFilePageModel.getList();
            for (int i = 0; i < list.size(); i++) {
                CloudFileInfoModel model = list.get(i);
                if (!TextUtils.isEmpty(model.getParentCatalogID())) {
                    model.setFullIdPath(model.getParentCatalogID());
                } else {
                    model.setFullIdPath("00019700101000000001");
                }
                LogUtil.d(TAG, "文件全路径id = " + model.getFullIdPath());
            }
        }
        return mCloudFilePageModel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFilenameNewlineShowChangedEvent(FilenameNewlineShowChangedEvent event) {
        if (isNewline != event.isNewline()) {
            updateNewline(event.isNewline());
        }
    }

    // 事件来源于当前页面时不重复处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent event) {
        if (getV() instanceof SearchActivity && event.getEventSource() == EventSource.Search) {
            return;
        }
        if (getV() instanceof CloudMigrateFileManagerActivity && event.getEventSource() == EventSource.CloudMigrate) {
            return;
        }
        if (getV() instanceof NewFileShareActivity || getV() instanceof OutLinkInfoActivity) {
            return;
        }
        if (getV() instanceof HomeFileManagerActivity && (event.getEventSource() == EventSource.PersonalCloud
                || event.getEventSource() == EventSource.PersonalCloudPictureIndividual)) {
            return;
        }
        if (getV() instanceof AllFileManagerActivity && event.getEventSource() == EventSource.AllFileManager) {
            return;
        }
        if (getV() instanceof SubFileByCatalogIdActivity) {
            String parentCatalogId = ((SubFileByCatalogIdActivity) getV()).getParentCatalogId();
            if ("00019700101000000043".equals(parentCatalogId) && event.getEventSource() == EventSource.PhotoBackup) {
                return;
            }
            if ("00019700101000000044".equals(parentCatalogId) && event.getEventSource() == EventSource.VideoBackup) {
                return;
            }
        }
        if (orderType != event.getOrderType()) {
            updateOrderType(event.getOrderType(), false);
        }
    }

    // Hook for subclasses; the base ignores parentFile and stores the list and total.
    protected void handleParentPageModel(List<CloudFileInfoModel> list, int totalRecord,
                                         FileManagerPageModel<CloudFileInfoModel> pageModel, CloudFileInfoModel parentFile) {
        pageModel.setList(list);
        pageModel.setTotalRecords(totalRecord);
    }

    // For the top-level catalog, outside received shares and timeline views, the top page model is
    // refreshed. That is the current one at depth 0 or the cached index 0 deeper in, with a
    // re-sort first if a user refresh was pending. Every deeper cached parent is then reloaded
    // from the database. Other invokers redraw the current folder when it matches and update
    // matching cached parents. A top-level result also starts DataMoveMain.
    public void handleStatusFileSuccess(String invokerStr) {
        LogUtil.e(TAG, "handleStatusFileSuccess invokerStr: " + invokerStr);
        Util.printThread("tc_handleStatusFileSuccess");
        TimeConsume timeConsume = TimeConsume.start("tc_handleStatusFileSuccess");
        if (invokerStr.equals(mCatalogID) && !mCloudFileInfoModel.isRecShare() && !mCloudFileInfoModel.isFromTimeline()) {
            if (mIsCloudRefresh) {
                sortFilesFromRequest();
            }
            mIsCloudRefresh = false;
            List<CloudFileInfoModel> cloudFileList = getDataCenter().getCloudFileList(invokerStr);
            int dbCloudFileSize = getDataCenter().getDbCloudFileSize(invokerStr);
            CloudFileInfoModel rootFile;
            FileManagerPageModel<CloudFileInfoModel> rootPageModel;
            if (mCurStep == 0) {
                rootFile = mCloudFileInfoModel;
                getV().setRefreshListViewRefreshSuccess();
                getV().showContentView();
                rootPageModel = mCloudFilePageModel;
            } else {
                rootFile = mFileCache.getParentFile(0);
                rootPageModel = mFileCache.getPageModel(0);
            }
            String fileID = rootFile.getFileID();
            if (!TextUtils.isEmpty(fileID) && fileID.equals(mCatalogID)) {
                if (!cloudFileList.contains(getCreateNewFolder())) {
                    cloudFileList.add(0, getCreateNewFolder());
                }
                handleParentPageModel(cloudFileList, dbCloudFileSize, rootPageModel, rootFile);
                getV().loadGridView(false, false, false);
                if (mCurStep > 0) {
                    for (int i = 1; i < mFileCache.getParentFileCount(); i++) {
                        CloudFileInfoModel parentFile = mFileCache.getParentFile(i);
                        LogUtil.i(TAG, "syncDirFileFromDB 同步数据目录id：" + parentFile.getFileID());
                        mSyncDirFileLogic.syncDirFileFromDB(getV().mInvoker + parentFile.getFileID(),
                                mCurPhoneNumber, parentFile.getFileID(), 0, orderType);
                    }
                    freshCurrentCatalog();
                }
            } else {
                freshCurrentCatalog();
            }
        } else {
            LogUtil.i(TAG, "定位刷新 getParentCatalogId()：" + FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID)
                    + " invokerStr:" + invokerStr);
            if (FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID).equals(invokerStr)
                    && !mCloudFileInfoModel.isRecShare()) {
                int dbCloudFileSize = getDataCenter().getDbCloudFileSize(invokerStr);
                LogUtil.e(TAG, "syncDirFileFromDB 刷新UI目录id：" + invokerStr);
                TimeConsume.end(timeConsume, "-1");
                freshFileManager(dbCloudFileSize, getDataCenter().getCloudFileList(invokerStr), true, true);
                TimeConsume.end(timeConsume, "0");
            } else {
                freshCurrentCatalog();
            }
            freshParentFileManager(getDataCenter().getDbCloudFileSize(invokerStr), getDataCenter().getCloudFileList(invokerStr), invokerStr);
            TimeConsume.end(timeConsume, "1");
        }
        if (invokerStr.equals(mCatalogID)) {
            DataMoveMain.getInstance(getV().getApplicationContext(), mCurPhoneNumber).startMove();
            TimeConsume.end(timeConsume, "2");
        }
        getV().scrollToHighlightPosition(mHighlightFileID);
        TimeConsume.end(timeConsume, "4");
    }

    // 事件来源于当前页面时不重复处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleViewModeChangedEvent(ViewModeChangedEvent event) {
        if (getV() instanceof SearchActivity) {
            return;
        }
        if (getV() instanceof CloudMigrateFileManagerActivity) {
            return;
        }
        if (getV() instanceof NewFileShareActivity) {
            return;
        }
        if (getV() instanceof OutLinkInfoActivity) {
            return;
        }
        if (getV() instanceof HomeFileManagerActivity && event.getEventSource() == EventSource.PersonalCloud) {
            return;
        }
        if (getV() instanceof AllFileManagerActivity && event.getEventSource() == EventSource.AllFileManager) {
            return;
        }
        if (getV() instanceof SubFileByCatalogIdActivity) {
            String parentCatalogId = ((SubFileByCatalogIdActivity) getV()).getParentCatalogId();
            if ("00019700101000000043".equals(parentCatalogId) && event.getEventSource() == EventSource.PhotoBackup) {
                return;
            }
            if ("00019700101000000044".equals(parentCatalogId) && event.getEventSource() == EventSource.VideoBackup) {
                return;
            }
        }
        if (viewMode != event.getViewMode()) {
            updateViewMode(event.getViewMode());
        }
    }

    @Override
    public void notifyAdapter() {
        if (getV() != null) {
            getV().notifyAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileRequestFeedBack(FileManagerEvent event) {
        if (event.isFileGetSuccess()) {
            getV().setRefreshListViewRefreshSuccess();
            handleStatusFileSuccess(event.getInvoker());
        } else if (event.isFileGetError()) {
            getV().setRefreshListViewRefreshFail();
        } else if (event.getCode() == -2147483645) {
            setNextPageEnd();
        }
    }

    public void release() {
        mFileSecondBarPresenter.releaseSecondBar();
    }

    protected void resetOrder() {
        setOrder();
    }

    protected void syncFreshCatalog(int what, String invokerStr) {
        // 318767121 puts the data center's list straight into the cached parent whose ID equals
        // the invoker. Other cached parents are reloaded from the database unless they contain the
        // literal or are received shares. The current catalog is reloaded after that. The other
        // two codes go to the success and ignore handlers.
        switch (what) {
            case 318767121:
                LogUtil.i(TAG, "STATUS_TYPEFILE_PROCESS刷新所有层级界面 getParentCatalogId()："
                        + FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID) + " invokerStr:" + invokerStr);
                for (int i = 0; i < mFileCache.getParentFileCount(); i++) {
                    CloudFileInfoModel parentFile = mFileCache.getParentFile(i);
                    if (invokerStr.equals(parentFile.getFileID())) {
                        List<CloudFileInfoModel> cloudFileList = getDataCenter().getCloudFileList(invokerStr);
                        int dbCloudFileSize = getDataCenter().getDbCloudFileSize(invokerStr);
                        FileManagerPageModel<CloudFileInfoModel> pageModel = mFileCache.getPageModel(i);
                        if (!cloudFileList.contains(getCreateNewFolder())) {
                            cloudFileList.add(0, getCreateNewFolder());
                        }
                        handleParentPageModel(cloudFileList, dbCloudFileSize, pageModel, parentFile);
                    } else if (!parentFile.getFileID().contains("00019700101000000067") && !parentFile.isRecShare()) {
                        mSyncDirFileLogic.syncDirFileFromDB(getV().mInvoker + parentFile.getFileID(),
                                mCurPhoneNumber, parentFile.getFileID(), 0, orderType);
                    }
                }
                freshCurrentCatalog();
                if (FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID).equals(invokerStr)) {
                    getV().setRefreshListViewRefreshSuccess();
                    getV().showContentView();
                }
                break;
            case 318767134:
                handleStatusFileSuccess(invokerStr);
                break;
            case 318767135:
                refreshOnIgnore(invokerStr);
                break;
            default:
                LogUtil.d(TAG, "syncFreshCatalog");
                break;
        }
    }

    // In normal state it pops one level, or leaves the screen at depth 0. In edit state it leaves
    // edit mode instead of navigating. A pending home-video flag is cleared and announced on every
    // back in normal state.
    public void viewBack() {
        mIsOpeningBean = false;
        if (getV().mViewState == 1) {
            if (!backForward()) {
                cannotViewBack();
            }
            if (isClickForHomeVideo) {
                isClickForHomeVideo = false;
                MessageCenter.getInstance().sendEmptyMessage(536871056);
            }
        } else {
            modifyClick(true);
        }
        handleTopBar();
        getV().showContentView();
    }

}
