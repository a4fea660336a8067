/*
 * Callback that reports a scan's success or failure with no arguments.
 */
package com.chinamobile.fakit.common.callback;

public interface ScanCallBack {
    void onSuccess();

    void onFailed();
}
