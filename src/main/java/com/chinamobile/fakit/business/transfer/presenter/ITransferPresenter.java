package com.chinamobile.fakit.business.transfer.presenter;

/**
 * 传输列表接口
 * 只有上传下载列表公共的行为放到这里
 */

public interface ITransferPresenter {
    /**
     * 获取上传列表数据
     */
    void getUploadData();

    /**
     * 获取下载列表数据
     */
    void getDownloadData();
}
