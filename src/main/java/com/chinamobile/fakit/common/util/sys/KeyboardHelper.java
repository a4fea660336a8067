package com.chinamobile.fakit.common.util.sys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示和隐藏
 */
public class KeyboardHelper {

    private static final int DEFAULT_DELAY = 200;

    public static void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(EditText editText, boolean delayed) {
        showKeyboard(editText, delayed, DEFAULT_DELAY);
    }

    /** delayed 为 true 时等 delay 毫秒（界面布局好）再弹出 */
    public static void showKeyboard(final EditText editText, boolean delayed, int delay) {
        if (editText == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        if (delayed) {
            editText.postDelayed(show, delay);
        } else {
            show.run();
        }
    }

    /** 软键盘是否弹起：可见区域比窗口矮出四分之一以上 */
    public static boolean isKeyboardVisible(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height > 0 && height - visible.height() > height / 4;
    }
}
