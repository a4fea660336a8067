/*
 * Lists purchasable cloud storage products ten at a time and opens the payment screen for a tapped
 * product. initLogics requests items 1 to PAGE_COUNT. Answers come back as state messages that
 * handleStateMessage passes to handLoadResult, which appends a page or, after a pull-down refresh,
 * replaces all rows. The fields isRefreshing, isDownUpRefresh and hasNextPage link the scroll
 * callbacks, the refresh handler and the result handler: requests set them, and results clear or
 * update them.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductDetail;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.pay.PayActivity;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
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
public class CloudExpandActivity extends BasicActivity implements PullRefreshListView.OnRefreshListener,
        PullRefreshListView.NewScrollerListener,
        AdapterView.OnItemClickListener {

    /**
     * Page size for every request, and the threshold for paging: a reply with at least this many
     * items sets hasNextPage.
     */
    private static final int PAGE_COUNT = 10;

    public NBSTraceUnit _nbs_trace;

    private PullRefreshListView contentListView;

    private CloudExpandAdapter adapter;

    private LinearLayout windowLoading;

    private TextView windowLoadingTextView;

    private IStoreLogic mStoreLogic;

    private LinearLayout blankImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CloudExpandActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_expand);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudExpandActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudExpandActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudExpandActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudExpandActivity.class.getName());
        super.onStop();
    }

    /**
     * Sets up the title bar, whose right button always opens the purchase records, and starts with
     * the loading panel visible and the list hidden until the first answer.
     */
    private void init() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.cloud_payment_select);
        TextView rightView = (TextView)findViewById(R.id.btn_select);
        rightView.setText(R.string.cloud_buy_record);
        rightView.setOnClickListener(this);
        contentListView = (PullRefreshListView) findViewById(R.id.cloud_expand_content);
        contentListView.setDivider(null);
        contentListView.setIsRefreshable(true);
        contentListView.setOnRefreshListener(this);
        contentListView.setNewScrollerListener(this);
        contentListView.setOnItemClickListener(this);
        // Mode 0 of the shared adapter, read through getData here, against mode 1 on the records
        // screen.
        adapter = new CloudExpandAdapter(this, 0);
        contentListView.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(this);

        windowLoading = (LinearLayout)findViewById(R.id.windowmill_loading);
        windowLoadingTextView = (TextView) findViewById(R.id.tvLoading);
        windowLoadingTextView.setText("正在获取数据");

        blankImage = (LinearLayout) findViewById(R.id.cloud_expand_blank_layout);

        windowLoading.setVisibility(View.VISIBLE);
        contentListView.setVisibility(View.GONE);
    }

    /**
     * True while the last row is in view and no load is pending; recomputed on every scroll event.
     */
    private boolean isListViewEnd = false;

    /**
     * Set when a scroll-triggered or pull-down request goes out, and cleared by handLoadResult or
     * by scrollMore's early exits, so scroll loads wait for a pending one.
     */
    private boolean isRefreshing = false;

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isListViewEnd = ((firstVisibleItem + visibleItemCount == totalItemCount))&& !isRefreshing;
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                && isListViewEnd && !isRefreshing) {
            isRefreshing = true;
            // A scroll load appends, so a replace flag left over from an earlier pull-down must be
            // cleared first.
            isDownUpRefresh = false;
            scrollMore();
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate);
            contentListView.onRefreshFail();
            isDownUpRefresh = false;
            return;
        }
        // 下拉刷新时重新获取已加载的全部对象及下一页
        mStoreLogic.getPaymentInfo(1, adapter.getCount() + PAGE_COUNT);
        // Marks the coming answer as a replacement, so handLoadResult clears the adapter before
        // adding it.
        isDownUpRefresh = true;
        isRefreshing = true;
    }

    /**
     * True from a sent pull-down request until the next scroll-triggered load; handLoadResult
     * reads it to choose between replacing and appending.
     */
    private boolean isDownUpRefresh = false;

    /**
     * Clears isRefreshing and hides the loading panel for every answer. On success the list is
     * shown the first time, or its refresh is ended later. The adapter is cleared after a
     * pull-down, then gets the data as its list when empty or appends to the existing one.
     */
    private void handLoadResult(boolean success, List<DiscountProduct> data) {
        windowLoading.setVisibility(View.GONE);
        isRefreshing = false;
        if (success) {
            if (contentListView.getVisibility() == View.VISIBLE) {
                contentListView.onRefreshSuccess();
            } else {
                contentListView.setVisibility(View.VISIBLE);
            }
            // 如果是下拉刷新，需要清空所有对象
            if(isDownUpRefresh && adapter.getCount() > 0){
                adapter.clear(0);
            }
            // data is non-null on this path, because handleStateMessage reports success only for a
            // non-null obj.
            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                adapter.setData(data);
            } else {
                adapter.getData().addAll(data);
            }

            adapter.notifyDataSetChanged();

            // 判断是否还有下一页
            if (data != null && data.size() >= PAGE_COUNT) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
        } else {
            // The list's refresh is marked failed only once the list is showing; a failed first
            // load leaves it hidden, and the blank layout shows when the adapter is empty.
            if (contentListView.getVisibility() == View.VISIBLE) {
                contentListView.onRefreshFail();
            }
        }
        contentListView.showLoadFinish();
        if (adapter.getCount() > 0) {
            blankImage.setVisibility(View.GONE);
        } else {
            blankImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 805306399:
                // A null obj under this code counts as a failed load; otherwise obj is the product
                // page.
                if (msg.obj == null) {
                    handLoadResult(false, null);
                } else {
                    handLoadResult(true, (List<DiscountProduct>) msg.obj);
                }
                break;

            case 805306392:
            case 805306398:
                handLoadResult(false, null);
                break;

            // obj is a PayInfo; for type 1 with a network, disk info is re-requested, but unlike
            // the records screen the product list is not reloaded.
            case 956301324:
                showMsg("购买成功");
                PayInfo payInfo = (PayInfo) msg.obj;
                if (payInfo != null && 1 == payInfo.type) {
                    if (NetworkUtil.checkNetwork(this)) {
                        mStoreLogic.getDiskInfoReq(CloudExpandActivity.this);// 刷新磁盘信息
                    }
                }
                break;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_select:
                startActivity(new Intent(this, CloudBuyRecordActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean hasNextPage = false;

    private boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Entered with isRefreshing already true; without a next page it returns at once and clears
     * the flag so a later scroll can retry.
     */
    private void scrollMore() {

        if (!hasNextPage()) {
            isRefreshing = false;
            return;
        }
        // The footer shows loading before the network check, so the offline path hides it
        // again.
        contentListView.showLoading();
        if (!NetworkUtil.checkNetwork(this)) {
            isRefreshing = false;
            contentListView.showLoadFinish();
            // Offline, the toast reports the failed load and isRefreshing is cleared so a later
            // scroll can retry.
            ToastUtil.showDefaultToast(this, R.string.public_accounts_item_load_fail);
            return;
        }
        // The next page starts right after the loaded items: with 10 loaded it asks for 11 to 20.
        mStoreLogic.getPaymentInfo(adapter.getCount() + 1, adapter.getCount() + PAGE_COUNT);
    }

    @Override
    protected void initLogics() {
        super.initLogics();

        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);

        // First page, items 1 to PAGE_COUNT; the loading panel from init stays up until this
        // answer arrives.
        mStoreLogic.getPaymentInfo(1, PAGE_COUNT);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // List positions are taken as one ahead of adapter indexes, so position 1 reads product 0.
        int index = position -1;
        DiscountProduct product = adapter.getData().get(index);
        PayInfo payInfo = new PayInfo();
        payInfo.name = product.productName;
        payInfo.desdescribe = product.desc;
        payInfo.productId = product.productId;
        CloudProductDetail detail = product.detail;
        // Without detail, diskVolume and unit stay unset on the PayInfo.
        if (detail != null) {
            payInfo.diskVolume = detail.getSize();
            String timeLimit = product.detail.getMy();
            if (!StringUtils.isEmpty(timeLimit)) {
                // Codes "1", "2" and "3" map to fixed unit labels; any other non-empty value is
                // used as the unit as it stands.
                if (timeLimit.equals("1")) {
                    payInfo.unit = "月";
                } else if (timeLimit.equals("2")) {
                    payInfo.unit = "季";
                } else if (timeLimit.equals("3")) {
                    payInfo.unit = "年";
                } else {
                    payInfo.unit = timeLimit;
                }
            }
        }
        payInfo.type = 1;
        // opType is 1 here, whereas the records screen opens PayActivity with 2 for an
        // already-paid record.
        payInfo.opType = 1;
        Intent intent = new Intent(CloudExpandActivity.this, PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("payInfo", payInfo);
        startActivity(intent);
        // Logs the tapped product's productId under the "AC.VW.ExtCap" record package after the
        // payment screen is started.
        RecordPackage rp = RecordPackageUtils.getInstance().get("AC.VW.ExtCap");
        rp.builder().setDefault(this).setOther("productID:"+product.productId);
        rp.finish(true);
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,CloudExpandActivity.class.getName());
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
