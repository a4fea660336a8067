package cn.evledex.library.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class ImeUtil {

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean isSoftInputShow(Activity activity) {
        View focus = activity.getCurrentFocus();
        return focus != null && imm(activity).isActive(focus);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) imm(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }
}
