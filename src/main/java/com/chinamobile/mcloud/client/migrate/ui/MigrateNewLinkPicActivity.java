/*
 * Displays a QR code that an old phone scans to reach this phone over a hotspot, runs a transfer
 * server and waits for that phone to connect. The activity starts the shared server on a
 * background thread, turns on the access point after a delay, and encodes model, hotspot name,
 * password and a random code into the QR payload. A one-second timer counts down 90 seconds; at
 * zero it asks the user whether to keep waiting. Server callbacks (onConnect, onDisConnect) and
 * state messages decide whether to move on to the sending screen, rebuild the link or finish.
 * Lifecycle methods pair the timer with pause/resume and show a notification service while the
 * screen is in the background.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.MigratePathManager;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.logic.model.WiFiLinkInfo;
import com.chinamobile.mcloud.client.migrate.logic.service.MigrateNotifiService;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MachineInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MigrateRecord;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.migrate.wlan.WlanEnvironment;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NumberUtils;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.google.zxing.client.android.camera.EncodingHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with the server as a listener in initLogics, so the server's connect and disconnect
 * events arrive here, possibly off the UI thread.
 */
@NBSInstrumented
public class MigrateNewLinkPicActivity extends BasicActivity implements TServer.IServerListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Pipe-separated QR payload built by printPic; both QR images encode this same string.
     */
    private String pathInfo;
    private LinearLayout ivBack;
    private TextView tvTitle, tvOldWifi;
    private ImageView ivTow;

    private LinearLayout move;
    /**
     * Inflated full-screen overlay holding the large QR code; it is not attached to the page and
     * only appears as the content of confirmDialog.
     */
    private RelativeLayout fragmentLayout;

    private IMigrateLogic mMigrateLogic;
    private INetworkingFacade mNetworkingFacade;
    private WlanEnvironment mWlanEnvironment;
    private MigrateWlanPreferences mMigrateWlanPreferences;
    private TServer mTServer;
    private ConfirmDialog exitTipDialog;
    /**
     * Full-screen dialog that shows fragmentLayout; created lazily on the first tap of the small
     * QR code and then reused.
     */
    private Dialog confirmDialog;
    /**
     * Set only after a successful connect starts the next screen; onDestroy then keeps the
     * notification service running.
     */
    private boolean isGoNext=false;
    /**
     * True while an old phone is connected; changes what the back button and exitLink do.
     */
    private boolean isLink=false;
    private String oldPhoneName;

    private View helpTipView;
    private ImageView hiddenHelpBt;
    /**
     * Non-null only while the countdown runs; stopTimer uses that as its guard, so timer and task
     * must always be set and cleared together.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the countdown; reset to 90 on each resume and each "wait" choice,
     * decremented once per tick by run.
     */
    private int waitTime=90;

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 838860813: // link cut
                // Forced exit, so exitLink sends the finish message instead of calling disconnect.
                exitLink(true);
                showMsg(R.string.link_cut_tip);
                break;
            case 838860818: // migrate finished
                // Full teardown before finishing: stop the countdown and hotspot, cancel any
                // server rebuild, and drop every server listener so no callback reaches the
                // finished activity.
                stopTimer();
                if (mNetworkingFacade != null) {
                    mNetworkingFacade.stopAccessPoint();
                }
                mMigrateLogic.cancelServerReBuild();
                mTServer.removeAllListener();
                mTServer.closeServer();
                finish();
                break;
            case 838860812: // relinked
                // onConnect removes every listener on success, so the listener is added back here
                // before file transfer resumes.
                isLink=true;
                mTServer.addListener(this);//注册监听，准备迎接发送文件
                showMsg(R.string.relink_success_tip);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the hotspot environment and a fresh server instance; initView later reads
     * mWlanEnvironment and mTServer, so both must be set before it runs.
     */
    @Override
    protected void initLogics() {
        super.initLogics();
        mMigrateWlanPreferences = MigrateWlanPreferences.getInstance(getApplicationContext());
        mWlanEnvironment = WlanEnvironment.createInstance(getApplicationContext(), mMigrateWlanPreferences);
        mNetworkingFacade = mWlanEnvironment.getNetworkingFacade();
        mMigrateLogic = (IMigrateLogic) getLogicByInterfaceClass(IMigrateLogic.class);
        // Clearing the singleton and closing the new instance discards any server left from an
        // earlier session before this activity registers itself.
        TServer.clearInstance();
        mTServer = TServer.getInstance();
        mTServer.closeServer();
        mTServer.setBusiness(MigratePathManager.getInstance());
        mTServer.addListener(this);
    }


    @Override
    protected void onDestroy() {
        if (mTServer != null) {
            mTServer.removeListener(this);
        }
        // Cancels the pending hotspot start so it cannot run after the activity is gone.
        handler.removeCallbacks(delayedAP);
        // The notification service is stopped unless the flow moved on to the sending screen,
        // which still needs it.
        if(!isGoNext){
            stopService(new Intent(this, MigrateNotifiService.class));
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateNewLinkPicActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_new_link_pic);
        initView();
        initLockManager();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Binds the views, shows the hotspot details, draws the QR codes, starts the server on a
     * worker thread and schedules the hotspot start ten seconds later.
     */
    private void initView(){
        fragmentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_migrate_new_link_pic_above, null);
        tvOldWifi = (TextView) findViewById(R.id.tvOldWifi);
        ivBack = (LinearLayout) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivTow = (ImageView) findViewById(R.id.ivTow);
        tvTitle.setText(R.string.title_new_link_pic);
        helpTipView = findViewById(R.id.help_tip_layout);
        hiddenHelpBt = (ImageView) findViewById(R.id.hidden_help_bt);

        move = (LinearLayout) findViewById(R.id.move);

        ivBack.setOnClickListener(this);
        hiddenHelpBt.setOnClickListener(this);
        helpTipView.setOnClickListener(this);

        // On API 25 the label omits the password and uses a different string resource; other
        // levels pass model, hotspot name and password to the format.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            tvOldWifi.setText(Html.fromHtml(getResources().getString(
                    R.string.label_link_7_old, Build.MODEL,
                    mWlanEnvironment.getPreferences().getWifiSSID())));
        } else {
            String wifiPsw = mWlanEnvironment.getPreferences().getWifiPassword();
            tvOldWifi.setText(Html.fromHtml(getResources().getString(
                    R.string.label_link_old, Build.MODEL,
                    mWlanEnvironment.getPreferences().getWifiSSID(), wifiPsw)));
        }

        printPic();
        // The server start runs off the UI thread; if it throws, onConnect is called with result
        // 1, which takes the failure branch there, and a failure record is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mTServer.start(mMigrateWlanPreferences.getPort());
                } catch (Exception e) {
                    e.printStackTrace();
                    onConnect(1, null, null);
                    RecordPackage record = RecordPackageUtils.getInstance().get("30300216");
                    String other ="CreateWIFIError"+"：服务端创建失败"+";"+"NewMachineModel:"+ Build.MODEL+";"+"NewMachineSys:"+Build.VERSION.RELEASE;
                    record.builder().setDefault(MigrateNewLinkPicActivity.this).setOther(other);
                    record.finish(true);
                }
            }
        }).start();

        // delayedAP runs after 10 seconds and starts the access point only if it is not already
        // enabled.
        handler.postDelayed(delayedAP, 10*1000);

    }

    /**
     * Builds the payload string and renders it twice: 440 pixels on the page and screen width ×
     * 1.2 in the overlay, then slides the "move" view in.
     */
    private void printPic(){
        
        WiFiLinkInfo info = new WiFiLinkInfo();
        String mcNName = Build.MODEL;
        if (mcNName == null) {
            mcNName = "0";
        }
        info.setMcN(mcNName);// 机型
        info.setWfT("2");// WiFi类型
        info.setWfN(mWlanEnvironment.getPreferences().getWifiSSID());// WiFi名称
        String tempwifiPsw;
        // On API 25 a fixed literal replaces the real password in the payload, matching the label
        // that hides it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            tempwifiPsw = "XX**XX";
        } else {
            tempwifiPsw = mWlanEnvironment.getPreferences().getWifiPassword();
        }
        info.setWfP(tempwifiPsw);// WiFi密码
        info.setMcT("1");// 手机类型
        // nextInt(9) yields 0 to 8, so rc is eight characters drawn from those digits, e.g.
        // "30571842".
        Random r = NumberUtils.getRandom();
        String rc = "";
        for (int i = 0; i < 8; i++) {
            rc += r.nextInt(9);
        }
        info.setRc(rc);
        // A missing IP becomes "0" so the payload never holds the text "null" in that slot.
        if (info.getIP() == null) {
            info.setIP("0");
        }

        // Fields are joined in a fixed order: model|phone type|WiFi type|SSID|password|IP|MAC|rc,
        // e.g. "Model|1|2|SSID|pw|0|mac|30571842".
        pathInfo = info.getMcN() + "|" + info.getMcT() + "|" + info.getWfT()
                + "|" + info.getWfN() + "|" + info.getWfP()
                + "|" + info.getIP() + "|" + info.getMAC() + "|" + info.getRc();
        try {
            Bitmap b = EncodingHandler.createQRCode(pathInfo, 440);
            ivTow.setImageBitmap(b);

        }catch (Exception e){
            LogUtil.e(TAG, Log.getStackTraceString(e));
            // If the small code cannot be drawn, the method returns, so the overlay, both click
            // listeners and the slide animation are skipped.
            return;
        }
        try {
            // 显示二维码
            ImageView ivTop = (ImageView) fragmentLayout.findViewById(R.id.ivTop_above);

                // Overlay size example: a 1080-pixel screen gives 1080 × 1.2 = 1296, truncated to
                // an int before encoding.
                double widthInt = (double)GlobalConstants.DisplayConstants.getScreenWidth();
                widthInt = widthInt * 1.2;
                int width =(int) widthInt;

            Bitmap bitmap = EncodingHandler.createQRCode(pathInfo, width);
            ivTop.setImageBitmap(bitmap);
            // Tapping the large code closes the full-screen dialog.
            ivTop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Tapping the small code opens the full-screen dialog; the window attributes and
            // content are set after show(), every time it is tapped.
            ivTow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (confirmDialog == null) {
                        confirmDialog = new AlertDialog.Builder(MigrateNewLinkPicActivity.this).create();
                    }
                    if (confirmDialog != null && !confirmDialog.isShowing()&& !isFinishing()) {
                        confirmDialog.show();
                    }
                    // If the activity is finishing, show() is skipped but the window is still
                    // sized and filled.
                    Window window = confirmDialog.getWindow();
                    WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                    p.width = GlobalConstants.DisplayConstants
                            .getScreenWidth();// 宽度
                    p.height = GlobalConstants.DisplayConstants
                            .getScreenHeight();// 高度
                    window.setAttributes(p); // 设置生效
                    window.setContentView(fragmentLayout);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // Slides the view from one full height above its place down to it, over 1.5 seconds.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
            translateAnimation.setDuration(1500);
            move.startAnimation(translateAnimation);


        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }


    /**
     * Hotspot start posted by initView; the check avoids starting an access point that is already
     * on.
     */
    private Runnable delayedAP=new Runnable() {
        @Override
        public void run() {
            if(!mNetworkingFacade.isWifiApEnabled()){
                mNetworkingFacade.startAccessPoint();
                handler.removeCallbacks(delayedAP);
            }
        }
    };

    /**
     * Handles the back arrow, hiding the help tip, and opening the help screen.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.ivBack:
                exitLinkManager();
                break;
            case R.id.hidden_help_bt:
                helpTipView.setVisibility(View.INVISIBLE);
                break;
            case R.id.help_tip_layout:
                startActivity(new Intent(this,MigrateHelpActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * While linked, the user must confirm the disconnect in a dialog; when not linked, the
     * countdown stops, result 5 is recorded and the link is torn down at once.
     */
    private void exitLinkManager() {
        if(isLink){
            showExitTipDialog(false);
        }else{
            stopTimer();
            OneKeyRecordUtils.getInstance().setResult(5);
            exitLink(true);
        }
    }

    /**
     * Created on the thread that builds the activity, the UI thread, so posted work such as run
     * touches views safely.
     */
    Handler handler = new Handler();

    /**
     * Countdown tick run on the UI thread; after 90 ticks at one second each, waitTime reaches 0
     * and the wait-timeout dialog appears.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            waitTime --;
            if (waitTime <= 0) {
                stopTimer();
                showExitTipDialog(true);
            }
        }
    };

    /**
     * Timer threads cannot touch views, so each tick only posts run to handler.
     */
    private TimerTask getTimerTask() {

        return new TimerTask() {
            @Override
            public void run() {
                handler.post(run);
            }
        };
    }

    /**
     * 关闭定时
     */
    private void stopTimer() {
        // Removing pending run callbacks as well stops a tick already posted from firing after the
        // timer is cancelled.
        if (timer != null) {
            timer.cancel();
            timer = null;
            handler.removeCallbacks(run);
            task.cancel();
            task = null;
        }
    }


    /**
     * Forced or unlinked exits send the message handleStateMessage treats as migrate finished,
     * which shuts everything down; a linked, unforced exit only disconnects the peer.
     */
    private void exitLink(boolean forece){
        if(forece || !isLink){
            MessageCenter.getInstance().sendEmptyMessage(838860818);
        }else{
            mTServer.disconnect();
        }
        // The server is closed in both branches.
        mTServer.closeServer();
    }

    /**
     * Shows one dialog in two modes: isWait true offers to keep waiting after the timeout, false
     * asks to cut an active link.
     */
    private void showExitTipDialog(final boolean isWait){
        try {
            // The dialog instance is reused; its text, buttons and callback are replaced on every
            // call, so the latest mode always wins.
            if(exitTipDialog == null){
                exitTipDialog = new ConfirmDialog(this, R.style.dialog);
            }
            if(isWait){
                exitTipDialog.setText(getString(R.string.msg_wait_timeout));
                exitTipDialog.setLeftBtn(getString(R.string.btn_wait));
            }else{
                exitTipDialog.setText(getString(R.string.msg_exit_link_pic));
                exitTipDialog.setLeftBtn(getString(R.string.cut_link));
            }
            exitTipDialog.setRigthBtn(getString(R.string.cancel));
            exitTipDialog.setTitle(getString(R.string.cut_link_title));
            // Wait mode: submit restarts a full 90-second countdown and cancel records result 3
            // and exits. Cut mode: submit records result 3 and exits, while cancel does nothing.
            exitTipDialog.setCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    if(isWait){
                        waitTime = 90;
                        timer = new Timer();
                        task = getTimerTask();
                        timer.schedule(task, 0, 1000);
                    }else {
                        OneKeyRecordUtils.getInstance().setResult(3);
                        exitLink(false);
                    }

                }
                @Override
                public void cancel() {
                    if(isWait){
                        OneKeyRecordUtils.getInstance().setResult(3);
                        exitLink(false);
                    }

                }
            });
            // Any exception while building or showing the dialog is caught and dropped, so a
            // failure here leaves the screen as it was.
            if(!isFinishing()){
                exitTipDialog.show();
            }
        }catch (Exception e){
        }
    }

    /**
     * The transfer callbacks are empty; this screen only acts on connect and disconnect.
     */
    @Override
    public void onTaskBegin(int taskID, TransferTaskModel task) {

    }

    @Override
    public void onTaskEnd(int result, String desc) {

    }

    @Override
    public void onFileBegin(int taskID, FileTransferModel indexInfo) {

    }

    @Override
    public void onFileEnd(int taskID, FileTransferModel result) {

    }

    @Override
    public void onFileProgress(int taskID, FileTransferModel indexInfo,
                               long transferred, long totalSize, long totalTransferred) {
    }

    /**
     * Called by the server, or by initView with result 1 when the server fails to start; it
     * records the attempt, then switches to the UI thread to either tear down or hand over to the
     * sending screen.
     */
    @Override
    public void onConnect(int result, String MagicBoxInfo, String desc) {
        LogUtil.v(TAG, "machineInfo:" + desc);
        // Stores the peer description for other screens; on the start-failure path this value is
        // null.
        PassValueUtil.putValue("MachineInfo", desc);
        RecordPackage record = RecordPackageUtils.getInstance().get("HJ.WIFI.Connected");
        String other ="Result:"+result+";"+"ConectType:"+"1"+";"+"IsNewLogin:"+(GlobalConfig.getInstance().isLogined(this)?"Y":"N")+";"+"NewMachineModel:"+ Build.MODEL+";"+"NewMachineSys:"+Build.VERSION.RELEASE;
        MachineInfo machine = MigrateRecord.getMachineInfoObject();
        other += ";"+"OldMachineModel:"+machine.getModel()+";"+"OldMachineSys:"+machine.getSys()+";"+"IsOldLogin:"+machine.getOldPhoneIsLogin();
        record.builder().setDefault(this).setCount(1).setOther(other);
        record.finish(true);

        // When this screen is not in the foreground, a broadcast is sent so the transfer can begin
        // anyway.
        if(!ActivityUtil.isReception(this)){
            sendBroadcast(new Intent("start.migrate.send"));
        }
        final int finalResult = result;
        final String finalName = MagicBoxInfo;
        // UI work runs here because the callback may arrive on a server thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopTimer();
                // Any nonzero result counts as failure: connect status 1, forced exit, and a
                // failure message.
                if(finalResult !=0){
                    OneKeyRecordUtils.getInstance().setConnectStatus(1);
                    exitLink(true);
                    LogUtil.d(TAG, "onConnect fail result = "+ finalResult);
                    showMsg(R.string.migrate_open_sever_fail);
                    return;
                }
                // On success the status becomes 2, the peer name is saved for later screens, and
                // all listeners are removed before the sending screen takes over.
                OneKeyRecordUtils.getInstance().setConnectStatus(2);
                isLink=true;
                showMsg(R.string.title_link_suc);
                oldPhoneName= finalName;
                PassValueUtil.putValue("oldphonename", oldPhoneName);
                mTServer.removeAllListener();
                //链接成功之后进入下一个界面
                startActivity(MigrateNewSendingActivity.getIntent(MigrateNewLinkPicActivity.this));
                // Set before finish() so onDestroy keeps the notification service alive.
                isGoNext = true;
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                if (exitTipDialog != null && exitTipDialog.isShowing()) {
                    exitTipDialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * Reason 100 ends the session on the UI thread with record result 2; any other reason records
     * result 3, closes the server and passes control to the migrate logic with the hotspot and
     * server objects.
     */
    @Override
    public void onDisConnect(int reason) {
        isLink=false;
        int result = 3;
        if(reason == 100){
            result = 2;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitLink(true);
                    showMsg(R.string.link_cut_tip);
                }
            });
        }else{
            mTServer.closeServer();
            mMigrateLogic.handleServerDisConnect(this, mNetworkingFacade, mTServer, mMigrateWlanPreferences);
        }
        // Total outside memory is divided by 1024 three times and labelled GB; negative values are
        // clamped to 0.
        float fNewTotal = (float) FileUtil.getAllOutsideOutsideMemorySize()*1.0F/1024/1024/1024;
        if(fNewTotal <= 0){
            fNewTotal = 0;
        }
        // Free outside memory is divided by 1024 once and labelled KB, also clamped at 0.
        float fNewFree = (float)FileUtil.getAvailableOutsideMemorySize()*1.0F/1024;
        if(fNewFree <=0){
            fNewFree=0;
        }
        RecordPackage record = RecordPackageUtils.getInstance().get("30300216");
        String other = "Result:"+result+";"+"FailedError:";
        other += MigrateRecord.getFileType();
        other +=";"+"NewInStoreSize:"+ FileUtil.formatSize(FileUtil.getAllExternalMemorySize());
        other +=";"+"NewInStoreLeftSize:"+ FileUtil.formatSize(FileUtil.getAvailableExternalMemorySize());
        other +=";"+"NewExStoreSize:"+ fNewTotal+"GB";
        other +=";"+"NewExStoreLeftSize:"+ fNewFree+"KB";
        other += MigrateRecord.getOldStoreInfo();
        record.builder().setDefault(this).setOther(other);
        record.finish(true);
    }

    /**
     * Stopping here and restarting in onResume means a return to the screen always starts a new
     * 90-second wait.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateNewLinkPicActivity.class.getName());
        super.onResume();
        acquireLock();
        // The countdown is reset and restarted with an immediate first tick, then one tick per
        // second.
        waitTime = 90;
        timer = new Timer();
        task = getTimerTask();
        timer.schedule(task , 0 , 1000);
        stopService(new Intent(this,MigrateNotifiService.class));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateNewLinkPicActivity.class.getName());
        super.onStop();
        // When the app leaves the foreground, the notification service starts; onResume stops it
        // again.
        if(!ActivityUtil.isReception(this)){
            startService(new Intent(this,MigrateNotifiService.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateNewLinkPicActivity.class.getName());
        // Back goes through the same exit path as the back button. While linked the key is
        // consumed so the confirm dialog decides; otherwise it is still passed to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The toast appears on every back press, before exitLinkManager decides whether to
            // exit or ask.
            ToastUtil.showDefaultToast(this,R.string.link_wifi_shut_down);
            exitLinkManager();
            if(isLink){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Lifecycle instrumentation around the default onStart; no screen state changes here.
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateNewLinkPicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        // Only instrumentation calls wrap the default restart.
        NBSAppInstrumentation.activityRestartBeginIns(MigrateNewLinkPicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
