/*
 * Presents the family-cloud movie album screen: it turns view events into model calls and routes
 * each asynchronous result back to the IMovieAlbumView. Listing, renaming and deletion each run as
 * a network request whose callback updates the view. Downloads are queued through DownLoadUtils,
 * with a confirmation dialog on cellular data when the selection is over a size limit and no
 * always-download setting is saved. Deletion is stateful across calls: handleDeleteClick fills
 * mContentIds with the IDs the user may delete, handleDeleteConfirm sends them, and
 * queryBatchOprTaskDetail tallies mSuccessCount and mFailureCount before showDeleteResult clears
 * the IDs and leaves select mode. The callbacks use mContext and mView, which initView sets.
 */
package com.chinamobile.fakit.business.template.movieAlbum.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.template.movieAlbum.model.MovieAlbumModel;
import com.chinamobile.fakit.business.template.movieAlbum.view.IMovieAlbumView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds per-screen state between calls, so the delete and download flows read fields that earlier
 * calls on the same instance have set.
 */
public class MovieAlbumPresenter extends BasePresenter<IMovieAlbumView> implements IMovieAlbumPresenter {
    private MovieAlbumModel movieAlbumModel;
    private ModifyFamilyCloudModel modifyFamilyCloudModel;

    /**
     * Set by handleDeleteConfirm and read later by queryBatchOprTaskDetail and
     * handleDownloadClick; when true, showDeleteResult skips the catalog-refresh broadcast.
     */
    private boolean onlySelect;
    /**
     * Successes and failures of the current batch delete. Zeroed in handleDeleteConfirm and only
     * added to by updateResultCount, so several task reports before the next confirm add up.
     */
    private int mSuccessCount;
    private int mFailureCount;
    private List<String> mCatalogIds;
    /**
     * IDs chosen by handleDeleteClick for deletion; set to null after a cancelled or finished
     * delete, so handleDeleteConfirm must follow a handleDeleteClick.
     */
    private List<String> mContentIds;
    private String mCloudID;
    private String mCatalogPath;
    private String mModifier;
    /**
     * Spinner used only by toInvite; the list, rename and delete flows use the view's own loading
     * display instead.
     */
    private LoadingView mLoadingView;
    /**
     * Kept in a field so the rename dialog's button listeners, which are created before the dialog
     * exists, can read and clear its text.
     */
    private MovieAlbumEditTextDialog customEditTextDialog;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the cellular-download threshold used when the config
     * value is missing or unparsable.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    @Override
    public void create() {
        movieAlbumModel = new MovieAlbumModel();
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        mLoadingView = new LoadingView(mContext);
    }

    /**
     * Stores the context and view that every callback uses; callbacks read these fields when they
     * fire, not when the request was sent.
     */
    public void initView(Context context, IMovieAlbumView movieAlbumView) {
        mContext = context;
        mView = movieAlbumView;
    }

