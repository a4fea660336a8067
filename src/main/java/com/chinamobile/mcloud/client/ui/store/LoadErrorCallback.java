/*
 * Handles loading the file shown in ImageBrowserActivity. Success and weak-network errors both
 * send the same empty message, -1879048176, to the activity. An error equal to "9149" runs
 * FileNotFoundRunnable on the UI thread, and any other error is only logged.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;

class LoadErrorCallback implements BaseFileOperation.BaseFileCallBack {
    final ImageBrowserActivity browser;

    LoadErrorCallback(ImageBrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onError(Object error) {
        Log.d("ImageBrowserActivity", "onError:" + error.toString());
        // "9149": the file no longer exists on the server
        if (error instanceof String && TextUtils.equals("9149", (String)error)) {
            this.browser.runOnUiThread(new FileNotFoundRunnable(this));
        }

    }

    @Override
    public void onSuccess(Object result) {
        Log.d("ImageBrowserActivity", "onSuccess:" + result.toString());
        this.browser.sendEmptyMessage(-1879048176);
    }

    @Override
    public void onWeakNetError(Object error) {
        this.browser.sendEmptyMessage(-1879048176);
    }
}
