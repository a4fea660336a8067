/*
 * Drives the login screen. Each public login method checks that a view is attached, checks the
 * input and the network, puts the view into its busy state and hands the request to the login
 * logic. The logic's results come back as handler messages to handleStateMessage, which maps each
 * code to view updates; most branches first clear the busy state. Two pieces of state span calls:
 * a counter that picks the wording for repeated invalid SMS codes, and the tag of the latest SMS
 * code request, which filters out replies to older requests. init must run before any login call,
 * because it fetches the logic object that every path uses.
 */
package com.chinamobile.mcloud.client.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginOvertimeHelper;
import com.chinamobile.mcloud.client.auth.ui.ILoginView;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

    /**
     * Counts invalid-SMS-code results since the last successful login. Zero selects the first
     * error wording and any higher value selects the second, so a user who enters a wrong code
     * twice sees the second text on the second try.
     */
    private int smscodeInvild = 0;
    /**
     * Tag of the latest SMS code request: its send time in milliseconds, as a string. Replies that
     * carry a different tag are ignored, so only the newest request updates the view. It stays
     * null until getSmsCode first runs, and until then every reply is ignored.
     */
    private String mGetSmsCodeInvoker;

    /**
     * Set in init and then used directly by the login, cancel, SMS code and destroy paths, so init
     * has to be called before any of them.
     */
    private ILoginLogic loginLogic;

    @Override
    public void init() {
        super.init();
        loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    /**
     * 显示软件更新公告
     */
    public void getServerAnnouncement() {
        // Does nothing once the view is detached. The request itself uses the application context,
        // not the view's context.
        if (null == getV()) {
            return;
        }
        IUpgradeLogic iUpgradeLogic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
        iUpgradeLogic.getAnnouncement(CCloudApplication.getContext());
    }

    /**
     * 检查登录状态，token 有效时直接进入
     */
    public void checkLoginStatus() {
        // Posts the login success message to this presenter's handler only while the stored token
        // is still valid. Otherwise it does nothing and the login form stays on screen.
        if (judgeLoginStatue(CCloudApplication.getContext())) {
            LogUtil.i("BasePresenter", "login onCreate token 有效");
            getHandler().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS);
        }
    }

    /**
     * 取消登录
     */
    public void cancelLogin(String tip) {
        // 移除登录超时提示
        getHandler().removeMessages(GlobalMessageType.LoginMessageType.MSG_LOGIN_TOO_LONG);
        // The exit flag is raised before both cancel calls. The SSO attempt is cancelled first and
        // then the regular login, and the view leaves its busy state last.
        GlobalConfig.getInstance().setExitFlag(true);
        loginLogic.cancelSsoLogin();
        loginLogic.cancelLogin(tip);
        getV().updateViewStatusWhenLogin(false);
    }

    @Override
    public void destory() {
        super.destory();
        loginLogic.destory();
    }

    /**
     * 账号密码登录
     */
    public void loginAccountPwd(String account, String passWord, String validateCode) {
        if (null == getV()) {
            return;
        }
        // Validation is left to the view. On a false result the method returns without showing any
        // message of its own.
        if (!getV().checkLoginInput()) {
            LogUtil.i("BasePresenter", "loginAccountPwd checkLoginInput 不符合");
            return;
        }
        // With no network, the view shows a try-again text and the logic decides whether to offer
        // a log upload. The busy state is never entered on this path.
        if (!NetworkUtil.checkNetworkV2(getV().getContext())) {
            LogUtil.i("BasePresenter", "loginAccountPwd 网络未连接");
            getV().showMsg(getV().getContext().getString(R.string.calendar_no_network_try));
            loginLogic.checkIfShowUploadLog();
            return;
        }
        // The busy state is entered only after every check has passed, so each early return leaves
        // the form usable. A later result message is what clears it.
        getV().updateViewStatusWhenLogin(true);
        loginLogic.login(account, passWord, validateCode);
    }

    /**
     * 短信登录
     *
     * @param phoneNum
     * @param smsCode
     */
    public void loginSMS(final String phoneNum, final String smsCode) {
        if (null == getV()) {
            return;
        }
        // Same checks, in the same order, as the account-and-password login.
        if (!getV().checkLoginInput()) {
            //输入有误
            LogUtil.i("BasePresenter", "loginSMS checkLoginInput 不符合");
            return;
        }
        if (!NetworkUtil.checkNetworkV2(getV().getContext())) {
            LogUtil.i("BasePresenter", "loginSMS 网络未连接");
            getV().showMsg(getV().getContext().getString(R.string.calendar_no_network_try));
            loginLogic.checkIfShowUploadLog();
            return;
        }
        getV().updateViewStatusWhenLogin(true);
        // Unlike the password login, the SMS login also passes the view's context to the logic.
        loginLogic.smsLogin(phoneNum, smsCode, getV().getContext());
    }


    /**
     * SSO登录
     */
    public void loginSSO() {
        if (null == getV()) {
            return;
        }
        // SSO login skips the input check and goes straight to the network check.
        if (!NetworkUtil.checkNetworkV2(getV().getContext())) {
            LogUtil.i("BasePresenter", "loginSSO 网络未连接");
            getV().showMsg(getV().getContext().getString(R.string.calendar_no_network_try));
            loginLogic.checkIfShowUploadLog();
            return;
        }
        getV().updateViewStatusWhenLogin(true);
        // SSO auto-login is started with an empty redirect string.
        final String strRedrictUrl = "";
        loginLogic.autoLoginSso(strRedrictUrl);
    }


    @Override
    protected boolean needHandlerDispatcher() {
        // Opts in to the base class's handler dispatch, which handleStateMessage depends on.
        return true;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // The base class sees every message first. After that, nothing happens once the view is
        // detached, which is why most branches below call getV() without checking it again.
        if (null == getV()) {
            return;
        }

        // Branches compare msg.what with raw codes. Where a branch uses them, arg1 carries a
        // result code for toasts or bracketed suffixes, and obj carries a map or an advert.
        if (268435473 == msg.what) {
            //超时
            getV().showMsg(getV().getContext().getString(R.string.login_too_long));
        } else if (268435484 == msg.what) {
            //获取图形验证码失败
            getV().updateViewStatusWhenLogin(false);
            getV().showMsg(getV().getContext().getString(R.string.login_get_verify_code_failed));
            getV().showVerifyCode(null);
        } else if (268435457 == msg.what) {
            // The counter is reset so that the next wrong SMS code gets the first wording again.
            smscodeInvild = 0;
            getV().updateViewStatusWhenLogin(false);
            //登录成功
            getV().entryPageByUser();

            // When the activity was opened with the add-account extra set to true, a confirmation
            // text follows the page change. A missing extra counts as false.
            if (getV() != null && getV().getContext() instanceof Activity
                    && ((Activity) getV().getContext()).getIntent().getBooleanExtra("systemaccount_flag_login_add_account", false)) {
                getV().showMsg(getV().getContext().getString(R.string.sysaccount_add_ac));
            }
        } else if (268435458 == msg.what) {
            //登录失败，默认错误提示
            getV().updateViewStatusWhenLogin(false);
            // arg1 goes to the view as a result code, and the view turns it into toast text.
            getV().showToast(msg.arg1);
        } else if (268435517 == msg.what) {
            //登录失败，默认错误提示
            if (null != getV()) {
                getV().updateViewStatusWhenLogin(false);
                getV().showMsg(getV().getContext().getString(R.string.default_login_error));
            }
        } else if (268435531 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            //改密码
            getV().showChangePwdDlg();
        } else if (268435483 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            //需要获取图形验证码
            byte[] bytes = loginLogic.getCMPasserVerfyCodeData(false);
            getV().showVerifyCode(bytes);
        } else if (268435526 == msg.what) {
            //授权登录
            LogUtil.i("BasePresenter", "授权登录");
            // The busy state is left as it is while the logic carries on with an authorised login.
            loginLogic.loginByAuth();
        } else if (268435522 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            if (null != getV()) {
                if (smscodeInvild == 0) {
                    // With arg1 = 1234, the first wrong code shows the first text followed by
                    // 【1234】 and later ones show the second text with the same suffix. The counter
                    // grows after either text.
                    getV().showMsg(getV().getContext().getString(R.string.error_sms_code_invild) + String.format("【%s】", String.valueOf(msg.arg1)));
                } else if (smscodeInvild > 0) {
                    getV().showMsg(getV().getContext().getString(R.string.error_sms_code_invild_2) + String.format("【%s】", String.valueOf(msg.arg1)));
                }
            }
            smscodeInvild++;
        } else if (268435493 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            // obj is used as a raw map. Both keys must be present for the view to be asked to
            // confirm phone binding with the passID value and the temporary ticket; otherwise arg1
            // is toasted.
            Map mapObtain = (Map) msg.obj;
            if (mapObtain != null && mapObtain.containsKey("passID") && mapObtain.containsKey("tmpTicket")) {
                String password = (String) mapObtain.get("passID");
                String ticket = (String) mapObtain.get("tmpTicket");
                getV().confirmBindPhone(password, ticket);
            } else {
                getV().showToast(msg.arg1);
            }
        } else if (268435520 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            getV().showUnRegisterDialog();
        } else if (268435490 == msg.what) {
            // The image code input is shown before the busy state is cleared and the result code
            // is toasted.
            getV().showImageCodeInputView();
            getV().updateViewStatusWhenLogin(false);
            getV().showToast(msg.arg1);
        } else if (268435494 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            getV().showAccountAppealDialog((HashMap) msg.obj);
        } else if (268435499 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            // Result code 200059516 skips the toast, but the image code is refreshed in every
            // case.
            if (msg.arg1 != 200059516) {
                getV().showToast(msg.arg1);
            }
            refreshImageCode();
        } else if (268435463 == msg.what) {
            Bundle bundle = msg.getData();
            // The countdown starts and the sent text appears only when the bundle's invoker
            // matches the tag of the latest getSmsCode call. A reply to an older request, or one
            // with no bundle, changes nothing.
            if (bundle != null) {
                //判断是否为本次请求
                String invoker = bundle.getString("invoker");
                if (mGetSmsCodeInvoker != null && mGetSmsCodeInvoker.equals(invoker)) {
                    if (null != getV()) {
                        getV().updateViewStatusWhenLogin(false);
                        getV().startCountDown();
                        getV().showMsg(getV().getContext().getString(R.string.send_code_successfully));
                    }
                }
            }
        } else if (268435466 == msg.what) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                //判断是否为本次请求
                String invoker = bundle.getString("invoker");
                if (mGetSmsCodeInvoker != null && mGetSmsCodeInvoker.equals(invoker)) {
                    // For a matching reply, the get-code button text is restored first. arg1 then
                    // picks one of four fixed texts: 200059513 or 200050437, then 200059522 or
                    // 9442, then 200059508, and anything else gets the generic one.
                    getV().updateGetCodeView(getV().getContext().getString(R.string.register_get_smscode));
                    int resultCode = msg.arg1;
                    String log;
                    if (resultCode == 200059513 || resultCode == 200050437) {
                        log = "短信验证码获取太频繁，先休息一下吧";
                    } else if (resultCode == 200059522 || resultCode == 9442) {
                        log = "验证码已失效，请重新获取";
                    } else if (resultCode == 200059508) {
                        log = "短信验证码获取次数超过限制，请明天再试";
                    } else {
                        log = "发送验证码失败，请稍后重试";
                    }
                    getV().showMsg(log);
                }
            }
        } else if (268435507 == msg.what) {
            // Overtime recording stops before the view leaves its busy state.
            LoginOvertimeHelper.getInstance().stopRecord();
            getV().updateViewStatusWhenLogin(false);
            String msgStr;
            // An arg1 of -1 or 0 gives the plain text. Any other value is appended in brackets, so
            // 5 yields the text followed by 【5】.
            if (msg.arg1 == -1 || msg.arg1 == 0) {
                msgStr = "登录失败，请使用短信验证码登录";
            } else {
                msgStr = String.format("登录失败，请使用短信验证码登录【%s】", String.valueOf(msg.arg1));
            }
            getV().showMsg(msgStr);
            // The switch out of SMS mode runs 400 ms later on the same handler, after the text has
            // been shown.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getV().changeSmsMode(false);
                }
            }, 400);

            // The exit flag is set as in cancelLogin. Queued LoginMessageType.MSG_AUTO_LOGIN_SSO_TIME_OUT and timeout messages are
            // dropped, so no timeout prompt follows this failure.
            GlobalConfig.getInstance().setExitFlag(true);
            getHandler().removeMessages(GlobalMessageType.LoginMessageType.MSG_AUTO_LOGIN_SSO_TIME_OUT);
            getHandler().removeMessages(GlobalMessageType.LoginMessageType.MSG_LOGIN_TOO_LONG);
        } else if (268435513 == msg.what) {
            //未识别到SIM卡，切换到短信登录
            LoginOvertimeHelper.getInstance().stopRecord();
            getV().updateViewStatusWhenLogin(false);
            // The same 400 ms delayed switch as above. Here the message with the bracketed arg1 is
            // shown after the switch is posted.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getV().changeSmsMode(false);
                }
            }, 400);
            getV().showMsg(String.format("未识别到SIM卡，请使用其他登录方式【%s】", String.valueOf(msg.arg1)));
        } else if (268435523 == msg.what) {
            // Only shows the protection dialog with the map from obj. The busy state is left as it
            // is.
            getV().showLoginProtectDialog((HashMap) msg.obj);
        } else if (268435525 == msg.what) {
            // The login-too-long reminder is removed before the primary authentication view
            // appears, so it cannot show up afterwards.
            getHandler().removeMessages(GlobalMessageType.LoginMessageType.MSG_LOGIN_TOO_LONG);
            getV().updateViewStatusWhenLogin(false);
            getV().showPrimaryAuth((HashMap) msg.obj);
        } else if (603979877 == msg.what) {
            getV().updateViewStatusWhenLogin(false);
            IUpgradeLogic iUpgradeLogic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
            // The upgrade dialog appears only when the upgrade logic exists and holds a cached
            // version. The pop-up flag is set just before the dialog is shown.
            if (iUpgradeLogic != null) {
                UpgradeVersion upgradeVersion = iUpgradeLogic.getTempCacheVersion();
                if (upgradeVersion != null) {
                    iUpgradeLogic.setPopUpgradeWindow(true);
                    getV().showUpgrade(upgradeVersion);
                }
            }
        } else if (603979984 == msg.what) {
            AdvertInfo advertInfo = (AdvertInfo) msg.obj;
            if (null != advertInfo) {
                IUpgradeLogic iUpgradeLogic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
                // The advert is shown only if the upgrade logic's check on its active and end
                // times returns true and the first-show flag is still set. The flag is cleared
                // before the advert is shown, so later messages display nothing.
                if (iUpgradeLogic.isAdvertExpiredForDisplay(advertInfo.activeTime, advertInfo.endTime)) {
                    //仅首次展示公告
                    if (GlobalConfig.getInstance().getIsFirstShowForAnnouncement()) {
                        GlobalConfig.getInstance().setIsFirstShowForAnnouncement(false);
                        getV().showAnnouncement(advertInfo);
                    }
                }
            }
        } else if (268435530 == msg.what) {
            getV().showUploadLogTip(msg.arg1);
        } else if (268435521 == msg.what) {
            getV().updateCmicLoginText();
        }
    }

    /**
     * 获取短信验证码
     */
    public void getSmsCode(final String accountNumber) {
        if(getV() == null){
            return;
        }
        // The view shows a sending label, then a fresh timestamp tag replaces the previous one, so
        // replies to earlier requests stop matching. The literal "3" is passed to the logic
        // unchanged.
        getV().updateGetCodeView("发送中");
        mGetSmsCodeInvoker = String.valueOf(System.currentTimeMillis());
        LogUtil.i("BasePresenter", "getSmsCode 获取");
        loginLogic.getDyncPasswd(accountNumber, mGetSmsCodeInvoker, "3");
    }

    private boolean judgeLoginStatue(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both stored values are treated as milliseconds. A last refresh of 1,000,000 plus an
        // expiry of 3,600,000 gives 4,600,000, which is valid while the clock reads less than
        // that; equality counts as expired.
        long lastRefreshTokenTime = ConfigUtil.LocalConfigUtil.getLong(context, "token_success_Time");
        long tokenExpriseTime = ConfigUtil.LocalConfigUtil.getLong(context, "token_Expire_Time");

        LogUtil.i("BasePresenter", "judgeLoginStatue lastRefreshTokenTime：" + lastRefreshTokenTime
                + " tokenExpriseTime:" + tokenExpriseTime + " currentTime:" + currentTimeMillis);
        // token 是否仍在有效期内
        return lastRefreshTokenTime + tokenExpriseTime > currentTimeMillis;
    }

    /**
     * 刷新图形验证码
     */
    private void refreshImageCode() {
        if(getV() == null){
            return;
        }
        // The network check uses the application context. When offline, an offline notice is shown
        // and neither the count nor the request happens.
        if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
            LogUtil.i("BasePresenter", "refreshImageCode 网络未连接");
            getV().showMsg(getV().getContext().getString(R.string.offline_no_login_notify_prompt));
            return;
        }
        //登录模块-图形验证码刷新计数
        RecordPackageUtils.getInstance().get("Android.mCloudLogin.Click.Graph").finishSimple(CCloudApplication.getContext(), true);

        // The view shows its loading state before the logic is asked for a new image code.
        getV().showImageCodeLoading();
        LogUtil.i("BasePresenter", "refreshImageCode 图形验证码");
        loginLogic.getVerifyCode();
    }

}
