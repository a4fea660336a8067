/*
 * Wraps a callback interface in a receiver that passes on only intents whose action is
 * BroadCastHelper's family delete action. The receiver is a non-static inner class, so creating it
 * needs an enclosing OldManFamilyBroadCast instance.
 */
package com.chinamobile.fakit.business.oldman.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OldManFamilyBroadCast {

    public interface OnBroadCastReceiveListener {
        void onReceive(Context context, Intent intent);
    }

    /**
     * broadcast receive for the family delete action
     */
    public class FamilyDeleteBroadCast extends BroadcastReceiver {


        private OnBroadCastReceiveListener pListener;


        public FamilyDeleteBroadCast(OnBroadCastReceiveListener listener) {
            this.pListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent or any other action is dropped silently, and a null listener also
            // makes receipt a no-op.
            if (intent != null && TextUtils.equals(BroadCastHelper.OLD_MAN_FAMILY_DELETE_ACTION, intent.getAction())) {
                if (pListener != null) {
                    pListener.onReceive(context, intent);
                }
            }
        }
    }

}
