/*
 * Lists the user's membership orders in a paged RecyclerView, switching between two order types
 * through a popup menu in the title bar. The presenter fetches pages and calls the viewer methods
 * back; most of these post their UI work with runOnUiThread. An unsubscribe starts from an adapter
 * click. It either opens a confirm dialog, keeping the chosen order in temp fields until confirm,
 * cancel or failure, or opens a separate unsubscribe screen. A successful unsubscribe resets and
 * reloads the list. Each onResume reloads the first page of the current type through initData.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.groupshare.groupfile.DividerItemDecoration;
import com.chinamobile.mcloud.client.membership.order.adatper.MembershipOrderListAdapter;
import com.chinamobile.mcloud.client.membership.order.adatper.UnSubscribeClickListener;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.WhiteMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MembershipOrderActivity extends BasicActivity implements MembershipOrderContract.MembershipOrderViewer, View.OnClickListener
        , AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, UnSubscribeOrderConfirmDialog.UnSubscribeConfirmListener,
        UnSubscribeClickListener, MembershipOrderListAdapter.IItemClickListener{

    private RelativeLayout titleBarLayout;
    private LinearLayout menuLayout;
    private TextView menuTv;
    private ImageView menuIv;
    private CommonMultiStatusLayout multiStatusLayout;
    private RecyclerView historyOrderRv;

    /**
     * Menu position last chosen. It starts at 0 to match the initial orderType "9", and clicking
     * the same position again is ignored.
     */
    private int tempIndex = 0;
    private MembershipOrderListAdapter listAdapter;
    /**
     * "9" for menu position 0 and "8" for any other. It is passed to every list request, picks the
     * confirm-dialog tip, and decides whether an item click opens the detail screen.
     */
    private String orderType;
    private WhiteMenuPopwindow menuPopwindow;
    private MembershipOrderContract.MembershipOrderPresenter presenter;

    /**
     * Set true when a next page is requested and cleared by both load callbacks, so the scroll
     * listener does not fire duplicate requests.
     */
    private boolean isLoading = false;

    private UnSubscribeOrderConfirmDialog subscribeOrderConfirmDialog;

    private MCloudProgressDialog loadingDialog;
    /**
     * Pending unsubscribe target, held from the adapter click until the dialog result; resetTemp
     * puts back "" and -1 to mean none.
     */
    private String tempUnSubscribeItemId = "";
    private int tempUnSubscribeItemIndex = -1;

    public static void show(Context context) {
        Intent intent = new Intent(context, MembershipOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation calls bracket the lifecycle methods here and below; the real work sits
        // between them.
        NBSTraceEngine.startTracing(MembershipOrderActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_order_activity_layout);
        // initView runs before the presenter exists, so the scroll listener has to cope with a
        // null presenter. The first data load happens in onResume, not here.
        initView();
        presenter = new MembershipOrderPresenterImpl(this,this);
        orderType = "9";
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.nav_back_iv);
        backIv.setOnClickListener(this);
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        menuTv = (TextView) findViewById(R.id.menu_tv);
        menuIv = (ImageView)findViewById(R.id.menu_iv);
        menuLayout.setOnClickListener(this);
        multiStatusLayout = (CommonMultiStatusLayout) findViewById(R.id.multi_status_layout);
        historyOrderRv = (RecyclerView) findViewById(R.id.order_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        historyOrderRv.setLayoutManager(layoutManager);
        // The overrides give the listener the presenter's last-page flag and the local isLoading
        // flag, and onLoadMore requests the next page of the current type.
        historyOrderRv.addOnScrollListener(new onScrollEndListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                // The presenter is still null until onCreate assigns it after initView, so this
                // reports "not last page" until then.
                if (presenter != null) {
                    return presenter.isLastPage();
                }
                return false;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void onLoadMore() {
                // Without a network only a toast is shown and isLoading stays false, so a later
                // scroll can try again.
                if (!NetworkUtil.checkNetwork(MembershipOrderActivity.this)) {
                    showToast(R.string.share_no_network);
                } else {
                    LogUtil.i(TAG, "onLoadMore");
                    isLoading = true;
                    // A footer is shown while the page loads; both load callbacks hide it again.
                    listAdapter.showFoodView(true);
                    presenter.getHistoryOrderList(MembershipOrderActivity.this, orderType);
                }
            }
        });
        listAdapter = new MembershipOrderListAdapter(this);
        listAdapter.setUnsubscribeListener(this);
        listAdapter.setiItemClickListener(this);
        // A 16-size transparent divider only adds spacing between the order cards.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        decoration.setDividerSize(16);
        decoration.setDividerColor(ContextCompat.getColor(this, R.color.transparent));
        historyOrderRv.addItemDecoration(decoration);
        historyOrderRv.setAdapter(listAdapter);
    }

    private void resetTemp() {
        tempUnSubscribeItemId = "";
        tempUnSubscribeItemIndex = -1;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.nav_back_iv) {
            finish();
        } else if (id == R.id.menu_layout) {
            // The arrow points up while the menu is open; onDismiss points it back down.
            menuIv.setImageResource(R.drawable.membership_menu_icon_up);
            showMenuPopupWindow(this);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDismiss() {
        menuIv.setImageResource(R.drawable.membership_menu_icon_down);
    }

    private void showMenuPopupWindow(AdapterView.OnItemClickListener onItemClick) {
        // The popup is built once, on first use, with the presenter's menu entries, and is reused
        // after that.
        if (menuPopwindow == null) {
            initMenuPopupWindow(onItemClick);
        }
        menuPopwindow.showPopupWindow(titleBarLayout, -6, 6, Gravity.BOTTOM | Gravity.RIGHT);
    }

    private void initMenuPopupWindow(AdapterView.OnItemClickListener onItemClick) {
        menuPopwindow = new WhiteMenuPopwindow(this, R.style.popwin_anim_down_style, presenter.getMenuContentList(this));
        menuPopwindow.setOnItemClick(onItemClick);
        menuPopwindow.setOnDismissListener(this);
        menuPopwindow.setWindowWidth(getResources().getDimensionPixelOffset(R.dimen.membership_order_white_menu_width));
        int marginRigh = getResources().getDimensionPixelSize(R.dimen.sp12);
        menuPopwindow.setPosition(11, 0, 0, marginRigh, 0);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The menu is dismissed on every click, even when the selection does not change.
        menuPopwindow.dismiss();
        if (tempIndex != position) {
            tempIndex = position;
            // Position 0 selects type "9" and records the VIP event; any other position selects
            // "8" and records the space event.
            if (0 == position) {
                orderType = "9";
                RecordPackageUtils.getInstance().get("Android.MyInterests.VipType").finishSimple(this, true);
            } else {
                orderType = "8";
                RecordPackageUtils.getInstance().get("Android.MyInterests.SpaceType").finishSimple(this, true);
            }
            // The old rows and the empty hint are cleared and the loading state shown before the
            // presenter loads the new type.
            listAdapter.resetList();
            hideEmptyOrderHint();
            showInitLoading();
            presenter.onMenuItemClick(position);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void showInitLoading() {
        multiStatusLayout.setVisibility(View.VISIBLE);
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    @Override
    public void hideInitLoading() {
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        multiStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateMenuText(final String text) {
        menuTv.setText(text);
    }

    @Override
    public void onLoadHistoryOrdersSuccess(final List<MembershipInnerOrder> history) {
        // isLoading is cleared on the calling thread at once, and the list update is posted to the
        // UI thread.
        isLoading = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result shows the empty hint; the adapter still receives the list
                // as given.
                if (history != null && history.size() > 0) {
                    hideEmptyOrderHint();
                } else{
                    showEmptyOrderHint();
                }
                listAdapter.showFoodView(false);
                listAdapter.setOrders(history);
            }
        });
    }


    @Override
    public void onUnSubscribe(View view, final MembershipInnerOrder order, final int index) {
        // A null order is ignored. With subWay 1 the order id and index are kept for the dialog;
        // any other value opens RightsUnsubscribeActivity instead.
        if (order != null) {
            if (order.getSubWay() == 1) {
                tempUnSubscribeItemId = order.getOrderId();
                tempUnSubscribeItemIndex = index;
                showUnSubscribeConfirmDialog();
            } else {
                RightsUnsubscribeActivity.start(this);
            }
        }
    }

    @Override
    public void onUnSubscribe() {
        presenter.unSubscribeOrder(this, tempUnSubscribeItemId);
    }

    @Override
    public void onUnSubscribeFailed(final String msg) {
        // The pending target is cleared before the toast, so the next click starts fresh.
        resetTemp();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    @Override
    public void onUnSubscribeOrderSuccess() {
        // Resetting first makes the reload start again from the first page of the current type.
        presenter.resetList();
        presenter.getHistoryOrderList(this, orderType);
    }

    @Override
    public void onLoadHistoryOrdersFailed(final String msg) {
        // The rows already shown stay in place; only the footer is removed and the message shown.
        isLoading = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                listAdapter.showFoodView(false);
            }
        });
    }

    @Override
    public void showToast(final String tips) {
        // Posting to the UI thread lets presenter callbacks on any thread show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showDefaultToast(MembershipOrderActivity.this, tips, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void showToast(int resid) {
        showToast(getString(resid));
    }

    @Override
    public void hideLoading() {
        // Clears both the full-screen loading state and the progress dialog, whichever is showing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideInitLoading();
                if (loadingDialog != null) {
                    LogUtil.i(TAG, "hideLoading: ");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused. This method does not post to the UI thread, so
        // callers must already be on it.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, getResources().getString(R.string.loading_tip), true, false);
        }
        LogUtil.i(TAG, "showLoading ");
        loadingDialog.show();
    }

    private void hideEmptyOrderHint() {
        // Same effect as hideInitLoading; both set the status layout to NONE and hide it.
        multiStatusLayout.setVisibility(View.GONE);
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    private void showEmptyOrderHint() {
        // The empty state is fully set up on every call: image, main text, and a smaller second
        // text that works as a link.
        multiStatusLayout.setVisibility(View.VISIBLE);
        multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        multiStatusLayout.setEmptyImageResource(R.drawable.empty_right_img);
        multiStatusLayout.setEmptyText("普通用户享有基础权益，开通会员后尊享更多权益");
        multiStatusLayout.setEmptyTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        multiStatusLayout.setEmptyTextColor(ContextCompat.getColor(this, R.color.main_black_text_color_80));
        multiStatusLayout.setEmptySecondText("详细>");
        multiStatusLayout.setEmptySecondTextSize(12);
        multiStatusLayout.setEmptySecondTextColor(ContextCompat.getColor(this, R.color.color_0160e6));
        multiStatusLayout.setEmptySecondTextListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The variable holds the page title string, used as the web page title.
                String privilegeUrl = getResources().getString(R.string.member_privilege_page_title);
                RecordPackageUtils.getInstance().get("Andriod.VipCenter.Rights").finishSimple(MembershipOrderActivity.this, true);
                WebEntry.newBuilder()
                        .title(privilegeUrl)
                        .url("http://cloud.example:7070/portal/memberRight/index.html")
                        .needShowLockScreen(true)
                        .build()
                        .go(MembershipOrderActivity.this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showNetworkErrorHint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh button is bound anew on each call and retries only when a network is
                // present; otherwise it shows a toast and returns.
                multiStatusLayout.setVisibility(View.VISIBLE);
                multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                multiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (!NetworkUtil.checkNetwork(MembershipOrderActivity.this)) {
                            showToast("网络异常，请检查网络后重试");
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        showInitLoading();
                        presenter.getHistoryOrderList(MembershipOrderActivity.this, orderType);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        });
    }

    @Override
    public void onCancel() {
        resetTemp();
    }

    private void showUnSubscribeConfirmDialog() {
        // The network is checked before the dialog opens. The dialog is created and bound once,
        // and its tip is set on each show according to orderType.
        if (NetworkUtil.checkNetworkV2(this)) {
            if (subscribeOrderConfirmDialog == null) {
                subscribeOrderConfirmDialog = new UnSubscribeOrderConfirmDialog(this);
                subscribeOrderConfirmDialog.setListener(this);
            }
            if (TextUtils.equals(orderType, "9")) {
                subscribeOrderConfirmDialog.setTip(R.string.membership_unsubscribe_vip_tips);
            } else {
                subscribeOrderConfirmDialog.setTip(R.string.membership_unsubscribe_space_tips);
            }
            subscribeOrderConfirmDialog.show();
        } else {
            showToast(R.string.share_friends_fail_for_no_internet);
        }
    }

    @Override
    public void onItemClick(View view, MembershipInnerOrder memberOrderInfo, int index) {
        // Only type "9" orders open InterestsDetailActivity; clicks on the other type do nothing.
        if (TextUtils.equals(orderType, "9")){
           InterestsDetailActivity.start(this,memberOrderInfo,index,orderType);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,MembershipOrderActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MembershipOrderActivity.class.getName());
        super.onResume();
        // Reloads on every resume, so coming back from the detail or unsubscribe screens shows the
        // current orders.
        initData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MembershipOrderActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MembershipOrderActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MembershipOrderActivity.class.getName());
        super.onStop();
    }

    private void initData() {
        // With a network the list is reset and the first page requested; without one the refresh
        // hint is shown instead.
        if (NetworkUtil.checkNetwork(this)) {
            showInitLoading();
            presenter.resetList();
            presenter.getHistoryOrderList(this, orderType);
        } else {
            showNetworkErrorHint();
        }
        // Closes the menu if it was left open when the screen was paused.
        if(menuPopwindow != null){
            menuPopwindow.dismiss();
        }
    }
}
