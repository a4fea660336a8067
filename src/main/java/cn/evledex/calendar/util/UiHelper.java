package cn.evledex.calendar.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evledex.library.util.EvtLog;

/**
 * 界面辅助：尺寸换算、颜色解析、字体
 */
public class UiHelper {

    private static final String TAG = "UiHelper";
    private static Typeface sTHeitiLight;

    public static int dipToPixels(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 解析 "#RRGGBB"、"RRGGBB" 等颜色；无法解析时为灰色 */
    public static int parseColor(Context context, String color) {
        if (TextUtils.isEmpty(color)) return Color.GRAY;
        String c = color.trim();
        if (!c.startsWith("#")) c = "#" + c;
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            EvtLog.w(TAG, "bad color " + color);
            return Color.GRAY;
        }
    }

    /** 细黑体：用系统的细体无衬线字体 */
    public static synchronized Typeface getSTHeiti_Light(Context context) {
        if (sTHeitiLight == null) {
            sTHeitiLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return sTHeitiLight;
    }

    /** 把 root 下所有 TextView 换成细黑体 */
    public static void changeSTHeitiLightFonts(Context context, ViewGroup root) {
        if (root == null) return;
        Typeface tf = getSTHeiti_Light(context);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(tf);
            } else if (child instanceof ViewGroup) {
                changeSTHeitiLightFonts(context, (ViewGroup) child);
            }
        }
    }

    public static boolean isRunOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
