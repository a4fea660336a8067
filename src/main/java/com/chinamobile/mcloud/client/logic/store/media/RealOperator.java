/*
 * Carries out player-screen operations on cloud media items: stepping through a passed media list,
 * downloading, deleting, copying, sharing, renaming, and cancelling or deleting shares, with
 * results reported through ICloudMediaOperator.CallBack. Requests go to logic objects, transfer
 * managers, dialogs or worker threads, and replies come back as messages to mHandler. The handler
 * either unpacks a callback carried in the message (packed by getResultObj) or uses
 * currentCallback and currentOpMedia. Each operation overwrites those two fields, so overlapping
 * operations on one instance report to the latest caller. List state is reloaded from
 * PassValueUtil by initArgus on every getMedia call.
 */
package com.chinamobile.mcloud.client.logic.store.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.tordano.tv.PlayerActivity;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.transferarchived.TransferArchivedActivity;
import com.chinamobile.mcloud.client.groupshare.util.GroupFileUtil;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.share.ShareOperateUtils;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.IDownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.basic.dialog.MenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.AppSelectDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.ui.store.DownloadCloudFile;
import com.chinamobile.mcloud.client.ui.store.ShareByEmailActivity;
import com.chinamobile.mcloud.client.ui.store.ShareToNewFriendActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.GetGroupFileWatchURL;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 媒体操作实现类，按类型（普通、保险箱、群组）各提供一个实例
 */
public class RealOperator implements ICloudMediaOperator {

    private static final String TAG = "RealOperator";

    /**
     * 操作当前
     */
    private static final int OP_CURRENT = 0;

    /**
     * 操作当前上一个
     */
    private static final int OP_PREV = 1;

    /**
     * 操作当前下一个
     */
    private static final int OP_NEXT = 2;

    // 下载文件大小默认限制10M
    private static final long SIZE_LIMIT = (long) 10 * 1024 * 1024;

    /**
     * 操作提示
     */
    private static final int TOAST_TIP_MSG = 12345;

    /**
     * Private message code that down's worker thread posts so that downloadCurrentMedia runs on
     * the handler thread rather than the worker. It and TOAST_TIP_MSG share the switch in mHandler
     * with the GlobalMessageType codes, so their values must differ from every other case there.
     */
    private static final int DOWNLOAD_CURRENT_MEDIA = 23456;

    /**
     * Scene numbers passed to the WX share helper when a fetched link is sent to a single chat or
     * to the timeline; only the GET_LINK_SUCCESS case of mHandler reads them.
     */
    private static final int WXSceneSession = 0; /*好友*/
    private static final int WXSceneTimeline = 1; /*朋友圈*/

    /**
     * Logic objects looked up once from LogicBuilder in initLogics; they stay for the life of the
     * instance, which the static fields keep alive.
     */
    private IFileManagerLogic mFileManagerLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private IShareLogic mShareLogic;
    /**
     * Holds the application context, because getInstance passes getApplicationContext. Anything
     * that needs an activity (dialogs, window metrics) must take it from currentActivity or from a
     * parameter instead.
     */
    private Context context;
    /**
     * Weak reference to the activity of the latest operation that stored one (showDeleteDialog,
     * showShareDialogNew, copy, download). It stays null until one of those runs, and get() can
     * return null once that activity has been collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Pending download results keyed by file id, each value being the getResultObj array.
     * downloadCurrentMedia and downloadCurrentMediaSilence fill it. The download success and
     * delete cases consume an entry by storing null, the fail case leaves it in place, and a
     * second download of the same id replaces the earlier caller's entry.
     */
    private HashMap<String, Object> resultValues;
    // 系统分享
    private ShareOperateUtils mShareOperateUtils;
    /**
     * mimeType and filePath are set by shareFile and showAppListDialog and are read back in
     * appSelectCallBack when the user picks an app to send the local file to.
     */
    private String mimeType;
    private String filePath;
    /**
     * Last share mode chosen in showAppListDialog: 0 shares a link and 1 sends the file.
     * FRESH_CURRENT_CATALOG_MSG also reads it to decide which share type to store on
     * currentOpMedia.
     */
    private int shareType;
    /**
     * App picked in the link-share path, kept so that the GET_LINK_BY_COPY reply can send the
     * copied link to that app after the asynchronous link request returns.
     */
    private ActivityInfo activityInfo;
    /**
     * The one progress dialog this class manages itself; showProgressDialog(String) dismisses any
     * shown instance before replacing it, so at most one is visible from here.
     */
    private MCloudProgressDialog progressDialog;
    /**
     * Display mode read by initArgus. getMedia branches on 0, 2 and any other value, and
     * sendResultMsg skips the server URL refresh when it is 2.
     */
    private int displayType;
    // 媒体列表
    private List<CloudMedia> mediaList;
    // 父目录ID
    private String parentCatalogId;
    // 排序类型
    private int type;
    // 排序方式
    private int order;
    // 当前媒体在媒体列表中的索引
    private int index;
    private InputConfirmDialog renameDialog;
    /**
     * Downloader of the most recent silent download; cancelDownload acts only on this one, so
     * starting a new silent download leaves the earlier one out of reach.
     */
    private DownloadCloudFile downloadCloudFile;
    private ConfirmDialog confirmDialog;
    private MenuPopwindow menuPopwindow;
    private ShareOperator shareOperator;
    /**
     * Callback for operations whose result message carries no callback of its own (copy, delete,
     * share link, cancel or delete share). Each such operation overwrites it.
     */
    private ICloudMediaOperator.CallBack currentCallback;

    /**
     * Media item the latest operation acts on; the handler passes it to currentCallback, and
     * downloadCurrentMedia builds its transfer task from it.
     */
    private CloudMedia currentOpMedia;

    /**
     * Built with the application context and mHandler, and used for rename. cancelShare and
     * delShare build their own helper with the calling activity instead.
     */
    private BottomBarHelper bottomBarHelper;

    /**
     * Progress dialog for safe-box deletes, shared by showSafeBoxDeleteProgressDialog,
     * updateDeleteProgressDialog and dismissDeleteProgressDialog; a new delete replaces it.
     */
    FileMoveProgressDialog deleteProgressDialog;

    /**
     * Instance type fixed at construction. 1 selects the safe-box transfer manager, FROM_GROUP
     * selects group download tasks, and any other value uses the normal transfer manager.
     */
    private int mType;
    private static final int FROM_GROUP = 2;// 组内容查看

    //分组ID
    private String groupId;
    //文件路径
    private String groupPath;

    /**
     * One cached instance per bucket: type 1, FROM_GROUP, and everything else. Types outside the
     * first two share operator, and the type of the first such call becomes its mType; for
     * example, getInstance(ctx, 0) followed by getInstance(ctx, 5) returns the same object with
     * mType 0.
     */
    private static ICloudMediaOperator operator;
    private static ICloudMediaOperator operatorSB;
    private static ICloudMediaOperator operatorGroup;

    /**
     * mHandler is a field initializer declared further down; Java runs field initializers before
     * the constructor body, so it is already set when initLogics registers it and when the helper
     * receives it. A no-argument Handler binds to the looper of the constructing thread, so the
     * first getInstance call for a bucket must come from a thread that has a looper.
     */
    private RealOperator(Context context, int type) {
        this.context = context;
        this.mType = type;
        initLogics();
        bottomBarHelper = new BottomBarHelperImpl(context, mHandler);
    }

    /**
     * Builds the instance lazily on first use for its bucket, always from the application context,
     * so later calls with a different context still get the instance that holds the first one.
     */
    public static ICloudMediaOperator getInstance(Context context, int type) {
        if (type == 1) {
            if (operatorSB == null) {
                operatorSB = new RealOperator(context.getApplicationContext(), type);
            }
            return operatorSB;
        }
        if (type == FROM_GROUP) {
            if (operatorGroup == null) {
                operatorGroup = new RealOperator(context.getApplicationContext(), type);
            }
            return operatorGroup;
        }
        if (operator == null) {
            operator = new RealOperator(context.getApplicationContext(), type);
        }
        return operator;
    }

