/*
 * Handles the result of scanning a phone-migration app QR code. handleAppMigrateScanResult
 * throttles repeat scans and checks the network and the URL prefix. handleUserInfoApp then splits
 * the userInfo parameter into account, ticket and task ID and picks a scene from the current login
 * state, and verify runs a ticket login whose callbacks branch on that scene. On success the task
 * ID goes to the recovery polling manager and the loading screen opens, either directly or via the
 * menu; on failure the user gets an invalid-code dialog or a failure toast. One lazily created
 * instance holds the shared throttle time, the connecting flag and the single open dialog.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginProcessor;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.CloudMigrateLoadDataActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 用于处理云换机应用二维码的扫描结果
 */
public class MigrateAppScanHandler {

    /**
     * Answer from the change-account dialog; only showChangeAccountDlg calls it, from its two
     * buttons.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Scene {
    }

    /**
     * Passed into verify, where the scene selects the pre-login step and both the success and
     * failure branches.
     */
    static final int SCENE_ONE = 1; //已登录、账号一致。
    static final int SCENE_TWO = 2; //已登录、账号不一致。
    static final int SCENE_THREE = 3; //未登录。

    private static final String TAG = "MigrateAppScanHandler";
    /**
     * Volatile so the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile MigrateAppScanHandler INSTANCE;
    /**
     * Non-null while one of this handler's dialogs is showing. Each show method returns early in
     * that case, so only one dialog appears at a time, and every button handler clears the field.
     */
    private AlertDialogFactory dialogFactory;

    /**
     * Time in milliseconds of the last scan that isFastHandling let through; it is not updated for
     * dropped scans.
     */
    private long lastHandleTime;
    /**
     * True from the start of a ticket login until its success or failure callback runs, so scans
     * made during a login are ignored.
     */
    private boolean isConnecting = false;

