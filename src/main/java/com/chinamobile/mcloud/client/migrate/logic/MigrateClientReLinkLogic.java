/*
 * Retries a dropped transfer-client connection up to CLIENT_CONNECT_COUNT times. Each attempt in
 * handleClientDisConnect waits, turns off the hotspot, makes sure Wi-Fi is on, clears the client's
 * parser and listeners, and then joins the saved access point. The AP listener then connects the
 * TClient on a new thread. The client listener either reports success or feeds a failure back into
 * handleClientDisConnect with the count raised. isClientConnect marks an attempt in progress,
 * clientConnectCount counts failures, and isCancel, set by cancel(), stops the cycle at each
 * checkpoint; outcomes go out as MessageCenter messages and OneKeyRecordUtils status.
 */
package com.chinamobile.mcloud.client.migrate.logic;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MigrateRecord;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import java.util.List;

public class MigrateClientReLinkLogic {
    private final static String TAG = "MigrateClientReLinkLogic";
    private Context context;
    private INetworkingFacade mNetworkingFacade;
    private TClient mTclient;
    private MigrateWlanPreferences mMigrateWlanPreferences;
    private ScanResult scanResult;
    private String ipAddress;

    /**
     * True while an attempt is running, so a second disconnect notice during that time returns at
     * once instead of starting a parallel attempt.
     */
    private boolean isClientConnect = false;
    //最多重连次数
    public final static int CLIENT_CONNECT_COUNT = 8;
    //一次重连等待时间
    public final static int CLIENT_CONNECT_WAIT_TIME = 5 * 1000;
    /**
     * Failed attempts so far; reset to zero on success, on cancel, and once the limit is reached.
     */
    private int clientConnectCount;
    private boolean isCancel = false;

    public MigrateClientReLinkLogic(Context context, INetworkingFacade networkingFacade, TClient tClient, MigrateWlanPreferences preferences, String ipAddress, ScanResult scanResult) {
        this.context = context;
        this.mNetworkingFacade = networkingFacade;
        this.mTclient = tClient;
        this.mMigrateWlanPreferences = preferences;
        this.scanResult = scanResult;
        this.ipAddress = ipAddress;
    }

    /**
     * Only clears the attempt flag and the failure count; it neither closes the client nor stops
     * the facade.
     */
    private void cancelReLink() {
        LogUtil.d(TAG, "client isCancel = " + isCancel);
        isClientConnect = false;
        clientConnectCount = 0;
    }

    /**
     * Only raises the flag; an attempt that is sleeping sees it after the wait, and a connection
     * that succeeds afterwards is closed in onConnect.
     */
    public void cancel() {
        isCancel = true;
    }

