/*
 * Static helpers that build and show alert, custom-view, progress and loading dialogs, keeping the
 * latest of each kind in a static field so dismiss can close it later. Each new dialog replaces
 * the stored reference for its kind, and alert and custom-view dialogs share one field, so dismiss
 * reaches only the most recent of each. The alertDialog overloads all funnel into the
 * eight-argument version. It adds a button only for a non-empty label, runs the matching Runnable
 * before dismissing, and colours the buttons after the dialog is shown.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.chinamobile.mcloud.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogUtil {
    private static ProgressDialog progressDialog;

    private static Dialog dialog;

    /**
     * Shared by the alert and custom-view methods; the last one shown is the one dismiss closes.
     */
    private static AlertDialog alertDialog;

    public static void customView(Context context, View content, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(content);
        // The runnable runs before the dialog is created and shown, while content is not yet
        // attached to it.
        if (runnable != null) {
            runnable.run();
        }
        alertDialog = builder.create();
        alertDialog.show();
    }


    public static void alertDialog(Context context, String title, String message) {
        // No labels are passed, so neither button is added; the dialog is cancelable, so back
        // closes it.
        DialogUtil.alertDialog(context, null, null, title, message, true, null, null);
    }

    public static void alertDialog(Context context, String title, String message, boolean cancelable, Runnable taskPositive) {
        // Labels are Confirm and Cancel; taskNegative is null, so Cancel only closes the dialog.
        DialogUtil.alertDialog(context, "确认", "取消", title, message, cancelable, taskPositive, null);
    }

    public static void alertDialog(Context context, String title, String message, boolean cancelable, Runnable taskPositive, Runnable taskNegative) {
        DialogUtil.alertDialog(context, "确认", "取消", title, message, cancelable, taskPositive, taskNegative);
    }

    public static void alertDialog(Context context, String textPositive, String textNegative, String title, String message, boolean cancelable, final Runnable taskPositive, final Runnable taskNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // An empty title or message is skipped rather than set.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);

        builder.setCancelable(cancelable);

        if (!TextUtils.isEmpty(textPositive)) {
            builder.setPositiveButton(textPositive, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The task runs before dismiss, so it runs while the dialog is still open; the
                    // click is then passed to trackDialog.
                    if (taskPositive != null) {
                        taskPositive.run();
                    }
                    dialog.dismiss();

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        if (!TextUtils.isEmpty(textNegative)) {
            builder.setNegativeButton(textNegative, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    if (taskNegative != null) {
                        taskNegative.run();
                    }
                    dialog.dismiss();

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }

        alertDialog = builder.create();
        alertDialog.show();

        // The buttons are fetched after show, and getButton gives null for a button whose label
        // was empty, hence the null checks before colouring.
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(Color.parseColor("#999999"));
        }
        if (positiveButton != null) {
            positiveButton.setTextColor(Color.parseColor("#4876F4"));
        }
    }

    /**
     * setView with a layout id needs API 21, hence the annotation; as in the View overload, the
     * runnable runs before creation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void customView(Context context, @LayoutRes int layoutResId, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layoutResId);
        if (runnable != null) {
            runnable.run();
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showLoadingDialog(Context context, String title, String message, Boolean cancelable) {
        // Indeterminate progress dialog; it replaces the stored reference, so an earlier one can
        // no longer be closed through dismiss.
        progressDialog = ProgressDialog.show(context, title, message, false, cancelable);
    }

    public static void showLoadingDialog(Context context, String title, String message, Boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        progressDialog = ProgressDialog.show(context, title, message, false, cancelable, cancelListener);
    }

    public static void dismiss() {
        // Each stored dialog is closed only if present and showing; the references are kept, so a
        // later call finds them not showing and does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (DialogUtil.alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void loading(Context context, boolean cancelable) {
        ProgressBar progressBar = new ProgressBar(context);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //必须放在 setContentView() 之前
        // The window background comes from a drawable resource, and the bare ProgressBar becomes
        // the whole content view; the dialog goes into the field that dismiss checks.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        dialog.setContentView(progressBar);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

}
