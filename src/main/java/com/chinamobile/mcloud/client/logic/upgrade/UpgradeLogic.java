/*
 * Runs the app's upgrade checks and downloads the upgrade APK. Each check asks the UpgradeCfgMgr
 * singleton for a result, which arrives through a callback as code 0 (up to date), 1 (upgrade
 * available) or any other value (error). Results are stored under "upgrade_info" in shared
 * preferences, cached in mUpgradeVersion for one later read, and turned into inherited sendMsg
 * messages or a broadcast. Background downloads go through the system DownloadManager into a fixed
 * external directory; mPkgObj and mListenter are shared between askNowBehind, startDownload and
 * the receiver registered in the constructor, which checks the MD5 when the download completes.
 * Network and token events are debounced on a main-looper handler before they resume a download or
 * rerun the check.
 */
package com.chinamobile.mcloud.client.logic.upgrade;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.newUserGift.INewUserGiftLogic;
import com.chinamobile.mcloud.client.logic.upgrade.mgr.UpgradeCfgMgr;
import com.chinamobile.mcloud.client.logic.upgrade.mgr.UpgradePkgMgr;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeInfos;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.market.data.getadvert.GetAdvertInput;
import com.huawei.mcs.custom.market.data.getadvert.GetAdvertOutput;
import com.huawei.mcs.custom.market.request.GetAdvert;
import com.huawei.mcs.transfer.api.patch.utils.MD5;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements IUpgradeLogic on top of NetLogic, from which it gets mContext, sendMsg and the
 * onNetChangeFromLogic hook overridden below.
 */
public class UpgradeLogic extends NetLogic implements IUpgradeLogic{
    private static final String TAG = "UpgradeLogic";
    private static final boolean NOTIFY_BEHIND_UPGRADE = true;
    /**
     * 24 hours in milliseconds (86,400,000). A stored user choice with askType 2 holds back the
     * upgrade popup until this much time has passed since infos.userOpr.time.
     */
    private static final long TIME_NO_ASK = 1000 * 60 * 60 * 24;

    /**
     * When true, preCheckStatus returns false, so checks started by app run, network restore and
     * token refresh do nothing. Only setPopUpgradeWindow changes it.
     */
    private boolean mPopUpgradeWindow = false; //是否弹出升级窗


    //升级下载通知栏相关--start
    private NotificationManager updateNotificationManager;
    //升级下载通知栏相关--end
    private InnerHandle mHandler = new InnerHandle();
    /**
     * Values of Message.what handled by InnerHandle: a network change resumes the download, and a
     * token refresh reruns checkUpgradeFromRun.
     */
    private static final int MSG_NETWORK_CHANGE = 1;
    private static final int MSG_TOKEN_REFRESH = 2;
    /**
     * These hold the last posted message of each kind, so the notify methods can tell whether one
     * is still waiting to be delivered.
     */
    private Message msgNetChange = null;
    private Message msgTokenRefresh = null;

    /**
     * Last version result, stored by the check callbacks and popUpgradeWindow. getTempCacheVersion
     * hands it out once and then clears it.
     */
    private UpgradeVersion mUpgradeVersion;

    /**
     * UpgradeCfgMgr is initialised before any check can use it. The notification channel is then
     * created, and the download receiver is registered on mContext so it can catch completions of
     * downloads queued by startDownload.
     */
    public UpgradeLogic(Context context){
        this.mContext = context;
        ///初始化
        UpgradeCfgMgr.getInstance().init(mContext);
        notifyInit();
        // Registered for both the notification-clicked and the download-complete actions, but
        // onReceive acts only on download complete.
        mDownloadManager = new DownloadManagerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(mDownloadManager, filter);
    }
    /**
     * Debounces token refreshes. If the previous message's delivery time is still in the future,
     * it is removed before a new one is posted 10 s out, so a burst of refreshes gives one check.
     * Example: calls at t=0 s and t=3 s lead to a single checkUpgradeFromRun at about t=13 s.
     */
    private void notifyTokenRefresh() {
        if (msgTokenRefresh != null && (0 < (msgTokenRefresh.getWhen() - SystemClock.uptimeMillis()))) {
            mHandler.removeMessages(MSG_TOKEN_REFRESH);
        }
        msgTokenRefresh = mHandler.obtainMessage(MSG_TOKEN_REFRESH);
        mHandler.sendMessageDelayed(msgTokenRefresh, 1000 * 10);
        LogUtil.i(TAG, "upgrade notifyTokenRefresh");
    }

