/*
 * Runs account sign-in and upkeep of the session token. Password, SMS-code and one-tap SSO logins
 * go out through AuthApi, and their results come back through LoginResultUICallback. That callback
 * sends failures to handleFailedLogin and successes to notifyLoginSuccessResult, and both turn
 * server result codes into GlobalMessageType messages. After a login or token refresh succeeds,
 * initRefreshTokenTask schedules a Timer that calls refreshToken, whose callbacks either
 * reschedule or retry through refreshTokenFailed. These paths share mIsLogining, the token values
 * in McsConfig and the saved success-time/expiry pair in local config. refreshTokenWhenLogined
 * uses the auto-sync logic, so setAutoSyncLogic must run before it.
 */
package com.chinamobile.mcloud.client.auth.logic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.auth.netapi.RefreshTokenCallback;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.start.tasks.launch.PreLoadingTask;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.mcloud.mcsapi.McloudApiException;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdOutput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.VerifyDyncPwdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.VerifyDyncPwdOutput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshOutput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenOutput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.converters.RawWarpper;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@NBSInstrumented
public class LoginLogic extends BaseLogic implements ILoginLogic {
    private static final String TAG = "LoginLogic";
    /**
     * Safety margin in milliseconds (150000 ms, or 2.5 minutes) subtracted from the scheduled
     * refresh delay; refreshTokenFailed also uses it as the minimum remaining lifetime worth
     * rescheduling for.
     */
    private static final long REFRESH_TOKEN_AV_TIME = 150000L;// token过期前允许刷新间隔
    private final Context mContext;
    private AuthnHelper authnHelper;
    /**
     * True from the start of a login until its callback, cancelLogin or cancelSsoLogin clears it;
     * initDataWhenLogined does nothing while it is set.
     */
    private boolean mIsLogining = false;
    /**
     * Account of the most recent login attempt; it keys the per-account failure counters in
     * checkIfShowUploadLog and is the account used when fetching image verification codes.
     */
    private String mCurAccount;
    /**
     * At most one pending refresh timer; it is replaced only inside a lock on this instance, and
     * cancelRefreshTokenTimer sets it back to null.
     */
    private Timer refreshTokenTimer;
    /**
     * Records whether the refresh in flight was started by the timer; only then does a
     * transport-level failure trigger the retry path. Each refreshToken call overwrites it.
     */
    private boolean isTimerRefresh;
    private IAutoSyncLogic mAutoSyncLogic;
    /**
     * Filled by parseResponseByPreLogin from the pre-login response and returned as-is by
     * getSecurityPhone; it keeps its old value when a pre-login fails.
     */
    private String securityPhone;
    /**
     * Image verification-code bytes from the last fetch; read and written only through the
     * synchronized accessors below.
     */
    private byte[] mCMPasserVerfyCodeData = null;
    /**
     * Handle of the login request in flight, so cancelLogin can cancel it; each new login
     * overwrites it.
     */
    private ICommonCall<ThirdLoginResult> loginCall;

    public LoginLogic(Context context) {
        this.mContext = context;
    }


    /**
     * True only when both the account and the token held in McsConfig are non-empty;
     * notifyLoginSuccessResult uses it as the final check before it reports success.
     */
    private boolean checkLoginResult() {
        String token = McsConfig.get("user_token");
        String account = McsConfig.get("user_account");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    @Override
    public void loginByAuth() {
        Message msg = Message.obtain();
        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS;
        msg.obj = "devices_auth_success";
        sendMessage(msg);
        preLoading();
    }

    @Override
    public void notifyLoginSuccessResult(String resultCode, HashMap<String, Object> extInfo) {
        Message msg = Message.obtain();
        if (resultCode.equals("200059526")) {
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_PROTECTION;
            // A null extInfo is replaced by a fresh map so the reqType entry has a place to go;
            // the receiver always gets a non-null map for the protection messages.
            if (extInfo == null) {
                extInfo = new HashMap<>();
            }
            extInfo.put("reqType", "9");
            msg.obj = extInfo;
            sendMessage(msg);
        } else if (resultCode.equals("200059525")) {
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_AUTH_PARAM;
            // Unlike the protection branches, extInfo is passed on unchanged here, so obj may be
            // null.
            msg.obj = extInfo;
            sendMessage(msg);

        } else if (resultCode.equals("200059537")) {
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_PROTECTION;
            if (extInfo == null) {
                extInfo = new HashMap<>();
            }
            extInfo.put("reqType", "10");
            msg.obj = extInfo;
            sendMessage(msg);
        } else if (resultCode.equals("200059540")) {
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_PROTECTION;
            if (extInfo == null) {
                extInfo = new HashMap<>();
            }
            extInfo.put("reqType", "11");
            msg.obj = extInfo;
            sendMessage(msg);

        } else if (resultCode.equals("200050432")) {//彩云关闭
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_ACCOUNT_FROZEN;
            if (extInfo == null) {
                extInfo = new HashMap<>();
            }
            msg.obj = extInfo;
            sendMessage(msg);
        } else if (checkLoginResult()) {
            sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS);
            preLoading();

            LogUtil.i(TAG, "登陆成功，Android机型：" + Build.MODEL + "  系统版本：" + Build.VERSION.RELEASE + "  网络类型：" + NetworkUtil.getNetworkTypeName(CCloudApplication.getContext()));
        } else {
            LogUtil.e(TAG, "账号或者token为空，account:" + McsConfig.get("user_account"));
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER;
            msg.arg1 = -1;
            sendMessage(msg);
        }
    }

