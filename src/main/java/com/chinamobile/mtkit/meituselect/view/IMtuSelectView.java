package com.chinamobile.mtkit.meituselect.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mtkit.bean.ImageBean;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

/**
 * 美化选择页
 */
public interface IMtuSelectView extends IBaseView {
    void queryCloudPicSuccess(CloudFileInfoModel cloudFileInfoModel);

    void queryCloudPicFailed();

    void showLoadingView(String message);

    void hideLoadingView();

    void downloadPicSuccess(String path, String name);

    void downloadPicFailure(String message);

    void showMtuPreview(ImageBean imageBean);
}
