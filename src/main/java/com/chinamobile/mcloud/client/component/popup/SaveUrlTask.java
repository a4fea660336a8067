/*
 * Carries a context and a URL as a popup with priority 1, the same as ShareLinkTask.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.content.Context;

public class SaveUrlTask extends PopupTask {

    private Context context;
    private String url;

    public SaveUrlTask(String tag, Context context, String url) {
        super(tag);
        this.context = context;
        this.url = url;
        setPriority(1);
    }

    @Override
    public void popup() {

    }
}
