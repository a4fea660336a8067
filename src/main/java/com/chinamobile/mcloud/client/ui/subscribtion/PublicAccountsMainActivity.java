/*
 * Hosts the subscription screens in one container and switches between them with fragment
 * transactions, tracking a three-value state that drives the title bar. On first creation it adds
 * a NavigationFragment tagged as subscribed. The add button hides that fragment and adds an
 * UnSubscribedFragment, and back removes the added fragment and shows the first one again.
 * Fragments call back through OnFragmentInteractionListener to replace the container content with
 * a new NavigationFragment or a RecommendFragment, or to register the fragment that gets first
 * chance at the back key. Switch requests are ignored between onSaveInstanceState and onResume.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.ui.basic.BasicFragmentActivity;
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

import java.util.ArrayList;

@NBSInstrumented
public class PublicAccountsMainActivity extends BasicFragmentActivity
        implements PublicAccountsBaseFragment.OnFragmentInteractionListener ,View.OnClickListener{
    /**
     * Intent extra keys filled in by start.
     */
    public static final String PUBACC_INFO = "pubacc_info";
    public static final String PUBACC_SESSION = "pubacc_session";
    /**
     * Ids passed to onFragmentInteraction to choose which fragment replaces the container content.
     */
    public static final int ID_RECOMMAND = 1;
    public static final int ID_SUBSCRIBED = 2;

    /**
     * Tags under which fragments are added, so onBackPressed and onClick can find them again in
     * the fragment manager.
     */
    private static final String TAG_SUBSCRIBED = "subscribed";
    private static final String TAG_UNSUBSCRIBED = "unsubscribed";
    private static final String KEY_STATE = "state";

    public NBSTraceUnit _nbs_trace;

    private TextView tvTitle;
    private View btnBack;
    private View btnAdd;
    private View btnSubscription;
    private LinearLayout llPubAccNavigation;
    /**
     * Fragment registered through setcurrentFragment; its onBackPressed is asked first.
     */
    private PublicAccountsBaseFragment currentFragment;


    /**
     * Title bar states; the current one is saved under KEY_STATE and restored in onCreate.
     */
    private static final int STATE_SUBSCRIBED = 0;
    private static final int STATE_UNSUBSCRIBE = 1;
    private static final int STATE_RECOMMENT = 2;

    private int state = STATE_SUBSCRIBED;

    private String userNumber;
    private View btnMore;
    /**
     * 标识该Activity使用的Fragment是否处于ON_STATE_SAVED状态
     * 在此期间不允许Fragment的切换操作
     */
    private boolean isStateSaving = false;

    /**
     * Must run after setContentView, because it looks up the action bar views, and before anything
     * calls updateTitleBar, which uses tvTitle and btnAdd.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.actionbar_title);
        btnBack = findViewById(R.id.actionbar_back);
        btnBack.setOnClickListener(this);
        btnAdd = findViewById(R.id.actionbar_btn_add);
        btnAdd.setOnClickListener(this);
        btnSubscription = findViewById(R.id.actionbar_btn_subscription);
        btnSubscription.setOnClickListener(this);
        updateTitleBar();
    }

    /**
     * 显示一个界面
     * @param from
     * @param partManInfo
     * @param session
     */
    public static void start(Activity from, PubAccInfo partManInfo, PubAccSessionRecord session) {
        Intent it = new Intent(from, PublicAccountsMainActivity.class);
        it.putExtra(PUBACC_INFO, partManInfo);
        it.putExtra(PUBACC_SESSION, session);
        from.startActivity(it);
    }

    private void updateTitleBar() {
        // Each state sets its own title text; the add button is visible only in the subscribed
        // state.
        switch (state) {
            case STATE_SUBSCRIBED:
                btnAdd.setVisibility(View.VISIBLE);
                tvTitle.setText("订阅号");
                break;
            case STATE_UNSUBSCRIBE:
                btnAdd.setVisibility(View.GONE);
                tvTitle.setText("添加订阅号");
                break;
            case STATE_RECOMMENT:
                btnAdd.setVisibility(View.GONE);
                tvTitle.setText("推荐订阅");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the current fragment consumes the key, nothing else happens. Otherwise, in the
        // unsubscribed state the hidden subscribed fragment is shown and the added one removed; in
        // the other states the default back behaviour runs.
        if (null != currentFragment && currentFragment.onBackPressed()){

        }else {
            if(STATE_UNSUBSCRIBE == state)
            {
                state = STATE_SUBSCRIBED;
                Fragment subFragment = getSupportFragmentManager().findFragmentByTag(TAG_SUBSCRIBED);
                Fragment unsubFragment = getSupportFragmentManager().findFragmentByTag(TAG_UNSUBSCRIBED);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (null != subFragment) {
                    fragmentTransaction.show(subFragment);
                }
                if (null != unsubFragment) {
                    fragmentTransaction.remove(unsubFragment);
                }
                fragmentTransaction.commit();
            }
            else
            {
                super.onBackPressed();
            }
        }
        // Runs in every branch so the title matches the state after back handling.
        updateTitleBar();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.actionbar_btn_add:
                // The new fragment is added over the hidden subscribed one instead of replacing
                // it, so back can show the subscribed fragment again without rebuilding it.
                UnSubscribedFragment unSubscribedFragment = UnSubscribedFragment.newInstance(userNumber);
                Fragment subFragment = getSupportFragmentManager().findFragmentByTag(TAG_SUBSCRIBED);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (null != subFragment) {
                    fragmentTransaction.hide(subFragment);
                }
                fragmentTransaction.add(R.id.container, unSubscribedFragment, TAG_UNSUBSCRIBED).commit();
                state = STATE_UNSUBSCRIBE;
                updateTitleBar();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PublicAccountsMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_accounts_main);
        if (savedInstanceState != null) {
            // Restored before initView so updateTitleBar shows the saved state.
            state = savedInstanceState.getInt(KEY_STATE, STATE_SUBSCRIBED);
        }
        initView();
        userNumber = getUserNumber();

        // Runs only on first creation: after recreation the fragment manager restores its own
        // fragments, and adding here would create a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NavigationFragment.newInstance(userNumber), TAG_SUBSCRIBED).commit();
        }
        ConfigUtil.setPublicAccountsChanged(this, false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onFragmentInteraction(int id, Object object) {

        // Skips switching while state is saved, since a plain commit after onSaveInstanceState
        // throws an IllegalStateException.
        if (isStateSaving) {
            return;
        }
        switch (id) {
            case ID_SUBSCRIBED:
                NavigationFragment fragment = NavigationFragment.newInstance(userNumber);
                // Replacing the container drops every fragment it held, including an added
                // UnSubscribedFragment.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, TAG_SUBSCRIBED).commit();
                state = STATE_SUBSCRIBED;
                updateTitleBar();
                break;
            case ID_RECOMMAND:
                // object is expected to be an ArrayList and goes straight to the new fragment;
                // this fragment is added without a tag.
                RecommendFragment recommentFragment = RecommendFragment.newInstance(userNumber, (ArrayList) object);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, recommentFragment).commitAllowingStateLoss();
                state = STATE_RECOMMENT;
                updateTitleBar();
                break;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublicAccountsMainActivity.class.getName());
        // Cleared on resume so fragment switches are accepted again after a state save.
        isStateSaving = false;
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before saving so onFragmentInteraction stops switching fragments until onResume.
        isStateSaving = true;
        outState.putInt(KEY_STATE, state);
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
    }

    @Override
    public void setcurrentFragment(PublicAccountsBaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the remaining overrides only report key and lifecycle events to the tracing
        // agent around the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PublicAccountsMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublicAccountsMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PublicAccountsMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublicAccountsMainActivity.class.getName());
        super.onStop();
    }
}
