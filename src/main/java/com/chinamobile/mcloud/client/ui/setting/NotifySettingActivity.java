/*
 * Shows and edits the user's notification settings: login-alert SMS (every login or only remote
 * logins), group-update SMS, share alerts, and a family-notification flag kept on the cached user
 * record. On create it loads family user info for the family switch and queries the extended user
 * flags; each flag is written to Preferences, and updateUserSetting then draws the switches from
 * Preferences on the UI thread. onResume fills the share switch from local config and asks the
 * store logic for the service setting, whose result returns through handleStateMessage. Clicks
 * send changes through setNotification, the store logic or setUserInfo, and the success paths
 * update Preferences or the cached user so the next redraw matches. Most clicks also log an
 * analytics record through recordKeys.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.personal.model.PersonalCenterModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.logic.setting.IUserExternInfoLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoRsp;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SetUserInfoRsp;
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

@NBSInstrumented
public class NotifySettingActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These three flags go to setIsSendLoginSMS and serve as case labels in setNotification's
     * success switch, so they must stay final with literal initializers to remain compile-time
     * constants.
     */
    private final String GROUP_NOTIFY = "groupNotify";
    private final String SAFETY_NOTIFY = "safetyNotify";
    private final String REMOTE_NOTIFY = "remoteNotify";
    /**
     * The share setting is inverted: "1" closes and "0" opens, matching handleStateMessage, which
     * treats a shareNotify of "0" as allowed.
     */
    private static final String LOGIN_NOTIFY_CLOSE = "1";
    private static final String LOGIN_NOTIFY_OPEN = "0";
    private ImageView ivAllRemind;
    private ImageView ivOffsiteRemind;
    private LinearLayout llAllRemind;
    private LinearLayout llOffsiteRemind;
    private LinearLayout llList;

    private PersonalCenterModel personalCenterModel;
    /**
     * Read from the "fasdk_user_info" cache in onCreate and again in getUserInfoSuccess, so it can
     * be null when nothing is cached; the family click checks for null before sendNoticeStatus
     * uses it.
     */
    private UserInfo userInfo;
    private SettingItem safetyNotification; //登录提醒
    private SettingItem shareNotification;
    private CheckBox noteNotification;
    private String LOGIN_NOTIFY;
    /**
     * Set by each online share click to the constant just sent, so the store-logic result handled
     * in handleStateMessage can persist it.
     */
    private String SHARE_NOTIFY;
    private SettingItem groupNotification; //群动态开关
    private SettingItem familyNotification; //家庭信息动态开关
    /**
     * A digit is appended to form the analytics value, for example "key: Type value: 1".
     */
    private String safetyRecord = "key: Type value: ";
    private IStoreLogic mStoreLogic;
    private IUserExternInfoLogic iUserExternInfo;

    /**
     * Wraps the cached common account in a one-element list and requests user info for service 1;
     * the reply ends in getUserInfoSuccess or a toast.
     */
    private void getFamilyInfo() {
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        List<CommonAccountInfo> commonAccountInfoList = new ArrayList<>();
        commonAccountInfoList.add(commonAccountInfo);

        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        getUserInfoReq.setService(1);

        getUserInfo(getUserInfoReq);
    }

    /**
     * 获取用户信息
     *
     * @param getUserInfoReq
     */
    private void getUserInfo(GetUserInfoReq getUserInfoReq) {
        // When offline, no request is sent; only the network-error toast appears.
        if (!personalCenterModel.isNetWorkConnected(NotifySettingActivity.this)) {
            getUserInfoFail(getString(R.string.fasdk_net_error));
            return;
        }

        personalCenterModel.getUserInfo(getUserInfoReq, new FamilyCallback<GetUserInfoRsp>() {

            @Override
            public void success(final GetUserInfoRsp getUserInfoRsp) {
                if (getUserInfoRsp != null) {
                    LogUtilsFile.d("wxp", "getUserInfo: " + getUserInfoRsp.toString());
                    List<UserInfo> userInfos = getUserInfoRsp.getUserInfoList();
                    ServiceDiskInfo serviceDiskInfo = getUserInfoRsp.getServiceDiskInfo();

                    // Only the first user in the list is cached, along with the space info and
                    // nickname, so getUserInfoSuccess can read them back.
                    if (null != userInfos && userInfos.size() > 0) {
                        UserInfo userInfo = userInfos.get(0);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_space", serviceDiskInfo);
                        SharedPreferenceFamilyUtil.putString("fasdk_user_name", userInfo.getNickname());
                    } else {
                        getUserInfoFail(getString(R.string.fasdk_personal_get_user_info_fail));
                    }

                    // This check is separate from the user-list check, so an empty user list still
                    // shows the failure toast, and a non-null disk info still reaches
                    // getUserInfoSuccess, which then reads whatever user is already cached.
                    if (null != serviceDiskInfo) {
                        getUserInfoSuccess(serviceDiskInfo);
                    }
                } else {
                    getUserInfoFail(getString(R.string.fasdk_personal_get_user_info_fail));
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                getUserInfoFail(getString(R.string.fasdk_personal_get_user_info_fail));
            }
        });
    }

    private void getUserInfoFail(String message) {
        ToastUtil.showInfo(this, message, Toast.LENGTH_LONG);
    }

    private void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo) {
        // Reloads the user that success() just cached, so the field and the family switch both
        // follow the server's isNotify value.
        userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);

        if (!TextUtils.isEmpty(userInfo.getIsNotify())) {
            // Only the exact string "true" turns the switch on, and any other non-empty value
            // turns it off. An empty value leaves the switch as it was.
            familyNotification.setSwitchStatus("true".equals(userInfo.getIsNotify()));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NotifySettingActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notify_setting_layout);
        // The cached user is loaded before the request so a family click can pass its null check
        // before the response arrives. getFamilyInfo runs before initView assigns
        // familyNotification, so its reply must come after initView for getUserInfoSuccess to find
        // the switch.
        userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        personalCenterModel = new PersonalCenterModel();
        getFamilyInfo();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NotifySettingActivity.class.getName());
        // The share switch is first set from the locally stored setting, then getSvcSetting asks
        // for the server value, which comes back as a state message and may override it.
        shareNotification = (SettingItem) findViewById(R.id.set_acconut_share_notification);
        shareNotification.setOnClickListener(NotifySettingActivity.this);
        shareNotification.setSwitchStatus(ConfigUtil.getNotifyShareSetting(NotifySettingActivity.this));
        // mStoreLogic comes from initLogics, which must already have run by this point.
        mStoreLogic.getSvcSetting();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Each Integer flag maps to a boolean preference, and only exactly 1 counts as true. Null or
     * any other value, such as 2, stores false. Success and failure both end in updateUserSetting,
     * so after a failed query the switches show the last stored values.
     */
    private McloudCallback<QryUserExternInfoOutput> getRequestUserInfoCallback() {
        McloudCallback<QryUserExternInfoOutput> callback = new McloudCallback<QryUserExternInfoOutput>() {

            @Override
            public void success(QryUserExternInfoOutput parseJson) {
                if (parseJson != null && parseJson.qryUserExternInfoRsp != null) {
                    QryUserExternInfoRsp qryUserExternInfoRsp = parseJson.qryUserExternInfoRsp;
                    if (qryUserExternInfoRsp.isSendLoginSMS != null && qryUserExternInfoRsp.isSendLoginSMS == 1) {
                        Preferences.getInstance(NotifySettingActivity.this).putIsSendLoginSMS(true);
                    } else {
                        Preferences.getInstance(NotifySettingActivity.this).putIsSendLoginSMS(false);
                    }
                    // The web-login and password-login protection flags are stored here but not
                    // drawn by this screen.
                    if (qryUserExternInfoRsp.isWebLoginProtect != null && qryUserExternInfoRsp.isWebLoginProtect == 1) {
                        Preferences.getInstance(NotifySettingActivity.this).putIsWebLoginProtection(true);
                    } else {
                        Preferences.getInstance(NotifySettingActivity.this).putIsWebLoginProtection(false);
                    }
                    if (qryUserExternInfoRsp.isAccPassProtect != null && qryUserExternInfoRsp.isAccPassProtect == 1) {
                        Preferences.getInstance(NotifySettingActivity.this).putIsPasswordLoginProtection(true);
                    } else {
                        Preferences.getInstance(NotifySettingActivity.this).putIsPasswordLoginProtection(false);
                    }
                    if (qryUserExternInfoRsp.isGroupUpdateMessSMS != null && qryUserExternInfoRsp.isGroupUpdateMessSMS == 1) {
                        Preferences.getInstance(NotifySettingActivity.this).putIsSendGroupSMS(true);
                    } else {
                        Preferences.getInstance(NotifySettingActivity.this).putIsSendGroupSMS(false);
                    }
                    if (qryUserExternInfoRsp.isSendRemoteLoginSMS != null && qryUserExternInfoRsp.isSendRemoteLoginSMS == 1) {
                        Preferences.getInstance(NotifySettingActivity.this).putIsSendRemoteSMS(true);
                    } else {
                        Preferences.getInstance(NotifySettingActivity.this).putIsSendRemoteSMS(false);
                    }
                }
                updateUserSetting();
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                updateUserSetting();
            }
        };
        return callback;
    }

    /**
     * Reads the three preferences on the calling thread and applies them inside runOnUiThread,
     * because the query callback that calls this may not run on the UI thread.
     */
    private void updateUserSetting() {
        final boolean isUseAllRemind = Preferences.getInstance(NotifySettingActivity.this).getIsSendLoginSMS();
        final boolean isSendGroupSMS = Preferences.getInstance(NotifySettingActivity.this).getIsSendGroupSMS();
        final boolean isUseRemoteRemind = Preferences.getInstance(NotifySettingActivity.this).getIsSendRemoteSMS();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The safety switch is on when either login-alert mode is on. For example,
                // all-login false and remote true gives on.
                safetyNotification.setSwitchStatus(isUseAllRemind || isUseRemoteRemind);
                groupNotification.setSwitchStatus(isSendGroupSMS);
                // Reads the switch just set, so the mode list appears only while login alerts are
                // on.
                llList.setVisibility(safetyNotification.getSwitchStatus() ? View.VISIBLE : View.GONE);
                ivAllRemind.setVisibility(isUseAllRemind ? View.VISIBLE : View.GONE);
                // The two ticks are exclusive and all-login wins: if both preferences are true,
                // only ivAllRemind shows. This check has to follow the line above, which sets that
                // visibility.
                if (ivAllRemind.getVisibility() == View.VISIBLE) {
                    ivOffsiteRemind.setVisibility(View.GONE);
                } else {
                    ivOffsiteRemind.setVisibility(isUseRemoteRemind ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NotifySettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NotifySettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NotifySettingActivity.class.getName());
        super.onStop();
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // The bundle's shareNotify "0" turns the switch on and anything else turns it off. The
            // value is also written to ConfigUtil so the next onResume starts from it.
            case 268435476:
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    if (bundle.getString("shareNotify").equals("0")) {//分享允许提醒
                        shareNotification.setSwitchStatus(true);
                        ConfigUtil.setNotifyShareSetting(NotifySettingActivity.this, true);
                    } else {
                        shareNotification.setSwitchStatus(false);
                        ConfigUtil.setNotifyShareSetting(NotifySettingActivity.this, false);
                    }
                }
                break;
            // Result of a share or SMS setting change; SHARE_NOTIFY holds the constant that the
            // last share click sent.
            case 268435478:
                // 设置SMS提醒成功
                ConfigUtil.setNotifySmsSetting(NotifySettingActivity.this, LOGIN_NOTIFY == LOGIN_NOTIFY_OPEN);
                // 设置分享提醒成功
                ConfigUtil.setNotifyShareSetting(NotifySettingActivity.this, SHARE_NOTIFY == LOGIN_NOTIFY_OPEN);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up both logic objects by interface: onResume and the share click use mStoreLogic, and
     * setNotification uses iUserExternInfo.
     */
    @Override
    protected void initLogics() {
        super.initLogics();
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        iUserExternInfo = (IUserExternInfoLogic) getLogicByInterfaceClass(IUserExternInfoLogic.class);
    }

    private void initNoteRemindStatus() {

    }

    /**
     * Binds the views and their click listeners. The extended-info query starts partway through,
     * and its reply draws the safety and group switches later through updateUserSetting.
     */
    private void initView() {
        initHeader(getResources().getString(R.string.setting_share_notification));
        View rlMyPageTop = findViewById(R.id.top_bar);
        rlMyPageTop.setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibBack.setImageResource(R.drawable.back_nav_bar_icon);

        safetyNotification = (SettingItem) findViewById(R.id.set_safety_notification);
        safetyNotification.setOnClickListener(this);
        llList = (LinearLayout) findViewById(R.id.set_safety_notification_list);
        llAllRemind = (LinearLayout) findViewById(R.id.all_remind);
        llAllRemind.setOnClickListener(this);
        llOffsiteRemind = (LinearLayout) findViewById(R.id.offsite_remind);
        llOffsiteRemind.setOnClickListener(this);
        ivAllRemind = (ImageView) findViewById(R.id.iv_all_remind);
        ivOffsiteRemind = (ImageView) findViewById(R.id.iv_offsite_remind);

        initSafetyNotification();

        shareNotification = (SettingItem) findViewById(R.id.set_acconut_share_notification);
        shareNotification.setOnClickListener(this);

        groupNotification = (SettingItem) findViewById(R.id.set_group_share_notification);
        groupNotification.setOnClickListener(this);

        familyNotification = (SettingItem) findViewById(R.id.set_acconut_family_notification);
        familyNotification.setOnClickListener(this);

        noteNotification = (CheckBox) findViewById(R.id.sc_sms_remind);
        noteNotification.setOnClickListener(this);

        initNoteRemindStatus();

        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

    }

    private void initSafetyNotification() {
        // The callback stores the server flags in Preferences and then calls updateUserSetting.
        UserApi.queryUserExt(getRequestUserInfoCallback());
    }

    private void initHeader(String title) {
        TextView headerTitle = (TextView) findViewById(R.id.tv_title);
        headerTitle.setText(title);
        // The title gets a fixed dark color and bold type regardless of theme.
        headerTitle.setTextColor(Color.parseColor("#001026"));
        headerTitle.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.sc_sms_remind:
                // The SMS checkbox sends nothing here; handleNoteNotifyClick only reverts its
                // check when offline.
                handleNoteNotifyClick();
                break;
            case R.id.set_acconut_share_notification:
                // Online, the switch flips at once and the request follows; a switch that was on
                // sends "1" (close), and one that was off sends "0" (open). The analytics value
                // records the old state, so on gives "0" and off gives "1"; offline, the record
                // has an empty value.
                if (NetworkUtil.checkNetwork(this)) {
                    String mShareAccountsType = "";
                    if (shareNotification.getSwitchStatus()) {
                        mShareAccountsType = "key: Type value: 0";

                        shareNotification.setSwitchStatus(!shareNotification.getSwitchStatus());
                        mStoreLogic.setSvcShareSetting(LOGIN_NOTIFY_CLOSE);
                        SHARE_NOTIFY = LOGIN_NOTIFY_CLOSE;
                    } else {
                        mShareAccountsType = "key: Type value: 1";
                        shareNotification.setSwitchStatus(!shareNotification.getSwitchStatus());
                        mStoreLogic.setSvcShareSetting(LOGIN_NOTIFY_OPEN);
                        SHARE_NOTIFY = LOGIN_NOTIFY_OPEN;
                    }
                    recordKeys(RecordPackageUtils.getInstance().get("Android.MyTab.Setting.FriendSharingSMSAlerts"), mShareAccountsType);
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                    recordKeys(RecordPackageUtils.getInstance().get("Android.MyTab.Setting.FriendSharingSMSAlerts"), "");
                }
                break;

            case R.id.set_group_share_notification:
                String mGroupShareType = "";
                if (NetworkUtil.checkNetworkV2(this)) {
                    // Sends the opposite of the current switch. The switch itself changes only in
                    // setNotification's success handler, not here.
                    setNotification(!groupNotification.getSwitchStatus(), GROUP_NOTIFY);
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                }
                // This record is logged even offline. Its digit comes from the switch as it stands
                // when this line runs: on gives "0", off gives "1".
                mGroupShareType = "key: Type value: ";
                if (groupNotification.getSwitchStatus()) {
                    mGroupShareType = mGroupShareType + "0";
                } else {
                    mGroupShareType = mGroupShareType + "1";
                }
                recordKeys(RecordPackageUtils.getInstance().get("Android.MyTab.Setting.SharedGroupSMSAlerts"), mGroupShareType);
                break;

            case R.id.btn_back:
                finish();
                break;
            case R.id.set_safety_notification:
                RecordPackage mSafetyNotificationAction = RecordPackageUtils.getInstance().get("Android.MyTab.Setting.SecureLoginSMSAlerts");
                // Turning off closes both the every-login and remote-login alerts. Turning on
                // reopens whichever mode Preferences marks as last chosen and shows that tick. The
                // switch and list flip right away without waiting for the reply, and only the
                // turn-off path logs a record.
                if (NetworkUtil.checkNetworkV2(this)) {
                    if (safetyNotification.getSwitchStatus()) {
                        setNotification(false, SAFETY_NOTIFY);
                        setNotification(false, REMOTE_NOTIFY);
                        recordKeys(mSafetyNotificationAction, safetyRecord + "0");
                    } else {
                        // The offsite flag is set or cleared only when an open request succeeds,
                        // so it still holds the last chosen mode after alerts were closed.
                        if (Preferences.getInstance(this).getIsOffsiteRemind()) {
                            setNotification(true, REMOTE_NOTIFY);
                            ivOffsiteRemind.setVisibility(View.VISIBLE);
                            ivAllRemind.setVisibility(View.INVISIBLE);
                        } else {
                            setNotification(true, SAFETY_NOTIFY);
                            ivOffsiteRemind.setVisibility(View.INVISIBLE);
                            ivAllRemind.setVisibility(View.VISIBLE);
                        }
                    }
                    safetyNotification.setSwitchStatus(!safetyNotification.getSwitchStatus());
                    llList.setVisibility(safetyNotification.getSwitchStatus() ? View.VISIBLE : View.GONE);
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                }
                break;
            case R.id.all_remind:
                // The tick moves at once, even offline, and the open request follows only when
                // online. Its success clears the offsite flag so a later re-enable picks
                // every-login alerts.
                if (ivAllRemind.getVisibility() != View.VISIBLE) {
                    ivAllRemind.setVisibility(View.VISIBLE);
                    ivOffsiteRemind.setVisibility(View.INVISIBLE);
                }
                if (NetworkUtil.checkNetworkV2(this)) {
                    setNotification(true, SAFETY_NOTIFY);
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                }

                recordKeys(RecordPackageUtils.getInstance().get("Android.MyTab.Setting.SecureLoginSMSAlerts"), safetyRecord + "1");
                break;
            case R.id.offsite_remind:
                // Mirrors the every-login case; a successful open sets the offsite flag so a later
                // re-enable picks remote-login alerts.
                if (ivOffsiteRemind.getVisibility() != View.VISIBLE) {
                    ivOffsiteRemind.setVisibility(View.VISIBLE);
                    ivAllRemind.setVisibility(View.INVISIBLE);
                }
                if (NetworkUtil.checkNetworkV2(this)) {
                    setNotification(true, REMOTE_NOTIFY);
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                }

                recordKeys(RecordPackageUtils.getInstance().get("Android.MyTab.Setting.SecureLoginSMSAlerts"), safetyRecord + "2");
                break;
            case R.id.set_acconut_family_notification:
                String mFamilyNoticeAction = "";
                // 开关状态与缓存状态不一致时不处理
                if (userInfo == null || !TextUtils.isEmpty(userInfo.getIsNotify())
                        && ("true".equals(userInfo.getIsNotify())) != familyNotification.getSwitchStatus()) {
                    break;
                }
                // The switch flips first and the request carries the new value.
                // setUserInfoSuccess then stores the flipped state, and setUserInfoFail flips it
                // back.
                familyNotification.setSwitchStatus(!familyNotification.getSwitchStatus());
                sendNoticeStatus(familyNotification.getSwitchStatus());
                // The digit reflects the new state: "0" when the switch is now on, "1" when now
                // off.
                mFamilyNoticeAction = safetyRecord + "1";
                if (familyNotification.getSwitchStatus()) {
                    mFamilyNoticeAction = safetyRecord + "0";
                }
                recordKeys(RecordPackageUtils.getInstance().get("Android.MyTab.Setting.FamilyMomentsSMSAlerts"), mFamilyNoticeAction);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 发送通知栏开启状态
     */
    private void sendNoticeStatus(boolean isOpen) {
        // Offline, the switch is reset to the value before the click (!isOpen) and a toast shows.
        // Online, the request carries the cached user's account and the new value.
        if (com.chinamobile.core.util.sys.NetworkUtil.checkNetwork(this)) {
            SetUserInfoReq setUserInfoReq = new SetUserInfoReq();
            setUserInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            setUserInfoReq.setNotify(isOpen);
            setUserInfo(setUserInfoReq);
        } else {
            familyNotification.setSwitchStatus(!isOpen);
            ToastUtil.showInfo(NotifySettingActivity.this, R.string.fasdk_net_error, Toast.LENGTH_LONG);
        }
    }

    /**
     * 设置用户信息
     *
     * @param setUserInfoReq
     */
    private void setUserInfo(SetUserInfoReq setUserInfoReq) {
        // A second connectivity check runs through the model. Failing it calls setUserInfoFail,
        // which flips the switch back just as a failed request does.
        if (!personalCenterModel.isNetWorkConnected(NotifySettingActivity.this)) {
            setUserInfoFail(getString(R.string.fasdk_no_internet));
            return;
        }

        personalCenterModel.setUserInfo(setUserInfoReq, new FamilyCallback<SetUserInfoRsp>() {

            @Override
            public void success(SetUserInfoRsp setUserInfoRsp) {
                // A null response counts as failure, so the switch is reverted.
                if (null != setUserInfoRsp) {
                    TvLogger.d("SetUserInfoRsp: " + setUserInfoRsp.toString());
                    setUserInfoSuccess(getString(R.string.fasdk_modify_photo_success));
                } else {
                    setUserInfoFail(getString(R.string.fasdk_modify_name_fail));
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // This error code selects its own message; every other code shows the generic
                // failure text.
                if ("1809012000".equals(error.errorCode)) {
                    setUserInfoFail(getString(R.string.fasdk_create_album_input_content_contain_sensitive_word_please_retry));
                } else {
                    setUserInfoFail(getString(R.string.fasdk_modify_name_fail));
                }
            }
        });
    }

    /**
     * Flips the switch back to undo the flip made in onClick. The cached isNotify is left alone,
     * so the switch and cache agree again.
     */
    private void setUserInfoFail(String message) {
        ToastUtil.showInfo(NotifySettingActivity.this, message, Toast.LENGTH_LONG);
        familyNotification.setSwitchStatus(!familyNotification.getSwitchStatus());
    }

    /**
     * Writes the switch state into the cached user and persists it, so the next family click
     * passes the consistency check.
     */
    private void setUserInfoSuccess(String message) {
        ToastUtil.showInfo(NotifySettingActivity.this, message, Toast.LENGTH_SHORT);
        userInfo.setIsNotify(familyNotification.getSwitchStatus() ? "true" : "false");
        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);

    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only reports the change to analytics; no setting is sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    public NBSTraceUnit _nbs_trace;


    /**
     * Online clicks leave the checkbox as the user set it. Offline clicks undo the check change
     * and show the offline prompt.
     */
    private void handleNoteNotifyClick() {
        if (!NetworkUtil.checkNetworkV2(this)) { //if network is disconnected
            noteNotification.setChecked(!noteNotification.isChecked());
            showMsg(getString(R.string.offline_no_login_notify_prompt));
        }
    }

    /**
     * Sends 1 or 0 with the flag. Only a non-null reply updates state, and the update runs on the
     * UI thread. Opening every-login alerts clears the offsite flag, opening remote alerts sets
     * it, and closing either leaves it as it was. Only the group case also moves its switch.
     */
    private void setNotification(final boolean isSetOpen, final String flag) {
        iUserExternInfo.setIsSendLoginSMS(isSetOpen ? 1 : 0, flag, new McloudCallback<SetUserExternInfoOutput>() {

            @Override
            public void success(SetUserExternInfoOutput parseJson) {
                if (parseJson != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (flag) {
                                case SAFETY_NOTIFY:
                                    if (isSetOpen) {
                                        Preferences.getInstance(NotifySettingActivity.this).putIsSendLoginSMS(true);
                                        Preferences.getInstance(NotifySettingActivity.this).putIsOffsiteRemind(false);

                                    } else {
                                        Preferences.getInstance(NotifySettingActivity.this).putIsSendLoginSMS(false);
                                    }
                                    break;
                                case REMOTE_NOTIFY:
                                    if (isSetOpen) {
                                        Preferences.getInstance(NotifySettingActivity.this).putIsSendRemoteSMS(true);
                                        Preferences.getInstance(NotifySettingActivity.this).putIsOffsiteRemind(true);
                                    } else {
                                        Preferences.getInstance(NotifySettingActivity.this).putIsSendRemoteSMS(false);
                                    }
                                    break;
                                case GROUP_NOTIFY:
                                    if (isSetOpen) {
                                        groupNotification.setSwitchStatus(true);
                                        Preferences.getInstance(NotifySettingActivity.this).putIsSendGroupSMS(true);
                                    } else {
                                        groupNotification.setSwitchStatus(false);
                                        Preferences.getInstance(NotifySettingActivity.this)
                                                .putIsSendGroupSMS(false);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Failure only shows a toast; Preferences and the switches keep their current
                // state. errorType 3 shows the network message, errorType 1 with code "200000400"
                // shows the server message, and every other case, including a null error, shows
                // the generic message.
                if (error != null) {
                    int errorType = error.errorType;
                    if (errorType == 3) {
                        com.chinamobile.mcloud.common.ui.ToastUtil.showDefaultToast(NotifySettingActivity.this,
                                NotifySettingActivity.this.getString(R.string.nick_modify_network_error));
                    } else if (errorType == 1) {
                        String errorCode = error.errorCode;
                        if (TextUtils.equals(errorCode, "200000400")) {
                            com.chinamobile.mcloud.common.ui.ToastUtil.showDefaultToast(NotifySettingActivity.this,
                                    NotifySettingActivity.this.getString(R.string.nick_modify_server_error));
                        } else {
                            com.chinamobile.mcloud.common.ui.ToastUtil.showDefaultToast(NotifySettingActivity.this,
                                    NotifySettingActivity.this.getString(R.string.nick_modify_error));
                        }
                    } else {
                        com.chinamobile.mcloud.common.ui.ToastUtil.showDefaultToast(NotifySettingActivity.this,
                                NotifySettingActivity.this.getString(R.string.nick_modify_error));
                    }

                } else {
                    com.chinamobile.mcloud.common.ui.ToastUtil.showDefaultToast(NotifySettingActivity.this,
                            NotifySettingActivity.this.getString(R.string.nick_modify_error));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, NotifySettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the record's default fields from this activity, sets the given value and finishes the
     * record with true. The value may be empty, as in the offline share path.
     */
    private void recordKeys(RecordPackage rp, String key) {

        rp.builder().setDefault(this).setOther(key);

        rp.finish(true);

    }

}
