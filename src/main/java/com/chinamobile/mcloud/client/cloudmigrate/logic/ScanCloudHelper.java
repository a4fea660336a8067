/*
 * Starts cloud scans for apps, media (images, videos and WeChat files), contacts and SMS, and
 * combines their results into one ScanCallback answer. Each scan records its outcome through
 * scanComplete(type, result) in a slot per type: 1 contacts, 2 SMS, 3 app, 4 image, 5 video, 6
 * WeChat. Once all six slots are filled, the callback gets scanFileComplete if every slot is OK
 * and scanFileFail otherwise. Media results arrive asynchronously as a local broadcast, and a
 * sync-complete broadcast either restarts the media scan or fails those three types. init must run
 * before startScanFile; destory unregisters the receiver and nulls the callback, so success
 * handlers store nothing afterwards and the aggregate check reports to no one.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.AppRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.ContactsRecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.SMSRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.scan.ImageRecoveryScan;
import com.chinamobile.mcloud.client.cloudmigrate.logic.scan.RecoveryScanManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.scan.VideoRecoveryScan;
import com.chinamobile.mcloud.client.cloudmigrate.logic.scan.WechatRecoveryScan;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ScanCloudHelper
{
    private final static String TAG = "ScanCloudHelper";
    /**
     * Per-type result slots: 0 means still pending, otherwise RESULT_OK or RESULT_FAIL.
     */
    private int scanCompleteContact;
    private int scanCompleteSms;
    private int scanCompleteApp;
    private int scanCompleteImage;
    private int scanCompleteVideo;
    private int scanCompleteWechat;
    private AppRecover appRecover;
    private ContactsRecoverManager contactRecover;
    private Activity context;
    private BroadcastReceiver broadcastReceiver;

    /**
     * With OK as 2 and FAIL as 1, six OK results sum to 12, and any failure makes the sum smaller.
     */
    private static final int RESULT_OK = 2;
    private static final int RESULT_FAIL = 1;

    public interface ScanCallback
    {
        void scanFileComplete();
        void scanFileFail();
    }

    /**
     * Null before startScanFile and after destory. Success handlers test it so that results
     * arriving late are not written to RecoverDataCache.
     */
    private ScanCallback scanCallback;

    private void loadAppRecoveData()
    {
        // On success the app count and size are stored in RecoverDataCache before slot 3 is marked
        // OK.
        appRecover.loadApp(new AppRecover.LoadAppCallback()
        {
            @Override
            public void onLoadSuccess(int totalCount, long totalSize)
            {
                LogUtil.i(TAG, "loadAppRecoveData totalCount:" + totalCount + " totalSize:" + totalSize);
                if(scanCallback == null)
                {
                    LogUtil.i(TAG, "loadAppRecoveData ScanCloudHelper is destoryed");
                    return;
                }

                RecoverDataCache.get().setAppNum(totalCount);
                RecoverDataCache.get().setAppSize(totalSize);

                scanComplete(3, RESULT_OK);

            }

            @Override
            public void onLoadFailure(String msg)
            {
                LogUtil.i(TAG, "loadAppRecoveData onLoadFailure:" + msg);
                // The failure path records slot 3 without the destroyed check. scanComplete still
                // skips a null callback.
                scanComplete(3, RESULT_FAIL);
            }
        });
    }

    private void loadContacts()
    {
        contactRecover.loadContactsData(new ContactsRecoverManager.ContactRecoverNumCallBack()
        {
            @Override
            public void getContactCloudNum(int cloudContactNum, long totalSize)
            {
                LogUtil.i(TAG, "loadContacts cloudContactNum:" + cloudContactNum + " totalSize:" + totalSize);
                // A count of -1 signals failure. The local-count callback below is left empty.
                if(cloudContactNum == -1)
                {
                    scanComplete(1, RESULT_FAIL);
                }
                else
                {
                    if(scanCallback == null)
                    {
                        LogUtil.i(TAG, "loadContacts ScanCloudHelper is destoryed");
                        return;
                    }
                    RecoverDataCache.get().setContactsNum(cloudContactNum);

                    scanComplete(1, RESULT_OK);
                }
            }

            @Override
            public void getContactLocalNum(int localContact, long totalSize)
            {

            }
        });
    }

    /**
     * Registers three scans on the shared RecoveryScanManager and starts them. The result does not
     * come back here but through the "RecoveryScanManager.scan" broadcast handled in
     * registerMediaCallback. It is called from startScanFile and again after a successful sync
     * broadcast.
     */
    private void loadImageAndVideo()
    {
            LogUtil.i(TAG, "scan result loadImageAndVideo");
            RecoveryScanManager.get()
                    .addScan(new ImageRecoveryScan(context.getApplicationContext()))
                    .addScan(new VideoRecoveryScan(context.getApplicationContext()))
                    .addScan(new WechatRecoveryScan(context.getApplicationContext()))
                    .scan(context.getApplicationContext());
    }

    private void loadSms()
    {
        SMSRecover.getInstance().LoadCloudSMS(context, new SMSRecover.LoadSmsCallback()
        {
            @Override
            public void onCouldCount(int maxCount)
            {
                // A count of -1 signals failure, as in the contacts scan.
                if(maxCount == -1)
                {
                    scanComplete(2, RESULT_FAIL);
                }
                else
                {
                    if(scanCallback == null)
                    {
                        LogUtil.i(TAG, "LoadCloudSMS ScanCloudHelper is destoryed");
                        return;

                    }

                    LogUtil.i(TAG, "loadSms totalCount:" + maxCount);
                    RecoverDataCache.get().setSmsNum(maxCount);
                    scanComplete(2, RESULT_OK);
                }

            }
        });
    }

    private void registerMediaCallback()
    {
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if(intent == null)
                {
                    return;
                }
                if("RecoveryScanManager.scan".equals(intent.getAction()))
                {
                    LogUtil.i(TAG, "scan result  ACTION_RECOVERY_SCAN_COMPLETE");
                    // A missing extra reads as false, so all three media slots are marked failed.
                    boolean res = intent.getBooleanExtra("RecoveryScanManager.scan_data", false);
                    if(res)
                    {
                        if(scanCallback == null)
                        {
                            LogUtil.i(TAG, "LoadFile ACTION_RECOVERY_SCAN_COMPLETE ScanCloudHelper is destoryed");
                            return;
                        }
                        //存储所有的数据
                        RecoverDataCache.get().setImageDirList(RecoveryScanManager.get().getItems(4));
                        RecoverDataCache.get().setVideoDirList(RecoveryScanManager.get().getItems(5));
                        RecoverDataCache.get().setWechatDirList(RecoveryScanManager.get().getItems(6));
                        LogUtil.i(TAG, "loadImage complete");
                        // Each call re-runs the aggregate check, but the callback can fire only
                        // once the last empty slot is filled.
                        scanComplete(4, RESULT_OK);
                        LogUtil.i(TAG, "loadVideo complete");
                        scanComplete(5, RESULT_OK);
                        LogUtil.i(TAG, "loadWechat complete");
                        scanComplete(6, RESULT_OK);
                    }
                    else
                    {
                        scanComplete(4, RESULT_FAIL);
                        scanComplete(5, RESULT_FAIL);
                        scanComplete(6, RESULT_FAIL);
                    }
                }
                else if("ISyncDirFileLogic.sync_complete".equals(intent.getAction()))
                {
                    LogUtil.i(TAG, "scan result ACTION_SYNC_COMPLETE:");
                    if(scanCallback == null)
                    {
                        LogUtil.i(TAG, "LoadFile ACTION_SYNC_COMPLETE ScanCloudHelper is destoryed");
                        return;
                    }

                    if(intent != null && intent.hasExtra("ISyncDirFileLogic.sync_complete_data"))
                    {

                        // A true flag restarts the media scan, and its outcome arrives later as
                        // the scan broadcast. A false or absent flag fails the three media types
                        // at once.
                        boolean hasSync = intent.getBooleanExtra("ISyncDirFileLogic.sync_complete_data", false);
                        if(hasSync)
                        {
                            loadImageAndVideo();
                        }
                        else
                        {
                            scanComplete(4, RESULT_FAIL);
                            scanComplete(5, RESULT_FAIL);
                            scanComplete(6, RESULT_FAIL);
                        }
                    }
                    else
                    {
                        scanComplete(4, RESULT_FAIL);
                        scanComplete(5, RESULT_FAIL);
                        scanComplete(6, RESULT_FAIL);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("RecoveryScanManager.scan");
        filter.addAction("ISyncDirFileLogic.sync_complete");
        // Registered with the context given to init, and destory unregisters it with the same
        // context.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Slots are not cleared. Scans still in progress may call scanComplete, but with the callback
     * null nothing is reported.
     */
    public void destory()
    {
        if(broadcastReceiver != null)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
        this.scanCallback = null;
    }

    /**
     * Must run before startScanFile, because the loaders use context, appRecover and
     * contactRecover set here.
     */
    public void init(Activity context)
    {
        this.context = context;
        appRecover = AppRecover.getInstance();
        contactRecover = new ContactsRecoverManager(this.context.getApplicationContext());
        registerMediaCallback();
    }

    /**
     * Records one scan result and then re-checks the aggregate. Unknown types change nothing, but
     * the check still runs. Slots are reset by startScanFile(), so each scan starts from empty
     * slots.
     */
    public void scanComplete(int type, int result)
    {
        LogUtil.i(TAG, "scan result type:" + type+" result:" + (result == RESULT_OK ? "OK" : "fail"));
        switch (type)
        {
            case 1:
            {
                scanCompleteContact = result;
                break;
            }
            case 2:
            {
                scanCompleteSms = result;
                break;
            }
            case 3:
            {
                scanCompleteApp = result;
                break;
            }
            case 4:
            {
                scanCompleteImage = result;
                break;
            }
            case 5:
            {
                scanCompleteVideo = result;
                break;
            }
            case 6:
            {
                scanCompleteWechat = result;
                break;
            }
            default:
            {
                break;
            }
        }

        scanComplete();
    }

    /**
     * The callback is set and every slot is reset to 0 before any scan starts, so a fast
     * synchronous result from a loader is recorded against the new run. The start order does not
     * fix the order in which results arrive.
     */
    public void startScanFile(ScanCallback callback)
    {
        this.scanCallback = callback;
        scanCompleteContact = scanCompleteSms = scanCompleteApp = 0;
        scanCompleteImage = scanCompleteVideo = scanCompleteWechat = 0;
        //扫描文件
        loadAppRecoveData();
        loadImageAndVideo();
        loadContacts();
        loadSms();
    }

    /**
     * Does nothing while any slot is still 0. For example, five OK slots and a failed app slot sum
     * to 11, not 12, so scanFileFail is called. Because slots can be overwritten, a later
     * scanComplete call after all six are filled invokes the callback again.
     */
    public void scanComplete()
    {
        LogUtil.i(TAG, "scanComplete");
        if(scanCompleteContact !=0
        && scanCompleteSms != 0
        && scanCompleteApp != 0
        && scanCompleteImage != 0
        && scanCompleteVideo != 0
        && scanCompleteWechat != 0)
        {
            int sum = scanCompleteContact + scanCompleteSms + scanCompleteApp + scanCompleteImage + scanCompleteVideo + scanCompleteWechat;
            if(sum == RESULT_OK * 6)
            {
                if(scanCallback != null)
                {
                    scanCallback.scanFileComplete();
                }
            }
            else
            {
                if(scanCallback != null)
                {
                    scanCallback.scanFileFail();
                }
            }
        }
    }
}
