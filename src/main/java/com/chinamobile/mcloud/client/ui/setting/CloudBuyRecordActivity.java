/*
 * Shows the user's purchase records in a pull-to-refresh list and opens the payment screen for a
 * tapped record, marked as already paid. initLogics gets the store logic and requests the records.
 * Answers arrive later as state messages, which handleStateMessage routes into handLoadResult to
 * fill the adapter and switch between the loading panel, the list and the blank layout. A
 * pull-down refresh and a purchase-success message repeat the same request. The scroll callbacks
 * share isListViewEnd and isRefreshing to decide when to ask for more.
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
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.pay.PayActivity;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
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

import java.util.List;

/**
 * Serves as its own list refresh and scroll listener, and as the click listener handed to the
 * title bar buttons in init.
 */
@NBSInstrumented
public class CloudBuyRecordActivity extends BasicActivity implements PullRefreshListView.OnRefreshListener,
        PullRefreshListView.NewScrollerListener {

    public NBSTraceUnit _nbs_trace;

    private PullRefreshListView contentListView;

    private CloudExpandAdapter adapter;

    private LinearLayout windowLoading;

    private TextView windowLoadingTextView;

    /**
     * Read only in the 805306403 branch of handleStateMessage, where true makes that message
     * ignored; nothing in this class assigns it.
     */
    private boolean isStartGetServer;

    private IStoreLogic mStoreLogic;

    private LinearLayout blankImage;

    /**
     * Taken from the launching Intent's "ifHaveMore" extra, false when absent, and decides in init
     * whether the right title button links to CloudExpandActivity.
     */
    private boolean ifHaveMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CloudBuyRecordActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_expand);
        // Read before init because init uses it to show or hide the right title button.
        ifHaveMore = getIntent().getBooleanExtra("ifHaveMore", false);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudBuyRecordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudBuyRecordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudBuyRecordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudBuyRecordActivity.class.getName());
        super.onStop();
    }

    /**
     * Wires the title bar, list and adapter, then starts with the loading panel visible and the
     * list hidden; handLoadResult reverses this once the first answer arrives.
     */
    private void init() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.cloud_buy_record);
        TextView rightView = (TextView)findViewById(R.id.btn_select);
        if (ifHaveMore) {
            rightView.setText(R.string.cloud_payment_more);
            rightView.setOnClickListener(this);
        } else {
            // Without the extra the whole button container is hidden, so onClick cannot receive
            // btn_select from this screen.
            findViewById(R.id.btn_select_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);

        contentListView = (PullRefreshListView) findViewById(R.id.cloud_expand_content);
        contentListView.setDivider(null);
        contentListView.setIsRefreshable(true);
        contentListView.setOnRefreshListener(this);
        contentListView.setNewScrollerListener(this);
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // List positions are taken as one ahead of adapter indexes, so position 1 reads
                // record 0.
                int index = position - 1;
                SubSvcInfo subSvcInfo = adapter.getRecordData().get(index);
                PayInfo payInfo = new PayInfo();
                payInfo.name = subSvcInfo.serviceName;
                payInfo.type = 1;
                payInfo.opType = 2;//设置为已缴费状态
                //获取计费方式，此处用“/”判断是否有效
                String charge = StringUtils.getMatch(subSvcInfo.originalPrice,"([0-9]+[\u4E00-\u9FA5]+[/]+(([\u4E00-\u9FA5])|([0-9][\u4E00-\u9FA5])))");
                if (!StringUtils.isEmpty(charge) && charge.contains("/")) {
                    payInfo.unit = charge.substring(charge.indexOf("/") + 1);
                }
                // Multiplying by 1024*1024 and dividing by 1024^3 amounts to dividing by 1024, so
                // a diskVolume of 2048 becomes "2" under the "#0" pattern and "2G" in payInfo.
                payInfo.diskVolume = FileUtil
                        .getDecimalFormat(subSvcInfo.diskVolume * 1024L * 1024L / (1024L * 1024L * 1024L), "#0") + "G";
                payInfo.productId = subSvcInfo.productId;
                payInfo.svcSubId = subSvcInfo.svcSubId;

                // Two cases return without opening the payment screen: an expired record (per
                // DateUtil) that has no endDate, and a current record that has no svcSubId. Each
                // still closes the click instrumentation and tracking before returning. An expired
                // record that does have an endDate falls through and opens PayActivity.
                if(DateUtil.isAdvertExpiredForDisplay(subSvcInfo.startDate,subSvcInfo.endDate))
                {
                    if(StringUtils.isEmpty(subSvcInfo.endDate))
                    {
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
                        return ;
                    }

                }
                else
                {
                    if(StringUtils.isEmpty(subSvcInfo.svcSubId))
                    {
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
                        return;
                    }

                }


                Intent intent = new Intent(CloudBuyRecordActivity.this, PayActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses PayActivity when it is already on top of the
                // task instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("payInfo", payInfo);
                startActivity(intent);
                // Logs the opened product's productId under the "AC.VW.ExtCap" record package
                // after the payment screen is started.
                RecordPackage rp = RecordPackageUtils.getInstance().get("AC.VW.ExtCap");
                rp.builder().setDefault(CloudBuyRecordActivity.this).setOther("productID:" + subSvcInfo.productId);
                rp.finish(true);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
            }
        });
        // The records screen builds the shared adapter with mode 1; CloudExpandActivity uses 0 and
        // reads a different data list from it.
        adapter = new CloudExpandAdapter(this, 1);
        contentListView.setAdapter(adapter);

        windowLoading = (LinearLayout)findViewById(R.id.windowmill_loading);
        windowLoadingTextView = (TextView) findViewById(R.id.tvLoading);
        windowLoadingTextView.setText("正在获取数据");

        blankImage = (LinearLayout) findViewById(R.id.cloud_expand_blank_layout);

        windowLoading.setVisibility(View.VISIBLE);
        contentListView.setVisibility(View.GONE);
    }

    /**
     * True while the last item is in view and no load is running; newScroll recomputes it on every
     * scroll event.
     */
    private boolean isListViewEnd = false;

    /**
     * Blocks further scroll-triggered loads; newScrollChanged sets it and scrollMore clears it
     * when it gives up.
     */
    private boolean isRefreshing = false;

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 5 plus 5 visible against 10 total means the end is reached.
        isListViewEnd = ((firstVisibleItem + visibleItemCount == totalItemCount)) && !isRefreshing;
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // More is requested only when scrolling stops or flings while the end is in view.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                && isListViewEnd && !isRefreshing) {
            isRefreshing = true;
            scrollMore();
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the list is told the refresh failed and no request is sent.
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate);
            contentListView.onRefreshFail();
            return;
        }
        loadDataFromServer(true);
    }

    /**
     * Passes the flag straight to getBuyRecord with a fixed second argument of 1; every caller
     * here passes true.
     */
    private void loadDataFromServer(boolean need) {
        mStoreLogic.getBuyRecord(need, 1);
    }

    /**
     * Common end point for every answer: hides the loading panel and the footer. On success it
     * shows the list and replaces the adapter data when a list arrived; a null list keeps the
     * previous rows. The blank layout appears whenever the adapter ends up with no rows, after
     * success or failure alike.
     */
    private void handLoadResult(boolean success, List<SubSvcInfo> records) {
        windowLoading.setVisibility(View.GONE);
        contentListView.showLoadFinish();
        if (success) {
            if (contentListView.getVisibility() == View.GONE) {
                contentListView.setVisibility(View.VISIBLE);
            }
            if (records != null) {
                adapter.setRecordData(records);
                adapter.notifyDataSetChanged();
            }
            contentListView.onRefreshSuccess();
        } else {
            contentListView.onRefreshFail();
        }
        if (adapter.getCount() > 0) {
            blankImage.setVisibility(View.GONE);
        } else {
            blankImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            // Both codes carry the record list in obj; 805306401 is handled as a failed load.
            case 805306400:
            case 805306402:
                handLoadResult(true, (List<SubSvcInfo>) message.obj);
                break;
            case 805306401:
                handLoadResult(false, null);
                break;

            // While isStartGetServer is false, this code is treated as a failed load too.
            case 805306403:
                if (isStartGetServer) {
                    break;
                } else {
                    handLoadResult(false, null);
                }
                break;

            // obj is a PayInfo. For type 1 with a network, disk info is re-requested, and the
            // record list is reloaded in every case so the new purchase can appear.
            case 956301324:
                showMsg("购买成功");
                PayInfo payInfo = (PayInfo) message.obj;
                if (payInfo != null && 1 == payInfo.type) {
                    if (NetworkUtil.checkNetwork(this)) {
                        mStoreLogic.getDiskInfoReq(CloudBuyRecordActivity.this);// 刷新磁盘信息
                    }
                }
                loadDataFromServer(true);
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

            // Reachable only when ifHaveMore made this button visible and clickable.
            case R.id.btn_select:
                startActivity(new Intent(this, CloudExpandActivity.class));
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
     * Entered with isRefreshing already true. Without a next page or a network it hides the footer
     * and clears isRefreshing so a later scroll can try again. Otherwise it shows the footer
     * spinner and repeats the same full request a refresh sends.
     */
    private void scrollMore() {

        if (!hasNextPage() || !NetworkUtil.checkNetwork(this)) {
            contentListView.showLoadFinish();
            isRefreshing = false;
            return;
        }
        contentListView.showLoading();
        loadDataFromServer(true);
    }

    @Override
    protected void initLogics() {
        // loadDataFromServer depends on mStoreLogic, so it has to be set before the first request
        // here or any later refresh.
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        loadDataFromServer(true);
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,CloudBuyRecordActivity.class.getName());
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