    /**
     * Blocks the calling thread for CLIENT_CONNECT_WAIT_TIME on each attempt. Failure paths call
     * back into this method with the count raised, so counts 0 to 7 each get an attempt and the
     * call that sees 8 reports failure instead.
     */
    public void handleClientDisConnect() {
        LogUtil.d(TAG, "rebuild.handleClientDisConnect");
        if (isClientConnect) {
            LogUtil.d(TAG, "isClientConnect = " + isClientConnect);
            return;
        }
        if (isCancel) {
            cancelReLink();
            return;
        }

        LogUtil.d(TAG, "clientConnectCount = " + clientConnectCount);
        if (clientConnectCount >= CLIENT_CONNECT_COUNT) {
            //连接失败
            isClientConnect = false;
            clientConnectCount = 0;
            if (!isCancel) {
                OneKeyRecordUtils.getInstance().setConnectStatus(1);
                MessageCenter.getInstance().sendEmptyMessage(838860810);
            }
            return;
        }
        // Claimed before the sleep, so duplicate disconnect notices arriving during the wait are
        // ignored.
        isClientConnect = true;

        if (!isCancel) {
            LogUtil.d(TAG, "isClientConnect = " + isClientConnect);
            MessageCenter.getInstance().sendEmptyMessage(838860815);

            try {
                LogUtil.d(TAG, "wait link...........");
                Thread.sleep(CLIENT_CONNECT_WAIT_TIME);
            } catch (Exception e) {
            }

            // Checked again because cancel() may have been called while this thread slept.
            if (isCancel) {
                cancelReLink();
                return;
            }

            // Turns off this device's hotspot and switches Wi-Fi on before joining the access
            // point.
            mNetworkingFacade.closeWifiAp();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            //判断wifi是否开启
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                LogUtil.d(TAG, "open wifi...........");
            }

            // Drops parser state and the listeners left by earlier attempts, so they do not also
            // receive callbacks from the new connection.
            TClient.clearParser();
            mTclient.removeAllListener();

            // Types "2" and "3" skip reconnecting: the flag is cleared, but the count is unchanged
            // and no message is sent. A missing value counts as a failure and retries, which waits
            // again.
            String serviceType = (String) PassValueUtil.getValue("WIFI_MCT");
            LogUtil.d(TAG, "service type........" + serviceType);
            if (serviceType != null) {
                if (!serviceType.equals("3") && !serviceType.equals("2")) {
                    //客户端建立连接
                    MigrateAPConnectionListener listener = new MigrateAPConnectionListener();
                    try {
                        // On success the attempt continues asynchronously in
                        // MigrateAPConnectionListener; an exception thrown here counts as a
                        // failure and retries on this thread.
                        mNetworkingFacade.connectToAP(scanResult, null, listener);
                    } catch (Exception e) {
                        LogUtil.d(TAG, "client connect to ap exception........" + Log.getStackTraceString(e));
                        clientConnectCount++;
                        isClientConnect = false;
                        handleClientDisConnect();
                    }

                } else {
                    isClientConnect = false;
                }
            } else {
                clientConnectCount++;
                isClientConnect = false;
                handleClientDisConnect();
            }
        } else {
            cancelReLink();
        }
    }

    //客户端连接监听
    private class MigrateClientListener implements TClient.IClientListener {

        @Override
        public void onConnect(int arg0) {
            // A non-zero result is handled as a disconnect, which counts one failure and retries.
            if (arg0 != 0) {
                onDisConnect(0);
                return;
            }
            LogUtil.d(TAG, "client connect success........");
            // The count is cleared so a later disconnect gets a fresh set of attempts, and the
            // listener removes itself so it does not fire for future connections.
            isClientConnect = false;
            clientConnectCount = 0;
            mTclient.removeListener(this);

            if (!isCancel) {
                OneKeyRecordUtils.getInstance().setConnectStatus(2);
                MessageCenter.getInstance().sendEmptyMessage(838860811);
            } else {
                // A connection that completes after cancel() is closed at once instead of being
                // reported.
                mTclient.closeClient();
                cancelReLink();
            }

        }

        @Override
        public void onDisConnect(int arg0) {
            LogUtil.d(TAG, "client connect fail........");
            // Removes only this attempt's listener, then retries on this callback's thread, which
            // then sleeps through the next wait.
            mTclient.removeListener(this);
            clientConnectCount++;
            isClientConnect = false;
            handleClientDisConnect();
        }

        @Override
        public void onFile(int arg0, FileTransferModel arg1) {
        }

        @Override
        public void onTaskBegin(int arg0, List<StoreInfo> arg1) {

        }

        @Override
        public void onTaskEnd(int arg0) {

        }
    }

    //客户端连接AP监听
    private class MigrateAPConnectionListener implements INetworkingFacade.OnAccessPointScanListener {

        @Override
        public void onAPConnection(String arg0) {
            // The address from the facade replaces the one given to the constructor and is used
            // for the TClient connect.
            ipAddress = arg0;
            LogUtil.d(TAG, "onAPConnection ipAddress = " + ipAddress);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d(TAG, "client connect........");
                        MigrateClientListener listener = new MigrateClientListener();
                        mTclient.addListener(listener);
                        // Connects with the port from the preferences, the device model and the
                        // machine info; a thrown exception counts as one failure.
                        mTclient.connect(ipAddress, mMigrateWlanPreferences.getPort(), Build.MODEL, MigrateRecord.getMachineInfo());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "client connect exception........" + Log.getStackTraceString(e));
                        clientConnectCount++;
                        isClientConnect = false;
                        handleClientDisConnect();
                    }
                }
            }).start();

        }

        @Override
        public void onScanResults(List<ScanResult> arg0) {

        }

        @Override
        public void onAPConnectTimeout() {
            // A timeout while joining the access point counts as one failed attempt; the retry
            // runs on a new thread so its sleep does not block the facade's callback thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "client connect ap timeout........");
                    clientConnectCount++;
                    isClientConnect = false;
                    handleClientDisConnect();
                }
            }).start();
        }

        @Override
        public void onScanTimeout() {
        }
    }
}
