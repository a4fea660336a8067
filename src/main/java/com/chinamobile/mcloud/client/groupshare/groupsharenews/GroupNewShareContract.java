/*
 * Pairs a presenter that refreshes or pages group share news with an empty viewer interface.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

public interface GroupNewShareContract {
    interface GroupNewSharePresenter {
        void onRefreshGroupNewShare();
        void onLoadMoreNewShare();
    }

    interface GroupNewShareViewer {
    }
}
