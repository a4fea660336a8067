package com.obletec.mgreadsdkbase.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtil {

    public static void setCustomBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setCustomBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void removeGlobalOnLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
