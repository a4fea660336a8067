/*
 * Shows the closing screen after a migration. It picks one of two prompts, turning on photo
 * auto-backup or reconnecting, from the stored token time and a per-phone-number auto-upload flag.
 * onCreate runs judgeFlow before the layout is set, so the isAlert and id values that judgeFlow
 * sets decide what initView draws. The action button, close button and back key all pass through
 * goMain or finish directly, as does the automatic skip. goMain records the page id, the time
 * shown and a close-source code, then broadcasts a message that handleStateMessage answers by
 * finishing.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.apache.commons.lang.math.RandomUtils;

@NBSInstrumented
public class MigrateEndActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView pic;
    private ImageView btn;
    //页面展示时长
    private long MAKShowTime;
    //页面id，4个
    private int MAKID = 1;
    /**
     * Set by judgeFlow when a prompt image should be shown; while false, the action button gets no
     * click listener and setPicAuto does nothing.
     */
    boolean isAlert = false;
    /**
     * Holds either merge_end_pic_2 or merge_end_pic_sc; initView and setPicAuto both branch on it,
     * so the text shown and the button's action always match.
     */
    private int id;//图片id

    /**
     * Looked up in initLogics and used only by startPhotoAutoBackup.
     */
    private IAutoSyncLogic mAutoSyncLogic;

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateEndActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Set before judgeFlow, whose goMain(3) below turns it into the time shown.
        MAKShowTime = System.currentTimeMillis();
        judgeFlow();
        setContentView(R.layout.activity_migrate_end);
        initView();
        initLockManager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Turns MAKShowTime from the start timestamp into elapsed milliseconds (started at 10000 and
     * closed at 13500 gives 3500), then stores page id, time and closeFrom in the one-key record
     * helper. closeFrom is 1 for the action button, 2 for the close button and 3 for the back key
     * or the automatic skip. The activity is not finished here; it closes when the broadcast
     * message reaches handleStateMessage.
     */
    private void goMain(int closeFrom) {
        MAKShowTime = System.currentTimeMillis() - MAKShowTime;
        LogUtil.e("goMain", "MAKID:" + MAKID);
        LogUtil.e("goMain", "MAKShowTime:" + MAKShowTime);
        LogUtil.e("goMain", "closeFrom:" + closeFrom);

        OneKeyRecordUtils.getInstance().setMakId(MAKID).setMakShowTime(MAKShowTime).setMakCloseFrom(closeFrom);
        // 通知关闭本页面
        MessageCenter.getInstance().sendEmptyMessage(838860818);
    }

    private void initView() {
        pic = findViewById(R.id.migrate_end_pic);
        btn = findViewById(R.id.migrate_end_iv);
        TextView upText = findViewById(R.id.upText);
        TextView belowText = findViewById(R.id.belowText);
        findViewById(R.id.migrate_end_close).setOnClickListener(this);
        // Picks the page id evenly from 1 to 4: nextInt(4) yields 0 to 3, plus one.
        MAKID = RandomUtils.nextInt(4) + 1;
        // Without a prompt the picture stays as the layout defines it and the action button gets
        // no listener, so only the close control responds.
        if (isAlert) {
            pic.setImageResource(id);
            btn.setOnClickListener(this);
            // The backup prompt shows the second text line; the reconnect prompt hides it.
            if (id == R.drawable.merge_end_pic_2) {
                upText.setText(getResources().getString(R.string.migrate_end_1));
                belowText.setVisibility(View.VISIBLE);
            } else if (id == R.drawable.merge_end_pic_sc) {
                upText.setText(getResources().getString(R.string.btn_reconnect_text_2));
                belowText.setVisibility(View.GONE);
            }
        }
    }

    private void judgeFlow() {
        //判断token
        long nowTime = System.currentTimeMillis();
        long token_success_Time = ConfigUtil.LocalConfigUtil.getLong(this, "token_success_Time");
        long token_Expire_Time = ConfigUtil.LocalConfigUtil.getLong(this, "token_Expire_Time");
        // The token counts as valid while its success time plus its lifetime lies after now: with
        // 1000 and 500 it is valid at 1400 and has lapsed at 1600.
        if ((token_success_Time + token_Expire_Time) > nowTime) {//token没过期
            // 弹图片自动备份图片框
            boolean isCloseUploadPhotos = ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this//自动上传标记
            ) + "image_config_auto");
            if (!isCloseUploadPhotos) {
                isAlert = true;
                id = R.drawable.merge_end_pic_2;
            } else {
                // This runs while onCreate is still in progress, before setContentView.
                goMain(3);//token没过期，已开启自动上传，不弹图片，直接跳页面
            }
        } else {//token过期
            isAlert = true;
            id = R.drawable.merge_end_pic_sc;
        }
    }

    @Override
    protected void initLogics() {
        mAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Finishes when the message code that goMain sends arrives.
        if (msg.what == 838860818) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateEndActivity.class.getName());
        // Back is consumed and routed through goMain with close source 3 instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goMain(3);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            //成功弹图片的按钮
            case R.id.migrate_end_iv:
                setPicAuto();
                break;
            case R.id.migrate_end_close:
                goMain(2);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Acts only when a prompt is showing, and follows the same id that judgeFlow chose: enable
     * backup for the backup prompt, or reconnect for the token prompt.
     */
    private void setPicAuto() {
        if (isAlert) {
            if (id == R.drawable.merge_end_pic_2) {
                //设置自动上传图片-true，添加备份同步目录，
                startPhotoAutoBackup();
                RecordPackage rp = RecordPackageUtils.getInstance().get("30300216");
                rp.builder().setDefault(this).setOther("option:2");
                rp.finish(true);
                // Close source 1 marks the action button.
                goMain(1);//按钮点击
            } else if (id == R.drawable.merge_end_pic_sc) {
                // The token is checked again at click time, so a token that became valid after the
                // screen opened goes straight to MenuActivity instead of the login path.
                long nowTime = System.currentTimeMillis();
                long token_success_Time = ConfigUtil.LocalConfigUtil.getLong(this, "token_success_Time");
                long token_Expire_Time = ConfigUtil.LocalConfigUtil.getLong(this, "token_Expire_Time");
                if ((token_success_Time + token_Expire_Time) > nowTime) {//token没过期
                    Intent in = new Intent(this, MenuActivity.class);
                    startActivity(in);
                    finish();
                } else {//重连-token已过期
                    RecordPackage rp = RecordPackageUtils.getInstance().get("HJ.AC.ConfirmInAV");
                    rp.builder().setDefault(this).setCount(1);
                    rp.finish(true);
                    // Other activities are cleared and the sale_to_login flag stored before
                    // LogoActivity is launched with the fromMigrate extra.
                    ActivityStack.clearActvityStackNotCur(this);
                    ConfigUtil.LocalConfigUtil.putBoolean(this, "sale_to_login", true);
                    Intent in = new Intent(this, LogoActivity.class);
                    in.putExtra("fromMigrate", true);
                    startActivity(in);
                    finish();
                }
            }
        }
    }


    /**
     * Order matters: the auto-upload flag and both sync-dir rows are written first, then the
     * settings are reloaded so getPICLocalPathList reads the new state, then the path list goes to
     * the sync logic, which relies on initLogics having set mAutoSyncLogic.
     */
    private void startPhotoAutoBackup() {
        ConfigUtil.LocalConfigUtil.putBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto", true);
        SyncDirTable.updateSyncDir(MigrateEndActivity.this, "00019700101000000043", true);
        SyncDirTable.updateSyncDir(MigrateEndActivity.this, "00019700101000000044", true);
        AutoSyncSetting.getInstance().reloadSetting(MigrateEndActivity.this);
        List<String> picLocalPathList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        mAutoSyncLogic.updatePICSyncDirInfo(
                picLocalPathList,
                true,
                "00019700101000000043",
                false, false);
    }

    /**
     * The lock taken in onResume is released here, so it is held only while the screen is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseLock();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateEndActivity.class.getName());
        super.onResume();
        acquireLock();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * onRestart, onStart and onStop only wrap the superclass calls with performance-tracing hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateEndActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateEndActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateEndActivity.class.getName());
        super.onStop();
    }
}