    /**
     * Same debounce as notifyTokenRefresh, with a 5 s delay: stable-network events at t=0 s and
     * t=2 s give one resumeDownload at about t=7 s.
     */
    private void notifyNetChanged() {
        if (msgNetChange != null && (0 < (msgNetChange.getWhen() - SystemClock.uptimeMillis()))) {
            mHandler.removeMessages(MSG_NETWORK_CHANGE);
        }
        msgNetChange = mHandler.obtainMessage(MSG_NETWORK_CHANGE);
        mHandler.sendMessageDelayed(msgNetChange, 1000 * 5);
    }

    /**
     * Bound to the main looper, so resumeDownload and checkUpgradeFromRun run on the main thread
     * whichever thread posted the message.
     */
    @SuppressLint("HandlerLeak")
    private class InnerHandle extends Handler {

        public InnerHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_NETWORK_CHANGE:
                    resumeDownload();
                    break;
                case MSG_TOKEN_REFRESH:
                    checkUpgradeFromRun();
                    break;
            }
        }
    }

    /**
     * Silent check: it stores the 0/1 flag and caches the callback's version in all three
     * outcomes, errors included. Only code 1 also broadcasts isCheckUpgrate=1 to UpdateReceiver.
     * No popup is shown and no gift is requested.
     */
    @Override
    public void checkUpgrateServiceResponse(){
        UpgradeCfgMgr.getInstance().checkUpgradeCfg(getAccount(), new UpgradeCfgMgr.IUpgradeCfgListener() {

            @Override
            public void onResult(int code, UpgradeVersion version) {
                LogUtil.d("LOG", "code:" + code + ",version:" + version);
                if (code == 0) {//最新版本
                    new SharedPreferenceUtil(mContext).putInt("upgrade_info", 0);
                    setTempCacheVersion(version);
                } else if (code == 1) {//需要升级
                    new SharedPreferenceUtil(mContext).putInt("upgrade_info", 1);
                    setTempCacheVersion(version);
                    sendBrocase(1);
                } else {//出现错误
                    setTempCacheVersion(version);
                }
            }
        });
    }

    /**
     * The intent names the UpdateReceiver class explicitly, so the broadcast goes only to that
     * component, with the value under the extra "isCheckUpgrate".
     */
    private void sendBrocase(int isCheckUpgrate) {
        Intent intent = new Intent(mContext, com.chinamobile.mcloud.client.receiver.UpdateReceiver.class);
        intent.putExtra("isCheckUpgrate", isCheckUpgrate);
        mContext.sendBroadcast(intent);
    }
    /**
     * Only a Stable state acts here, by scheduling the debounced resumeDownload 5 s later.
     * Unstable and Disconnected leave everything to the superclass.
     */
    @Override
    protected void onNetChangeFromLogic(NetInfo netInfo) {
        super.onNetChangeFromLogic(netInfo);

        NetConstant.NetState state = null;
        state = netInfo.netState;

        if (NetConstant.NetState.Stable == state) {
            notifyNetChanged();
        } else if (NetConstant.NetState.Unstable == state) {

        } else if (NetConstant.NetState.Disconnected == state) {

        }
    }

    /**
     * Account name read from the local config under "account". Every UpgradeCfgMgr check in this
     * class is made for it.
     */
    private String getAccount() {
        return ConfigUtil.LocalConfigUtil.getString(mContext, "account");
    }

    /**
     * 获取当天的时间
     */
     private Date getNowDate() {
        Date returnDate;
        try {
            returnDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            returnDate = new Date();
        }
        return returnDate;
    }

    /**
     * Date-only pattern used by getNowDate. As an instance field it is set up before the
     * constructor body runs, even though it is declared below getNowDate.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Reads the string as epoch milliseconds, so "0" gives the epoch. Returns null for null or
     * empty input and for text that is not a long, such as "abc"; the failure is only logged.
     */
    private Date convertLongStr2Date(String timeStampStr) {
        if (!StringUtil.isNullOrEmpty(timeStampStr)) {
            try {
                long value = Long.valueOf(timeStampStr);
                return new Date(value);
            } catch (Exception ex) {
                LogUtil.e(TAG, "Failed to parse time = " + timeStampStr);
            }
        }
        return null;
    }

    /**
     * Returns -1 whatever the code is. That value becomes arg1 of the error message sent by
     * checkUpgradeFromSetting.
     */
    private int getCfgErrorDesription(int error) {
        return -1;
    }

    /**
     * The version is cached before the message is sent, so the receiver of the message can also
     * get it through getTempCacheVersion. The download notification is then removed.
     */
    private void popUpgradeWindow(UpgradeVersion version) {
        setTempCacheVersion(version);
        sendMsg(603979877, 0, 0, version);
        notifyCancel();
    }

    /**
     * Opens the downloaded file with the APK MIME type through FileUtil.jumpToPage.
     */
    private void installApk(Context context, String path) {
        FileUtil.jumpToPage(path, "application/vnd.android.package-archive", context);
    }

    // 1.代表新版本
    // 0.已经是最新版本
    @Override
    public void checkUpgradeFromRun() {
        LogUtil.i(TAG,"upgrade notifyTokenRefresh");
        // Skipped while the popup flag is set or while UpgradePkgMgr is downloading or pending.
        if (!preCheckStatus()) {
            LogUtil.w(TAG,"upgrade notifyTokenRefresh preCheckStatus false");
            return;
        }
        UpgradeCfgMgr.getInstance().checkUpgradeCfg(getAccount(), new UpgradeCfgMgr.IUpgradeCfgListener() {
            @Override
            public void onResult(int code, UpgradeVersion version) {
                Log.i(TAG, "onResult code: " + code + " version:" + version);
                // Starts true and is set false on each path that shows the popup. The new-user
                // gift is therefore requested only when no upgrade popup is shown, for codes 0 and
                // errors included.
                boolean needGetGift = true;
                if (code == 0) {
                    // 无需升级
                    new SharedPreferenceUtil(mContext).putInt("upgrade_info", 0);
                } else if (code == 1) {
                    // 需升级
                    new SharedPreferenceUtil(mContext).putInt("upgrade_info", 1);
                    //强制升级
                    if (UpgradeVersion.isForceVersion(version)) {
                        needGetGift = false;
                        popUpgradeWindow(version);
                    } else {
                        // 判断上一次用户的选择
                        UpgradeInfos infos = UpgradeInfos.read(mContext);
                        // With no stored record, or one missing its version or user choice, there
                        // is no earlier answer to honour, so the popup is shown.
                        if (infos == null || infos.version == null || infos.userOpr == null) {
                            needGetGift = false;
                            popUpgradeWindow(version);
                        } else if (infos.version.equalsByVersionCode(version)) {
                            switch (infos.userOpr.askType) {
                                // Example: askType 2 recorded 23 hours ago means no popup and a
                                // gift request; 25 hours ago means the popup is shown.
                                case 2:
                                    // 判断是否超过一天
                                    if (System.currentTimeMillis() - infos.userOpr.time >= TIME_NO_ASK) {
                                        needGetGift = false;
                                        popUpgradeWindow(version);
                                    }
                                    break;
                                // askType 4 and 3 both show the popup every time the same version
                                // is offered.
                                case 4:
                                    needGetGift = false;
                                    popUpgradeWindow(version);
                                    break;
                                case 3:
                                    needGetGift = false;
                                    popUpgradeWindow(version);
                                    break;
                            }
                        } else {
                            needGetGift = false;
                            popUpgradeWindow(version);
                        }
                    }
                }
                // Reached for every code, so errors and "no upgrade" still lead to the gift
                // request.
                if (needGetGift) {
                    getNewUserGift();
                }
            }
        });
    }

    @Override
    public void checkUpgradeFromNetworkRestore() {
        if (!preCheckStatus()) {
            return;
        }
        checkUpgradeFromRun();
    }

    @Override
    public void checkUpgradeFromTokenRefresh(){
        LogUtil.i(TAG,"upgrade checkUpgradeFromTokenRefresh");
        if (!preCheckStatus()) {
            return;
        }
        notifyTokenRefresh();
    }

    @Override
    public void checkUpgradeFromSetting() {
        UpgradeCfgMgr.getInstance().checkUpgradeCfg(getAccount(), new UpgradeCfgMgr.IUpgradeCfgListener() {

            @Override
            public void onResult(int code, UpgradeVersion version) {
                if (code == 0) {//最新版本
                    new SharedPreferenceUtil(mContext).putInt("upgrade_info", 0);
                    sendMsg(603979886, 0, 0, null);
                } else if (code == 1) {//需要升级
                    new SharedPreferenceUtil(mContext).putInt("upgrade_info", 1);
                    sendMsg(603979887, 0, 0, version);
                } else {//出现错误
                    sendMsg(603979888, 0, getCfgErrorDesription(code), null);
                }
            }
        });
    }

    @Override
    public void checkUpgradeFromLoginResponse(ClientVersion client) {
        if (null != client) {
            UpgradeVersion version = new UpgradeVersion(client);
            UpgradeCfgMgr.getInstance().setUpgradeInfo(version, new UpgradeCfgMgr.IUpgradeCfgListener() {

                @Override
                public void onResult(int code, UpgradeVersion version) {
                    boolean needGetGift = true;
                    if (code == 0) {
                        // 无需升级
                        new SharedPreferenceUtil(mContext).putInt("upgrade_info", 0);
                    } else if (code == 1) {
                        // 需升级
                        new SharedPreferenceUtil(mContext).putInt("upgrade_info", 1);

                        // 强制升级
                        if (UpgradeVersion.isForceVersion(version)) {
                            needGetGift = false;
                            popUpgradeWindow(version);
                        } else {
                            // 判断上一次用户的选择
                            UpgradeInfos infos = UpgradeInfos.read(mContext);
                            if (infos == null || infos.version == null || infos.userOpr == null) {
                                needGetGift = false;
                                popUpgradeWindow(version);
                            } else {

                                if (infos.version.equalsByVersionCode(version)) {
                                    // match
                                    switch (infos.userOpr.askType) {
                                        case 2:
                                            if (System.currentTimeMillis() - infos.userOpr.time >= TIME_NO_ASK) {
                                                needGetGift = false;
                                                popUpgradeWindow(version);
                                            }
                                            break;
                                        case 4:
                                            needGetGift = false;
                                            popUpgradeWindow(version);
                                            break;
                                        case 3:
                                            needGetGift = false;
                                            popUpgradeWindow(version);
                                            break;
                                    }
                                } else {
                                    // not match
                                    needGetGift = false;
                                    popUpgradeWindow(version);
                                }
                            }
                        }
                    }
                    if (needGetGift) {
                        getNewUserGift();
                    }
                }
            });
        } else {
            // No version data came with the login, so no popup is possible and the gift is
            // requested.
            getNewUserGift();
        }
    }

    @Override
    public void askNowBehind(final UpgradeVersion version) {
        UpgradeCfgMgr.getInstance().askToUpgrade(version, true);
        // Must be set before startDownload, because the receiver rebuilds the file path and the
        // expected MD5 from it when the download completes.
        mPkgObj = new UpgradePkgMgr.PkgObj(version.url, version.size, version.md5);
        mListenter = new UpgradePkgMgr.IUpgradePkgListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String path, boolean flag) {
                UpgradeCfgMgr.getInstance().clearUpgradeInfo();
                if (notifyPreCheck()) {
                    installApk(mContext, path);
                } else {
                    installApk(mContext, path);
                }
            }

            @Override
            public void onProcess(long worked, long total) {
            }

            // Called by startDownload with code 1 (no storage directory) or 9 (not enough space),
            // and by the receiver with code 5 when the downloaded file's MD5 does not match.
            @Override
            public void onError(int errorCode, Throwable t) {
                UpgradeCfgMgr.getInstance().clearUpgradeInfo();
                UpgradePkgMgr.getInstance().cancelDownload();
                ToastUtil.showDefaultToast(mContext, getPkgErrorDescription(errorCode));
                notifyFail();
            }
        };
        startDownload(mPkgObj, mListenter);
    }
    /**
     * Shared with DownloadManagerReceiver, which sets both to null after any download-complete
     * broadcast. A second askNowBehind before completion replaces them.
     */
    private UpgradePkgMgr.IUpgradePkgListener mListenter;
    private UpgradePkgMgr.PkgObj mPkgObj;

    @Override
    public void askNowFront(final UpgradeVersion version) {
        UpgradeCfgMgr.getInstance().askToUpgrade(version, false);
        UpgradePkgMgr.getInstance().startDownload(new UpgradePkgMgr.PkgObj(version.url, version.size, version.md5), new UpgradePkgMgr.IUpgradePkgListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String path, boolean flag) {
                UpgradeCfgMgr.getInstance().clearUpgradeInfo();
                sendMsg(603979978, 0, 0, path);
                installApk(mContext, path);
            }

            @Override
            public void onProcess(long worked, long total) {
                // worked and total are cast to int, so these values are exact only below 2^31
                // bytes.
                sendMsg(603979977, (int) worked, (int) total, null);
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                // Code 3 maps to the network-error string. In that case the stored upgrade info is
                // kept and network monitoring is switched on, so a later stable network can resume
                // the download through notifyNetChanged. Other errors clear the info.
                if (errorCode == 3) {
                    sendMsg(603979979, 0, getPkgErrorDescription(errorCode), t);
                    NetMgr.getInstance().monitor(true);
                } else {
                    UpgradeCfgMgr.getInstance().clearUpgradeInfo();
                    sendMsg(603979982, errorCode, getPkgErrorDescription(errorCode), t);
                }
            }
        });
    }

    @Override
    public void setPopUpgradeWindow(boolean canPopUpgradeWindow) {
        this.mPopUpgradeWindow = canPopUpgradeWindow;
    }

    /**
     * Returns false while the popup flag is set or while UpgradePkgMgr reports a running or
     * pending download, so automatic checks do not stack a popup on top of one in progress.
     */
    private boolean preCheckStatus() {
        if (mPopUpgradeWindow) {
            return false;
        }
        if (UpgradePkgMgr.getInstance().isDownloading() || UpgradePkgMgr.getInstance().isPending()) {
            return false;
        }
        return true;
    }

    @Override
    public void resumeDownload() {
        UpgradePkgMgr.getInstance().resumeDownload();
    }

    @Override
    public void cancelDownload() {
        UpgradeCfgMgr.getInstance().clearUpgradeInfo();
        UpgradePkgMgr.getInstance().cancelDownload();
    }

    @Override
    public void cancelCheckUpgrade() {
        UpgradeCfgMgr.getInstance().cancelRequest();
    }

    @Override
    public void cancel() {
        UpgradeCfgMgr.getInstance().cancelRequest();
        UpgradePkgMgr.getInstance().cancelDownload();

        notifyCancel();
    }

    @Override
    public void askNextTime(UpgradeVersion version) {
        UpgradeCfgMgr.getInstance().askNextTime(version);
    }

    @Override
    public void askNextVersion(UpgradeVersion version) {
        UpgradeCfgMgr.getInstance().askNextVersion(version);
    }

    @Override
    public boolean isFileExist(UpgradeVersion version) {
        if (null != version) {
            return UpgradePkgMgr.getInstance().isPkgFileExist(new UpgradePkgMgr.PkgObj(version.url, version.size, version.md5),
                    false);
        }
        return false;
    }

    @Override
    public boolean isTmpFileExist(UpgradeVersion version) {
        if (null != version) {
            return UpgradePkgMgr.getInstance().isPkgFileExist(new UpgradePkgMgr.PkgObj(version.url, version.size, version.md5),
                    true);
        }
        return false;
    }

    @Override
    public boolean isAdvertExpiredForDisplay(String start, String end) {
        Date nowDate = getNowDate();
        Date startDate = convertLongStr2Date(start);
        Date endDate = convertLongStr2Date(end);
        if (startDate != null && endDate != null) {
            if (nowDate.getTime() < startDate.getTime() || nowDate.getTime() > endDate.getTime()) {
                return true;
            }
            return false;
        }
        return true;
    }

    private DownloadManagerReceiver mDownloadManager;

    /**
     * Handles download-complete broadcasts for the system downloads queued by startDownload. It
     * looks up the download's status by its ID, and the ID is -1 if the extra is missing.
     */
    public class DownloadManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtil.i(TAG, "下载完成 id:" + downloadId);
                DownloadManager downloadManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // When a row is found, a successful download is verified. Any other status clears
                // the upgrade info and shows the default error text (-1 falls through to the
                // default string). The shared fields are reset on both paths.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    LogUtil.i(TAG, "下载完成 status:" + status);
                    cursor.close();
                    // 下载完成且成功
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Without a stored package, for example when the fields were already
                        // reset, a successful download is left alone.
                        if (mPkgObj != null) {
                            String url = mPkgObj.url;
                            String md5 = mPkgObj.md5;
                            String fileDir = getUpgradeDir();
                            // Rebuilds the same path startDownload used as the download
                            // destination, so the two must keep computing it the same way.
                            String fileName = getFinishFilePath(fileDir, url, md5);
                            File file = new File(fileName);
                            // checkApk deletes the file on an MD5 mismatch, and error 5 maps to
                            // the MD5-mismatch string.
                            boolean check = checkApk(file, md5);
                            if (check) {
                                if (mListenter != null) {
                                    mListenter.onResult(file.getPath(),false);
                                }
                            } else {
                                if (mListenter != null) {
                                    mListenter.onError(5,null);
                                }
                            }
                        }
                    } else {
                        UpgradeCfgMgr.getInstance().clearUpgradeInfo();
                        ToastUtil.showDefaultToast(mContext, getPkgErrorDescription(-1));
                    }
                    mListenter = null;
                    mPkgObj = null;
                    return;
                }
                // No matching download row: the shared fields are still reset so a stale listener
                // cannot fire later.
                cursor.close();
                mListenter = null;
                mPkgObj = null;
            }
        }
    }

    /**
     * Validates first and returns without any callback when pkg or its URL is missing. An existing
     * finished file that passes the MD5 check is reported through onResult(path, true) with no
     * download. Otherwise onStart is called and a system download is queued into the upgrade
     * directory.
     */
    public void startDownload(UpgradePkgMgr.PkgObj pkg, UpgradePkgMgr.IUpgradePkgListener listener) {
        if (pkg == null)return;
        String url = pkg.url;
        String md5 = pkg.md5;
        String size = pkg.size;
        if (StringUtils.isEmpty(url)) return;
        String fileDir = getUpgradeDir();
        if (StringUtils.isEmpty(fileDir)) {
            if (listener != null) {
                listener.onError(1,null);
            }
            return;
        }
        try {
            // The size string is compared with free external space; a size such as "abc" throws,
            // and the exception is swallowed, so the download goes ahead with no space check.
            if (StringUtils.isNotEmpty(size) && Long.parseLong(size) > FileUtil.getAvailableExternalMemorySize()) {
                if (listener != null) {
                    listener.onError(9,null);
                }
                return;
            }
        } catch (Exception e) {
        }
        // 删除所有其它缓存文件
        String fileName = getFinishFilePath(fileDir, url, md5);
        File finishFile = new File(fileName);
        // Clears everything else in the upgrade directory, keeping only entries whose path
        // contains the finished file name, before the finished file is verified.
        deleteAllTmpFile(fileDir, fileName);
        boolean checkFinished = checkApk(finishFile, md5);
        // 文件已下载且更新包正确
        if (checkFinished) {
            if (listener != null) {
                listener.onResult(fileName, true);
            }
        } else {
            if (listener != null) {
                listener.onStart();
            }
            // Clears anything left at the destination before the system download writes there.
            if (finishFile.exists()) finishFile.delete();
            DownloadManager downloadManager = (DownloadManager) CCloudApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //设置下载的路径
            request.setDestinationUri(Uri.fromFile(finishFile));
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle("和彩云");
            // Keeps the system notification visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //将下载请求放入队列
            long id = downloadManager.enqueue(request);
            // The queued download's ID is stored in shared preferences under "download_id".
            new SharedPreferenceUtil(mContext).putLong("download_id",id);
        }
    }

    /**
     * Returns null if external storage is not mounted or not writable. The trailing slash matters
     * because getFinishFilePath appends the file name directly.
     */
    private String getUpgradeDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory().getPath() + "/Mcloud_upgrade/";
        }
        return null;
    }

    /**
     * The name is the expected MD5 when one is given, otherwise the MD5 of the URL. For example,
     * md5 "ab12" gives <dir>ab12.apk. Returns null when no directory can be found.
     */
    private String getFinishFilePath(String fileDir, String url, String md5) {
        if (StringUtils.isEmpty(fileDir)) {
            fileDir = getUpgradeDir();
        }
        if (!StringUtils.isEmpty(fileDir)) {
            String name = "";
            if (StringUtils.isEmpty(md5)) {
                name = MD5.getMD5String(url);
            } else {
                name = md5;
            }
            return fileDir + name + ".apk";
        }
        return null;

    }

    /**
     * Returns true if the file exists and either no MD5 is expected or the file's MD5 matches,
     * ignoring case. A mismatching file is deleted, and a missing file gives false.
     */
    private boolean checkApk(File file, String md5) {
        if (file != null && file.exists()) {
            if (StringUtils.isEmpty(md5)) {
                return true;
            }
            String fileMd5 = MD5.getMD5File(file.getPath());
            if (fileMd5.equalsIgnoreCase(md5)) {
                return true;
            } else {
                file.delete();
            }
        }
        return false;
    }

    /**
     * Recursive: a directory descends into each child whose path does not contain compareFileName,
     * and plain files are deleted. Directories themselves are kept. Example: with dir/x.apk and
     * dir/ab12.apk and compareFileName dir/ab12.apk, only x.apk is removed.
     */
    private static void deleteAllTmpFile(String dir, String compareFileName) {
        File file = new File(dir);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String cn = files[i].getPath();
                    if (!cn.contains(compareFileName)) {
                        deleteAllTmpFile(cn, compareFileName);
                    }
                }
            }
        }
        if (file.isFile()) {
            try {
                // File.delete reports failure through its return value. The catch only covers
                // thrown exceptions, which fall back to deletion at VM exit.
                file.delete();
            } catch (Exception e) {
                file.deleteOnExit();
            }
        }
    }

    /**
     * Maps package error codes to string resources. Codes 7 and 8 share the deleted-file text, and
     * any unlisted code, such as -1, gets the default text.
     */
    private int getPkgErrorDescription(int code) {
        if (code == 1) {
            return R.string.upgrade_pkg_error_sdcard;
        } else if (code == 2) {
            return R.string.upgrade_pkg_error_http;
        } else if (code == 3) {
            return R.string.upgrade_pkg_error_net;
        } else if (code == 4) {
            return R.string.upgrade_pkg_error_canceled;
        } else if (code == 5) {
            return R.string.upgrade_pkg_error_file_md5_dismatch;
        } else if (code == 6) {
            return R.string.upgrade_pkg_error_file_size_dismatch;
        } else if (code == 7) {
            return R.string.upgrade_pkg_error_file_deleted;
        } else if (code == 8) {
            return R.string.upgrade_pkg_error_file_deleted;
        } else if (code == 9) {
            return R.string.upgrade_pkg_error_sdcard_space;
        } else if (code == 0) {
            return R.string.upgrade_pkg_error_other;
        } else {
            return R.string.upgrade_pkg_error_default;
        }
    }

    // 升级下载通知栏相关--start
    private int notifyID() {
        // 21 is used both as the notification ID and, as the string "21", as the channel ID, so
        // each upgrade notification replaces the previous one.
        return 21;
    }

    @Override
    public synchronized void setTempCacheVersion(UpgradeVersion ver){
        mUpgradeVersion = ver;
    }

    @Override
    public synchronized UpgradeVersion getTempCacheVersion() {
        UpgradeVersion ver = null;
        if (mUpgradeVersion != null) {
            ver = new UpgradeVersion();
            String newVer = UpgradeVersion.encode(mUpgradeVersion);
            ver = UpgradeVersion.decode(newVer);
            mUpgradeVersion = null;
        }
        return ver;
    }

    /**
     * Returns true, so every notify method goes on past its guard.
     */
    private boolean notifyPreCheck() {
        return true;
    }

    @SuppressLint("WrongConstant")
    private void notifyInit() {
        if (!notifyPreCheck()) {
            return;
        }
        try {
            updateNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(notifyID()), "和彩云", NotificationManager.IMPORTANCE_LOW);
                updateNotificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts an ongoing notification with the progress bar at 0 of 100 and a content intent built
     * from an empty Intent.
     */
    private void notifyStart(String path) {
        if (!notifyPreCheck()) {
            return;
        }
        NotificationCompat.Builder notificationBuilder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(mContext,String.valueOf(notifyID()));
            }else {
                notificationBuilder = new NotificationCompat.Builder(mContext);
            }

            notificationBuilder.setSmallIcon(R.drawable.icon_notification).setTicker(mContext.getString(R.string.upgrade_pkg_notify_start)).setContentTitle(mContext.getString(R.string.upgrade_pkg_notify_title)).setContentText(mContext.getString(R.string.upgrade_pkg_notify_start))
                    .setProgress(100, 0, false);
            notificationBuilder.setOngoing(true);
            setNullIntentForNotification(notificationBuilder);
            updateNotificationManager.notify(notifyID(), notificationBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Percent is progress*100/total in long arithmetic; 3,500,000 of 7,000,000 gives 50. A total
     * of 0 throws ArithmeticException, which the catch swallows, so no notification is posted.
     */
    private void notifyProgress(long progress, long total) {
        if (!notifyPreCheck()) {
            return;
        }
        NotificationCompat.Builder notificationBuilder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(mContext,String.valueOf(notifyID()));
            }else {
                notificationBuilder = new NotificationCompat.Builder(mContext);
            }

            int downLoadProgress = (int) (progress * 100 / total);
            notificationBuilder.setSmallIcon(R.drawable.icon_notification).setTicker(mContext.getString(R.string.upgrade_pkg_notify_progress)).setContentTitle(mContext.getString(R.string.upgrade_pkg_notify_title))
                    .setContentText(mContext.getString(R.string.upgrade_pkg_notify_progress) + " " + downLoadProgress + "%").setProgress(100, downLoadProgress, false);
            notificationBuilder.setOngoing(true);
            setNullIntentForNotification(notificationBuilder);
            updateNotificationManager.notify(notifyID(), notificationBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Tapping the notification opens the install intent for apkPath, and auto-cancel removes it
     * after the tap. The builder is created without a channel ID.
     */
    private void notifyComplete(String apkPath) {
        if (!notifyPreCheck()) {
            return;
        }
        try {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
            notificationBuilder.setSmallIcon(R.drawable.icon_notification).setTicker(mContext.getString(R.string.upgrade_pkg_notify_complete))
                    .setContentTitle(mContext.getString(R.string.upgrade_pkg_notify_title)).setContentText(mContext.getString(R.string.upgrade_pkg_notify_complete));
            notificationBuilder.setAutoCancel(true);

            Intent intent = FileUtil.getJumpIntent(apkPath, "application/vnd.android.package-archive", mContext);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

            notificationBuilder.setContentIntent(pendingIntent);
            updateNotificationManager.notify(notifyID(), notificationBuilder.build());
        } catch (Exception e) {
            LogUtil.e("ANDLOG", "Class:UpgradeLogic-----Method:notifyComplete\n", e);
        }
    }

    /**
     * Replaces any progress notification with the same ID by a dismissable failure notice.
     * askNowBehind's error path calls it.
     */
    private void notifyFail() {

        if (!notifyPreCheck()) {
            return;
        }
        try {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, String.valueOf(notifyID()));
            notificationBuilder.setSmallIcon(R.drawable.icon_notification).setTicker(mContext.getString(R.string.upgrade_pkg_notify_fail)).setContentTitle(mContext.getString(R.string.upgrade_pkg_notify_title))
                    .setContentText(mContext.getString(R.string.upgrade_pkg_notify_fail));
            notificationBuilder.setAutoCancel(true);

            setNullIntentForNotification(notificationBuilder);
            updateNotificationManager.notify(notifyID(), notificationBuilder.build());

        } catch (Exception e) {
            LogUtil.e("ANDLOG", "Class:UpgradeLogic-----Method:notifyFail\n", e);
        }
    }

    /**
     * Removes whatever upgrade notification is showing under ID 21.
     */
    private void notifyCancel() {
        if (!notifyPreCheck()) {
            return;
        }
        try {
            updateNotificationManager.cancel(notifyID());
        } catch (Exception e) {
        }
    }

    /**
     * Sets the content intent to a PendingIntent wrapping an empty Intent that names no component
     * or action.
     */
    private void setNullIntentForNotification(NotificationCompat.Builder notificationBuilder) {
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        notificationBuilder.setContentIntent(pendingIntent);
    }

    // 升级下载通知栏相关--end
    @Override
    public void getAnnouncement(final Context context) {
        try {
            GetAdvert request = new GetAdvert(this, new McsCallback() {

                @Override
                public int mcsCallback(Object caller, McsRequest request, McsEvent event, McsParam param) {
                    // Only the success event is handled; other events produce no message at all.
                    if (null != request && event == McsEvent.success) {
                        GetAdvert req = (GetAdvert) request;
                        GetAdvertOutput output = req.output;
                        if (output != null && output.advertInfos != null && output.advertInfos.size() > 0 && output.resultCode.equals("0")) {
                            AdvertInfo advert = output.advertInfos.isEmpty() ? null : output.advertInfos.get(0);
                            Message msg = new Message();
                            msg.what = GlobalMessageType.UpgradeMessage.GET_CAIYUN_ANNOUNCEMENT_SUCCESS;
                            msg.obj = advert;
                            MessageCenter.getInstance().sendMessage(msg);
                        } else {
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.UpgradeMessage.GET_CAIYUN_ANNOUNCEMENT_FAIL);
                        }
                    }
                    return 0;
                }
            });
            request.input = new GetAdvertInput();
            request.input.advertPos = "2801";
            request.input.areaCode = ConfigUtil.getAreaCode(mContext);
            request.input.provCode = ConfigUtil.getProvCode(mContext);
            request.input.version = ActivityUtil.getVersion(mContext);
            request.input.startNumber = -1;
            request.send();
        } catch (Exception ex) {
            LogUtil.e(TAG, "Failed to getAnnouncement  " + ex);
        }
    }
    @Override
    public void getNewUserGift() {
        INewUserGiftLogic logic = (INewUserGiftLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(INewUserGiftLogic.class);
        logic.getGift();
    }
}
