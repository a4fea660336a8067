/*
 * Shows the transfer settings screen, with toggles for upload, download, play and per-account
 * auto-backup flags. Each flag is read from SharedPreferenceFamilyUtil at startup and written back
 * by onCheckedChanged. initView loads the cached user info and sets the toggles before attaching
 * this activity as their listener. It then hides the backup row outside the BMFAMILY channel and
 * asks the presenter for user info. Turning the upload or download flag on calls the manager's
 * retry method; turning it off makes the manager wait when there is no connection or the network
 * type is not "1". The lifecycle overrides wrap the superclass calls with NBS instrumentation.
 */
package com.chinamobile.fakit.business.personal.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.chinamobile.core.constant.Channel;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.personal.presenter.PersonalCenterPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输设置页面
 */
@NBSInstrumented
public class UploadSettingActivity extends BaseMVPActivity<IPersonalCenterView, PersonalCenterPresenter> implements IPersonalCenterView, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "UploadSettingActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Account info read from the "fasdk_user_info" preference; its account string builds the
     * per-account backup key, so it must be loaded before any backup flag is read or written.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_upload_setting;
    }

    /**
     * Builds a request holding only the cached common account info, with service set to 1, and
     * hands it to the presenter; the answer comes back later through getUserInfoSuccess or
     * getUserInfoFail.
     */
    public void getUserInfo() {
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        List<CommonAccountInfo> commonAccountInfoList = new ArrayList<>();
        commonAccountInfoList.add(commonAccountInfo);
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        getUserInfoReq.setService(1);
        mPresenter.getUserInfo(getUserInfoReq);
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo result) {
        // The result argument is not read; userInfo is reloaded from the same preference key, so
        // it reflects whatever object is stored when the callback runs.
        userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(com.chinamobile.fakit.R.color.fasdk_caiyun_background_grey));
        // Must run before the backup flag is read below, which takes the account from this object.
        userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        ImageView mBack = (ImageView) findViewById(R.id.tv_back);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.upload_setting_toggle);
        ToggleButton toggleButton2 = (ToggleButton) findViewById(R.id.download_setting_toggle);
        ToggleButton toggleButton3 = (ToggleButton) findViewById(R.id.play_setting_toggle);
        ToggleButton toggleButton4 = (ToggleButton) findViewById(R.id.backup_setting_toggle);
        RelativeLayout rlBackupSetting = (RelativeLayout) findViewById(R.id.rl_backup_setting);
        // Each of these three flags is false when nothing has been stored yet, so their toggles
        // start unchecked.
        boolean mNetworkBoolean = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
        boolean mDownloadBoolean = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
        boolean mPlayBoolean = SharedPreferenceFamilyUtil.getBoolean("fasdk_play_setting_flag", false);
        TvLogger.e(TAG, "\nmUploadBoolean:" + mNetworkBoolean + "\nmDownloadBoolean:" + mDownloadBoolean + "\nmPlayBoolean:" + mPlayBoolean);
        // The key is the prefix joined with the account, so each account keeps its own flag; with
        // nothing stored it is true.
        boolean isAllowAutoBackUpPicture = SharedPreferenceFamilyUtil.getBoolean("fasdk_is_allow_auto_backup_".concat(userInfo.getCommonAccountInfo().getAccount()), true);
        // The toggles are set before the listeners are attached below, so restoring saved state
        // does not fire onCheckedChanged and does not call the transfer managers.
        toggleButton.setChecked(mNetworkBoolean);
        toggleButton2.setChecked(mDownloadBoolean);
        toggleButton3.setChecked(mPlayBoolean);
        toggleButton4.setChecked(isAllowAutoBackUpPicture);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // All four toggles share this activity as listener; onCheckedChanged tells them apart by
        // view ID.
        toggleButton.setOnCheckedChangeListener(this);
        toggleButton2.setOnCheckedChangeListener(this);
        toggleButton3.setOnCheckedChangeListener(this);
        toggleButton4.setOnCheckedChangeListener(this);
        //非BMFAMILY渠道不显示自动备份
        if (!Channel.isBMFAMILYChannel()) {
            rlBackupSetting.setVisibility(View.GONE);
        } else {
            rlBackupSetting.setVisibility(View.VISIBLE);

        }

        // Requested after the views and listeners are set up; the success callback only refreshes
        // userInfo and does not touch the toggles.
        getUserInfo();

    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In every branch the preference is written first and the transfer managers are called
        // after it.
        int id = buttonView.getId();
        if (id == R.id.upload_setting_toggle) {
            SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", isChecked);
            // 如果刚刚打开允许移动数据上传
            if (isChecked) {
                // Turning the flag on calls reUpload on the upload utility whatever the current
                // network is.
                FileUploadUtils.getInstance().reUpload();
            } else {
                //网络异常
                if (!NetworkUtil.isNetWorkConnected(getApplicationContext())) {
                    // With no connection, uploads wait with code 0; a connected network whose type
                    // is not "1" gives code 1; type "1" falls through with no call.
                    OkUpload.getInstance().waitNet(true, 0);
                    //如果网络不是WiFi状态就等待
                } else if (!NetworkUtil.getNetworkType(getApplicationContext()).equals("1")) {
                    OkUpload.getInstance().waitNet(true, 1);
                }
            }
        } else if (id == R.id.download_setting_toggle) {
            SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", isChecked);
            // 如果刚刚打开允许移动数据下载
            if (isChecked) {
                // Downloads follow the same three cases as uploads above: retry when turned on,
                // otherwise wait with code 0 or 1, or no call on type "1".
                OkDownload.getInstance().reDownload();
            } else {
                //网络异常
                if (!NetworkUtil.isNetWorkConnected(getApplicationContext())) {
                    OkDownload.getInstance().waitNet(true, 0);
                    //如果网络不是WiFi状态就等待
                } else if (!NetworkUtil.getNetworkType(getApplicationContext()).equals("1")) {
                    OkDownload.getInstance().waitNet(true, 1);
                }
            }
        } else if (id == R.id.play_setting_toggle) {
            // The play flag is only stored; nothing else on this screen acts on it.
            SharedPreferenceFamilyUtil.putBoolean("fasdk_play_setting_flag", isChecked);
        } else if (id == R.id.backup_setting_toggle) {
            // The preference and BackUpUtil receive the same account and value, so the flag
            // initView reads stays in step with the backup component.
            SharedPreferenceFamilyUtil.putBoolean("fasdk_is_allow_auto_backup_".concat(userInfo.getCommonAccountInfo().getAccount()), isChecked);
            BackUpUtil.setIsAllowAutoBackUp(userInfo.getCommonAccountInfo().getAccount(), isChecked);
        }
        // Runs after whichever branch matched, reporting the toggle change as a click to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void sendNoticeStatus(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
        }
    }


    @Override
    public void checkTaskStatusSuccess(boolean isSyncTask) {

    }

    @Override
    public void checkTaskStatusFail() {

    }

    @Override
    public void getVipInfoSuccess(List<MemberShipInfo> result) {
    }

    @Override
    public void getUserInfoFail(String msg) {
    }

    @Override
    public void setUserInfoFail(String desc) {
        // A failed update shows the message with the long toast duration.
        ToastUtil.showInfo(UploadSettingActivity.this, desc, Toast.LENGTH_LONG);
    }

    @Override
    public void setUserInfoSuccess(String desc) {
        ToastUtil.showInfo(UploadSettingActivity.this, desc, Toast.LENGTH_SHORT);
        // On success the in-memory userInfo is written back under the same key that initView and
        // getUserInfoSuccess read.
        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
    }

    @Override
    protected PersonalCenterPresenter initAttachPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected IPersonalCenterView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the work done by the base class during creation
        // falls inside the trace.
        NBSTraceEngine.startTracing(UploadSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadSettingActivity.class.getName());
        super.onStop();
    }

}
