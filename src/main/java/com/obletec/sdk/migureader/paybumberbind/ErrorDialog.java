/*
 * Reports request errors to the user and coordinates retries after network, session and login
 * failures. Callers hand an ErrorDialogCallback to showDisconnectDialog, which may queue it in a
 * static list shared by every instance. A toast branch, a cancelled or backed-out alert, or a
 * Handler message later drains that list: it calls resendRequest on each queued callback and then
 * empties the list. The progress and alert dialogs and their showing flags are also static, so one
 * instance can dismiss or reset what another showed. getErrorMessage turns the numeric code given
 * at construction into the text used by showErrorDialog and by the offline alert.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.login.LoginStatisticUtils;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框
 * 
 */
public class ErrorDialog {
    private static final String TAG = "ErrorDialog";

    /** Context */
    private Context mContext;

    /** 错误码 */
    private int mCode;

    /** 进度对话框 */
    private static ProgressAlertDialog mProgressDialog;

    /** 进度对话框是否显示 */
    private static boolean mIsProgressDialogShowing = false;

    /** 弹出对话框 */
    private static CommonReaderDialog mAlertDialog;

    /** 网络断开的对话框是否显示 */
    private static boolean mIsDisconnectDialogShowing = false;

    /** Handler callback */
    private Handler.Callback mCallback = new Handler.Callback() {
        // Passes the message to handleMsg and returns false, so a Handler built with this callback
        // would still go on to its own handleMessage.
        @Override
        public boolean handleMessage(Message msg) {
            handleMsg(msg);
            return false;
        }
    };

