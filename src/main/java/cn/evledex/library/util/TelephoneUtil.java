package cn.evledex.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.evledex.library.app.BaseApplication;

/**
 * 网络状态
 */
public class TelephoneUtil {

    public static boolean isNetworkAvailable() {
        Context context = BaseApplication.CONTEXT;
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
