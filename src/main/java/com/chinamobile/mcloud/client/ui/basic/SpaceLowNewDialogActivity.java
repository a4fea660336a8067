/*
 * Shows a low-storage prompt as an activity, with a membership offer. onCreate inflates the layout
 * and reads the account's VIP status once from RightsProvideCenter. It then calls init, which
 * binds the views and picks the message and button text from that status. onClick uses the same
 * flag to choose which analytics event to record and which membership tab to open, then finishes
 * the activity. The remaining lifecycle overrides only wrap the superclass calls with
 * performance-monitoring hooks.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SpaceLowNewDialogActivity extends BasicActivity {

    public static final int SHARE_GROUP = 1;

    public NBSTraceUnit _nbs_trace;

    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvLogo;
    private TextView mBtnComfirm;
    private ImageView mIvClose;
    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mTvTop;
    private TextView mTvMiddle;
    private TextView mTvBottom;

    /**
     * Read once in onCreate before init, so a change in membership while this screen is open does
     * not change the text or which click branch runs.
     */
    private boolean accountIsVip;//账户是否是会员

    /**
     * Must run after setContentView, because it looks up views in the inflated layout, and after
     * accountIsVip is set, because it picks the copy from that flag. A non-VIP account gets the
     * open-membership text and a VIP account the more-plans text. The activity itself is the click
     * listener for both the major button and the close icon.
     */
    private void init() {
        mTvTitle = findViewById(R.id.text_tips_minor);
        mTvContent = findViewById(R.id.text_tips_major);
        mBtnComfirm = findViewById(R.id.btn_major);
        mIvLogo = findViewById(R.id.imageview);
        mIvClose = findViewById(R.id.btn_close);
        mBtnComfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvLogo.setImageResource(R.drawable.dialog_benefit_space);
        mTvTitle.setText("个人云盘存储空间不足");
        if(accountIsVip){
            mTvContent.setText("更多会员套餐，提供\n更大个人空间");
            mBtnComfirm.setText("了解更多会员");
        }else {
            mTvContent.setText("开通会员，可提升\n更大个人空间");
            mBtnComfirm.setText("开通彩云会员");
        }
    }

    /**
     * Starts the prompt with no extras; the given context's startActivity launches it.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SpaceLowNewDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class sees the click first; the id then picks between close and the major
        // button, and any other id reaches only the trailing tracking calls.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_close) {
            // Each branch records a different analytics key depending on VIP status before
            // closing.
            if(accountIsVip){
                RecordPackageUtils.getInstance().get("Android.Vip.McloudSpacePopup.Close").finishSimple(this, true);
            }else {
                RecordPackageUtils.getInstance().get("Android.McloudSpacePopup.Close").finishSimple(this, true);
            }
            finish();
        } else if (i == R.id.btn_major) {
            if(accountIsVip){
                RecordPackageUtils.getInstance().get("Android.Vip.McloudSpacePopup.MoreVip").finishSimple(this, true);
            }else {
                RecordPackageUtils.getInstance().get("Android.McloudSpacePopup.OrderVip").finishSimple(this, true);
            }
            // VIP users land on the storage purchase tab and others on the member center.
            // Finishing after the launch means the prompt is gone when the user comes back.
            MembershipActivity.launch( this, accountIsVip ? MembershipActivity.InitialTab.TAB_STORAGE_PURCHASE : MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * @param activity
     * @param flag     标识参数
     */
    public static void newInstance(Context activity, int flag) {
        Intent intent = new Intent(activity, SpaceLowNewDialogActivity.class);
        // Same as the no-flag variant, but carries the flag in the "type" extra.
        intent.putExtra("type", flag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after init, so the measured span covers
        // the whole setup.
        NBSTraceEngine.startTracing(SpaceLowNewDialogActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_benefit_main);
        // Tapping outside the content finishes the activity, as a dialog would close.
        setFinishOnTouchOutside(true);
        // Has to be set before init, which branches on it.
        accountIsVip = RightsProvideCenter.getInstance().accountIsVip();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SpaceLowNewDialogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    private int mType = 0;

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SpaceLowNewDialogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SpaceLowNewDialogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SpaceLowNewDialogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SpaceLowNewDialogActivity.class.getName());
        super.onStop();
    }
}
