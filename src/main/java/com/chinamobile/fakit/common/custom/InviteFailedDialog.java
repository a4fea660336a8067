package com.chinamobile.fakit.common.custom;

import android.content.Context;

import com.chinamobile.fakit.R;

public class InviteFailedDialog {

    /**
     * One shared dialog, built with the first Context passed in. Later calls reuse it even when
     * given another Context.
     */
    private static CustomDialog customDialog ;

    public static void show(Context mContext)
    {
        if(customDialog == null)
        {
            customDialog = new CustomDialog(mContext);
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
