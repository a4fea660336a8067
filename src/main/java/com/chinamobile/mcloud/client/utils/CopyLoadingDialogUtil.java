/*
 * Manages one static copy progress dialog: show() replaces any existing dialog with a new one
 * whose completion closes the calling activity, and update() calls startProgress() on it.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;

import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;

public class CopyLoadingDialogUtil {


    private static FileProgressDialog fileCopyProgressDialog;

    public static void dismiss() {
        try {
            if (fileCopyProgressDialog != null && fileCopyProgressDialog.isShowing()) {
                fileCopyProgressDialog.dismiss();
            }
        } catch (Exception exception) {
        } finally {
            fileCopyProgressDialog = null;
        }
    }

    public static void show(final Activity activity) {
        dismiss();
        fileCopyProgressDialog = new FileProgressDialog(activity, 5);
        fileCopyProgressDialog.clearProcessDialogListener();
        fileCopyProgressDialog.resetRandomProgress();
        fileCopyProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {

            @Override
            public void onProcessCompleted() {
                // Only SelectCatalogActivity and NDCloudPathActivity are closed on completion; any
                // other activity stays open.
                if (activity instanceof SelectCatalogActivity) {
                    ((SelectCatalogActivity) activity).finishAct();
                } else if (activity instanceof NDCloudPathActivity) {
                    ((NDCloudPathActivity) activity).finishAct();
                }
            }
        });
        fileCopyProgressDialog.show();
    }

    public static void update() {
        // Does nothing before show() or after dismiss() has cleared the dialog.
        if (fileCopyProgressDialog != null) {
            fileCopyProgressDialog.startProgress();
        }

    }


}
