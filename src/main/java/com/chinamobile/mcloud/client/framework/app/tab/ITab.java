/*
 * Contract for a pager tab: it supplies its view and receives show, hide (with a cause) and
 * destroy callbacks.
 */
package com.chinamobile.mcloud.client.framework.app.tab;

import android.view.View;

public interface ITab {

    public static enum HideCause {
        TabChanged, PageChanged, ActivityPaused, Finish
    }

    View getView();

    void onHide(HideCause cause);

    void onShow();

    void onDestroy();
}
