package com.chinamobile.mcloud.client.auth.presenter;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.auth.ui.IConfirmLoginTvView;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthOutput;

/**
 * 扫码确认在电视或电脑上登录。和彩云账号的扫码用 qrCodeAuth 确认（1）或取消（2）；
 * 家庭相册电视的登录交给家庭相册的确认登录 Presenter
 */
public class ConfirmLoginTvPresenter extends BasePresenter<IConfirmLoginTvView> {

    /** 确认登录 */
    private static final int ACTION_CONFIRM = 1;

    private com.chinamobile.fakit.business.login.presenter.ConfirmLoginTvPresenter mFamilyPresenter;

    @Override
    public void create() {
        mFamilyPresenter = new com.chinamobile.fakit.business.login.presenter.ConfirmLoginTvPresenter();
        mFamilyPresenter.mContext = mContext;
        mFamilyPresenter.attachView(new com.chinamobile.fakit.business.login.view.IConfirmLoginTvView() {
            @Override
            public void loginTvFail(String msg) {
                if (mView != null) {
                    mView.loginTvFail(msg);
                }
            }

            @Override
            public void loginTvSuccess() {
                if (mView != null) {
                    mView.loginTvSuccess();
                }
            }
        });
        mFamilyPresenter.create();
    }

    /**
     * 家庭相册电视登录
     */
    public void comfirmLoginTv(FamilyAlbumLoginInfo loginInfo, String guid, String channelSrc, String mmSource) {
        mFamilyPresenter.comfirmLoginTv(loginInfo, guid, channelSrc, mmSource);
    }

    /**
     * 向服务器确认（status 1）或取消（status 2）扫码登录；确认的结果通知界面
     */
    public void recordQrCodeInfo(String account, String deviceId, String sessionId, final int status) {
        AuthApi.qrCodeAuth(account, deviceId, sessionId, status, new McloudCallback<QrCodeAuthOutput>() {
            @Override
            public void success(QrCodeAuthOutput output) {
                if (status != ACTION_CONFIRM || mView == null) {
                    return;
                }
                if (output != null && output.resultCode == 0) {
                    mView.loginTvSuccess();
                } else {
                    mView.loginTvFail("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                if (status == ACTION_CONFIRM && mView != null) {
                    mView.loginTvFail("");
                }
            }
        });
    }
}