    @Override
    public boolean refreshTokenWhenLogined() {
        long currentTime = System.currentTimeMillis();
        long lastRefreshTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_success_Time");
        long tokenExpriseTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_Expire_Time");
        if (!StringUtils.isEmpty(McsConfig.get("user_token")) && lastRefreshTime + tokenExpriseTime > currentTime) {
            LogUtil.i(TAG, "token未过期，刷新token");
            if (StringUtils.isEmpty(McsConfig.get("user_account"))) {
                McsConfig.setString("user_account", ConfigUtil.getPhoneNumber(mContext));
            }
            initDataWhenLogined();
            refreshToken(false);
            initRefreshTokenTask(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * isTimer is stored before the async request starts so the callbacks can tell a timer refresh
     * from an immediate one.
     */
    private void refreshToken(boolean isTimer) {
        LogUtil.i(TAG, "正在刷新Token..." + isTimer);
        isTimerRefresh = isTimer;
        AuthApi.refreshToken(new RefreshTokenCallback() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                handleFailedAuthRefresh(error);
            }

            @Override
            public void success(TokenRefreshOutput output) {
                handleSuccessAuthRefresh();
            }
        });
    }

    /**
     * Skipped while a login is running. Otherwise it clears the exit flag, loads auto-sync info
     * (mAutoSyncLogic must already be set), announces success and registers the system account
     * when a phone number is saved.
     */
    private void initDataWhenLogined() {
        if (mIsLogining) {
            return;
        }
        GlobalConfig.getInstance().setExitFlag(false);
        String token = McsConfig.get("user_token");
        String phone = ConfigUtil.getPhoneNumber(mContext);
        mAutoSyncLogic.loadAutoSyncInfo(mContext);
        sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS);
        if (!StringUtil.isNullOrEmpty(phone)) {
            SysAccountMgr.addCaiyunAccount(mContext, phone);
        }
    }

