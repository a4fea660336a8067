/*
 * Runs the old-phone side of a phone-to-phone migration. It takes the chosen migrate items and the
 * target hotspot handed over through PassValueUtil, turns the items into an ordered list of file
 * transfer models, and sends them one at a time through the shared TClient. Each onFile callback
 * records success or failure in the statistics, advances currentIndex and starts the next send,
 * until the index passes the end and taskEnd is requested. Task end, a 10000 disconnect or the
 * link-cut message then lead, only once because of the static isEnd flag, to the over screen
 * through goSendOver. isLink decides how the exit dialog shuts the transfer down, and onDestroy
 * tears down the client, the Wi-Fi state and the receivers.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.FileTransferResultModel;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataStatistics;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.logic.service.MigrateNotifiService;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MigrateRecord;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.migrate.wlan.WlanEnvironment;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

/**
 * 旧机发送界面
 */
@NBSInstrumented
public class MigrateOldSendActivity extends BasicActivity implements TClient.IClientListener {
    /**
     * Keys for PassValueUtil. initSendView reads both of them, and goSendOver puts the items back
     * under MIGRATEITEMS_KEY for the over screen.
     */
    public static final String MIGRATEITEMS_KEY = "migrateitems";
    public static final String CHOICEPHONE_KEY = "choicephone";

    public NBSTraceUnit _nbs_trace;
    private List<FileTransferModel> modelList;
    /**
     * Position in modelList of the file being sent. Only onFile advances it, and when it reaches
     * modelList.size() the task is ended.
     */
    private int currentIndex;
    /**
     * Model whose type the tip text shows. sendFile replaces it only when the type changes, so the
     * tip updates once per category rather than once per file.
     */
    private FileTransferModel currentModel;
    private MigrateDataCenter mDataCenter;
    private TextView tvImport;
    private ConfirmDialog exitTipDialog;
    /**
     * True while the link is believed up. onConnect, onDisConnect and the state messages set it,
     * and the exit dialog chooses between disconnecting and posting a finish message based on it.
     */
    private boolean isLink = true;
    /**
     * Set only by goSendOver. When it is true, onPause keeps the lock and onDestroy leaves the
     * notification service running for the next screen.
     */
    private boolean isGoNext = false;
    private List<MigrateItem> migrateItems;
    private GifView gif;
    private View ivBack;


    private TextView tvTitle;


    private String ipAddress;

    /**
     * Hotspot scan result of the new phone. It is passed to the reconnect logic when a disconnect
     * with code 103 arrives.
     */
    private ScanResult mNewPhoneMessage;

    private MigrateDataStatistics mStatistics;
    private WlanEnvironment mWlanEnvironment;
    private INetworkingFacade mNetworkingFacade;
    private MigrateWlanPreferences mMigrateWlanPreferences;
    private IMigrateLogic mMigrateLogic;
    private TClient mTClient;

    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;

    /**
     * Static, so it outlives this instance. It guards the three end paths so goSendOver runs once
     * per session, and onDestroy resets it for the next session.
     */
    private static boolean isEnd; // 结束标识

    /**
     * Posted with runOnUiThread from sendFile, so the tip text is set on the UI thread whatever
     * thread sendFile runs on.
     */
    Runnable update = new Runnable() {

        @Override
        public void run() {
            updateTipTV();
        }
    };

    /**
     * Hands off to the over screen. It drops the home-key receiver, records storage sizes and sets
     * isGoNext so onPause and onDestroy keep the lock and the service. It then passes migrateItems
     * on and starts the next activity. Every caller finishes this activity afterwards.
     */
    private void goSendOver() {
        unregisterHomeKeyReceiver(this);
        recordMemorySize();
        isGoNext = true;
        PassValueUtil.putValue(MIGRATEITEMS_KEY, migrateItems);
        Intent intent = new Intent(this, MigrateOldOverActivity.class);
        startActivity(intent);
    }

    private void initSendView() {
        migrateItems = (List<MigrateItem>) PassValueUtil.getValue(MIGRATEITEMS_KEY, true);
        mNewPhoneMessage = (ScanResult) PassValueUtil.getValue(CHOICEPHONE_KEY, true);
        // If no items were passed, modelList stays null.
        if (migrateItems != null) {
            modelList = mDataCenter.getFileTransferModels(migrateItems);
        }

        tvImport = (TextView) findViewById(R.id.tvImport);

        gif = (GifView) findViewById(R.id.gif);
        gif.setGifImage(R.raw.test);
        gif.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gif.setVisibility(View.VISIBLE);
        setLayOutParams(gif);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.title_sending);

