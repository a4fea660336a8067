/*
 * Shows the pending join-audit messages of one group in a pull-to-refresh list, where the user can
 * approve or reject them one at a time or all at once from a popup menu. start() packs the group
 * into the intent, initExtra reads it back, and newP hands it to the presenter. Decisions go to
 * the presenter's requestAudit as "1" or "2" plus a list of message ids. The public view methods
 * then update the shared state: the adapter's list, the status view over mFlStutus and the refresh
 * layout, with the more button visible only while items exist.
 */
package com.chinamobile.mcloud.client.groupshare.audit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GroupAuditActivtiy extends BaseActivity<GroupAuditPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent extra key shared by start() and initExtra().
     */
    public static final String GROUP = "GROUP";
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRv;
    private AuditAdapter mAuditAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mFlStutus;
    /**
     * Stays null when the launching intent carries no Group extra.
     */
    public Group mGroup;
    /**
     * Switches the status frame between the loading, empty, error and success states.
     */
    private StatusServer mLoadService;
    private ImageView mBtnBack;
    private ImageView mBtnMore;
    private NewMenuPopwindow mMenuPopwindow;
    private MCloudProgressDialog mProgressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_audit;
    }

    private void findView() {
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnMore = (ImageView) findViewById(R.id.btn_more);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mFlStutus = (FrameLayout) findViewById(R.id.fl_stutus);
        mRv = (RecyclerView) findViewById(R.id.rv);

        mBtnBack.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
    }

    /**
     * Wraps each label in a bean in array order, each one marked selected, so a menu click
     * position equals the array index.
     */
    private List<MenuPopWindowBean> getMenuItems(String[] items) {
        List<MenuPopWindowBean> result = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            MenuPopWindowBean popBean = new MenuPopWindowBean();
            popBean.setLabel(items[i]);
            popBean.setSelected(true);
            result.add(popBean);
        }
        return result;
    }

    private void initExtra() {
        Serializable extra = getIntent().getSerializableExtra(GROUP);
        // The instanceof check also rejects a missing extra, since null is never an instance, so
        // mGroup is left unchanged.
        if (extra instanceof Group) {
            mGroup = (Group) extra;
        }
    }

    private void initPopupMenu() {
        // Position 0 is approve-all and position 1 is reject-all, and onItemClick relies on this
        // order.
        List<MenuPopWindowBean> menuBeanList = getMenuItems(new String[]{"全部同意", "全部拒绝"});
        mMenuPopwindow = new NewMenuPopwindow(this, R.style.popwin_anim_down_style, menuBeanList);
        mMenuPopwindow.setDefaultItemColor(Color.parseColor("#4d0060e6"));
        mMenuPopwindow.setSelectedItemColor(Color.parseColor("#0060e6"));
        mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                mMenuPopwindow.dismiss();
                // "1" approves, "2" rejects
                switch (position) {
                    case 0:
                        // Sends the ids of every item the adapter currently holds, not only the
                        // visible rows.
                        getPresent().requestAudit("1", mAuditAdapter.getIdList());
                        break;
                    case 1:
                        getPresent().requestAudit("2", mAuditAdapter.getIdList());
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        int screenWidth = ScreenUtil.getScreenWidth(GroupAuditActivtiy.this);
        // The width is the screen width divided by 2.5, e.g. 1080px gives 432px.
        mMenuPopwindow.setWindowWidth((int) (screenWidth / 2.5f));
        mMenuPopwindow.setIndicatorPosition(2);
    }

    private void initRefreLayout() {
        mRefreshLayout.setHeaderMaxDragRate(5.0f);
        mRefreshLayout.setEnableRefresh(true);
        // Load-more runs only on an explicit pull, and never while the list is shorter than the
        // screen.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true is passed for a pull-down refresh and false for a load-more, and setData
                // treats the same flag as replace versus append.
                getPresent().getData(true);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresent().getData(false);
            }
        });
    }

    private void initRv() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new AuditDecoration());
        mAuditAdapter = new AuditAdapter();
        mAuditAdapter.setOnItemChildClickListener(this);
        mRv.setAdapter(mAuditAdapter);
    }

    private void initStatusView() {
        // The loading, empty and error callbacks added here are the ones that showEmpty, showError
        // and startRequestData later select by class.
        mLoadService = new StatusSir.Builder().addCallback(new RingLoadingCallback()).addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .build().register(mFlStutus, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {

                    }
                });
    }

    /**
     * Launches the screen, with the group carried as a Serializable extra under GROUP.
     */
    public static void start(Context context, Group group) {
        Intent intent = new Intent(context, GroupAuditActivtiy.class);
        intent.putExtra(GROUP, group);
        context.startActivity(intent);
    }

    @Override
    public GroupAuditPresenter newP() {
        // Only initExtra sets mGroup, so the presenter gets null if it is created before bindUI
        // runs.
        return new GroupAuditPresenter(mGroup);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Order matters here: the extra is read first, and findView must fill the view fields
        // before the refresh, list and status setup use them.
        initExtra();
        findView();
        initRefreLayout();
        initRv();
        initStatusView();
        initPopupMenu();
    }

    public void handleRemoveItem(final List<String> ids) {
        // Posted to the handler so the list change and any switch to the empty state both run on
        // the handler's thread.
        getHandler().post(() -> {
            // removeSuccess returns the remaining count, so zero means the last item has been
            // handled.
            if (mAuditAdapter.removeSuccess(ids) == 0) {
                showEmpty();
            }
        });
    }

    /**
     * Acts only if showProgressDialog() has already created the dialog. dismiss() detaches the
     * window but keeps the same instance so it can be shown again.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getPresent();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                // Rebuilds the menu if it is missing, although bindUI normally creates it.
                if (mMenuPopwindow == null) {
                    initPopupMenu();
                }
                mMenuPopwindow.showPopupWindow(v, Gravity.NO_GRAVITY, 10, 85);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds a one-element id list for the tapped row and uses the same "1"/"2" codes as the
        // bulk menu.
        UserGroupMessage message = mAuditAdapter.getItem(position);
        List<String> ids = new ArrayList<>();
        ids.add(message.mid);
        switch (view.getId()) {
            case R.id.btn_agree:
                getPresent().requestAudit("1", ids);
                break;
            case R.id.btn_reject:
                getPresent().requestAudit("2", ids);
                break;
        }
    }

    /**
     * With resetData the list is replaced, and a null or empty result switches straight to the
     * empty state and returns. Otherwise the result is appended after the load-more animation
     * ends. Either way the more button ends up visible exactly when the adapter holds items, e.g.
     * a refresh returning 3 messages shows both the list and the button.
     */
    public void setData(List<UserGroupMessage> result, boolean resetData) {
        if (resetData) {
            if (result == null || result.isEmpty()) {
                showEmpty();
                return;
            }
            mRefreshLayout.finishRefresh();
            mLoadService.showSuccess();
            mAuditAdapter.replaceData(result);
        } else {
            mRefreshLayout.finishLoadMore();
            mLoadService.showSuccess();
            mAuditAdapter.addData(result);
        }
        if (mAuditAdapter.getItemCount() > 0) {
            mBtnMore.setVisibility(View.VISIBLE);
        } else {
            mBtnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Ends only the pull-down refresh animation, and does so through the handler.
     */
    public void setRefreshFinsh() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Also hides the more button, since the bulk actions would have nothing to act on.
     */
    public void showEmpty() {
        mLoadService.showCallback(EmptyCallback.class);
        mBtnMore.setVisibility(View.GONE);
    }

    public void showError() {
        mLoadService.showCallback(ErrorCallback.class);
    }

    public void showProgressDialog() {
        // Created once and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new MCloudProgressDialog(this);
        }
        mProgressDialog.show();
    }

    public void startRequestData() {
        // The loading ring replaces only an empty list, so refreshing or paging a populated list
        // keeps it on screen. The null check covers calls made before initRv has run.
        if (mAuditAdapter != null && mAuditAdapter.getItemCount() == 0) {
            mLoadService.showCallback(RingLoadingCallback.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks here and in the lifecycle methods below wrap each super call.
        NBSTraceEngine.startTracing(GroupAuditActivtiy.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupAuditActivtiy.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupAuditActivtiy.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupAuditActivtiy.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupAuditActivtiy.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupAuditActivtiy.class.getName());
        super.onStop();
    }
}