    /**
     * Reads the token and its expiry from McsConfig, parses the expiry (0 if missing or not
     * numeric) and saves both with ConfigUtil.saveToken. It then starts follow-up queries and
     * fixes missing server addresses, and runs the upgrade check on its own named thread so this
     * callback is not held up. Finally it reschedules with the failure counter reset. It always
     * returns 0.
     */
    private int handleSuccessAuthRefresh() {
        //刷新成功
        String token = McsConfig.get("user_token");
        String expireTime = McsConfig.get("user_token_expire");
        long tokenExpireTime = parseInt(expireTime);
        LogUtil.i(TAG, "token刷新成功，Android机型：" + Build.MODEL + "  系统版本：" + Build.VERSION.RELEASE + "  网络类型：" + NetworkUtil.getNetworkTypeName(mContext));
        ConfigUtil.saveToken(mContext, token, tokenExpireTime);
        new PreLoadingTask().queryGoToneLevel();
        //查询自由流量权益
        FreeFlowRightsManager.getInstance().queryFreeFlowRights();
        // 检查服务器配置
        repairServerCfg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IUpgradeLogic upgradeLogic = (IUpgradeLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IUpgradeLogic.class);
                if (upgradeLogic != null) {
                    upgradeLogic.checkUpgradeFromTokenRefresh();
                }
            }
        }, "check upgrade after token refresh").start();
        // 重置定时器
        initRefreshTokenTask(true);
        return 0;
    }

    /**
     * Returns 0 for empty text or text that Integer.parseInt rejects. For example, "abc" or
     * "3000000000" (above the int maximum 2147483647) both give 0 with a warning, while a
     * nine-digit error code such as "200050432" parses normally.
     */
    private int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            LogUtil.w(TAG, "text parseInt error，text： " + str);

            return 0;
        }
    }

    /**
     * Fills each of the four server address keys with its default constant plus a trailing "/"
     * only when the key is empty; non-empty values are left untouched.
     */
    private void repairServerCfg() {
        if (StringUtils.isEmpty(McsConfig.get("addr_aas"))) {
            LogUtil.w(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> server aas is null");
            McsConfig.setString("addr_aas", GlobalConstants.Common.AAS_URL_HTTP + "/");
        }
        if (StringUtils.isEmpty(McsConfig.get("addr_aas_https"))) {
            LogUtil.w(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> server aas is null");
            McsConfig.setString("addr_aas_https", GlobalConstants.Common.AAS_URL_HTTPS + "/");
        }
        if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
            LogUtil.w(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> server ose is null");
            McsConfig.setString("addr_rif", GlobalConstants.Common.OSE_URL + "/");
        }
        if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
            LogUtil.w(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> server ose https is null");
            McsConfig.setString("addr_rif_https", GlobalConstants.Common.OSE_URL_HTTPS + "/");
        }
    }

    private int getRefreshTokenFailCount() {
        // Refresh failure counter kept in local config under "token_refresh_count", so the retry
        // thread and later timer runs see the same value.
        return ConfigUtil.LocalConfigUtil.getInt(mContext, "token_refresh_count");
    }

    private void saveRefreshTokenFailCount(int count) {
        ConfigUtil.LocalConfigUtil.putInt(mContext, "token_refresh_count", count);
    }

    /**
     * Errors with errorType 1 are handled by code and never retried; all others, including a null
     * error, are logged as HTTP failures. Code 200050442 only sets the unregister flag and returns
     * before the counter reset. Every other typed code resets the counter to 0, then 200050432
     * sends MSG_MCLOUD_CLOSE through this logic and 4006 sends MSG_LOGIN_FAILED_SERVER through the
     * global MessageCenter.
     */
    private void handleFailedAuthRefresh(McloudError error) {
        if (error != null && 1 == error.errorType) {
            LogUtil.w(TAG, "token刷新失败，错误码： " + error.errorCode + ", 错误描述:"
                    + error.errorDesc + "Android机型：" + Build.MODEL + "  系统版本：" + Build.VERSION.RELEASE + "  网络类型：" + NetworkUtil.getNetworkTypeName(mContext));
            if ("200050442".equals(error.errorCode)) {
                ConfigUtil.setNeedHandleUserUnregister(mContext, true);
                return;
            }
            // token刷新失败时,重置 token计数
            saveRefreshTokenFailCount(0);
            try {
                if ("200050432".equals(error.errorCode)) {
                    // 彩云关闭
                    sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_MCLOUD_CLOSE);
                } else if ("4006".equals(error.errorCode)) {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "handleFailedAuthRefresh error:" + error.toString(), e);
            }
        } else {
            LogUtil.w(TAG, "token刷新失败，" + "http错误" + (error != null ? error.toString() : "") + "Android机型：" + Build.MODEL + "  系统版本：" + Build.VERSION.RELEASE + "  网络类型：" + NetworkUtil.getNetworkTypeName(mContext));
            // A refresh started by refreshTokenWhenLogined passes false, so its transport failure
            // is only logged and no retry follows.
            if (isTimerRefresh) {//定时刷新失败，重刷token
                refreshTokenFailed();
            }
        }
    }

    @Override
    public void login(String account, String password, String nonce) {
        if (GlobalConfig.getInstance().getIsLoginFlag()) {
            LogUtil.w(TAG, "飞信方式携带验证码登录，　当前已经处于登录状态中，不需要处理，返回.");
            return;
        }
        GlobalConfig.getInstance().setExitFlag(false);
        mIsLogining = true;
        LogUtil.i(TAG, "账密登录开始：");
        this.mCurAccount = account;
        RecordPackage rp = RecordPackageUtils.getInstance().get("50100005");//账号登录
        rp.builder()
                .setDefault(mContext)
                .setOwner(mCurAccount)
                .setOther("9");//账号登录
        rp.finish(true);
        try {
            loginCall = AuthApi.login(mContext, account, password, nonce, "1", null, new LoginResultUICallback(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smsLogin(String account, String msgCode, Context appCxt) {
        mIsLogining = true;
        GlobalConfig.getInstance().setExitFlag(false);
        LogUtil.i(TAG, "短信登录开始：");
        this.mCurAccount = account;
        RecordPackage rp = RecordPackageUtils.getInstance().get("50100005");//账号登录
        rp.builder()
                .setDefault(mContext)
                .setOwner(mCurAccount)
                .setOther("8");//短信登录
        rp.finish(true);
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("ifOpenAccount", "1");
            loginCall = AuthApi.smslogin(mContext, account, msgCode, null, "1", hashMap, new LoginResultUICallback(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "短信方式登录，账号:" + account);
    }

    @Override
    public void cancelLogin(String account) {
        this.mCurAccount = account;
        LogUtil.i(TAG, "cancelLogin ");
        if (loginCall != null && !loginCall.isCanceled()) {
            loginCall.cancel();
            loginCall = null;
        }
        if (GlobalConfig.getInstance().isLogined(mContext)) {
            LogUtil.i(TAG, "cancelLogin 当前已经登陆，进行退出");
            AuthApi.loginOut(new McloudCallback<AasBaseOutput>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    LogUtil.i("McloudCallback", "cancelLogin fail");
                }

                @Override
                public void success(AasBaseOutput aasLoginOutput) {
                    LogUtil.i("McloudCallback", "cancelLogin success");
                }
            });

        }
        mIsLogining = false;
    }

    @Override
    public void cancelSsoLogin() {
        mIsLogining = false;
    }

    @Override
    public void cleanSso() {
        getAuhnHelper().clearChache();
    }

    @Override
    public void checkIfShowUploadLog() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateNow = format.format(date);
        String lastLoginFailedDate = Preferences.getInstance(mContext).getLoginFailedDate(mCurAccount);
        int loginFailedTime = Preferences.getInstance(mContext).getLoginFailedTtime(mCurAccount);
        LogUtil.i("UploadLog", "account:" + mCurAccount + " dateNow:" + dateNow + " lastLoginFailedDate:" + lastLoginFailedDate + " loginFailedTime:" + String.valueOf(loginFailedTime));
        if (TextUtils.isEmpty(lastLoginFailedDate) || !lastLoginFailedDate.equals(dateNow)) {//还未记录登录失败信息或者上次登录失败时间不是当天
            Preferences.getInstance(mContext).putLoginFailedDate(dateNow, mCurAccount);
            Preferences.getInstance(mContext).putLoginFailedTtime(1, mCurAccount);
        } else {//当天登录次数加一
            Preferences.getInstance(mContext).putLoginFailedTtime(loginFailedTime + 1, mCurAccount);
        }
        Message msg = Message.obtain();
        msg.what = GlobalMessageType.LoginMessageType.MSG_SHOW_UPLOAD_LOG_TIP;
        msg.arg1 = loginFailedTime;
        sendMessage(msg);
    }

    @Override
    public void destory() {
        loginCall = null;
    }


    @Override
    public void preLogin(boolean isShowDialog) {
        getAuhnHelper().umcLoginPre(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject paramJSONObject) {
                LogUtil.i(TAG, "自动登陆，调用用管的umcLoginPre接口返回的paramJSONObject：" + (paramJSONObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(paramJSONObject) : String.valueOf(paramJSONObject)));
                parseResponseByPreLogin(paramJSONObject);
            }
        }, isShowDialog);
    }

    @Override
    public void autoLoginSso(String account) {
        LogUtil.i(TAG, "开启了自动登录模式。。。");
        GlobalConfig.getInstance().setExitFlag(false);
        mIsLogining = true;
        getAuhnHelper().getTokenImp("3", (JSONObject paramJSONObject) -> {
            LogUtil.i(TAG, "自动登陆，调用用管的getTokenImp接口返回的paramJSONObject：" + (paramJSONObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(paramJSONObject) : String.valueOf(paramJSONObject)));
            parseResponseByAutoLogin(paramJSONObject);
        }, true);
    }

    @Override
    public void setAutoSyncLogic(IAutoSyncLogic autoSyncLogic) {
        this.mAutoSyncLogic = autoSyncLogic;
    }


    /**
     * If the overtime helper reports that the wait has already timed out, the response is dropped
     * without clearing mIsLogining or sending anything. A null json or a missing resultCode (read
     * as -1) counts as failure. On 103000 with a non-empty token, passid and token continue to the
     * server login; otherwise the flag is cleared and a failure message is sent with the code in
     * arg1.
     */
    protected void parseResponseByAutoLogin(JSONObject json) {
        if (LoginOvertimeHelper.getInstance().breakWhenOvertime()) {
            LogUtil.i(TAG, "parseResponseByAutoLogin统一认证回调，15秒超时中断处理");
            return;
        }
        if (json == null) {
            LogUtil.w(TAG, "自动登录失败，json = null");
            mIsLogining = false;
            sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_AUTO_LOGIN_SSO_FAILED);
            return;
        }
        int resultCode = json.optInt("resultCode", -1);
        // 返回成功
        if (resultCode == 103000) {
            String token = json.optString("token", null);
            String account = json.optString("passid", null);
            mCurAccount = account;
            if (!StringUtils.isEmpty(token)) {
                loginBySsoToken(account, token, true);
            } else {
                LogUtil.w(TAG, "自动登录失败----->>" + "parseResponseByAutoLogin,解析json，得到的token = " + token + "," + "passid = " + account);
                mIsLogining = false;
                sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_AUTO_LOGIN_SSO_FAILED);
            }
        } else {
            LogUtil.w(TAG, "自动登录失败，resultCode = " + resultCode);
            mIsLogining = false;
            Message msg = new Message();
            // Code 200002 is given its own message type, separate from every other failure code.
            if (resultCode == 200002) {
                msg.what = GlobalMessageType.LoginMessageType.MSG_SIM_INFO_SSO_FAILED;
                msg.arg1 = resultCode;
            } else {
                msg.what = GlobalMessageType.LoginMessageType.MSG_AUTO_LOGIN_SSO_FAILED;
                msg.arg1 = resultCode;
            }
            sendMessage(msg);
        }

    }

    /**
     * Runs PreLoadingTask on the shared TaskDispatcher; called after each success that is reported
     * to the UI.
     */
    public void preLoading() {
        LogUtil.i(TAG, "preLoading loing success");
        TaskDispatcher.getInstance().executeTask(new PreLoadingTask());

    }

    /**
     * Returns the phone number saved in local config under "phone_number", or "" when none is
     * stored.
     */
    public String getUserNumber(Context context) {
        String mobile = ConfigUtil.LocalConfigUtil.getString(context,
                "phone_number", "");
        return mobile;
    }


    @Override
    public void getDyncPasswd(String account, String invoker, String reqType) {
        getDyncPasswd(invoker, account, reqType, getRandomName());
    }

    @Override
    public void getDyncPasswd(String invoker, String account, String reqType, String randomName) {
        LogUtil.i(TAG, "getDyncPasswd reqType" + reqType);
        AuthApi.getDyncPasswd(account, randomName, reqType,
                new McloudCallback<GetDyncPasswdOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("invoker", invoker);
                        message.setData(bundle);
                        message.what = GlobalMessageType.LoginMessageType.MSG_SEND_SMS_ERROR;
                        message.arg1 = parseInt(error == null ? "-1" : error.errorCode);
                        message.obj = error == null ? "" : error.errorDesc;
                        sendMessage(message);
                        LogUtil.i("McloudCallback", "短信验证码短信发送出错，错误描述:" + (error != null ? error.toString() : ""));
                    }

                    @Override
                    public void success(GetDyncPasswdOutput getDyncPasswdOutput) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("invoker", invoker);
                        message.setData(bundle);
                        LogUtil.i("McloudCallback", "短信验证码短信已发出,下一步等待用户输入短信密码登录");
                        message.what = GlobalMessageType.LoginMessageType.MSG_SEND_SMS_SUCCED;
                        sendMessage(message);
                    }
                });
    }

    @Override
    public void smsVerify(String account, String restRounds, String recordID, String secInfo, String reqType) {
        try {
            LogUtil.i(TAG, "smsVerify ");
            VerifyDyncPwdInput vdInput = new VerifyDyncPwdInput();
            vdInput.account = account;
            vdInput.reqType = reqType;
            //这里还要MD5加密一下才是secinfo
            vdInput.secinfo = DecodeUtil.toMD5(secInfo + account + restRounds);
            vdInput.recordID = recordID;
            AuthApi.verifyDyncPasswd(vdInput, new McloudCallback<VerifyDyncPwdOutput>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("invoker", "");
                    message.setData(bundle);
                    message.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_PROTECTION_SMS_VALIED;
                    message.arg1 = parseInt(error == null ? "-1" : error.errorCode);
                    message.obj = error == null ? "" : error.errorDesc;
                    LogUtil.i("McloudCallback", "smsVerify 短信验证码出错，错误描述:" + (error != null ? error.toString() : ""));
                    sendMessage(message);
                }

                @Override
                public void success(VerifyDyncPwdOutput verifyDyncPwdOutput) {
                    LogUtil.i("McloudCallback", "smsVerify success");
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("invoker", "");
                    message.setData(bundle);
                    if (verifyDyncPwdOutput != null && verifyDyncPwdOutput.token != null && !verifyDyncPwdOutput.token.equals("")) {
                        McsConfig.setString("user_token", verifyDyncPwdOutput.token);
                        if (null != verifyDyncPwdOutput.expiretime) {
                            McsConfig.setString("user_token_expire", "" + verifyDyncPwdOutput.expiretime);

                            ConfigUtil.saveToken(mContext, verifyDyncPwdOutput.token, verifyDyncPwdOutput.expiretime.intValue());
                        }
                    }
                    McloudLoginUtil.saveInDisk();
                    sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS);

                    preLoading();
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds six lowercase letters: 97 is 'a', so 97 + nextInt(26) spans 'a' (0) to 'z' (25),
     * giving for example "qbxkae". It returns "" if anything throws.
     */
    private static String getRandomName() {
        try {
            Random valueRandom = new Random();
            String str = "";
            for (int index = 0; index < 6; index++) {
                int casee = valueRandom.nextInt(2) % 2;
                char chrResult = (char) ((97) + valueRandom.nextInt(26));// 生成ascii码相应的字符
                str += chrResult;
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    // ==================一键登录方式接口===========================

    private AuthnHelper getAuhnHelper() {
        // Fetches the AuthnHelper singleton on first use and keeps it for later calls.
        if (authnHelper == null) {
            authnHelper = AuthnHelper.getInstance(mContext);
        }
        return authnHelper;

    }

    /**
     * 利用sso登录彩云，把sso登录返回的token传入彩云登录
     */
    private void loginBySsoToken(String account, String token, boolean isFromAutoSSOLogin) {
        LogUtil.i(TAG, "自动登录模式，开始到彩云平台");
        // The server login uses channel "20". Its second-to-last flag becomes "0" when
        // isFromAutoSSOLogin is true and "1" when false. The callback is created with true, so a
        // failure also posts LoginFailedEvent.
        HashMap<String, Object> param = new HashMap<>();
        // 自动登录流程默认开通彩云
        param.put("ifOpenAccount",  "1");

        loginCall = AuthApi.cmicLogin(mContext, "20", account, token,
                null, String.valueOf(!isFromAutoSSOLogin ? 1 : 0), param, new LoginResultUICallback(true));
    }

    /**
     * Only resultCode 103000 has an effect: it stores the security phone and posts MSG_PRE_LOGIN.
     * A null json or any other code is ignored without a message.
     */
    private void parseResponseByPreLogin(JSONObject json) {
        if (json == null) {
            LogUtil.w(TAG, "自动登录失败，json = null");
            return;
        }
        int resultCode = json.optInt("resultCode", -1);
        //返回成功
        if (resultCode == 103000) {
            securityPhone = json.optString("securityphone", null);
            sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_PRE_LOGIN);
        }

    }

    /**
     * Posts LoginFailedEvent on the default EventBus only for logins that came through the SSO
     * path.
     */
    private void checkIfJumpToSmsLogin(boolean mIsAutoLogin) {
        if (mIsAutoLogin) {
            EventBus.getDefault().post(new LoginFailedEvent(GlobalConstants.LoginConstants.LOGIN_FAILED_EVENT));
        }
    }

    @Override
    public String getSecurityPhone() {
        return securityPhone;
    }

    @Override
    public void getVerifyCode() {
        AuthApi.getVerfyCode(mCurAccount,
                new McloudCallback<RawWarpper<AasBaseOutput>>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        Message message = new Message();
                        if (error != null && 1 == error.errorType) {
                            message.what = GlobalMessageType.LoginMessageType.MSG_GET_CMPASSER_VERFYCODE_FAILED;
                            try {
                                message.arg1 = parseInt(error.errorCode);

                            } catch (Exception e) {
                                message.arg1 = 0;
                            }
                            message.obj = null;
                            sendMessage(message);
                        } else {
                            message.what = GlobalMessageType.LoginMessageType.MSG_GET_CMPASSER_VERFYCODE_FAILED;
                            message.arg1 = -1;
                            message.obj = null;
                            sendMessage(message);
                        }
                    }

                    @Override
                    public void success(RawWarpper<AasBaseOutput> responseWarpper) {
                        Message message = new Message();
                        if(responseWarpper != null && responseWarpper.isSuccess()){
                            byte[] verfyCode = convertVerfycodeData(responseWarpper);
                            setCMPasserVerfyCodeData(verfyCode);
                            message.what = GlobalMessageType.LoginMessageType.MSG_GET_CMPASSER_VERFYCODE_SUCCESS;
                            try {
                                message.arg1 = parseInt(responseWarpper.getResultCode());

                            } catch (Exception e) {
                                message.arg1 = 0;
                            }
                            sendMessage(message);
                        }else{
                            message.what = GlobalMessageType.LoginMessageType.MSG_GET_CMPASSER_VERFYCODE_FAILED;
                            message.arg1 = -1;
                            message.obj = null;
                            sendMessage(message);
                        }
                    }
                });
    }


    /**
     * Used after login errors 9441 and 200059504. Both outcomes pass the original login error to
     * handleVerifyCodeFailed, with a null wrapper when the image request itself failed.
     */
    private void requetVerfyCode(McloudError loginError) {
        AuthApi.getVerfyCode(mCurAccount,
                new McloudCallback<RawWarpper<AasBaseOutput>>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        handleVerifyCodeFailed(loginError, null);
                    }

                    @Override
                    public void success(RawWarpper<AasBaseOutput> responseWarpper) {
                        handleVerifyCodeFailed(loginError, responseWarpper);
                    }
                });
    }

    /**
     * Reads the whole response source with Okio and closes it in finally, even when reading
     * throws. It returns null for a missing or failed wrapper or on an IO error. The source can be
     * consumed only once, so each wrapper yields bytes a single time.
     */
    private byte[] convertVerfycodeData(RawWarpper<AasBaseOutput> responseWarpper) {
        if(responseWarpper == null || !responseWarpper.isSuccess()){
            return null;
        }

        byte[] tmpData = null;
        try {
            tmpData = Okio.buffer(responseWarpper.source).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                responseWarpper.source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

       return tmpData;

    }

    @Override
    public void getSsoToken(String account, String accessToken, ThirdPartyTokenListener tokenListener) {

        AuthApi.getSSoToken(account, accessToken, new McloudCallback<QuerySpecTokenOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.e("McloudCallback", "getSsoToken failure:" + ((error == null) ? "" : error.toString()), throwable);
                if (tokenListener != null) {
                    tokenListener.onGetTokenFail();
                    tokenListener.onGetTokenEnd(null);
                }
            }

            @Override
            public void success(QuerySpecTokenOutput response) {
                LogUtil.i("McloudCallback", "getSsoToken onGetTokenComplete: 彩云返回：" + (response == null ? null : response.returnResult) + "统一认证返回，" + "code:" + (response == null ? null : response.resultCode));
                if (response != null && TextUtils.equals("" + response.returnResult, "0")
                        && TextUtils.equals(response.resultCode, "104000")
                        && !TextUtils.isEmpty(response.token)) {
                    if (tokenListener != null) {
                        tokenListener.onGetTokenSuccess(response.token);
                        tokenListener.onGetTokenEnd(response.token);
                    }
                } else {
                    if (tokenListener != null) {
                        tokenListener.onGetTokenFail();
                        tokenListener.onGetTokenEnd(null);
                    }
                }
            }
        });
    }

    @Override
    public void initRefreshTokenTask(boolean isFirst) {
        LogUtil.d(TAG, "initRefreshTokenTask: " + isFirst + " :--------------------");
        long delayTime;
        // 首先，清除上次定时器
        cancelRefreshTokenTimer();
        // 重置刷新计数
        if (isFirst) {
            // Starting from 0 means the next transport failure gets the 30-second retry again in
            // refreshTokenFailed.
            saveRefreshTokenFailCount(0);
        }
        // token上次刷新时间：毫秒
        long lastRefreshTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_success_Time");
        // token过期时间：毫秒
        long tokenExpriseTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_Expire_Time");
        LogUtil.d(TAG, "lastRefreshTime: " + DateUtil.getTimestamp(lastRefreshTime));
        LogUtil.d(TAG, "tokenExpriseTime: " + tokenExpriseTime);
        LogUtil.d(TAG, "currentTimeMillis: " + DateUtil.getTimestamp(System.currentTimeMillis()));
        // token已过期，1秒后刷新
        if (lastRefreshTime + tokenExpriseTime < System.currentTimeMillis()) {
            delayTime = 1 * 1000L;
        } else {
            // 按过期时长的一半，减去刷新间隔计算
            delayTime = tokenExpriseTime / 2 - REFRESH_TOKEN_AV_TIME - (System.currentTimeMillis() - lastRefreshTime);
            // Reached only within the last 150000 ms of the lifetime. For example, with 7100000
            // elapsed the delay is -3650000, which is below -3600000, so adding 7200000 gives
            // 3550000.
            if (delayTime < -tokenExpriseTime / 2) {
                delayTime = delayTime + tokenExpriseTime;
            }
            // Short-lived tokens use the whole lifetime instead: for example, a lifetime of
            // 1800000 with 0 elapsed gives 1800000 - 150000 = 1650000 ms.
            if (tokenExpriseTime < 3600000L) {
                // token过期时间小于1小时，按整个过期时长减去刷新间隔计算
                delayTime = tokenExpriseTime - REFRESH_TOKEN_AV_TIME - (System.currentTimeMillis() - lastRefreshTime);
            } else if (tokenExpriseTime < REFRESH_TOKEN_AV_TIME) {
                return;
            }
            // Any remaining negative delay becomes a refresh after 1 second.
            if (delayTime < 0) {
                delayTime = 1 * 1000L;
            }
        }

        LogUtil.d(TAG, "nextRefreshTime: " + DateUtil.getTimestamp(System.currentTimeMillis() + delayTime));
        LogUtil.d(TAG, "initRefreshTokenTask: --------------------");
        // 重新创建个定时器
        synchronized (this) {
            cancelRefreshTokenTimer();
            // A new Timer is created each time because a cancelled java.util.Timer rejects new
            // schedules with IllegalStateException.
            refreshTokenTimer = new Timer();
            refreshTokenTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshToken(true);
                }
            }, delayTime);
        }
    }

    /**
     * Cancels the timer, purges its queue and nulls the field, so later calls return without work.
     */
    public void cancelRefreshTokenTimer() {
        if (refreshTokenTimer != null) {
            // Locks on this logic instance. The field is checked again inside the lock,
            // because another thread may have cleared it in the meantime.
            synchronized (this) {
                if (refreshTokenTimer != null) {
                    refreshTokenTimer.cancel();
                    refreshTokenTimer.purge();
                    refreshTokenTimer = null;
                }
            }
        }
    }

    /**
     * Runs on a new thread so the 30-second wait does not block the callback. On the first failure
     * (count 0), it sets the count to 1, waits, and refreshes again as a timer refresh, so a
     * second transport failure lands in the else branch. There, if less than 150000 ms of lifetime
     * remains (for example, 100000 left), it sends MSG_SMS_LOGIN_TOKEN_TIMEOUT; otherwise it
     * reschedules, which also resets the count to 0.
     */
    private void refreshTokenFailed() {
        cancelRefreshTokenTimer();
        // Token 刷新失败，首次失败30秒后重新刷新
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (getRefreshTokenFailCount() == 0) {
                    saveRefreshTokenFailCount(1);
                    try {
                        TimeUnit.SECONDS.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i(TAG, "正在刷新 getRefreshTokenFailCount==0");
                    refreshToken(true);
                } else {
                    //考虑Token过期中间刷新失败的问题
                    long lastRefreshTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_success_Time");
                    long tokenExpriseTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_Expire_Time");
                    //token 剩余有效期不足刷新间隔
                    if (lastRefreshTime + tokenExpriseTime - System.currentTimeMillis() < REFRESH_TOKEN_AV_TIME) {
                        sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_SMS_LOGIN_TOKEN_TIMEOUT);
                    } else {
                        initRefreshTokenTask(true);
                    }

                }
            }
        });
    }

    @Override
    public void handleFailedLogin(McloudError error, Throwable throwable) {
        //登录失败重置登录标志
        mIsLogining = false;
        if (GlobalConfig.getInstance().isExited()) {
            GlobalConfig.getInstance().setExitFlag(false);
            return;
        }

        Message msg = new Message();
        if (error != null && 1 == error.errorType) {
            String errCode = error.errorCode;
            if (errCode != null) {
                int errCodeDec = parseInt(errCode);
                LogUtil.w(TAG, "handleFailedLogin 登录失败，鉴权相关错误码：" + errCodeDec);
                // The first two groups compare the parsed number; the remaining codes are compared
                // as strings against error.errorCode.
                if (errCodeDec == 200050411) {// 服务端没有手机号
                    LogUtil.w(TAG, "登录失败，通行证未绑定手机号没绑定手机号");
                    msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_MUST_BIND_PHONE;
                    // The user extension info from the failed login's response body is attached as
                    // obj when the body is available.
                    if (throwable instanceof McloudApiException) {
                        if (((McloudApiException) throwable) != null
                                && ((McloudApiException) throwable).response() != null
                                && ((McloudApiException) throwable).response().body() != null) {
                            ThirdLoginResult thirdLoginResult = (ThirdLoginResult) ((McloudApiException) throwable).response().body();
                            if (thirdLoginResult != null) {
                                msg.obj = thirdLoginResult.userExtInfo;
                            }
                        }
                    }
                    msg.arg1 = errCodeDec;
                    sendMessage(msg);
                } else if (errCodeDec == 200050422
                        || errCodeDec == 200050423) {
                    // After the message is sent, getVerifyCode fetches a new image code, which
                    // then sends its own success or failure message.
                    switch (errCodeDec) {
                        case 200050422:
                            LogUtil.w(TAG, "登录失败，飞信图形验证码错误");
                            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FETION_VERFYCODE_ERROR;
                            break;
                        case 200050423:
                            LogUtil.w(TAG, "多次登录失败，需要飞信图形验证码");
                            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FETION_NEED_VERFYCODE;
                            break;
                        default:
                            LogUtil.w(TAG, "登录失败，其他情况");
                            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER;
                            break;

                    }
                    msg.arg1 = errCodeDec;
                    sendMessage(msg);
                    // 请求飞信图形验证码
                    getVerifyCode();
                } else {

                    String errorCode = error.errorCode;
                    // No UI message is sent for this code; only the upgrade logic is given the
                    // client version from the response body.
                    if (error.errorCode.equals("9434")) {// 需要强制升级
                        LogUtil.w(TAG, "需要强制升级，operation.result.mcsCode = " + error.errorCode);
                        if (error != null && throwable instanceof McloudApiException) {
                            McloudApiException exception = (McloudApiException) throwable;
                            if (exception.response() != null) {
                                Object body = exception.response().body();
                                if (body instanceof ThirdLoginResult) {
                                    ThirdLoginResult loginResult = (ThirdLoginResult) body;
                                    IUpgradeLogic upgradeLogic = (IUpgradeLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IUpgradeLogic.class);
                                    if (upgradeLogic != null) {
                                        upgradeLogic.checkUpgradeFromLoginResponse(loginResult.clientVersion);
                                    }
                                }
                            }
                        }
                    } else if ("200050432".equals(error.errorCode)) {//彩云业务关闭
                        LogUtil.w(TAG, "彩云业务关闭，LoginErrorCode.CODE_ERROR_MCLOUD_CLOSE200050432");
                        msg.what = GlobalMessageType.LoginMessageType.MSG_MCLOUD_CLOSE;
                        if (throwable instanceof McloudApiException) {
                            if (((McloudApiException) throwable) != null
                                    && ((McloudApiException) throwable).response() != null
                                    && ((McloudApiException) throwable).response().body() != null) {
                                ThirdLoginResult thirdLoginResult = (ThirdLoginResult) ((McloudApiException) throwable).response().body();
                                if (thirdLoginResult != null) {
                                    msg.obj = thirdLoginResult.extInfo;
                                }
                            }
                        }
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    } else if (errorCode != null && (errorCode.equals("9441")
                            || errorCode.equals("200059504"))) {
                        // 获取图形验证码
                        requetVerfyCode(error);
                    } else if (error.errorCode.equals("200050442")) {
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_USER_UNREGISTER;
                        sendMessage(msg);
                    } else if ("200059512".equals(error.errorCode)) {
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FETION_VERFYCODE_ERROR;
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    } else if ("200059521".equals(error.errorCode)) {
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FETION_VERFYCODE_ERROR;
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    } else if ("200059516".equals(error.errorCode)) {
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FETION_VERFYCODE_ERROR;
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    } else if (GlobalConstants.LoginErrorCode.CODE_ERROR_200059522.equals(error.errorCode)) {
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_VERFYCODE_INVILD;
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    } else if ("200059546".equals(error.errorCode)){
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_NEED_RESET_PWD;
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    } else {
                        LogUtil.w(TAG, "登录失败， msg.arg1 = " + msg.arg1);
                        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER;
                        msg.arg1 = errCodeDec;
                        sendMessage(msg);
                    }
                }
            } else {
                LogUtil.w(TAG, "登录失败， errcode is null");
                msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER;
                msg.arg1 = -1;
                sendMessage(msg);
            }
        } else {
            LogUtil.w(TAG, "登录失败， error = " + (error == null ? "error is null" : error.toString()));
            msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER;
            msg.arg1 = -1;
            sendMessage(msg);
        }
    }

    /**
     * Synchronized together with the getter, so the timer, callback and UI threads see one
     * consistent array.
     */
    public synchronized void setCMPasserVerfyCodeData(byte[] data) {
        mCMPasserVerfyCodeData = data;
    }

    @Override
    public synchronized byte[] getCMPasserVerfyCodeData(boolean toRemove) {
        byte[] tmpData = null;
        if (mCMPasserVerfyCodeData != null && mCMPasserVerfyCodeData.length > 0) {
            int length = mCMPasserVerfyCodeData.length;
            tmpData = new byte[length];
            System.arraycopy(mCMPasserVerfyCodeData, 0, tmpData, 0, length);
            if (toRemove) {
                mCMPasserVerfyCodeData = null;
            }
        }
        return tmpData;
    }

    /**
     * 登录失败后处理请求到的图形验证码数据
     *
     * @param error           登录失败的错误
     * @param responseWarpper 图形验证码响应，可为null
     */
    private void handleVerifyCodeFailed(McloudError error, RawWarpper<AasBaseOutput> responseWarpper) {
        LogUtil.d(TAG, "收到通行证图形验证码相关错误码：" + (error == null ? "" : error.errorCode));
        // A null result clears any previously cached image, so a stale code is never shown.
        byte[] verfyCode = convertVerfycodeData(responseWarpper);
        setCMPasserVerfyCodeData(verfyCode);

        // The login failure is always reported first, with the error code (0 for a null error);
        // the image success message follows only when non-empty bytes arrived.
        Message msg = new Message();
        msg.what = GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER;
        msg.arg1 = parseInt((error == null) ? "0" : error.errorCode);
        sendMessage(msg);
        if (verfyCode != null && verfyCode.length > 0) {
            LogUtil.d(TAG, "收到携带的通行证图形验证码数据信息");
            msg.what = GlobalMessageType.LoginMessageType.MSG_GET_CMPASSER_VERFYCODE_SUCCESS;
            msg.arg1 = parseInt(error.errorCode);
            sendMessage(msg);
        }
    }

    /**
     * Shared result handler for every login path. isCmicLogin is true only for the SSO path, and
     * it controls both the auto-login preference stored on success and the LoginFailedEvent posted
     * on failure.
     */
    private class LoginResultUICallback extends LoginProcessor {
       private boolean isCmicLogin = false;

        public LoginResultUICallback(boolean isCmicLogin) {
            this.isCmicLogin = isCmicLogin;
        }

        @Override
        public void failure(McloudError error, Throwable throwable) {
            LogUtil.i(TAG, "LoginResultUICallback failure isCmicLogin:" + isCmicLogin + " result:" + (null == error ? "" : error.toString()));
            handleFailedLogin(error, throwable);
            // Every failure except codes 200059516 and 200059546, including a null error, adds to
            // the daily failure count and triggers the upload-log message.
            if (!"200059516".equals(null == error ? "" : error.errorCode)
                    && !"200059546".equals(null != error ? error.errorCode : "")) {
                checkIfShowUploadLog();
            }
            checkIfJumpToSmsLogin(isCmicLogin);
        }

        @Override
        public void success(String result, String token, HashMap<String, Object> mapAttach) {
            LogUtil.i(TAG, "LoginResultUICallback success isCmicLogin:" + isCmicLogin + " resultCode:" + result);
            // The auto-login preference is written before the exit check, so it changes even when
            // the result is then dropped.
            Preferences.getInstance(mContext).putIsAutoLogin(isCmicLogin);
            mIsLogining = false;
            if (GlobalConfig.getInstance().isExited()) {
                GlobalConfig.getInstance().setExitFlag(false);
                return;
            }
            notifyLoginSuccessResult(result, mapAttach);
            // A "0" result clears any cached image verification code so a later login does not
            // reuse it.
            if (TextUtils.equals("0", result)) {
                setCMPasserVerfyCodeData(null);
            }

        }
    }
}
