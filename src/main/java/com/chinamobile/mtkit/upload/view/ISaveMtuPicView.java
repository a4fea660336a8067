package com.chinamobile.mtkit.upload.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

/**
 * 保存美化后图片的页面
 */
public interface ISaveMtuPicView extends IBaseView {
    void queryCloudPicSuccess(CloudFileInfoModel model);

    void queryCloudPicFailed();

    void showLoadingView(String message);

    void hideLoadingView();
}
