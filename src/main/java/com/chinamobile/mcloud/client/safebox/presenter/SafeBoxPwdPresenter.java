/*
 * Presenter for the safe box password and account screens. Each public method sends one
 * asynchronous request through a request manager and hands the outcome to the attached view,
 * checking that the view is still attached before touching it. The login paths copy the returned
 * session id into two static session holders, and logout clears them. Both resetPwd and
 * setPwdFirst funnel into setPwd, which can chain straight into login. getStatus pairs its request
 * with a main-thread timeout runnable, and the shared counter getStatusTag lets that timeout
 * cancel a response that arrives late.
 */
package com.chinamobile.mcloud.client.safebox.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.client.safebox.contract.ISafeBoxPwdView;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxPwdAndAccountAppealRequestManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxSIMSignRequestManager;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.ose.SafeboxSession;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionRes;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListRes;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginData;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultResp;
import com.huawei.tep.utils.Logger;

import java.lang.ref.WeakReference;

public class SafeBoxPwdPresenter extends MvpBasePresenter<ISafeBoxPwdView> {

    /**
     * Generation counter for getStatus. Each call captures its current value, and only the timeout
     * runnable increments it. A callback whose captured value no longer matches is dropped.
     * Overlapping getStatus calls share one value, so all of their responses are accepted unless a
     * timeout fires in between.
     */
    private int getStatusTag;

    /**
     * Timeout in milliseconds: 3 * 60 * 1000 = 180000, i.e. three minutes.
     */
    private static final int TIME_OUT_GET_STATUS = 3 * 60 * 1000;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where the view is called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is reused so that removeCallbacks in stopTimeOutTask can find and cancel
     * the exact runnable that was posted.
     */
    private GetStatusTimeOutRunnable getStatusTimeOutRunnable = new GetStatusTimeOutRunnable(this);

    public SafeBoxPwdPresenter(Context context) {
        super(context);
    }

    /**
     * Shared body of resetPwd (loginType 0, forceLogin false) and setPwdFirst (loginType 1). If no
     * view is attached, no request is sent at all. Otherwise loading is shown first and closed in
     * each callback branch, except the forced-login branch, which hands loading over to login.
     */
    private void setPwd(@NonNull String account , @NonNull String pwd, @Nullable String oldPwd,
                        @Nullable String verifyCode, @IntRange(from = 0, to = 1) int loginType, boolean isFingerPrintEnabled, @Nullable String pwdSourceType , @Nullable SecQuestionInfo secQuesInfo , @NonNull boolean forceLogin) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxRequestManager.setAppPwd("", account, pwd, oldPwd, verifyCode, loginType, isFingerPrintEnabled, pwdSourceType ,secQuesInfo, new SimpleCallback<AppLoginRspInfo>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner setPwd--> onError");
                if (getView() == null) {
                    return;
                }
                // Known server error codes are passed on, anything else is reported as 0
                int errorType = 0;
                // Error codes are mapped to a view error type. The three codes in this block
                // survive only when loginType is 0 and the code is not "McsError", while 200000421
                // survives for either type. Example: loginType 1 with "200000418" gives 0.
                // loginType 0 with "200000421" gives 200000421.
                if (loginType == 0 && !errorCode.equals("McsError")){
                    if (TextUtils.equals(errorCode, String.valueOf(200000418))) {
                        errorType = 200000418;
                    } else if (TextUtils.equals(errorCode, String.valueOf(200000417))) {
                        errorType = 200000417;
                    } else if (TextUtils.equals(errorCode, String.valueOf(208000532))) {
                        errorType = 208000532;
                    }
                }

                if (TextUtils.equals(errorCode, String.valueOf(200000421))) {
                    errorType = 200000421;
                }

                getView().closeLoading();
                getView().setPwdError(errorType);
            }

