/*
 * Provides a shared base for activities: it links each activity to the app-wide logic layer
 * through a main-thread Handler, handles a few transfer-state messages, and offers permission and
 * confirmation dialog helpers. In onCreate the static logic builder is fetched from
 * BaseApplication once, and the Handler is registered with every logic unless isPrivateHandler is
 * overridden to return true. In that private mode, only the logics returned by
 * getLogicByInterfaceClass get the Handler. Messages from the logics reach BaseHandler, then
 * handleStateMessage, which subclasses may override. finish and onDestroy both call removeHandler,
 * which unregisters the Handler and drops any queued messages.
 */
package com.chinamobile.mcloud.client.framework.app;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog.DialogCallback;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.VersionCompatibleUtil;
import com.chinamobile.mcloud.client.utils.qmui.QMUIStatusBarHelper;
import com.chinamobile.mcloud.common.ui.ToastDialog;
import com.chinamobile.mcloud.common.ui.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseActivity extends ActivityGroup implements EasyPermissions.PermissionCallbacks {

    /**
     * Assigned to this in onCreate; the toast action in handleStateMessage uses it to build its
     * Intent.
     */
    public Context mContext;
    /**
     * Static, so every activity shares one builder once the first onCreate has set it;
     * getLogicByInterfaceClass depends on it being non-null.
     */
    private static BaseLogicBuilder sLogicBuilder;

    /**
     * Logics this activity added its Handler to in private-handler mode; the set stops the Handler
     * from being added to the same logic twice.
     */
    private final Set<ILogic> mLogicSet = new HashSet<>();

    private Handler mHandler = null;
    private static final String TAG = "BaseActivity";
    /**
     * Compared with the AppOpsManager.checkOp result for write_contacts in requestPermissions.
     */
    private static final int MODE_PERMISSION_NEED_TO_BE_ASKED = 4;

    private UpDownDialog wifi2CellularConfirmDialog;

    protected ConfirmDialog permissionConfirmDlg;

    /**
     * Creates the dialog on first use and reuses it afterwards; both click listeners are replaced
     * on every call, so the most recent callback is the one that runs. The dialog is shown only if
     * the activity is not finishing and the dialog is not already visible, and it is returned
     * either way.
     */
    private UpDownDialog showWiFi2CellularConfirmDialog(final DialogCallback callback) {
        if (wifi2CellularConfirmDialog == null) {
            wifi2CellularConfirmDialog = new UpDownDialog(BaseActivity.this, R.style.dialog);
        }
        wifi2CellularConfirmDialog.setNegativeBtnContent(getString(R.string.trans_to_cancel));
        wifi2CellularConfirmDialog.setPositiveBtnContent(getString(R.string.trans_to_setting_page));
        wifi2CellularConfirmDialog.setContent(getString(R.string.dialog_current_is_celluar));
        wifi2CellularConfirmDialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The NBS enter/exit calls and the SensorsData tracking call wrap the callback as
                // click instrumentation; the callback may be null, in which case a click only
                // records the event.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.submit();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        wifi2CellularConfirmDialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        wifi2CellularConfirmDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing() && !wifi2CellularConfirmDialog.isShowing()) {
            wifi2CellularConfirmDialog.show();
        }
        return wifi2CellularConfirmDialog;
    }

    @Override
    public void finish() {
        // The Handler is detached before finishing so that logics stop posting to an activity that
        // is going away.
        removeHandler();
        // A second call while the activity is already finishing still clears the Handler but does
        // not call super.finish again.
        if (!isFinishing())
            super.finish();
    }

    /**
     * Undoes the registration done in onCreate or getLogicByInterfaceClass. In private mode with
     * tracked logics, only those logics are touched; otherwise the Handler is removed from all
     * logics through the builder. After this, mHandler is null, so the send and remove helpers do
     * nothing until getHandler creates a fresh Handler.
     */
    void removeHandler() {
        if (mHandler != null) {
            if (mLogicSet.size() > 0 && isPrivateHandler()) {
                for (ILogic logic : mLogicSet) {
                    logic.removeHandler(mHandler);
                }
            } else if (sLogicBuilder != null) {
                sLogicBuilder.removeHandlerToAllLogics(mHandler);
            }
            // Clears every pending message and callback, because passing null matches all tokens.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected abstract void initLogics();

    /**
     * Created lazily on the main looper, so handleStateMessage always runs on the UI thread.
     */
    final protected Handler getHandler() {
        if (mHandler == null) {
            mHandler = new BaseHandler(this, Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Returns null and logs a Throwable so the caller's stack is recorded when the builder has no
     * logic for the interface. This must be called after onCreate has set sLogicBuilder. In
     * private mode, the first lookup of each logic also creates the Handler if needed and
     * registers it.
     */
    final public ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        ILogic logic = sLogicBuilder.getLogicByInterfaceClass(interfaceClass);
        if (logic == null) {
            LogUtil.e(TAG, "Not found logic by interface class (" + interfaceClass + ")", new Throwable());
            return null;
        }

        if (isPrivateHandler() && !mLogicSet.contains(logic)) {
            logic.addHandler(getHandler());
            mLogicSet.add(logic);
        }
        return logic;
    }

    /**
     * Default handling for transfer broadcasts; subclasses that override this should call super to
     * keep both cases.
     */
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // network switched to cellular
            case GlobalMessageType.TransferActionMessage.ALL_TRANSFER_TASK_PENDDING:
                // In the foreground, only the activity on top shows the dialog, so other
                // activities in the stack that get the same broadcast return without a second
                // dialog. In the background, a system notification is posted instead.
                if (ActivityUtil.isReception(getBaseContext())) {
                    if (!ActivityUtil.isActivityTop(this.getClass(),
                            getBaseContext())) {
                        return;
                    }
                    showWiFi2CellularConfirmDialog(new DialogCallback() {
                        @Override
                        public void submit() {
                            // Opens the network settings screen unless it is already on top, which
                            // avoids stacking a duplicate copy.
                            if (!ActivityUtil.isActivityTop(
                                    NetSettingActivity.class, getBaseContext())) {
                                Intent intent = new Intent(getBaseContext(),
                                        NetSettingActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void cancel() {
                            if (!isFinishing() && wifi2CellularConfirmDialog != null) {
                                wifi2CellularConfirmDialog.dismiss();
                            }
                        }
                    });
                } else {
                    LogUtil.i(TAG, "彩云任务在后台,通知用户暂停");
                    String tip = getString(R.string.transfer_net_change_notification_title);
                    String content = getString(R.string.transfer_net_change);
                    NotificationHelper.notifyNetChange(this,
                            13,
                            tip, content);
                }
                break;
            // transfer completion notice
            case GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_UNPLOAD_FINISH:
                Object obj = msg.obj;
                // Only a non-empty String payload produces a toast; any other obj type or an empty
                // string is ignored.
                if (obj instanceof String) {
                    final String str = (String) obj;
                    if (TextUtils.isEmpty(str)) {
                        break;
                    }
                    ToastUtil.showOperateToast(this, str, "查看", new ToastDialog.ToastDialogListener() {
                        @Override
                        public void onOperate(Object o) {
                            // The tab is picked from the toast text: text containing "上传" gives
                            // tab 0 and text containing "下载" gives tab 1. If both appear, the
                            // later putExtra wins and the tab is 1. If neither appears, no extra
                            // is set.
                            Intent intent = new Intent(mContext, TransferCloudActivity.class);
                            if (str.contains("上传")) {
                                intent.putExtra("current_tab", 0);
                            }
                            if (str.contains("下载")) {
                                intent.putExtra("current_tab", 1);
                            }
                            startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with a null Intent are not forwarded to the Tencent SDK.
        if (data != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the full-screen check applies before the window is set up.
        VersionCompatibleUtil.checkV8FullScreen(this);
        super.onCreate(savedInstanceState);
        if (needStatusBarLightMode()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        mContext = this;

        // Only the first activity created fetches the builder from BaseApplication; later
        // activities reuse the static reference.
        if (null == sLogicBuilder) {
            sLogicBuilder = ((BaseApplication) getApplication()).getLogicBuilder();
        }

        // In shared mode the Handler is registered with all logics before initLogics runs, so
        // logics used during initialisation can already post to it.
        if (!this.isPrivateHandler()) {
            sLogicBuilder.addHandlerToAllLogics(getHandler());
        }
        // A failure in a subclass's initLogics is logged instead of thrown, so the activity still
        // finishes creating, but its logics may be partly set up.
        try {
            this.initLogics();
        } catch (Exception e) {
            LogUtil.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
        String name = this.getClass().getName();
        LogUtil.d(TAG, name);
        LogUtil.i(TAG, "onCreate = " + name);
    }

    @Override
    protected void onDestroy() {
        // Also dismisses the network dialog if it is still showing, so it does not outlive the
        // activity window.
        removeHandler();
        if (wifi2CellularConfirmDialog != null && wifi2CellularConfirmDialog.isShowing()) {
            wifi2CellularConfirmDialog.dismiss();
        }
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy = " + this.getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent = " + this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause = " + this.getClass().getName());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.i(TAG, "onPostResume = " + this.getClass().getName());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes this as the PermissionCallbacks receiver, so the results can reach
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i(TAG, "onRestart = " + this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume = " + this.getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart = " + this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop = " + this.getClass().getName());
    }

    /**
     * Defaults to false, which puts the Handler on every logic; returning true limits it to logics
     * fetched through getLogicByInterfaceClass.
     */
    protected boolean isPrivateHandler() {
        return false;
    }

    /**
     * Read once in onCreate to decide whether light status-bar mode is applied.
     */
    protected boolean needStatusBarLightMode() {
        return true;
    }

    /**
     * Acts only when PermissionHelper says no rationale should be shown; otherwise it returns
     * without a dialog. The dialog's submit opens this app's details settings page, or the general
     * application settings list if no activity handles that Intent. Either way the result returns
     * to onActivityResult with the same requestCode.
     */
    protected void handlePermissionDeny(Activity context, final int requestCode, String permission) {
        boolean shouldShowRequestPermissionRationale = PermissionHelper.shouldShowRequestPermissionRationale(context, permission);
        if (!shouldShowRequestPermissionRationale) {
            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(context, permission),
                    PermissionHelper.getPermissionRetionale(context, permission), "取消", "去设置", new DialogCallback() {
                        @Override
                        public void submit() {
                            try {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
            // Records on MenuActivity that the permission tip has been shown.
            if (context instanceof MenuActivity) {
                ((MenuActivity) context).setPermissionTipsPoped(true);
            }

        }
    }

    /**
     * These helpers silently do nothing while mHandler is null, which is before getHandler first
     * runs or after removeHandler.
     */
    protected final void removeMessage(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    protected final void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 发送EmptyMessage
     *
     * @param what
     */
    public final void sendEmptyMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    protected final void sendMessageDelayed(Message msg, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * The dialog is reused across calls and cannot be dismissed with back. An empty button label
     * or a null callback leaves whatever an earlier call set, so the old callback can fire on a
     * later dialog.
     */
    protected void showPermissionConfirmDlg(String title, String text,
                                            String leftBtn, String rightBtn,
                                            DialogCallback dialogCallback) {
        if (null == permissionConfirmDlg) {
            permissionConfirmDlg = new ConfirmDialog(BaseActivity.this, R.style.dialog);
        }

        permissionConfirmDlg.setTitle(title);
        permissionConfirmDlg.setText(text);
        permissionConfirmDlg.setCanBack(false);
        if (!TextUtils.isEmpty(leftBtn)) {
            permissionConfirmDlg.setLeftBtn(leftBtn);
        }
        if (!TextUtils.isEmpty(rightBtn)) {
            permissionConfirmDlg.setLeftBtn(rightBtn);
        }
        if (null != dialogCallback) {
            permissionConfirmDlg.setCallback(dialogCallback);
        }

        // Skips showing if the dialog is already visible, which keeps the existing dialog; its
        // text and callback have already been replaced above.
        if (!permissionConfirmDlg.isShowing() && !isFinishing()) {
            permissionConfirmDlg.show();
        }
    }

    /**
     * Returns with no action for null or empty perms. It throws if there are fewer names than
     * permissions, because names are read by the same index. For every missing permission, it
     * either shows a settings dialog or finishes context; no system permission request is made
     * here.
     */
    public void requestPermissions(final Activity context, final int requestCode, String[] perms, String[] permissionNames, boolean noPermissionTips) {
        if (null == perms || perms.length <= 0) {
            return;
        }
        if (null == permissionNames || permissionNames.length <= 0 || permissionNames.length < perms.length) {
            throw new RuntimeException("permissionName not mach perms");
        }
        List<String> permNeedToRequest = new ArrayList<>(perms.length);
        StringBuilder permissionNeedToRequestText = new StringBuilder();
        boolean needToNavigationToSetting = false;
        for (int i = 0; i < perms.length; i++) {
            String permission = perms[i];
            String permissionName = permissionNames[i];
            if (!PermissionHelper.checkPermissions(BaseActivity.this, permission)) {
                permNeedToRequest.add(permission);
                // Names are joined with no separator and added only if the text so far does not
                // already contain them. For example, perms {A, B, C} with names {"相机", "存储",
                // "存储"}, all missing, give "相机存储".
                if (!permissionNeedToRequestText.toString().contains(permissionName)) {
                    permissionNeedToRequestText.append(permissionName);
                }
                // A single missing permission for which no rationale should be shown is enough to
                // route the user to settings.
                if (!PermissionHelper.shouldShowRequestPermissionRationale(BaseActivity.this, permission)) {
                    needToNavigationToSetting = true;
                }
            } else {
                // A WRITE_CONTACTS permission that already counts as granted is still treated as
                // missing on devices matching SMSUtil.isXiaoMiMIX2 (API 23 and up) when
                // AppOpsManager reports the compared mode. This branch appends the name without
                // the duplicate check.
                if (android.Manifest.permission.WRITE_CONTACTS.equals(permission) && SMSUtil.isXiaoMiMIX2()
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppOpsManager mAppOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    if (mAppOpsManager != null && MODE_PERMISSION_NEED_TO_BE_ASKED == mAppOpsManager.checkOp("android:write_contacts", android.os.Process.myUid(), getPackageName())) {
                        //这个就是要显示提示框的
                        permNeedToRequest.add(permission);
                        permissionNeedToRequestText.append(permissionName);
                        if (!PermissionHelper.shouldShowRequestPermissionRationale(BaseActivity.this, permission)) {
                            needToNavigationToSetting = true;
                        }
                    }
                }

            }
        }
        if (permNeedToRequest.size() > 0) {
            if (needToNavigationToSetting) {
                // An empty permission string is passed to get the generic dialog title.
                final String title = PermissionHelper.getPermissionRetionaleTitle(context, "");
                String text = context.getString(R.string.dlg_content_request_reason, permissionNeedToRequestText.toString());
                // When the names include "通话记录", the second template is used, with "通话记录备份" as an
                // extra argument.
                if (permissionNeedToRequestText.toString().contains("通话记录")) {
                    text = context.getString(R.string.dlg_content_request_reason_2, permissionNeedToRequestText.toString(), "通话记录备份");
                }
                showPermissionConfirmDlg(title,
                        text, "取消", "去设置", new DialogCallback() {
                            @Override
                            public void submit() {
                                try {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + context.getPackageName()));
                                    startActivityForResult(intent, requestCode);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    startActivityForResult(intent, requestCode);
                                }
                            }

                            @Override
                            public void cancel() {
                                // Cancelling the settings dialog finishes the calling context, so
                                // the screen cannot continue without the permissions.
                                context.finish();
                            }
                        });
            } else {
                // When every missing permission still allows a rationale, context is finished at
                // once, without a dialog.
                context.finish();
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * activity in memory; once it has been collected, messages are dropped.
     */
    private static class BaseHandler extends Handler {

        private WeakReference<BaseActivity> mActivity;

        private BaseHandler(final BaseActivity activity, final Looper looper) {
            super(looper);
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            // these messages are not handled here for MenuActivity
            if (mActivity.get() instanceof MenuActivity) {
                // MenuActivity skips these two per-task refresh messages here; all other messages,
                // and all messages for other activities, go to handleStateMessage.
                if (msg.what == GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK_UPDATE_PROGRESS
                        || msg.what == GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK) {
                    return;
                }
            }
            mActivity.get().handleStateMessage(msg);
        }

    }

}
