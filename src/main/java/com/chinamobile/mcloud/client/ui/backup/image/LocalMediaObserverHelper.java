/*
 * Watches the MediaStore image and video tables, both internal and external, and turns bursts of
 * change notifications into a single CloudMediaDataManager.refreshData call. Each qualifying
 * change cancels any pending update and schedules a new one 1000 ms later, so the refresh runs
 * only after a second with no further changes. One observer instance serves all four URIs, so
 * unregister removes it from all of them at once.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class LocalMediaObserverHelper {
    private static final String TAG = "LocalMediaObserverHelper";

    private long lastChangetime = 0;

    private final static int MSG_UPDATE = 10;

    /**
     * Built with the default Handler constructor, so it binds to the Looper of the thread that
     * creates this helper, and that thread must have one.
     */
    private InnerHandler handler = new InnerHandler();

    private static class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    CloudMediaDataManager.getInstance().refreshData();
                    break;
                default:
                    LogUtil.i(TAG, "handle message default");
                    break;
            }

        }
    }

    /**
     * The observer is given the same handler, so onChange and the delayed refresh both run on that
     * handler's thread.
     */
    private ContentObserver mContentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            long timeinterval = (System.nanoTime() - lastChangetime);
            if (timeinterval >= 1000) {
                // Removing the pending message before sending again is what merges changes: five
                // changes within one second produce one refresh, 1000 ms after the last of them.
                handler.removeMessages(MSG_UPDATE);
                handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
            }
        }
    };


    public void register(final Context context) {
        if (mContentObserver != null) {
            LogUtil.i(TAG, "registerContentObserver!");
            final Uri mediaUriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final Uri mediaUriInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

            final Uri mediaUriVideoExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            final Uri mediaUriVideoInternal = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            // The true flag makes changes to individual rows under each table URI notify this
            // observer as well.
            context.getContentResolver().registerContentObserver(mediaUriExternal, true, mContentObserver);
            context.getContentResolver().registerContentObserver(mediaUriInternal, true, mContentObserver);

            context.getContentResolver().registerContentObserver(mediaUriVideoExternal, true, mContentObserver);
            context.getContentResolver().registerContentObserver(mediaUriVideoInternal, true, mContentObserver);
        }
    }


    public void unregister(final Context context) {
        if (mContentObserver != null) {
            LogUtil.i(TAG, "unregisterContentObserver!");
            context.getContentResolver().unregisterContentObserver(mContentObserver);
        }
    }
}