            @Override
            public void onSuccess(@NonNull AppLoginRspInfo appLoginRspInfo) {
                // A reply whose status is not "0" is rerouted through onError("error"). That
                // string matches none of the known codes, so the view receives setPwdError(0).
                if (!"0".equals(appLoginRspInfo.status)) {
                    onError("error");
                    return;
                }

                Logger.d("dsiner", "dsiner setPwd--> onSuccess");
                if (getView() == null) {
                    return;
                }
                // For a first-time password with forceLogin, the safe box is marked activated and
                // login runs immediately with the same credentials. Loading is left open here;
                // login shows it again and closes it on its own result.
                if (loginType == 1 && forceLogin) {
                    SafeBoxGlobalManager.getInstance().setIsActivated(true);
                    login(account, pwd, 1);
                } else {
                    getView().closeLoading();
                    getView().setPwdSuccess();
                }
            }
        });
    }

    /**
     * Any pending timeout is removed before posting, so at most one is queued. Calling getStatus
     * again restarts the full three-minute window.
     */
    private void startTimeOutTask() {
        stopTimeOutTask();
        mainHandler.postDelayed(getStatusTimeOutRunnable, TIME_OUT_GET_STATUS);
    }

    /**
     * Cancels the pending timeout, if any. removeCallbacks does nothing when none is queued.
     */
    private void stopTimeOutTask() {
        mainHandler.removeCallbacks(getStatusTimeOutRunnable);
    }

    /**
     * The callbacks check getView() before calling the view.
     */
    public void applySIMSign(String account) {
        // This callback type takes an error code and a description, and both are forwarded
        // unchanged to the view.
        SafeBoxSIMSignRequestManager.applySIMSignLogin("", account, new SafeBoxPwdAndAccountAppealRequestManager.ErrorTwoParamCallback<SIMSignLoginData>() {
            @Override
            public void onError(String errorCode, String errorDesc) {
                Logger.i("dsiner", "dsiner applySIMSign--> errorCode :" + errorCode + " : " + errorDesc);
                if (getView() == null) {
                    return;
                }
                getView().applySIMSignLoginError(errorCode, errorDesc);
            }

            @Override
            public void onSuccess(@NonNull SIMSignLoginData resp) {
                Logger.i("dsiner", "dsiner applySIMSign--> onSuccess id" + resp);
                if (getView() == null) {
                    return;
                }
                getView().applySIMSignLoginSuccess(resp);
            }
        });

    }

    /**
     * Reports a plain boolean to the view. Any request error is reported as false, so the view
     * cannot tell a failed query from a negative answer.
     */
    public void getSIMSignAbility(String account) {
        SafeBoxSIMSignRequestManager.getSIMSignAbility("", account, new SimpleCallback<Boolean>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().getSIMSignAbilityCallback(false);
            }

            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {
                if (getView() == null) {
                    return;
                }
                getView().getSIMSignAbilityCallback(aBoolean);
            }
        });
    }

    /**
     * No loading indicator is involved. The integer result is discarded and only success or the
     * error code reaches the view.
     */
    public void getSecMailIdenCode(@NonNull String rootPath , @NonNull String destEmailAddr , @NonNull String groupID) {
        SafeBoxPwdAndAccountAppealRequestManager.getSecMailIdenCode("", rootPath, destEmailAddr, groupID, new SimpleCallback<Integer>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().getSecMailIdenCodeError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer integer) {
                if (getView() == null) {
                    return;
                }
                getView().getSecMailIdenCodeSuccess();
            }
        });
    }

    /**
     * Starts the timeout before sending the request, so a reply that never arrives still ends in
     * getStatusError after three minutes.
     */
    public void getStatus(@NonNull final String account) {
        // Snapshot of the generation counter, compared in canceled() when the reply arrives.
        final int tag = getStatusTag;
        startTimeOutTask();
        SafeBoxRequestManager.getAppLoginStatus("", account, new SimpleCallback<Integer>() {

            // Returns true when the timeout has already fired (the tag moved on); the timeout has
            // then already reported the error. Otherwise it stops the timeout before the view
            // check, so the timer is cleared even when the view has detached.
            private boolean canceled() {
                if (tag != getStatusTag) {
                    return true;
                }
                stopTimeOutTask();
                if (getView() == null) {
                    return true;
                }
                return false;
            }

            @Override
            public void onError(String errorCode) {
                if(canceled()){
                    return ;
                }
                Logger.d("dsiner", "dsiner getStatus--> onError");
                // A network toast is shown before the view is told, so the user sees feedback even
                // if the view shows nothing.
                ToastUtil.showDefaultToast(mContext, R.string.cloud_home_page_no_network_hint);
                getView().getStatusError();
            }

            @Override
            public void onSuccess(@NonNull Integer status) {
                if (canceled()) {
                    return;
                }
                Logger.d("dsiner", "dsiner getStatus--> onSuccess");
                // Only status 3 counts as not activated, and every other value counts as
                // activated. Example: 0 gives setIsActivated(true) and getStatusSuccess(true). 3
                // gives false for both.
                if (status != 3) {
                    SafeBoxGlobalManager.getInstance().setIsActivated(true);
                    getView().getStatusSuccess(true);
                } else {
                    SafeBoxGlobalManager.getInstance().setIsActivated(false);
                    getView().getStatusSuccess(false);
                }
            }
        });
    }

    /**
     * Failures are shown as one of three toasts, chosen by error code "8", "200000414" or anything
     * else. The view then gets getCodeError in each case.
     */
    public void getVerificationCode(String account, Integer validateType) {
        SafeBoxRequestManager.getAppPwd("", account, validateType, new SimpleCallback<AppLoginRspInfo>() {
            @Override
            public void onError(@Nullable String errorCode) {
                Logger.d("dsiner", "dsiner getVerificationCode--> onError");
                if (getView() == null) {
                    return;
                }
                if (TextUtils.equals("8", errorCode)){
                    ToastUtil.showDefaultToast(mContext, "获取验证码已达上限");
                }else  if (TextUtils.equals("200000414", errorCode)){
                    ToastUtil.showDefaultToast(mContext, "获取验证码过于频繁，请稍后重试");
                }else {
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_get_iden_code_error);
                }
                getView().getCodeError();
            }

            @Override
            public void onSuccess(@NonNull AppLoginRspInfo appLoginRspInfo) {
                // A non-"0" status from the server is passed into onError as the error code
                // itself. A server status of "8" therefore produces the same toast as a request
                // error code of "8".
                if (!"0".equals(appLoginRspInfo.status)) {
                    onError(appLoginRspInfo.status);
                    return;
                }
                Logger.d("dsiner", "dsiner getVerificationCode--> onSuccess");
                if (getView() == null) {
                    return;
                }
                getView().getCodeSuccess();
            }
        });
    }

    /**
     * Password login. Loading is shown before the request and closed on every outcome that reaches
     * an attached view.
     */
    public void login(@NonNull String account, @NonNull final String pwd, @IntRange(from = 0, to = 1) int loginType) {

        if (getView() == null) {
            return;
        }
        getView().showLoading();

        SafeBoxRequestManager.performLogin("", account, pwd, loginType, new SimpleCallback<AppLoginRspInfo>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner login--> onError");
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                // A null argument marks a request failure. A non-"0" status passes the response
                // object instead, so the view can tell the two apart.
                getView().loginError(null);
            }

            @Override
            public void onSuccess(@NonNull AppLoginRspInfo appLoginRspInfo) {
                if (getView() == null) {
                    return;
                }
                if (!"0".equals(appLoginRspInfo.status)) {
                    Logger.d("dsiner", "dsiner login--> onError");
                    getView().closeLoading();
                    getView().loginError(appLoginRspInfo);
                    return;
                }
                Logger.d("dsiner", "dsiner login--> onSuccess");
                // The chained assignment stores the same session id in both static holders, which
                // are used by later safe box requests.
                SafeboxSession.sessionId = AbsSafeBoxRequest.sessionId = appLoginRspInfo.appSessionID;
                getView().closeLoading();
                getView().loginSuccess();
                // Paused transfer tasks and those under the "4g" exclusion are left alone. The
                // other transfer tasks restart only after a password login or a SIM sign login;
                // fingerprint login does not call this.
                SafeBoxTransferTaskManager.getInstance(mContext).startAllTaskExceptPauseAnd4g();

            }
        });
    }

    /**
     * Fingerprint login with stored codes. Like login, it shows loading first and stores the
     * session id on success, but a request error also shows a network toast.
     */
    public void loginFingerprint(String account, String fingerprintcodes) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxRequestManager.performUserIdentifiIDLogin("", account, fingerprintcodes, new SimpleCallback<AppLoginRspInfo>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner loginFingerprint--> onError");
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
                getView().loginFingerprintError(null);
            }

            @Override
            public void onSuccess(@NonNull AppLoginRspInfo appLoginRspInfo) {
                if (getView() == null) {
                    return;
                }
                // Loading is closed before the status check, so both the error branch and the
                // success branch leave it closed.
                getView().closeLoading();
                if (!"0".equals(appLoginRspInfo.status)) {
                    Logger.d("dsiner", "dsiner loginFingerprint--> onError");
                    getView().loginFingerprintError(appLoginRspInfo);
                    return;
                }
                SafeboxSession.sessionId = AbsSafeBoxRequest.sessionId = appLoginRspInfo.appSessionID;
                Logger.d("dsiner", "dsiner loginFingerprint--> onSuccess");
                getView().loginSuccess();
            }
        });
    }

    /**
     * No loading indicator. A request failure only shows a network toast.
     */
    public void logout(String account) {
        SafeBoxRequestManager.performLogout("", account, new SimpleCallback<Boolean>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner logout--> onError");
                if (getView() == null) {
                    return;
                }
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
            }

            @Override
            public void onSuccess(@NonNull Boolean o) {
                Logger.d("dsiner", "dsiner logout--> onSuccess");
                if (getView() == null) {
                    return;
                }
                // On success, and after the attach check, both session holders are set to empty,
                // the same pair that the login paths fill.
                AbsSafeBoxRequest.sessionId = "";
                SafeboxSession.sessionId = "";
            }
        });
    }

    /**
     * Loading is shown around the request. Errors forward the raw error code to the view.
     */
    public void modUserSecMail(@NonNull String rootPath, @NonNull String secMail ,@NonNull String authIDCode) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.modUserSecMail("", rootPath, secMail,authIDCode, new SimpleCallback<Integer>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().modUserSecMailError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer integer) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().modUserSecMailSuccess();
            }
        });
    }

    /**
     * Same pattern as modUserSecMail, with the question info passed through unchanged.
     */
    public void modUserSecQuestion(@NonNull String rootPath ,@NonNull SecQuestionInfo secQuesInfo) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.modUserSecQuestion("", rootPath ,secQuesInfo, new SimpleCallback<Integer>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().modUserSecQuestionError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer integer) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().modUserSecQuestionSuccess();
            }
        });
    }

    /**
     * Unlike most methods here, the result is delivered to the view before loading is closed.
     */
    public void qrySysSecQuestion(@NonNull String rootPath) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.qrySysSecQuestion("", rootPath,new SimpleCallback<QrySysSecQuestionRes>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().qrySysSecQuestionError(errorCode);
                getView().closeLoading();
            }

            @Override
            public void onSuccess(@NonNull QrySysSecQuestionRes qrySysSecQuestionRes) {
                if (getView() == null) {
                    return;
                }
                getView().qrySysSecQuestionSuccess(qrySysSecQuestionRes);
                getView().closeLoading();
            }
        });

    }

    /**
     * Shows loading. The success branch validates the response before the view sees it.
     */
    public void qryUserSecQuesAndSecMail(@NonNull String rootPath) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.qryUserSecQuesAndSecMail("", rootPath, new SimpleCallback<QryUserSecQuesAndSecMailRes>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().qryUserSecQuesAndSecMailError(errorCode);
                getView().closeLoading();
            }

            @Override
            public void onSuccess(@NonNull QryUserSecQuesAndSecMailRes qryUserSecQuesAndSecMailRes) {
                if (getView() == null) {
                    return;
                }
                // A response counts as usable only if it has secMail, a non-empty question list,
                // and a quesGroupID on the first entry. Later entries are not checked. Example: an
                // empty list is reported as error "McsError".
                if (qryUserSecQuesAndSecMailRes == null || qryUserSecQuesAndSecMailRes.secMail == null ||
                        qryUserSecQuesAndSecMailRes.userSecQuestionList == null || qryUserSecQuesAndSecMailRes.userSecQuestionList.length <= 0 ||
                        qryUserSecQuesAndSecMailRes.userSecQuestionList[0].quesGroupID == null
                        ) {
                    getView().qryUserSecQuesAndSecMailError("McsError");
                } else {
                    getView().qryUserSecQuesAndSecMailSuccess(qryUserSecQuesAndSecMailRes);
                }
                getView().closeLoading();
            }
        });
    }

    /**
     * Checks the outcome of a SIM sign login by its loginId. Request errors give the view a null
     * result.
     */
    public void querySIMSignResult(String account, String loginId) {
        SafeBoxSIMSignRequestManager.querySIMSignLoginResult("", account, loginId, new SimpleCallback<SIMSignLoginResultResp>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().querySIMSignResultCallback(null);
            }

            @Override
            public void onSuccess(@NonNull SIMSignLoginResultResp resp) {
                // Login succeeds only when every condition holds: resultCode "0", scene 1, status
                // "1", and an inner login reply with status "0". Example: scene 1 with status "0"
                // fails the check and goes to querySIMSignResultCallback instead.
                if (resp != null && "0".equals(resp.resultCode) && resp.querySignResultRes != null && resp.querySignResultRes.scene != null
                        && 1 == (resp.querySignResultRes.scene.intValue())
                        && "1".equals(resp.querySignResultRes.status)
                        && resp.querySignResultRes.appLoginRspInfo != null
                        && "0".equals(resp.querySignResultRes.appLoginRspInfo.status)) {
                    // Same session storage as password login. The transfer restart below runs even
                    // when the view has detached, because only the view calls are guarded.
                    SafeboxSession.sessionId = AbsSafeBoxRequest.sessionId = resp.querySignResultRes.appLoginRspInfo.appSessionID;
                    if (getView() != null) {
                        getView().loginSuccess();
                    }
                    SafeBoxTransferTaskManager.getInstance(mContext).startAllTaskExceptPauseAnd4g();
                } else {
                    if (getView() != null) {
                        // Passes the inner result, or null when the response itself is null, so
                        // the view can inspect status and scene.
                        getView().querySIMSignResultCallback(resp == null ? null : resp.querySignResultRes);
                    }
                }
            }
        });
    }

    /**
     * Loading is closed before the result or the error code is forwarded to the view.
     */
    public void querySafeBoxUserInfo(@NonNull String rootPath) {
        if (getView() == null) {
            return;
        }

        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.querySafeBoxUserInfo("", rootPath, new SimpleCallback<QuerySafeBoxUserInfoRes>() {

            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().querySafeBoxUserInfoError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull QuerySafeBoxUserInfoRes querySafeBoxUserInfoRes) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().querySafeBoxUserInfoSuccess(querySafeBoxUserInfoRes);
            }
        });
    }

    /**
     * No loading indicator. The flag is not sent to the server and is only echoed back with the
     * result, so the view knows which action requested the list.
     */
    public void querySecMailAddList(@NonNull String rootPath , boolean pIsGetAuthCode) {
        // Copied into a final local so the anonymous callback can capture it.
        final boolean isGetAuthCode = pIsGetAuthCode;
        SafeBoxPwdAndAccountAppealRequestManager.querySecMailAddList("", rootPath, new SimpleCallback<QuerySecMailAddListRes>() {

            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().querySecMailAddListError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull QuerySecMailAddListRes querySecMailAddListRes) {
                if (getView() == null) {
                    return;
                }
                getView().querySecMailAddListSuccess(querySecMailAddListRes, isGetAuthCode);
            }
        });
    }

    /**
     * The integer result is not used. Success only logs, and a failure shows a network toast if
     * the view is attached.
     */
    public void refreshSessionID(String account){
        SafeBoxRequestManager.refreshSessionID("", account, new SimpleCallback<Integer>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner refreshSessionID--> onError");
                if (getView() == null) {
                    return;
                }
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
            }

            @Override
            public void onSuccess(@NonNull Integer o) {
                Logger.d("dsiner", "dsiner refreshSessionID--> onSuccess");
                if (getView() == null) {
                    return;
                }
            }
        });
    }

    /**
     * Reset with loginType 0, an empty oldPwd, fingerprint off, no security question and
     * forceLogin false. Success therefore always ends in setPwdSuccess rather than a chained
     * login.
     */
    public void resetPwd(@NonNull String account, @NonNull String pwd, @Nullable String verifyCode) {
        setPwd(account, pwd, "", verifyCode, 0, false, "", null, false);
    }

    /**
     * Uses the text variant of the loading indicator and closes it with the matching
     * closeLoadingWithText on both outcomes.
     */
    public void resetSafeBoxPwdV2(@NonNull String rootPath , @NonNull String verifyToken , @NonNull String verifyCode) {
        if (getView() == null) {
            return;
        }

        getView().showLoadingWithText("身份认证中");
        // A two-parameter error callback, so the view receives both the code and the description.
        SafeBoxPwdAndAccountAppealRequestManager.resetSafeBoxPwdV2("", rootPath, verifyToken, verifyCode, new SafeBoxPwdAndAccountAppealRequestManager.ErrorTwoParamCallback<Integer>() {
            @Override
            public void onError(String errorCode , String errorDesc) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoadingWithText();
                getView().resetSafeBoxPwdV2Error(errorCode , errorDesc);
            }

            @Override
            public void onSuccess(@NonNull Integer resetSafeBoxPwdV2Res) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoadingWithText();
                getView().resetSafeBoxPwdV2Success();
            }
        });
    }

    /**
     * Checks the app password. Loading surrounds the request, and the error code is forwarded
     * unchanged.
     */
    public void safeBoxVerAppPwd(@NonNull String rootPath , @NonNull String appPwd) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.safeBoxVerAppPwd("", rootPath, appPwd, new SimpleCallback<Integer>() {

            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().safeBoxVerAppPwdError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer safeBoxVerAppPwdRes) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().safeBoxVerAppPwdSuccess();
            }
        });
    }

    /**
     * Same flow as safeBoxVerAppPwd, but with the old password and the VerOldPwd view callbacks.
     */
    public void safeBoxVerOldPwd(@NonNull String rootPath , @NonNull String oldAppPwd) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.safeBoxVerOldPwd("", rootPath, oldAppPwd, new SimpleCallback<Integer>() {

            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().safeBoxVerOldPwdError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer safeBoxVerAppPwdRes) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().safeBoxVerOldPwdSuccess();
            }
        });
    }

    /**
     * MailAddr may be null and is passed to the request manager as given. Other parameters must be
     * non-null.
     */
    public void safeBoxVerSecQuestion(@NonNull String rootPath , @NonNull String quesGroupID ,
                                      @NonNull String quesID , @NonNull String questionAns , @Nullable String MailAddr) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxPwdAndAccountAppealRequestManager.safeBoxVerSecQuestion("", rootPath, quesGroupID, quesID, questionAns, MailAddr, new SimpleCallback<Integer>() {

            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().safeBoxVerSecQuestionError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer safeBoxVerSecQuestionRes) {
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().safeBoxVerSecQuestionSuccess();
            }
        });
    }

    /**
     * The fixed value 1 is passed with the fingerprint codes. Loading is closed on both outcomes,
     * and success hands userIdentifiID from the reply to the view.
     */
    public void setFingerprint(String account, String fingerprintcodes) {

        SafeBoxRequestManager.setUserIdentifiID("", account, fingerprintcodes, 1, new SimpleCallback<AppLoginRspInfo>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner setFingerprint--> onError");
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
                getView().setFingerprintError();
            }

            @Override
            public void onSuccess(@NonNull AppLoginRspInfo appLoginRspInfo) {
                // A non-"0" status is rerouted through onError("error"), so the user sees the
                // network toast and setFingerprintError, just as for a request failure.
                if (!"0".equals(appLoginRspInfo.status)) {
                    onError("error");
                    return;
                }
                Logger.d("dsiner", "dsiner setFingerprint--> onSuccess");
                if (getView() == null) {
                    return;
                }
                getView().closeLoading();
                getView().setFingerprintSuccess(appLoginRspInfo.userIdentifiID);
            }
        });

    }

    /**
     * Passes loginType 1 with an empty oldPwd. When forceLogin is true, a successful set continues
     * straight into login.
     */
    public void setPwdFirst(@NonNull String account, @NonNull String pwd, @Nullable String verifyCode, @Nullable String pwdSourceType ,@Nullable SecQuestionInfo secQuesInfo, @NonNull boolean forceLogin) {
        setPwd(account, pwd, "", verifyCode, 1, false, pwdSourceType, secQuesInfo, forceLogin);
    }

    /**
     * Sends the same login request as login, but success neither stores the session id nor
     * restarts transfers. A request failure only shows a toast and closes loading, without calling
     * loginError.
     */
    public void setValidate(@NonNull String account, @NonNull String pwd, @IntRange(from = 0, to = 1) int loginType) {

        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SafeBoxRequestManager.performLogin("", account, pwd, loginType, new SimpleCallback<AppLoginRspInfo>() {
            @Override
            public void onError(String errorCode) {
                Logger.d("dsiner", "dsiner login--> onError");
                if (getView() == null) {
                    return;
                }
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
                getView().closeLoading();
            }

            @Override
            public void onSuccess(@NonNull AppLoginRspInfo appLoginRspInfo) {
                if (getView() == null) {
                    return;
                }
                if (!"0".equals(appLoginRspInfo.status)) {
                    Logger.d("dsiner", "dsiner login--> onError");
                    getView().closeLoading();
                    getView().loginError(appLoginRspInfo);
                    return;
                }
                Logger.d("dsiner", "dsiner login--> onSuccess");
                getView().loginSuccess();

            }
        });
    }

    /**
     * Checks a mail verification code. No loading indicator, and the error code is forwarded
     * unchanged.
     */
    public void verSecMailIdenCode(@NonNull String rootPath , @NonNull String destEmailAddr ,@NonNull String authCode) {
        SafeBoxPwdAndAccountAppealRequestManager.verSecMailIdenCode("", rootPath, destEmailAddr,authCode, new SimpleCallback<Integer>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().verSecMailIdenCodeError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer integer) {
                if (getView() == null) {
                    return;
                }
                getView().verSecMailIdenCodeSuccess();
            }
        });
    }

    /**
     * Same pattern as verSecMailIdenCode, for a destination address without a code.
     */
    public void verifySecMailAdd(@NonNull String rootPath , @NonNull String destEmailAddr) {
        SafeBoxPwdAndAccountAppealRequestManager.verifySecMailAdd("", rootPath, destEmailAddr, new SimpleCallback<Integer>() {
            @Override
            public void onError(String errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().verifySecMailAddError(errorCode);
            }

            @Override
            public void onSuccess(@NonNull Integer integer) {
                if (getView() == null) {
                    return;
                }
                getView().verifySecMailAddSuccess();


            }
        });
    }

    /**
     * Static, and holds the presenter through a WeakReference, so a message queued on the main
     * handler for three minutes does not keep the presenter alive.
     */
    static class GetStatusTimeOutRunnable implements Runnable {
        private WeakReference<SafeBoxPwdPresenter> presenterRef;

        GetStatusTimeOutRunnable(SafeBoxPwdPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        /**
         * True when the presenter has been collected or its view has detached. In either case the
         * timeout has no one to report to.
         */
        private boolean isFinished() {
            return presenterRef.get() == null || presenterRef.get().getView() == null;
        }

        @Override
        public void run() {
            if (isFinished()) {
                return;
            }
            Logger.d("dsiner", "dsiner getStatus--> onError time out...");
            SafeBoxPwdPresenter presenter = presenterRef.get();
            // Bumping the tag makes canceled() in any in-flight getStatus callback see a mismatch
            // and drop its reply. Example: the call captured 0, the timeout sets 1, and a late
            // onSuccess compares 0 with 1 and returns without updating activation.
            presenter.getStatusTag++;
            presenter.getView().getStatusError();
        }
    }
}
