package com.chinamobile.fakit.business.oldman.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * wrapper class to register and unRegister receive
 */
public class BroadCastHelper {


    //familyAlbumManage delete message action name
    public static final String OLD_MAN_FAMILY_DELETE_ACTION = "old_man_family_delete_action";


    /**
     * register broadcast receive
     *
     * @param context  context
     * @param receiver Broadcast Receiver
     * @param filter   A filter with specified action
     */
    public static void registerBroadCast(Context context, BroadcastReceiver receiver,
                                         IntentFilter filter) {
        // Registration goes through LocalBroadcastManager, so only intents sent through the same
        // local manager in this app process reach the receiver. A system-wide sendBroadcast does
        // not reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                filter);
    }


    /**
     * @param receiver Broadcast Receiver
     */
    public static void unRegisterBroadCast(Context context, BroadcastReceiver receiver) {
        // A null receiver is ignored, so callers may unregister unconditionally.
        if (null != receiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

}
