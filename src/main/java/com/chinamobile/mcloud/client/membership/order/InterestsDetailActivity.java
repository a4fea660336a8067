/*
 * Shows one membership order's details: the user's avatar, name and rank, an expiry line, a
 * four-column privilege grid and an unsubscribe button. start packs the order, list position and
 * order type into the Intent, and initData reads them back and hands the order to the
 * InterestsDetailPresenter built by newP. The presenter receives user actions through doSubscribe,
 * gotoDetailPrivilege and unSubscribe, and the IInterestsDetailView methods update the screen.
 * hideLoading, onUnSubscribeFailed, setPrivilege and showExpired post their work with
 * runOnUiThread, while the other view methods touch views directly. The lifecycle overrides wrap
 * the base calls with NBS tracing hooks.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.membership.member.view.PrivilegeAdapter;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.custom.membership.data.UnSubscribeOutput;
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
public class InterestsDetailActivity extends BaseActivity<InterestsDetailPresenter> implements IInterestsDetailView,View.OnClickListener{

    /**
     * Extra keys shared by start, which writes them, and initData, which reads them back.
     */
    private static final String INTENT_ORDER_TYPE = "intent_order_type";
    private static final String INTENT_ORDER = "intent_order";
    private static final String INTENT_POSITION = "intent_position";
    public NBSTraceUnit _nbs_trace;
    private ImageView ivBack;
    private CircleImageView civUserIcon;
    private TextView tvExpiredLabel;
    private RecyclerView rvInterests;
    private RelativeLayout rlHeader;
    /**
     * Built on the first unsubscribe tap made with a network available and reused afterwards, so
     * its listener is attached only once.
     */
    private UnSubscribeOrderConfirmDialog subscribeOrderConfirmDialog;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interest_detail;
    }

    private TextView tvUnsubscribe;
    private TextView tvUsername;
    private TextView tvUserRank;
    private TextView tvExpired;
    private TextView tvInterestDetailMore;
    private MCloudProgressDialog loadingDialog;
    private PrivilegeAdapter privilegeAdapter;
    private int position;
    private String contactId = null;
    /**
     * Order type from the Intent, which showUnSubscribeConfirmDialog compares with "9" to choose
     * the tip text.
     */
    private CharSequence orderType;

    /**
     * The parameter type means only a MembershipOrderActivity can open this screen this way.
     */
    public static void start(MembershipOrderActivity context, MembershipInnerOrder order, int position, String orderType){
        Intent intent = new Intent(context, InterestsDetailActivity.class);
        intent.putExtra(INTENT_ORDER, order);
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    /**
     * Needs the views found in initContentView to be assigned already, or the listener calls throw
     * NullPointerException. The adapter starts with no data and is filled later by setPrivilege,
     * and any grid item opens the general privilege detail regardless of which one was tapped.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ivBack.setOnClickListener(this);
        tvUnsubscribe.setOnClickListener(this);
        tvInterestDetailMore.setOnClickListener(this);
        privilegeAdapter = new PrivilegeAdapter(this, null);
        privilegeAdapter.setOnItemClickListener(new PrivilegeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, PrivilegeBean dataBean) {
                getPresent().gotoDetailPrivilege();
            }
        });
        // Four privileges per row.
        rvInterests.setLayoutManager(new GridLayoutManager(this, 4));
        rvInterests.setAdapter(privilegeAdapter);
    }

    /**
     * Posted to the UI thread so it may be called from a background callback, and it does nothing
     * if showLoading never created the dialog.
     */
    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    LogUtil.i(TAG, "hideLoading: ");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initContentView(View rootView) {
        super.initContentView(rootView);
        ivBack = (ImageView) findViewById(R.id.nav_back_iv);
        civUserIcon = (CircleImageView) findViewById(R.id.civ_user_icon);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUserRank = (TextView) findViewById(R.id.tv_user_rank);
        tvExpiredLabel = (TextView) findViewById(R.id.tv_expired_label);
        tvExpired = (TextView) findViewById(R.id.tv_expired);
        tvUnsubscribe = (TextView) findViewById(R.id.tv_unsubscribe);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        rvInterests = (RecyclerView) findViewById(R.id.rv_interests);
        tvInterestDetailMore = (TextView) findViewById(R.id.tv_interest_detail_more);
    }

    /**
     * A missing position extra becomes 0 and a missing order or type becomes null, and the order
     * is passed to loadInit as is.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        MembershipInnerOrder order = getIntent().getParcelableExtra(INTENT_ORDER);
        position = getIntent().getIntExtra(INTENT_POSITION, 0);
        orderType = getIntent().getStringExtra(INTENT_ORDER_TYPE);
        getPresent().loadInit(order);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.nav_back_iv:
                finish();
                break;
            // Passes the tap to the presenter rather than opening the confirmation dialog
            // directly.
            case R.id.tv_unsubscribe:
                getPresent().doSubscribe();
                break;
            case R.id.tv_interest_detail_more:
                getPresent().gotoDetailPrivilege();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        //Sensors 数据采集
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onUnSubscribeFailed(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showDefaultToast(InterestsDetailActivity.this, result);
            }
        });
    }

    /**
     * Ignored if called before bindUI has created the adapter.
     */
    @Override
    public void setPrivilege(final ArrayList<PrivilegeBean> defaultList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (privilegeAdapter != null){
                    privilegeAdapter.setDatas(defaultList);
                }
            }
        });
    }

    @Override
    public void showExpired(final MembershipInnerOrder order) {
        if (order != null) {
            // Text is built on the calling thread: a valid combo shows a continuous-monthly label,
            // otherwise the vip_only_left string filled with the days left until the end time.
            final String expired = order.isValidCombo() ? "连续包月" : getContext().getString(R.string.vip_only_left, MemUtils.getLeftDays(order.getEndTime()));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Visibility here depends only on isValidCombo, whereas showUnsubscribeBtn
                    // also hides the button for level 3 with grade 3, so whichever of the two runs
                    // last decides.
                    if (order != null && order.isValidCombo()){
                        tvUnsubscribe.setVisibility(View.VISIBLE);
                    }else{
                        tvUnsubscribe.setVisibility(View.GONE);
                    }
                    tvExpired.setText(expired);
                    tvExpiredLabel.setText("");
                    // INVISIBLE keeps the label's space in the layout, unlike GONE.
                    tvExpiredLabel.setVisibility(View.INVISIBLE);
                    // Level 3 with grade 3 replaces whichever expiry text was set just above with
                    // a fixed sync message.
                    if (3 == order.getMemberLevel() && order.getGotoneGrade() == 3){
                        tvExpired.setText("有效期与全球通等级同步");
                    }
                }
            });
        }
    }


    @Override
    public void showLoading() {
        // The dialog is created once and reused, and unlike hideLoading this runs directly, so
        // callers must already be on the UI thread.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, getResources().getString(R.string.loading_tip), true, false);
        }
        LogUtil.i(TAG, "showLoading ");
        loadingDialog.show();
    }

    @Override
    public void showPrivilegeDetail(MembershipInnerOrder order) {
        // The more link appears only when the order has a non-empty privilege detail URL, and a
        // null order hides it.
        if (order != null && !TextUtils.isEmpty(order.getPrivilegeDetailUrl())){
            tvInterestDetailMore.setVisibility(View.VISIBLE);
        }else{
            tvInterestDetailMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnSubscribeConfirmDialog() {
        // Without a network only a toast is shown and the dialog is never built.
        if (NetworkUtil.checkNetworkV2(this)) {
            if (subscribeOrderConfirmDialog == null){
                subscribeOrderConfirmDialog = new UnSubscribeOrderConfirmDialog(this);
                subscribeOrderConfirmDialog.setListener(new UnSubscribeOrderConfirmDialog.UnSubscribeConfirmListener() {
                    @Override
                    public void onUnSubscribe() {
                        // Confirming hands the actual unsubscribe to the presenter, and cancelling
                        // does nothing extra.
                        getPresent().unSubscribe();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            // Set on every show because the dialog is reused: type "9" selects the VIP tip, and
            // any other value, null included, selects the space tip.
            if (TextUtils.equals(orderType, "9")) {
                subscribeOrderConfirmDialog.setTip(R.string.membership_unsubscribe_vip_tips);
            } else {
                subscribeOrderConfirmDialog.setTip(R.string.membership_unsubscribe_space_tips);
            }
            subscribeOrderConfirmDialog.show();
        }else{
            ToastUtil.showDefaultToast(this, R.string.share_friends_fail_for_no_internet);
        }
    }

    @Override
    public void showUnsubscribeBtn(MembershipInnerOrder order) {
        if (order != null) {
            // For example, a valid combo at level 3 with grade 2 keeps the button visible while
            // grade 3 hides it, and a null order leaves visibility as it was.
            if (!order.isValidCombo() || (3 == order.getMemberLevel() && order.getGotoneGrade() == 3)) {
                tvUnsubscribe.setVisibility(View.GONE);
            } else {
                tvUnsubscribe.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showUserInfo(String photoUrl, String yue, String userrank) {
        // Loads the avatar from photoUrl with the default user icon drawable passed as its
        // fallback image.
        GlidUtils.loadCropImages(getApplicationContext(), photoUrl, civUserIcon, R.drawable.mycentre_user_icon);
        tvUsername.setText(yue);
        tvUserRank.setText(userrank);
    }

    /**
     * Closes the screen right after the toast, and unlike the failure path this is not posted with
     * runOnUiThread.
     */
    @Override
    public void unSubscribeSuccess(UnSubscribeOutput response) {
        ToastUtil.showDefaultToast(this, "退订成功");
        finish();
    }

    @Override
    public InterestsDetailPresenter newP() {
        return new InterestsDetailPresenter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the traced span.
        NBSTraceEngine.startTracing(InterestsDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,InterestsDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InterestsDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InterestsDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported before the base call, while resume and restart are bracketed
        // by begin and end hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(InterestsDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InterestsDetailActivity.class.getName());
        super.onStop();
    }
}
