/*
 * Handles the two login requests for the login view: asking the server to send a dynamic password
 * to a mobile number, and verifying a number with either that code or an account password. Each
 * public method checks its input and the network first and sends any failure to the view as a
 * message string. Only valid input reaches LoginModel, whose FamilyCallback answers come back
 * here. On a successful verification the encrypted login info is decrypted and parsed, token and
 * user data are written to SharedPreferenceFamilyUtil, and only then is the view told of success.
 * create() must run before either request method, because both use the model it builds.
 */
package com.chinamobile.fakit.business.login.presenter;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.bean.xml.CommonLoginXmlRsp;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.SHA;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.AASRespHandleUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.login.model.LoginModel;
import com.chinamobile.fakit.business.login.view.IPhoneNumberLoginView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommonLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDyncPasswordRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VerifyDyncPasswordRsp;

/**
 * 登录 的 p 层
 */
public class LoginAccountPresenter extends BasePresenter<IPhoneNumberLoginView> implements ILoginAccountPresenter {
    public static final String TAG = "LoginAccountPresenter";
    /**
     * Built in create(); both request methods dereference it without a null check, so create()
     * must come first.
     */
    private LoginModel mLoginModel;


    @Override
    public void create() {
        mLoginModel = new LoginModel();
    }

    @Override
    public void getDyncPasswd(String mSevrerUrl) {
        // Checks run in a fixed order and stop at the first failure: empty, not a mobile number,
        // then no network. Each failure reports through getDyncPasswdFail, and only input that
        // passes all three reaches the model.
        if (StringUtil.isEmpty(mSevrerUrl)) {
            mView.getDyncPasswdFail(mContext.getString(R.string.fasdk_phone_empty));
        } else if (!StringUtil.isMobileNumber(mSevrerUrl)) {
            mView.getDyncPasswdFail(mContext.getString(R.string.fasdk_phone_error));
        } else if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.getDyncPasswdFail(mContext.getString(R.string.fasdk_net_error));
        } else {
            mLoginModel.getDyncPassword(mSevrerUrl, new FamilyCallback<GetDyncPasswordRsp>() {
                @Override
                public void success(GetDyncPasswordRsp getDyncPasswordRsp) {
                    // A callback that reports success but carries a null response is still treated
                    // as a failed code request.
                    if (null != getDyncPasswordRsp) {
                        TvLogger.d("getDyncPasswordRsp: " + getDyncPasswordRsp.toString());
                        mView.getDyncPasswdSuccess(mContext.getResources().getString(R.string.fasdk_test_get_dync_pwd_success));
                    } else {
                        mView.getDyncPasswdFail(mContext.getResources().getString(R.string.fasdk_get_code_error));
                    }
                }

                @Override
                public void failure(McloudError mcloudError, Throwable arg1) {
                    // Only two error codes map to localized messages. Any other code is passed to
                    // the view as the message itself, so the user sees the raw code text.
                    if ("200050437".equals(mcloudError.errorCode)) {
                        mView.getDyncPasswdFail(mContext.getResources().getString(R.string.fasdk_option_too_frequently));
                    } else if ("1809099999".equals(mcloudError.errorCode)) {
                        //验证码获取失败
                        mView.getDyncPasswdFail(mContext.getString(R.string.fasdk_get_code_error));
                    } else {
                        mView.getDyncPasswdFail(mcloudError.errorCode);
                    }
                }
            });
        }
    }

    @Override
    public void verifyDyncPasswd(String mSevrerUrl, String mDyncPwd, boolean isAccountLogin) {
        // Same early-exit order as getDyncPasswd, with a password-empty check added. Every
        // rejection goes to loginAccountFail, which the account screen uses to clear its password
        // field.
        if (StringUtil.isEmpty(mSevrerUrl)) {
            mView.loginAccountFail(mContext.getString(R.string.fasdk_phone_empty));
        } else if (!StringUtil.isMobileNumber(mSevrerUrl)) {
            mView.loginAccountFail(mContext.getString(R.string.fasdk_phone_error));
        } else if (StringUtil.isEmpty(mDyncPwd)) {
            mView.loginAccountFail(mContext.getString(R.string.fasdk_sync_pwd_empty));
        } else if(!isAccountLogin && (mDyncPwd.length() != 6 || !StringUtil.checkDyncCode(mDyncPwd))){
            mView.loginAccountFail(mContext.getString(R.string.fasdk_sync_pwd_err));
        } else if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.loginAccountFail(mContext.getString(R.string.fasdk_net_error));
        } else {
            mLoginModel.verifyDyncode(mSevrerUrl, mDyncPwd, isAccountLogin, new FamilyCallback<CommonLoginRsp>() {
                @Override
                public void success(CommonLoginRsp commonLoginRsp) {
                    if (commonLoginRsp != null) {
                        TvLogger.d("getDyncPasswordRsp: " + commonLoginRsp.toString());
                        String strRsp = "";
                        // The decryption secret depends on the mode. Account login passes the
                        // SHA-1 of Params.DOMAIN + ":" + password with type "9", while code login
                        // passes the raw code with type "5". The cpid comes from the debug flag in
                        // the FamilyAlbumCore config.
                        strRsp = AASRespHandleUtil.decryptRespXml(commonLoginRsp.getLoginInfo(),
                                isAccountLogin?"9":"5", isAccountLogin? SHA.SHA1Encrypt(Params.DOMAIN+":"+mDyncPwd):mDyncPwd,
                                (FamilyAlbumCore.getInstance().getConfig().isDebug()?Params.debug_cpid:Params.release_cpid),
                                "YOUR_AAS_RESPONSE_KEY");
                        //登录信息解析
                        CommonLoginXmlRsp commonLoginXmlRsp = mLoginModel.parseCommonLoginXmlRsp(strRsp);
                        // If parsing yields null, nothing is written to preferences and the view
                        // gets the generic login failure.
                        if (commonLoginXmlRsp != null) {
                            //转换为 VerifyDyncPasswordRsp 对象
                            VerifyDyncPasswordRsp verifyDyncPasswordRsp = mLoginModel.toJsonRspForXmlRsp(commonLoginXmlRsp);
                            String token = verifyDyncPasswordRsp.getToken();
                            // The token is stored first and then handed to the view on success, so
                            // later reads of "fasdk_token" match what the view received.
                            SharedPreferenceFamilyUtil.putString("fasdk_token", token);//保存秘钥
                            //手机号登录 保存账号
                            SharedPreferenceFamilyUtil.putString("fasdk_phone_number_login", mSevrerUrl);
                            // The account-password key is reset to an empty string. The next line
                            // stores the login time in whole seconds, e.g. 1,234,567 ms becomes
                            // 1,234.
                            SharedPreferenceFamilyUtil.putString("fasdk_account_password_login", "");
                            //保存当前的登录时间
                            SharedPreferenceFamilyUtil.putLong("fasdk_current_expire_tiem", System.currentTimeMillis() / 1000);
                            //保存用户信息
                            CommonAccountInfo commonAccountInfo = new CommonAccountInfo(verifyDyncPasswordRsp.getAccount(), "1");
                            // The account from the response is wrapped as a CommonAccountInfo with
                            // type "1" and saved as an object under "fasdk_user_info".
                            UserInfo userInfo = new UserInfo();
                            userInfo.setCommonAccountInfo(commonAccountInfo);
                            SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                            //prov code
                            SharedPreferenceFamilyUtil.putString("fasdk_prov_code", verifyDyncPasswordRsp.getProvCode());
                            // Runs only after every preference write above, so the view can read
                            // the saved token, account, user info and province code at once.
                            mView.loginAccountSuccess(token);
                        } else {
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_login_fail));
                        }
                    } else {
                        mView.loginAccountFail(mContext.getString(R.string.fasdk_login_fail));
                    }
                }

                @Override
                public void failure(McloudError mcloudError, Throwable arg1) {
                    // Error types 1 and 4 are sorted by specific error codes. Every other type
                    // falls through to the single verify-code message at the end.
                    int errorType = mcloudError.errorType;
                    //接口返回 或者 返回 错误 码
                    if (errorType == 1 || errorType == 4) {
                        //过期
                        if ("9442".equals(mcloudError.errorCode) ||
                                "1809010035".equals(mcloudError.errorCode)) {
                            mView.loginAccountFail(mContext.getResources().getString(R.string.fasdk_verification_has_expired));
                            //错误
                        } else if ("9441".equals(mcloudError.errorCode) ||
                                "1809010034".equals(mcloudError.errorCode)) {
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_sync_pwd_input_err));
                        } else if ("200059505".equals(mcloudError.errorCode)) {
                            //频繁操作
                            mView.loginAccountFail(mContext.getResources().getString(R.string.fasdk_option_too_frequently));
                        } else if ("200059508".equals(mcloudError.errorCode)) {
                            mView.loginAccountFail(mContext.getResources().getString(R.string.fasdk_option_too_frequently));
                        } else if ("1809010034".equals(mcloudError.errorCode)) {
                            //密码错误
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_sync_pwd_input_err));
                        } else if ("1809010035".equals(mcloudError.errorCode)) {
                            //动态密码过期
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_verification_has_expired));
                        } else if ("1809099999".equals(mcloudError.errorCode)) {
                            //失败
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_verify_code_error));
                        } else if(!StringUtil.isEmpty(mcloudError.errorCode) && mcloudError.errorCode.equals("1809011126")){
                            // This code calls onBusinessClose instead of loginAccountFail, so the
                            // view gets no failure text for it and shows its own dialog.
                            mView.onBusinessClose();
                        } else if("1809010033".equals(mcloudError.errorCode)){
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_login_info_error));
                        } else {
                            // Any code within types 1 or 4 that matches none of the branches above
                            // gets the generic login-failure message.
                            mView.loginAccountFail(mContext.getString(R.string.fasdk_login_fail));
                        }
                    } else {
                        mView.loginAccountFail(mContext.getResources().getString(R.string.fasdk_verify_code_error));
                    }
                }
            });
        }
    }

}
