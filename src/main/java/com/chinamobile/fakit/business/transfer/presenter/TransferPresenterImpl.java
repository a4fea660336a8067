/*
 * Gives an ITransferView-bound BasePresenter an implementation of ITransferPresenter, in which
 * create, getUploadData and getDownloadData all have empty bodies.
 */
package com.chinamobile.fakit.business.transfer.presenter;

import com.chinamobile.fakit.business.transfer.view.ITransferView;
import com.chinamobile.fakit.common.base.BasePresenter;

/**
 * 传输列表基类
 * 只有上传下载列表公共的行为放到这里
 */

public class TransferPresenterImpl extends BasePresenter<ITransferView>
            implements ITransferPresenter {
    @Override
    public void create() {

    }

    @Override
    public void getUploadData() {

    }

    @Override
    public void getDownloadData() {

    }
}
