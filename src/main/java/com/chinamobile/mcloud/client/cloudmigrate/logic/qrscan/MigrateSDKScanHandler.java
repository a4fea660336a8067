/*
 * Handles the result of scanning a phone-migration QR code. It drops repeated scans and checks the
 * network, then splits the code's userInfo parameter into account, ticket and task id. It compares
 * that account with the one currently logged in, picks one of three scenes, and then does a ticket
 * login through verify. The login callback uses the scene to choose what happens next: open the
 * migration loading screen, switch the session to the scanned account, or show an error. The
 * shared dialogFactory field and the isConnecting flag keep to one dialog and one login in flight
 * at a time.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginOutHandler;
import com.chinamobile.mcloud.client.auth.logic.LoginProcessor;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.CloudMigrateLoadDataActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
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

public class MigrateSDKScanHandler {

    private static final String TAG = "MigrateAppScanHandler";

    /**
     * Time in milliseconds of the last scan that was accepted, which isFastHandling uses as its
     * throttle reference.
     */
    private long lastHandleTime;

    /**
     * While this is non-null, a dialog is showing and no other dialog helper opens a new one; each
     * dialog's button handlers set it back to null.
     */
    private AlertDialogFactory dialogFactory;

    /**
     * Set to true just before the ticket login starts and cleared in both login callbacks, so
     * scans that arrive during a login are dropped.
     */
    private boolean isConnecting = false; // 是否正在登录

    /* 处理场景 */
    static final int SCENE_ONE = 1; // 已登录、账号一致
    static final int SCENE_TWO = 2; // 已登录、账号不一致（切换账号）
    static final int SCENE_THREE = 3; // 未登录
    /**
     * Source-only marker for int parameters that must hold one of the three SCENE values; verify
     * logs any other value as an error.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Scene {}

    public interface Callback {
        void onConfirm();
        void onCancel();
    }

    /* init */
    private static volatile MigrateSDKScanHandler INSTANCE;

    /**
     * Throws if an instance already exists, so a second object cannot be built behind the get()
     * singleton.
     */
    private MigrateSDKScanHandler() {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already initialized");
        }
    }

    /**
     * Does nothing for a non-Activity context, so callers may pass any Context.
     */
    private void finishCurActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Double-checked locking: the volatile read avoids taking the lock once INSTANCE is set, and
     * the second read inside the lock stops two threads from each creating an instance.
     */
    public static MigrateSDKScanHandler get() {
        MigrateSDKScanHandler scanHandler = INSTANCE;
        if (scanHandler == null) {
            synchronized (MigrateSDKScanHandler.class) {
                scanHandler = INSTANCE;
                if (scanHandler == null) {
                    INSTANCE = scanHandler = new MigrateSDKScanHandler();
                }
            }
        }
        return scanHandler;
    }

    /* handle: 处理扫描结果 -------------------------------------------------------------------------------- start */

    /**
     * 跳转登录页面
     *
     * @param context
     */
    private void gotoLoginActivity(Context context) {
        // Clears every activity before starting the login screen, because in scene two the
        // previous session was already logged out in verify.
        ActivityStack.clearAllActivity();
        ToastUtil.showDefaultToast(context, "切换账号失败，请重新登录尝试");
        Intent intent = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
        context.startActivity(intent);
    }

    /**
     * Scene one keeps the current session, so it only records the task id and opens the loading
     * screen.
     */
    private int handleSceneOneLogic(Context context, String taskId) {
        RecoverPollingManager.getInstance().setTaskID(taskId);
        CloudMigrateLoadDataActivity.start(context);
        return 0;
    }

    /**
     * 处理用户通过【扫一扫】入口进入应用：
     * - 场景二：已登录、账号不一致
     *
     * @param context
     * @param response
     */
    private int handleSceneTwoLogic(Context context, String account, String taskId, HashMap<String, Object> response) {
        // Context must be an Activity here because of the cast below. Records the task id, keeps
        // only the current activity, reports the ticket login as a login success, and then
        // launches the scan menu flow with mode 2.
        RecoverPollingManager.getInstance().setTaskID(taskId);
        ActivityStack.clearActvityStackNotCur((Activity) context);
        ILoginLogic loginLogic = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
        loginLogic.notifyLoginSuccessResult(account, response);
        MenuScanLaunchHandler.launch(context, 2);
        return 0;
    }

    /**
     * 处理用户通过【扫一扫】入口进入应用：
     * - 场景三：未登录
     *
     * @param context
     * @param taskId
     */
    private int handleSceneThreeLogic(Context context, String account, String taskId, HashMap<String, Object> response) {
        // Runs the same steps as scene two; the logged-in account comes from the login response,
        // not from the stored config.
        RecoverPollingManager.getInstance().setTaskID(taskId);
        ActivityStack.clearActvityStackNotCur((Activity) context);
        ILoginLogic loginLogic = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
        loginLogic.notifyLoginSuccessResult(account, response);
        MenuScanLaunchHandler.launch(context, 2);
        return 0;
    }

    /**
     * 【手机换机】扫描入口：处理结果
     *
     * @param context 当前 Activity (context) 实例
     * @param uri     需要处理的二维码扫描结果
     * @return true -- 表示处理完毕, false -- 未处理
     */
    private boolean handleUserInfoApp(final Context context, Uri uri) {
        // The query parameter is expected to hold "account|ticket|taskId", with the separator
        // either as a plain pipe or URL-encoded.
        String userInfo = uri.getQueryParameter("userInfo");
        String userInfoEncode = "\\|"; // `|` in `\\|`.regex
        try {
            // URLEncoder turns "|" into "%7C", which has no regex metacharacters, so split can use
            // it as it stands; if encoding fails, the escaped regex pipe stays as the fallback.
            userInfoEncode = URLEncoder.encode("|", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            /* Nothing */
        }
        if (TextUtils.isEmpty(userInfo)) {
            showCantVerifyDlg(context);
            return true;
        }
        boolean hasSp = userInfo.contains("|") || userInfo.contains(userInfoEncode);
        if (!hasSp) {
            showCantVerifyDlg(context);
            return true;
        }
        String[] tempArr;
        // A plain pipe takes precedence when both forms appear. Because split drops trailing empty
        // strings, "u1|tk9|" yields 2 parts and is rejected, while "u1||42" yields 3 parts and
        // fails the ticket check.
        if (userInfo.contains("|")) {
            tempArr = userInfo.split("\\|");
        } else {
            tempArr = userInfo.split(userInfoEncode);
        }
        if (tempArr.length != 3) {
            showCantVerifyDlg(context);
            return true;
        }
        // userNumber|ticket|taskId
        string:{
            /* Init */
            final String newAccount = tempArr[0];
            // 预处理
            if (TextUtils.isEmpty(newAccount)) {
                showCantVerifyDlg(context);
                break string;
            }

            final String ticket = tempArr[1];
            if (TextUtils.isEmpty(ticket)) {
                showCantVerifyDlg(context);
                break string;
            }

            // Unlike the account and ticket, the task id is not checked for emptiness.
            final String taskId = tempArr[2];

            // 当前登录的用户
            final String account = McsConfig.get("user_account");
            boolean isChange;
            // A stored account only counts as a live session when isLogined also agrees; an empty
            // or stale account both lead to scene three.
            if (TextUtils.isEmpty(account)) {
                // 未登录
                isChange = false;
            } else if (GlobalConfig.getInstance().isLogined(context)) {
                // 已登录：两种情况：1、账号一致; 2、账号不一致;
                isChange = true;
            } else {
                // 未登录
                isChange = false;
            }

            // Case 1: 未登录
            if (!isChange) {
                verify(context, newAccount, ticket, taskId, SCENE_THREE);
                break string;
            }

            // Case 2: 已登录、账号一致
            if (account.equals(newAccount)) {
                LogUtil.d(TAG, "已登录、账号一致");
                verify(context, newAccount, ticket, taskId, SCENE_ONE);
                break string;
            }

            // Case 3: 已登录、账号不一致
            LogUtil.d(TAG, "已登录、账号不一致");
            // Scene two needs the user to confirm the switch; cancelling just closes the current
            // screen.
            showChangeAccountDlg(context, new MigrateAppScanHandler.Callback() {
                @Override
                public void onConfirm() {
                    verify(context, newAccount, ticket, taskId, SCENE_TWO);
                }

                @Override
                public void onCancel() {
                    finishCurActivity(context);
                }
            });
        }
        // Every path through this method counts as handled, including the error dialogs.
        return true;
    }



    /**
     * Only these two error codes lead to the "code expired" dialog; any other failure gets the
     * generic failure toast.
     */
    private boolean isCantWork(McloudError error) {
        return "200050450".equals(error.errorCode) || "200050451".equals(error.errorCode);
    }

    /**
     * Example: a scan accepted at 10000 ms sets the reference; one at 12000 is dropped without
     * moving it; one at 13500 passes and becomes the new reference. The abs covers clocks that
     * move backwards.
     */
    private boolean isFastHandling() {
        long now = System.currentTimeMillis();
        boolean isFast = Math.abs(now - this.lastHandleTime) < 3000;
        if (!isFast) {
            this.lastHandleTime = now;
        }
        return isFast;
    }

    private void showCantVerifyDlg(final Context context) {
        if (dialogFactory == null) {
            dialogFactory = AlertDialogFactory.createFactory(context);
            dialogFactory.getAlertDialog(
                    context.getString(R.string.warm_tips),
                    "二维码无法识别，请扫描正确的云换机二维码",
                    context.getString(R.string.btn_know),
                    null,
                    (dialog, view) -> {
                        dialogFactory = null;
                        finishCurActivity(context);
                    },
                    null
            ).setCanceledOnTouchOutside(false);
        }
    }

    private void showCantWorkDlg(final Context context) {
        if (dialogFactory == null) {
            // The dialog is built on the Android main thread through RxJava, because this helper
            // is reached from the login failure callback.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                dialogFactory = AlertDialogFactory.createFactory(context);
                dialogFactory.getAlertDialog(context.getString(R.string.warm_tips), "该二维码已失效，请重新生成二维码后再尝试扫描", context.getString(R.string.btn_know)
                        , null, (dialog, view) -> {
                            dialogFactory = null;
                            finishCurActivity(context);
                        }, null)
                        .setCanceledOnTouchOutside(false);
            });
        }
    }

    // 切换账号
    private void showChangeAccountDlg(final Context context, final MigrateAppScanHandler.Callback callback) {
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

    /**
     * Closes the screen right after the toast, leaving no way to retry from here.
     */
    private void showChangeAccountFail(Context context) {
        ToastUtil.showDefaultToast(context, "换机操作失败，请刷新二维码后重试");
        finishCurActivity(context);
    }

    /* handle: 处理扫描结果 -------------------------------------------------------------------------------- end */

    private void verify(final Context context, String account, String ticket, String taskId,
                        @Scene final int scene) {
        LogUtil.d(TAG, "verify");
        // Only scene two logs out the current user first, and only when it has an Activity to do
        // it with, before the ticket login for the new account.
        if (context instanceof Activity && scene == SCENE_TWO) {
            new LoginOutHandler().handle((Activity) context, true, false);
        }
        // Clears the exit flag before the login so that the new session is not treated as exiting.
        GlobalConfig.getInstance().setExitFlag(false);
        isConnecting = true;
        AuthApi.ticketLogin(context, account, ticket, null, new LoginProcessor() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                isConnecting = false;
                // In scene two the old session is already gone, so any failure leads to the login
                // screen instead of a dialog.
                switch (scene) {
                    case SCENE_ONE:
                        if (isCantWork(error)) {
                            showCantWorkDlg(context);
                        } else {
                            showChangeAccountFail(context);
                        }
                        break;
                    case SCENE_TWO:
                        gotoLoginActivity(context);
                        break;
                    case SCENE_THREE:
                        if (isCantWork(error)) {
                            showCantWorkDlg(context);
                        } else {
                            showChangeAccountFail(context);
                        }
                        break;
                    default:
                        LogUtil.e("McloudCallback", "error scene: " + scene);
                }
            }

            @Override
            public void success(String account, String userTpye, HashMap<String, Object> response) {
                isConnecting = false;
                switch (scene) {
                    case SCENE_ONE:
                        handleSceneOneLogic(context, taskId);
                        break;
                    case SCENE_TWO:
                        handleSceneTwoLogic(context, account, taskId, response);
                        break;
                    case SCENE_THREE:
                        handleSceneThreeLogic(context, account, taskId, response);
                        break;
                    default:
                        LogUtil.e("McloudCallback", "error scene: " + scene);
                }
            }
        });
    }

    /**
     * 【手机换机】扫描入口
     *
     * @param context Activity 实例
     * @param content 需要处理的二维码扫描结果
     * @return true -- 表示处理完毕, false -- 未处理
     */
    public boolean handleAppMigrateScanResult(final Context context, String content) {
        LogUtil.i(TAG, "handleAppMigrateScanResult");
        // 扫码后，快速处理，抛弃后续扫码结果
        if (isConnecting || isFastHandling()) {
            LogUtil.i(TAG, "isFastHandling, return.");
            return true;
        }
        // 检查网络
        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.cloud_home_page_net_error));
            finishCurActivity(context);
            return true;
        }
        // URL 为空
        if (TextUtils.isEmpty(content)) {
            // The only path that returns false, so the caller can treat an empty result as
            // unhandled.
            return false;
        }
        // 云换机二维码
        final String flag = "http://portal.example/portal/app/launch.html?userInfo=";
        // A substring match, so the prefix may appear anywhere in the content; the whole string is
        // then parsed as a URI.
        if (content.contains(flag)) {
            return handleUserInfoApp(context, Uri.parse(content));
        }
        // 其他二维码，无法识别
        showCantVerifyDlg(context);
        return true;
    }
}
