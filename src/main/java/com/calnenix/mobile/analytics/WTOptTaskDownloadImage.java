/*
 * Downloads one image over HTTP on a background thread and passes the decoded Bitmap, or null, to
 * an optional callback. doInBackground runs main only while WTOptimizeManager reports itself
 * enabled, and otherwise reports null straight away. imageURL must be set before the task
 * executes, because main dereferences it.
 */
package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

@NBSInstrumented
class WTOptTaskDownloadImage extends AsyncTask<Void, Void, Void> {
    protected URL imageURL;

    protected WTOptTaskDownloadImage.ICompletionCallback completionBlock;

    protected void main() {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            // Proxy.NO_PROXY sends the request directly and ignores any system proxy. The
            // instrumentation helper wraps the connection before it is configured and opened.
            connection = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(imageURL.openConnection(Proxy.NO_PROXY));
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();

            Bitmap myBitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
            if (completionBlock != null) {
                completionBlock.completeBlock(myBitmap);
            }
        } catch (IOException e) {
            // Only IOException is caught here. The callback still receives null, so the caller
            // hears back after an I/O failure.
            WTCoreLog.e("WTOptTaskDownloadImage url:" + imageURL.toString() + ", exception:" + e.getMessage());
            if (completionBlock != null) {
                completionBlock.completeBlock(null);
            }
        } finally {
            // The stream is closed before disconnecting, and each step is null-checked because the
            // failure may occur before either one exists.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (WTOptimizeManager.isEnabled()) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            main();
        } else {
            if (completionBlock != null) {
                completionBlock.completeBlock(null);
            }
        }
        return null;
    }

    /**
     * The callback for the completion of running downloading image task.
     */
    protected class ICompletionCallback {
        protected Object userParams;

        protected ICompletionCallback(Object userParams) {
            this.userParams = userParams;
        }

        /**
         * The default body ignores the bitmap, so callers override it to receive the result.
         */
        protected void completeBlock(Bitmap bitmap) {
        }
    }
}
