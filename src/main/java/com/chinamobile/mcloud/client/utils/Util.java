package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.google.gson.Gson;

/**
 * 通用小工具
 */
public class Util {
    private static final String TAG = "Util";

    /** 两次点击的最小间隔（毫秒） */
    private static final long FAST_CLICK_INTERVAL = 500L;

    private static long sLastClickTime;

    private static Gson sGson;

    /**
     * 距上次点击不足 500ms 时为 true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 是否 T1 机型（该机型图片缓存需先释放）
     */
    public static boolean isT1() {
        return "T1".equalsIgnoreCase(android.os.Build.MODEL);
    }

    public static synchronized Gson getGsonIns() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    public static void printThread(String tag) {
        LogUtil.d(TAG, tag + " thread: " + Thread.currentThread().getName());
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNum(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    /**
     * 相册名不能含表情等四字节字符
     */
    public static boolean isAlbumNameCorrect(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (Character.isSurrogate(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 记下屏幕宽高
     */
    public static void setScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        CCloudApplication.deviceWidth = dm.widthPixels;
        CCloudApplication.deviceHeight = dm.heightPixels;
    }

    public static String getFileName(Context context, String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void limitInputText(Context context, EditText editText, int maxLength) {
        limitInputText(context, editText, maxLength, null, null);
    }

    /**
     * 限制输入框的字数；filterRegex 不为空时删去与之匹配的字符，超出字数时提示 tip
     */
    public static void limitInputText(final Context context, final EditText editText, final int maxLength,
                                      final String filterRegex, final String tip) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String result = filterRegex == null ? text : text.replaceAll(filterRegex, "");
                boolean over = result.length() > maxLength;
                if (over) {
                    result = result.substring(0, maxLength);
                }
                if (!result.equals(text)) {
                    editText.removeTextChangedListener(this);
                    editText.setText(result);
                    editText.setSelection(result.length());
                    editText.addTextChangedListener(this);
                }
                if (over && !TextUtils.isEmpty(tip)) {
                    toast(context, tip);
                }
            }
        });
    }
}
