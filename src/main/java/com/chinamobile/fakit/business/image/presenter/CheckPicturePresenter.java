/*
 * Drives a picture-viewing screen by sending comment, like, delete, rename, description, download
 * and watch-URL requests to a CheckPictureModel and turning each asynchronous reply into toasts
 * and ICheckPictureView callbacks. create() must run first, because it builds the model that every
 * request method uses. Each request method checks connectivity first and stops with the no-network
 * view when offline. Otherwise it may show a loading view, calls the model with a callback, then
 * hides the loading view and branches on a null body or on specific error codes. Renaming starts
 * in handleModifyName, which checks rights with checkLimit, opens the dialog built by
 * showModifyDialog and, on confirm, validates the name before modifyFileName sends it.
 */
package com.chinamobile.fakit.business.image.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.model.CheckPictureModel;
import com.chinamobile.fakit.business.image.view.ICheckPictureView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentReviewRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看照片 presenter
 */
public class CheckPicturePresenter extends BasePresenter<ICheckPictureView> implements
        ICheckPicturePresenter {

    /**
     * Assigned only in create(); until then every request method throws NullPointerException at
     * its connectivity check.
     */
    private CheckPictureModel checkPictureModel;//查看照片 model
    /**
     * Holds the dialog from the latest handleModifyName call that passed the permission check; the
     * confirm and clear listeners read this field, so they act on whichever dialog was stored
     * last.
     */
    private MovieAlbumEditTextDialog customEditTextDialog;

    /**
     * Builds, configures and shows a single-line text dialog pre-filled with the given text, with
     * a confirm button, a clear button wired to the delete listener and the keyboard requested.
     * The phoneNum parameter is only the initial content of the edit box. It returns the dialog
     * already shown, so the caller can read its text later.
     */
    private MovieAlbumEditTextDialog showModifyDialog(final Context context, String title,
                                                      String phoneNum, DialogInterface.OnDismissListener dismiss,
                                                      View.OnClickListener positive, View.OnClickListener delete) {
        // Every setter below runs before show(), so the dialog appears with its title, buttons,
        // listeners and limits already in place.
        MovieAlbumEditTextDialog movieAlbumEditTextDialog = new MovieAlbumEditTextDialog(context, R.style.FasdkCustomDialog);
        movieAlbumEditTextDialog.setState("0");
        movieAlbumEditTextDialog.setTitle(title);
        movieAlbumEditTextDialog.setPositive("确定");
        movieAlbumEditTextDialog.setOnPositiveListener(positive);
        movieAlbumEditTextDialog.setOnDismissListener(dismiss);
        movieAlbumEditTextDialog.setOnDeleteListener(delete);
        // Touching outside the dialog does not cancel it, so a stray tap cannot drop a half-typed
        // name.
        movieAlbumEditTextDialog.setCanceledOnTouchOutside(false);
        movieAlbumEditTextDialog.setButtonColor(R.color.fasdk_caiyun_btn_blue);
        movieAlbumEditTextDialog.setContent(phoneNum);
        movieAlbumEditTextDialog.setHint("");
        movieAlbumEditTextDialog.setDeleteButtonVisible(true);
        movieAlbumEditTextDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        movieAlbumEditTextDialog.showKeyBoard(true);
        // The 40-character cap bounds any new name that handleModifyName can submit.
        movieAlbumEditTextDialog.setMaxLength(40);
        movieAlbumEditTextDialog.setEditTextColor(R.color.fasdk_caiyun_title_50);
        movieAlbumEditTextDialog.show();
        return movieAlbumEditTextDialog;
    }

    /**
     * 校验权限
     */
    public boolean checkLimit(ContentInfo cloudContent) {
        // A null content is never editable, so the result is false before any account is read.
        if (cloudContent == null) {
            return false;
        }
        boolean accompolish = false;

        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        // True when a family cloud is cached and the current account equals either that family
        // cloud's account or the content's modifier. With no cached family cloud the result is
        // false, even for the modifier. Example: with current account A and family account B,
        // modifier A gives true and modifier C gives false.
        if (familyCloud != null
                && (commonAccountInfo.account.equals(
                familyCloud.getCommonAccountInfo().account)
                || commonAccountInfo.account.equals(
                cloudContent.getModifier()))) {
            accompolish = true;
        } else {
            accompolish = false;
        }
        return accompolish;
    }

    @Override
    public void commentPicture(String catalogID, String contentID, String commentInfoText, String qryUserID, String ownerID) {
        // When offline the method returns here after the no-network view, so no callback runs and
        // no loading view is shown or hidden.
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // No loading view is shown in this method, yet both callbacks hide one, so a caller that
        // showed it before calling still gets it cleared.
        checkPictureModel.commentPicture(catalogID, contentID,
                commentInfoText, qryUserID,
                ownerID,
                new FamilyCallback<CommentPhotoRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                        // Two error codes get their own handling: one shows a send-failed toast,
                        // the other asks the view to leave the album with no toast. Any other code
                        // falls back to the generic comment-failure string.
                        if ("1809111402".equals(error.errorCode)) {//相册内容不存在
                            ToastUtil.showInfo(mContext, "发送失败", 1);
                        } else if ("1809010041".equals(error.errorCode)) {//退出相册
                            mView.exitAlbum();
                        } else {
                            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_comment_fail, 1);
                        }
                    }

                    @Override
                    public void success(CommentPhotoRsp commentPhotoRsp) {
                        mView.hideLoadingView();
                        // A null body on success is handled like a failure, so commentSuccess only
                        // ever receives a non-null response.
                        if (commentPhotoRsp != null) {
                            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_comment_succese, 0);
                            mView.commentSuccess(commentPhotoRsp);
                        } else {
                            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_comment_fail, 1);
                        }
                    }
                });
    }

    @Override
    public void contentReView(final boolean isCommentPicture, String inputMsg) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Neither callback hides this loading view; control passes to contentReviewFail or
        // contentReViewSuc instead.
        mView.showLoadView("正在加载...");
        checkPictureModel.contentReview(inputMsg, new FamilyCallback<ContentReviewRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Only one error code adds the sensitive-content toast; every failure, that one
                // included, calls contentReviewFail, and so does a null success body.
                if ("1809012000".equals(error.errorCode)) {//内容审核失败
                    mView.contentReviewFail();
                    ToastUtil.showInfo(mContext, "你的输入带有敏感信息，请重新输入", 1);
                } else {
                    mView.contentReviewFail();
                }
            }

            @Override
            public void success(ContentReviewRsp contentReviewRsp) {
                if (contentReviewRsp != null) {
                    mView.contentReViewSuc(isCommentPicture);
                } else {
                    mView.contentReviewFail();
                }
            }
        });
    }

    @Override
    public void create() {
        // This is the only place the model is created, so it must run before any request method.
        checkPictureModel = new CheckPictureModel();
    }

    /**
     * 大图页删除评论：关掉确认框后按（相册、内容、评论、评论人、所有人）删除；回复 ID 不参与删除
     */
    public void deleteComment(String tag, String catalogID, String contentID, String commentID, String qryUserID,
                              String ownerID, String replyId, android.app.Dialog confirmDialog) {
        // The confirm dialog is dismissed first, so it closes even when the delete then stops at
        // the offline check.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Delegates to the five-argument overload, which does the connectivity check and the
        // network call.
        deleteComment(catalogID, contentID, commentID, qryUserID, ownerID);
    }

    @Override
    public void deleteComment(String catalogID, String contentID, String commentID, String qryUserID,
                              String ownerID) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        checkPictureModel.deleteComment(catalogID, contentID, commentID, qryUserID, ownerID,
                new FamilyCallback<CommentPhotoRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // Every failure, whatever its code, shows the same delete-failed string
                        // that picture deletion uses.
                        mView.hideLoadingView();
                        ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, 1);
                    }

                    @Override
                    public void success(CommentPhotoRsp commentPhotoRsp) {
                        mView.hideLoadingView();
                        // Only a non-null body reaches deleteCommentSuccess; a null body shows the
                        // delete-failed toast instead.
                        if (commentPhotoRsp != null) {
                            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_delete_comment_succese, 0);
                            mView.deleteCommentSuccess(commentPhotoRsp);
                        } else {
                            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, 1);
                        }
                    }
                });
    }

    @Override
    public void deletePicture(final String catalogID, String ids, String thumbUrl, String fileID,
                              int catalogType, String ownerID) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // The model takes lists, so the single content ID, thumbnail URL and file ID each go into
        // a one-element list; the three lists line up by index 0.
        ArrayList<String> contentIDsArray = new ArrayList<>(); //删除资源ID列表
        contentIDsArray.add(ids);
        ArrayList<String> thumbUrlArray = new ArrayList<>();//删除资源缩略图列表
        thumbUrlArray.add(thumbUrl);
        ArrayList<String> fileIdsArray = new ArrayList<>(); //删除资源file_id列表
        fileIdsArray.add(fileID);
        // The loading view is shown before the request, and both callbacks hide it.
        mView.showLoadView("相片删除中...");
        checkPictureModel.deletePicture(catalogID, catalogType, contentIDsArray, thumbUrlArray,
                fileIdsArray, ownerID,
                new FamilyCallback<DeleteContentsRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                        ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, 1);
                    }

                    @Override
                    public void success(DeleteContentsRsp deleteContentsRsp) {
                        mView.hideLoadingView();
                        // A non-null response is logged and handed to deletePictureSuccess; a null
                        // body shows the failure toast, and the view gets no delete callback.
                        if (deleteContentsRsp != null) {
                            TvLogger.d("DeleteContentsRsp: " + deleteContentsRsp.toString());
                            mView.deletePictureSuccess(deleteContentsRsp);
                        } else {
                            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, 1);
                        }
                    }
                });
    }

    @Override
    public void getCommentDetail(String catalogID, String contentID, long startNumber,
                                 int endNumber, String qryUserID) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // startNumber and endNumber go to the model unchanged as the range of comments to fetch.
        checkPictureModel.queryCommentDetail(catalogID, contentID, startNumber, endNumber,
                qryUserID,
                new FamilyCallback<QueryCommentDetailRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // Failure tells the view before hiding the loading view.
                        mView.getCommentDetailFail();
                        mView.hideLoadingView();
                    }

                    @Override
                    public void success(QueryCommentDetailRsp queryCommentDetailRsp) {
                        mView.hideLoadingView();
                        // A null success body hides the loading view but calls neither the success
                        // nor the fail callback, so the view gets no result.
                        if (queryCommentDetailRsp != null) {
                            mView.getCommentDetailSuccess(queryCommentDetailRsp);
                        }
                    }
                });
    }

    @Override
    public void getCommentsCount(String ids) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // The single content ID is wrapped in a one-element list for the summary query. The view
        // gets no count callback on failure or on a null body; it only sees the loading view
        // hidden.
        ArrayList<String> contentIDsList = new ArrayList<>();
        contentIDsList.add(ids);
        checkPictureModel.queryCommentsCount(contentIDsList, new FamilyCallback<QueryCommentSummaryRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.hideLoadingView();
            }

            @Override
            public void success(QueryCommentSummaryRsp queryCommentSummaryRsp) {
                mView.hideLoadingView();
                if (queryCommentSummaryRsp != null) {
                    mView.getCommentsCountSuccess(queryCommentSummaryRsp);
                }
            }
        });
    }

    @Override
    public void getDownloadFileUrl(final String id, final String name, CommonAccountInfo commonAccountInfo, String ownerID, int catalogType,
                                   long fileSize, String shareId, String encrytionKey, int bizScene) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // The entry time is logged and stored in shared preferences with the content id itself as
        // the key. A second download of the same id overwrites the stored time.
        long enterTime = System.currentTimeMillis();
        TvLoggerTime.d(id, "第一阶段开始下载时间：" +
                DateUtils.formatDate3(enterTime));
        SharedPreferenceFamilyUtil.putLong(id, enterTime);
        checkPictureModel.getDownloadFileUrl(id,
                commonAccountInfo, ownerID, catalogType,
                fileSize, shareId, encrytionKey, bizScene, new FamilyCallback<GetDownloadFileURLRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                        // Failure goes through the same success callback with a null response, so
                        // getDownLoadFileUrlSuccess must treat null as a failed lookup.
                        mView.getDownLoadFileUrlSuccess(id, name, null);
                    }

                    @Override
                    public void success(GetDownloadFileURLRsp getDownloadFileURLRsp) {
                        // The response time is logged under the same id as the entry time, so the
                        // two log lines bracket the platform round trip.
                        long responseTime = System.currentTimeMillis();
                        TvLoggerTime.d(id, "第一阶段平台响应时间：" +
                                DateUtils.formatDate3(responseTime));
                        mView.hideLoadingView();
                        // The response goes on unchecked, so a null body also reaches the view as
                        // null, just like a failure.
                        mView.getDownLoadFileUrlSuccess(id, name,
                                getDownloadFileURLRsp);
                    }
                });
    }

    /**
     * Maps an error code to a user-facing message for a failed modify. Three codes share one
     * message, each other listed code has its own, and any unlisted code, the empty string
     * included, gets the generic retry message. A null code throws NullPointerException, because a
     * switch on a String dereferences it.
     */
    public String getExceptionMsg(String code) {
        String msg = "";
        switch (code) {
            case "1809012303":
            case "1809011501":
            case "1809010116":
                msg = "修改失败，此家庭不存在";
                break;
            case "1809011510":
                msg = "修改失败，文件夹已删除";
                break;
            case "1809011614":
                msg = "修改失败，文件已删除";
                break;
            case "1809012000":// 内容审核失败
                msg = "存在敏感词，请重新输入";
                break;
            default:
                msg = "修改失败，请稍后再试";
                break;
        }
        return msg;
    }

    @Override
    public void getFileDownloadUrl(final String name, final String id, String catalogID,
                                   CommonAccountInfo commonAccountInfo, String ownerAccount, int bizType) {

        // This method takes name before id, the reverse of getDownloadFileUrl, so callers must
        // watch the argument order.
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        long enterTime = System.currentTimeMillis();
        TvLoggerTime.d(id, "第一阶段开始下载时间：" +
                DateUtils.formatDate3(enterTime));
        // As in getDownloadFileUrl, the start time is stored under the content id, and a repeat
        // call overwrites it.
        SharedPreferenceFamilyUtil.putLong(id, enterTime);
        checkPictureModel.getFileDownloadUrl(id, catalogID, commonAccountInfo, ownerAccount,
                bizType, new FamilyCallback<GetFileDownloadRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                        // Failure reports a null response through the success callback, so the
                        // view has one entry point for both outcomes.
                        mView.getFileDownloadUrlSuccess(id, name, null);
                    }

                    @Override
                    public void success(GetFileDownloadRsp getFileDownloadRsp) {
                        long responseTime = System.currentTimeMillis();
                        TvLoggerTime.d(id, "第一阶段平台响应时间：" +
                                DateUtils.formatDate3(responseTime));
                        mView.hideLoadingView();
                        // A null body also reaches getFileDownloadUrlSuccess as null, matching the
                        // failure path.
                        if (getFileDownloadRsp != null) {
                            mView.getFileDownloadUrlSuccess(id, name, getFileDownloadRsp);
                        } else {
                            mView.getFileDownloadUrlSuccess(id, name, null);
                        }

                    }
                });
    }

    @Override
    public void getFileWatchURL(String catalogID, String contentID, String ownerID,
                                int bizType) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        checkPictureModel.getFileWatchURL(catalogID, contentID, ownerID, bizType,
                new FamilyCallback<GetFileWatchURLRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // A null error leaves both code and message empty, so the check below
                        // cannot match and the view gets getFileWatchUrlFail with an empty code.
                        String errorCode = "";
                        if (error != null) {
                            errorCode = error.errorCode;
                        }
                        String errorMsg = "";
                        if (error != null) {
                            errorMsg = error.errorDesc;
                        }
                        // The toast needs both this code and the given substring in the
                        // description; the same code with any other description goes to
                        // getFileWatchUrlFail. No loading view is hidden anywhere in this method.
                        if ("1809111400".equals(errorCode) && errorMsg.contains("the catalogID checked failed")) {
                            ToastUtil.show(mContext, "所在的相册不存在");
                        } else {
                            mView.getFileWatchUrlFail(errorCode);
                        }
                    }

                    @Override
                    public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                        // Only the CloudContent inside the response is passed on. A null response
                        // is reported as a failure with an empty code, just like a null error.
                        if (getFileWatchURLRsp != null) {
                            CloudContent cloudContent = getFileWatchURLRsp.getCloudContent();
                            mView.getFileWatchUrlSuc(cloudContent);
                        } else {
                            mView.getFileWatchUrlFail("");
                        }
                    }
                });
    }

    @Override
    public void getStarCount(String ids) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // As in getCommentsCount, the single ID goes into a one-element list. Failure and a null
        // body only hide the loading view, with no star callback.
        ArrayList<String> contentIDsList = new ArrayList<>();
        contentIDsList.add(ids);
        checkPictureModel.queryStarCount(contentIDsList,
                new FamilyCallback<QueryVoteSummaryRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void success(QueryVoteSummaryRsp queryVoteSummaryRsp) {
                        mView.hideLoadingView();
                        if (queryVoteSummaryRsp != null) {
                            mView.getStarCountSuccess(queryVoteSummaryRsp);
                        }
                    }
                });
    }

    @Override
    public void getStarDetail(String catalogID, String contentID, int startNumber,
                              String qryUserID) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Only a start number is passed, where getCommentDetail sends a start and end pair.
        // Failure and a null body only hide the loading view.
        checkPictureModel.queryVoteDetail(catalogID, contentID, startNumber, qryUserID,
                new FamilyCallback<QueryVoteDetailRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void success(QueryVoteDetailRsp queryVoteDetailRsp) {
                        mView.hideLoadingView();
                        if (queryVoteDetailRsp != null) {
                            mView.getStarDetailSuccese(queryVoteDetailRsp);
                        }
                    }
                });
    }

    /**
     * 重命名Dialog
     */
    public MovieAlbumEditTextDialog handleModifyName(final Context context, final String cloudId,
                                                     final ContentInfo cloudContent,
                                                     final String path) {
        // Without permission the user sees an information dialog instead of the editor. The method
        // then returns the customEditTextDialog field, which this path does not reassign, so it
        // holds an earlier dialog or null.
        if (checkLimit(cloudContent)) {
            String contentName = cloudContent.getContentName();
            // 去掉扩展名，没有扩展名时使用完整名称
            int dotIndex = contentName.lastIndexOf(".");
            // Examples of the pre-filled name: "beach.jpg" gives "beach", "a.b.png" gives "a.b",
            // and "notes" stays "notes".
            customEditTextDialog = showModifyDialog(context, "重命名",
                    dotIndex >= 0 ? contentName.substring(0,
                            dotIndex) : contentName,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Each click path pairs onClickEventEnter with onClickEventExit and a
                            // click-tracking call before every return, so any new early return
                            // must repeat both exit calls.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The text is trimmed before every check, so a name made only of
                            // spaces counts as empty.
                            String newName =
                                    customEditTextDialog.getEditPhoneNumber().trim();
                            // The checks run in order: empty, then forbidden characters, then a
                            // trailing dot. The first one that fails shows its toast and returns
                            // without sending a request.
                            if (TextUtils.isEmpty(newName)) {
                                ToastUtil.showInfo(context,
                                        "影集名称不能为空",
                                        1);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (StringUtil.isContainsSpecialChar(newName)) {
                                ToastUtil.showInfo(context,
                                        "影集名称不能包含:*/?\\\"<>|等字符", 1);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (StringUtil.isEndsWithDotChar(newName)) {
                                ToastUtil.showInfo(context,
                                        "影集名称不能以.字符结尾", 1);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            // The content ID goes in as the url argument, and newUrl is path plus
                            // "/" plus that ID. For example, path "/root/album" and ID "c1" give
                            // "/root/album/c1".
                            modifyFileName(cloudId, cloudContent.getContentID(), newName,
                                    path + "/" + cloudContent.getContentID());
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The clear button only empties the text field; no request is made.
                            customEditTextDialog.clearEditText();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        } else {
            // The denial dialog's button only dismisses it; nothing is sent.
            DialogUtil.showSureDialog(context, "操作失败", "暂无该影集重命名权限",
                    R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }
        return customEditTextDialog;
    }

    @Override
    public void modifyContentInfo(final String catalogID, String contentID, String contentDesc,
                                  String ownerID) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // The loading view is shown with empty text. Neither callback hides it here; results go to
        // modifyDescSuc or modifyDescFail.
        mView.showLoadView("");
        checkPictureModel.modifyContentInfo(catalogID, contentID, contentDesc, ownerID,
                new FamilyCallback<ModifyContentInfoRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // Three error codes map to specific messages for modifyDescFail. Every
                        // other code, and a null body on success, passes the generic retry
                        // message.
                        if ("1809111402".equals(error.errorCode)) {
                            mView.modifyDescFail("内容不存在，请刷新后再查看");
                        } else if ("1809010001".equals(error.errorCode)) {
                            mView.modifyDescFail("参数错误");
                        } else if ("1809120003".equals(error.errorCode)) {
                            mView.modifyDescFail("请求超时");
                        } else {
                            mView.modifyDescFail("修改失败,请稍后重试");
                        }
                    }

                    @Override
                    public void success(ModifyContentInfoRsp modifyContentInfoRsp) {
                        if (modifyContentInfoRsp != null) {
                            TvLogger.d("ModifyContentInfoRsp: " + modifyContentInfoRsp.toString());
                            mView.modifyDescSuc(modifyContentInfoRsp);
                        } else {
                            mView.modifyDescFail("修改失败,请稍后重试");
                        }
                    }
                });
    }

    /**
     * Renames through a plain Retrofit Callback, so the result code inside the body decides the
     * outcome: only resultCode "0" counts as success, and any other code goes raw to
     * modifyDescFail as its message. A null body, a missing result or a transport failure each
     * give modifyDescFail with an empty string. It shares modifyDescSuc and modifyDescFail with
     * modifyContentInfo, so those callbacks alone do not tell a rename from a description change.
     */
    public void modifyFileName(String cloudId, String url, String name,
                               String newUrl) {
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView("正在修改，请稍候...");
        checkPictureModel.modifyFileName(
                cloudId,
                url, name, newUrl,
                new Callback<ModifyContentInfoRsp>() {
                    @Override
                    public void onResponse(Call<ModifyContentInfoRsp> call,
                                           Response<ModifyContentInfoRsp> response) {
                        // Under Retrofit a non-2xx HTTP status also arrives in onResponse with a
                        // null body, so it ends in the empty-string branch below.
                        ModifyContentInfoRsp modifyContentInfoRsp = response.body();
                        if (modifyContentInfoRsp != null)
                            TvLogger.d("modifyFileName Rsp: " + modifyContentInfoRsp.toString());
                        if (modifyContentInfoRsp != null &&
                                modifyContentInfoRsp.getResult() != null) {
                            String resultCode =
                                    modifyContentInfoRsp.getResult().resultCode;
                            if ("0".equals(resultCode)) {
                                mView.modifyDescSuc(modifyContentInfoRsp);
                            } else {
                                mView.modifyDescFail(
                                        modifyContentInfoRsp.getResult().resultCode);
                            }
                        } else {
                            mView.modifyDescFail("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ModifyContentInfoRsp> call,
                                          Throwable t) {
                        mView.modifyDescFail("");
                    }
                });
    }

    @Override
    public void starPicture(String catalogID, String contentID, String qryUserID) {
        // When offline, Starfailed is called as well as the no-network view, so the like gets a
        // failure callback even though no request is made.
        if (!checkPictureModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            mView.Starfailed();
            return;
        }
        checkPictureModel.starPicture(catalogID, contentID, qryUserID,
                new FamilyCallback<VotePhotoRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadingView();
                        // Only the exit-album code skips Starfailed. The other failure branches,
                        // and a null success body, each show a toast and call Starfailed.
                        if ("1809111402".equals(error.errorCode)) {//内容不存在
                            ToastUtil.showInfo(mContext, "操作失败", 1);
                            mView.Starfailed();
                        } else if ("1809010041".equals(error.errorCode)) {//退出相册
                            mView.exitAlbum();
                        } else {
                            ToastUtil.showInfo(mContext, "点赞失败", 1);
                            mView.Starfailed();
                        }
                    }

                    @Override
                    public void success(VotePhotoRsp votePhotoRsp) {
                        mView.hideLoadingView();
                        if (votePhotoRsp != null) {
                            mView.StarSuccess(votePhotoRsp);
                        } else {
                            ToastUtil.showInfo(mContext, "点赞失败", 1);
                            mView.Starfailed();
                        }
                    }
                });
    }
}
