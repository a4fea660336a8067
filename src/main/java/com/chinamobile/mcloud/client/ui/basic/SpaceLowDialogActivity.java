/*
 * Dialog-style activity that shows a low-space prompt. onCreate reads the optional "type" extra
 * and the account's VIP status before init, because init uses both to label the right button and,
 * for SHARE_GROUP, to switch to share-group wording with only the left button. The right button
 * records a named event and opens MembershipActivity on a tab chosen by VIP status, while the left
 * button just closes. Closing goes through finish, which also sends ACTION_SPACE_DLG_CLOSE as a
 * local broadcast. The lifecycle overrides only wrap the superclass calls with monitoring hooks.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
public class SpaceLowDialogActivity extends BasicActivity {
    /**
     * Sent through LocalBroadcastManager on every finish, so receivers in the app learn that the
     * dialog has closed.
     */
    public static final String ACTION_SPACE_DLG_CLOSE = "action_space_dlg_close";
    public static final int SHARE_GROUP = 1;
    public NBSTraceUnit _nbs_trace;
    private Button mBtnLeft;
    private Button mBtnRight;
    /**
     * Read from the "type" extra. It is 0 when the extra is absent, which gives the default
     * layout.
     */
    private int mType = 0;
    private TextView mTvBottom;
    private TextView mTvMiddle;
    private TextView mTvTop;
    private boolean accountIsVip;

    private void handleBtnLeft() {
        finish();
    }

    private void handleBtnRight() {
        if (this.accountIsVip) {
            // VIP and non-VIP accounts record different event keys before the same launch call.
            RecordPackageUtils.getInstance().get("Andriod.LackofSpacePopup.OrderSpace").finishSimple(this, true);
        } else {
            RecordPackageUtils.getInstance().get("Andriod.LackofSpacePopup.OrderVip").finishSimple(this, true);
        }

        // VIP accounts land on the storage purchase tab and others on the member center tab.
        // finish then closes the dialog and sends the close broadcast.
        MembershipActivity.launch(this,
                this.accountIsVip ? MembershipActivity.InitialTab.TAB_STORAGE_PURCHASE : MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
        this.finish();
    }

    /**
     * Share-group variant: replaces the top and middle texts, hides the bottom text and the right
     * button, and relabels the left button so it is the only button left.
     */
    private void handleForShareGroup() {
        mTvTop.setText(R.string.share_group_space_low_tips);
        mTvMiddle.setText(R.string.share_group_space_low_tips_2);
        mTvBottom.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
        mBtnLeft.setText("知道了");
    }

    /**
     * mType and accountIsVip must be set first, since both decide the labels here. The activity
     * itself is the click listener for both buttons.
     */
    private void init() {
        this.mBtnLeft = findViewById(R.id.bn_left);
        this.mBtnLeft.setOnClickListener(this);
        this.mBtnRight = findViewById(R.id.bn_right);
        this.mBtnRight.setOnClickListener(this);
        this.mBtnRight.setText(this.accountIsVip ? this.getString(R.string.dialog_vip_tips) : this.getString(R.string.open_vip));
        this.mTvTop = findViewById(R.id.tv_top_text);
        this.mTvMiddle = findViewById(R.id.tv_middle_text);
        this.mTvBottom = findViewById(R.id.tv_bottom_text);
        if (this.mType == SHARE_GROUP) {
            handleForShareGroup();
        }
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SpaceLowDialogActivity.class));
    }

    /**
     * Every close path that calls finish, including both buttons and a touch outside, ends with
     * the broadcast.
     */
    public void finish() {
        super.finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_SPACE_DLG_CLOSE));
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The superclass handler runs before the dispatch by view ID.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bn_right:
                this.handleBtnRight();
                break;
            case R.id.bn_left:
                this.handleBtnLeft();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(SpaceLowDialogActivity.class.getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_space_low_dialog);
        // A touch outside the dialog window finishes the activity.
        setFinishOnTouchOutside(true);
        this.mType = this.getIntent().getIntExtra("type", 0);
        this.accountIsVip = RightsProvideCenter.getInstance().accountIsVip();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Launcher that carries a type; pass SHARE_GROUP for the share-group wording, while the
     * no-type launcher gives the default layout.
     */
    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, SpaceLowDialogActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SpaceLowDialogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SpaceLowDialogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SpaceLowDialogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SpaceLowDialogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SpaceLowDialogActivity.class.getName());
        super.onStop();
    }
}