    private MigrateAppScanHandler() {
        // Rejects construction once an instance already exists.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already initialized");
        }
    }

    public static MigrateAppScanHandler get() {
        if (INSTANCE == null) {
            synchronized (MigrateAppScanHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MigrateAppScanHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Used on login failure in scenes one and two: it clears every activity, tells the user that
     * switching failed and opens the login screen by intent action.
     */
    private void gotoLoginActivity(Context context) {
        ActivityStack.clearAllActivity();
        ToastUtil.showDefaultToast(context, "切换账号失败，请重新登录尝试");
        Intent i = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
        context.startActivity(i);
    }

    /**
     * The user is already logged in as the scanned account, so no session update is needed: the
     * task ID is stored for polling and the loading screen opens directly. Always returns 0.
     */
    private int handleSceneOneLogic(Context context, String taskID) {
        //resume polling task in LoadDataActivity
        RecoverPollingManager.getInstance().setTaskID(taskID);
        CloudMigrateLoadDataActivity.start(context);
        return 0;
    }

    /**
     * No prior login. After the task ID is stored, all other activities are closed, the new
     * session is reported to the login logic, and the menu is relaunched with destination 2
     * (TO_LOADING). context must be an Activity because it is cast for the stack clearing.
     */
    private int handleSceneThreeLogic(Context context, String sessionID, String taskID,
                                      HashMap<String, Object> extra) {
        //resume polling task in LoadDataActivity
        RecoverPollingManager.getInstance().setTaskID(taskID);

        //process login result
        ActivityStack.clearActvityStackNotCur((Activity) context);

        ILoginLogic iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
        iLoginLogic.notifyLoginSuccessResult(sessionID, extra);

        MenuScanLaunchHandler.launch(context, 2);
        return 0;
    }

    /**
     * Same steps as scene three. By this point verify has already called quit on the context if it
     * is a BasicActivity, ending the old account's session before the ticket login.
     */
    private int handleSceneTwoLogic(Context context, String sessionID, String taskID,
                                    HashMap<String, Object> extra) {
        //resume polling task in LoadDataActivity
        RecoverPollingManager.getInstance().setTaskID(taskID);

        //process login result
        ActivityStack.clearActvityStackNotCur((Activity) context);

        ILoginLogic iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
        iLoginLogic.notifyLoginSuccessResult(sessionID, extra);

        //launch next activity
        MenuScanLaunchHandler.launch(context, 2);
        return 0;
    }

    /**
     * Expects userInfo as exactly three parts, account|ticket|taskID, separated either by a
     * literal bar or by its URL-encoded form. Each rejection shows the cannot-verify dialog, and
     * every path returns true because the scan counts as handled.
     */
    private boolean handleUserInfoApp(Context context, Uri uri) {
        String newAccount;
        String ticket;
        String taskID;

        String userInfo = uri.getQueryParameter("userInfo");

        // Starts as an escaped regex bar. URLEncoder replaces it with the percent-encoded bar, so
        // the regex fallback only stays if UTF-8 encoding throws.
        String splitChar = "\\|";
        try {
            splitChar = URLEncoder.encode("|", "UTF-8");
        } catch (UnsupportedEncodingException ue) {
        }
        if (TextUtils.isEmpty(userInfo)) {
            showCantVerifyDlg(context);
            return true;
        } else {
            if (!(userInfo.contains("|") || userInfo.contains(splitChar))) {
                showCantVerifyDlg(context);
                return true;
            }
        }

        String[] userInfoArr;
        // When both forms appear, the literal bar is used.
        if (userInfo.contains("|")) {
            userInfoArr = userInfo.split("\\|");
        } else {
            userInfoArr = userInfo.split(splitChar);
        }

        // String.split drops trailing empty strings, so "a|b|" gives two parts and is rejected,
        // while "a|b|c" gives three.
        if (userInfoArr.length != 3) {
            showCantVerifyDlg(context);
            return true;
        }

        newAccount = userInfoArr[0];
        ticket = userInfoArr[1];
        taskID = userInfoArr[2];

        // Only account and ticket must be non-empty; the task ID is not checked.
        if (TextUtils.isEmpty(newAccount) || TextUtils.isEmpty(ticket)) {
            showCantVerifyDlg(context);
            return true;
        }

        String oldAccount = McsConfig.get("user_account");
        // A saved account alone is not enough; the app must also report a login, otherwise the
        // scan is handled as scene three.
        if (!TextUtils.isEmpty(oldAccount) && GlobalConfig.getInstance().isLogined(context)) {
            if (oldAccount.equals(newAccount)) {
                LogUtil.d(TAG, "已登录、账号一致");
                verify(context, newAccount, ticket, taskID, SCENE_ONE);
            } else {
                LogUtil.d(TAG, "已登录、账号不一致");
                // Scene two needs the user's consent first. Cancelling attempts no login and
                // leaves the current session as it is.
                showChangeAccountDlg(context, new Callback() {
                    @Override
                    public void onConfirm() {
                        verify(context, newAccount, ticket, taskID, SCENE_TWO);
                    }

                    @Override
                    public void onCancel() {
                        //nop
                    }
                });
            }
        } else {
            verify(context, newAccount, ticket, taskID, SCENE_THREE);
        }

        return true;
    }

    /**
     * These two server error codes get the invalid-code dialog instead of the generic failure
     * toast.
     */
    private boolean isCantWork(McloudError e) {
        return "200050450".equals(e.errorCode) || "200050451".equals(e.errorCode);
    }

    /**
     * Returns true for any scan within 3000 ms of the last accepted one without moving that
     * reference time. Example: if a scan is accepted at 10000, one at 11500 is dropped (difference
     * 1500), and one at 13200 is accepted and becomes the new reference. Because of Math.abs, a
     * clock that moves back by less than 3000 ms also drops scans.
     */
    private boolean isFastHandling() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastHandleTime) < 3000) {
            return true;
        } else {
            lastHandleTime = now;
            return false;
        }
    }

    /**
     * The dialog is built on the caller's thread. Its button only resets dialogFactory, which lets
     * a later dialog appear.
     */
    private void showCantVerifyDlg(Context context) {
        if (dialogFactory == null) {
            dialogFactory = AlertDialogFactory.createFactory(context);
            dialogFactory.getAlertDialog(
                    context.getString(R.string.warm_tips),
                    "二维码无法识别，请扫描正确的云换机二维码",
                    context.getString(R.string.btn_know),
                    null,
                    (dialog, view) -> {
                        dialogFactory = null;
                    },
                    null
            ).setCanceledOnTouchOutside(false);
        }
    }

    private void showCantWorkDlg(Context context) {
        if (dialogFactory == null) {
            // The dialogFactory check runs on the calling thread, but building the dialog is
            // posted to the Android main thread through RxJava, because this method is called from
            // the login failure callback.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((v) -> {
                        dialogFactory = AlertDialogFactory.createFactory(context);
                        dialogFactory.getAlertDialog(
                                context.getString(R.string.warm_tips),
                                "该二维码已失效，请重新生成二维码后再尝试扫描",
                                context.getString(R.string.btn_know),
                                null,
                                (dialog, view) -> {
                                    dialogFactory = null;
                                },
                                null
                        ).setCanceledOnTouchOutside(false);
                    });
        }
    }

    /**
     * Both buttons clear dialogFactory before invoking the callback, so the callback's own work,
     * such as a failed login, can open another dialog from this handler.
     */
    private void showChangeAccountDlg(Context context, Callback callback) {
        if (dialogFactory == null) {
            dialogFactory = AlertDialogFactory.createFactory(context);
            dialogFactory.getAlertDialog(
                    context.getString(R.string.warm_tips),
                    "账号不一致，为保证云换机功能正常使用，需要两台手机上登录相同的和彩云账号",
                    "切换账号",
                    context.getString(R.string.cancel),
                    (dialog, view) -> {
                        dialogFactory = null;
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    },
                    (dialog, view) -> {
                        dialogFactory = null;
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
            ).setCanceledOnTouchOutside(false);
        }
    }

    private void showChangeAccountFail(Context context) {
        ToastUtil.showDefaultToast(context, "换机操作失败，请刷新二维码后重试");
    }

    /**
     * For scene two, the current session is ended on a BasicActivity before the login with the
     * scanned ticket. isConnecting stays true until either callback runs, which blocks new scans.
     */
    private void verify(Context context, String account, String ticket, String taskID, @Scene int scene) {
        LogUtil.d(TAG, "verify");

        if (context instanceof BasicActivity) {
            if (scene == SCENE_TWO) {
                BasicActivity activity = (BasicActivity) context;
                activity.quit(true, false);
            }
        }

        GlobalConfig.getInstance().setExitFlag(false);
        isConnecting = true;
        AuthApi.ticketLogin(context, account, ticket, null, new LoginProcessor() {
            @Override
            public void failure(McloudError e, Throwable t) {
                isConnecting = false;

                // Scenes one and two reset to the login screen first because a session was active
                // or was just ended; scene three only shows the message.
                switch (scene) {
                    case SCENE_ONE:
                        gotoLoginActivity(context);
                        if (isCantWork(e)) {
                            showCantWorkDlg(context);
                        } else {
                            showChangeAccountFail(context);
                        }
                        break;
                    case SCENE_TWO:
                        gotoLoginActivity(context);
                        if (isCantWork(e)) {
                            showCantWorkDlg(context);
                        } else {
                            showChangeAccountFail(context);
                        }
                        break;
                    case SCENE_THREE:
                        if (isCantWork(e)) {
                            showCantWorkDlg(context);
                        } else {
                            showChangeAccountFail(context);
                        }
                        break;
                }
                // Logged for every failure, not only for unknown scenes.
                LogUtil.e("McloudCallback", "error scene: " + scene);
            }

            @Override
            public void success(String sessionId, String authorization, HashMap<String, Object> extra) {
                isConnecting = false;

                switch (scene) {
                    case SCENE_ONE:
                        handleSceneOneLogic(context, taskID);
                        break;
                    case SCENE_TWO:
                        handleSceneTwoLogic(context, sessionId, taskID, extra);
                        break;
                    case SCENE_THREE:
                        handleSceneThreeLogic(context, sessionId, taskID, extra);
                        break;
                    default:
                        LogUtil.e("McloudCallback", "error scene: " + scene);
                        break;
                }
            }
        });
    }

    /**
     * Returns false only for an empty result. Every other path, including ignored, offline and
     * unrecognised scans, returns true to mark the result as handled.
     */
    public boolean handleAppMigrateScanResult(Context context, String result) {
        // the scanned content carries the login ticket, so it is not logged
        LogUtil.i(TAG, "handleAppMigrateScanResult");
        // isConnecting is checked first, and the short-circuit means a scan that arrives mid-login
        // doesn't reset the throttle time.
        if (isConnecting || isFastHandling()) {
            LogUtil.i(TAG, "isFastHandling, return.");
            return true;
        }

        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.cloud_home_page_net_error));
            return true;
        }

        if (!TextUtils.isEmpty(result)) {
            //检查二维码内容合法性
            if (result.contains("http://portal.example/portal/app/launch.html?userInfo=")) {
                Uri uri = Uri.parse(result);

                return handleUserInfoApp(context, uri);
            } else {
                showCantVerifyDlg(context);
                return true;
            }
        }
        return false;
    }
}
