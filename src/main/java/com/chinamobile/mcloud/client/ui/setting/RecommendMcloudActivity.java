/*
 * Lets the user recommend the app by SMS or email with a message built from a string resource, an
 * invite URL and the user's invite code, both read from the mission logic. When no code is cached,
 * a tap stores the chosen channel in mInviteType, shows a progress dialog and fetches the mission
 * list on a background thread. handleStateMessage then closes the dialog and sends through the
 * stored channel if a code is now present; otherwise it shows a failure message. Either way it
 * resets the channel. Email goes through sendToEmail, which keeps only whitelisted mail apps among
 * the plain-text senders and offers them in a chooser.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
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
public class RecommendMcloudActivity extends BasicActivity {

    private static final String TAG = "RecommendMcloudActivity";

    private IMissionLogic mMissionLogic;
    /**
     * handleStateMessage acts on a result only while this dialog is showing, so a result that
     * arrives with no pending tap is ignored.
     */
    private Dialog mGetInviteCodeDialog;
    /**
     * Channel waiting for an invite code: 0 for SMS, 1 for email, -1 when nothing is pending.
     */
    private int mInviteType = -1;
    /**
     * Package names accepted as mail apps by checkHasEmailApp. A package must match an entry
     * exactly for its activities to be offered in sendToEmail.
     */
    private static String[] spportEmailApp = {
            "com.google.android.gm",             //Gmail
            "com.android.email",                 //系统邮箱
            "com.motorola.motoemail",            //moto E邮箱
            "com.tencent.androidqqmail",         //QQ邮箱
            "com.netease.mobimail",              //网易163邮箱
            "com.corp21cn.mail189",              //189邮箱
            "com.outlook.Z7",                    //Outlook
            "com.android.emailyh",               //139邮箱
            "com.yahoo.mobile.client.android.mail", // yahoo 邮箱
            "cn.cj.pe",        //中国电信邮箱139邮箱
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RecommendMcloudActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mcloud_recommend);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void handleHeader(String text) {
        ((TextView) findViewById(R.id.tv_title)).setText(text);
    }

    private void initView() {
        handleHeader(getResources().getString(R.string.mcloud_apprecommend));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_recommend_by_sms).setOnClickListener(this);
        findViewById(R.id.ll_recommend_by_email).setOnClickListener(this);
        mGetInviteCodeDialog = new MCloudProgressDialog(this, getString(R.string.mcloud_apprecommend_invite_code), true);
    }

    private boolean checkHasEmailApp(String pkg) {
        for (String app : spportEmailApp) {
            if (app.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the cached code for the current phone number. It needs mMissionLogic, which initLogics
     * sets.
     */
    private String getInviteCode() {
        return mMissionLogic.getInviteCode(ConfigUtil.getPhoneNumber(this));
    }

    /**
     * The dialog is shown on the calling thread before the fetch starts. The mission-list call
     * runs on its own named thread and is skipped when the mission logic is unset.
     */
    private void getInviteCodeFormServer() {
        mGetInviteCodeDialog.show();
        new Thread(new Runnable() {
                       @Override
                       public void run() {
                           if (mMissionLogic != null) {
                               mMissionLogic.getMissionList(ConfigUtil.getPhoneNumber(RecommendMcloudActivity.this));
                           }
                       }
                   },
                "getMissionListForInviteCode").start();
    }

    /**
     * Appends the invite code as a query parameter to the invite URL and formats the link into the
     * content template. With URL "u" and code "ab", the link is "u?invitecode=ab".
     */
    private String getRecommendContent() {
        String url = mMissionLogic.getInviteUrl(ConfigUtil.getPhoneNumber(RecommendMcloudActivity.this)) + "?invitecode=" + getInviteCode();
        return String.format(getString(R.string.mcloud_apprecommend_content), url);
    }

    /**
     * Opens a messaging compose screen with the recommendation text as "sms_body". If no app
     * handles the intent, the error is only logged and the user sees nothing.
     */
    private void sendRecommendBySMS() {
        Intent sms = new Intent(Intent.ACTION_VIEW);
        sms.putExtra("sms_body The SMS text", true);
        sms.putExtra("sms_body", getRecommendContent());// 短信的内容
        sms.setType("vnd.android-dir/mms-sms");
        sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(sms);
        } catch (ActivityNotFoundException e) {
            LogUtil.d(TAG, "no activity to send sms: " + e.getMessage());
        }
    }

    private void sendRecommendByEmail() {
        String title = getString(R.string.mcloud_apprecommend_email_title);
        sendToEmail(title, getRecommendContent());
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // 任务列表查询结果，邀请码随之更新
            case 620756994:
            case 620756995:
                // The showing dialog ties this result to a pending tap; the send uses the channel
                // recorded at tap time.
                if (mGetInviteCodeDialog != null && mGetInviteCodeDialog.isShowing()) {
                    dismissDialog(mGetInviteCodeDialog);
                    if (StringUtils.isNotEmpty(getInviteCode())) {
                        if (mInviteType == 0) { //手机短信
                            sendRecommendBySMS();
                        } else if (mInviteType == 1) {//邮箱
                            sendRecommendByEmail();
                        }
                    } else {
                        showMsg(R.string.mcloud_apprecommend_invite_code_failed);
                    }
                    // The channel is reset on failure too, so a later result cannot send through a
                    // stale channel.
                    mInviteType = -1;
                }
                break;
        }
    }

    @Override
    protected void initLogics(){
        mMissionLogic = (IMissionLogic) getLogicByInterfaceClass(IMissionLogic.class);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_recommend_by_sms:
                // A cached code sends at once. Otherwise, with network, the channel is recorded
                // and the code fetched, and the send happens later in handleStateMessage. Without
                // network, only a prompt is shown.
                if (StringUtils.isNotEmpty(getInviteCode())) {
                    sendRecommendBySMS();
                } else {//自动到服务器获取邀请码
                    if (!NetworkUtil.checkNetwork(RecommendMcloudActivity.this)) {
                        showMsg(R.string.check_net);
                    } else {
                        mInviteType = 0;
                        getInviteCodeFormServer();
                    }
                }
                // The tap is recorded under its event key whichever branch ran, including when
                // nothing was sent.
                RecordPackageUtils.getInstance().get("30300202").finishSimple(this, true);
                break;
            case R.id.ll_recommend_by_email:
                if (StringUtils.isNotEmpty(getInviteCode())) {
                    sendRecommendByEmail();
                } else {//自动到服务器获取邀请码
                    if (!NetworkUtil.checkNetwork(RecommendMcloudActivity.this)) {
                        showMsg(R.string.check_net);
                    } else {
                        mInviteType = 1;
                        getInviteCodeFormServer();
                    }
                }
                RecordPackageUtils.getInstance().get("30300203").finishSimple(this, true);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Finds every activity that accepts a plain-text ACTION_SEND and keeps those whose package is
     * whitelisted. For each one kept, it builds an explicit intent carrying the subject and text.
     * With no text senders at all, or none whitelisted, it shows the same error message.
     */
    public void sendToEmail(String subject, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent,
                PackageManager.GET_INTENT_FILTERS);
        if (!activities.isEmpty()) {
            //遍历所有支持发送文本的应用
            List<Intent> sendIntentList = new ArrayList<Intent>();
            boolean hasEmail = false;
            for (ResolveInfo info : activities) {
                if (info.activityInfo != null) {
                    ActivityInfo activityInfo = info.activityInfo;
                    LogUtil.d(TAG, "packageName = " + activityInfo.packageName + ", name = " + activityInfo.name);
                    if (checkHasEmailApp(activityInfo.packageName)) {
                        // This activity is left out even when its package is whitelisted and it
                        // accepts the intent.
                        if (!"com.tencent.qqmail.LaunchComposeNote".equals(activityInfo.name)) {
                            hasEmail = true;
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            intent.setPackage(activityInfo.packageName);
                            intent.setClassName(activityInfo.packageName, activityInfo.name);
                            sendIntentList.add(intent);
                        }
                    }
                }
            }

            if (!hasEmail) {
                showMsg(R.string.mcloud_apprecommend_email_error);
                return;
            }
            Intent shareIntent = null;
            // The first explicit intent becomes the chooser's target and the rest go in
            // EXTRA_INITIAL_INTENTS, so each app gets its own entry. With apps A and B, the
            // chooser targets A and lists B as an extra. hasEmail being true means the list holds
            // at least one intent for remove(0).
            shareIntent = Intent.createChooser(sendIntentList.remove(0), getString(R.string.mcloud_apprecommend_email_dialog_title));
            if (shareIntent == null) {
                return;
            }
            //集合转数组
            Parcelable[] parcelables = new Parcelable[0];
            shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, sendIntentList.toArray(parcelables));
            //跳到分享列表
            try {
                // Any exception from the launch is turned into a failure message.
                startActivity(shareIntent);
            } catch (Exception e) {
                showMsg(R.string.activity_browse_enter_email_fail);
            }
        } else {
            showMsg(R.string.mcloud_apprecommend_email_error);
        }
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RecommendMcloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RecommendMcloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RecommendMcloudActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RecommendMcloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RecommendMcloudActivity.class.getName());
        super.onStop();
    }
}
