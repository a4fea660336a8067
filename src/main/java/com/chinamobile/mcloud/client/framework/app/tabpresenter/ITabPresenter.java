/*
 * Lifecycle contract for one tab page: show, hide and destroy callbacks plus the view it displays.
 */
package com.chinamobile.mcloud.client.framework.app.tabpresenter;

import android.view.View;

public interface ITabPresenter {

    /**
     * 切换到该页面展示时
     */
    void onShow();

    /**
     * 从该页面切换离开或容器finish时
     */
    void onHide();

    /**
     * 容器finish时
     */
    void onDestroy();

    /**
     * 返回用于展示在页面中的view
     */
    View getView();
}