    @Override
    public void queryMovieContentList(int pageNum, int pageSize) {
        if (!movieAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        movieAlbumModel.queryContentList(pageNum, pageSize, new FamilyCallback<QueryContentListRsp>() {
            @Override
            public void success(QueryContentListRsp rsp) {
                if (rsp != null) {
                    TvLogger.i("MovieAlbumPresenter",rsp.toString());
                    FamilyCloudCache.setCloudMoviePath(rsp.getPath());
                    mView.queryContentListSuc(rsp);
                } else {
                    mView.queryContentListFailed("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                TvLogger.i("MovieAlbumPresenter",throwable != null ? throwable.getMessage() : "");
                mView.queryContentListFailed(error != null ? error.errorCode : "");
            }
        });
    }

    @Override
    public void queryDynamicMoiveContentList(String path, String cloudID, int pageNum, int pageSize) {
        if (!NetworkUtil.checkNetwork(mContext)){
            mView.showNotNetView();
            return;
        }
        PageInfo pageInfo = new PageInfo(pageNum,pageSize);
        movieAlbumModel.queryDynamicContentList(cloudID, path, pageInfo, new FamilyCallback<QueryDynamicContentListRsp>() {
            @Override
            public void success(QueryDynamicContentListRsp rsp){
                mView.hideLoadingView();
                if (rsp != null) {
                    mView.queryDynamicContentListSuc(rsp);
                } else {
                    mView.queryDynamicContentListFailed("");
                }
            }
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.hideLoadingView();
                String errCode = error != null?error.errorCode:"";
                mView.queryDynamicContentListFailed(errCode);
            }
        });

    }

    /**
     * Enters select mode without marking a particular item, passing -1 instead of a position, and
     * refreshes the count; a count of zero or below does nothing.
     */
    public void handleSelectFileClick(int selectCount) {
        if (selectCount <= 0) {
            return;
        }
        mView.updateSelectModeAndPosition(true, -1);
        mView.updateSelectCount();
    }

    @Override
    public boolean handleFileLongClick(boolean isSelectMode, int curSelectPosition){
        if (!isSelectMode){
            mView.updateSelectModeAndPosition(true, curSelectPosition);
            mView.updateSelectCount();
            return true;
        }
        return false;
    }

    @Override
    public void handleBackButtonClick(boolean isAllSelect, boolean isSelectMode, String dirName){
        if (isSelectMode){
            mView.updateSelectModeAndPosition(false, -1);
            mView.updateSelectCount();
            mView.isHideSelectMenu(true);
        }
    }

    @Override
    public void handleDeleteClick(boolean isAllSelect, String dirName, List<CloudContent> contentInfoList, List<Integer> list){
        boolean isOwner = false;
        boolean isModifier = false;
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if(commonAccountInfo.account.equals(familyCloud.getCommonAccountInfo().account)) {
            isOwner = true;
        }
        mCatalogIds = new ArrayList<>();
        mContentIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Integer index = list.get(i);
            // Entries of list are positions into contentInfoList, not content IDs.
            CloudContent contentInfo = contentInfoList.get(index);
            boolean isContentModifier = commonAccountInfo.account.equals(contentInfo.getModifier());
            if (isOwner){
                mContentIds.add(contentInfo.getContentID());
            }else{
                if (isContentModifier) {
                    mContentIds.add(contentInfo.getContentID());
                    isModifier = true;
                }
            }
        }
        String deleteMsg = "";
        if(isOwner) {
            deleteMsg = mContext.getResources().getString(R.string.fasdk_movie_batch_deltet_msg_tips);
        }else {
            if(isModifier) {
                deleteMsg = String.format(mContext.getString(R.string.fasdk_movie_batch_part_delete_title), "" + mContentIds.size());
            }else {
                deleteMsg = mContext.getResources().getString(R.string.fasdk_movie_batch_no_permission_delete_msg_tips);
            }
        }
        // The button text counts mContentIds, so it reads 0 albums when nothing may be deleted.
        String confirmBtnTitleText = String.format("确定删除%1$s个影集", mContentIds.size());
        mView.showDeleteConfirm((isOwner||isModifier), deleteMsg, confirmBtnTitleText);
    }

    @Override
    public void handleDeleteConfirm(boolean isAllSelect, boolean onlySelect, String dirName, String cloudId) {
        this.onlySelect = onlySelect;
        if (isAllSelect){
            if (!checkNetworkConnection(false,true)){
                mContentIds = null;
                handleBackButtonClick(false,true,null);
                return;
            }
            mSuccessCount = 0;
            mFailureCount = 0;
            // With an empty list no request is made and no loading view is shown.
            if (mContentIds.size() > 0){
                SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id","");
                mView.showLoadingView("相片删除中...");
                deleteFileList(cloudId, mContentIds, dirName);
            }
        }else{
            mContentIds = null;
        }
    }

    /**
     * Offline, shows a network-error toast. On cellular (state 0), the download starts at once
     * with isAlways true if the always-download setting is saved or the selection totals no more
     * than the size limit; otherwise the cellular confirmation dialog decides. On any other
     * connection both flags are false. The onlySelect passed on is the field value, last set by
     * handleDeleteConfirm.
     */
    public void handleDownloadClick(boolean isAllSelect, boolean onlySelect, String dirName, List<CloudContent> contentInfoList, List<Integer> list, String cloudID) {
        if(NetworkUtil.checkNetwork(mContext)) {
            // state 0: transfer over the cellular network
            if(NetworkUtil.getNetWorkState(mContext) == 0) {
                if(SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)||(isFileSmallerThan10(list,contentInfoList))) {
                    downloadFile(this.onlySelect, false, dirName, contentInfoList, list, cloudID, false, true);
                } else {
                    showTrans4gConfirmDialog(this.onlySelect, false, dirName, contentInfoList, list, cloudID);
                }
            } else {
                downloadFile(this.onlySelect, false, dirName, contentInfoList, list, cloudID, false, false);
            }
        } else {
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_net_error), 1);
        }
    }

    @Override
    public MovieAlbumEditTextDialog handleModifyName(Context context, String cloudId, CloudContent tmpCloudContent, String dirName) {

        if (checkLimit(tmpCloudContent)) {
            customEditTextDialog = showModifyDialog(
                    context,
                    "重命名",
                    FileUtils.getFileName(tmpCloudContent.getContentName()), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The input is trimmed first, so a name of only spaces fails the empty
                            // check. The three checks run in order and stop at the first failure
                            // with a toast, leaving the dialog open.
                            String newAlbumName = customEditTextDialog.getEditPhoneNumber().trim();
                            if(TextUtils.isEmpty(newAlbumName)) {
                                ToastUtil.showInfo(context,"影集名称不能为空",1);
                                return;
                            }
                            if(StringUtil.isContainsSpecialChar(newAlbumName)) {
                                ToastUtil.showInfo(context,"影集名称不能包含:*/?\\\"<>|等字符",1);
                                return;
                            }
                            if(StringUtil.isEndsWithDotChar(newAlbumName)) {
                                ToastUtil.showInfo(context,"影集名称不能以.字符结尾",1);
                                return;
                            }
                            // The path sent with the rename is the directory plus the content ID;
                            // for example, dirName "/album" and ID "c1" give "/album/c1".
                            String path = dirName + "/" + tmpCloudContent.getContentID();
                            modifyFileName(cloudId, tmpCloudContent.getContentID(), newAlbumName, path);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's delete button only clears the text field.
                            customEditTextDialog.clearEditText();
                        }
                    });

        } else {
            DialogUtil.showSureDialog(context, "操作失败", "暂无该影集重命名权限", R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
        return customEditTextDialog;
    }
    /**
     * Sends one delete request for all IDs. A non-null response goes to the view as it is. A null
     * response or a failure hides the loading view and shows the delete-failed toast. The log file
     * records both outcomes.
     */
    private void deleteFileList(String cotentCloudID, List<String> ids, String catalogPath) {
        LogUtilsFile.i("家庭云影集,批量删除",cotentCloudID+" | "+ids.toString() +" | "+catalogPath);
        movieAlbumModel.deleteMovieAlbum(cotentCloudID, 5, null, ids, null, catalogPath, new FamilyCallback<DeleteContentsRsp>() {
            @Override
            public void success(DeleteContentsRsp rsp) {
                if (rsp != null) {
                    TvLogger.d("DeleteContentsRsp: " + rsp.toString());
                    LogUtilsFile.i("deleteMovieAlbum[success]",rsp.toString());
                    mView.showDeleteResult(rsp);
                } else {
                    mView.hideLoadingView();
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, 1);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.hideLoadingView();
                ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, 1);
                LogUtilsFile.i("deleteMovieAlbum[failure]",String.valueOf(error));
            }
        });
    }

    @Override
    public void modifyFileName(String cotentCloudID, String contentId, String contentName, String dirName) {
        if (!movieAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadingView("正在修改，请稍候...");
        movieAlbumModel.modifyFileName(cotentCloudID, contentId, contentName, dirName, new Callback<ModifyContentInfoRsp>() {
            @Override
            public void onResponse(Call<ModifyContentInfoRsp> call, Response<ModifyContentInfoRsp> response) {
                ModifyContentInfoRsp rsp = response.body();
                if (rsp != null) {
                    TvLogger.d("modifyFileName Rsp: " + rsp.toString());
                }
                if (rsp == null || rsp.getResult() == null) {
                    mView.modifyFileNameFail("");
                } else {
                    if ("0".equals(rsp.getResult().resultCode)) {
                        mView.modifyFileNameSuccess(rsp.getUpdateContentInfoRes().getContentName());
                    } else {
                        mView.modifyFileNameFail(rsp.getResult().resultCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<ModifyContentInfoRsp> call, Throwable t) {
                // Transport failures carry no code, so getExceptionMsg gives the generic retry
                // message for them.
                mView.modifyFileNameFail("");
            }
        });
    }

    /**
     * Checks a server batch task by ID. A task with status 2 whose result code is null or 3 is
     * reported as a failure with the task's result code. Otherwise, a status-2 task while the
     * cache type is 0 first updates the counters and shows the delete summary, and then the task
     * goes to the view as a success whatever its status. A missing task reports the response's
     * result code; a null response or a transport failure reports "0".
     */
    public void queryBatchOprTaskDetail(String taskID) {
        movieAlbumModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp rsp) {
                if (rsp != null) {
                    if(rsp.getBatchOprTask() != null) {
                        BatchOprTask batchOprTask = rsp.getBatchOprTask();
                        if(batchOprTask.getTaskStatus()==2 && (batchOprTask.getTaskResultCode()==null || batchOprTask.getTaskResultCode()==3)){
                            mView.queryBatchOprTaskDetailFailure(taskID,batchOprTask.getResultCode()+"");
                        }else {
                        // type 0: delete task
                        if (batchOprTask.getTaskStatus() == 2 && BatchOprTaskCache.getInstance(mContext).getType() == 0){
                            // Counts must be updated before showDeleteResult, which reads
                            // mSuccessCount to decide whether to report success and send the
                            // refresh broadcasts.
                            updateResultCount(rsp);
                            showDeleteResult(onlySelect, batchOprTask.getTaskResultCode());
                        }
                        mView.queryBatchOprTaskDetailSuccess(rsp.getBatchOprTask());
                        }
                    } else {
                        mView.queryBatchOprTaskDetailFailure(taskID, rsp.getResult().resultCode);
                    }
                } else {
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryBatchOprTaskDetailFailure(taskID, "0");
            }
        });
    }

    /**
     * Maps a server result code in two steps, code to type and then type to message. The first
     * three codes share the message that the family does not exist; the next three say the folder
     * was deleted, the file was deleted, or the name contains sensitive words. Any other code,
     * including an empty string, falls through to the generic try-again-later message. resultCode
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    public String getExceptionMsg(String resultCode) {
        int errorType = -1;
        switch (resultCode){
            case "1809012303":
                errorType = 0;
                break;
            case "1809011501":
                errorType = 1;
                break;
            case "1809010116":
                errorType = 2;
                break;
            case "1809011510":
                errorType = 3;
                break;
            case "1809011614":
                errorType = 4;
                break;
            case "1809012000":
                errorType = 5;
                break;
        }
        switch (errorType){
            case 0:
            case 1:
            case 2:
                return "修改失败，此家庭不存在";
            case 3:
                return "修改失败，文件夹已删除";
            case 4:
                return "修改失败，文件已删除";
            case 5:
                return "存在敏感词，请重新输入";
            default:
                return "修改失败，请稍后再试";
        }
    }

    /**
     * Builds and shows the edit dialog before returning it. The content is prefilled, the hint is
     * empty, input is capped at 40 characters, the delete button is visible, the keyboard is
     * requested, and touches outside the dialog don't cancel it. The caller's listeners are
     * attached as given.
     */
    public MovieAlbumEditTextDialog showModifyDialog(final Context context, String title, String content, DialogInterface.OnDismissListener dismissListener, View.OnClickListener positiveListener, View.OnClickListener onDeleteListener) {
        MovieAlbumEditTextDialog dialog = new MovieAlbumEditTextDialog(context, R.style.FasdkCustomDialog);
        dialog.setState("0");
        dialog.setTitle(title);
        dialog.setPositive("确定");
        dialog.setOnPositiveListener(positiveListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnDeleteListener(onDeleteListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonColor(R.color.fasdk_caiyun_btn_blue);
        dialog.setContent(content);
        dialog.setHint("");
        dialog.setDeleteButtonVisible(true);
        dialog.setInputType(1);
        dialog.showKeyBoard(true);
        dialog.setMaxLength(40);
        dialog.setEditTextColor(R.color.fasdk_caiyun_title_50);
        dialog.show();
        return dialog;
    }

    /**
     * Asks how to handle a cellular download. An empty familyCloudID falls back to the cached
     * family cloud's ID. Wi-Fi-only queues the download with onlyWifi true, this-once queues it
     * with isAlways true, and always saves the download setting flag, so handleDownloadClick skips
     * this dialog next time, then queues with both flags false. Cancel queues nothing.
     */
    private void showTrans4gConfirmDialog(final boolean onlySelect, final boolean isMusicCatalog, final String localPath, final List<CloudContent> contentInfoList, final List<Integer> positionList, String familyCloudID) {

        final String cloudId = StringUtil.isEmpty(familyCloudID) ? FamilyCloudCache.getFamilyCloud().getCloudID() : familyCloudID;
        TransInCellularConfirmDialog transInCellularConfirmDialog = new TransInCellularConfirmDialog(mContext, R.style.dialog);
        transInCellularConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                downloadFile(onlySelect, isMusicCatalog, localPath, contentInfoList, positionList, cloudId, true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                downloadFile(onlySelect, isMusicCatalog, localPath, contentInfoList, positionList, cloudId, false, true);
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadFile(onlySelect, isMusicCatalog, localPath, contentInfoList, positionList, cloudId, false, false);
            }

            @Override
            public void cancel() {
            }
        });
        if (!transInCellularConfirmDialog.isShowing()) {
            transInCellularConfirmDialog.show();
        }
    }

    @Override
    public void setFamilyCloudID(String familyCloudID) {
        movieAlbumModel.setFamilyCloudID(familyCloudID);
    }

    private void deleteFile(boolean onlySelect, String catalogPath, List<String> contentIds, String familyCloudID) {
        movieAlbumModel.createFileBatch(2, 5, catalogPath, null, contentIds, null, familyCloudID, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void success(CreateBatchOprTaskRsp rsp) {
                if (rsp != null) {
                    Log.d("createBatchOprTask", rsp.toString());
                    BatchOprTaskCache.getInstance(mContext).setCurTaskID(rsp.getTaskID());
                    BatchOprTaskCache.getInstance(mContext).setType(0);
                    mView.createBatchOprTaskSuccess(rsp.getTaskID());
                } else {
                    mView.createBatchOprTaskFailure(0);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.createBatchOprTaskFailure(0);
            }
        });
    }

    /**
     * Finds a local copy of a cloud file. The first database mapping for the content ID is used if
     * its path names an existing regular file. Failing that, a path stored in shared preferences
     * under the content ID itself is checked the same way. Returns null when neither gives an
     * existing file, even if later database mappings exist.
     */
    protected File getLocalFile(String contentID) {
        List<ServerFileMapping> list = DbManager.getInstance().getServerFileMappingDao().queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(contentID)).list();
        if(list != null &&  list.size() > 0) {
            ServerFileMapping serverFileMapping = list.get(0);
            if (!TextUtils.isEmpty(serverFileMapping.getLocalPath())) {
                File localFile = new File(serverFileMapping.getLocalPath());
                if (localFile != null && localFile.exists() && localFile.isFile()) {
                    return localFile;
                }
            }
        }
        String localFilePath= SharedPreferenceFamilyUtil.getString(contentID,null);
        LogUtilsFile.i("getLocalFile","path:"+localFilePath);
        if (!TextUtils.isEmpty(localFilePath)) {
            File localFile = new File(localFilePath);
            if (localFile != null && localFile.exists() && localFile.isFile()) {
                return localFile;
            }
        }
        return null;
    }
    /**
     * Builds one download request per selected position, skipping items that already have a
     * download task and telling the view they are in progress. Each request carries the target
     * path, name, thumbnail, size, date, type, account and cloud ID. The batch is then handed to
     * DownLoadUtils with the two network flags, the view gets the added-to-list message, and
     * select mode is left.
     */
    private void downloadFile(boolean onlySelect, boolean isMusicCatalog, String localPath, List<CloudContent> contentInfoList, List<Integer> positionList, String cloudID, boolean onlyWifi, boolean isAlways) {
        CloudContent tmpCloudContent;
        List<GetDownloadFileURLReq> downLoadList = new ArrayList<>();
        for (int i = 0; i < positionList.size(); i++) {
            tmpCloudContent = contentInfoList.get(positionList.get(i));
            if (DownLoadUtils.getInstance().isTaskExists(tmpCloudContent.getContentID())) {
                mView.showDownloadSuccess("正在下载，请稍后操作");
            } else {
                GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
                getDownloadFileURLReq.setContentID(tmpCloudContent.getContentID());
                getDownloadFileURLReq.setPath(localPath);
                getDownloadFileURLReq.setCatalogType(5);
                getDownloadFileURLReq.setContentName(tmpCloudContent.getContentName());
                getDownloadFileURLReq.setThumbUrl(tmpCloudContent.getThumbnailURL());
                getDownloadFileURLReq.setCloudType(1);
                getDownloadFileURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                getDownloadFileURLReq.setCloudID(cloudID);
                // The content size is held as a string and parsed to a Long here, so a non-numeric
                // size throws NumberFormatException.
                getDownloadFileURLReq.contentSize = Long.valueOf(tmpCloudContent.getContentSize());
                getDownloadFileURLReq.setDate(tmpCloudContent.getLastUpdateTime());
                getDownloadFileURLReq.setContentType(tmpCloudContent.getContentType());
                downLoadList.add(getDownloadFileURLReq);
            }
        }
        DownLoadUtils.getInstance().addDownTask(downLoadList, DownLoadUtils.getInstance().getDownLoadPath(mContext), onlyWifi, isAlways);
        mView.showDownloadSuccess("已添加至下载列表");
        handleBackButtonClick(onlySelect, true, null);
    }

    /**
     * Sums the sizes of the selected items and compares the total with the configured preview
     * size, defaulting to DOWN_SIZE_LIMIT. The loop runs over content indices and, while the index
     * is inside the position list, adds the size at that position if the position is in range. For
     * example, positions [0, 2] over sizes 3,000,000, 1,000,000 and 5,000,000 give 8,000,000,
     * which is at most 10,485,760, so it returns true.
     */
    private boolean isFileSmallerThan10(List<Integer> tmpPositionList, List<CloudContent> tmpCloudContentList) {
        long downSize =0;
        for(int i=0;i<tmpCloudContentList.size();i++){
            if(i<tmpPositionList.size()){
                int position = tmpPositionList.get(i);
                if(position<tmpCloudContentList.size()){
                    downSize+=Long.parseLong(tmpCloudContentList.get(position).getContentSize());
                }
            }
        }
        final String previewFileSize = String.valueOf(DOWN_SIZE_LIMIT);
        long maxFileSize = DOWN_SIZE_LIMIT;
        // A missing or unparsable config value leaves the default in place, because the exception
        // is swallowed.
        try {
            maxFileSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize",previewFileSize));
        }catch (Exception e){

        }
        // A total equal to the limit still counts as small enough.
        if(downSize<=maxFileSize){
            return true;
        }
        return false;
    }

    /**
     * Below the member limit, opens the invite screen unless this is a fast double click or no
     * member list is cached. At or above the limit, the owner of the family cloud is sent to the
     * VipOperation benefit query and anyone else gets a limit toast. For example, with MaxNum 10,
     * nine members opens the invite screen and ten takes the limit branch.
     */
    private void queryPhotoMemberCntLimitSuccess(int MaxNum) {
        if (FamilyCloudCache.getFamilyCloudMemberCount() < MaxNum) {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if(FamilyCloudCache.getFamilyCloudMemberList() != null) {
                FaInviteFriendsActivity.start(mContext, FamilyCloudCache.getFamilyCloud(), FamilyCloudCache.getFamilyCloudMemberList());
            }
            return;
        } else {
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {
                VipOperation vipOperation = new VipOperation("R003");
                vipOperation.queryAvailableBenefit(mContext);
            } else {
                ToastUtil.showInfo(mContext, "超过家庭人数上限，请减少后再尝试。", 1);
            }
            return;
        }
    }

    /**
     * Returns true when connected; otherwise shows the no-network view and returns false, whatever
     * the flag values.
     */
    private boolean checkNetworkConnection(boolean isShowRetry, boolean retryMethed) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            if (isShowRetry) {
                mView.showNotNetView();
            } else {
                mView.showNotNetView();
            }
            return false;
        }
        return true;
    }
    /**
     * Reports whether at least one item was deleted, clears the ID lists and leaves select mode.
     * Broadcasts go out only when something succeeded: the catalog refresh when onlySelect is
     * false, and the family dynamic action in either case.
     */
    private void showDeleteResult(boolean onlySelect, Integer taskResultCode) {
        mView.showDeleteResult(mSuccessCount > 0, taskResultCode);
        mCatalogIds = null;
        mContentIds = null;
        handleBackButtonClick(false,true,null);
        if(mSuccessCount>0){
            if(!onlySelect){
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("family_dynamic_action"));
        }
    }

    /**
     * Allows renaming when the current account owns the cached family cloud or is the album's
     * modifier. A null album or no cached family cloud gives false.
     */
    public boolean checkLimit(CloudContent tmpCloudContent) {
        if (tmpCloudContent == null) {
            return false;
        }
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (familyCloud != null && (commonAccountInfo.account.equals(familyCloud.getCommonAccountInfo().account) || commonAccountInfo.account.equals(tmpCloudContent.getModifier()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts each content and catalog entry of the task report: an empty reason or "0" is a
     * success, anything else is a failure. For example, content reasons "0", "" and "E1" add two
     * successes and one failure. Adds to the existing totals without resetting them.
     */
    private void updateResultCount(QueryBatchOprTaskDetailRsp rsp) {
        List<IdRspInfo> failContentInfoList = rsp.getContentList();
        List<IdRspInfo> failCatalogInfoList = rsp.getCatalogList();
        for (IdRspInfo contentInfo : failContentInfoList) {
            if (!StringUtil.isEmpty(contentInfo.getReason()) && !contentInfo.getReason().equals("0")) {
                mFailureCount++;
            } else {
                mSuccessCount++;
            }
        }
        for (IdRspInfo catalogInfo : failCatalogInfoList) {
            if (!StringUtil.isEmpty(catalogInfo.getReason()) && !catalogInfo.getReason().equals("0")) {
                mFailureCount++;
            } else {
                mSuccessCount++;
            }
        }
    }

    @Override
    public void toInvite(){
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.Invite");
        if(!com.chinamobile.fahjq.NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_tips_net_error);
            return;
        }
        if(FamilyCloudCache.isQinQingWangFamilyCloud(FamilyCloudCache.getFamilyCloud())) {
            DialogUtil.showIKnowDialog(mContext, "提示","当前家庭为亲情网家庭，无法邀请成员", null).show();
            return;
        }
        mLoadingView.showLoading("");
        if(FamilyCloudCache.getFamilyCloud()!=null&&FamilyCloudCache.getFamilyCloud().getCommonAccountInfo()!=null){
            modifyFamilyCloudModel.queryPhotoMemberCntLimit(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo(), new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
                @Override
                public void success(QueryPhotoMemberCntLimitRsp rsp) {
                    mLoadingView.hideLoading();
                    if (rsp != null) {
                        TvLogger.d("QueryPhotoMemberCntLimitRsp: " + rsp.toString());
                        queryPhotoMemberCntLimitSuccess(rsp.getMaxNum());
                    } else {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
                    }
                }
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mLoadingView.hideLoading();
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
                }
            });
        }else{
            mLoadingView.hideLoading();
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
        }

    }
}
