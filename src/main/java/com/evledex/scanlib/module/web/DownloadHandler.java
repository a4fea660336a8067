/*
 * Shows a confirmation dialog when a WebView page starts a download, and only if the host activity
 * is still alive and the URL is non-empty. The request details are logged first. Confirming hands
 * the URL to whatever installed app handles an ACTION_VIEW intent; cancel just closes the dialog.
 */
package com.evledex.scanlib.module.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.evledex.scanlib.R;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.view.CustomDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadHandler implements DownloadListener {

    /**
     * Used both to build the dialog and to start the viewing intent; when it is null, every
     * download request is logged and then ignored.
     */
    private Activity activity;

    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger2.i("发现下载文件url：" + url + "\nuserAgent:" + userAgent + "\ncontentDisposition:"
                + contentDisposition + "\nmimeType:" + mimetype + "\ncontentLength:" + contentLength);
        // Checking isFinishing keeps the dialog off an activity that is closing, where adding a
        // window would fail; a null or empty URL gives nothing to open.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(url)) {
            CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(activity);
            builder.setMessage(R.string.sc_down_file_tip);
            // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
            // close it.
            builder.setCancelable(false);
            builder.setTitle(R.string.sc_common_tip);
            builder.setPositiveButton(R.string.sc_common_download, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed app can view the URL, the exception is caught and only
                    // logged, so the user gets no feedback on screen.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger2.i("no activity to open url: " + url);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton(R.string.sc_common_cancel, null);
            builder.create().show();
        }
    }
}
