/*
 * Confirms a TV login from the phone and reports the outcome to the view through loginTvFail or
 * loginTvSuccess. comfirmLoginTv picks one of two paths. If the account matches the phone number
 * saved in shared preferences and a token is saved, it goes straight to loginTv. Otherwise
 * loginSdkAndTv first logs in with the union token, stores the new account, token, user info and
 * province code in preferences and in the session manager, and then calls loginTv. Because
 * comfirmLoginTv reads those same preference keys, one successful SDK login lets later
 * confirmations for that account skip it. create must run first, since it builds the model used by
 * both the network check and loginTv.
 */
package com.chinamobile.fakit.business.login.presenter;

import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.bean.xml.CommonLoginXmlRsp;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.model.ConfirmLoginTvModel;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.SHA;
import com.chinamobile.core.util.sys.AASRespHandleUtil;
import com.chinamobile.core.util.sys.RandomUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import org.simpleframework.xml.core.Persister;
import com.chinamobile.fakit.business.login.view.IConfirmLoginTvView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.DeviceInfo;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthOutput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordOutput;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AutoLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommonLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VerifyDyncPasswordRsp;
import com.huawei.mcs.auth.request.QrCodeAuth;
import com.huawei.mcs.auth.request.QrCodeRecord;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmLoginTvPresenter extends BasePresenter<IConfirmLoginTvView> implements IConfirmLoginTvPresenter {
    private static final String TAG = "ConfirmLoginTvPresenter";

    /**
     * Set only in create and null until then.
     */
    private ConfirmLoginTvModel loginTvModel;

    @Override
    public void create()
    {
        loginTvModel = new ConfirmLoginTvModel();
    }

    /**
     * Reports a scanned QR code to the server with the account, session ID and device ID. Only
     * failure reaches the view: a missing output or a non-zero result code calls loginTvFail, and
     * success calls nothing.
     */
    @Override
    public void recordQrCodeInfo(String account,String deviceID,String sessionID)
    {
        QrCodeRecord request =
            new QrCodeRecord("", new McsCallback()
            {
                @Override
                public int mcsCallback(Object target, McsRequest request, McsEvent event, McsParam param)
                {
                    QrCodeRecordOutput output = ((QrCodeRecord)request).output;
                    if(output == null || output.resultCode != 0)
                    {
                        mView.loginTvFail("");
                    }
                    return 0;
                }
            });
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceID = deviceID;
        request.input = new QrCodeRecordInput();
        request.input.account = account;
        request.input.sessionID = sessionID;
        request.input.deviceInfo = deviceInfo;
        request.send();
    }

    @Override
    public void comfirmLoginTv(FamilyAlbumLoginInfo familyAlbumLoginInfo, String gpsCode, String channelSrc, String mmSource) {
        // When offline, the method returns without calling the view, so no failure is shown.
        if(!loginTvModel.isNetWorkConnected(mContext)){
            return;
        }

        // 同一账号且已保存token时直接登录TV，否则先走SDK登录
        String familyToken = SharedPreferenceFamilyUtil.getString("fasdk_token", "");
        String lastLoginPhoneNumber = SharedPreferenceFamilyUtil.getString("fasdk_phone_number_login", "");
        // getAccount must be non-null here because equals is called on it; the null check in
        // loginSdkAndTv is reached only after this comparison.
        if (familyAlbumLoginInfo.getAccount().equals(lastLoginPhoneNumber) && !TextUtils.isEmpty(familyToken)) {
            loginTv(familyAlbumLoginInfo, gpsCode, channelSrc, mmSource);
        } else {
            loginSdkAndTv(familyAlbumLoginInfo, gpsCode, channelSrc, mmSource);
        }
    }





    /**
     * Sends a QR code auth request with action type 1 for the account, device and session; the
     * outcome reaches the view through QrCodeAuthCallback.
     */
    private void confirmLoginTvNew(String account,String deviceID,String sessionID,int resultCode)
    {
        QrCodeAuth request = new QrCodeAuth("", new QrCodeAuthCallback());

        QrCodeAuthInput input = new QrCodeAuthInput();
        request.input = input;
        input.account = account;
        input.deviceID = deviceID;
        input.sessionID = sessionID;
        input.actionType = 1;

        request.send();
    }

    /**
     * Maps the QR code auth output to the view: a null output or any non-zero result code is a
     * failure, and only result code 0 counts as success. The callback returns 0 in both cases.
     */
    private class QrCodeAuthCallback implements McsCallback
    {

        @Override
        public int mcsCallback(Object target, McsRequest request, McsEvent event, McsParam param)
        {
            QrCodeAuthOutput output = ((QrCodeAuth)request).output;
            if(output == null || output.resultCode != 0)
            {
                mView.loginTvFail("");
            }
            else
            {
                mView.loginTvSuccess();
            }
            return 0;
        }

    }

    /**
     * Logs in with the union token through the common login call, building the same request as
     * LoginModel.verifyDyncPassword but always with account type "1". Returns silently, with no
     * view callback, when the account or the union token is null.
     */
    private void loginSdkAndTv(FamilyAlbumLoginInfo albumLoginInfo, String gpsCode, String channelSrc, String mmSource) {
        if(null == albumLoginInfo.getAccount() || null == albumLoginInfo.getUnionToken()) {
            return;
        }
        VerifyDyncPasswordReq verifyDyncPasswordReq = new VerifyDyncPasswordReq();
        CommonAccountInfo clientAccount = new CommonAccountInfo(albumLoginInfo.getAccount(), "1");
        verifyDyncPasswordReq.setCommonAccountInfo(clientAccount);
        verifyDyncPasswordReq.setRandom(RandomUtil.getSecureRandom());
        verifyDyncPasswordReq.setVersion("7.6.0");
        verifyDyncPasswordReq.setClienttype(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_clientType : Params.release_clientType);
        verifyDyncPasswordReq.setCpid(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_cpid : Params.release_cpid);
        verifyDyncPasswordReq.setPintype("13");
        verifyDyncPasswordReq.setLoginMode(Params.loginMode);
        verifyDyncPasswordReq.setSecinfo(SHA.SHA1Encrypt(Params.DOMAIN + ":"+albumLoginInfo.getUnionToken()));
        verifyDyncPasswordReq.setDycpwd(albumLoginInfo.getUnionToken());
        // A failure of the login call itself and a null reply both end in loginTvFail with an
        // empty message.
        FamilyAlbumApi.commonLogin(verifyDyncPasswordReq, new FamilyCallback<CommonLoginRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                //验证code失败
                mView.loginTvFail("");
            }

            @Override
            public void success(CommonLoginRsp commonLoginRsp) {
                if (commonLoginRsp != null) {
                    TvLogger.d("commonLoginRsp: " + commonLoginRsp.toString());
                    String commonLoginInfo = commonLoginRsp.getLoginInfo();
                    String cpid = FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_cpid : Params.release_cpid;
                    // The login info in the reply is decrypted with the union token and the same
                    // debug-or-release cpid as the request, then parsed as XML; a null parse
                    // result is reported as a failure.
                    String commonLoginInfoJsonStr = AASRespHandleUtil.decryptRespXml(commonLoginInfo, "5", albumLoginInfo.getUnionToken(), cpid, "YOUR_AES_KEY");
                    CommonLoginXmlRsp commonLoginXmlRsp = parseCommonLoginXmlRsp(commonLoginInfoJsonStr);

                    if (commonLoginXmlRsp != null) {
                        //验证code成功
                        VerifyDyncPasswordRsp verifyDyncPasswordRsp = toJsonRspForXmlRsp(commonLoginXmlRsp);
                        String token = verifyDyncPasswordRsp.getToken();
                        String account = verifyDyncPasswordRsp.getAccount();
                        // These are the two keys that comfirmLoginTv compares against, so saving
                        // them here lets the next confirmation for this account go straight to
                        // loginTv.
                        SharedPreferenceFamilyUtil.putString("fasdk_phone_number_login", account);
                        SharedPreferenceFamilyUtil.putString("fasdk_token", token);
                        // The stored user info holds only the account with type "1"; every other
                        // UserInfo field keeps its value from construction.
                        CommonAccountInfo accountInfo = new CommonAccountInfo(account, "1");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setCommonAccountInfo(accountInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putString("fasdk_prov_code", verifyDyncPasswordRsp.getProvCode());
                        LoginSession fAMCLoginSession = getLoginSession();
                        fAMCLoginSession.setToken(token);
                        fAMCLoginSession.setAccount(account);
                        fAMCLoginSession.setUserInfo(userInfo);
                        fAMCLoginSession.setProvCode(verifyDyncPasswordRsp.getProvCode());
                        // The expire time is the current time in seconds, not a value from the
                        // reply; for example, a currentTimeMillis of 1000000000000 is stored as
                        // 1000000000.
                        fAMCLoginSession.setExpireTime(System.currentTimeMillis()/1000);
                        // Writing the session back is needed when getLoginSession has just created
                        // one, because a new session is not held by the manager until setSession.
                        FamilyAlbumCore.getInstance().getSessionManager().setSession(fAMCLoginSession);
                        loginTv(albumLoginInfo, gpsCode, channelSrc, mmSource);
                    } else {
                        mView.loginTvFail("");
                    }

                } else {
                    //验证code失败
                    mView.loginTvFail("");
                }
            }
        });
    }

    /**
     * Returns the session manager's current session cast to LoginSession, or a new empty
     * LoginSession when there is none.
     */
    private static LoginSession getLoginSession() {
        LoginSession fAMCLoginSession = (LoginSession) FamilyAlbumCore.getInstance().getSessionManager().getSession();
        if(fAMCLoginSession == null){
            fAMCLoginSession = new LoginSession();
        }
        return fAMCLoginSession;
    }

    /**
     * Parses the same way as LoginModel.parseCommonLoginXmlRsp: any exception is printed and the
     * method returns null.
     */
    private static CommonLoginXmlRsp parseCommonLoginXmlRsp(String response){
        try {
            Persister persister = new Persister();
            CommonLoginXmlRsp verifyDyncPasswordRspXml = persister.read(CommonLoginXmlRsp.class, response);
            return  verifyDyncPasswordRspXml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the same fields as LoginModel.toJsonRspForXmlRsp; a null or non-numeric userType
     * throws NumberFormatException inside the login success callback.
     */
    private static VerifyDyncPasswordRsp toJsonRspForXmlRsp(CommonLoginXmlRsp commonLoginXmlRsp) {
        VerifyDyncPasswordRsp verifyDyncPasswordRsp = new VerifyDyncPasswordRsp();
        verifyDyncPasswordRsp.setSbc(commonLoginXmlRsp.getSbc());
        verifyDyncPasswordRsp.setImspwd(commonLoginXmlRsp.getImspwd());
        verifyDyncPasswordRsp.setToken(commonLoginXmlRsp.getToken());
        verifyDyncPasswordRsp.setLoginid(commonLoginXmlRsp.getLoginid());
        verifyDyncPasswordRsp.setHeartime(commonLoginXmlRsp.getHeartime());
        verifyDyncPasswordRsp.setUserid(commonLoginXmlRsp.getUserid());
        verifyDyncPasswordRsp.setDomain(commonLoginXmlRsp.getDomain());
        verifyDyncPasswordRsp.setSvnuser(commonLoginXmlRsp.getSvnuser());
        verifyDyncPasswordRsp.setSvnpwd(commonLoginXmlRsp.getSvnpwd());
        verifyDyncPasswordRsp.setSvnlist(commonLoginXmlRsp.getSvnlist());
        verifyDyncPasswordRsp.setHtslist(commonLoginXmlRsp.getHtslist());
        verifyDyncPasswordRsp.setAccount(commonLoginXmlRsp.getAccount());
        verifyDyncPasswordRsp.setDeviceid(commonLoginXmlRsp.getDeviceid());
        verifyDyncPasswordRsp.setExpiretime(Long.valueOf(commonLoginXmlRsp.getExpiretime()));
        verifyDyncPasswordRsp.setExpiryDate(commonLoginXmlRsp.getExpiryDate());
        verifyDyncPasswordRsp.setAuthToken(commonLoginXmlRsp.getAuthToken());
        verifyDyncPasswordRsp.setAreaCode(commonLoginXmlRsp.getAreaCode());
        verifyDyncPasswordRsp.setProvCode(commonLoginXmlRsp.getProvCode());
        verifyDyncPasswordRsp.setFuncId(commonLoginXmlRsp.getFuncId());
        verifyDyncPasswordRsp.setSrvInfoVer(commonLoginXmlRsp.getSrvInfoVer());

        verifyDyncPasswordRsp.setUserType(Integer.parseInt(commonLoginXmlRsp.getUserType()));
        return  verifyDyncPasswordRsp;

    }

    /**
     * Confirms the TV login through ConfirmLoginTvModel with the cached family cloud. Success
     * needs a response body, a result and result code "0". A network failure, an empty body
     * (Retrofit returns null for unsuccessful HTTP responses) or any other code reports failure.
     */
    private void loginTv(FamilyAlbumLoginInfo familyAlbumLoginInfo, String gpsCode, String channelSrc, String mmSource) {
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        loginTvModel.confirmLoginTv(familyAlbumLoginInfo, gpsCode, channelSrc, mmSource, familyCloud, new Callback<AutoLoginRsp>() {
            @Override
            public void onFailure(Call<AutoLoginRsp> call, Throwable t) {
                mView.loginTvFail("");
            }

            @Override
            public void onResponse(Call<AutoLoginRsp> call, Response<AutoLoginRsp> response) {
                AutoLoginRsp loginRsp = response.body();
                // The body is logged only when present, so a null body still reaches the failure
                // branch below.
                if(loginRsp != null) {
                    TvLogger.d("AutoLoginRsp: " + loginRsp.toString());
                }
                if (loginRsp == null || loginRsp.getResult() == null || !"0".equals(loginRsp.getResult().resultCode)) {
                    mView.loginTvFail("");
                } else {
                    mView.loginTvSuccess();
                }
            }
        });
    }
}
