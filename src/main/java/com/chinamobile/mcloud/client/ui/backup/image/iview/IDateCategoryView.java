/*
 * View contract for the date-grouped screen driven by ImageExistedInCloudPresenter. The three
 * constants are the modes passed through getViewType and setViewType; the uploaded header holder
 * treats VIEW_OP and VIEW_OP_ALL_SELECT the same.
 */
package com.chinamobile.mcloud.client.ui.backup.image.iview;

import android.content.Context;

import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.client.ui.backup.image.presenter.ImageExistedInCloudPresenter;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;

import java.util.List;

public interface IDateCategoryView extends IView<ImageExistedInCloudPresenter> {
    int VIEW_SHOW = 0;
    int VIEW_OP = 1;
    int VIEW_OP_ALL_SELECT = 2;
    int getViewType();
    void setViewType(int viewType);
    Context getContext();

    void notifyDataChanged();

    void showEmptyView(String describe);
    void showLoadingView();

    void updateDatum(List<BackupLocInfo> backupLocInfos);
    void dismissMultiView();
    void showResultTip();
}
