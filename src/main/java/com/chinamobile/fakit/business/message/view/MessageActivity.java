/*
 * Opens a two-tab message screen, with a dynamics page and an invitations page shown in a
 * ViewPager that is linked to a sliding tab strip. Callers open it through start, which packs a
 * new-dynamic flag and a new-invitation count into the intent. initView reads those extras, builds
 * both fragments with their titles from a string array, binds the pager and tab strip, and shows
 * or hides a count badge on the invitation tab.
 */
package com.chinamobile.fakit.business.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.home.adapter.HomeFragmentAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息管理页面 (动态消息、邀请消息)
 */
@NBSInstrumented
public class MessageActivity extends BaseActivity {
    /**
     * Extra key for the new-dynamic flag; it is public, while the invitation count key stays
     * private to this class.
     */
    public static final String IS_HAS_NEW_DYNAMIC = "isHasNewDynamic";
    private static final String NEW_INVITATION_COUNT = "newInvitationCount";
    public NBSTraceUnit _nbs_trace;
    private List<Fragment> fmList = new ArrayList<>();

    /**
     * context must be an Activity, since it is cast before startActivity; any other Context type
     * makes the cast throw.
     */
    public static void start(Context context, boolean isHasNewDynamic, int newInvitationCount) {
        Intent intent = new Intent();
        intent.putExtra(IS_HAS_NEW_DYNAMIC, isHasNewDynamic);
        intent.putExtra(NEW_INVITATION_COUNT, newInvitationCount);

        intent.setClass(context, MessageActivity.class);
        Activity activity = (Activity) context;
        activity.startActivity(intent);
    }

    /**
     * dp转换px
     */
    protected int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing extras fall back to false and 0, so the badge is hidden when the screen is
        // opened without them.
        boolean isHasNewDynamic = getIntent().getBooleanExtra(IS_HAS_NEW_DYNAMIC, false);
        int newInvitationCount = getIntent().getIntExtra(NEW_INVITATION_COUNT, 0);

        TopTitleBar topTitleBar = findViewById(R.id.top_title_bar_message);
        SlidingTabLayout slidingTabLayout = findViewById(R.id.tag_layout);
        ViewPager vp = findViewById(R.id.view_pager);


        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The order here must match the tab title array, because the adapter pairs fragments and
        // titles by index; index 1 is the invitation page that the badge code targets.
        fmList.add(new DynamicsFragment());
        fmList.add(new InvitationFragment());

        String[] arrays = getResources().getStringArray(R.array.fasdk_message_activity_tab_title);
        HomeFragmentAdapter mAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fmList, Arrays.asList(arrays));
        vp.setAdapter(mAdapter);

        // Called after the pager has its adapter, so the strip can build one tab per page from the
        // adapter's titles.
        slidingTabLayout.setViewPager(vp);
        // A positive count shows it as a badge on tab 1 with margins 5 and 6; zero or a negative
        // count hides the badge.
        if (newInvitationCount > 0){
            slidingTabLayout.showMsg(1, newInvitationCount);
            slidingTabLayout.setMsgMargin(1, 5, 6);
        }else {
            slidingTabLayout.hideMsg(1);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before and closes after super.onCreate, so the traced span includes
        // initView; the other lifecycle overrides wrap their super calls the same way.
        NBSTraceEngine.startTracing(MessageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MessageActivity.class.getName());
        super.onStop();
    }

}
