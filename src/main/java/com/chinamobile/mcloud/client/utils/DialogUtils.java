/*
 * Builds and shows ConfirmDialog instances that the user cannot cancel by touching outside them.
 * Any empty title or message is replaced with default info strings. There are three variants: the
 * default buttons, a custom left button, or custom left and right buttons. Each call creates a new
 * dialog and returns it, so the caller can dismiss it or keep a reference.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;

public class DialogUtils {

    /**
     * Used both to build dialogs and to resolve string resources, so it must be a context able to
     * host a dialog.
     */
    private Context mContext;

    public DialogUtils(Context context) {
        this.mContext = context;
    }


    private String getString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * The dialog is built and returned even when show is false, so the caller can show it later.
     */
    public ConfirmDialog showDialog(String title, String text, boolean show, ConfirmDialog.DialogCallback callback) {
        ConfirmDialog cD = new ConfirmDialog(mContext, R.style.dialog);
        cD.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.dialog_title_info);
        }
        cD.setTitle(title);
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.dialog_message_info);
        }
        cD.setText(text);
        cD.setCallback(callback);
        // A newly built dialog is never showing yet, so in practice only show decides whether it
        // appears.
        if (show && !cD.isShowing()) {
            cD.show();
        }
        return cD;
    }

    public ConfirmDialog showDeleteDialog(String title, String text, boolean show, ConfirmDialog.DialogCallback callback) {
        // Passes the delete label as the left button to the single-button overload, which shows
        // the dialog whatever the value of show.
        return showDialog(title, text,R.string.backup_image_cloud_button_del,callback);
    }


    /**
     * Unlike the first overload, this one has no show flag and always displays the dialog.
     */
    public ConfirmDialog showDialog(String title, String text, int leftBtnResId,int rightBtnResId, ConfirmDialog.DialogCallback callback) {
        ConfirmDialog cD = new ConfirmDialog(mContext, R.style.dialog);
        cD.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.dialog_title_info);
        }
        cD.setTitle(title);
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.dialog_message_info);
        }
        cD.setText(text);
        cD.setCallback(callback);
        cD.setLeftBtn(mContext.getString(leftBtnResId));
        // Button labels are resolved through the context at call time, so the resource ids must be
        // valid string resources.
        cD.setRigthBtn(mContext.getString(rightBtnResId));
        if (!cD.isShowing()) {
            cD.show();
        }
        return cD;
    }


    /**
     * Same as the two-button overload, but only the left button text is set; the right button
     * keeps ConfirmDialog's default.
     */
    public ConfirmDialog showDialog(String title, String text, int leftBtnResId, ConfirmDialog.DialogCallback callback) {
        ConfirmDialog cD = new ConfirmDialog(mContext, R.style.dialog);
        cD.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.dialog_title_info);
        }
        cD.setTitle(title);
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.dialog_message_info);
        }
        cD.setText(text);
        cD.setCallback(callback);
        cD.setLeftBtn(mContext.getString(leftBtnResId));
        if (!cD.isShowing()) {
            cD.show();
        }
        return cD;
    }
}
