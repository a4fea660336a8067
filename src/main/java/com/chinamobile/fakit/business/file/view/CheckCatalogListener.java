/*
 * Forwards the file-management dialog's view-mode, sort-order and select-file clicks to the
 * activity's presenter. That presenter must be a CheckCatalogPresenter, or the casts throw.
 */
package com.chinamobile.fakit.business.file.view;

import com.chinamobile.fakit.business.file.presenter.CheckCatalogPresenter;
import com.chinamobile.fakit.common.custom.FileManagementDialog;

/**
 * 管理界面管理项点击事件处理
 */
class CheckCatalogListener implements FileManagementDialog.OnManagementItemClickListener {
    final CheckCatalogActivity activity;

    CheckCatalogListener(CheckCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewModeClick(int viewMode) {
        ((CheckCatalogPresenter) activity.mPresenter).handleViewModeClick(viewMode);
    }

    @Override
    public void onOrderTypeClick(int orderType) {
        ((CheckCatalogPresenter) activity.mPresenter).handleOrderTypeClick(orderType);
    }

    /**
     * Passes along the number of items the adapter currently holds.
     */
    @Override
    public void onSelectFileClick() {
        ((CheckCatalogPresenter) activity.mPresenter).handleSelectFileClick(activity.mFileAdapter.getDatas().size());
    }
}
