/*
 * Abstract base activity that the app's screens build on. It keeps every instance in the shared
 * ActivityStack from onCreate until finish or onDestroy, and it sends the user to
 * PasswordUnlockActivityNew on start, new intent and resume. onResume also handles the return from
 * background (VIP refresh, network monitoring, auto sync) and any pending share-link jump that was
 * stored in config. The class provides helpers for confirm and progress dialogs, toasts versus
 * notifications, app-chooser file sharing, network checks, a wake lock, and the full teardown when
 * the lock password is forgotten. Several fields are shared between calls. mIsPaused is set in
 * onPause and cleared at the end of onResume. mIsLocking is set when the unlock screen is launched
 * with request 2000 and cleared on its result. shareType, filePath and mimeType are written by
 * shareFile or showAppListDialog and read later by the appChoice callback.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.LoginOutHandler;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog.DialogCallback;
import com.chinamobile.mcloud.client.logic.basic.InformationDialog;
import com.chinamobile.mcloud.client.logic.basic.SharePubAccDialog;
import com.chinamobile.mcloud.client.logic.basic.SharePubAccDialog.SharePubAccCallBack;
import com.chinamobile.mcloud.client.logic.commcfg.CommCfgUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.receiver.ScreenReceiver;
import com.chinamobile.mcloud.client.ui.basic.dialog.ShareLinkDailog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.AppSelectDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.AppSelectDialog.AppSelectCallBack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.LoginProgressDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.WifiSetDialog;
import com.chinamobile.mcloud.client.ui.logo.CopyJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.SaveJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.ShareJumpInfo;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.PasswordUnlockActivityNew;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.custom.mCloudAuth.MCloudAuthAPI;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses tailor the shared behaviour by overriding hooks such as isNeedToShowLockScreen,
 * isAvoidScreenLock, needCheckOutLink, getRecordKey, getLinkReq, spaceLowDialog and
 * onDialogLoadComplete. The class implements the click, share and app-select callbacks itself, so
 * it can pass `this` as the listener to the dialogs it creates.
 */
@NBSInstrumented
public abstract class BasicActivity extends BaseActivity implements OnClickListener, IShareOperator.ShareCallBack, AppSelectCallBack {

    /**
     * tag
     */
    protected String TAG = getClass().getName();

    /**
     * When true, onCreate copies all local config into pageConfigMap. It starts false, and in that
     * case the map stays null.
     */
    private boolean isLoadFromCache = false;
    /**
     * Static, so the value is shared by every activity instance rather than held per screen.
     */
    protected static Boolean isLoginBoolean = false;
    /**
     * Created on each showShareDialog(List) call and kept so that onStop can dismiss its progress
     * and share dialogs. It is null until the first share.
     */
    protected IShareOperator shareOperator;

    /**
     * Filled only when isLoadFromCache is true. Otherwise it is null, and the debug log in
     * onCreate prints it as such.
     */
    private Map<String, Object> pageConfigMap;

    private boolean isHiddenTitle = true;

    /**
     * 分享窗口
     */
    private AppSelectDialog appSelectDialog;
    /**
     * 0 selects the link-share path in appChoice (store the chosen app, then call getLinkReq); 1
     * selects sending a local file with ACTION_SEND.
     */
    private int shareType;
    /**
     * Local file that appChoice sends when shareType is 1. It is set by shareFile before the
     * chooser is shown.
     */
    private String filePath;
    private String mimeType;
    /**
     * The app picked for a link share. getSelectedActivityInfo exposes it so that a subclass's
     * getLinkReq can use it once the link is ready.
     */
    private ActivityInfo acinfo;
    private SharePubAccDialog sharePubAccDialog;

    /**
     * 下载文件后分享的请求码
     */
    private static final int FILE_MANAGER_DOWN_DIALOG = 0x302;

    /**
     * A single reused instance, so the removeCallbacks call in onResume can cancel a quit that
     * delayQuitApp scheduled earlier.
     */
    private QuitRunnable runnable;
    /**
     * Request code for the runtime install-packages permission, matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_INSTALL_PACKAGES = 0x1D0;//android 8.0应用权限
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult once the
     * user returns.
     */
    public static final int REQUEST_CODE_PERMISSION_INSTALL_PACKAGES = 0x212;//android 8.0应用权限
    /**
     * Holds the InformationDialog most recently built by showReLoginDialog.
     */
    public InformationDialog dialog;
    /**
     * Only the latest dialog from showProgressDialog(int, ...) is kept here. closeProgressDialog
     * clears it only when that dialog is showing.
     */
    private LoginProgressDialog mLoginDialog;
    /**
     * Passed as-is to getLinkReq when the user picks an app for a link share.
     */
    private List<CloudFileInfoModel> currCloudFiles;
    /**
     * Resolved lazily on the first background-open record and reused after that.
     */
    private ISubscribe mSubscribe;
    /**
     * Resolved lazily the first time a logged-in user brings the app back to the foreground.
     */
    private IAutoSyncLogic mAutoSyncLogic;

