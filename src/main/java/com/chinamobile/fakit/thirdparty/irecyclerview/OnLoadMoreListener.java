/*
 * Single-method callback invoked when more list items should load.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
