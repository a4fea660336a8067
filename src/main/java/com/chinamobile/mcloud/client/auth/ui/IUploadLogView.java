/*
 * View contract for the log-upload screen, through which UploadLogPresenter reports network or
 * system errors, an in-progress bar, and the success or failure of an upload.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.content.Context;

import com.chinamobile.mcloud.client.auth.presenter.UploadLogPresenter;
import com.chinamobile.mcloud.client.mvp.IView;

public interface IUploadLogView extends IView<UploadLogPresenter> {
    void showNetworkError();

    void showSystemError();

    void uploadFailed();

    void uploadSuccess();

    void showUoloadingBar();

    void showUploadFailed();

    Context getContext();
}
