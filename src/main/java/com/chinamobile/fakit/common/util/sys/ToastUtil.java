/*
 * Shows app-styled toasts built from a custom inflated layout, and only while the app's package is
 * in the foreground. Two paths produce them: the plain show overloads, and the private
 * internalShowOldManTypeToast used by the link and button variants. Both paths share lastShowTime
 * and msgMsg, so the same text is dropped if repeated within two seconds, and both ask
 * createToastView for the view. A toast requested off the main thread is shown through a
 * main-looper Handler; on the main thread it is shown directly. reformText is a separate helper
 * that breaks long text into lines using a shared static buffer.
 */
package com.chinamobile.fakit.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.support.toast.ToastCompat;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * Limits toastType arguments to the five TYPE_ constants at compile time; the annotation is
     * not kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_CENTER_WITH_ICON, TYPE_CENTER_WITHOUT_ICON, TYPE_BOTTOM_WITH_TEXT, TYPE_BOTTOM_WITH_LINK, TYPE_BOTTOM_WITH_OPR_BUTTON})
    private @interface ToastType {}
    /**
     * Bound to the main looper, so a toast posted from a worker thread is shown on the main
     * thread; a message whose obj is null is ignored.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Object obj = msg.obj;
            if (obj != null) {
                ToastCompat toast = (ToastCompat)msg.obj;
                toast.show();
            }
        }
    };

    /**
     * Two-second window, in milliseconds, during which an identical message is not shown again.
     */
    private static final int FREQUENCY = 2 * 1000;
    /**
     * Time of the last toast actually shown; a suppressed call leaves it unchanged, so repeats do
     * not extend the window. Example: "A" at 0 ms is shown, at 1500 ms is dropped, and at 2500 ms
     * is shown.
     */
    private static long lastShowTime;
    /**
     * Text of the last shown toast, compared with equals against each new message; it is null
     * until the first toast.
     */
    private static String msgMsg;
    /**
     * Placeholder span bounds, passed when a toast type has no link span.
     */
    private static final int MEANINGLESS_POS = -1;
    /**
     * Characters per line used by reformText.
     */
    private static final int MAX_STR_LENGTH = 14;
    public static final int TYPE_CENTER_WITH_ICON = 0;
    public static final int TYPE_CENTER_WITHOUT_ICON = 1;
    public static final int TYPE_BOTTOM_WITH_TEXT = 2;
    public static final int TYPE_BOTTOM_WITH_LINK = 3;
    public static final int TYPE_BOTTOM_WITH_OPR_BUTTON = 4;
    /**
     * Scratch buffer reused by reformText and emptied at the end of each call.
     */
    private static StringBuffer stringBuffer;

    /**
     * Returns true when this app's package is found in a running process with importance 100 (API
     * levels above KITKAT_WATCH), or owns the top activity of the most recent task (older levels);
     * a missing ActivityManager or an empty process list yields false.
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
            if (appProcessInfoList == null || appProcessInfoList.isEmpty()) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfoList) {
                if (processInfo.importance == 100) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName()))
                            return true;
                    }
                }
            }
        } else {
            // Older levels read only the single most recent task and its top activity.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            String packageName = runningTaskInfo.topActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * False on threads without a Looper, which makes callers route the toast through handler.
     */
    private static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        return looper != null && looper == Looper.getMainLooper();
    }
    /**
     * Inserts a newline after every MAX_STR_LENGTH characters but never at the very end. Null or
     * empty input gives an empty string, and text shorter than 14 characters is returned
     * untrimmed.
     */
    public static String reformText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Integer division already floors, so times is the number of full 14-character blocks in
        // the untrimmed text.
        int times = (int)Math.floor(text.length() / MAX_STR_LENGTH);
        if(times < 1) {
            return text;
        }
        text = text.trim();
        stringBuffer = new StringBuffer(text);
        int length = stringBuffer.length();
        // Each earlier newline shifts later positions by one, hence the added i. Example with 30
        // characters: times is 2. On i 0, 16 characters remain and a newline goes at 14; on i 1, 2
        // remain and a newline goes at 29, giving lines of 14, 14 and 2. With 28 characters the
        // second pass leaves 0, so no trailing newline is added.
        for(int i = 0;i < times; i++) {
            length -= MAX_STR_LENGTH;
            if(length > 0){
                stringBuffer.insert((i + 1) * MAX_STR_LENGTH + i, "\n");
            }
        }
        String rest = stringBuffer.toString();
        // Empties the shared buffer so the text is not held until the next call.
        stringBuffer.setLength(0);
        return rest;
    }
    /**
     * 显示指定类型的Toast，相同内容在间隔时间内不重复显示
     * @param context
     * @param msgMsg
     * @param toastType
     * @param viewClickListener
     */
    private static void internalShowOldManTypeToast(final Context context, String msgMsg, int duration, @ToastType int toastType, String operate, int start, int end, final View.OnClickListener viewClickListener) {
        // When the app is in the background, no toast is shown and the dedup state is left
        // untouched.
        if (!isForeground(context)) {
            return;
        }
        long currTime = System.currentTimeMillis();
        // Same suppression rule as show(Context, String, int). Because the state is shared, a link
        // toast can suppress a plain toast with the same text, and the reverse.
        if (currTime - lastShowTime < FREQUENCY && ToastUtil.msgMsg != null && ToastUtil.msgMsg.equals(msgMsg)) {
            return;
        }
        ToastUtil.msgMsg = msgMsg;
        lastShowTime = System.currentTimeMillis();

        ToastCompat toast = ToastCompat.makeText(context, msgMsg, duration);
        // createToastView also receives the toast itself so it can adjust the toast's window
        // params when a listener is given.
        toast.setView(createToastView(context, toast, toastType, operate, msgMsg, start, end, viewClickListener));
        // Only the show call moves to the main thread; the toast and its view have already been
        // built on the calling thread.
        if (!isMainThread()) {
            Message msg = handler.obtainMessage();
            msg.obj = toast;
            msg.sendToTarget();
        } else {
            toast.show();
        }
    }
    /**
     * msgMsg must be non-null because its length is read. Text longer than 15 characters gets
     * LENGTH_LONG, so 16 characters is long and 15 is short.
     */
    public static void show(Context context, String msgMsg) {
        show(context, msgMsg, msgMsg.length() > 15 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Inflates the shared toast layout and fills it by type. Plain text hides the operate view,
     * link mode makes characters start to end clickable, and button mode shows the operate text
     * wired to clickListener.
     */
    private static View createToastView(final Context context, Toast toast, int toastType, String operate, String msgMsg, int start, int end, final View.OnClickListener clickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.old_man_layout_toastutil_bg, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView opreate = (TextView)view.findViewById(R.id.tv_operate);
        if (toastType == TYPE_BOTTOM_WITH_TEXT) {
            content.setText(msgMsg);
            opreate.setVisibility(View.GONE);
        } else if (toastType == TYPE_BOTTOM_WITH_LINK) {
            try {
                // An invalid start or end, such as -1 or a value past the text, makes setSpan
                // throw; the catch below then shows the text without a link.
                SpannableStringBuilder style = new SpannableStringBuilder(msgMsg);
                // Forwards span clicks to clickListener when one is given, wrapped in the
                // analytics enter, exit and tracking calls.
                style.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Recolors and underlines only the spanned range.
                        ds.setColor(context.getResources().getColor(R.color.old_man_toast_link_text_color));
                        ds.setUnderlineText(true);//显示下划线
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Without LinkMovementMethod the TextView would not deliver touches to the
                // ClickableSpan.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setText(style);
            } catch (Exception e) {
                content.setText(msgMsg);
                e.printStackTrace();
            }
        } else if (toastType == TYPE_BOTTOM_WITH_OPR_BUTTON) {
            content.setText(msgMsg);
            opreate.setVisibility(View.VISIBLE);
            opreate.setText(operate);
            opreate.setOnClickListener(clickListener);
        }
        // Window params are changed only when there is a listener, so the plain show path never
        // alters them.
        if (clickListener != null) {
            try {
                // Uses getField to read the field named toast from the ToastCompat object and then
                // mTN from that. A missing field or a null value throws and is caught, leaving the
                // toast unchanged.
                Object handler = getField(getField(toast, "toast"), "mTN");
                if (handler != null) {
                    Object paramsObj = getField(handler, "mParams");
                    if (paramsObj != null && paramsObj instanceof WindowManager.LayoutParams) {
                        //不带FLAG_NOT_TOUCHABLE, 使Toast可点击
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams)paramsObj;
                        // Assigns this single value to the whole flags field, replacing every flag
                        // set before.
                        params.flags = 0x88;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    /**
     * getDeclaredField searches only the object's exact runtime class, not its superclasses, and
     * throws NoSuchFieldException when the name is absent. setAccessible lets private fields be
     * read, and a null object throws NullPointerException.
     */
    private static Object getField(Object object, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Class<?> hide = object.getClass();
        Field field = hide.getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }
    /**
     * 显示信息
     * @param context
     * @param msgMsg
     */
    public static void showInfo(Context context, String msgMsg) {
        show(context, msgMsg);
    }

    /**
     * Plain text path with the same foreground check and two-second dedup as
     * internalShowOldManTypeToast; it passes no listener, so the toast's window params are kept.
     */
    public static void show(Context context, String msgMsg, int duration) {
        if (!isForeground(context)) {
            return;
        }
        long currTime = System.currentTimeMillis();
        if (currTime - lastShowTime < FREQUENCY && ToastUtil.msgMsg != null && ToastUtil.msgMsg.equals(msgMsg)) {
            return;
        }
        ToastUtil.msgMsg = msgMsg;
        lastShowTime = System.currentTimeMillis();

        ToastCompat toast = ToastCompat.makeText(context, msgMsg, duration);
        // The -1 span bounds have no effect because TYPE_BOTTOM_WITH_TEXT adds no span.
        toast.setView(createToastView(context, toast, TYPE_BOTTOM_WITH_TEXT, "", msgMsg, -1, -1, null));
        if (!isMainThread()) {
            Message msg = handler.obtainMessage();
            msg.obj = toast;
            msg.sendToTarget();
        } else {
            toast.show();
        }
    }

    /**
     * 显示信息
     * @param context
     * @param msgMsg
     * @param duration
     */
    public static void showInfo(Context context, String msgMsg, int duration) {
        show(context, msgMsg, duration);
    }

    /**
     * 显示信息
     * @param context
     * @param msgId
     */
    public static void showInfo(Context context, @StringRes int msgId) {
        // Unlike the overload with a duration, an unknown resource id here throws to the caller.
        show(context, context.getResources().getString(msgId));
    }

    /**
     * 显示信息
     * @param context
     * @param msgId
     * @param duration
     */
    public static void showInfo(Context context, @StringRes int msgId, int duration) {
        // Any exception from the resource lookup or from showing is printed and swallowed.
        try{
            show(context, context.getResources().getString(msgId), duration);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示带链接文字的Toast
     * @param context
     * @param msgMsg
     */
    public static void showBottomLinkToast(Context context, String msgMsg,
                                           int duration,
                                           int start, int end,
                                           final View.OnClickListener viewClickListener) {
        // start and end index into msgMsg and mark the clickable range; the toast window is made
        // touchable only when viewClickListener is non-null.
        internalShowOldManTypeToast(context, msgMsg, duration,
                TYPE_BOTTOM_WITH_LINK, "",
                start, end, viewClickListener);
    }

    /**
     * 显示带有操作按钮的Toast
     * @param context
     * @param msgMsg
     * @param operate
     * @param viewClickListener
     */
    public static void showBottomOprButtonToast(Context context, String msgMsg, int duration, String operate, final View.OnClickListener viewClickListener) {
        // Placeholder positions are passed because this type adds no span; the listener is
        // attached to the operate view instead.
        internalShowOldManTypeToast(context, msgMsg, duration,
                TYPE_BOTTOM_WITH_OPR_BUTTON, operate, MEANINGLESS_POS, MEANINGLESS_POS, viewClickListener);
    }

}
