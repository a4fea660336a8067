package com.chinamobile.fakit.common.custom;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.chinamobile.fakit.R;

public class InviteFailedDialog {

    /**
     * One shared dialog, built with the Context passed in. Later calls reuse it only when given
     * the same Context; another Context gets a new dialog.
     */
    private static CustomDialog customDialog ;

    private static WeakReference<Context> dialogContext;

    public static void show(Context mContext)
    {
        if(customDialog == null || dialogContext == null || dialogContext.get() != mContext)
        {
            customDialog = new CustomDialog(mContext);
            dialogContext = new WeakReference<>(mContext);
        }
        customDialog.hidePositionBtn();
        customDialog.setTitle(R.string.fasdk_invite_failed);
        customDialog.setMsg(mContext.getString(R.string.fasdk_invite_full_failed));
        customDialog.setButtonMsg(mContext.getString(R.string.fasdk_know_ok),null);
        // The texts are refreshed on every call, but the dialog is shown only when not already
        // showing.
        if(!customDialog.isShowing()){
            customDialog.show();
        }

    }
}
