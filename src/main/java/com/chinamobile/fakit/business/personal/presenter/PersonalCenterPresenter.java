/*
 * Connects the personal-center view to its models. Every public method except the membership query
 * first checks connectivity, then starts an asynchronous call and maps the callback into success
 * or failure methods on the view. Profile reads also store the first user record, its disk info
 * and the nickname in shared preferences. Uploads go straight to the album uploader singleton.
 * create must be called first, because both model fields stay null until then and every method
 * uses one of them.
 */
package com.chinamobile.fakit.business.personal.presenter;

import com.chinamobile.core.model.CheckTaskStatusModel;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.model.PersonalCenterModel;
import com.chinamobile.fakit.business.personal.view.IPersonalCenterView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.upload.UploadManager;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.TaskStatusRsq;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:<br>  个人中心Presenter
 */
public class PersonalCenterPresenter extends BasePresenter<IPersonalCenterView> implements IPersonalCenterPresenter {
    /**
     * Serves the profile, user info and membership calls, and also supplies the connectivity check
     * used before uploads.
     */
    private PersonalCenterModel personalCenterModel;
    /**
     * Used only for task status checks, with a plain Retrofit callback instead of the family
     * callback.
     */
    private CheckTaskStatusModel checkTaskStatusModel;

    @Override
    public void create() {
        personalCenterModel = new PersonalCenterModel();
        checkTaskStatusModel = new CheckTaskStatusModel();
    }

    @Override
    public void setUserInfo(SetUserInfoReq req) {
        // Without a network the request is never sent, and the view gets the no-internet message
        // through the same failure method as a server error.
        if (!personalCenterModel.isNetWorkConnected(mContext)) {
            mView.setUserInfoFail(mContext.getString(R.string.fasdk_no_internet));
            return;
        }
        personalCenterModel.setUserInfo(req, new FamilyCallback<SetUserInfoRsp>() {
            @Override
            public void success(SetUserInfoRsp rsp) {
                // A null response body counts as a failure even though the call itself succeeded.
                if (rsp != null) {
                    TvLogger.d("SetUserInfoRsp: " + rsp.toString());
                    mView.setUserInfoSuccess(mContext.getString(R.string.fasdk_modify_photo_success));
                } else {
                    mView.setUserInfoFail(mContext.getString(R.string.fasdk_modify_name_fail));
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // One specific error code gets its own message, and any other code falls back to
                // the generic failure text. Because the constant is on the left, a null code is
                // simply a non-match.
                if ("1809012000".equals(error.errorCode)) {
                    mView.setUserInfoFail(mContext.getString(R.string.fasdk_create_album_input_content_contain_sensitive_word_please_retry));
                } else {
                    mView.setUserInfoFail(mContext.getString(R.string.fasdk_modify_name_fail));
                }

            }
        });

    }

    @Override
    public void getUploadFile(String name, long size, long fileDate, String hash, String photoType, String id, String filePath, String thumbnailURL, String localPath) {
        if (!personalCenterModel.isNetWorkConnected(mContext)) {
            mView.setUserInfoFail(mContext.getString(R.string.fasdk_no_internet));
            return;
        }
        // Fields are filled from the arguments by position: thumbnailURL becomes the category ID,
        // localPath becomes the photo type, and the catalog type is fixed at 4.
        FamilyAlbumUploader.AlbumUploadInfoBean albumUploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
        albumUploadInfoBean.setFilePath(filePath);
        albumUploadInfoBean.setPhotoId(id);
        albumUploadInfoBean.setCategoryId(thumbnailURL);
        albumUploadInfoBean.setPhotoType(localPath);
        albumUploadInfoBean.setCatalogType(4);
        albumUploadInfoBean.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        // Upload records keyed by id followed by thumbnailURL are deleted before the new upload
        // starts. For example, id "p1" with thumbnailURL "c9" clears key "p1c9".
        UploadManager.getInstance().deleteUploadInfoAllByUID(id + thumbnailURL);
        FamilyAlbumUploader.getInstance().startUpload(albumUploadInfoBean);
    }

    @Override
    public void checkTaskStatus(final String taskId) {

        if (!checkTaskStatusModel.isNetWorkConnected(mContext)) {
            mView.setUserInfoFail(mContext.getString(R.string.fasdk_no_internet));
            return;
        }

        checkTaskStatusModel.checkTaskStatus(taskId, new Callback<TaskStatusRsq>() {
            @Override
            public void onResponse(Call<TaskStatusRsq> call, Response<TaskStatusRsq> response) {
                // Retrofit's body is null for non-success HTTP codes, and that case falls through
                // to checkTaskStatusFail.
                TaskStatusRsq rsp = response.body();
                if (rsp != null) {
                    TvLogger.d("TaskStatusRsq: " + rsp.toString());
                }
                // Only result code "0" counts as success. The view then gets true when the data's
                // display value equals 1 and false for any other value, so display 0 gives false.
                if (rsp != null && "0".equals(rsp.getResultCode())) {
                    mView.checkTaskStatusSuccess(1 == rsp.getData().getDisplay());
                } else {
                    mView.checkTaskStatusFail();
                }
            }

            @Override
            public void onFailure(Call<TaskStatusRsq> call, Throwable t) {
                mView.checkTaskStatusFail();
            }
        });
    }

    @Override
    public void getUserInfo(GetUserInfoReq req) {

        if (!personalCenterModel.isNetWorkConnected(mContext)) {
            // This path uses the net-error text rather than the no-internet text the other actions
            // use.
            mView.getUserInfoFail(mContext.getString(R.string.fasdk_net_error));
            return;
        }
        personalCenterModel.getUserInfo(req, new FamilyCallback<GetUserInfoRsp>() {
            @Override
            public void success(GetUserInfoRsp rsp) {
                if (rsp != null) {
                    LogUtilsFile.d("devlog", "getUserInfo: " + rsp.toString());
                    List<UserInfo> userInfoList = rsp.getUserInfoList();
                    ServiceDiskInfo serviceDiskInfo = rsp.getServiceDiskInfo();
                    UserInfo userInfo;
                    // Only the first user record is kept. When the list is missing or empty,
                    // nothing is cached and the view gets the failure message.
                    if (userInfoList != null&&userInfoList.size()>0) {
                        userInfo = userInfoList.get(0);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_space", serviceDiskInfo);
                        SharedPreferenceFamilyUtil.putString("fasdk_user_name", userInfo.getNickname());
                    }else {
                        mView.getUserInfoFail(mContext.getString(R.string.fasdk_personal_get_user_info_fail));
                    }
                    // Success is reported whenever disk info is present, checked separately from
                    // the user list above.
                    if (serviceDiskInfo != null) {
                        mView.getUserInfoSuccess(serviceDiskInfo);
                    }
                } else {
                    mView.getUserInfoFail(mContext.getString(R.string.fasdk_personal_get_user_info_fail));
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.getUserInfoFail(mContext.getString(R.string.fasdk_personal_get_user_info_fail));
            }
        });
    }

    @Override
    public void getVipInfo() {
        // Account info is read from the cache at call time, and no connectivity check is made
        // before this request.
        personalCenterModel.getVipInfo(UserInfoHelper.getCommonAccountInfo(), new FamilyCallback<QueryUserBenefitsRsp>() {
            @Override
            public void success(QueryUserBenefitsRsp queryUserBenefitsRsp) {
                // A null response and any failure both leave the view without a callback.
                if (queryUserBenefitsRsp != null) {
                    mView.getVipInfoSuccess(queryUserBenefitsRsp.getMemberShipInfoList());
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {

            }
        });
    }
}
