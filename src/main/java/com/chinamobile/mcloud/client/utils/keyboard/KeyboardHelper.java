package com.chinamobile.mcloud.client.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chinamobile.mcloud.client.utils.ViewHelper;

/**
 * 软键盘的显示、隐藏与弹出/收起监听
 */
public class KeyboardHelper {

    /** 延时弹出键盘的时间，等待输入框布局完成 */
    private static final long SHOW_DELAY = 200L;

    /**
     * 键盘弹出、收起及可见区域变化的回调
     */
    public abstract static class OnKeyboardEventListener {
        public abstract void onPop();

        public abstract void onClose();

        public void onScroll(Rect rect) {
        }
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 弹出键盘；delay 为 true 时等输入框布局完成后再弹出
     */
    public static void showKeyboard(final EditText editText, boolean delay) {
        if (editText == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager manager = imm(editText.getContext());
                if (manager != null) {
                    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        if (delay) {
            editText.postDelayed(show, SHOW_DELAY);
        } else {
            show.run();
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = imm(view.getContext());
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideInputWindow(Context context) {
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    /**
     * 可见区域比根布局矮了三分之一以上时认为键盘在显示
     */
    public static boolean isKeyboardVisible(Activity activity) {
        View root = ViewHelper.getActivityRoot(activity);
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getRootView().getHeight();
        return height > 0 && height - rect.bottom > height / 3;
    }

    public static void setOnKeyboardEventListener(final Activity activity, final OnKeyboardEventListener listener) {
        final View root = ViewHelper.getActivityRoot(activity);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mVisible = isKeyboardVisible(activity);

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                listener.onScroll(rect);
                boolean visible = isKeyboardVisible(activity);
                if (visible != mVisible) {
                    mVisible = visible;
                    if (visible) {
                        listener.onPop();
                    } else {
                        listener.onClose();
                    }
                }
            }
        });
    }
}