    /**
     * 默认实现，所有的Dialog统一处理
     */
    protected Context getDialogContext() {
        // Walks up the getParent() chain to the outermost activity, so an embedded activity
        // creates its dialogs on its host. Any exception stops the walk and keeps the last
        // activity reached.
        Activity context = this;
        try {
            while (context.getParent() != null) {
                context = context.getParent();
            }
        } catch (Exception e) {
        }

        LogUtil.d("Dialog", "context:" + context);
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate. finish and onDestroy both remove the entry, so the stack
        // drops this activity whether it is finished explicitly or destroyed by the system.
        ActivityStack.mActivityStack.add(this);
        LogUtil.i(TAG, TAG + "       onCreate:");
        if (isLoadFromCache) {
            pageConfigMap = new HashMap<String, Object>(ConfigUtil.LocalConfigUtil.getAllConfig(this));
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG, "onCreate. isLoadFromCache: " + isLoadFromCache + ", isHiddenTitle: " + isHiddenTitle + ", pageConfigMap: "
                    + StringUtils.object2string(pageConfigMap) + GlobalConfig.getInstance().isLogined(getApplicationContext()));
        }
        // Registers for screen on/off callbacks (delivered through onScreenChange). The listener
        // is removed again in onDestroy.
        ScreenReceiver.getIntance(getApplicationContext()).addListener(this);
        // The lock check runs on the launching intent here and on every later intent in
        // onNewIntent. This covers activities that are reused rather than recreated.
        onStartActivity(getIntent());
    }

    @Override
    protected void initLogics() {
        LogUtil.d(TAG, TAG + "    initLogics.");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onStartActivity(intent);
    }

    private void onStartActivity(Intent intent) {
        // Returns early unless the subclass allows a lock, the unlock screen reports that it
        // should display, and this activity is not the unlock screen itself. The last condition
        // stops the unlock screen from launching itself.
        if (!isNeedToShowLockScreen() || !PasswordUnlockActivityNew.getIsDiaplay() || (this instanceof PasswordUnlockActivityNew))
            return;
        mIsLocking = true;
        Intent activity = new Intent(this, PasswordUnlockActivityNew.class);
        // REORDER_TO_FRONT brings an unlock screen that already exists back to the front instead
        // of stacking a second one.
        activity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Pick, get-content and send intents mean the app was entered from another app's share or
        // select flow. The unlock screen is told this through the extra.
        if (Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction())
                || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            activity.putExtra("is_from_share_select_plugin", true);
        }
        // Request code 2000 is matched in onActivityResult, where mIsLocking is cleared again.
        startActivityForResult(activity, 2000);
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, TAG + "      onDestroy");
        // finish also removes this activity, so this call covers destruction that did not go
        // through finish.
        ActivityStack.mActivityStack.remove(this);
        ScreenReceiver.getIntance(getApplicationContext()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        LogUtil.d(TAG, TAG + "    finish.");
        ActivityStack.mActivityStack.remove(this);
        super.finish();
    }


    @Override
    protected void onResume() {
        LogUtil.i(TAG, TAG + "      onResume");
        // When the unlock screen actually launches, showLockActivity checks the lock state
        // (isNeedToShowLockScreen and ActivityStack.Alive.isActive). The isNoLock flag is cleared
        // by onScreenChange.
        LogUtil.d("LOCK", "onResume " + getClass().getSimpleName() + "是否需要弹出密码锁：" + isNeedToShowLockScreen() + "!ActivityStack.Alive.isActive ="
                + !ActivityStack.Alive.isActive);
        /** 弹出密码锁界面 **/
        if (!ActivityStack.Alive.isNoLock)
            showLockActivity();
        // isPrivateHandler comes from the parent class. Only when it returns false is this
        // activity recorded as the current one in ActivityStack.
        if (!isPrivateHandler()) {
            ActivityStack.set(this);
        }
        super.onResume();
        // 从后台打开时的记录
        recordOpenByBackground();
        // The share-page jump is posted 1000 ms later, and only for logged-in users on screens
        // that opt in through needCheckOutLink.
        if (needCheckOutLink() && GlobalConfig.getInstance().isLogined(getApplicationContext())) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpSharePage();
                }
            }, 1000);
        }
        // The clipboard link check runs on the first check or after a return from background. It
        // is skipped while a stored outlink jump is pending, because jumpSharePage handles that
        // flag.
        if (needCheckOutLink() && GlobalConfig.getInstance().isLogined(getApplicationContext()) && (ClipBoardShareLinkCheckUtils.sCheckFirst || !ActivityStack.Alive.isActive)
                && !ConfigUtil.getIsCheckShowDialog(this)) {
            ClipBoardShareLinkCheckUtils.checkShareLink(this);
        }
        // This block runs only when the app is coming back from the background: it refreshes VIP
        // state, restarts network monitoring and, for logged-in users, tells auto sync that the
        // app entered the foreground.
        if (!ActivityStack.Alive.isActive) {
            RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.VIP_STATE);
            NetMgr.getInstance().monitor(false);
            if (GlobalConfig.getInstance().isLogined(getApplicationContext())) { // 未登录的用户不检测一键备份
                if (mAutoSyncLogic == null)
                    mAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
                mAutoSyncLogic.handleEnteringForeground();
            }
            if (ActivityStack.Alive.isActive())
                ActivityStack.Alive.active();
        }

        // Starts the page timing record that recordPause finishes with the same key.
        recordResume();
        // Cleared only after recordOpenByBackground has run above, because that method requires
        // isPaused() to still be true.
        mIsPaused = false;
        // Restarts the screen timer that onPause and touch-down cancel.
        ScreenReceiver.getIntance(getApplicationContext()).startTimer();

        // Cancels any process kill that delayQuitApp scheduled, since the user is back on screen.
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }


    /**
     * Three stored flags are checked in priority order: the outlink jump, then save success, then
     * copy success. Each flag is cleared before its payload is used, so a jump is attempted at
     * most once even if parsing fails.
     */
    private void jumpSharePage() {
        String outlinks;
        LogUtil.i(TAG, TAG + "ConfigUtil.getIsCheckShowDialog(this)=" + ConfigUtil.getIsCheckShowDialog(this));
        LogUtil.i(TAG, "ConfigUtil.getIsCheckShareShowDialog(this,ShareFileKey.CHECK_SAVE_SHAPE_SHOW_DIALOG) = "
                + ConfigUtil.getIsCheckShareShowDialog(this, "check_save_shape_show_dialog"));
        LogUtil.i(TAG, "ConfigUtil.getIsCheckShareShowDialog(this,ShareFileKey.CHECK_COPY_SHAPE_SHOW_DIALOG) = "
                + ConfigUtil.getIsCheckShareShowDialog(this, "check_copy_shape_show_dialog"));
        if (ConfigUtil.getIsCheckShowDialog(this)) {
            ConfigUtil.setIsCheckShowDialog(this, false);
            try {
                // A read failure leaves outlinks null. The parse result is checked for null before
                // it is used.
                outlinks = ConfigUtil.getShareJumpJsonString(this);
                // 链接信息含提取码，不输出内容
                LogUtil.i(TAG, "outlinks length = " + (outlinks == null ? 0 : outlinks.length()));
            } catch (Exception e) {
                Logger.e(TAG, "parse(), exception = " + e);
                outlinks = null;
            }
            ShareJumpInfo shareJumpInfo = new GsonParser().parseJson(outlinks, ShareJumpInfo.class);
            if (null != shareJumpInfo) {
                // Only the link id extracted from the full link is passed on, together with the
                // password, account, category and name taken from the stored info.
                String linkId = ClipBoardShareLinkCheckUtils.getLinkId(shareJumpInfo.getLink());
                LogUtil.i(TAG, "start OutLinkInfoActivity");
                OutLinkInfoActivity.start(this, linkId, shareJumpInfo.getPwd(), shareJumpInfo.getAccount(),
                        shareJumpInfo.getCategory(), shareJumpInfo.getName());
            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_save_shape_show_dialog")) {
            String saveJson = ConfigUtil.getShareJumpJsonData(this, "save_success_json");
            LogUtil.i(TAG, "saveJson = " + saveJson);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_save_shape_show_dialog");
            if (!TextUtils.isEmpty(saveJson)) {
                SaveJumpInfo saveJumpInfo;
                try {
                    saveJumpInfo = new GsonParser().parseJson(saveJson, SaveJumpInfo.class);
                } catch (Exception e) {
                    saveJumpInfo = null;
                    LogUtil.i(TAG, "parse(), exception = " + e);
                }
                if (saveJumpInfo != null) {
                    String linkAccount = saveJumpInfo.getAccount();
                    String category = saveJumpInfo.getCategory();
                    String fileID = saveJumpInfo.getFileID();

                    LogUtil.i(TAG, "account = " + linkAccount + " category = " + category + " fileID=" + fileID);
                    // If the saving account is empty or matches the logged-in phone number, the
                    // saved folder opens. Otherwise a tip tells the user the accounts differ.
                    if (TextUtils.isEmpty(linkAccount) || TextUtils.equals(linkAccount, ConfigUtil.getPhoneNumber(this))) {
                        // The folder model uses the saved fileID as both its parent catalog ID and
                        // its file ID, under a fixed display name. goAppCategory then opens it in
                        // AllFileManagerActivity.
                        CloudFileInfoModel bigFile = new CloudFileInfoModel();
                        bigFile.setParentCatalogID(fileID);
                        bigFile.setFileID(fileID);
                        bigFile.setName("来自链接分享");
                        goAppCategory(bigFile);
                    } else {
                        showAccountTip();
                    }
                }
            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_copy_shape_show_dialog")) {
            String copyJson = ConfigUtil.getShareJumpJsonData(this, "copy_success_json");
            LogUtil.i(TAG, "copyJson = " + copyJson);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_copy_shape_show_dialog");
            if (!TextUtils.isEmpty(copyJson)) {
                CopyJumpInfo copyJumpInfo;
                try {
                    copyJumpInfo = new GsonParser().parseJson(copyJson, CopyJumpInfo.class);
                } catch (Exception e) {
                    LogUtil.i(TAG, "parse(), exception = " + e);
                    copyJumpInfo = null;
                }
                if (copyJumpInfo != null) {
                    String linkAccount = copyJumpInfo.getAccount();
                    String category = copyJumpInfo.getCategory();
                    String linkId = copyJumpInfo.getLinkId();
                    String folder = copyJumpInfo.getName();
                    String folderName = copyJumpInfo.getOther();
                    LogUtil.i(TAG, "account = " + linkAccount + " category = " + category + " linkId =" + linkId + " name = " + folder + " other =" + folderName);
                    // When the other field is "copy", a ShareLinkDailog is shown in place. Any
                    // other value opens OutLinkInfoActivity at the "root" category with no
                    // password.
                    if ("copy".equals(folderName)) {
                        ShareLinkDailog shareLinkDailog = new ShareLinkDailog(this, linkId, category, linkAccount, true, folder);
                        shareLinkDailog.show();
                    } else {
                        OutLinkInfoActivity.start(this, linkId, null, linkAccount, "root", folder, true);
                    }
                }
            }
        }
    }


    /**
     * A single-button notice used when the account stored with a save jump differs from the
     * current one.
     */
    public void showAccountTip() {
        AlertDialogFactory factory = AlertDialogFactory.createFactory(this);
        factory.getAlertDialog("操作提示", "当前账号与转存账号不一致，您可以切换账号后查看", null, "我知道了", null, null);
    }

    /**
     * 页面是否处于暂停状态
     */
    private boolean mIsPaused = false;

    /**
     * Records an open-from-background only when all four conditions hold: the app is inactive,
     * this activity was paused, the stack is not empty, and this activity is on top. For example,
     * a screen that was paused and then reopened from the launcher passes all four checks. A
     * freshly created activity has mIsPaused false and is skipped.
     */
    private void recordOpenByBackground() {
        if (ActivityStack.Alive.isActive || !isPaused() || ActivityStack.mActivityStack.isEmpty() || this != ActivityStack.mActivityStack.lastElement())
            return;

        if (mSubscribe == null) {
            mSubscribe = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        }
        final String account = getUserNumber();
        // The account is the stored phone number, or an empty string if none is stored.
        mSubscribe.setAccount(account);

        mSubscribe.getSubscribedBackground();

        // The background-open event is recorded under a fixed record key.
        RecordPackageUtils.getInstance().get("30300900").finishSimple(this, true);
        LogUtil.d(getClass().getSimpleName(), "open mCloud by background record success.");
    }

    protected boolean isPaused() {
        return mIsPaused;
    }

    /**
     * Starts timing under the subclass's record key. A null or empty key (the default) skips the
     * step, and exceptions are swallowed so that recording cannot break onResume.
     */
    private void recordResume() {
        try {
            String recordKey = getRecordKey();
            if (recordKey != null && recordKey.length() > 0) {
                RecordPackageUtils.getInstance().get(recordKey).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends the timing that recordResume started under the same key. It has the same null/empty
     * skip and swallows exceptions in the same way.
     */
    private void recordPause() {
        try {
            String recordKey = getRecordKey();
            if (recordKey != null && recordKey.length() > 0) {
                RecordPackageUtils.getInstance().get(recordKey).finishSimple(this, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The default null turns page timing off. Subclasses return a key to enable it.
     */
    protected String getRecordKey() {
        return null;
    }

    /**
     * Delegates to ActivityUtil.isReception. The showMsg2Notification methods use the result to
     * choose between a toast and a notification.
     */
    protected boolean isReception() {
        return ActivityUtil.isReception(this);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so that recordOpenByBackground in the next onResume sees that
        // the activity was paused.
        mIsPaused = true;
        LogUtil.i(TAG, TAG + "      onPause");
        super.onPause();
        // Hides the soft keyboard attached to the focused view before the screen goes away.
        this.hideInputWindow(this);
        // 页面操作记录
        recordPause();
        // The screen timer stays stopped while the activity is paused and restarts in onResume.
        ScreenReceiver.getIntance(getApplicationContext()).cancelTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch-down cancels the screen timer and touch-up restarts it, so the timer only counts
        // time after the last touch.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ScreenReceiver.getIntance(getApplicationContext()).cancelTimer();
        } else if (action == MotionEvent.ACTION_UP) {
            ScreenReceiver.getIntance(getApplicationContext()).startTimer();
        }
        boolean handled = false;
        // Index, null and argument exceptions thrown while dispatching to views are logged and
        // swallowed. In that case the event is reported as unhandled (false).
        try {
            handled = super.dispatchTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.d(TAG, "dispatchTouchEvent IndexOutOfBoundsException " + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            LogUtil.d(TAG, "dispatchTouchEvent NullPointerException " + e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.d(TAG, "dispatchTouchEvent IllegalArgumentException " + e.getLocalizedMessage());
        }
        return handled;
    }

    protected void hideInputWindow(Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the context is an Activity with a focused view that has a window token.
        // Otherwise nothing happens.
        if (imm != null && context != null && context instanceof Activity) {
            Activity act = ((Activity) context);
            if (act.getCurrentFocus() != null && act.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void hideInputWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token directly. A null view is ignored.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 是否需要登录
     */
    protected boolean needLogin() {
        return true;
    }

    /**
     * Kills the app's own process and then exits. Being a static nested class, it holds no
     * reference to the activity while it waits in the queue.
     */
    private static class QuitRunnable implements Runnable {
        @Override
        public void run() {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void delayQuitApp() {
        if (runnable == null) {
            runnable = new QuitRunnable();
        }
        // The process is killed 60000 ms later unless onResume removes this runnable first.
        getHandler().postDelayed(runnable, 60000L);
    }

    public void quit(boolean forceLocalTrans) {
        // Defaults checkBackupAndTrans to true.
        quit(forceLocalTrans, true);
    }

    /*******
     * 退出登录的统一处理
     *
     * @param forceLocalTrans
     * @param checkBackupAndTrans
     */
    public void quit(boolean forceLocalTrans, boolean checkBackupAndTrans) {
        // All logout work is delegated to LoginOutHandler with this activity and both flags.
        new LoginOutHandler().handle(this, forceLocalTrans, checkBackupAndTrans);
    }

    private void logoutRcs() {
        LogUtil.d(TAG, TAG + "      logoutRcs start");
        if (GlobalConfig.getInstance().isLogined(getApplicationContext())) {
            LogUtil.d(TAG, TAG + "    logoutRcs update logout start...");
            // The logout runs through exec() with a callback that only logs the resulting event
            // and returns 0. Nothing else waits for it to finish.
            MCloudAuthAPI.mcloudAuthLogout(this, new AuthCallback() {
                @Override
                public int authCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, AuthNode node) {
                    LogUtil.i(TAG, TAG + "    logoutRcs update logout result & Result = " + event.name());
                    return 0;
                }
            }, false).exec();
        }
    }

    /**
     * 忘记密码锁时停止所有任务并回到登录页
     */
    protected void forgetPasswdLock() {
        // The order matters. Sync, backups and transfers are paused first, and the remote logout
        // runs while the user still counts as logged in. Then the logics, services and activities
        // are torn down, the stored tokens and the account are cleared, and the login screen is
        // started last.
        stopSyncDirFile();
        BackupTaskManager.getInstance(this).pause(false);
        // Pauses every transfer task, passing the value 3 to pauseAll.
        TransferTaskManager.getInstance(this).pauseAll(3);
        UrlTaskManager.getInstance(this).pauseAll();
        // logoutRcs checks the login state again itself, so the call is a no-op once the user is
        // logged out.
        if (GlobalConfig.getInstance().isLogined(getApplicationContext())) {
            logoutRcs();
        }
        stopBackup();
        // A null tasks logic is tolerated here and for the calendar logic below.
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            tasksManagerLogic.quit();
        }
        ((IAutoSyncLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IAutoSyncLogic.class))
                .clearAutoSyncInfo(this);
        ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(ICalendarLogic.class);
        if (calendarLogic != null) {
            calendarLogic.release();
        }
        // SMS cancellation runs on its own thread. A running or pending backup is cancelled in
        // preference to a restore.
        new Thread() {
            @Override
            public void run() {
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isPendding()) {
                    LogUtil.d(TAG, "forgetPasswdLock method call backup msg cancel");
                    BackupMsg.getInstance().cancel();
                } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isPendding()) {
                    LogUtil.d(TAG, "forgetPasswdLock method call rettore msg cancel");
                    RestoreMsg.getInstance().cancel();
                }
            }
        }.start();
        NotifySMSDataChange.unregisterContentObserver(getApplicationContext());
        GlobalConfig.getInstance().setExitFlag(true);
        NotificationHelper.clearAll();
        ContactUtil.cancelOP(this);
        stopServices();
        ActivityStack.clearAllActivity();
        // With the expire time set to 0, tokenIsExpired compares the success time plus 0 against
        // the current time. It therefore reports the token as expired from now on.
        ConfigUtil.LocalConfigUtil.putLong(this, "token_Expire_Time", 0L);
        ConfigUtil.LocalConfigUtil.putBoolean(this, "contacts_get_status", false);
        SysAccountMgr.delCaiyunAccount(this);
        // The login screen is started by action string through the overridden startActivity, which
        // may add NO_USER_ACTION.
        startActivity(new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity"));
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, TAG + "       onStop");
        // Dismisses the share operator's progress and share dialogs when the activity stops.
        if (shareOperator != null) {
            shareOperator.dismissProgressDialog();
            shareOperator.dismissDialog();
        }

        // Background is entered only when the app's process is no longer foreground, this screen
        // allows a lock, and it does not avoid one.
        if (!isAppOnForeground() && !isAvoidScreenLock() && isNeedToShowLockScreen()) {
            ActivityStack.Alive.intoBgTask();
        }
    }

    protected boolean isLoginAndNet(Context context) {
        // True only when both a network connection exists and the user is logged in.
        return (NetworkUtil.checkNetwork(context) && GlobalConfig.getInstance().isLogined(getApplicationContext()));
    }

    /*******
     * 是否需要弹出锁屏界面，子类可以重写这个方法
     *
     * @return
     */
    protected boolean isNeedToShowLockScreen() {
        // Default true. Subclasses return false for screens that must never trigger the password
        // lock.
        return true;
    }

    protected boolean isNeedToPopupLockScreen(){
        // True when this screen allows a lock, the app is inactive, and a lock password string is
        // stored (non-empty).
        return isNeedToShowLockScreen() && !ActivityStack.Alive.isActive && ConfigUtil.getPasswdLockString(this).length() > 0;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtil.d(TAG, TAG + "     onUserLeaveHint");
    }

    /**
     * 需要检查分享链接
     *
     * @return
     */
    protected boolean needCheckOutLink() {
        // Default true. Subclasses opt out of both the stored share-jump handling and the
        // clipboard link check in onResume.
        return true;
    }

    /**
     * 是否避免弹出密码锁界面
     *
     * @return
     */
    protected boolean isAvoidScreenLock() {
        // Default false. Returning true stops onStop and onScreenChange from putting the app into
        // the background state.
        return false;
    }

    public Handler getActivityHandler() {
        // Exposes the inherited handler to callers outside the class hierarchy.
        return super.getHandler();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base implementation only logs the click and reports it to the analytics
        // instrumentation. Subclasses add their own handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LogUtil.i(TAG, TAG + "       onClick:   v    =   " + v);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /********
     * 将View的点击事件统一发送到Activity
     */
    protected void setOnClickListener(View v) {
        // A null view is ignored. Otherwise the view's clicks are routed to this activity's
        // onClick.
        if (null == v) {
            return;
        }
        v.setOnClickListener(this);
    }

    @Override
    public void startActivity(Intent intent) {
        LogUtil.d(TAG, TAG + "      startActivity      intent    =   " + intent);
        // NO_USER_ACTION is added unless ActivityUtil classifies the intent as opening another
        // app. On Android that flag keeps onUserLeaveHint from firing for this activity.
        if (!ActivityUtil.isOpenOtherIntent(this, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        LogUtil.d(TAG, TAG + "      startActivityForResult      intent    =   " + intent);
        // stopTime in ActivityStack.Alive is reset before every start-for-result, including the
        // unlock screen launched with request 2000.
        ActivityStack.Alive.stopTime = null;
        if (!ActivityUtil.isOpenOtherIntent(this, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        super.startActivityForResult(intent, requestCode);
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getApplicationContext().getPackageName();
        // Returns false when the system provides no process list. Only a process whose name
        // exactly equals the package name counts, and only at IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 文件下载完成后的回调，子类按需重写
     *
     * @param srcLocationUrl
     * @param locationUrl
     */
    protected void onDialogLoadComplete(String srcLocationUrl, String locationUrl) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the download-then-share result. It reads the serialized model, shares the
        // downloaded local path, and then notifies the subclass with the file ID and the same
        // path.
        if (resultCode == RESULT_OK && requestCode == FILE_MANAGER_DOWN_DIALOG && data != null) {
            CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("cloudFileInfoModel");
            String localFilePath = cloudFileInfoModel.getDownloadPath(true);
            shareFile(localFilePath);
            onDialogLoadComplete(cloudFileInfoModel.getFileID(), cloudFileInfoModel.getDownloadPath(true));
        }
        // The unlock screen has returned, so the lock flag is cleared whatever the result code is.
        if (requestCode == 2000) {
            mIsLocking = false;
        }
        // After the unknown-sources settings screen, RESULT_OK opens the installer for the stored
        // APK path. Any other result shows a toast saying the permission is needed.
        if (requestCode == REQUEST_CODE_PERMISSION_INSTALL_PACKAGES) {
            if (resultCode == RESULT_OK) {
                FileUtil.jumpToPage(FileUtil.pathInstallApk, "application/vnd.android.package-archive", this);
            } else {
                ToastUtil.showDefaultToast(this, R.string.permission_need_androidO);
            }
        }
    }

    /**
     * 启动系统分享
     *
     * @param filePath
     */
    protected void shareFile(String filePath) {
        this.filePath = filePath;
        // An empty MIME type from the file name falls back to FileUtil.getDataType. Share type 1
        // then selects the file-send branch of appChoice.
        String mimeType = FileUtil.getFileMIME(filePath);
        mimeType = StringUtils.isEmpty(mimeType) ? FileUtil.getDataType(filePath) : mimeType;
        showAppListDialog(mimeType, 1);
    }

    /**
     * 创建Dialog内部类
     */
    private ConfirmDialog getConfirmDialog(final String title, final String text, final DialogCallback dialogCallback) {
        // An empty title or text falls back to the default info title and message resources.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setTitle(TextUtils.isEmpty(title) ? getString(R.string.dialog_title_info) : title);
        dialog.setText(TextUtils.isEmpty(text) ? getString(R.string.dialog_message_info) : text);
        dialog.setCallback(dialogCallback);
        return dialog;
    }

    /**
     * Same as the variant above, but the tag is passed to the dialog constructor.
     */
    private ConfirmDialog getConfirmDialog(final String title, final String text, final DialogCallback dialogCallback, int tag) {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog, tag);
        dialog.setTitle(TextUtils.isEmpty(title) ? getString(R.string.dialog_title_info) : title);
        dialog.setText(TextUtils.isEmpty(text) ? getString(R.string.dialog_message_info) : text);
        dialog.setCallback(dialogCallback);
        return dialog;
    }

    protected ConfirmDialog getConfirmDialogWithoutTitle(final String text, String tips, final DialogCallback dialogCallback, int tag) {
        // Builds a dialog with no title: the text falls back to the default message, and the tips
        // are set as given.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog, tag);
        dialog.setText(TextUtils.isEmpty(text) ? getString(R.string.dialog_message_info) : text);
        dialog.setTips(tips);
        dialog.setCallback(dialogCallback);
        return dialog;
    }

    /**
     * 显示普通对话框-带title
     */
    protected ConfirmDialog showDialog(final String title, final String text, String tips, final boolean isShow, DialogCallback dialogCallback) {
        // Builds the dialog and sets the tips. It is shown only when isShow is true and is always
        // returned, so a caller can show it later.
        final ConfirmDialog dialog = getConfirmDialog(title, text, dialogCallback);
        dialog.setTips(tips);
        if (isShow) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示普通对话框-带title
     */
    protected ConfirmDialog showDialog(final String title, final String text, final boolean isShow, DialogCallback dialogCallback) {
        ConfirmDialog dialog = getConfirmDialog(title, text, dialogCallback);
        // This is the only showDialog variant that also skips showing while the activity is
        // finishing.
        if (isShow && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示普通对话框-带title
     */
    protected ConfirmDialog showDialog(final String title, final String text, final String tips, int tipsPathType, final boolean isShow, DialogCallback dialogCallback) {
        ConfirmDialog dialog = getConfirmDialog(title, text, dialogCallback);
        // The tips are set through setTipsPath rather than setTips. tipsPathType is not passed on.
        dialog.setTipsPath(tips);
        if (isShow) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示普通对话框-不带title
     */
    protected ConfirmDialog showDialogWithoutTitle(final String text, String tips, final boolean isShow, DialogCallback dialogCallback, int tag) {
        ConfirmDialog dialog = getConfirmDialogWithoutTitle(text, tips, dialogCallback, tag);
        if (isShow) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示普通对话框-带title-样式
     */
    protected ConfirmDialog showDialog(final String title, final String text, final boolean isShow, DialogCallback dialogCallback, int tag) {
        ConfirmDialog dialog = getConfirmDialog(title, text, dialogCallback, tag);
        if (isShow) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示普通对话框，默认标题文字
     */
    protected ConfirmDialog showDialog(final String text, DialogCallback dialogCallback) {
        // Shows immediately with the default info title.
        return showDialog(getString(R.string.dialog_title_info), text, true, dialogCallback);
    }

    /**
     * 显示普通对话框，默认标题\默认文字
     */
    protected ConfirmDialog showDialog(DialogCallback dialogCallback) {
        // Shows immediately with the default title and the default message.
        return showDialog(getString(R.string.dialog_title_info), getString(R.string.dialog_message_info), true, dialogCallback);
    }

    /**
     * 盗版提示对话框
     */
    private void showPiracyWarning(DialogCallback dialogCallback) {
        // The dialog cannot be dismissed with back and offers a left button for the legal
        // download.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setTitle(getString(R.string.dialog_title_info));
        dialog.setText(getString(R.string.piracy_warning));
        dialog.setLeftBtn(getString(R.string.legal_download));
        dialog.setCallback(dialogCallback);
        dialog.setCanBack(false);
        dialog.show();
    }

    /**
     * 校验安装包，未通过时提示下载正版并退出
     */
    private void verifyApk() {
        // If verification fails, both buttons end by killing the process. The submit button first
        // opens the client download address from common config, or a built-in address when that
        // entry is empty.
        if (!ActivityUtil.isVerifiedApk(getApplicationContext())) {
            showPiracyWarning(new DialogCallback() {
                @Override
                public void cancel() {
                    delayQuitApp();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void submit() {
                    String address = CommCfgUtils.getInstance().get("common.clientDownloadAddress");
                    String url = StringUtils.isEmpty(address)
                            ? "http://client-download.example:7070/portal/clientDL/index.jsp?v=client_1177" : address;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    BasicActivity.this.startActivity(intent);
                    delayQuitApp();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    /**
     * 检查网络, 如果没有网络进行确认
     */
    protected boolean checkNetwork(boolean forceAsk) {
        // A return value of true means the caller may proceed. One network type code returns true
        // at once. Without forceAsk, a second code shows a no-network toast and returns false. Any
        // other type returns false after showing WifiSetDialog if the wifi-only setting is on, and
        // true otherwise.
        int netWorkType = NetworkUtil.getNetworkType(this);
        if (netWorkType == 335544325) {
            return true;
        }

        if (!forceAsk) {
            if (netWorkType == 335544326) {
                showMsg(getString(R.string.check_net));
                return false;
            } else {
                if (ConfigUtil.getWifiSet(this)) {
                    // 不允许2G/3G传输
                    WifiSetDialog dialog = new WifiSetDialog(this, R.style.dialog);
                    dialog.show();
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            // With forceAsk, having no connection at all returns true without a prompt. Only a
            // connected device with the wifi-only setting gets the dialog and false.
            if (!NetworkUtil.checkNetwork(this)) {
                return true;
            }

            if (ConfigUtil.getWifiSet(this)) {
                // 不允许2G/3G传输
                WifiSetDialog dialog = new WifiSetDialog(this, R.style.dialog);
                dialog.show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 检查是否连接网络
     */
    protected boolean checkNotNetwork() {
        // The inverse of checkNetwork(false): true means the caller should stop.
        return !checkNetwork(false);
    }

    /**
     * 检查当前网络是否可用,如果不可用进行提示
     */
    protected boolean offlineUseCheckNotNetwork() {
        // The inverse of checkNetwork(true). An offline device yields false here, so offline use
        // is allowed.
        return !checkNetwork(true);
    }

    protected boolean isScreenOn() {
        return ScreenReceiver.getIntance(getApplicationContext()).isScreenOn();
    }

    public void onScreenChange(boolean isOpen) {
        // When the screen is off, or the callback reports isOpen, a lockable screen marks the app
        // as in the background. Clearing isNoLock makes the next onResume call showLockActivity.
        if ((!isScreenOn() || isOpen) && isNeedToShowLockScreen() && !isAvoidScreenLock()) {
            ActivityStack.Alive.intoBgTask();
            LogUtil.d("LOCK", "onstop " + getClass().getSimpleName() + "isActive 设置为false");
            ActivityStack.Alive.isNoLock = false;
        }
    }

    protected void showMsg(String msg, int duration) {
        // Always shows the default toast for msg.
        ToastUtil.showDefaultToast(BasicActivity.this, msg);
    }

    public void showMsg(String msg) {
        showMsg(msg, 0);
    }

    public void showMsg(int stringId) {
        // A resource id of 0 is ignored instead of being looked up.
        if (stringId == 0) {
            return;
        }
        showMsg(getString(stringId));

    }

    protected void showMsg(int stringId, int duration) {
        if (stringId == 0) {
            return;
        }
        showMsg(getString(stringId), duration);
    }

    protected void showMsg2Notification(String[] contents, int intentPart) {
        // contents needs at least four entries. In the foreground, entries 0 and 1 are joined into
        // a toast. Otherwise entry 2 becomes the notification title and entries 3 and 1 are joined
        // into its text.
        if (isReception()) {
            showMsg(contents[0] + contents[1]);
        } else {
            NotificationHelper.notifyNew(BasicActivity.this, intentPart, contents[2], contents[3] + contents[1]);
        }
    }

    protected void showMsg2Notification(String title, String detail, int part) {
        // In the foreground only the detail is toasted. Otherwise a notification is posted with an
        // intent built from the action registered for part.
        if (isReception()) {
            showMsg(detail);
        } else {
            NotificationHelper.notify(BasicActivity.this, part, title, detail, title,
                    NotificationHelper.getIntent(this, NotificationHelper.getActionByNotifyId(this, part), part), 16, 1, 0);
        }
    }

    protected void showMsg2Notification(int titleResId, int detailResId, int part) {
        // Resolves both string resources and delegates to the String version.
        showMsg2Notification(getString(titleResId), getString(detailResId), part);
    }

    protected void showShareDialog(CloudFileInfoModel model) {
        // A null model is ignored. Offline or logged-out users get a toast. Otherwise the model is
        // wrapped in a one-item list.
        if (null == model) {
            return;
        }
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate);
        } else {
            if (GlobalConfig.getInstance().isLogined(getApplicationContext())) {
                List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
                list.add(model);
                showShareDialog(list);
            } else {
                showMsg(R.string.activity_filemanager_hint_no_login);
            }
        }
    }

    protected void showShareDialog(List<CloudFileInfoModel> models) {
        // Each call creates a fresh operator and passes this activity as the callback, which
        // replaces the reference onStop uses.
        shareOperator = new ShareOperator(this);
        shareOperator.showShareDialog(models, this);
    }

    protected void showAppListDialog(String mimeType, int shareType) {
        // The existing chooser is reused only when its MIME type matches. mimeType must not be
        // null, since equals is called on it. The callback is reattached on every show.
        if (appSelectDialog == null || !mimeType.equals(appSelectDialog.getMimeType())) {
            appSelectDialog = new AppSelectDialog(this, R.style.dialog, mimeType, shareType);
        }
        this.shareType = shareType;
        this.mimeType = mimeType;
        appSelectDialog.setAppSelectCallBack(this);
        appSelectDialog.show();
    }

    /**
     * No-op default. Subclasses override it to handle share-count messages.
     */
    @Override
    public void handleShareCoutMessage(Message msg) {
        // 子类按需覆写
    }

    @Override
    public void getShareLinkFail(int curOprType) {
    }

    @Override
    public void afterChoiceShare() {
    }

    @Override
    public void shareGroups(List<CloudFileInfoModel> fileInfoModels) {
    }

    @Override
    public void appChoice(ActivityInfo activityInfo) {
        // For a link share, the chosen app is stored and getLinkReq is asked for links to
        // currCloudFiles with a fixed type code.
        if (shareType == 0) {
            this.acinfo = activityInfo;
            getLinkReq(currCloudFiles, 369098758);
        } else if (shareType == 1) {
            Intent picIntent = new Intent(Intent.ACTION_SEND);
            // The file name is taken after the last '/'. For example, "/sdcard/a/b.jpg" gives
            // "b.jpg". A path with no slash gives -1 + 1 = 0, so the whole path is used.
            int pos = filePath.lastIndexOf('/');
            String name = filePath.substring(pos + 1);
            // For five specific target package names, a description with the file name is added as
            // the text and a mission is reported for the current user.
            if (activityInfo.packageName.equals("com.sina.weibo") || activityInfo.packageName.equals("com.sina.weibog3")
                    || activityInfo.packageName.equals("com.tencent.WBlog") || activityInfo.packageName.equals("cn.cmcc.t")
                    || activityInfo.packageName.equals("com.tencent.WBlogmini")) {
                picIntent.putExtra(Intent.EXTRA_TEXT, String.format(BasicActivity.this.getString(R.string.activity_image_share_description), name));
                MissionUtils.getInstance().reportMission(getUserNumber(), "20006", 1);
            }
            // Any failure while building or starting the send intent shows a share-failed toast.
            try {
                picIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                picIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                picIntent.setType(mimeType);
                picIntent.setClassName(activityInfo.packageName, activityInfo.name);

                startActivity(picIntent);
            } catch (Exception e) {
                showMsg(R.string.activity_share_to_other_fail);
            }
        }
    }

    /**
     * No-op default. A subclass builds the share link and can read the chosen app from
     * getSelectedActivityInfo.
     */
    protected void getLinkReq(List<CloudFileInfoModel> models, int type) {
        // 子类根据情况重写
    }

    public ActivityInfo getSelectedActivityInfo() {
        return acinfo;
    }

    public String getShowPathFromPath(String path, boolean isDefaultPath) {
        // Builds a short display label for a folder path. An empty path or "/" shows the
        // cloud-root string. Otherwise only the last segment is kept, trimmed to its final 6
        // characters behind "...". For example, "/docs/reports" gives "reports" (7 characters),
        // which becomes "...eports". A trailing slash leaves the path unsplit.
        StringBuffer sb = new StringBuffer();
        if (isDefaultPath) {
            sb.append(getString(R.string.activity_file_upload_defalut_path));
        }
        if (StringUtils.isEmpty(path) || path.equals("/")) {
            sb.append(getString(R.string.activity_file_upload_path_cloud_file));
        } else {
            int pos = path.lastIndexOf("/") + 1;
            if (pos > 0 && pos < path.length()) {
                path = path.substring(pos);
            }
            if (path.length() > 6) {
                sb.append("...");
                path = path.substring(path.length() - 6);
            }
            sb.append(path);
        }
        return sb.toString();
    }

    public String getUserNumber() {
        // Returns an empty string when no phone number is stored.
        return ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
    }

    public String getUserId_2() {
        return ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id");
    }


    public void goAppCategory(CloudFileInfoModel model) {
        // Opens the file manager at the given model, with the upload menu shown.
        Intent in = new Intent(this, AllFileManagerActivity.class);
        in.putExtra("intent_bean", model);
        in.putExtra("intent_is_show_upload_menu", true);
        startActivity(in);
    }

    public void openWithTools(String path, CloudFileInfoModel model) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG, TAG + "    openWithTools path=" + path);
        }
        String mimeType = FileUtil.getFileMIME(path);
        // Stops with a toast when no MIME type is known or the file is missing, so the open step
        // is reached only for an existing file with a known type.
        if (StringUtils.isEmpty(mimeType)) {
            showMsg(getString(R.string.transfer_no_relate_software));
            return;
        }
        boolean isFileExist = FileUtil.isFileExist(path);

        if (!isFileExist) {
            showMsg(getString(R.string.transfer_file_not_exists));
            return;
        }

        // Content types 5 and 4 also record an online-preview event that carries the catalog and
        // file IDs.
        if (5 == model.getContentType() || 4 == model.getContentType()) {
            RecordPackage tempPage = RecordPackageUtils.getInstance().get("Android.OnlinePreview.Document");
            tempPage.builder().setDefault(this).setOther(String.format("caid:%s;Coid:%s", model.getParentCatalogID(), model.getFileID()));
            tempPage.finish(true);
        }
        // The file is opened through FileUtil.checkPermissionAndJumpToPage with the resolved MIME
        // type.
        FileUtil.checkPermissionAndJumpToPage(path, mimeType, this);
    }

    public void openWithTools(String path) {
        // Delegates entirely to FileUtil.openWithTools, without the MIME and existence checks
        // above.
        FileUtil.openWithTools(path, this);

    }

    public void down(List<CloudFileInfoModel> models, String shareId, int contentType) {
        // 子类按需重写
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // 处理状态改变消息
        super.handleStateMessage(msg);
    }

    protected boolean tokenIsExpired() {
        // The token is treated as expired once the success time plus the expire duration is
        // earlier than now. For example, success 1000 plus duration 500 gives 1500, so at 1600 it
        // is expired.
        long time = System.currentTimeMillis();
        long tokenTime = ConfigUtil.LocalConfigUtil.getLong(this, "token_success_Time");
        long tokenExpireTime = ConfigUtil.LocalConfigUtil.getLong(this, "token_Expire_Time");
        return tokenTime + tokenExpireTime < time;
    }


    protected void acquireLock() {
        try {
            // Exceptions are swallowed, including the case where initLockManager was never called
            // and wakeLock is still null.
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    protected void releaseLock() {
        try {
            // Because the lock is not reference-counted, this single release frees it regardless
            // of how many acquireLock calls came before.
            wakeLock.release();
        } catch (Exception e) {
        }
    }

    protected void initLockManager() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-bright lock with ON_AFTER_RELEASE. initLockManager must run before acquireLock
        // or releaseLock has any effect.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Lock");
        // 当调用acquire() 和 release() 时，是否进行引用计数 （默认是true）
        // 设置为false这里会在及们release()的时候，释放所有请求
        wakeLock.setReferenceCounted(false);
    }

    private PowerManager powerManager = null;
    private WakeLock wakeLock = null;
    /**
     * Set when the unlock screen is launched and cleared in onActivityResult for request code
     * 2000.
     */
    protected boolean mIsLocking = false;

    public void showProgressDialog(int resId, OnCancelListener listener, boolean isCancelable) {
        // Each call builds a new dialog, and this activity is passed to the dialog as well.
        mLoginDialog = new LoginProgressDialog(this, getString(resId), isCancelable, this);
        mLoginDialog.setOnCancelListener(listener);
        mLoginDialog.show();
    }

    public void closeProgressDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
    }

    public void showReLoginDialog() {
        // The stored phone number is masked with '*' before it goes into the message.
        String fuzzy = StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(this), "*");
        String text = fuzzy + "账号登录信息已失效，请检查后重试。";
        LogUtil.i(TAG, "token失效，showReLoginDialog");
        dialog = new InformationDialog(this, R.style.dialog);
        dialog.setText(text);
        dialog.setTitle(getString(R.string.change_pwd_success_tips));
        // The dialog cannot be dismissed with back. Confirming calls quit(true), which also checks
        // backups and transfers.
        dialog.setCanBack(false);
        dialog.setSureCallback(new InformationDialog.DialogSureCallback() {
            @Override
            public void submit() {
                quit(true);
            }
        });
        dialog.show();
    }

    protected Dialog showProgressSafeDialog(String message) {
        // Built on the outermost activity from getDialogContext. Like the other progress variants,
        // it is not shown while finishing but is still returned.
        Dialog progressDialog = new MCloudProgressDialog(this.getDialogContext(), message,
                true);
        if (!isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    protected Dialog showProgressDialog(String message) {
        Dialog progressDialog = new MCloudProgressDialog(this, message, true);
        if (!isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    protected Dialog showCanBackProgressDialog(String message) {
        MCloudProgressDialog progressDialog = new MCloudProgressDialog(this, message, true);
        // Unlike the other progress variants, this one can be dismissed with back or by touching
        // outside.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    protected Dialog showProgressDialog(Context context, String message) {
        // Built on the caller's context, but the finishing check applies to this activity.
        Dialog progressDialog = new MCloudProgressDialog(context, message, true);
        if (!isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }


    protected void dismissDialog(Dialog dialog) {
        // Nothing is dismissed while the activity is finishing, or when the dialog is null or not
        // showing.
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 分享窗口
     * @param title
     * @param content
     * @param xListener
     */
    protected void showPubAccShareDialog(String title, String content, SharePubAccCallBack xListener) {
        // Any dialog still showing is dismissed first, so only one share dialog is open at a time.
        if (sharePubAccDialog != null && sharePubAccDialog.isShowing()) {
            sharePubAccDialog.dismiss();
            sharePubAccDialog = null;
        }
        sharePubAccDialog = new SharePubAccDialog(this, R.style.dialog, xListener);
        sharePubAccDialog.setCanceledOnTouchOutside(true);
        sharePubAccDialog.show();
    }

    /**
     * No-op hook. showUploadFailMsg calls the String version when cloud space runs low.
     */
    protected void spaceLowDialog(String content) {
        //子类去重写
    }

    protected void spaceLowDialog(int contentResId) {
        //子类去重写
    }

    /**
     * 上传及恢复时记录失败时失败原因
     *
     * @param msg
     */
    protected void showUploadFailMsg(Message msg) {
        if (msg == null)
            return;
        // Each known failure code in arg1 maps to one message. Codes that are not listed are
        // ignored.
        int arg = msg.arg1;
        boolean isNotReception = true;
        if (arg == 9424) {
            // For the low-space code, a foreground screen that is not MembershipActivity gets the
            // subclass's spaceLowDialog. In every other case a notification is posted instead.
            if (isReception() && !(ActivityStack.mActivityStack.peek() instanceof MembershipActivity)) {
                isNotReception = false;
                spaceLowDialog(getString(R.string.low_cloud_space_tips));
            }
            if (isNotReception) {
                showMsg2Notification(R.string.activity_display_basic_upload_fail_cloud_space_title, R.string.activity_display_basic_upload_fail_cloud_space,
                        13);
            }
        } else if (arg == Integer.valueOf("1909011527")) {
            // Without a bundle a generic group-space message is shown. Otherwise the group ID
            // taken from the bundle is passed on.
            Bundle bundle = msg.getData();
            if (bundle == null) {
                ErrorCodeUtil.handlerGroupSpaceOverNumber();
                return;
            }
            ErrorCodeUtil.handlerGroupSpaceOver(this, bundle.getString("groupId"));
        } else if (msg.arg1 == 99424) {
            // The remaining codes each post a notification under part 13 with their own detail
            // string.
            showMsg2Notification(R.string.activity_display_basic_upload_fail_cloud_space_title, R.string.activity_display_basic_upload_other_space,
                    13);
        } else if (msg.arg1 == 12345) {
            showMsg2Notification(R.string.activity_display_basic_upload_fail_title, R.string.transfer_upload_task_fail_because_not_exits, 13);
        } else if (msg.arg1 == 200000409) {
            showMsg2Notification(R.string.activity_display_basic_upload_fail_title, R.string.transfer_upload_task_fail_no_authority, 13);
        } else if (msg.arg1 == 1112346) {
            showMsg2Notification(R.string.activity_display_basic_upload_fail_title, R.string.transfer_fail_invalid_filename,
                    13);
        } else if ("9470".equals(String.valueOf(msg.arg1))) {
            showMsg2Notification(R.string.activity_display_basic_upload_fail_title, R.string.transfer_upload_task_fail_unvaild_filename,
                    13);
        } else if (msg.arg1 == 9470) {
            showMsg2Notification(R.string.activity_display_basic_upload_fail_title, R.string.share_illegal_char_fail, 13);
        } else if (msg.arg1 == 9149) {
            showMsg2Notification(R.string.activity_display_basic_upload_fail_title, R.string.activity_display_basic_upload_file_delete, 13);
        }
    }

    protected void showLockActivity() {
        // Skipped when the screen does not allow a lock or the app is already active.
        if (!isNeedToShowLockScreen() || ActivityStack.Alive.isActive || !isNeedToShowLockScreen())
            return;

        LogUtil.d(TAG, "basic activity onResume isNeedToShowLockScreen true");
        Intent activity = new Intent(this, PasswordUnlockActivityNew.class);
        // CLEAR_TOP makes the task return to an existing unlock screen instead of creating a
        // duplicate.
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String key = ConfigUtil.getPasswdLockString(this);
        // The unlock screen is launched only when a lock password is stored. The share-entry extra
        // is set the same way as in onStartActivity.
        if (key.length() > 0) {
            mIsLocking = true;
            if (Intent.ACTION_PICK.equals(getIntent().getAction()) || Intent.ACTION_GET_CONTENT.equals(getIntent().getAction()) || Intent.ACTION_SEND.equals(getIntent().getAction())
                    || Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
                activity.putExtra("is_from_share_select_plugin", true);
            }
            startActivityForResult(activity, 2000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_INSTALL_PACKAGES) {
            // If the permission is granted, the installer opens for the stored APK. Otherwise the
            // unknown-sources settings screen for this package opens, and its result comes back
            // with REQUEST_CODE_PERMISSION_INSTALL_PACKAGES.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtil.jumpToPage(FileUtil.pathInstallApk, "application/vnd.android.package-archive", this);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_INSTALL_PACKAGES);
            }
        }
    }

    private void stopServices() {
        stopService(new Intent(this, PushService.class));
        Intent upgradeService = new Intent("com.chinamobile.mcloud.client.component.service.upgradeService");
        // Setting the package turns the action intent into one that resolves only within this app,
        // which newer Android versions require for service calls.
        upgradeService.setPackage(getPackageName());
        stopService(upgradeService);
    }

    private void stopBackup() {
        IScanCloudFileLogic scanCloudFileLogic = (IScanCloudFileLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IScanCloudFileLogic.class);
        // Stops both soft backup and soft restore, then stores a fixed application status code.
        scanCloudFileLogic.stopBackupSoft();
        scanCloudFileLogic.stopRestoreSoft();
        GlobalConfig.getInstance().setmApplicationStatus(385875974);
    }

    /**
     * Stops directory sync through the sync logic looked up from the logic registry.
     */
    private void stopSyncDirFile() {
        ((ISyncDirFileLogic) getLogicByInterfaceClass(ISyncDirFileLogic.class)).stopSyncDir();
    }
}
