/*
 * View contract for the cloud photo preview screen, driven by ImagePreviewPresenter, which asks it
 * to refresh data or show success.
 */
package com.chinamobile.mcloud.client.ui.backup.image.iview;

import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.client.ui.backup.image.presenter.ImagePreviewPresenter;

/**
 * 相片云端相片预览界面
 */

public interface IPreviewView extends IView<ImagePreviewPresenter>{
    void refreshData();

    /**
     * 显示结果成功的更新ui
     */
    void showSuccess();
}
