/*
 * Declares the upgrade logic contract: triggers that start an upgrade check from different app
 * events, handling of the user's answer to an upgrade prompt, control of the package download,
 * whether the prompt may pop up, and checks on a downloaded package file.
 */
package com.chinamobile.mcloud.client.logic.upgrade;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

public interface IUpgradeLogic {

    //检测升级
    void checkUpgradeFromRun();

    void checkUpgradeFromNetworkRestore();

    /**
     * The only check trigger that takes input: the client version data carried by a login
     * response.
     */
    void checkUpgradeFromLoginResponse(ClientVersion clientVersion);

    void checkUpgradeFromSetting();

    void checkUpgradeFromTokenRefresh();

    void getAnnouncement(Context activity);

    void getNewUserGift();

    void checkUpgrateServiceResponse();

    void cancelCheckUpgrade();

    void setTempCacheVersion(UpgradeVersion upgradeVersion);

    UpgradeVersion getTempCacheVersion();

    //用户操作
    void askNextVersion(UpgradeVersion upgradeVersion);

    void askNextTime(UpgradeVersion upgradeVersion);

    void askNowFront(UpgradeVersion upgradeVersion);

    void askNowBehind(UpgradeVersion upgradeVersion);

    //下载
    void cancelDownload();

    void resumeDownload();

    //弹窗
    void cancel();

    void setPopUpgradeWindow(boolean canPop);

    boolean isAdvertExpiredForDisplay(String appUpVerCode, String closeUpdateTimeStr);

    boolean isFileExist(UpgradeVersion updateInfo);

    boolean isTmpFileExist(UpgradeVersion updateInfo);


}
