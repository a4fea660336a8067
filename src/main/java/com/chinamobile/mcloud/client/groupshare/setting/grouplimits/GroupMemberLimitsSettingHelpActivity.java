/*
 * Shows help text about member permissions together with the user's own identity in the group.
 * initData reads the leader flag, the current member as JSON and a stored role ID from
 * Preferences, decodes the member with Gson and picks a role label. initView must run after it,
 * because it reads isGroupLeader and role to fill the identity line. On Lollipop and above, the
 * first character of the tips text is replaced by an icon span.
 */
package com.chinamobile.mcloud.client.groupshare.setting.grouplimits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ActivityCollector;
import com.chinamobile.mcloud.client.utils.CenterImageSpanUtil;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class GroupMemberLimitsSettingHelpActivity extends BaseActivity {


    /**
     * These match Member.roleID values; ID 0 is read as admin in initData.
     */
    private static final int ROLE_COSTOM = 0;
    private static final int ROLE_ADMIN = 1;
    private static final int ROLE_SHARE = 2;
    private static final int ROLE_CHECK = 3;
    public NBSTraceUnit _nbs_trace;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupMemberLimitsSettingHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Boxed so that null marks that no member could be decoded from Preferences.
     */
    private Integer roleID;
    private TextView tvIdentity;
    //是否群主
    private boolean isGroupLeader;
    private String role;
    private TextView tvDesc;
    private Member member;

    @Override
    protected void initLogics() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupMemberLimitsSettingHelpActivity.class.getName());
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_layout_group_share_limits_setting_help);
        // initData runs before initView so the identity text has its data.
        initData();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupMemberLimitsSettingHelpActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupMemberLimitsSettingHelpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupMemberLimitsSettingHelpActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupMemberLimitsSettingHelpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupMemberLimitsSettingHelpActivity.class.getName());
        super.onStop();
    }

    private void initView() {
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));
        handleHeader(getResources().getString(R.string.group_share_setting_member_limits_help_title));
        tvIdentity = (TextView) findViewById(R.id.group_share_setting_help_identity);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        // getDrawable(int) on Activity needs API 21; on older versions tvDesc keeps the text from
        // the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.group_share_setting_member_limits_help_tips));
            Drawable image = getDrawable(R.drawable.smallpartpurview_icon);
            // An image span needs bounds to draw; here they are the drawable's minimum width and
            // height.
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            CenterImageSpanUtil span = new CenterImageSpanUtil(image);
            // Covers index 0 to 1, so only the first character of the tips string is drawn as the
            // icon.
            str.setSpan(span, 0, 1, 1);

            tvDesc.setText(str);
        }

        // Leaders get a fixed identity line, while other members get the member prefix followed by
        // the role label from initData.
        if (isGroupLeader) {
            tvIdentity.setText(getString(R.string.group_share_setting_member_limits_help_identity_leader));
        } else {
            String str = getString(R.string.group_share_setting_member_limits_help_identity_member) + role;
            tvIdentity.setText(str);
        }

    }

    /**
     * Sets the title's text, color and bold face, and makes the back button finish this activity.
     */
    private void handleHeader(String title) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#001026"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.top_bar);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        isGroupLeader = Preferences.getInstance(this).getGroupLeader();
        String json = Preferences.getInstance(GroupMemberLimitsSettingHelpActivity.this).getCurMember();
        int curRoleID = Preferences.getInstance(GroupMemberLimitsSettingHelpActivity.this).getGroupMemberRoleID();
        // Gson returns null for a null JSON string, which leaves member null and roleID unset.
        member = new Gson().fromJson(json, new TypeToken<Member>() {
        }.getType());
        if (member != null) {
            // Example: a stored roleID of 0 becomes 1 and shows the admin label, while 2 or 3 pass
            // through unchanged.
            roleID = member.roleID != ROLE_COSTOM ? member.roleID : ROLE_ADMIN;
        }
        // With no stored member the stored role ID is used, as on the settings screen. Only IDs
        // 1 to 3 set a label. Any other value leaves role unset.
        switch (roleID != null ? roleID : curRoleID) {
            case ROLE_ADMIN:
                // Labels are fixed strings here, not string resources.
                role = "全权限";
                break;
            case ROLE_SHARE:
                role = "分享者";
                break;
            case ROLE_CHECK:
                role = "查看者";
                break;
        }
    }
}