    /**
     * Builds a model for the root catalog, using one fixed id as both parent and file id, the
     * localized root name, and "/" as local path.
     */
    private CloudFileInfoModel createRootCloudFile() {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID("00019700101000000001");
        cloudFileInfoModel.setFileID("00019700101000000001");
        cloudFileInfoModel
                .setName(context.getString(R.string.root_catalog_name));
        cloudFileInfoModel
                .setLocalPath("/");
        return cloudFileInfoModel;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void dismissShareDialog() {
        if (shareOperator != null) {
            shareOperator.dismissProgressDialog();
            shareOperator.dismissDialog();
        }
    }

    /**
     * Returns the activity of the latest operation that stored one, or null if it has been
     * collected; the dialog helpers that call it catch the exception a null activity causes.
     */
    private Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * Share type 2 counts as a received share; together with isSafe it gates download and copy
     * behind a warning dialog.
     */
    private boolean isRecShare(CloudMedia cloudMedia) {
        return cloudMedia.getShareType() == 2;
    }

    /**
     * Only safe state 2 counts as unsafe; every other value, including unset ones, passes as safe.
     */
    private boolean isSafe(CloudMedia cloudMedia) {
        return !(cloudMedia.getSafeState() == 2);
    }

    private String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Shows the link progress dialog first, then asks the picture logic for a link to one file.
     * The id-to-name map travels with the request, and the reply comes back to mHandler as
     * GET_LINK_SUCCESS or one of the GET_LINK failure codes, which close that dialog.
     */
    private void getLinkReq(CloudMedia cloudMedia, int msEnumType) {
        showProgressDialog(context.getString(R.string.geting_share_link));
        HashMap<String, String> fileIds = new HashMap<String, String>();
        fileIds.put(cloudMedia.getFileId(), cloudMedia.getFileName());
        mOpenPictureLogic.getLink(getUserNumber(), new String[] {
                cloudMedia.getFileId()
        }, new String[0], msEnumType, mHandler, fileIds, 1);
    }

    /**
     * 返回文件的下载目录
     *
     * @param fileId
     * @return
     */
    public String getFileDownloadPath(final String fileId) {
        // A one-element array lets the anonymous Runnable hand its result back, since captured
        // locals must be effectively final.
        final DownloadFile[] downloadFile = {
                null
        };
        // The latch makes the caller block until the database lookup on the new thread finishes.
        // Unlike isDownloaded there is no timeout, so a slow lookup holds the calling thread for
        // as long as it takes.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                IDownloadPathDao downloadDao = DownloadPathDao.getInstance(context,
                        ConfigUtil.getPhoneNumber(context));
                downloadFile[0] = downloadDao.getDownloadFile(fileId);
                countDownLatch.countDown();
            }
        });

        // If the wait is interrupted the method logs and falls through; a lookup that has not
        // finished by then leaves the array empty, and the result is "".
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (null != downloadFile[0]) {
            return downloadFile[0].getDownloadPath();
        }
        return "";
    }

    /**
     * Counts the list loaded by the last initArgus; before any getMedia call, or when no list was
     * passed, it is 0.
     */
    public int getMediaCounts() {
        return mediaList != null ? mediaList.size() : 0;
    }

    /**
     * Group id and path used when downloading for the FROM_GROUP type. getMedia with displayType
     * 2, and initArgus when argusFlag is set, overwrite both.
     */
    public void setGroupInfo(String groupId, String groupPath) {
        this.groupId = groupId;
        this.groupPath = groupPath;
    }

    /**
     * Queues a transfer-manager download for currentOpMedia, so down must set currentOpMedia and
     * currentCallback before posting DOWNLOAD_CURRENT_MEDIA. The result returns through the
     * transfer messages that look up resultValues.
     */
    private void downloadCurrentMedia() {
        Base downBase = new Base();
        downBase.setId(currentOpMedia.getFileId());

        // The folder is the user's saved download folder, or the default cloud download path when
        // none is saved; the file name is passed through FileUtil.checkFileName against that
        // folder.
        SharedPreferenceUtil spUtil = new SharedPreferenceUtil(CCloudApplication.getContext());
        String local = spUtil.getString("key_sp_dir", "");
        if (TextUtils.isEmpty(local)) {
            local = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
        }
        String name = FileUtil.checkFileName(currentOpMedia.getFileName(), local);
        LogUtil.d("fileName", "name:" + name);
        downBase.setName(name);
        downBase.setFileType(currentOpMedia.getContentType());
        downBase.setSize(currentOpMedia.getSize());
        downBase.setLastModifyTime(currentOpMedia.getUpdateTime());
        downBase.setDigest((currentOpMedia.getDigest()));
        downBase.setThumbnailUrl((currentOpMedia.getThumbnailURL()));
        downBase.setParentCatalogId((currentOpMedia.getParentCatalogID()));
        downBase.setIdPath((currentOpMedia.getIdPath()));
        downBase.setAllowCellular(currentOpMedia.isAllowCellular);
        LogUtil.d("idpath", "idpath:" + currentOpMedia.getIdPath());
        // File.mkdir creates only the last folder level, so the saved or default folder's parent
        // must already exist for this call to succeed.
        if (!FileUtil.isFileExist(local) && StringUtils.isNotEmpty(local)) {
            new File(local).mkdir();
        }
        downBase.setLocalPath(local);
        // The callback is registered under the file id before the task is queued. Transfer
        // messages for this id, handled in cases TransferActionMessage.TRANSFER_DOWNLOAD_SUCESS and later, can then find the caller.
        // The -1 code is only a placeholder; those cases pass their own result codes.
        putResultValue(currentOpMedia.getFileId(), getResultObj(currentCallback, -1, "",
                currentOpMedia));
        // The queue depends on mType: safe-box files go as a one-item list to the safe-box
        // manager, group files get group id and path and go as a list with kind 7, and all others
        // use addTask with kind 1.
        if (mType == 1) {
            List<Base> bases = new ArrayList<Base>();
            bases.add(downBase);
            SafeBoxTransferTaskManager.getInstance(context).addTaskLists(bases, 5);
        } else if (mType == FROM_GROUP) {
            downBase.setGroupId(groupId);
            downBase.setGroupSharePath(groupPath);
            List<Base> bases = new ArrayList<Base>();
            bases.add(downBase);
            TransferTaskManager.getInstance(context).addTaskLists(bases, 7);
        } else {
            TransferTaskManager.getInstance(context).addTask(downBase, 1);
        }
    }

    /**
     * Downloads into the VVM folder through DownloadCloudFile rather than the transfer queue, with
     * no network or dialog checks. The listener reports 0 on success and 1 on failure, in both
     * cases with the path it was given.
     */
    private void downloadCurrentMediaSilence(final CloudMedia currentOpMedia,
                                             final ICloudMediaOperator.CallBack callback) {
        this.currentOpMedia = currentOpMedia;
        this.currentCallback = callback;

        final CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCloudMediaToCloudFile(currentOpMedia);
        // The result entry is registered even when context is null, in which case nothing is
        // downloaded and no listener result follows.
        putResultValue(this.currentOpMedia.getFileId(), getResultObj(this.currentCallback, -1, "", this.currentOpMedia));
        // Safe-box and group downloads are marked on the converted model so DownloadCloudFile can
        // address the right store; other types keep the model as converted.
        if (context != null) {
            if (mType == 1) {
                cloudFileInfoModel.setIsSafeBox(true);
            } else if (mType == FROM_GROUP) {
                cloudFileInfoModel.setGroupId(groupId);
                cloudFileInfoModel.setFullParentCatalogPath(groupPath);
            }
            downloadCloudFile = new DownloadCloudFile(context, mFileManagerLogic,
                    cloudFileInfoModel, mHandler, new DownloadCloudFile.DownloadListener() {
                @Override
                public void downloadSucceed(String id, String path) {
                    currentOpMedia.setLocalPath(path);
                    sendResultMsg(callback, 0, currentOpMedia.getLocalPath(), currentOpMedia);
                }

                @Override
                public void downloadFail(String id, String path, String errorMsg) {
                    currentOpMedia.setLocalPath(path);
                    sendResultMsg(callback, 1, currentOpMedia.getLocalPath(), currentOpMedia);
                }

            });

            // mkdirs, unlike mkdir, creates every missing parent of the VVM folder.
            String VVmPath = GlobalConstants.DisplayConstants.VVM_DOWNLOAD_PATH;
            File vvmFile = new File(VVmPath);
            if (!vvmFile.exists()) {
                vvmFile.mkdirs();
            }

            downloadCloudFile.downSlience(cloudFileInfoModel, VVmPath);
        }

    }

    /**
     * 组装回调结果：回调、结果码、信息、结果对象
     */
    private Object getResultObj(ICloudMediaOperator.CallBack callBack, int what, String msg,
                                Object cloudMedia) {
        // Result package layout is {callback, what, msg, media}. The handler cases NDMessage.STATUS_MEDIA_OPRESULT_MSG,
        // TransferActionMessage.TRANSFER_DOWNLOAD_SUCESS, TransferActionMessage.TRANSFER_DOWNLOAD_FAIL and TransferActionMessage.TRANSFER_DOWNLOAD_DEL read indexes 0 and 3 from it, so the order must
        // not change.
        Object obj = new Object[]{
                callBack, what, msg, cloudMedia
        };
        return obj;
    }

    /**
     * 初始化传递的参数
     */
    private void initArgus() {
        // Only reads when argusFlag is set; otherwise the values from the previous call stay. When
        // the flag is set, the Integer keys must be present, because unboxing a missing value
        // throws NullPointerException.
        Boolean useArgus = (Boolean) PassValueUtil.getValue("argusFlag", true);
        if (null != useArgus && useArgus) {
            parentCatalogId = (String) PassValueUtil.getValue("parentCatalogId", true);
            index = (Integer) PassValueUtil.getValue("index", false);
            type = (Integer) PassValueUtil.getValue("type", true);
            order = (Integer) PassValueUtil.getValue("order", true);
            displayType = (Integer) PassValueUtil.getValue("displayType", true);
            // 获取媒体列表
            mediaList = (List<CloudMedia>) PassValueUtil.getValue("mediaList", false);
            groupId = (String) PassValueUtil.getValue("groupId", true);
            groupPath = (String) PassValueUtil.getValue("groupPath", true);
        }
    }

    /**
     * Registers mHandler with exactly one transfer manager depending on mType, so the safe-box
     * instance sees only safe-box transfer messages and the others only normal ones.
     */
    private void initLogics() {
        BaseLogicBuilder builder = LogicBuilder.getInstance(context);
        // 初始化传输模块
        if (mType == 1) {
            SafeBoxTransferTaskManager.getInstance(context).addHandler(mHandler);
        } else {
            TransferTaskManager.getInstance(context).addHandler(mHandler);
        }
        PlayMediaManager.getInstance().setHandler(mHandler);
        mFileManagerLogic = (IFileManagerLogic) builder
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        mOpenPictureLogic = (IOpenPictureLogic) builder
                .getLogicByInterfaceClass(IOpenPictureLogic.class);
        mShareLogic = (IShareLogic) builder.getLogicByInterfaceClass(IShareLogic.class);
        mShareOperateUtils = new ShareOperateUtils(context);
        resultValues = new HashMap<String, Object>();
    }

    /**
     * 判断文件大小限制
     *
     * @param size
     * @return
     */
    private boolean isFileSmallerThan10(long size) {
        // Compares against the configured preview size, defaulting to 10 MiB (10 × 1024 × 1024 =
        // 10485760 bytes). The limit is inclusive: 10485760 bytes passes and 10485761 does not. An
        // unparsable config value falls back to the default.
        long previewSize;
        try {
            String value = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(10 * 1024
                    * 1024));
            previewSize = Long.parseLong(value);
        } catch (Exception e) {
            previewSize = 10 * 1024 * 1024;
        }
        return size <= previewSize;
    }

    /**
     * Transfer messages carry a comma-separated string with the file id in the second field. "a,b"
     * and "a,b,c" both give "b", and empty text or any other field count gives "", which matches
     * no pending result.
     */
    private String getFileIdFromLoadMsg(String content) {
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        String[] contents = content.split(",");
        if (contents.length == 2) {
            return contents[1];
        } else if (contents.length == 3) {
            return contents[1];
        }
        return "";
    }

    /**
     * 获取当前用户的手机号码
     *
     * @return
     */
    private String getUserNumber() {
        // Reads the number from local config key phone_number, which is a different source from
        // ConfigUtil.getPhoneNumber used by the database lookups; an unset value gives "".
        String userNumber = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        return userNumber;
    }

    /**
     * True when any of the local path or the three present URLs is non-empty, checked in that
     * order. A local path counts even if no file exists there.
     */
    private boolean hasPlayPath(CloudMedia media) {
        if (media == null) {
            return false;
        }
        if (!TextUtils.isEmpty(media.getLocalPath())) {
            return true;
        } else if (!TextUtils.isEmpty(media.getPresentURL())) {
            return true;
        } else if (!TextUtils.isEmpty(media.getPresentLURL())) {
            return true;
        } else if (!TextUtils.isEmpty(media.getPresentHURL())) {
            return true;
        } else {
            return false;
        }
    }

    private void putResultValue(String contentId, Object obj) {
        resultValues.put(contentId, obj);
    }

    /**
     * 获取单个媒体，结果通过回调返回
     *
     * @param op
     */
    private void getMedia(int op, final ICloudMediaOperator.CallBack callBack) {
        // Every call reloads list state first, so values put into PassValueUtil since the last
        // call replace index and mediaList before the move is applied.
        initArgus();
        int realSizeNumber = 0;
        CloudFileDao.getInstance(context, getUserNumber());
        // displayType 0 resolves the item locally and lets sendResultMsg refresh its URLs, 2
        // fetches a group watch URL first, and any other value reports the list item directly.
        if (displayType == 0) {
            if (this.mediaList != null) {
                realSizeNumber = this.mediaList.size();
                LogUtil.i(TAG, "index:" + index + " 使用的size:" + realSizeNumber + " 列表的size:"
                        + this.mediaList.size());
                // 验证数据的可靠性
                if (this.index >= 0 && this.index < this.mediaList.size()) {
                    CloudMedia cloudMedia = this.mediaList.get(this.index);
                    if (cloudMedia != null) {
                        LogUtil.i(TAG, "index对应列表中的名字:" + cloudMedia.getFileName());
                    }
                }

            }
            // An empty or missing list shows a toast and reports code 1 with no media.
            if (realSizeNumber == 0) {
                sendMessage(TOAST_TIP_MSG, context.getString(R.string.media_play_lsit_empty_tip));
                sendResultMsg(callBack, 1, context.getString(R.string.media_play_lsit_empty_tip),
                        null);
                return;
            }


            // 计算新位置
            if (op == OP_CURRENT) {
                if (this.index < 0) {
                    this.index = 0;
                } else if (this.index > realSizeNumber - 1) {
                    this.index = realSizeNumber - 1;
                }
            } else if (op == OP_PREV) {
                // 根据顺序调整
                if (this.index < 0) {
                    this.index = 0;
                } else if (this.index == 0) {
                    this.index = realSizeNumber - 1;
                } else {
                    this.index = this.index - 1;
                }
            } else if (op == OP_NEXT) {
                // 根据顺序调整
                if (this.index > realSizeNumber - 1) {
                    this.index = realSizeNumber - 1;
                } else if (this.index == realSizeNumber - 1) {
                    this.index = 0;
                } else {
                    this.index = this.index + 1;
                }
            }

            // Set only when the selected item's local path names a file that exists on disk; no
            // database is consulted here.
            boolean isExistsInDb = false;

            if (null != this.mediaList && this.mediaList.size() > 0
                    && this.index < this.mediaList.size()) {
                String localPath = this.mediaList.get(this.index).getLocalPath();
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    isExistsInDb = true;
                }
            }
            CloudMedia mediaObj_nDb = null;

            // For an item on disk, isDownloaded refreshes its download and local paths, blocking
            // up to two seconds. The fullPathName value is prefixed with "", so a missing value
            // becomes the text null.
            if (isExistsInDb) {
                mediaObj_nDb = this.mediaList.get(this.index);
                isDownloaded(mediaObj_nDb);
                mediaObj_nDb.setFullPathName("" + (String) PassValueUtil.getValue("fullPathName"));

                // 媒体位置
                if (index == 0) {
                    mediaObj_nDb.setFirst(true);
                } else {
                    mediaObj_nDb.setFirst(false);
                }
                if (index == realSizeNumber - 1) {
                    mediaObj_nDb.setLast(true);
                } else {
                    mediaObj_nDb.setLast(false);
                }
                sendResultMsg(callBack, 0, "", mediaObj_nDb);

            } else if (null != mediaList) {
                CloudMedia cloudMedia = this.mediaList.get(this.index);
                if (cloudMedia != null) {
                    // An item with neither a local path nor any present URL reports code 9 with
                    // message "0" and stops before position flags are set.
                    if (!hasPlayPath(cloudMedia)) {

                        sendResultMsg(callBack, 9, "0", cloudMedia);
                        return;
                    }
                    cloudMedia.setFullPathName("" + (String) PassValueUtil.getValue("fullPathName"));
                    setMediaPosition(cloudMedia, index, realSizeNumber);
                    sendResultMsg(callBack, 0, "", cloudMedia);
                } else {
                    sendResultMsg(callBack, 1, "", mediaList.get(index));
                }

            } else {
                sendResultMsg(callBack, 1, "", null);
            }
        } else if (displayType == 2) {
            // 组内文件
            if (this.mediaList != null && !this.mediaList.isEmpty()) {
                realSizeNumber = this.mediaList.size();
                // 计算新位置
                if (op == OP_CURRENT) {
                    if (this.index < 0) {
                        this.index = 0;
                    } else if (this.index > realSizeNumber - 1) {
                        this.index = realSizeNumber - 1;
                    }
                } else if (op == OP_PREV) {
                    // 根据顺序调整
                    if (this.index < 0) {
                        this.index = 0;
                    } else if (this.index == 0) {
                        this.index = realSizeNumber - 1;
                    } else {
                        this.index = this.index - 1;
                    }
                } else if (op == OP_NEXT) {
                    // 根据顺序调整
                    if (this.index > realSizeNumber - 1) {
                        this.index = realSizeNumber - 1;
                    } else if (this.index == realSizeNumber - 1) {
                        this.index = 0;
                    } else {
                        this.index = this.index + 1;
                    }
                }
                setMediaPosition(mediaList.get(index), index, realSizeNumber);
            } else {
                sendMessage(TOAST_TIP_MSG, context.getString(R.string.media_play_lsit_empty_tip));
                sendResultMsg(callBack, 1, context.getString(R.string.media_play_lsit_empty_tip),
                        null);
                return;
            }

            final CloudMedia media = mediaList.get(index);
            GroupContentNetHelper netHelper = new GroupContentNetHelper(context,
                    null);
            // The request runs as the phone number from ConfigUtil with account type "1".
            AccountInfo account = new AccountInfo();
            account.accountName = ConfigUtil.getPhoneNumber(context);

            account.accountType = "1";
            groupId = media.getGroupId();
            groupPath = media.getFullIdPath();
            netHelper.getGroupFileWatchUrl(account, groupId, media.getFileId(), groupPath, new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onSuccess(Object response) {
                    // A null response or one of another type produces no callback at all.
                    if (response != null && response instanceof GetGroupFileWatchURL) {
                        GetGroupFileWatchURL resp = (GetGroupFileWatchURL)response;
                        // Result "0" copies the returned group content into the media and reports
                        // 0. One code drops the item via handleDeleted and reports 8 if the list
                        // is now empty, else 4. Another code reports 11 with the server's
                        // description. Anything else reports 1; onError reports 1 and
                        // onWeakNetError reports 6.
                        if ("0".equals(resp.output.result.resultCode)) {
                            LogUtil.i(TAG, "getGroupFileWatchURL success");
                            GroupFileUtil.addGroupContentInfoToMedia(resp.output.groupContent, media);
                            sendResultMsg(callBack, 0, "", media);

                        } else if ("1909011509".equals(resp.output.result.resultCode)) {
                            LogUtil.e(TAG, "getGroupFileWatchURL:" + resp.output.result.resultDesc);
                            handleDeleted(media.getFileId());
                            if (mediaList.size() == 0) {
                                sendResultMsg(callBack, 8, "", null);
                            } else {
                                sendResultMsg(callBack, 4, "", null);
                            }

                        } else if ("1909011532".equals(resp.output.result.resultCode)) {
                            LogUtil.e(TAG, "getGroupFileWatchURL:" + resp.output.result.resultDesc);
                            sendResultMsg(callBack, 11, resp.output.result.resultDesc, null);
                        } else {
                            LogUtil.e(TAG, "getGroupFileWatchURL:" + resp.output.result.resultDesc);
                            sendResultMsg(callBack, 1, "", null);
                        }
                    }
                }

                @Override
                public void onError(Object error) {
                    LogUtil.e(TAG, "getGroupFileWatchURL onError");
                    sendResultMsg(callBack, 1, "", null);
                }

                @Override
                public void onWeakNetError(Object error) {
                    LogUtil.e(TAG, "getGroupFileWatchURL onWeakNetError");
                    sendResultMsg(callBack, 6, "", null);
                }
            });
        } else {
            if (this.mediaList != null && !this.mediaList.isEmpty()) {
                realSizeNumber = this.mediaList.size();
                // 计算新位置
                if (op == OP_CURRENT) {
                    if (this.index < 0) {
                        this.index = 0;
                    } else if (this.index > realSizeNumber - 1) {
                        this.index = realSizeNumber - 1;
                    }
                } else if (op == OP_PREV) {
                    // 根据顺序调整
                    if (this.index < 0) {
                        this.index = 0;
                    } else if (this.index == 0) {
                        this.index = realSizeNumber - 1;
                    } else {
                        this.index = this.index - 1;
                    }
                } else if (op == OP_NEXT) {
                    // 根据顺序调整
                    if (this.index > realSizeNumber - 1) {
                        this.index = realSizeNumber - 1;
                    } else if (this.index == realSizeNumber - 1) {
                        this.index = 0;
                    } else {
                        this.index = this.index + 1;
                    }
                }
                CloudMedia media = mediaList.get(index);
                setMediaPosition(media, index, realSizeNumber);
                sendResultMsg(callBack, 0, "", media);

            } else {
                sendMessage(TOAST_TIP_MSG, context.getString(R.string.media_play_lsit_empty_tip));
                sendResultMsg(callBack, 1, context.getString(R.string.media_play_lsit_empty_tip),
                        null);
            }
        }
    }

    /**
     * Reads a pending result without consuming it; only the download-fail case uses this form.
     */
    private Object getResultValue(final String contentId) {
        return resultValues.get(contentId);
    }

    /**
     * Every CloudMedia result ends up as message NDMessage.STATUS_MEDIA_OPRESULT_MSG carrying the getResultObj array. The
     * handler unpacks it, so the callback runs on the handler's thread even when this method is
     * called from a worker thread.
     */
    private void sendResultMsg(final ICloudMediaOperator.CallBack call, final int what, final String msg, final Object obj) {
        // Code 1 results and non-media objects skip the URL refresh and are posted as they are.
        if ((obj != null) && (obj instanceof CloudMedia) && (what != 1)) {
            CloudMedia cloudMedia = (CloudMedia) obj;
            // 本地文件存在时直接返回
            if (FileUtil.isFileExist(cloudMedia.getLocalPath())) {
                Message message = new Message();
                message.what = GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG;
                message.obj = getResultObj(call, what, msg, obj);
                sendMessage(message);
            } else {
                // Group items already received URLs from the watch-URL request, so they are posted
                // without a refresh.
                if (displayType == 2) {
                    Message message = new Message();
                    message.what = GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG;
                    message.obj = getResultObj(call, what, msg, obj);
                    sendMessage(message);
                } else {
                    // Otherwise present URLs are fetched again by file id and id path, and all
                    // three are written into the same media object before posting, so the caller's
                    // instance is updated in place. The reply may arrive on another thread;
                    // posting the message moves the callback back onto the handler thread.
                    mFileManagerLogic.getCloudMediaInfo(context, cloudMedia.getFileId(),
                            getUserNumber(), cloudMedia.getIdPath(), new BaseFileOperation.BaseFileCallBack() {

                                @Override
                                public void onSuccess(Object resultParams) {
                                    Message message = new Message();
                                    message.what = GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG;
                                    if (resultParams != null
                                            && resultParams instanceof CloudFileInfoModel) {
                                        CloudMedia cloudMedia = (CloudMedia) obj;
                                        CloudFileInfoModel cloudFileInfoModel =
                                                (CloudFileInfoModel) resultParams;
                                        cloudMedia.setPresentHURL(cloudFileInfoModel.getPresentHURL());
                                        cloudMedia.setPresentLURL(cloudFileInfoModel.getPresentLURL());
                                        cloudMedia.setPresentURL(cloudFileInfoModel.getPresentURL());
                                        message.obj = getResultObj(call, what, msg, cloudMedia);
                                    } else {
                                        message.obj = getResultObj(call, what, msg, obj);
                                    }
                                    sendMessage(message);
                                }

                                @Override
                                public void onError(Object obj1) {
                                    Message message = new Message();
                                    message.what = GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG;
                                    int newWhat = what;
                                    try {
                                        // Error text "9149" removes the current list item via
                                        // handleDeleted and reports 9149, or 8 if that leaves the
                                        // list empty. Error text "200000409" is reported as that
                                        // number. Any other error keeps the original code.
                                        if (obj1 instanceof String && TextUtils.equals("9149", (String) obj1)) {
                                            newWhat = 9149;
                                            handleDeleted(((CloudMedia) obj).getFileId());
                                            if (mediaList.size() == 0) {
                                                newWhat = 8;
                                            }
                                        } else if (obj1 instanceof String
                                                && TextUtils.equals("200000409",
                                                (String) obj1)) {
                                            newWhat = 200000409;
                                        }
                                    } catch (Exception e) {
                                        LogUtil.i(TAG, "错误码：" + obj);
                                    }
                                    message.obj = getResultObj(call, newWhat, msg, obj);
                                    sendMessage(message);
                                }

                                @Override
                                public void onWeakNetError(Object error) {
                                    Message message = new Message();
                                    message.what = GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG;
                                    message.obj = getResultObj(call, what, msg, obj);
                                    sendMessage(message);
                                    // On a weak network the original result is still delivered
                                    // first, and then the weak-network toast (NDMessage.STATUS_MEDIA_OPRESULT_WEEK_NETWORK_MSG) is
                                    // posted.
                                    sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_WEEK_NETWORK_MSG);
                                }

                            });
                }
            }
        } else {
            Message message = new Message();
            message.what = GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG;
            message.obj = getResultObj(call, what, msg, obj);
            sendMessage(message);
        }
    }

    /**
     * Removes the database record by file id but removes the list entry at the current index, not
     * by id, and then steps index back. With 3 items and index 1, the list shrinks to 2 and index
     * becomes 0, so the next OP_NEXT lands on the item that moved into slot 1. From index 0 it
     * becomes -1, which OP_CURRENT and OP_PREV turn back into 0.
     */
    private void handleDeleted(String fileId) {
        CloudFileDao cloudFileDao = CloudFileDao.getInstance(context, getUserNumber());
        cloudFileDao.deleteCloudFileInfo(fileId, false);
        mediaList.remove(index);
        index--;
    }

    /**
     * Sets both flags from the position; a one-item list gets first and last both true at position
     * 0.
     */
    private void setMediaPosition(CloudMedia mediaObj_nDb, int position, int realSizeNumber) {
        // 媒体位置
        if (position == 0) {
            mediaObj_nDb.setFirst(true);
        } else {
            mediaObj_nDb.setFirst(false);
        }
        if (position == realSizeNumber - 1) {
            mediaObj_nDb.setLast(true);
        } else {
            mediaObj_nDb.setLast(false);
        }
    }

    /**
     * Consumes by storing null rather than removing the key; a later lookup then returns null,
     * which the handler treats like a missing entry.
     */
    private Object getResultValue(final String contentId, final boolean removed) {
        Object obj = resultValues.get(contentId);
        if (removed) {
            putResultValue(contentId, null);
        }
        return obj;
    }

    /**
     * Stores the activity, media and callback for doSubmit and the delete result cases. Media with
     * share type 3 or 2, or a sent share, first get a confirm dialog with share-delete texts.
     * Media with no share go straight to the delete dialog. Any exception is only logged.
     */
    private void showDeleteDialog(Activity activity, CloudMedia media, ICloudMediaOperator.CallBack callBack) {
        try {
            currentActivity = new WeakReference<Activity>(activity);
            currentOpMedia = media;
            currentCallback = callBack;
            int mediaShareType = currentOpMedia.getShareType();
            boolean deleteDirectly = false;
            String msg;
            String subMsg;
            if (mediaShareType == 3 || mediaShareType == 2 || currentOpMedia.isSentShare()) {
                msg = getString(R.string.activity_display_basic_confirm_share_del);
                subMsg = getString(R.string.activity_display_basic_confirm_share_del_share_to_other);
            } else if (isRecShare(media)) {
                msg = getString(R.string.activity_display_basic_confirm_del_simple);
                subMsg = getString(R.string.activity_diaplay_basic_confirm_share_del);
            } else {
                msg = "";
                subMsg = "";
                deleteDirectly = true;
            }
            ConfirmDialog.DialogCallback dialogCallBack = new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    showDeleteDialog();
                }

                @Override
                public void cancel() {
                }
            };

            if (deleteDirectly) {
                showDeleteDialog();
            } else {
                showConfirmDialog(currentActivity.get(), msg, "删除", subMsg, dialogCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion starts only from the dialog's delete choice; confirm and dismiss do nothing, so a
     * closed dialog leaves the media and callback stored but unused.
     */
    private void showDeleteDialog() {
        BenefitDialog benefitDialog = new BenefitDialog(currentActivity.get());
        benefitDialog.setBenefitType(7);
        benefitDialog.setOnDialogClickListener(new BenefitDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
            }

            @Override
            public void onDelete() {
                doSubmit();
            }

            @Override
            public void onDismiss() {
            }

        });
        benefitDialog.show();
    }

    /**
     * The left button is labelled delete, and an empty title falls back to the info title. The
     * dialog is kept in confirmDialog, replacing any earlier one.
     */
    private ConfirmDialog showConfirmDialog(Activity activity, String msg, String title,
                                            String secondMsg, ConfirmDialog.DialogCallback callBack) {
        confirmDialog = new ConfirmDialog(activity, R.style.dialog);
        if (StringUtils.isNotEmpty(title)) {
            confirmDialog.setTitle(title);
        } else {
            confirmDialog.setTitle(getString(R.string.dialog_title_info));
        }
        confirmDialog.setNoTitleMode(true);
        confirmDialog.setText(msg);
        confirmDialog.setLeftBtn(getString(R.string.delete));
        if (!TextUtils.isEmpty(secondMsg)) {
            confirmDialog.setTips(secondMsg);
        }
        confirmDialog.setCallback(callBack);
        confirmDialog.show();
        confirmDialog.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
        confirmDialog.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);

        return confirmDialog;
    }

    /**
     * The delete result arrives on mHandler as CloudStoreMessage.CLOUD_DELETE_SUCCEED (success) or as CloudStoreMessage.CLOUD_DELETE_FAIL or CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL
     * (failure).
     */
    private void doSubmit() {
        // When the media has an id path, that path is sent instead of the file id, and the
        // isIdPath flag tells deleteNDFile which form it received. Content type 2 is recorded as
        // an audio-player delete and anything else as a video-player delete.
        String fileId = currentOpMedia.getFileId();
        boolean isIdPath = !StringUtils.isEmpty(currentOpMedia.getIdPath());

        if (isIdPath) {
            fileId = currentOpMedia.getIdPath();
        }
        String contentId = fileId;
        if (currentOpMedia.getContentType() == 2) {

            FileRecord.recordWithContentId("Android.AudioPlayerInterface.Delete", contentId);
        } else {

            FileRecord.recordWithContentId("Android.VideoPlayerInterface.Delete", contentId);
        }
        mFileManagerLogic.deleteNDFile(context, new String[]{}, (new String[]{
                fileId
        }), (currentOpMedia.getParentCatalogID()), getUserNumber(), isIdPath, mHandler);
    }

    /**
     * Derives the MIME type from the path, falling back to FileUtil.getDataType when none is
     * found, then offers the app list in file-send mode 1.
     */
    private void shareFile(String filePath) {
        this.filePath = filePath;
        String contentType = FileUtil.getFileMIME(this.filePath);
        if (StringUtils.isEmpty(contentType)) {
            contentType = FileUtil.getDataType(this.filePath);
        }
        showAppListDialog(contentType, 1);
    }

    /**
     * 下载
     *
     * @param activity 上下文
     * @param media    媒体信息
     * @param callBack 回调
     */
    private void down(Activity activity, final CloudMedia media, final ICloudMediaOperator.CallBack callBack) {
        // An already complete download only shows a toast and returns without calling the
        // callback.
        if (isDownloaded(media)) {
            ToastUtil.showDefaultToast(activity, R.string.already_downed);
            RecordPackageUtils.getInstance().get("Android.OnlinePreview.Downloaded").finishSimple(activity, true);
            return;
        }
        if (1 == media.getDisplayType() && media != null) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("BS.Download.UserShare");
            rp.builder().setDefault(context).setOther("Sharer:" + media.getSharer());
            rp.finish(true);
            FileRecord.recordWithContentId("BS.Download.UserShare", media.getFileId());
        }

        currentOpMedia = media;
        currentCallback = callBack;

        if (media.getContentType() == 2) {
            FileRecord.recordWithContentId("30300142", media.getFileId());
        } else {
            FileRecord.recordWithContentId("Android.VideoPlayerInterface.Download", media.getFileId());
        }
        // An unsafe received share shows only a warning; no download starts and the callback is
        // not called.
        if (isRecShare(media) && !isSafe(media)) {
            showSureConfirmDialog(activity, activity.getString(R.string.unsafe_download_warning), null, new ConfirmDialog.DialogSureCallback() {

                @Override
                public void submit() {
                }
            });
        } else {
            // State and record lookups run on a worker thread. Toasts and transfer queuing are
            // posted to mHandler, and results go through sendResultMsg, so the callback still runs
            // on the handler thread.
            ThreadRunner.runInThread(new Runnable() {
                @Override
                public void run() {
                    int curState = FileCheckUtil.getDownloadState(
                            media.getFileId(),
                            context);
                    // Download states 3 and 4 are reported as already downloading with code 1.
                    if (curState == 3 || curState == 4) {
                        // 文件正在下载
                        String tip = context.getString(R.string.downloading);
                        sendMessage(TOAST_TIP_MSG, tip);
                        sendResultMsg(callBack, 1, tip, media);
                    } else {
                        if (FileUtil.isExistSDcard() && !FileUtil.isSDCardFull(context)) {
                            // No download record, a recorded file that no longer exists, or a path
                            // containing "vvm" queues a fresh download. A record whose file still
                            // exists is reported as complete with its path. If the recorded path
                            // is empty, the media gets that empty path and code 0.
                            DownloadFile downloadFile = DownloadPathDao.getInstance(context, getUserNumber()).getDownloadFile(media.getFileId());
                            if (downloadFile != null) {
                                String downloadPath = downloadFile.getDownloadPath();
                                if (StringUtils.isNotEmpty(downloadPath)) {
                                    File file = new File(downloadPath);
                                    if (!file.exists() || downloadPath.contains("vvm")) {
                                        // Posting instead of calling lets downloadCurrentMedia run
                                        // on the handler thread; it reads the currentOpMedia and
                                        // currentCallback stored above.
                                        sendEmptyMessage(DOWNLOAD_CURRENT_MEDIA);
                                        return;
                                    }
                                }
                                media.setLocalPath(downloadPath);
                                String tipLoadSuccess = context.getString(R.string.file_download_complete);
                                sendMessage(TOAST_TIP_MSG, tipLoadSuccess);
                                sendResultMsg(callBack, 0, downloadPath, media);
                            } else {
                                sendEmptyMessage(DOWNLOAD_CURRENT_MEDIA);
                            }
                        } else {
                            // A missing or full SD card reports code 1 with the same text that the
                            // toast shows.
                            sendMessage(TOAST_TIP_MSG, context.getString(R.string.sdcard_cannot_use_tip));
                            sendResultMsg(callBack, 1, context.getString(R.string.sdcard_cannot_use_tip), media);
                        }
                    }
                }
            });
        }
    }

    private void downloadCurrentMediaTip() {
        downloadCurrentMedia();
    }

    /**
     * Looks the record up on a new thread and waits at most 2000 ms. If found, it stores the
     * download path and the preview path (as local path) on the media. It returns true only when
     * the record exists and its file is at least the media size: for size 1000, a 999-byte file
     * gives false. A lookup that outlasts the wait leaves the array empty, so the result is false.
     * down calls this on the caller's thread.
     */
    @Override
    public boolean isDownloaded(final CloudMedia cloudMedia) {
        final DownloadFile[] downloadFile = {
                null
        };
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                IDownloadPathDao downloadDao = DownloadPathDao.getInstance(context,
                        ConfigUtil.getPhoneNumber(context));
                downloadFile[0] = downloadDao.getDownloadFile(cloudMedia.getFileId());
                if (downloadFile[0] != null) {
                    cloudMedia.setDownloadPath(downloadFile[0].getDownloadPath());
                    cloudMedia.setLocalPath(downloadFile[0].getPreviewPath());
                }
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await(2000L,
                    TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (cloudMedia != null) {
            String path = cloudMedia.getDownloadPath();
            if (StringUtils.isNotEmpty(path) && downloadFile[0] != null) {
                File file = new File(path);
                if (!file.exists()) {
                    return false;
                }
                if (file.length() >= cloudMedia.getSize()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void showPopMenu(Activity context, View view, final CloudMedia media, CallBack callback) {
        // The menu has one entry, rename, so only position 0 does anything.
        String[] funOpts = {context.getResources().getString(R.string.rename)};
        List<MenuPopWindowBean> funOptBeans = new ArrayList<MenuPopWindowBean>();
        for (int i = 0; i < funOpts.length; i++) {
            MenuPopWindowBean item = new MenuPopWindowBean();
            item.setLabel(funOpts[i]);
            funOptBeans.add(item);
        }
        menuPopwindow = new MenuPopwindow(context, R.style.popwin_anim_down_style, funOptBeans);
        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuPopwindow.dismiss();

                final CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCloudMediaToCloudFile(media);
                if (position == 0) {
                    showBottomBarRenameDialog(cloudFileInfoModel, getUserNumber(), false);
                }
            }
        });
        // The popup is a third of the screen width, with its arrow offset by the title button
        // padding and shifted left by a third of the back-icon padding.
        int viewPaddingRight = context.getResources().getDimensionPixelSize(
                R.dimen.common_title_btn_left_padding);
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        menuPopwindow.setWindowWidth(screenWidth / 3);
        menuPopwindow.setTriangleIvPosition(11, 0, 0,
                viewPaddingRight, 0);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;
        menuPopwindow.showPopupWindow(view, -padding, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    /**
     * Runs the bottom bar's rename action for a cloud page; the search flag passed to the builder
     * is false regardless of the argument. The rename dialog is kept only if the helper returns an
     * action.
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel cloudFileInfoModel, String userNumber, boolean isSearchCloudFiles) {
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withPageType(
                        BottomBarParameter.PageType.cloud)
                .withOptModel(
                        cloudFileInfoModel)
                .withCurrentPhone(
                        userNumber)
                .withIFileManagerLogic(
                        mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();

        RenameAction renameAction = (RenameAction) bottomBarHelper.clickItem(ItemType.RENAME, param);
        if (renameAction != null) {
            this.renameDialog = renameAction.getRenameDialog();
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(String msg, ConfirmDialog.DialogCallback callback) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(getCurrentActivity(), R.style.dialog);
            dialog.setText(msg);
            dialog.setCallback(callback);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSureConfirmDialog(Activity activity, String msg, String title,
                                       ConfirmDialog.DialogSureCallback callBack) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
            if (StringUtils.isNotEmpty(title)) {
                dialog.setTitle(title);
            } else {
                dialog.setTitle(activity.getString(R.string.dialog_title_info));
            }
            dialog.setText(msg);
            dialog.setLeftBtn(activity.getString(R.string.tip_confirm));
            dialog.setSureCallback(callBack);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the managed progress dialog on the current activity; touching outside cancels it.
     * Failures such as a missing activity are only logged.
     */
    private void showProgressDialog(String msg) {
        try {
            dismissProgressDialog();
            progressDialog = new MCloudProgressDialog(getCurrentActivity(), msg, true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new ShareOperator for each call and keeps it so that dismissShareDialog can close
     * its dialogs.
     */
    private void showShareDialogNew(Activity activity, CloudMedia media,
                                    final ICloudMediaOperator.CallBack callBack) {
        currentActivity = new WeakReference<Activity>(activity);
        currentOpMedia = media;
        shareOperator = new ShareOperator(currentActivity.get());
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<CloudFileInfoModel>();
        cloudFileInfoModels.add(BeanUtils.turnCloudMediaToCloudFile(media));
        shareOperator.showShareDialog(cloudFileInfoModels, new IShareOperator.ShareCallBack() {
            @Override
            public void getShareLinkFail(int resultCode) {
                if (callBack != null) {
                    String content = null;
                    int tipCode = FileManager.getFileManagerTip(resultCode);
                    if (tipCode == 0) {
                        content = context.getString(R.string.get_share_link_fail);
                    } else {
                        if (NetworkUtil.checkNetwork(context)) {
                            content = context.getString(tipCode);
                        } else {
                            content = context.getString(R.string.transfer_offline_no_operate);
                        }
                    }
                    ToastUtil.showDefaultToast(context, content);
                    callBack.onOpResult(1, content, currentOpMedia);
                }
            }

            @Override
            public void shareGroups(List<CloudFileInfoModel> shareFiles) {
                callBack.onOpResult(7, "", currentOpMedia);
            }

            @Override
            public void handleShareCoutMessage(Message msg) {

            }

            @Override
            public void afterChoiceShare() {

            }

        });
    }

    /**
     * Offers three choices. Always saves the cellular setting as allowed, downloads, and closes a
     * PlayerActivity host. This time allows cellular for this media only. Wi-Fi only saves the
     * Wi-Fi setting, marks the media as not allowed on cellular, still queues the download, and
     * closes the player.
     */
    private void showTrans4gConfirmDialog(final CloudMedia media, final ICloudMediaOperator.CallBack callBack) {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(currentActivity.get(), R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(currentActivity.get().getApplicationContext(), false);
                media.isAllowCellular = true;
                down(currentActivity.get(), media, callBack);
                if (currentActivity.get() instanceof PlayerActivity) {
                    ((PlayerActivity) currentActivity.get()).finishPage();
                }
            }

            @Override
            public void onOnlyThisOnceClick() {
                media.isAllowCellular = true;
                down(currentActivity.get(), media, callBack);
            }

            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(currentActivity.get().getApplicationContext(), true);
                media.isAllowCellular = false;
                down(currentActivity.get(), media, callBack);
                if (currentActivity.get() instanceof PlayerActivity) {
                    ((PlayerActivity) currentActivity.get()).finishPage();
                }
            }

            @Override
            public void cancel() {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Stores the mode and MIME type before showing the dialog, because appSelectCallBack reads
     * them when the user picks an app.
     */
    protected void showAppListDialog(String dataType, int type) {
        try {
            AppSelectDialog appDialog = new AppSelectDialog(getCurrentActivity(), R.style.dialog,
                    dataType, type);
            this.shareType = type;
            this.mimeType = dataType;
            appDialog.setAppSelectCallBack(appSelectCallBack);
            appDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享应用列表选择监听器
     */
    private AppSelectDialog.AppSelectCallBack appSelectCallBack = new AppSelectDialog.AppSelectCallBack() {

        @Override
        public void appChoice(ActivityInfo activityInfo) {
            // shareType 0 shares a link: it requests one with code GetLinkMessageType.GET_LINK_BY_COPY, and the handler then
            // copies it to the clipboard and sends it to the app kept in activityInfo. shareType 1
            // sends the local file in filePath.
            if (RealOperator.this.shareType == 0) {
                RealOperator.this.activityInfo = activityInfo;
                getLinkReq(currentOpMedia, 369098758);
            } else if (RealOperator.this.shareType == 1) {
                // The file name is the text after the last '/': "/sdcard/a/b.mp4" gives "b.mp4",
                // and a path without '/' is used whole.
                Intent intent = new Intent(Intent.ACTION_SEND);
                int index = filePath.lastIndexOf("/") + 1;
                String name = filePath.substring(index);
                // Apps from a fixed list of package names also get a description text with the
                // file name, and a mission report is sent for them.
                if (activityInfo.packageName.equals("com.sina.weibo")
                        || activityInfo.packageName.equals("com.sina.weibog3")
                        || activityInfo.packageName.equals("com.tencent.WBlog")
                        || activityInfo.packageName.equals("cn.cmcc.t")
                        || activityInfo.packageName.equals("com.tencent.WBlogmini")) {
                    intent.putExtra(Intent.EXTRA_TEXT,
                            String.format(
                                    context.getString(R.string.activity_image_share_description),
                                    name));
                    MissionUtils.getInstance().reportMission(getUserNumber(), "20006", 1);
                }
                // The file Uri, MIME type and the picked component are set explicitly; any failure
                // to start the activity shows a share-failed toast.
                try {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    intent.setType(mimeType);
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showDefaultToast(context, R.string.activity_share_to_other_fail);
                }
            }
        }
    };

    public void sendEmptyMessage(int msg) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(msg);
        }
    }

    public void sendMessage(int msg, Object obj) {
        Message message = new Message();
        message.what = msg;
        message.obj = obj;
        sendMessage(message);
    }

    /**
     * Message.obtain(message) posts a copy, so the caller's Message object never enters the queue
     * itself and can be built fresh each time without conflicts.
     */
    public void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(message));
        }
    }

    /**
     * Cancels only the latest silent download; queued transfer-manager downloads are not affected.
     */
    @Override
    public void cancelDownload() {
        if (downloadCloudFile != null) {
            downloadCloudFile.cancelDownload();
        }
    }

    @Override
    public boolean cancelShare(Activity activity, CloudFileInfoModel cloudFileInfoModel,
                               ICloudMediaOperator.CallBack callBack, IShareLogic shareLogic) {
        // The result comes back on mHandler as NDMessage.CANCEL_SENT_SHARE_SUCCESS or NDMessage.CANCEL_SENT_SHARE_FAIL, which report to
        // currentCallback. The method always returns false.
        this.currentCallback = callBack;
        List<CloudFileInfoModel> bases = new ArrayList<CloudFileInfoModel>(1);
        bases.add(cloudFileInfoModel);
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withBases(bases)
                .withIShareLogic(shareLogic)
                .build();
        new BottomBarHelperImpl(activity, mHandler).clickItem(ItemType.CANCEL_SHARE, param);
        return false;
    }

    /**
     * The target folder chosen after TransferArchivedActivity comes back as handler message
     * NDMessage.CLOUDFILE_COPY_CHOICE_PATH_MSG, which copies mediaList.get(index). It is the list's current item, not necessarily
     * the media passed here.
     */
    @Override
    public boolean copy(Activity activity, CloudMedia media, ICloudMediaOperator.CallBack callBack) {
        if (1 == media.getDisplayType()) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Click.UserShare");
            rp.builder().setDefault(context).setOther("Sharer:" + media.getSharer());
            rp.finish(true);
        }
        if (isRecShare(media) && !isSafe(media)) {
            showSureConfirmDialog(activity, activity.getString(R.string.unsafe_copy_warning), null, new ConfirmDialog.DialogSureCallback() {

                @Override
                public void submit() {
                }
            });
            // The warning path starts nothing, and its return value depends only on the content
            // type being 3.
            return media.getContentType() == 3;
        }
        currentActivity = new WeakReference<Activity>(activity);
        currentOpMedia = media;
        currentCallback = callBack;
        TransferArchivedActivity.launch(activity, 1);
        return media.getContentType() != 2;
    }

    @Override
    public boolean delShare(Activity activity, CloudFileInfoModel cloudFileInfoModel, ICloudMediaOperator.CallBack callBack,
                            DeleteShareAction.Callback deleteShareCallback, IShareLogic shareLogic) {
        // Results arrive as CloudStoreMessage.DEL_RECEIVE_SHARE_SUCCESS (success) or as CloudStoreMessage.DEL_RECEIVE_SHARE_FAIL or CloudStoreMessage.DEL_RECEIVE_SHARE_WEAKNET_FAIL (failure). The method
        // always returns false.
        this.currentCallback = callBack;
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withOptModel(cloudFileInfoModel)
                .withIShareLogic(shareLogic)
                .withDeleteShareCallback(deleteShareCallback)
                .build();
        new BottomBarHelperImpl(activity, mHandler).clickItem(ItemType.DELETE_SHARE, param);
        return false;
    }

    @Override
    public boolean delete(Activity activity, CloudMedia media, ICloudMediaOperator.CallBack callBack) {
        // Download state 3 blocks deletion with a toast and code 1 and returns false; otherwise
        // the delete dialog flow starts and the return value depends only on the content type.
        if (FileCheckUtil.getDownloadState(media.getFileId(), context) == 3) {
            sendMessage(TOAST_TIP_MSG, context.getString(R.string.image_big_thumbnail_downloading_del));
            sendResultMsg(callBack, 1, context.getString(R.string.image_big_thumbnail_downloading_del), media);
            return false;
        }
        showDeleteDialog(activity, media, callBack);
        return media.getContentType() != 2;
    }

    /**
     * Deletes one safe-box item through SafeBoxFileOperation. Success reports code 0 and advances
     * the progress dialog, which closes itself on completion. Errors and weak-network errors
     * report 1 and close it. Every report passes null as the media.
     */
    @Override
    public void deleteFromSafeBox(final Activity activity, CloudFileInfoModel cloudFileInfoModel,
                                  final ICloudMediaOperator.CallBack callBack) {
        showSafeBoxDeleteProgressDialog(activity, "");
        String phoneNumber = ConfigUtil.getPhoneNumber(activity);
        ArrayList<CloudFileInfoModel> deleteList = new ArrayList<CloudFileInfoModel>();
        deleteList.add(cloudFileInfoModel);
        SafeBoxFileOperation.getInstance().deleteFilesOrFolders(phoneNumber, deleteList,
                new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onError(Object error) {
                        if (callBack != null) {
                            callBack.onOpResult(1, "", null);
                        }
                        dismissDeleteProgressDialog(activity);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (callBack != null) {
                            callBack.onOpResult(0, "删除成功", null);
                        }
                        updateDeleteProgressDialog(activity);
                    }

                    @Override
                    public void onWeakNetError(Object error) {
                        if (callBack != null) {
                            callBack.onOpResult(1, getString(R.string.filemanager_delete_weaknet_fail), null);
                        }
                        dismissDeleteProgressDialog(activity);
                    }
                });
    }

    @Override
    public void dismissDeleteProgressDialog(Activity activity) {
        // Skipped while the activity is finishing; the dialog object itself is kept.
        if (deleteProgressDialog != null && !activity.isFinishing()) {
            deleteProgressDialog.dismissDialog();
        }
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
        dismissShareDialog();
    }

    /**
     * A null media is ignored. On mobile data for a normal download, a file within the preview
     * limit is allowed on cellular at once. A larger file is allowed only when the saved setting
     * is not Wi-Fi only; otherwise the choice dialog opens. With the default limit, a 5 MB file
     * downloads directly, while a 50 MB file under the Wi-Fi-only setting shows the dialog. Off
     * mobile data the media's cellular flag is left as it is. Silent downloads skip all of these
     * checks.
     */
    @Override
    public void download(Activity activity, CloudMedia media, ICloudMediaOperator.CallBack callBack, boolean isSilence) {
        if (media == null) {
            return;
        }
        currentActivity = new WeakReference<Activity>(activity);
        if (NetworkUtil.isMobileNet(currentActivity.get()) && !isSilence) {
            if (isFileSmallerThan10(media.getSize())) {
                media.isAllowCellular = true;
                down(currentActivity.get(), media, callBack);
                return;
            }
            if (!ConfigUtil.getTransWifi(activity.getApplicationContext())) {
                media.isAllowCellular = true;
                down(currentActivity.get(), media, callBack);
            } else {
                showTrans4gConfirmDialog(media, callBack);
            }
        } else if (!isSilence) {
            down(currentActivity.get(), media, callBack);
        } else {
            downloadCurrentMediaSilence(media, callBack);
        }
    }

    @Override
    public String getAuthorization() {
        // A missing key gives ""; the log records only whether the value is empty, not the value
        // itself.
        String authorization = McsConfig.get("user_author_key");
        if (StringUtils.isEmpty(authorization)) {
            authorization = "";
        }
        LogUtil.d(TAG, "authorization isEmpty: " + StringUtils.isEmpty(authorization));
        return authorization;
    }

    @Override
    public void getCurrentMedia(Activity activity, final ICloudMediaOperator.CallBack callBack) {
        // Each of the three getters runs getMedia on a worker thread; because of the database and
        // file checks there, results reach the callback later through mHandler.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                getMedia(OP_CURRENT, callBack);
            }
        });
    }

    @Override
    public void getNextMedia(Activity activity, final ICloudMediaOperator.CallBack callBack) {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                getMedia(OP_NEXT, callBack);
            }
        });
    }

    @Override
    public void getPrevMedia(Activity activity, final ICloudMediaOperator.CallBack callBack) {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                getMedia(OP_PREV, callBack);
            }
        });
    }

    @Override
    public boolean getNetworkState() {
        boolean isNetOk = NetworkUtil.checkNetwork(context);
        LogUtil.d(TAG, "isNetOk = " + isNetOk);
        return isNetOk;
    }

    @Override
    public int getNetworkTag() {
        // Maps NetworkUtil type codes to tags: 0 for the code logged as 2G, 1 for the codes logged
        // as 3G, 4G and 5G, 2 for Wi-Fi, and -1 for anything else.
        int netState = NetworkUtil.getNetworkType(context);
        if (netState == 335544323) {
            LogUtil.d(TAG, "netState = NET_STATUS_TYPE_2G");
            return 0;
        }
        if (netState == 335544324) {
            LogUtil.d(TAG, "netState = NET_STATUS_TYPE_3G");
            return 1;
        }
        if (netState == 335544330) {
            LogUtil.d(TAG, "netState = NET_STATUS_TYPE_4G");
            return 1;
        }
        if (netState == 335544331) {
            LogUtil.d(TAG, "netState = NET_STATUS_TYPE_5G");
            return 1;
        }
        if (netState == 335544325) {
            LogUtil.d(TAG, "netState = NET_STATUS_TYPE_WIFI");
            return 2;
        }
        LogUtil.d(TAG, "netState = NET_STATUS_TYPE_DISCONNECTED");
        return -1;
    }

    @Override
    public void onAuthorization(Context context, String contentId, int authResult) {
        LogUtil.d(TAG, "onAuthorization contentid:" + contentId + ", authresult:" + authResult);
    }

    @Override
    public boolean share(Activity activity, CloudMedia media, ICloudMediaOperator.CallBack callBack) {
        // Unsafe media only shows a warning and returns whether the content type is 3; no share
        // dialog opens.
        if (!isSafe(media)) {
            showSureConfirmDialog(activity, activity.getString(R.string.unsafe_share_warning), null, new ConfirmDialog.DialogSureCallback() {

                @Override
                public void submit() {
                }
            });
            return media.getContentType() == 3;
        }
        // Usage records are sent first: one generic, plus an audio one for content type 2 or a
        // separate one for anything else.
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare").finishSimple(context, true);
        if (media.getContentType() == 2) {
            RecordPackageUtils.getInstance().get("Android.AudioPlayerInterface.Share").finishSimple(context, true);
        } else {
            RecordPackageUtils.getInstance().get("30300143").finishSimple(context, true);
        }
        showShareDialogNew(activity, media, callBack);
        return media.getContentType() != 2;
    }

    @Override
    public void showSafeBoxDeleteDialog(final Activity activity, CloudMedia cloudMedia,
                                        final ICloudMediaOperator.CallBack callBack) {
        // Only file id and content type are copied into the model, which is all
        // deleteFromSafeBox's request is given here.
        final CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setFileID(cloudMedia.getFileId());
        cloudFileInfoModel.setContentType(cloudMedia.getContentType());
        // The sheet has a single permanent-delete entry, so position 0 is the only action. The
        // sheet cannot be dismissed by back or touch outside.
        AlertDialogFactory.createFactory(activity)
                .getOperationDialog(activity.getString(R.string.dialog_safe_box_delete_title_hint),
                        Arrays.asList(new OperationDialog.Bean[]{
                                new OperationDialog.Bean("永久删除", R.color.pub_color_main, false)
                        }),
                        new AbsSheetDialog.OnItemClickListener<OperationDialog.Bean>() {
                            @Override
                            public void onClick(Dialog dialog, int position, OperationDialog.Bean bean) {
                                if (position == 0) {
                                    deleteFromSafeBox(activity, cloudFileInfoModel, callBack);
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                .setCancelable(false);
    }

    @Override
    public FileMoveProgressDialog showSafeBoxDeleteProgressDialog(final Activity activity, String msg) {
        if (!activity.isFinishing()) {
            deleteProgressDialog = FileMoveProgressDialog.create(activity, true)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                        @Override
                        public void onComplete() {
                            dismissDeleteProgressDialog(activity);
                        }
                    })
                    .show();
        }
        return null;
    }

    @Override
    public void updateDeleteProgressDialog(Activity activity) {
        if (deleteProgressDialog != null && !activity.isFinishing()) {
            deleteProgressDialog.autoIncreaseProgress();
        }
    }

    @Override
    public ProgressDialog showProgressDialog(Activity activity, String msg, boolean show) {
        try {
            ProgressDialog dialog = new MCloudProgressDialog(activity, msg, true);
            if (show) {
                dialog.show();
            }
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Dialog showConfirmDialog(Activity activity, String title, String msg,
                                    final ICloudMediaOperator.ConfirmDialogCallBack callBack) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
            dialog.setText(msg);
            dialog.setTitle(title);
            dialog.setCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void cancel() {
                    if (callBack != null) {
                        callBack.cancel();
                    }
                }

                @Override
                public void submit() {
                    if (callBack != null) {
                        callBack.submit();
                    }
                }
            });
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Dialog showConfirmDialog(Activity activity, String title, String msg, String leftBtn, String rightBtn,
                                    final ICloudMediaOperator.ConfirmDialogCallBack callBack) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
            dialog.setText(msg);
            dialog.setLeftBtn(leftBtn);
            dialog.setRigthBtn(rightBtn);
            dialog.setTitle(title);
            dialog.setCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void cancel() {
                    if (callBack != null) {
                        callBack.cancel();
                    }
                }

                @Override
                public void submit() {
                    if (callBack != null) {
                        callBack.submit();
                    }
                }
            });
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void getMediaList(Activity activity, ICloudMediaOperator.CallBack callBack) {
    }

    /**
     * Runs on the looper of the thread that built the instance; every asynchronous result in this
     * class ends here, from transfer managers, logic objects and the class's own posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only String payloads are shown; any other object is ignored.
                case TOAST_TIP_MSG: {
                    Object tip = msg.obj;
                    if (tip != null && tip instanceof String) {
                        ToastUtil.showDefaultToast(context, (String) tip);
                    }
                    break;
                }
                case DOWNLOAD_CURRENT_MEDIA:
                    downloadCurrentMediaTip();
                    break;
                // 重命名成功
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_PROCESS: {
                    dismissProgressDialog();
                    if (currentCallback != null) {
                        currentCallback.onOpResult(0, null, currentOpMedia);
                    }
                    break;
                }
                // Every copy failure kind closes the dialog and reports the same code 1, without
                // passing on which failure occurred.
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ERROR:
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_MAX_DEPTH_ERROR:
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_MAX_SIZE_ERROR:
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_WEAKNET_ERROR:
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ILLEGAL_CHAR:
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ERROR_NO_AUTHORITY:
                case GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ERROR_OVER_LIMIT: {
                    dismissProgressDialog();
                    if (currentCallback != null) {
                        currentCallback.onOpResult(1, null, currentOpMedia);
                    }
                    break;
                }
                // 回调结果
                case GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_MSG: {
                    // Unpacks the getResultObj array by position: callback, code, message, object.
                    Object[] objects = (Object[]) msg.obj;
                    ICloudMediaOperator.CallBack call = (ICloudMediaOperator.CallBack) objects[0];
                    int what = (Integer) objects[1];
                    String msgStr = (String) objects[2];
                    Object obj = objects[3];
                    if (call != null) {
                        call.onOpResult(what, msgStr, obj);
                    }
                    break;
                }
                // The payload is the path of a downloaded file, which goes to the app chooser in
                // file-send mode.
                case GlobalMessageType.NDMessage.CLOUDFILE_DOWNLOAD_COMPLETE_TOPLUG_MSG:
                    shareFile((String) msg.obj);
                    break;
                // 复制文件
                case GlobalMessageType.NDMessage.CLOUDFILE_COPY_CHOICE_PATH_MSG: {
                    if (mediaList != null && mediaList.size() != 0) {
                        showProgressDialog(context.getString(R.string.activity_display_copy_file_loading));
                        String targetCatalogId = (String) msg.obj;
                        String parentPath;
                        // A stored group path takes precedence; otherwise the current item's id
                        // path must be non-empty or the copy fails with a toast. With id path
                        // "A/B" and file id "C", the content id becomes "A/B/C".
                        if (groupPath != null) {
                            parentPath = groupPath;
                        } else {
                            if (mediaList == null || mediaList.size() == 0
                                    || StringUtil.isEmpty(mediaList.get(index).getIdPath())) {
                                dismissProgressDialog();
                                ToastUtil.showDefaultToast(context,
                                        context.getString(R.string.activity_display_copy_file_fail));
                                return;
                            }
                            parentPath = mediaList.get(index).getIdPath();
                        }
                        String[] contentIds = {parentPath + "/" + mediaList.get(index).getFileId()};
                        mFileManagerLogic.copyCloudFile(context, getUserNumber(), contentIds, new String[0],
                                targetCatalogId, "", mHandler);
                        break;
                    }
                    ToastUtil.showDefaultToast(context,
                            context.getString(R.string.activity_display_copy_file_fail));
                    return;
                }
                case GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_SUCCESS: {
                    LogUtil.i(TAG, "handleStateMessage " + "CANCEL_SENT_SHARE_SUCCESS");
                    // When the activity is gone the success is dropped without calling the
                    // callback; the fail case below reports regardless.
                    if (currentActivity == null || currentActivity.get() == null
                            || currentActivity.get().isFinishing()) {
                        return;
                    }
                    if (currentCallback != null) {
                        currentCallback.onOpResult(0, null, currentOpMedia);
                    }
                    break;
                }
                case GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_FAIL: {
                    LogUtil.i(TAG, "handleStateMessage " + "CANCEL_SENT_SHARE_FAIL");
                    if (currentCallback != null) {
                        currentCallback.onOpResult(1, "", currentOpMedia);
                    }
                    break;
                }
                // 弱网提示
                case GlobalMessageType.NDMessage.STATUS_MEDIA_OPRESULT_WEEK_NETWORK_MSG:
                    ToastUtil.showDefaultToast(context, context.getString(R.string.weak_network));
                    break;
                // 获取分享链接成功
                case GlobalMessageType.GetLinkMessageType.GET_LINK_SUCCESS: {
                    dismissProgressDialog();
                    String body = (String) msg.obj;
                    Bundle b = msg.getData();
                    String wxLinkID = b.getString("wxLinkID");
                    String onlyWeixinLinks = b.getString("onlyWxLink");
                    String weixinTitle = b.getString("wxtitle");
                    ShareToWXFriendInformation wechat = ShareToWXFriendInformation.instance(context);
                    // arg1 picks the channel. GetLinkMessageType.GET_LINK_BY_SMS and GetLinkMessageType.GET_LINK_BY_MAIL open mail sharing with
                    // shareMode 1 and 0. GetLinkMessageType.GET_LINK_BY_COPY copies the link and sends it to the chosen app.
                    // GetLinkMessageType.GET_LINK_BY_COPY_ONLY only copies the link. GetLinkMessageType.GET_LINK_BY_WX and GetLinkMessageType.GET_LINK_BY_WX_FRIEND_CIRCLE use the
                    // WXSceneSession and WXSceneTimeline scenes.
                    switch (msg.arg1) {
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_SMS: {
                            String linkId = msg.getData() != null ? msg.getData().getString("linkID") : "";
                            Intent mailShare = new Intent(context, ShareByEmailActivity.class);
                            mailShare.putExtra("body", body);
                            mailShare.putExtra("title", context.getString(R.string.activity_image_get_link_mail_title));
                            mailShare.putExtra("linkID", linkId);
                            mailShare.putExtra("shareMode", 1);
                            context.startActivity(mailShare);
                            break;
                        }
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_MAIL: {
                            String linkId = msg.getData() != null ? msg.getData().getString("linkID") : "";
                            Intent mailShare = new Intent(context, ShareByEmailActivity.class);
                            mailShare.putExtra("body", body);
                            mailShare.putExtra("title", context.getString(R.string.activity_image_get_link_mail_title));
                            mailShare.putExtra("linkID", linkId);
                            mailShare.putExtra("shareMode", 0);
                            context.startActivity(mailShare);
                            break;
                        }
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_COPY:
                            mShareOperateUtils.sendToClipboard(wxLinkID);
                            mShareOperateUtils.sendToOther(wxLinkID, activityInfo);
                            break;
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_COPY_ONLY:
                            mShareOperateUtils.sendToClipboard(wxLinkID);
                            break;
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_WX:
                            wechat.checkWXInformation(WXSceneSession, onlyWeixinLinks, weixinTitle, wxLinkID);
                            break;
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_WB:
                            ShareToWBFriendInformation.instance(context).sendMultiMessage(wxLinkID);
                            break;
                        case GlobalMessageType.GetLinkMessageType.GET_LINK_BY_WX_FRIEND_CIRCLE:
                            wechat.checkWXFInformation(WXSceneTimeline, onlyWeixinLinks, weixinTitle, wxLinkID);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // 获取分享链接失败
                case GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED:
                case GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL:
                case GlobalMessageType.GetLinkMessageType.GET_LINK_MAX_FILES_FAIL: {
                    dismissProgressDialog();
                    if (currentCallback != null) {
                        String failStr = context.getString(R.string.get_share_link_fail);
                        ToastUtil.showDefaultToast(context, failStr);
                        currentCallback.onOpResult(1, failStr, currentOpMedia);
                    }
                    break;
                }
                // 删除成功
                case GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_SUCCEED: {
                    dismissProgressDialog();
                    if (currentCallback != null) {
                        currentCallback.onOpResult(0, null, currentOpMedia);

                        // 发送广播到搜索
                        List<String> paramsList = new ArrayList<>();
                        paramsList.add(currentOpMedia.getFileId());
                        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                        intent.putExtra("data", new OptionDataBean(
                                OptionDataBean.TYPE_DELETE, null,
                                paramsList));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    break;
                }
                case GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FAIL:
                case GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL: {
                    dismissProgressDialog();
                    if (currentCallback != null) {
                        currentCallback.onOpResult(1, null, currentOpMedia);
                    }
                    break;
                }
                case GlobalMessageType.CloudStoreMessage.DEL_RECEIVE_SHARE_SUCCESS: {
                    String succeedStr = context.getString(R.string.del_share_member_success);
                    ToastUtil.showDefaultToast(context, succeedStr);
                    if (currentCallback != null) {
                        currentCallback.onOpResult(0, succeedStr, currentOpMedia);
                    }
                    break;
                }
                case GlobalMessageType.CloudStoreMessage.DEL_RECEIVE_SHARE_FAIL:
                case GlobalMessageType.CloudStoreMessage.DEL_RECEIVE_SHARE_WEAKNET_FAIL: {
                    String failStr = context.getString(R.string.filemanager_delete_fail);
                    ToastUtil.showDefaultToast(context, failStr);
                    if (currentCallback != null) {
                        currentCallback.onOpResult(1, failStr, currentOpMedia);
                    }
                    break;
                }
                // 获取分享联系人成功
                case GlobalMessageType.CloudStoreMessage.CLOUD_GET_SHAREINFO_SUCCESS: {
                    dismissProgressDialog();
                    Intent intent = new Intent(context, ShareToNewFriendActivity.class);
                    PassValueUtil.putValue("share_file", BeanUtils.turnCloudMediaToCloudFile(currentOpMedia));
                    PassValueUtil.putValue("haveSharedCount", msg.obj);
                    context.startActivity(intent);
                    break;
                }
                case GlobalMessageType.CloudStoreMessage.CLOUD_GET_SHAREINFO_FAIL:
                case GlobalMessageType.CloudStoreMessage.CLOUD_GET_SHAREINFO_WEAKNET_FAIL: {
                    dismissProgressDialog();
                    ToastUtil.showDefaultToast(context, context.getString(R.string.get_share_contacts_fail));
                    break;
                }
                // 分享状态更新
                case GlobalMessageType.CloudStoreMessage.FRESH_CURRENT_CATALOG_MSG: {
                    if (currentOpMedia != null && currentOpMedia.getFileId().equals(msg.obj)) {
                        if (shareType == 0) {
                            currentOpMedia.setShareType(2);
                        } else if (shareType == 1) {
                            currentOpMedia.setShareType(3);
                        }
                    }
                    break;
                }
                // Takes and clears the pending entry, then reads the download record on a worker
                // thread. The recorded path is reported with code 0; if no record is found, no
                // callback follows.
                case GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_SUCESS: {
                    String contentId = getFileIdFromLoadMsg((String) msg.obj);
                    final Object resultObj = getResultValue(contentId, true);
                    if (resultObj != null && (resultObj instanceof Object[])) {
                        ThreadRunner.runInThread(new Runnable() {

                            @Override
                            public void run() {
                                Object[] args = (Object[]) resultObj;
                                CallBack callBack = (CallBack) args[0];
                                CloudMedia cloudMedia1 = (CloudMedia) args[3];

                                IDownloadPathDao downloadPathDao = DownloadPathDao.getInstance(
                                        context, getUserNumber());
                                DownloadFile downloadFile = downloadPathDao
                                        .getDownloadFile(cloudMedia1.getFileId());
                                if (downloadFile != null) {
                                    String path = downloadFile.getDownloadPath();
                                    cloudMedia1.setLocalPath(path);
                                    sendResultMsg(callBack, 0, path, cloudMedia1);
                                }

                            }
                        });
                    }
                    break;
                }
                // The fail case reads the entry without clearing it and calls the callback
                // directly on this thread with code 1, not through sendResultMsg.
                case GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_FAIL: {
                    String contentId = getFileIdFromLoadMsg((String) msg.obj);
                    Object resultObj = getResultValue(contentId);
                    if (resultObj != null && (resultObj instanceof Object[])) {
                        Object[] args = (Object[]) resultObj;
                        ICloudMediaOperator.CallBack callBack = (ICloudMediaOperator.CallBack) args[0];
                        String msgStr = context
                                .getString(R.string.activity_display_basic_down_fail);
                        Object obj = args[3];
                        if (callBack != null) {
                            callBack.onOpResult(1, msgStr, obj);
                        }
                    }
                    break;
                }
                // A removed download consumes the entry and reports code 1 with the
                // download-deleted text.
                case GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL: {
                    String contentId = getFileIdFromLoadMsg((String) msg.obj);
                    Object resultObj = getResultValue(contentId, true);
                    if (resultObj != null && (resultObj instanceof Object[])) {
                        Object[] args = (Object[]) resultObj;
                        ICloudMediaOperator.CallBack callBack = (ICloudMediaOperator.CallBack) args[0];
                        String msgStr = context
                                .getString(R.string.activity_display_basic_down_delete);
                        Object obj = args[3];
                        if (callBack != null) {
                            callBack.onOpResult(1, msgStr, obj);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
}
