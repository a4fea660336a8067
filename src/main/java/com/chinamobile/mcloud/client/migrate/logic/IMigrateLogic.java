/*
 * Declares the phone-migration operations an implementation provides: checking for a new phone,
 * importing SMS and contacts with matching stop calls, handling a dropped transfer server or
 * client along with calls to cancel that handling, and finding APK files and counting installed
 * ones.
 */
package com.chinamobile.mcloud.client.migrate.logic;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;

import java.util.List;

public interface IMigrateLogic {
    /*** 是否新手机 */
    void isNewPhone(Context mContext);
    /*** 导入短信 */
    void importSMS(Context mContext, String smsPath, String range);
    void stopImportSMS();
    /*** 导入联系人 */
    void importContact(Context mContext, String conPath, String range);
    void stopImportContact();
    /**
     * Gets everything the server side needs to re-establish the session: the networking facade,
     * the transfer server and the WLAN preferences.
     */
    void handleServerDisConnect(Context mContext, INetworkingFacade mNetworkingFacade, TServer mTserver, MigrateWlanPreferences mPreferences);
    /**
     * The client variant also takes the last IP address and the scanned access point, so the same
     * network can be joined again.
     */
    void handleClientDisConnect(Context mContext, INetworkingFacade mNetworkingFacade, TClient mTclient, MigrateWlanPreferences mMigrateWlanPreferences, String ipAddress, ScanResult mScanResult);
    /*** 取消服务器重连 */
    void cancelServerReBuild();
    /*** 取消客户端重连 */
    void cancelClientReLink();

    /*** handle sms */
    void handleSMS(Context mContext);
    /*** handle contact */
    void handleContact(Context mContext);
    /*** stop handle contact */
    void stopHandleContact();
    /*** 判断安装了 */
    int hasCountInstallApk(Context mContext, List<FileBase> apkFileList);
    /*** 查找 apk */
    List<FileBase> searchApk(Context mContext, String range);
}
