package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showMessage(Context context, int resId, int duration) {
        if (context != null) {
            showMessage(context, context.getString(resId), duration);
        }
    }

    public static void showMessage(String message, int duration) {
        showMessage(MgReadApplicationUtils.getApplication(), message, duration);
    }
}
