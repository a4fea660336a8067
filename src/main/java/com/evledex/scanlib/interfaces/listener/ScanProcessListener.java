package com.evledex.scanlib.interfaces.listener;

import android.content.Context;

/**
 * Host hooks into a scan: take over a result, hear of an error, or be asked to show its login.
 */
public interface ScanProcessListener {
    /** Returns true when the host handled the scanned text itself. */
    boolean onInterceptScanResult(String codeContent, Context context);

    void onScanError(String errorMsg);

    void onJumpLoginActivity();
}
