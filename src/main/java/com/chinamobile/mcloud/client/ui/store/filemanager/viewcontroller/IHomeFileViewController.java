/*
 * Declares the header, add-panel, search, menu and filter-view hooks that a home file screen calls
 * on its view controller. The screen controls the header with addHeader, showHeader and
 * hideHeader.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.viewcontroller;

import android.view.View;

public interface IHomeFileViewController {
    /**
     * Builds or reuses the header for the given tab type. Returns the header view so the caller
     * can keep or reuse it.
     */
    public View addHeader(int tabFragmentType,boolean forceRefresh);

    public void showHeader(int tabFragmentType);
    public void hideHeader();

    public boolean hideAddPanel();
    //初始第适配器数据
    public void initData();

    public void finish();

    void onSearchClick();
    void onMenuClick();
    public boolean isAddHeader();
    public boolean isAddPanelShowing();
    public boolean isHeaderShow();

    public void setFilterViewVisible(boolean headerShow);
    public void addFilterView();

    void onResume();
}
