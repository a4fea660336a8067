/*
 * Runs the auto-login steps for an ILoginView through LoginModel: autoRefreshToken refreshes the
 * session token and getUserInfo loads the account profile. Results are kept in
 * SharedPreferenceFamilyUtil under "fasdk_" keys. Each request ends with one view callback, either
 * onAutoLoginEnd or onAutoLoginError. The two calls are independent here; neither triggers the
 * other.
 */
package com.chinamobile.fakit.support.mcloud.home;

import android.content.Context;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.home.view.ILoginView;
import com.chinamobile.fakit.business.login.model.LoginModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;

import java.util.List;

public class LoginPresenter {
    private ILoginView mView;
    private Context mContext;
    private LoginModel mLoginModel;

    public LoginPresenter(Context context, ILoginView view) {
        this.mContext = context;
        this.mView = view;
        this.mLoginModel = new LoginModel();
    }

    public void autoRefreshToken( String session,  UserInfo userInfo, CommonAccountInfo accountInfo) {

        LogUtils.i("LoginPresenter", "autoRefreshToken");
        // The view is told the login started before the request, and every branch below ends with
        // onAutoLoginEnd, so the start is always paired with an end, even when the refresh fails
        // or returns null.
        mView.onAutoLoginStart();

        mLoginModel.autoRefreshToken(session, userInfo, accountInfo, new FamilyCallback<AuthTokenRefreshRsp>() {
            @Override
            public void success(AuthTokenRefreshRsp data) {
                if (null != data) {
                    SharedPreferenceFamilyUtil.putString("fasdk_token", data.getToken());
                    // Stores the refresh moment in whole Unix seconds, not milliseconds: 5,000 ms
                    // since epoch becomes 5.
                    SharedPreferenceFamilyUtil.putLong("fasdk_current_expire_tiem",
                            System.currentTimeMillis() / 1000);
                    mView.onAutoLoginEnd();
                } else {
                    mView.onAutoLoginEnd();
                }
            }

            @Override
            public void failure(McloudError responseError, Throwable error) {
                mView.onAutoLoginEnd();
            }
        });
    }

    public void getUserInfo( String token, String account) {
        LogUtilsFile.i("LoginPresenter", "getUserInfo");


        mLoginModel.getUserInfo(token, new FamilyCallback<GetUserInfoRsp>() {
            @Override
            public void success(GetUserInfoRsp data) {
                // A null response or a failure reports onAutoLoginError. A non-null response whose
                // user list is null or empty also reports onAutoLoginError.
                if (null != data) {
                    LogUtilsFile.i("LoginPresenter", "onResponse" + data.toString());
                    List<UserInfo> mUserInfoList = data.getUserInfoList();
                    if (mUserInfoList != null && mUserInfoList.size() > 0) {
                        // Only the first user of the list is kept; its province code is also
                        // stored under its own key, next to the user object and the disk info.
                        UserInfo userInfo = mUserInfoList.get(0);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_space", data.getServiceDiskInfo());
                        SharedPreferenceFamilyUtil.putString("fasdk_prov_code", userInfo.getProvCode());
                        mView.onAutoLoginEnd();
                    } else {
                        mView.onAutoLoginError();
                    }

                } else {
                    mView.onAutoLoginError();
                }
            }

            @Override
            public void failure(McloudError responseError, Throwable error) {
                mView.onAutoLoginError();
            }
        });
    }

}
