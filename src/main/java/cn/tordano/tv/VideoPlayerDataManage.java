/*
 * Acts as the video player screen's presenter. It fetches the current media's play address and
 * carries out delete, download, copy-to-cloud, share, share-to-group, delete-share and
 * cancel-share requests, reporting each outcome back to the viewer. Most media work goes through a
 * media operator that getICloudMediaOperator picks from entryType. Group deletes, group copies and
 * link copies go through groupContentNetHelper instead, and share actions go through the
 * bottom-bar helpers. The setters (entry type, group info, file model, share logic) must run
 * before the actions that read them. clickShare fills cloudFiles, which clickGroup,
 * getShareToGroupAction and uploadConsToGroCatalogReq then read. onPause and onResume toggle
 * shouldInvokeCallback, which silences some operator callbacks while the page is paused.
 */
package cn.tordano.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.R;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.store.media.ICloudMediaOperator;
import com.chinamobile.mcloud.client.logic.store.media.RealOperator;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.shareLink.ResponseConvertUtil;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetContentInfoFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetContentInfoFromOutLinkRes;
import com.d.lib.aster.utils.StringUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.huawei.mcs.cloud.share.request.CreateOuterLinkBatchOprTask;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerDataManage implements VideoPlayerContract.VideoPlayerDataManagerPresenter {
    private static final String TAG = "VideoPlayerDataManage";
    /**
     * Most asynchronous callbacks below check this for null before reporting, so a result that
     * arrives with no viewer is dropped.
     */
    private VideoPlayerContract.VideoPlayerViewer viewer;
    private Context context;
    private String groupId;
    private String groupCatalog;
    /**
     * The action code branches on these values: 6 and 8 take the group-file paths, 7 the safe-box
     * paths, and 9 reports the link download and records share-preview point ids. Any other value
     * falls through to the plain operator paths.
     */
    private int entryType;
    private boolean isDecompression;
    private Handler mainHandler;
    private GroupContentNetHelper groupContentNetHelper;
    /**
     * A separate BottomBarHelperImpl instance from bottomBarHelperImpl; mediaAction uses this one
     * only for the group copy-to-cloud item.
     */
    private BottomBarHelper bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private FileProgressDialog fileProgressDialog;
    private IFileManagerLogic fileManagerLogic;
    /**
     * Handles the share, group and share-to-group items and supplies the share operator, so those
     * flows all go through this one instance.
     */
    private BottomBarHelperImpl bottomBarHelperImpl;
    private MCloudProgressDialog loadingDialog;
    public static final int ALBUM_MOVIE_TYPE_VIDEO = -1;
    //当前是否应该调用回调
    private boolean shouldInvokeCallback = true;
    /**
     * Sent with every group delete and group copy request; the constructor sets the name to the
     * user's number and the type to "1".
     */
    private AccountInfo userAccountInfo = new AccountInfo();
    /**
     * clickShare clears this list and puts one file in it. Until then it is empty, so clickGroup,
     * getShareToGroupAction and uploadConsToGroCatalogReq have no file to act on.
     */
    private List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
    /**
     * uploadConsToGroCatalogReq rebuilds this list from scratch on each call.
     */
    private List<String> uploadContentList = new ArrayList<>();
    /**
     * Holds the progress dialog for the copy in flight. Each copy method dismisses the previous
     * dialog before creating a new one, so at most one is shown.
     */
    private FileProgressDialog copyProDialog;
    private IShareLogic shareLogic;
    private IFileManagerLogic mFileManagerLogic;
    /**
     * Written by both setCloudFileInfoModel and improveShareFunction. It is read by the share and
     * cancel-share actions, by reportDownloadLink and by status 10 of the media callback.
     */
    private CloudFileInfoModel curCloudFileInfoModel;
    private FileProgressDialog deleteProDialog;
    /**
     * Compared against the operator status in the delete-share and cancel-share callbacks; no
     * other status counts as success there.
     */
    private final int RESULT_OK = 0;

    /**
     * The context comes from the viewer, so the viewer must be non-null here. Several methods
     * later cast this context to Activity, so it must be one.
     */
    public VideoPlayerDataManage(VideoPlayerContract.VideoPlayerViewer videoPlayerViewer) {
        viewer = videoPlayerViewer;
        context = viewer.getContext();
        userAccountInfo.accountName = UserData.getInstance(context).getUserNumber();
        userAccountInfo.accountType = "1";
        groupContentNetHelper = new GroupContentNetHelper(context, null);//构造器中未用回调
        // Bound to the main looper, so runnables posted here (the group error dialogs) run on the
        // UI thread whatever thread the network callback used.
        mainHandler = new Handler(Looper.getMainLooper());
        bottomBarHelper = new BottomBarHelperImpl(context, mainHandler);
        bottomBarHelperImpl = new BottomBarHelperImpl(context, mainHandler);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        // Type 0 is only the initial type; showFileProgressDialog overwrites it before each show.
        fileProgressDialog = new FileProgressDialog(context, 0);
        fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    @Override
    public void setEntryType(int type) {
        this.entryType = type;
    }

    @Override
    public void setGroupInfo(String groupId, String groupCatalog) {
        this.groupId = groupId;
        this.groupCatalog = groupCatalog;
    }

    @Override
    public void setDecompression(boolean isDecompression) {
        this.isDecompression = isDecompression;
    }

    @Override
    public void setCloudFileInfoModel(CloudFileInfoModel curCloudFileInfoModel) {
        this.curCloudFileInfoModel = curCloudFileInfoModel;
    }

    @Override
    public void setLoadingStatus(boolean loading) {
        // The loading dialog is built on first use and reused afterwards, so repeated show and
        // dismiss calls act on the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(context, StringUtils.getResString(context, R.string.loading_tip), false, false, false);
        }
        if (loading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        // Dismisses only when the dialog is visible, so calling this with nothing on screen is
        // harmless.
        if (fileProgressDialog != null && fileProgressDialog.isShowing()) {
            fileProgressDialog.dismiss();
        }
    }

    @Override
    public boolean isDownloaded(CloudMedia cloudMedia) {
        // The operator depends on the current entryType, so setEntryType must be called first or
        // the default operator answers.
        return getICloudMediaOperator().isDownloaded(cloudMedia);
    }

    @Override
    public void getCurrentMedia() {
        // The result arrives later through viewer.getCurrentMediaSuccess or getCurrentMediaFailed,
        // not as a return value.
        getOnlineMedia();
    }

    @Override
    public void getShareToGroupAction() {
        // Does nothing when the helper has no share-to-group action. Otherwise it passes
        // cloudFiles, which holds a file only after clickShare has run.
        if (bottomBarHelperImpl.getShareToGroupAction() != null) {
            bottomBarHelperImpl.getShareToGroupAction().toSelectshareGroup(cloudFiles);
        }
    }

    @Override
    public void improveShareFunction(IShareLogic shareLogic, IFileManagerLogic mFileManagerLogic, CloudFileInfoModel curCloudFileInfoModel) {
        // The share and CANCEL_SHARE branches of mediaAction run only when both the model and the
        // share logic stored here are non-null. clickGroup keeps using the constructor's
        // fileManagerLogic, not this one.
        this.shareLogic = shareLogic;
        this.mFileManagerLogic = mFileManagerLogic;
        this.curCloudFileInfoModel = curCloudFileInfoModel;
    }

    /**
     * 获取网络视频播放地址
     */
    private void getOnlineMedia() {
        LogUtil.d(TAG, "onOpResult11 class name " + getICloudMediaOperator().getClass().getName());
        final long time = System.currentTimeMillis();
        // The callback can fire after the page is paused. The shouldInvokeCallback check below
        // drops it in that case, and the viewer null checks guard the rest.
        getICloudMediaOperator().getCurrentMedia((Activity) context, new ICloudMediaOperator.CallBack() {
            @Override
            public void onOpResult(int status, String msg, Object obj) {
                if (!shouldInvokeCallback) {
                    return;
                }
                // Maps the operator status to viewer calls; a non-zero status is passed to
                // getCurrentMediaFailed either unchanged or remapped.
                CloudMedia cloudMedia = null;
                switch (status) {
                    case 0:
                        // Status 0 is the success case.
                        cloudMedia = obj == null ? null : (CloudMedia) obj;
                        if (viewer != null) {
                            // 加载指定路径地址
                            if (cloudMedia != null) {
                                // The media is handed to the viewer first. If the converted file
                                // then has no local path and no present URL, failure 9 follows, so
                                // the viewer gets both calls. A null media gives failure 14 alone.
                                viewer.getCurrentMediaSuccess(cloudMedia);
                                // 没有可播放的地址
                                if (!hasPlayPath(BeanUtils.turnCloudMediaToCloudFile(cloudMedia))) {
                                    viewer.getCurrentMediaFailed(9);
                                }
                            } else {
                                viewer.getCurrentMediaFailed(14);
                            }
                        }
                        break;
                    // Statuses 1 and 4 both become failure code 4.
                    case 1:
                    case 4:
                        if (viewer != null) {
                            viewer.getCurrentMediaFailed(4);
                        }
                        break;
                    // Statuses 2 and 3 produce no viewer call at all.
                    case 2:
                    case 3:
                        break;
                    // Statuses 6, 9149 and 200000409 are passed through unchanged as the failure
                    // code.
                    case 6:
                        if (viewer != null) {
                            viewer.getCurrentMediaFailed(6);
                        }
                        break;
                    case 9149:
                        if (viewer != null) {
                            viewer.getCurrentMediaFailed(9149);
                        }
                        break;
                    case 200000409:
                        if (viewer != null) {
                            viewer.getCurrentMediaFailed(200000409);
                        }
                        break;
                    // Status 9 hands the media to the viewer and reports failure 9, without the
                    // null or play-path checks used for status 0.
                    case 9:
                        if (viewer != null) {
                            viewer.getCurrentMediaSuccess((CloudMedia) obj);
                            viewer.getCurrentMediaFailed(9);
                        }
                        break;
                    // With status 10, a current file model set and a media that has no play path,
                    // this sends the same pair as status 9 and breaks. In any other case (no
                    // model, or a path present) it falls to failure 14. For example, with
                    // curCloudFileInfoModel null the viewer gets 14 only.
                    case 10:
                        if (viewer != null) {
                            if (curCloudFileInfoModel != null) {
                                cloudMedia = (CloudMedia) obj;
                                if (!hasPlayPath(BeanUtils.turnCloudMediaToCloudFile(cloudMedia))) {
                                    viewer.getCurrentMediaSuccess(cloudMedia);
                                    viewer.getCurrentMediaFailed(9);
                                    break;
                                }
                            }
                            viewer.getCurrentMediaFailed(14);
                        }
                        break;
                    // Any status not listed above is reported as failure 14.
                    default:
                        if (viewer != null) {
                            viewer.getCurrentMediaFailed(14);
                        }
                        break;
                }
            }
        });
    }

    //判断一个CloudFileInfoModel对象是否可以播放
    private boolean hasPlayPath(CloudFileInfoModel cloudFile) {
        // A null file (for example a failed conversion) counts as unplayable.
        if (cloudFile == null) {
            return false;
        }
        // The checks run in order: local path, then present URL, then the L and H URLs. The first
        // non-empty one returns true. For example, an empty local path with a set PresentLURL
        // returns true at the third check.
        if (!TextUtils.isEmpty(cloudFile.getLocalPath())) {
            return true;
        }
        if (!TextUtils.isEmpty(cloudFile.getPresentURL())) {
            return true;
        }
        if (!TextUtils.isEmpty(cloudFile.getPresentLURL())) {
            return true;
        }
        if (!TextUtils.isEmpty(cloudFile.getPresentHURL())) {
            return true;
        }
        return false;
    }

    private ICloudMediaOperator getICloudMediaOperator() {
        // Maps the entry type to an operator mode: 6 or 8 give 2, 7 gives 1, and every other value
        // gives 0. For example, entryType 9 reaches 7 == entryType as false and gets mode 0.
        if (6 == entryType || 8 == entryType) {
            return RealOperator.getInstance(context, 2);
        }
        return RealOperator.getInstance(context, 7 == entryType ? 1 : 0);
    }

    @Override
    public boolean mediaAction(CloudMedia cloudMedia, String type) {
        LogUtil.i(TAG, "mediaAction");
        // Network and login are checked before any action. On failure a tip is shown and false is
        // returned without running the action or recording a point id.
        if (!isOnlineAndLogined()) {
            return false;
        }
        // Only the deleteMedia and copyMedia calls can set this. Every other branch returns false
        // even when it has started work.
        boolean result = false;
        // An empty id means no event is recorded at the end.
        String potintId = "";
        if (TextUtils.equals(type, "dele")) {
            // Safe-box and group entries use their own delete flows with a confirmation. Other
            // entries delete through the operator, and only that path sets result.
            if (7 == entryType) {
                deleteFromSafeBox(cloudMedia);
                potintId = "Android.Safe.SecondMenu.Click.Delete";
            } else if (6 == entryType || 8 == entryType) {
                deleteFromGroupFile(cloudMedia);
                potintId = "Android.SharedGroup.SecondMenu.Click.Delete";
            } else {
                result = deleteMedia(cloudMedia);
            }
        } else if (TextUtils.equals(type, "download")) {
            // The download starts before the point id is chosen. isDecompression is tested first,
            // so it wins over every entry type.
            downloadMedia(cloudMedia);
            if (isDecompression) {
                potintId = "Android.OnlineDecompression.UnzipDownload";
            } else if (7 == entryType) {
                potintId = "Android.Safe.SecondMenu.Click.Download";
            } else if (6 == entryType || 8 == entryType) {
                potintId = "Android.SharedGroup.SecondMenu.Click.Download";
            } else if (9 == entryType) {
                potintId = "Android.Share.OnlinePreview.Download";
            }
        } else if (TextUtils.equals(type, "copy")) {
            // Group entries copy through the bottom-bar item with a count of one. Every other
            // entry, 9 included, copies through copyMedia, and entry 9 also gets its own point id
            // afterwards.
            if (6 == entryType || 8 == entryType) {
                BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                        .withOptFileCount(1)
                        .build();
                bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, bottomBarParameter);
                potintId = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
            } else {
                result = copyMedia(cloudMedia);
            }
            if (9 == entryType) {
                potintId = "Android.Share.OnlinePreview.Preserve";
            }
        } else if (TextUtils.equals(type, "share")) {
            //取消分享
            if (curCloudFileInfoModel != null && shareLogic != null) {
                // Deletes the share of the current file model. Without both the model and the
                // share logic, this type does nothing.
                delShare(curCloudFileInfoModel, shareLogic);
            }
        } else if (TextUtils.equals(type, "CANCEL_SHARE")) {
            //终止分享
            if (curCloudFileInfoModel != null && shareLogic != null) {
                // Cancels the share through the operator. It needs the same two values as the
                // share branch and is skipped when either is null.
                cancelShare(curCloudFileInfoModel, shareLogic);
            }
        } else if (TextUtils.equals(type, "interface_tag_external_share")) {
            // The external share ignores the cloudMedia argument and takes its file from
            // PassValueUtil inside clickShare.
            clickShare();
        }

        // Records the event chosen above. The id is empty for the plain delete, the share types,
        // and the download or copy branches that set none.
        if (!potintId.equals("")) {
            RecordPackageUtils.getInstance().get(potintId).finishSimple(context, true);
        }
        return result;
    }


    /********************************* private method *******************************************/

    private boolean isOnlineAndLogined() {
        LogUtil.i(TAG, "isOnlineAndLogined");
        // Network is checked before login, so an offline device always gets the offline tip even
        // when logged out.
        if (!NetworkUtil.checkNetwork(context)) {
            if (viewer != null) {
                // Entry 7 gets a different offline tip from the other entries.
                if (7 == entryType) {
                    viewer.showTips(R.string.cloud_home_page_no_network_hint);
                } else {
                    viewer.showTips(R.string.transfer_offline_no_operate);
                }
            }
            return false;
        }

        if (!GlobalConfig.getInstance().isLogined(context)) {
            if (viewer != null) {
                viewer.showTips(R.string.activity_filemanager_hint_no_login);
            }
            return false;
        }
        return true;
    }

    private boolean deleteMedia(CloudMedia cloudMedia) {
        // Returns the operator's immediate result. The callback on status 0, with a viewer present
        // and the page not paused, broadcasts an album update and a search refresh, then shows the
        // tip and closes the page.
        return getICloudMediaOperator().delete((Activity) context, cloudMedia, new ICloudMediaOperator.CallBack() {
            @Override
            public void onOpResult(int status, String desc, Object obj) {
                if (status == 0 && viewer != null && shouldInvokeCallback) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_album_movie_update"));
                    // The refresh broadcast carries a delete-type OptionDataBean holding this
                    // single file id.
                    List<String> ids = new ArrayList<>();
                    ids.add(cloudMedia.getFileId());
                    Intent resultIntent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                    resultIntent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, ids));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
                    viewer.showTips(R.string.nd_delete_success);
                    viewer.finishPage();
                }
            }
        });

    }

    /**
     * 删除保险箱中的文件
     */
    private void deleteFromSafeBox(CloudMedia cloudMedia) {
        // The operator shows its own delete dialog. Only status 0 leads to the tip, closing the
        // page and the delete-succeeded broadcast, and each of these needs a viewer.
        getICloudMediaOperator().showSafeBoxDeleteDialog((Activity) context, cloudMedia, new ICloudMediaOperator.CallBack() {

            @Override
            public void onOpResult(int status, String msg, Object obj) {
                if (status == 0) {
                    if (viewer != null) {
                        viewer.showTips(R.string.nd_delete_success);
                        viewer.finishPage();
                        // This broadcast goes out after finishPage is called, so listeners hear
                        // about the delete once the page is closing.
                        Intent intent = new Intent();
                        intent.setAction("DELETE_FROM_SAFE_BOX_SUCCEED");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }

            }
        });
    }

    private void deleteFromGroupFile(CloudMedia cloudMedia) {
        // Checks whether the current member may delete this single converted file.
        GroupMemberRightsUtil groupMemberRightsUtil = new GroupMemberRightsUtil(context);
        List<CloudFileInfoModel> fileModels = new ArrayList<>();
        fileModels.add(BeanUtils.turnCloudMediaToCloudFile(cloudMedia));
        // The delete stops here only when the file is not deletable and the role is 2. Any other
        // role goes on to the confirmation dialog.
        if (!groupMemberRightsUtil.isdeleteAble(fileModels)) {
            if (groupMemberRightsUtil.getRole() == 2) {
                CommonDialogUtil.showGroupShareOprationDialog((Activity) context,
                        context.getResources().getString(R.string.group_share_delete_fail_no_permission));
                return;
            }
        }
        String warnTitle = context.getString(R.string.warning_title);
        String warnCon = context.getString(R.string.group_file_delete_dialog_content_tip);
        // The network delete runs only from this dialog's callback, that is, after the user
        // confirms.
        CommonDialogUtil.showDeleteDialog((Activity) context,
                warnTitle, warnCon, new CommonDialog.ViewCallback() {
                    @Override
                    public void callback() {
                        final ArrayList<CloudFileInfoModel> deleteList = new ArrayList<>();
                        deleteList.add(BeanUtils.turnCloudMediaToCloudFile(cloudMedia));
                        groupContentNetHelper.deleteGroupContent(userAccountInfo, groupId, groupCatalog, deleteList, new BaseFileOperation.BaseFileCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                // Success objects of any other type are ignored, and nothing is
                                // shown.
                                if (object instanceof DeleteGroupCatalogContent) {
                                    DeleteGroupCatalogContent deleteGroupCatalog = (DeleteGroupCatalogContent) object;
                                    String resultCode = deleteGroupCatalog.output.result.resultCode;
                                    // Only result code "0" is success. Any other code is passed to
                                    // onError as a string, so it gets the same handling as a
                                    // request error.
                                    if ("0".equals(resultCode)) {
                                        // Posts message 1384 with the deleted model to
                                        // MessageCenter listeners.
                                        Message message = new Message();
                                        message.what = 1384;
                                        message.obj = deleteList.get(0);
                                        MessageCenter.getInstance().sendMessage(message);
                                        ToastUtil.showDefaultToast(context, R.string.nd_delete_success);
                                        List<String> ids = new ArrayList<>();
                                        for (CloudFileInfoModel cloudFileInfoModel : deleteList) {
                                            ids.add(cloudFileInfoModel.getFileID());
                                        }

                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("create_new_share_content_success"));
                                        Intent resultIntent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                                        resultIntent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, ids));
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
                                        // The local group-file records are removed on a worker
                                        // thread, using the application context. If no DAO is
                                        // returned, this step is skipped.
                                        ThreadRunner.runInThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                GroupFileDao groupFileDao = GroupFileDao.getInstance(CCloudApplication.getContext(), userAccountInfo.accountName);
                                                if (groupFileDao != null) {
                                                    groupFileDao.deleteGroupFiles(groupId, deleteList);
                                                }
                                            }
                                        });
                                        // The page closes right after the cache delete is
                                        // scheduled, without waiting for it.
                                        viewer.finishPage();
                                    } else {
                                        onError(resultCode);
                                    }
                                }
                            }

                            @Override
                            public void onError(Object error) {
                                // The codes are compared as strings. A non-String error skips the
                                // first two branches, fails the instanceof test and shows nothing.
                                if ("1909011503".equals(error)) {
                                    // The dialog is posted to the main handler because this
                                    // callback is not assumed to run on the UI thread.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonDialogUtil.showGroupDisbandDialog((Activity) context);
                                        }
                                    });
                                } else if ((entryType == 6 || entryType == 8) &&
                                        ("1909011543".equals(error))) {
                                    // Shows the no-permission dialog for code 1909011543 when the
                                    // entry type is 6 or 8.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonDialogUtil.showGroupShareOprationDialog((Activity) context,
                                                    context.getResources().getString(R.string.group_share_delete_fail_no_permission));
                                        }
                                    });
                                } else if (error instanceof String) {
                                    // Code 1909011500 gets a fixed toast; every other string code
                                    // is mapped to a message by ErrorCodeUtil.
                                    String errorCode = (String) error;
                                    if (errorCode.equals("1909011500")) {
                                        ToastUtil.showDefaultToast(context, "文件已被删除");
                                    } else {
                                        ToastUtil.showDefaultToast(context, ErrorCodeUtil.getDeleteGroupMemberError(errorCode));
                                    }
                                }
                            }

                            @Override
                            public void onWeakNetError(Object object) {
                                // A weak-network failure gets the generic network-error toast.
                                ToastUtil.showDefaultToast(context, R.string.cloud_home_page_net_error);
                            }
                        });
                    }
                });
    }

    private void clickGroup() {
        // Offline gives a toast and returns before the loading dialog appears.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showDefaultToast(context, R.string.transfer_offline_no_operate);
            return;
        }
        // Shows the loading dialog; this method does not hide it.
        setLoadingStatus(true);
        // The shared builder gets the constructor's file manager logic, the cloud page type and
        // the files collected by clickShare.
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder
                .withIFileManagerLogic(fileManagerLogic)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withBases(cloudFiles)
                .build();
        bottomBarHelperImpl.clickItem(ItemType.GROUP, bottomBarParameter);
    }

    private void clickShare() {
        List<CloudMedia> mediaList = null;
        int position = 0;
        // mediaList and index are optional; when a value is missing, the defaults null and 0 stay.
        if (PassValueUtil.getValue("mediaList", false) != null) {
            mediaList = (List<CloudMedia>) PassValueUtil.getValue("mediaList", false);
        }
        if (PassValueUtil.getValue("index", false) != null) {
            position = (Integer) PassValueUtil.getValue("index", false);
        }
        // cloudFiles is replaced only when the list is non-empty and the index is not negative;
        // otherwise it keeps its previous contents. For example, three items and index 1 leave
        // cloudFiles holding only the model of item 1.
        if (mediaList != null && mediaList.size() > 0) {
            if (position >= 0) {
                CloudFileInfoModel model = BeanUtils.turnCloudMediaToCloudFile(mediaList.get(position));
                // Share type -1 is set on the model before it goes to the share flow.
                model.setShareType(-1);
                cloudFiles.clear();
                cloudFiles.add(model);
            }
        }
        // The share uses the share operator from bottomBarHelperImpl, so later group-share steps
        // go through that same helper.
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.
                withBases(cloudFiles).
                withIShareOperator(bottomBarHelperImpl.getiShareOperator()).
                withIShareCallBack(new IShareOperator.ShareCallBack() {
                    @Override
                    public void getShareLinkFail(int errorCode) {
                        // Turns the error code into a tip resource before showing it.
                        int tip = FileManager.getFileManagerTip(errorCode);
                        ToastUtil.showDefaultToast(context, tip);
                    }

                    @Override
                    public void shareGroups(List<CloudFileInfoModel> models) {
                        // Choosing groups opens the group flow (network check plus loading dialog)
                        // and records the shared-group event.
                        clickGroup();
                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(context, true);
                    }

                    @Override
                    public void afterChoiceShare() {

                    }

                    @Override
                    public void handleShareCoutMessage(Message msg) {

                    }
                }).
                        build();
        // Starts the share flow with the parameters built above; its outcomes arrive through the
        // callback.
        bottomBarHelperImpl.clickItem(ItemType.SHARE, bottomBarParameter);
    }

    /**
     * 分享
     */
    private boolean shareMedia(CloudMedia cloudMedia) {
        // Returns the operator's immediate result; the callback does nothing with the outcome.
        return getICloudMediaOperator().share((Activity) context, cloudMedia, new ICloudMediaOperator.CallBack() {

            @Override
            public void onOpResult(int arg0, String arg1, Object arg2) {

            }
        });
    }

    /**
     * 复制
     */
    private boolean copyMedia(CloudMedia cloudMedia) {
        // mediaAction passes this return value back as its own result; the callback ignores the
        // outcome.
        return getICloudMediaOperator().copy((Activity) context,
                cloudMedia, new ICloudMediaOperator.CallBack() {

                    @Override
                    public void onOpResult(int arg0, String arg1, Object arg2) {

                    }
                });
    }

    private void downloadMedia(CloudMedia cloudMedia) {
        // Group entries pass the group id and catalog to the operator before the download starts.
        if (6 == entryType || 8 == entryType) {
            ((RealOperator) getICloudMediaOperator()).setGroupInfo(groupId, groupCatalog);
        }
        // For entry 9 the download is reported to the server before the download itself is
        // started.
        if (9 == entryType) {
            reportDownloadLink();
        }
        // Only status 0 updates the viewer's download state; other statuses are logged and
        // ignored.
        getICloudMediaOperator().download((Activity) context,
                cloudMedia, new ICloudMediaOperator.CallBack() {

                    @Override
                    public void onOpResult(int arg0, String arg1, Object arg2) {
                        LogUtil.i(TAG, "downloadMedia viewer:" + viewer);
                        if (arg0 == 0) {
                            if (viewer != null) {
                                viewer.setDownloadState();
                            }
                        }
                    }
                }, false);
    }

    //上报服务侧-下载行为
    private void reportDownloadLink() {
        // Runs only when the context is a PlayerActivity, because the link id and full path come
        // from that activity's fields.
        if (context instanceof PlayerActivity) {
            String linkId = ((PlayerActivity) context).link_id;
            String fullPath = ((PlayerActivity) context).fullPath;
            List<CloudFileInfoModel> fileInfoModels = new ArrayList<>();
            // The report carries only the current file model, so it must be set first.
            fileInfoModels.add(curCloudFileInfoModel);
            ShareLinkNetManager netManager = new ShareLinkNetManager(context);
            netManager.reportDownloadLink(UserData.getInstance(CCloudApplication.getContext()).getUserNumber(), linkId, fileInfoModels, fullPath, new McloudCallback<DlFromOutLinkOutput>() {
                @Override
                public void success(DlFromOutLinkOutput output) {
                    // On success, empty message 318767207 goes to MessageCenter listeners.
                    MessageCenter.getInstance().sendEmptyMessage(318767207);
                    LogUtil.i("McloudCallback", "reportDownloadLink onSuccess result =");

                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    // A failed report is only logged; the download still goes ahead.
                    LogUtil.i("McloudCallback", "reportDownloadLink onError result =" + (error == null ? "unknow" : error.toString()));

                }
            });
        }
    }

    @Override
    public void copyGroupContentToCloud(final CloudMedia cloudMedia, String parentCatalogId) {
        // The copy request sends a list holding this one converted file.
        List<CloudFileInfoModel> importGroupContents = new ArrayList<>();
        importGroupContents.add(BeanUtils.turnCloudMediaToCloudFile(cloudMedia));
        // Any earlier copy dialog is closed before a new type-3 dialog replaces it.
        if (null != copyProDialog) {
            copyProDialog.dismiss();
        }
        copyProDialog = new FileProgressDialog(context, 3);
        copyProDialog.show();
        groupContentNetHelper.copyGroupContentToCloud(userAccountInfo, groupId, groupCatalog, importGroupContents, parentCatalogId, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof CopyConsToProCatalog) {
                    CopyConsToProCatalog copyConsToProCatalog = (CopyConsToProCatalog) object;
                    String resultCode = copyConsToProCatalog.output.result.resultCode;
                    // On code "0" the progress animation starts and the success toast shows at
                    // once; the completion listener is empty. Any other code goes to onError.
                    if ("0".equals(resultCode)) {
                        if (null != copyProDialog) {
                            copyProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                                @Override
                                public void onProcessCompleted() {
                                }
                            });
                            copyProDialog.startProgress();
                            //立即提示用户
                            ToastUtil.showDefaultToast(context, "转存成功");
                        }
                    } else {
                        onError(resultCode);
                    }
                }
            }

            @Override
            public void onError(Object object) {
                // The dialog is dismissed first, whatever the error.
                if (null != copyProDialog) {
                    copyProDialog.dismiss();
                }
                // Code 1909011503 opens the disband dialog on the main thread. 1909011500 gets a
                // fixed toast, and other string codes go to ErrorCodeUtil with the group id.
                if ("1909011503".equals(object)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialogUtil.showGroupDisbandDialog((Activity) context);
                        }
                    });
                } else if (object instanceof String) {
                    String errorCode = (String) object;
                    if (errorCode.equals("1909011500")) {
                        ToastUtil.showDefaultToast(context, "文件已被删除");
                    } else {
                        ErrorCodeUtil.handlerCopyGroupFileToCloudError(context, errorCode, groupId);
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                // A weak network closes the dialog and shows the network-error toast.
                if (null != copyProDialog) {
                    copyProDialog.dismiss();
                }
                ToastUtil.showDefaultToast(context, R.string.cloud_home_page_net_error);
            }
        });
    }

    @Override
    public void copyOutlinkContentToCloud(String targetCatalogID, CloudMedia cloudMedia, String catalogType, String taskType) {
        // The copy request sends a list holding this one converted file, as in the group copy.
        List<CloudFileInfoModel> copyShareList = new ArrayList<>();
        copyShareList.add(BeanUtils.turnCloudMediaToCloudFile(cloudMedia));
        if (null != copyProDialog) {
            copyProDialog.dismiss();
        }
        copyProDialog = new FileProgressDialog(context, 3);
        copyProDialog.show();
        // The task is created under the user's account name with the caller's target catalog,
        // catalog type and task type.
        groupContentNetHelper.createOuterLinkBatchOprTask(userAccountInfo.accountName, targetCatalogID, copyShareList, catalogType, taskType, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof CreateOuterLinkBatchOprTask) {
                    String taskId = ((CreateOuterLinkBatchOprTask) object).output.createOuterLinkBatchOprTaskRes.taskID;
                    // A non-empty task id means success. Unlike the group copy, the toast waits
                    // until the progress dialog completes.
                    if (!StringUtil.isEmpty(taskId)) {
                        if (null != copyProDialog) {
                            copyProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                                @Override
                                public void onProcessCompleted() {
                                    ToastUtil.showDefaultToast(context, "转存成功");
                                }
                            });
                            copyProDialog.startProgress();
                        }
                    } else {
                        // An empty task id goes to onError, which shows the same failure dialog
                        // for every error object.
                        onError(taskId);
                    }
                }
            }

            @Override
            public void onError(Object object) {
                if (null != copyProDialog) {
                    copyProDialog.dismiss();
                }
                // The failure dialog has an empty title and a single acknowledge button.
                DialogUtil.showSureDialog(context, "", context.getString(R.string.task_is_creating_fail), com.chinamobile.mcloud.R.string.i_know, null).show();
            }

            @Override
            public void onWeakNetError(Object object) {
                if (null != copyProDialog) {
                    copyProDialog.dismiss();
                }
                ToastUtil.showDefaultToast(context, R.string.cloud_home_page_net_error);
            }
        });
    }

    @Override
    public void delShare(CloudFileInfoModel infoModel, IShareLogic shareLogic) {
        // The result callback reports success only for status RESULT_OK while the page is not
        // paused. The start callback gives the viewer a new progress dialog to show.
        getICloudMediaOperator().delShare((Activity) context, infoModel, new ICloudMediaOperator.CallBack() {
            @Override
            public void onOpResult(int i, String s, Object o) {
                // Only a status of 0 is reported as a deleted share.
                if (i == RESULT_OK && viewer != null && shouldInvokeCallback) {
                    viewer.delShareSuccess();
                }
            }
        }, new DeleteShareAction.Callback() {
            @Override
            public void onDeleteShareStart(CloudFileInfoModel cloudFileInfoModel) {
                if (viewer != null) {
                    // Each delete start builds a fresh dialog from the viewer's context rather
                    // than reusing fileProgressDialog.
                    viewer.showMoveFileDialog(new FileProgressDialog(viewer.getContext(), 0));
                }
            }
        }, shareLogic);
    }

    @Override
    public void cancelShare(CloudFileInfoModel infoModel, IShareLogic shareLogic) {
        // Uses the same success rule as delShare but has no start callback, so no progress dialog
        // is shown.
        getICloudMediaOperator().cancelShare((Activity) context, infoModel, new ICloudMediaOperator.CallBack() {
                    @Override
                    public void onOpResult(int i, String s, Object o) {
                        if (i == RESULT_OK && viewer != null && shouldInvokeCallback) {
                            viewer.delShareSuccess();
                        }
                    }
                }
                , shareLogic
        );
    }

    @Override
    public void getHighMediaData(@NonNull String account, @NonNull String linkID, String contendId) {
        // Logs the account, link and content ids before the request.
        LogUtil.i("requestHighData ", "account = " + account + " linkID=" + linkID + " contentId = " + contendId);
        FileApi.getContentFromOutlink(linkID, contendId, new McloudCallback<GetContentInfoFromOutLinkOutput>() {
            @Override
            public void success(GetContentInfoFromOutLinkOutput getContentInfoFromOutLinkOutput) {
                // A null output or null result ends silently, with no success or failure sent to
                // the viewer.
                if (getContentInfoFromOutLinkOutput == null)
                    return;
                GetContentInfoFromOutLinkRes getContentInfoFromOutLinkRes = getContentInfoFromOutLinkOutput.getContentInfoFromOutLinkRes;
                if (getContentInfoFromOutLinkRes == null)
                    return;
                // A conversion that returns null is also dropped without telling the viewer.
                CloudFileInfoModel cloudFileInfoModel = ResponseConvertUtil.convertGetContentInfoFromOutLinkRes(getContentInfoFromOutLinkRes);
                if (cloudFileInfoModel != null) {
                    if (viewer != null) {
                        LogUtil.i("requestHighData ", "getHighMediaDataSuccess");
                        viewer.getHighMediaDataSuccess(cloudFileInfoModel);
                    }
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                LogUtil.i("requestHighData ", "result = " + (mcloudError == null ? "" : mcloudError.toString()));
                // An error of type 3 is ignored. Any other failure, including a null error, calls
                // getHighMediaDataFail.
                if (mcloudError != null && mcloudError.errorType == 3)
                    return;
                if (viewer != null)
                    viewer.getHighMediaDataFail();
            }
        });
    }

    @Override
    public void showFileProgressDialog(int taskType) {
        // The type must be set before show, and the random progress is reset after it.
        // startProgress later moves the same dialog forward.
        fileProgressDialog.setDialogType(taskType);
        fileProgressDialog.show();
        fileProgressDialog.resetRandomProgress();
    }

    @Override
    public void uploadConsToGroCatalogReq(String isAllSuccess, String folderId) {
        // Cleared on each call, so the list holds only the id added below.
        uploadContentList.clear();
        // Does nothing when cloudFiles is empty. Otherwise only the first file's id is sent as
        // upload content, though the whole list is passed.
        if (null != cloudFiles && cloudFiles.size() > 0) {
            uploadContentList.add(cloudFiles.get(0).getFileID());
            if (null != bottomBarHelperImpl.getShareToGroupAction()) {
                bottomBarHelperImpl.getShareToGroupAction().shareToGroup(cloudFiles, folderId, isAllSuccess, null, uploadContentList, true);
            }
        }
    }

    @Override
    public void startProgress(String isAllSuccess) {
        // Returns when there is no dialog to drive.
        if (null == fileProgressDialog) {
            return;
        }
        // The progress starts before the completion listener is attached.
        fileProgressDialog.startProgress();
        fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
            @Override
            public void onProcessCompleted() {

                // The result toast shows only while this activity is on top.
                if (ActivityUtil.isActivityTop(context.getClass(), context)) {
                    // The part-success key gets the some-succeeded toast; any other value, null
                    // included, gets the full-success toast.
                    if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                        ToastUtil.showDefaultToast(context, R.string.share_to_group_folder_only_some_succeed);
                    } else {
                        ToastUtil.showDefaultToast(context, R.string.group_share_success);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        // Turning callbacks off first means operator results that arrive while paused are dropped.
        // The operator's dialog is then dismissed.
        shouldInvokeCallback = false;
        release();
    }

    @Override
    public void onResume() {
        // Callbacks resume from here; results dropped while paused are not replayed.
        shouldInvokeCallback = true;
    }

    /**
     * 释放资源
     */

    private void release() {
        // Dismisses the dialog of the operator for the current entry type.
        getICloudMediaOperator().dismissDialog();
    }
}
