/*
 * Puts ImageBrowserActivity into its file-not-found state for curBase. It shows the not-found
 * error, stops the load progress, hides the original-picture button and sets the missing-file
 * label. LoadErrorCallback runs it on the UI thread.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

class FileNotFoundRunnable implements Runnable {
    final LoadErrorCallback callback;

    FileNotFoundRunnable(LoadErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.browser.showError(this.callback.browser.curBase.getFileID(), ImageBrowserActivity.ErrorType.fileNotFind);
        this.callback.browser.hideLoadProgress(this.callback.browser.curBase.getFileID());
        this.callback.browser.mCheckOriginalPicTv.setVisibility(View.GONE);
        ((TextView)this.callback.browser.findViewById(R.id.tv_file_no_find)).setText("该图片已被删除");
    }
}
