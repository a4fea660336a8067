/*
 * Presenter contract for confirming a TV login and for reporting a scanned QR code to the server.
 */
package com.chinamobile.fakit.business.login.presenter;

import com.chinamobile.core.FamilyAlbumLoginInfo;

public interface IConfirmLoginTvPresenter {
    void comfirmLoginTv(FamilyAlbumLoginInfo familyAlbumLoginInfo, String deviceID, String channelSrc, String mmSource);
    //提交扫描二维码成功
    public void recordQrCodeInfo(String account,String deviceID,String sessionID);
}