    /** Handler */
    private Handler mHandler = new Handler() {
        // Built with no Looper argument, so it binds to the Looper of the thread that constructs
        // the ErrorDialog; that thread must have a Looper, such as the main thread.
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    /** 重新开始网络请求的回调列表 */
    private static List<ErrorDialogCallback> mCallbackList;

    /**
     * 构造器
     * 
     * @param context
     */
    public ErrorDialog(Context context) {
        mContext = context;

        // 406 selects the network_error_hint text in getErrorMessage.
        mCode = 406;
    }

    /**
     * 构造器
     * 
     * @param context
     * @param code
     */
    public ErrorDialog(Context context, int code) {
        mContext = context;

        mCode = code;
    }

    /**
     * 清除
     */
    public void clear() {
        // Only drops the Handler.Callback reference; the queued callbacks and the shared dialogs
        // are left as they are.
        mCallback = null;
    }

    /**
     * 是否显示断网等对话框
     * 
     * @param context
     * @return
     */
    public static boolean isDisconnectDialogShowing(Context context) {

        NLog.i("zzh", "AlertDialogShowing: " + mIsDisconnectDialogShowing);
        NLog.i("zzh", "ProgressDialogShowing: " + mIsProgressDialogShowing);

        // With a non-null context this only dismisses the shared dialogs, resets the flags and
        // returns false. Only a null context returns the current flags.
        if (context != null) {
            // 对话框关闭
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The flag is reset even when no progress dialog was open, so a later call with a null
            // context reports false.
            mIsProgressDialogShowing = false;
            if (null != mAlertDialog && null != mAlertDialog.getDialog() && mAlertDialog.getDialog().isShowing()) {
                mAlertDialog.dismiss();
            }
            mIsDisconnectDialogShowing = false;

            return false;
        }
        return mIsDisconnectDialogShowing || mIsProgressDialogShowing;
    }

    /**
     * Drains the shared list; resendFlag is passed unchanged to each callback's resendRequest.
     */
    private static void resendCallbackRequest(boolean resendFlag) {
        deelCallback(false, null, resendFlag);
    }

    /**
     * 增加回调
     * 
     * @param callback
     */
    private static void addCallback(ErrorDialogCallback callback) {
        // A null callback is not added, but the list is still created.
        deelCallback(true, callback, false);
    }

    /**
     * Static synchronized, so adding and draining lock on the class and never interleave, even
     * across instances and threads. With flag true it appends the callback; with flag false it
     * calls resendRequest on the queued entries in insertion order and then clears the list, so
     * each queued entry is resent once and then dropped.
     */
    private static synchronized void deelCallback(boolean flag, ErrorDialogCallback callback, boolean resendFlag) {
        if (flag) {
            if (mCallbackList == null) {
                mCallbackList = new ArrayList<ErrorDialogCallback>();
            }
            if (callback != null) {
                mCallbackList.add(callback);
            }
            NLog.i("", "zxc addCallback  count = " + mCallbackList.size());
        } else {
            NLog.i("", "zxc resendRequest  start count = " + mCallbackList.size());
            if (mCallbackList != null) {
                for (ErrorDialogCallback temp_callback : mCallbackList) {
                    temp_callback.resendRequest(resendFlag);
                }
                mCallbackList.clear();
            }
            NLog.i("", "zxc resendRequest  end count = " + mCallbackList.size());
        }
    }

    /**
     * show网络断开时的对话框
     * 
     * @param withCallbackFlag
     *            是否需要回调，callback本身是否为空，不予考虑
     * @param statusCode
     *            状态码
     * @param callback
     */
    public void showDisconnectDialog(boolean withCallbackFlag, String statusCode, ErrorDialogCallback callback) {
        NLog.e(TAG, "SESSION_TIMEOUT 0");
        // The callback is queued only in the branches that resend or show the alert. It stays
        // queued until a later resend drains the list.
        String message = getErrorMessage(mCode);

        // With withCallbackFlag false nothing happens: no callback is queued and no toast or
        // dialog appears.
        if (withCallbackFlag) {
            if (NetState.getInstance().isNetWorkConnected()) {
                // A null statusCode falls through to the generic branch. 9002, 9003 and 9011 are
                // treated as token expiry, and queued callbacks are not resent here.
                if ("9002".equalsIgnoreCase(statusCode)
                        || "9003".equalsIgnoreCase(statusCode)
                        || "9011".equalsIgnoreCase(statusCode)) {
                    // The log sub-module ID is the LOG_IN string with the number
                    // EXCEPTION_CODE_BASE_10000 + 14 appended as text.
                    String logApkModuleID = ModuleNum.LOG_IN;
                    int logApkSDKID = ModuleNum.EXCEPTION_CODE_BASE_10000 + 14;
                    String logSubModuleID = logApkModuleID + logApkSDKID;
                    String logMessage = "ErrorDialog.showDisconnectDialog(), token expired: status =" + statusCode;
                    CMTrackLog.getInstance().infoLog(mContext, new LogBaseInfo("Service", logSubModuleID, null), null,
                            logMessage);

                    // Token过期主动要求重新登录
                    if (LoginPreferences.getLastLoginType() == 2) {
                        // Last login type 2 re-authenticates and type 5 opens the login screen;
                        // any other type leaves the flag and the screen unchanged.
                        mIsDisconnectDialogShowing = false;
                        doReAuthenticate();
                    }
                    else if (LoginPreferences.getLastLoginType() == 5) {
                        mIsDisconnectDialogShowing = false;
                        MiguModuleServiceManager.startLoginActivity(mContext);
                    }
                } else if ("7071".equalsIgnoreCase(statusCode)) {
                    NLog.e(TAG, "SESSION_TIMEOUT 1");
                    addCallback(callback);
                    String logApkModuleID = ModuleNum.LOG_IN;
                    int logApkSDKID = ModuleNum.EXCEPTION_CODE_BASE_10000 + 13;
                    String logSubModuleID = logApkModuleID + logApkSDKID;
                    String logMessage = "ErrorDialog.showDisconnectDialog() session timeout: status =" + statusCode;
                    CMTrackLog.getInstance().infoLog(mContext, new LogBaseInfo("Service", logSubModuleID, null), null,
                            logMessage);

                    // Apart from logging, the session-timeout path only resets the flag, records
                    // the statistic and shows the toast from reAuthenWhenSessionTimeOut.
                    mIsDisconnectDialogShowing = false;
                    LoginStatisticUtils.trackMLoinType("showDisconnectDialog,status=" + statusCode);
                    reAuthenWhenSessionTimeOut();
                } else if ("2005".equals(statusCode)) {
                    // 2005 only resets the flag; the callback is neither queued nor called.
                    mIsDisconnectDialogShowing = false;
                } else if (!"6000".equals(statusCode)) {
                    // Any other code except 6000 lands here; for example "500" queues the
                    // callback, shows the network hint and resends at once with false. 6000 does
                    // nothing at all.
                    NLog.e(TAG, "SESSION_TIMEOUT 2");
                    addCallback(callback);
                    // addCallback has just created the list, so this check always passes here.
                    if (null != mCallbackList) {
                        ToastUtil.showMessage(mContext, mContext.getString(R.string.network_error_hint),
                                Toast.LENGTH_LONG);
                        resendCallbackRequest(false);
                    }
                }
            } else {
                // 提示网络断开
                addCallback(callback);
                // Offline, a non-null code other than 7071 gets the toast and an immediate resend.
                // A null code or 7071 opens the alert built from mCode, and its callbacks are
                // resent only when that alert is cancelled or backed out of.
                if (null != statusCode && !statusCode.equalsIgnoreCase("7071")) {
                    NLog.e(TAG, "toast to show ");
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.network_error_hint),
                            Toast.LENGTH_LONG);
                    if (null != mCallbackList) {
                        resendCallbackRequest(false);
                    }
                } else {
                    NLog.e(TAG, "SESSION_TIMEOUT 3");
                    showAlertDialog(message);
                }
            }
        }
    }

    /**
     * showAlertDialog
     * 
     * @param msg
     */
    private void showAlertDialog(String msg) {

        String confirmButton = mContext.getString(R.string.wlan_error_dialog_confirm_button);

        // Set before the dialog is built, so isDisconnectDialogShowing(null) reports it at once;
        // every exit below sets it back to false.
        mIsDisconnectDialogShowing = true;

        mAlertDialog = DialogUtil.showOneBtnDialog(mContext, null, msg, confirmButton, new CommonReaderDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(CommonReaderDialog dialog) {
                // Confirming re-authenticates instead of resending, so queued callbacks stay in
                // the list.
                mIsDisconnectDialogShowing = false;
                doReAuthenticate();
                dialog.dismiss();
            }
        }, new CommonReaderDialog.DialogCreatedListener() {

            @Override
            public void onDialogCreated(final CommonReaderDialog dialog) {
                if (null != dialog && null != dialog.getDialog()) {
                    dialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling resets the flag and drains the queued callbacks with
                            // resendFlag false.
                            mIsDisconnectDialogShowing = false;
                            if (null != dialog && null != dialog.getDialog() && dialog.getDialog().isShowing()) {
                                dialog.dismiss();
                            }
                            if (null != mCallbackList) {
                                // 回调重做
                                resendCallbackRequest(false);
                            }
                        }
                    });

                    // 返回时,关闭对话框
                    dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                            // The key action is not checked, so this runs for each back key event;
                            // the first drain empties the list, so later ones call nothing.
                            // Returning false leaves the event to the dialog's own handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                mIsDisconnectDialogShowing = false;
                                if (null != dialog && null != dialog.getDialog() && dialog.getDialog().isShowing()) {
                                    dialog.dismiss();
                                }
                                if (null != mCallbackList) {
                                    // 回调重做
                                    resendCallbackRequest(false);
                                }
                            }
                            return false;
                        }
                    });

                    // Lets the dialog be cancelled, which runs the cancel listener above.
                    dialog.getDialog().setCancelable(true);
                }
            }
        });
    }

    private void reAuthenWhenSessionTimeOut() {
        ToastUtil.showMessage("reAuthenWhenSessionTimeOut 空实现！", Toast.LENGTH_SHORT);
    }

    /**
     * 处理消息
     * 
     * @param msg
     */
    private void handleMsg(Message msg) {
        // Every message first closes and drops the shared progress dialog, whatever its what
        // value.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mIsProgressDialogShowing = false;
        NLog.e(TAG, "SESSION_TIMEOUT 88, msg.what = " + msg.what);
        // what 1 and 3 resend with true; 4, 5 and -2 resend with false; 2 only closes the alert
        // and leaves callbacks queued; other values only close the progress dialog.
        switch (msg.what) {
            case 1:
            case 3:
                if (null != mCallbackList) {
                    resendCallbackRequest(true);
                }
                break;
            case 4:
            case 5:
                // Example: what 4 with arg1 7076 and an activity context shows "7076" as a toast,
                // opens login, then falls through to resend with false. With any other context it
                // only logs and still resends.
                if (msg.arg1 == 7076) {
                    if (mContext instanceof  MiguReadBaseActivity) {
                        ToastUtil.showMessage(mContext, "" + msg.arg1);
                        clearMismatchPassword();
                        MiguModuleServiceManager.startLoginActivity(mContext);
                    } else {
                        NLog.i(TAG, "didn't show login activity for service");
                    }
                }
                // 继续执行下面的回调重做
            case -2:
                if (null != mCallbackList) {
                    resendCallbackRequest(false);
                }
                break;
            case 2:
                if (null != mAlertDialog && null != mAlertDialog.getDialog() && mAlertDialog.getDialog().isShowing()) {
                    mAlertDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void clearMismatchPassword() {
    }

    /**
     * 获取错误信息
     * 
     * @param code
     * @return
     */
    private String getErrorMessage(int code) {
        String message = "";
        // Falls back to the application context when none was given.
        if (null == mContext) {
            mContext = ApplicationUtil.getApplication();
        }
        switch (code) {
            case 406:
                if (mContext != null)
                    message = mContext.getString(R.string.network_error_hint);
                break;
            case 401:
                message = mContext.getString(R.string.error_dialog_msg_401);
                break;
            case 600:
                message = mContext.getString(R.string.error_dialog_msg_600);
                break;
            // Any other code appends the number to the generic text, so 500 yields the
            // error_dialog_msg_other string followed by 500.
            default:
                message = mContext.getString(R.string.error_dialog_msg_other) + code;
        }

        return message;
    }

    /**
     * 显示错误信息，showDialog为true时显示对话框，否则显示toast
     */
    public void showErrorDialog(boolean showDialog) {
        int code = mCode;
        Context context = mContext;

        String errMsg = getErrorMessage(code);
        if (showDialog) {
            // No listener is passed, so nothing here reacts to the dialog's buttons and no
            // callback is resent.
            DialogUtil.showTwoBtnDialog(mContext, errMsg, null);
        } else {
            ToastUtil.showMessage(context, errMsg, Toast.LENGTH_LONG);
        }
    }

    private void doReAuthenticate() {
        // Logs and shows the same short toast as reAuthenWhenSessionTimeOut; the callback list is
        // not touched.
        NLog.d(TAG, "Do ReAuthenticate Process");
        ToastUtil.showMessage("reAuthenWhenSessionTimeOut 空实现！", Toast.LENGTH_SHORT);
    }

    /** 访问弹出框回调的Handler */
    private Handler mDialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            // what -1 and 1 both drain queued callbacks with resendFlag false; other values are
            // ignored.
            switch (msg.what) {
                case -1:
                case 1:
                    if (null != mCallbackList) {
                        // 回调重做
                        resendCallbackRequest(false);
                    }
                break;
                default:
                break;
            }
        }
    };
}
