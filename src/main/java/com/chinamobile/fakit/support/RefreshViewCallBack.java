/*
 * Callback asking the implementer to refresh its view.
 */
package com.chinamobile.fakit.support;

public interface RefreshViewCallBack {
    void onRefresh();
}
