/*
 * Shows custom-layout toasts from any thread and wraps long text at 14 characters per line. init
 * must run on the main thread first, because it stores the application context, a main-looper
 * Handler and the shared buffer that every later call uses. Each public entry point picks an id
 * (default, transfer or safe box) and ends in the four-argument show. That method filters, moves
 * the work to the main thread if needed, then displays the toast. Transfer and safe-box ids reuse
 * one cached Toast each, while default toasts are built fresh on every call.
 */
package com.chinamobile.mcloud.common.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.common.R;

import java.util.List;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtil {

    public static final int TOAST_ID_DEFAULT = 0;

    public static final int TOAST_ID_TRRANSFER = 1;

    public static final int TOAST_ID_SAFEBOX = 2;

    /**
     * Time and text of the last toast actually shown; together they drive the two-second duplicate
     * check.
     */
    private static long lastShowTime = 0;

    private static Context sAppContext;

    private static Handler sHandler;

    private static StringBuffer stringBuffer;

    private static String msgMsg;

    private static final int FREQUENCY = 2000;

    // 每行最多显示的字符数
    private static final int MAX_STR_LENGTH = 14;

    /**
     * One Toast per id above TOAST_ID_DEFAULT, created on first use and reused afterwards.
     */
    private static SparseArray<Toast> mToast = new SparseArray<>();

    @UiThread
    public static void cancelToast(int id) {
        // Default toasts are never cached, so only ids above zero can be cancelled here.
        if (id > TOAST_ID_DEFAULT) {
            Toast toast = mToast.get(id);
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    /**
     * Inflates the custom layout and puts the wrapped text into its content view; it needs the
     * context stored by init.
     */
    private static View creatToastView(String msg) {
        View contentView = LayoutInflater.from(sAppContext).inflate(R.layout.layout_toastutil_bg, null);
        TextView textView = contentView.findViewById(R.id.content);
        textView.setText(reformText(msg));
        return contentView;
    }

    public static void init(Context appContext) {
        // The no-argument Handler below binds to the calling thread's looper, so creating it here
        // ties it to the main thread.
        if (!isMainThread()) {
            throw new RuntimeException("must call in main thread!");
        }

        sAppContext = appContext;

        sHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg2 == 1 carries isGlobal. what carries the requested length.
                show(msg.arg1, (String) msg.obj, msg.arg2 == 1, msg.what);
            }
        };
        stringBuffer = new StringBuffer();


    }

    /**
     * Above KITKAT_WATCH it looks for a process with foreground importance whose package list
     * contains this app. On older levels it compares the top activity of the most recent task with
     * this package. A null ActivityManager or an empty process list gives false.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        boolean isForeground = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // 5.0以后
            List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
            if (runningProcess == null || runningProcess.isEmpty()) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo packageInfo : runningProcess) {
                if (packageInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : packageInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isForeground = true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            String currentPackageName = runningTasks.get(0).topActivity.getPackageName();
            if (currentPackageName.equals(context.getPackageName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    private static boolean isMainThread() {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null && myLooper == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    public static String reformText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The line count comes from the untrimmed length, and text under 14 characters is returned
        // unchanged, without trimming.
        int forTime = (int) Math.floor(text.length() / MAX_STR_LENGTH);
        if (forTime < 1) {
            return text;
        }
        String msg = text.trim();
        stringBuffer.append(msg);
        int length = stringBuffer.length();
        // Each pass inserts a newline after the next 14-character block, and +i skips newlines
        // already inserted. For 30 characters, forTime is 2, so newlines go in at 14 and 29,
        // giving lines of 14, 14 and 2. For exactly 28, the second pass has 0 left and adds
        // nothing, so there is no trailing newline.
        for (int i = 0; i < forTime; i++) {
            length -= MAX_STR_LENGTH;
            if (length > 0) {
                stringBuffer.insert((i + 1) * MAX_STR_LENGTH + i, "\n");
            }
        }
        String s = stringBuffer.toString();
        // The buffer is shared by every call, so it is emptied before returning.
        stringBuffer.setLength(0);
        return s;
    }

    /**
     * Messages longer than one 14-character line get LENGTH_LONG; others get LENGTH_SHORT.
     */
    private static void show(int type, String msg, boolean isGlobal) {
        if (msg.length() > MAX_STR_LENGTH) {
            show(type, msg, isGlobal, Toast.LENGTH_LONG);
        } else {
            show(type, msg, isGlobal, Toast.LENGTH_SHORT);
        }

    }

    public static void showDefaultToast(Context context, int resId) {
        show(TOAST_ID_DEFAULT, context.getString(resId), false);
    }

    public static void showGlobalToast(Context context, String msg) {
        show(TOAST_ID_DEFAULT, msg, true);

    }

    public static void showOperateToast(Context context, String msg, String operateName, ToastDialog.ToastDialogListener toastDialogListener) {
        try {
            // Applies the same two-second duplicate check against the last shown toast's text and
            // time; showing this dialog does not record either value.
            if (Long.valueOf(System.currentTimeMillis() - lastShowTime) < FREQUENCY && msg != null && msg.equals(msgMsg)) {
                return;
            }
            ToastDialog toastDialog = new ToastDialog(context);
            toastDialog.setOperateListener(toastDialogListener);
            toastDialog.setContent(msg);
            toastDialog.setOperateName(operateName);
            toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSafeBoxToast(Context context, int resId) {
        show(TOAST_ID_SAFEBOX, context.getString(resId), false);
    }

    public static void showTransferToast(Context context, String msg) {
        show(TOAST_ID_TRRANSFER, msg, false);
    }

    private static void show(int type, String msg, boolean isGlobal, int length) {
        // Only global toasts pass while the app is in the foreground; the others appear only when
        // it is in the background.
        if (!isGlobal && isForeground(sAppContext)) {
            // 前台消息不在这里处理
            return;
        }
        if (Long.valueOf(System.currentTimeMillis() - lastShowTime) < FREQUENCY && msg != null && msg.equals(msgMsg)) {
            // 两秒内，相同提示
            return;
        }
        // Off the main thread, the arguments are packed into a Message and replayed through
        // sHandler on the main thread, where every check above runs again.
        if (!isMainThread()) {
            Message message = sHandler.obtainMessage();
            message.arg1 = type;
            message.arg2 = 0;
            if (isGlobal) {
                message.arg2 = 1;
            }
            message.obj = msg;
            message.what = length;
            message.sendToTarget();
            return;
        }
        // Recorded only on the main-thread path, so a queued message counts as shown when it is
        // replayed.
        msgMsg = msg;
        lastShowTime = System.currentTimeMillis();
        // Cached ids update the existing Toast's text and duration instead of building a new one.
        if (type > TOAST_ID_DEFAULT) {
            Toast toast = mToast.get(type);
            if (toast == null) {
                synchronized (ToastUtil.class) {
                    toast = ToastCompat.makeText(sAppContext, reformText(msg), length);
                    toast.setView(creatToastView(msg));
                    mToast.put(type, toast);
                }
            } else {
                if (toast.getView() != null) {
                    TextView textView = toast.getView().findViewById(R.id.content);
                    textView.setText(reformText(msg));
                }
                toast.setDuration(length);
            }

            toast.show();
        } else {
            // A fresh Toast on each call; its view is replaced by the custom layout from
            // creatToastView.
            Toast toast = ToastCompat.makeText(sAppContext, reformText(msg), length);
            toast.setView(creatToastView(msg));
            toast.show();
        }
    }

    public static void showSafeBoxToast(Context context, String msg) {
        show(TOAST_ID_SAFEBOX, msg, false);
    }

    public static void showTransferToast(Context context, int resId) {
        show(TOAST_ID_TRRANSFER, context.getString(resId), false);
    }

    /**
     * These overloads pass an explicit duration straight through, skipping the length-based
     * choice.
     */
    public static void showDefaultToast(Context context, int resId, int length) {
        show(TOAST_ID_DEFAULT, context.getString(resId), false, length);
    }

    public static void showDefaultToast(Context context, String msg) {
        show(TOAST_ID_DEFAULT, msg, false);
    }

    public static void showDefaultToast(Context context, String msg, int length) {
        show(TOAST_ID_DEFAULT, msg, false, length);
    }

}
