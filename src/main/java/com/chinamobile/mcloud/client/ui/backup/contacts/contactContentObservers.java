/*
 * Reacts to contact changes by setting two local flags, but only once the user has agreed to the
 * protocol and is logged in. When the app has exited or is logged out it does nothing, except that
 * a pending delete-contact flag makes it unregister itself and clear that flag.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class contactContentObservers extends ContentObserver {
    private Context mContext;
    private static String TAG = "ContentObserver";

    public contactContentObservers(Context context, Handler handler) {
        super(handler);
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        LogUtil.v(TAG, "the contacts has changed");
        if (!ConfigUtil.isAgreeProtocol(mContext)) {
            return;
        }

        if (GlobalConfig.getInstance().isExited() || !GlobalConfig.getInstance().getIsLoginFlag()) {
            if (GlobalConfig.getInstance().getIsDeleteContact()) {
                mContext.getContentResolver().unregisterContentObserver(contactContentObservers.this);
                GlobalConfig.getInstance().setDeleteContact(false);
            }
            return;
        }
        // On each qualifying change, contacts_change is cleared and contacts_change_red is set.
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change", false);
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change_red", true);
    }
}
