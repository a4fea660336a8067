/*
 * Declares the file-tab view's management-button and view-enabled callbacks.
 */
package com.chinamobile.fakit.business.family.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IFamilyFileView extends IBaseView {
    void onFileManagementButtonClick();

    /**
     * 开始/结束异步轮询查询文件系统状态时调用
     */
    void setViewStatus(boolean isFileViewAble);
}
