/*
 * Shows the app's toasts through one funnel. Public helpers resolve string resources and pick an
 * id, a global flag and a duration, then call the six-argument showToast. That method drops calls
 * that fail the foreground check, debounces repeats, reposts background calls to a main-thread
 * Handler and shows the toast. init must run first on the main thread, because it stores the
 * application context and builds the Handler and the scratch buffer that later calls use. Toasts
 * for ids above TOAST_ID_DEFAULT are cached and reused, while default toasts are built fresh each
 * time; two helpers build their own toasts outside this funnel.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;

import java.lang.reflect.Field;

public class ToastUtil {


    /**
     * Scratch buffer for reformText, created by init and emptied after each use, so reformText on
     * text of 14 or more characters needs init to have run.
     */
    private static StringBuffer stringBuffer;
    //Toast内容最大长度
    private static final int MAX_STR_LENGTH = 14;
    //防抖动 频率
    private static final int FREQUENCY = 2000;
    //上次显示Toast的时间
    private static long lastShowTime;
    //上次显示Toast的内容
    private static String msgMsg;
    //默认
    public static final int TOAST_ID_DEFAULT = 0;
    //传输
    public static final int TOAST_ID_TRRANSFER = 1;
    //保险柜
    public static final int TOAST_ID_SAFEBOX = 2;

    /**
     * Application context set by init; it is used to inflate views and build every toast created
     * in the funnel.
     */
    private static Context sAppContext;
    private static Handler sHandler;

    /**
     * Cached toasts keyed by id; only ids above TOAST_ID_DEFAULT are stored, so each of those ids
     * reuses one toast.
     */
    private static SparseArray<Toast> mToast = new SparseArray<>();

    /**
     * 取消Toast
     * @param toastId
     */
    @UiThread
    public static void cancelToast(int toastId) {
        // Default toasts are never cached, so there is nothing to cancel for id zero or below.
        if (toastId <= TOAST_ID_DEFAULT) {
            return;
        }

        Toast toast = mToast.get(toastId);
        if (toast != null) {
            toast.cancel();
        }
    }

    private static View creatToastView(String contetn) {
        View inflate = LayoutInflater.from(sAppContext).inflate(R.layout.layout_toastutil_bg, null);
        TextView textContent = (TextView) inflate.findViewById(R.id.content);
        textContent.setText(reformText(contetn));
        return inflate;
    }

    /**
     * getDeclaredField searches only the object's own class and throws when the field is absent;
     * both callers catch that.
     */
    private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = object.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        if (null != field) {
            field.setAccessible(true);
            Object value = field.get(object);
            return value;
        } else {
            return null;
        }
    }


    /**
     * 工具初始化
     *
     * @param appContext
     */
    public static void init(Context appContext) {
        // The Handler below binds to the calling thread's looper, so that looper must be the main
        // one for reposted toasts to run on the main thread.
        if (!isMainThread()) {
            throw new RuntimeException("must call in main thread!");
        }
        sAppContext = appContext;
        sHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showToast(msg.arg1, (String)msg.obj,msg.arg2 == 1);
            }
        };

        stringBuffer = new StringBuffer();
    }

    private static boolean isMainThread(){
        Looper looper = Looper.myLooper();
        // 是否主线程
        return looper != null && (looper == Looper.getMainLooper());
    }

    /**
     * 重新处理文本的长度
     *
     * @param str
     * @return
     */
    public static String reformText (String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // Integer division gives the number of full 14-character rows, e.g. 30 characters gives 2
        // and 13 characters gives 0.
        int substringCount = (int) Math.floor(str.length() / MAX_STR_LENGTH);
        // 如果单个字符串的最大长度小于最大单行限制则不需要进行后续操作
        if (substringCount < 1) {
            // Short text returns untouched, not even trimmed.
            return str;
        }

        str = str.trim();
        stringBuffer.append(str);
        int length = stringBuffer.length();

        int temp = length;
        // Each break goes after 14 characters plus the breaks already inserted, so at (i+1)*14+i;
        // temp counts the characters left after each row, and no break is added when nothing
        // follows. Example: 30 characters gets breaks at 14 and 29, giving rows of 14, 14 and 2,
        // while 28 characters gets one break at 14 and no trailing newline.
        for (int i = 0; i < substringCount; i++) {
            temp -= MAX_STR_LENGTH;
            if (temp > 0) {
                stringBuffer.insert((i + 1) * MAX_STR_LENGTH + i, "\n");
            }
        }

        String result = stringBuffer.toString();
        // Clears the shared buffer so the next call starts empty.
        stringBuffer.setLength(0);
        return result;
    }


    public static void showDefaultToast(Context context, int strRes){
        showToast(TOAST_ID_DEFAULT, context.getString(strRes), false);
    }

    public static void showDefaultToastWithListener(Context context, String strRes, View.OnClickListener listener, String textStr){
        // Text longer than 14 characters gets LENGTH_LONG, e.g. 20 characters is long and 10 is
        // short; strRes must be non-null.
        showToast(TOAST_ID_DEFAULT, strRes, false, strRes.length() > MAX_STR_LENGTH ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT, listener, textStr);
    }

    public static void showGlobalToast(Context context, String str){
        showToast(TOAST_ID_DEFAULT, str, true);
    }

    public static void showSafeBoxToast(Context context, int strRes){
        showToast(TOAST_ID_SAFEBOX, context.getString(strRes), false);
    }

    //普通样式
    private static void showToast(final int toastId,final String strRes,boolean isGlobal){
        // Fixed to LENGTH_LONG with no action button.
        showToast(toastId,strRes,isGlobal,Toast.LENGTH_LONG,null,null);
    }

    /**
     * Toast 显示图片位置文字的
     *
     * @param context
     * @param resourceId
     * @param text
     */
    public static void showToastWithImg(Context context, int resourceId, String text) {
        // Built on the caller's context and shown directly, so it skips the foreground check, the
        // debounce and the cache.
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.custom_toast,null);
        ImageView img = (ImageView)view.findViewById(R.id.toast_img);
        img.setImageResource(resourceId);
        TextView textView = (TextView)view.findViewById(R.id.toast_tv);
        textView.setText(text);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        toast.setView(view);
        toast.show();
    }

    //toast带监听
    public static void showToastWithListener(Context context, String strRes, View.OnClickListener listener,String textStr,boolean isGlobal){
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView content = (TextView) layout.findViewById(R.id.toast_content);
        content.setText(strRes);
        TextView toastList = (TextView) layout.findViewById(R.id.toast_operate);
        if (!TextUtils.isEmpty(textStr)){
            toastList.setText(textStr);

        }
        Toast toast = new Toast(context);

        // The y offset of 150 is in pixels, not dp.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        // A global toast gets no click listener and keeps its window flags as they are.
        if(!isGlobal) {
            toastList.setOnClickListener(listener);


            try {
                Object tn = getField(toast, "mTN");
                if (null != tn) {
                    Object lp = getField(tn, "mParams");
                    // The flags are assigned rather than OR-ed, so only these two remain; this
                    // drops the not-touchable flag a toast window normally carries, which lets the
                    // action text receive the click. Any reflection failure is printed and the
                    // toast still shows without the change.
                    if (null != lp && lp instanceof WindowManager.LayoutParams) {
                        ((WindowManager.LayoutParams) lp).flags =
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        toast.show();
    }
    //传输样式
    public static void showTransferToast(final Context context, final String strRes) {
        showToast(TOAST_ID_TRRANSFER, strRes, false);
    }

    public static void showDefaultToast(final Context context, final String strRes) {
        showToast(TOAST_ID_DEFAULT, strRes, false);
    }

    public static void showDefaultToast(final Context context, final String strRes, final int duration) {
        showToast(TOAST_ID_DEFAULT, strRes, false, duration,null,null);
    }

    public static void showSafeBoxToast(final Context context, final String strRes) {
        showToast(TOAST_ID_SAFEBOX, strRes, false);
    }

    public static void showToast(final Context context, final int toastID, final int strRes) {
        showToast(toastID, context.getString(strRes), false);
    }

    public static void showTransferToast(final Context context, final int strRes) {
        showToast(TOAST_ID_TRRANSFER, context.getString(strRes), false);
    }

    public static void showDefaultToast(final Context context, final int strRes, final int duration) {
        showToast(TOAST_ID_DEFAULT, context.getString(strRes), false, duration,null,null);
    }

    private static void showToast(final int toastId, final String DOFMsg, boolean isOnGlobal, int duration,View.OnClickListener listener,String textStr) {
        // Non-global toasts appear only when ActivityUtil.isReception passes for the app context;
        // other calls return silently.
        if (isOnGlobal || ActivityUtil.isReception(sAppContext)) {
            // The same text within 2000 ms of the last shown toast is dropped; different text
            // shows at once.
            if (Long.valueOf(System.currentTimeMillis() - lastShowTime) < FREQUENCY && DOFMsg != null && DOFMsg.equals(msgMsg)){
                // 防抖动
                return ;
            }

            //只能在主线程现实sToast,子线程使用Handler转为主线程显示
            if(!isMainThread()) {
                // The Handler replays this through the three-argument showToast, so the duration
                // falls back to LENGTH_LONG and the listener and button text are not carried; the
                // debounce check runs again when the message is handled.
                Message message = sHandler.obtainMessage();
                message.arg1 = toastId;
                message.arg2 = 0;
                if (isOnGlobal) message.arg2 = 1;
                message.obj = DOFMsg;
                message.sendToTarget();
                return;
            }
            // Time and text are recorded only here, on the main thread, once a toast is actually
            // shown.
            msgMsg = DOFMsg;
            lastShowTime = System.currentTimeMillis();
            Toast toast;
            if (toastId > TOAST_ID_DEFAULT) {
                toast = mToast.get(toastId);
                if (toast == null) {
                    synchronized (ToastUtil.class) {
                        toast = creatToastView(DOFMsg,listener,textStr,duration);
                        mToast.put(toastId, toast);
                    }
                } else {
                    // A reused toast keeps its first listener and button; only its text, passed
                    // through reformText, and its duration change. Its first showing used the raw
                    // text.
                    if (toast.getView() != null) {
                        View toastView = toast.getView();
                        TextView textContent = (TextView) toastView.findViewById(R.id.toast_content);
                        textContent.setText(reformText(DOFMsg));
                    }
                    toast.setDuration(duration);
                }
            } else {
                // Default toasts are created on every call.
                toast = creatToastView(DOFMsg,listener,textStr,duration);
            }
            toast.show();
        }
    }

    private static Toast creatToastView(String dofMsg,View.OnClickListener listener,String textStr,int duration) {
        Toast mToast = null;
        View mView = LayoutInflater.from(sAppContext).inflate(R.layout.layout_toast, null);
        TextView content = (TextView) mView.findViewById(R.id.toast_content);
        // Without button text the message takes the screen width minus 24 dp on each side, e.g.
        // 1080 px at density 3 gives 1080 − 144 = 936 px.
        if (TextUtils.isEmpty(textStr)) {
            float widthMax = DensityUtil.getScreenWidth(sAppContext)-2*ScreenUtil.dip2px(sAppContext,24);
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int) widthMax, ViewGroup.LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(params);
        }
        content.setText(dofMsg);
        TextView toastList = (TextView) mView.findViewById(R.id.toast_operate);
        // The action text is made visible only when textStr is non-empty.
        if (!TextUtils.isEmpty(textStr)) {
            toastList.setText(textStr);
            toastList.setVisibility(View.VISIBLE);
        }
        mToast = new Toast(sAppContext);
        // The 80 dp offset is converted to pixels because setGravity takes pixels.
        mToast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(sAppContext, 80));
            mToast.setDuration(duration);
            mToast.setView(mView);
        // With a listener, the same window-flag change as in showToastWithListener makes the
        // action clickable; failures are printed and ignored.
        if (listener != null) {
            toastList.setOnClickListener(listener);
            try {
                Object tn = getField(mToast, "mTN");
                if (null != tn) {
                    Object lp = getField(tn, "mParams");
                    if (null != lp && lp instanceof WindowManager.LayoutParams) {
                        ((WindowManager.LayoutParams) lp).flags =
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mToast;
    }

}
