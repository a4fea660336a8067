/*
 * Wraps the contact SDK call that switches server-side automatic contact sync on or off. It logs
 * the returned string and passes it through. Any exception becomes the fixed
 * CLIENT_PROTOCOL_EXCEPTION text, so the caller always gets a string back, never an exception.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class AoeServerUtil {
    public static final String NETWORK_IO_EXCEPTION = "network io exception";
    public static final String CLIENT_PROTOCOL_EXCEPTION = "client procotol exception";
    public static String updateAutoSyncState(Context context, Auth auth, boolean status){
        String result;
        try {            
            result = ContactManager.openSyncSwitchStatus(context, auth, status);
            LogUtil.i("updateAutoSyncState", "result:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return CLIENT_PROTOCOL_EXCEPTION;
        }
    }

}
