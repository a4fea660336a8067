package com.evledex.scanlib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.interfaces.callback.GetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.zxing.activity.CaptureActivity;

/**
 * The scanner's entry for the host: set the theme, then open the scan screen with the host's
 * sign-in callback and result listener.
 */
public class ScanManager {
    private static volatile ScanManager instance;

    private ScanManager() {
    }

    public static ScanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager();
                }
            }
        }
        return instance;
    }

    public void setTheme(int theme) {
        ScanManager3.getInstance().setTheme(theme);
    }

    public void openScan(Activity activity, GetScanParamCallback callback, ScanProcessListener listener) {
        ScanManager3.getInstance().setScanParamCallback(callback);
        ScanManager3.getInstance().setScanProcessListener(listener);
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }
}
