/*
 * Creates a family album and fetches user details. createFamilyCloud checks the network, shows a
 * loading view, calls FamilyCloudModel and then hides the loading view. It maps failure error
 * codes to a limit callback on the view or to specific toasts. getUserInfo queries the current
 * account and saves the user info, disk space and province code to shared preferences before
 * passing the disk info to the view. create must run before createFamilyCloud, because it is the
 * only place familyCloudModel is assigned.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.view.ICreateFamilyCloudView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建家庭相册
 */
public class CreateFamilyCloudPresenter extends BasePresenter<ICreateFamilyCloudView> implements ICreateFamilyCloudPresenter {

    private FamilyCloudModel familyCloudModel;


    @Override
    public void create() {
        // Until this runs the model field is null, so createFamilyCloud depends on the presenter's
        // create hook having been called.
        familyCloudModel = new FamilyCloudModel();
    }

    /**
     * 创建家庭相册
     *
     * @param name 相册名称
     */
    @Override
    public void createFamilyCloud(String name) {
        // When offline, only the no-network view is shown. No loading view appears and no request
        // is made.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView(mContext.getString(R.string.old_man_family_creating_text));
        familyCloudModel.createFamilyCloud(name, new FamilyCallback<CreateFamilyCloudRsp>() {
            @Override
            public void failure(McloudError error, Throwable e) {
                // The loading view is hidden first in both callbacks, before any result is shown.
                mView.hideLoadView();
                // 表示相册数量已达上限
                if ("1809011503".equals(error.errorCode)) {
                    mView.createFamilyCloudReachedLimit();
                } else if ("208000412".equals(error.errorCode)) {
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_photo_album_input_content_contain_sensitive_word_please_retry,1);
                } else if ("1809010001".equals(error.errorCode)) {
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_photo_album_special_characters_cannot_family_names,1);
                } else if ("1809012000".equals(error.errorCode)) {
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_photo_album_input_content_contain_sensitive_word_please_retry,1);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_family_cloud_failed,1);
                }
            }

            @Override
            public void success(CreateFamilyCloudRsp createFamilyCloudRsp) {
                mView.hideLoadView();
                if (createFamilyCloudRsp != null) {
                    TvLogger.d("createFamilyCloudRsp: " + createFamilyCloudRsp.toString());
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_family_cloud_success,0);
                    mView.createFamilyCloudSuccess(createFamilyCloudRsp);
                } else {
                    // A null success body is shown as a creation failure, and
                    // createFamilyCloudSuccess is not called.
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_family_cloud_failed,1);
                }
            }
        });
    }

    /***
     * 获取用户信息，缓存用户信息、空间信息和省份编码
     */
    public void getUserInfo() {
        // Offline, this returns silently, without informing the view.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            return;
        }
        List<CommonAccountInfo> commonAccountInfoArrayList = new ArrayList<>();
        // The request carries a single account, the current one from UserInfoHelper.
        commonAccountInfoArrayList.add(UserInfoHelper.getCommonAccountInfo());
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoArrayList);
        getUserInfoReq.setService(1);
        FamilyAlbumApi.getUserInfo(getUserInfoReq, new FamilyCallback<GetUserInfoRsp>() {
            @Override
            public void failure(McloudError error, Throwable e) {
            }

            @Override
            public void success(GetUserInfoRsp getUserInfoRsp) {
                if (getUserInfoRsp != null) {
                    List<UserInfo> userInfoList = getUserInfoRsp.getUserInfoList();
                    if (userInfoList != null && userInfoList.size() > 0) {
                        // Only the first returned user is saved. An empty or null list saves
                        // nothing and does not call the view.
                        UserInfo userInfo = userInfoList.get(0);
                        // PushMessageModel later reads this stored object for the nickname it puts
                        // in push messages.
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_space", getUserInfoRsp.getServiceDiskInfo());
                        //保存provCode
                        SharedPreferenceFamilyUtil.putString("fasdk_prov_code", userInfo.getProvCode());
                        mView.getUserInfoSuccess(getUserInfoRsp.getServiceDiskInfo());
                    }
                }
            }
        });
    }

}