        // The first model seeds the tip text, so modelList must hold at least one model at this
        // point.
        currentModel = modelList.get(0);
        updateTipTV();

        // Sending starts here, inside onCreate, before initWifi runs and before the receivers are
        // registered.
        sendFile();

        gif.setVisibility(View.VISIBLE);
    }

    private void initWifi() {
        // Name and password are read without the extra flag. The preferences instance is looked up
        // by the Wi-Fi name, and the password is set on it before the WlanEnvironment is built
        // from it.
        String wifiName = (String) PassValueUtil.getValue("WIFI_NAME");
        String wifiPassword = (String) PassValueUtil.getValue("WIFI_PASSWORD");
        mMigrateWlanPreferences = MigrateWlanPreferences.getInstance(getApplicationContext(), wifiName);
        mMigrateWlanPreferences.setWifiPassword(wifiPassword);
        mWlanEnvironment = WlanEnvironment.createInstance(getApplicationContext(), mMigrateWlanPreferences);
        mNetworkingFacade = mWlanEnvironment.getNetworkingFacade();

    }

    private void recordMemorySize() {
        // Stores free and total sizes of both storages from FileUtil in the record singleton
        // before leaving this screen.
        OneKeyRecordUtils.getInstance().setExStoreLeftSize(FileUtil.getAvailableOutsideMemorySize())
                .setInStoreSize(FileUtil.getAllExternalMemorySize())
                .setExStoreSize(FileUtil.getAllOutsideOutsideMemorySize())
                .setInStoreLeftSize(FileUtil.getAvailableExternalMemorySize());

    }

    private HomeWatcherReceiver mHomeKeyReceiver = null;
    private static final String LOG_TAG = "HomeReceiver";

    private void registerHomeKeyReceiver(Context context) {
        LogUtil.d(LOG_TAG, "registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        // Home and recent-apps presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra,
        // which HomeWatcherReceiver inspects.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void registerNetworkConnectChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(mNetworkConnectChangedReceiver, filter);

    }

    private void sendFile() {
        LogUtil.d(TAG, "-------sendFile-------:::" + modelList.size() + "::::::" + currentIndex);
        // Handles an exhausted list. This happens, for example, when a relink message calls
        // sendFile after currentIndex has already reached the end.
        if (currentIndex >= modelList.size()) {
            mTClient.taskEnd(0, MigrateRecord.getFilesInfo());

        } else {
            FileTransferModel model = modelList.get(currentIndex);
            // Compares against the previous model's type. For example, going from the last contact
            // model (type 1) to the first image model (type 101) switches the tip from the contact
            // string to the image string.
            if (currentModel.getType() != model.getType()) {
                runOnUiThread(update);
                currentModel = model;
            }
            // The model name is used as a file path. A missing file, or a nonzero return from
            // TClient.sendFile, is reported as a failure through onFile(1). That advances the
            // index and calls sendFile again in the same call chain, so a run of missing files is
            // skipped at once.
            if (new File(model.getName()).exists()) {
                if (mTClient.sendFile(model) != 0) {
                    onFile(1, model);
                }
            } else {
                onFile(1, model);
            }
        }
    }

    private void setLayOutParams(View view) {
        // 80% of the screen width, used as both width and height. For example, 1080 px gives a
        // centred 864 by 864 square.
        int requestWidth = (int) (0.8 * getResources().getDisplayMetrics().widthPixels);
        if (view == gif) {
            gif.setShowDimension(requestWidth, requestWidth);
        }
        // The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = params.width = requestWidth;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }

    /**
     * 显示退出提示窗
     */
    private void showExitTipDialog() {
        // The dialog is created once and reused. Its texts and callback are set again on every
        // show.
        if (exitTipDialog == null) {
            exitTipDialog = new ConfirmDialog(this, R.style.dialog);
        }
        exitTipDialog.setText(getString(R.string.cancel_trans_tip));
        exitTipDialog.setLeftBtn(getString(R.string.cancel_trans));
        exitTipDialog.setRigthBtn(getString(R.string.cancel));
        exitTipDialog.setTitle(getString(R.string.cancel_trans_title));
        exitTipDialog.setCallback(new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                // Confirming records one shutdown and a result code: 2 when linked, 4 otherwise.
                // When linked the client is disconnected; otherwise 838860818 is posted, which
                // handleStateMessage turns into finish.
                OneKeyRecordUtils.getInstance().setShutCount(1);
                if (isLink) {
                    OneKeyRecordUtils.getInstance().setResult(2);
                } else {
                    OneKeyRecordUtils.getInstance().setResult(4);
                }
                if (isLink) {
                    mTClient.disconnect();
                } else {
                    MessageCenter.getInstance().sendEmptyMessage(838860818);
                }
            }

            @Override
            public void cancel() {
            }
        });

        exitTipDialog.show();
    }

    private void unRegisterNetworkConnectChangeReceiver() {
        if (mNetworkConnectChangedReceiver != null) {
            unregisterReceiver(mNetworkConnectChangedReceiver);
        }
    }

    private void unregisterHomeKeyReceiver(Context context) {
        LogUtil.d(LOG_TAG, "unregisterHomeKeyReceiver");
        if (null != mHomeKeyReceiver) {
            try {
                // goSendOver and onDestroy both call this, so the second call can throw
                // IllegalArgumentException. That exception is caught and only logged.
                context.unregisterReceiver(mHomeKeyReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.d(LOG_TAG, "已注销");
            }
        }
    }

    private void updateTipTV() {
        String activityName = "";
        // Maps the type code of currentModel to a category string. Any code not listed falls back
        // to the "other" string.
        switch (currentModel.getType()) {
            case 1:
                activityName = getString(R.string.migrate_contact);
                break;
            case 105:
                activityName = getString(R.string.migrate_app);
                break;
            case 2:
                activityName = getString(R.string.migrate_sms);
                break;
            case 101:
                activityName = getString(R.string.migrate_image);
                break;
            case 103:
                activityName = getString(R.string.migrate_video);
                break;
            case 102:
                activityName = getString(R.string.migrate_music);
                break;

            default:
                activityName = getString(R.string.migrate_other);
                break;

        }
        tvImport.setText(getString(R.string.migrate_old_phone_send_tip, activityName));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // Link cut: the same once-only hand-off as onTaskEnd, plus a toast.
            case 838860810:
                if (isEnd) {
                    return;
                }
                isEnd = true;
                goSendOver();
                showMsg(R.string.link_cut_tip);
                finish();

                break;

            case 838860811:
                // Relink: the listener is added again and sending resumes at currentIndex. A file
                // that was in flight when the link dropped never reached onFile, so it is sent
                // again.
                isLink = true;
                mTClient.addListener(this);
                sendFile();
                showMsg(R.string.relink_success_tip);
                break;

            case 838860815:
                // Only marks the link as down; sending is not touched.
                isLink = false;
                break;

            case 838860818:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        // The listener is registered on the shared client. The statistics are cleared so counts
        // start fresh for this session.
        mTClient = TClient.getInstance();
        mTClient.addListener(this);
        mDataCenter = MigrateDataCenter.getInstance();
        mStatistics = MigrateDataStatistics.getInstance();
        mStatistics.clear();
    }

    @Override
    protected boolean isNeedToShowLockScreen() {

        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivBack:
                showExitTipDialog();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onConnect(int result) {
        LogUtil.d(TAG, "onConnect result = " + result);
        // A result of 0 marks the link up; any other value marks it down.
        if (result == 0) {
            isLink = true;
        } else {
            isLink = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateOldSendActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_old_sending);
        // initSendView already starts sending, before initWifi runs and before mMigrateLogic is
        // set.
        initSendView();
        initWifi();
        mMigrateLogic = (IMigrateLogic) getLogicByInterfaceClass(IMigrateLogic.class);

        initLockManager();
        registerHomeKeyReceiver(this);
        registerNetworkConnectChangeReceiver();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        unregisterHomeKeyReceiver(this);
        isLink = false;
        // Stops the reconnect and contact handling, then detaches and closes the shared client,
        // then cancels scanning and stops both the client connection and the access point.
        if (mMigrateLogic != null) {
            mMigrateLogic.cancelClientReLink();
            mMigrateLogic.stopHandleContact();
        }
        if (mTClient != null) {
            mTClient.removeAllListener();
            mTClient.closeClient();
        }
        if (mNetworkingFacade != null) {
            mNetworkingFacade.cancelScan();
            mNetworkingFacade.stopConnToAp();
            mNetworkingFacade.stopAccessPoint();
        }
        // The notification service is stopped only when not moving on to the over screen.
        if (!isGoNext) {
            stopService(new Intent(this, MigrateNotifiService.class));
        }
        if (gif != null) {
            gif.destroy();
            gif = null;
        }
        // Clears the static guard so a later send session can end normally.
        isEnd = false;
        unRegisterNetworkConnectChangeReceiver();
        super.onDestroy();
    }

    @Override
    public void onDisConnect(int result) {
        LogUtil.d(TAG, "onDisConnect result = " + result + "::::" + mNewPhoneMessage);
        isLink = false;
        // Code 100 finishes through a posted message. Code 103 closes the client and hands
        // reconnection to the migrate logic, using the stored Wi-Fi and hotspot details. Code
        // 10000 is treated as completion. Any other code only marks the link down.
        if (result == 100) {
            MessageCenter.getInstance().sendEmptyMessage(838860818);
        } else if (result == 103) {
            mTClient.closeClient();
            mMigrateLogic.handleClientDisConnect(this, mNetworkingFacade, mTClient, mMigrateWlanPreferences, ipAddress, mNewPhoneMessage);
        } else if (result == 10000) {
            if (isEnd) {
                return;
            }
            isEnd = true;
            goSendOver();
            finish();
        }
    }

    @Override
    public void onFile(int result, FileTransferModel model) {
        // Results are keyed by the result model's key. A success stores the entry and a failure
        // removes it, so each key keeps only its latest outcome.
        FileTransferResultModel resultModel = new FileTransferResultModel(model, model.getSize());
        if (result == 0) {
            mStatistics.putResultModel(resultModel.getKey(), resultModel);
        } else {
            mStatistics.removeResultModel(resultModel.getKey());
        }
        // For example, with 3 models, the third onFile raises currentIndex to 3, which equals the
        // size, so taskEnd is sent instead of another file.
        currentIndex++;
        if (currentIndex >= modelList.size()) {
            mTClient.taskEnd(0, MigrateRecord.getFilesInfo());
        } else {
            sendFile();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateOldSendActivity.class.getName());
        // Back goes through the exit confirmation instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitTipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lock is released only when not handing off to the next screen.
        if (!isGoNext) {
            releaseLock();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateOldSendActivity.class.getName());
        super.onResume();
        acquireLock();
        // Stops the notification service while the screen is visible. onStop starts it again when
        // ActivityUtil.isReception returns false.
        stopService(new Intent(this, MigrateNotifiService.class));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateOldSendActivity.class.getName());
        super.onStop();
        if (!ActivityUtil.isReception(this)) {
            Intent intent = new Intent(this, MigrateNotifiService.class);
            startService(intent);
        }

    }

    @Override
    public void onTaskBegin(int result, List<StoreInfo> storeInfos) {
        LogUtil.d(TAG, "onTaskBegin result = " + result);
    }

    @Override
    public void onTaskEnd(int result) {
        // Shares the isEnd guard with the link-cut message and the 10000 disconnect.
        if (isEnd) {
            return;
        }
        isEnd = true;
        LogUtil.d(TAG, "onTaskEnd result = " + result);
        goSendOver();
        finish();
    }

    /**
     * Reads the reason extra of close-system-dialogs broadcasts. Only the home key reason shows a
     * toast; the other reasons are only logged.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(LOG_TAG, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                LogUtil.d(LOG_TAG, "reason: " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    MigrateOldSendActivity.this.showMsg("和彩云（一键换机）在后台运行");
                    LogUtil.d(LOG_TAG, "homekey");
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    LogUtil.d(LOG_TAG, "long press home key or activity switch");

                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    LogUtil.d(LOG_TAG, "lock");
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    LogUtil.d(LOG_TAG, "assist");
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateOldSendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateOldSendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
