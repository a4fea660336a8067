/*
 * Single-method callback invoked to start a refresh.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

/**
 * 刷新主监听器.
 */

public interface OnRefreshListener {

    void onRefresh();
}
