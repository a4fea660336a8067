/*
 * Shows one public account's message sessions as a pull-to-refresh list and lets the user open the
 * account's content folder or buy a single item. Loading is driven by requests to the subscription
 * logic, whose replies come back as state messages to handleStateMessage. Each reply appends
 * records to the adapter, re-selects a list position, swaps between the list and the empty view,
 * and may query discount info for the new records' products. A purchase starts in onItemClick and
 * goes through toPay and a separate payment screen, then returns through onActivityResult or a
 * state message. In both cases handlePaySuccess marks the session as paid, using the record id
 * saved at click time.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountInfoList;
import com.chinamobile.mcloud.client.logic.basic.SubscrptionConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.pay.IPayLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecordItem;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.logic.subscription.tools.SubRecordOprator;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.pay.PayActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.adapter.PubAccSessionAdapter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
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

import java.util.ArrayList;

/**
 * 公众号会话列表
 */
@NBSInstrumented
public class PublicAccountsSessionActivity extends BasicActivity implements PullRefreshListView.OnRefreshListener, PubAccSessionAdapter.OnItemLayoutClicker {
    private static final String TAG = "PublicAccountsSessionActivity";

    /**
     * Request code passed to startActivityForResult in toPay; onActivityResult only handles
     * results that carry this code.
     */
    private static final int REQUEST_CODE = 1;

    public NBSTraceUnit _nbs_trace;

    boolean isNetRefresh = false;

    private ImageButton btnBack;

    private RelativeLayout llPubAccInfo;

    private LinearLayout llNoContent;

    private PullRefreshListView recordsListView;

    private PubAccSessionAdapter adapter;

    private PubAccInfo pubAccInfo;

    /**
     * User number read in initLogics; it is used both as the subscription logic's account and as
     * the account for discount queries.
     */
    private String curPhoneNumber;

    private ISubscribe mSubscribeLogic;

    private IPayLogic payLogic;

    /**
     * Guards against repeated item taps: onItemClick sets it, and a state message sent 500 ms
     * later clears it.
     */
    private boolean isEnter = false;

    private MCloudProgressDialog mCloudProgressDialog;

    private TextView tvTitle;

    /**
     * 每页记录数
     */
    private static final int pageSize = 20;

    /**
     * Created lazily by showConfirmDialog and reused for every prompt after that.
     */
    private SubscrptionConfirmDialog subscrptionConfirmDialog;

    //当前支付的session
    private String curPayingRecordId = null;

    /**
     * Launches the screen for an account; the session extra is added only when non-null, and
     * onCreate checks hasExtra before reading it.
     */
    public static void start(Activity activity, PubAccInfo pubAccInfo, PubAccSessionRecord pubAccSession){
        Intent intent = new Intent(activity, PublicAccountsSessionActivity.class);
        intent.putExtra("current_pub", pubAccInfo);
        if(pubAccSession != null){
            intent.putExtra("pubacc_session",pubAccSession);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls bracket creation; the early-return path below also closes the trace before
        // returning.
        NBSTraceEngine.startTracing(PublicAccountsSessionActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_account_sessions);

        Intent intent = getIntent();
        if (intent != null) {
            pubAccInfo = intent.getParcelableExtra("current_pub");
        }
        // Every later step dereferences pubAccInfo, so without it the screen closes at once.
        if(pubAccInfo == null){
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        //需要定位到某一个推题.
        if(intent != null && intent.hasExtra("pubacc_session")){
            // A passed session opens its content folder straight away, but creation still
            // continues, so leaving that folder returns to this list.
            PubAccSessionRecord record = intent.getParcelableExtra("pubacc_session");
            if(record != null){
                CloudFileInfoModel model = getCloudFileInfoModel(record);
                if(model != null){
                    gotoContent(model);
                }
            }
        }

        findViews();
        // 重置订阅状态
        ConfigUtil.setPublicAccountsChanged(this, false);
        // Needs mSubscribeLogic to be set by initLogics already, because setupData calls it
        // directly.
        setupData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shows the list when the adapter has at least one row and the empty view otherwise; the
     * loading dialog is closed only when isDismiss is true, so a caller can keep it up while
     * another request is pending.
     */
    private void checkRecordsRefreshUI(boolean isDismiss){
        if(adapter != null && adapter.getCount() > 0){
            recordsListView.setVisibility(View.VISIBLE);
            llNoContent.setVisibility(View.GONE);
        }else{
            recordsListView.setVisibility(View.GONE);
            llNoContent.setVisibility(View.VISIBLE);
        }
        if(mCloudProgressDialog != null && mCloudProgressDialog.isShowing() && isDismiss){ //动画结束
            mCloudProgressDialog.dismiss();
        }
    }

    private void findViews() {
        llNoContent = (LinearLayout) findViewById(R.id.no_content);
        tvTitle = (TextView) findViewById(R.id.actionbar_title);
        llPubAccInfo = (RelativeLayout) findViewById(R.id.actionbar_btn_pubacc_info);
        llPubAccInfo.setOnClickListener(this);
        recordsListView = (PullRefreshListView) findViewById(R.id.lv_container);
        recordsListView.setIsRefreshable(true);
        recordsListView.setOnRefreshListener(this);
        // The list view is registered as its own scroll listener.
        recordsListView.setOnScrollListener(recordsListView);

        btnBack = (ImageButton) findViewById(R.id.actionbar_back);
        btnBack.setOnClickListener(this);
        if (mCloudProgressDialog == null) {
            // Made once; later calls keep the existing dialog. It can be cancelled with back.
            mCloudProgressDialog = new MCloudProgressDialog(this, "正在加载...");
            mCloudProgressDialog.setCanBack(true);
            mCloudProgressDialog.setCancelable(true);
        }
    }


    @Override
    protected void initLogics() {
        mSubscribeLogic = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        curPhoneNumber = getUserNumber();
        mSubscribeLogic.setAccount(curPhoneNumber);
        payLogic = (IPayLogic) getLogicByInterfaceClass(IPayLogic.class);
    }

    private void setupData(){
        // Cancels any pending record operations before the first page is requested.
        SubRecordOprator.cancelAll();
        // Asks for the first page (0 to 20) from the local database; the records come back as a
        // state message, which handleStateMessage adds to the adapter created below.
        mSubscribeLogic.getModRecordFromDb(pubAccInfo.getPubAccount(),0,pageSize);
        tvTitle.setText(pubAccInfo.getName());
        adapter = new PubAccSessionAdapter(this);
        adapter.setListener(this);
        recordsListView.setAdapter(adapter);
        if (!isFinishing() && !mCloudProgressDialog.isShowing()) {
            mCloudProgressDialog.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            // Records the tap, then opens the account info screen with pubAccInfo under the
            // "payinfo" key.
            case R.id.actionbar_btn_pubacc_info:
                recordPubacc(pubAccInfo.getPubAccount(), "AC.OD.AccountInfo");
                Intent intent = new Intent(this, PublicAccountsInfoActivity.class);
                intent.putExtra("payinfo", pubAccInfo);
                startActivity(intent);
                break;

            case R.id.actionbar_back:
                this.finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles replies from the subscription and payment logic, keyed by msg.what. Load replies put
     * an ArrayList of PubAccSessionRecord in msg.obj. The discount reply holds an Object array
     * with the requester tag and the list, and the pay reply holds a PayInfo.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        int state = msg.what;
        ArrayList<PubAccSessionRecord> adds;
        switch (state) {
            case 889192485:
                recordsListView.onRefreshSuccess();
                adds = (ArrayList<PubAccSessionRecord>) msg.obj;
                if (adds != null) {
                    int size = adapter.getCount();
					/* increase UI */
                    adapter.addLatestList(adds);
                    adapter.notifyDataSetChanged();
                    checkRecordsRefreshUI(true);
                    // Selection index is the number of rows added plus one, clamped at zero: with
                    // 20 rows before and 40 after, it selects 21; if nothing was added, it selects
                    // 1.
                    int offset = -size + adapter.getCount() + 1;
                    if (offset < 0) {
                        offset = 0;
                    }
                    recordsListView.setSelection(offset);
                    //查询优惠信息
                    String[] ps = BeanConvertUtils.getProductIdsBySessionList(adds);
                    if(ps != null && ps.length > 0){
                        payLogic.qryDiscountInfo(TAG,curPhoneNumber,ps,0);
                    }
                }
                break;
            case 889192481:
                recordsListView.onRefreshFail();
                checkRecordsRefreshUI(true);
                break;
            // Failure-style reply that still carries records: the refresh header is reset as
            // failed, but any records are appended the same way as a success.
            case 889192482:
                adds = (ArrayList<PubAccSessionRecord>) msg.obj;
                recordsListView.onRefreshFail();
                if (adds != null) {
					/* increase UI */
                    int size = adapter.getCount();
                    adapter.addLatestList(adds);
                    adapter.notifyDataSetChanged();
                    checkRecordsRefreshUI(true);
                    int offset = -size + adapter.getCount() + 1;
                    if (offset < 0) {
                        offset = 0;
                    }
                    recordsListView.setSelection(offset);
                }
                break;
            // Failure replies (this one and the next message shown) reset the refresh header and
            // the empty/list view, and differ only in the error string.
            case 889192483:
                recordsListView.onRefreshFail();
                checkRecordsRefreshUI(true);
                showMsg(R.string.public_accounts_session_load_latest_error);
                break;
            case 889192472:
                // Full reload: the adapter is cleared first, and sizeBefore is read after
                // clearing, so the selection index is the new row count plus one.
                adapter.clear();
                adds = (ArrayList<PubAccSessionRecord>) msg.obj;
                int sizeBefore = adapter.getCount();
				/* increase UI */
                adapter.addLatestList(adds);
                adapter.notifyDataSetChanged();
                int offset0 = -sizeBefore + adapter.getCount() + 1;
                if (offset0 < 0) {
                    offset0 = 0;
                }
                recordsListView.setSelection(offset0);
                checkRecordsRefreshUI(true);
                //查询优惠信息
                String[] productIds = BeanConvertUtils.getProductIdsBySessionList(adds);
                if(productIds != null && productIds.length > 0){
                    payLogic.qryDiscountInfo(TAG,curPhoneNumber,productIds,0);
                }
                break;
            // Load error without data: the header is marked failed and an error message is shown.
            case 889192475:
                recordsListView.onRefreshFail();
                checkRecordsRefreshUI(true);
                showMsg(R.string.public_accounts_session_load_error);
                break;

            // Same append-and-reselect steps as the success reply, but the refresh header is
            // marked as failed.
            case 889192486:
                recordsListView.onRefreshFail();
                adds = (ArrayList<PubAccSessionRecord>) msg.obj;
                int size = adapter.getCount();
				/* increase UI */
                adapter.addLatestList(adds);
                adapter.notifyDataSetChanged();
                checkRecordsRefreshUI(true);
                int offset = -size + adapter.getCount() + 1;
                if (offset < 0) {
                    offset = 0;
                }
                recordsListView.setSelection(offset);
                break;
            // Records read from the database are shown at once with the dialog kept open (false).
            // When a network is present, the latest records (1 to 20) are then requested from the
            // server; otherwise the dialog is closed here.
            case 889192473:
                adds = (ArrayList<PubAccSessionRecord>) msg.obj;
                int preSize = adapter.getCount();
                adapter.addLatestList(adds);
                adapter.notifyDataSetChanged();
                checkRecordsRefreshUI(false);
                int offset2 = -preSize + adapter.getCount() + 1;
                if (offset2 < 0) {
                    offset2 = 0;
                }
                recordsListView.setSelection(offset2);
                if (NetworkUtil.checkNetwork(this)) {
                    mSubscribeLogic.getLatestRecordByPubacc(pubAccInfo.getPubAccount(), 1, pageSize);
                } else {
                    checkRecordsRefreshUI(true);
                }
                break;
            case 889192477:
                // Reloads the first page from the database.
                mSubscribeLogic.getModRecordFromDb(pubAccInfo.getPubAccount(), 0, pageSize);
                break;
            case 889192484:
                // Requests the database range just past the loaded rows: with 40 loaded it asks
                // for 40 to 60.
                int count = adapter.getCount();
                mSubscribeLogic.updateModRecordFromDb(pubAccInfo.getPubAccount(), count, count + pageSize);
                break;
            case 889192479:
                // Delayed message from onItemClick; it allows taps again.
                isEnter = false;
                break;
            case 956301322:
                // discount reset sucess
                Object[] objs = (Object[])msg.obj;
                if(objs != null && objs.length > 1){
                    // Applies only discount replies tagged with this activity's TAG, so queries
                    // made elsewhere with the same message are ignored.
                    if(TAG.equals(objs[0])){
                        DiscountInfoList list = (DiscountInfoList)objs[1];
                        // The adapter returns the sessions whose discount info changed; they are
                        // redrawn and written back through insertSessions.
                        ArrayList<PubAccSessionRecord> updates = adapter.setDiscountInfos(list);
                        if(updates != null && updates.size() > 0){
                            adapter.notifyDataSetChanged();
                        }
                        mSubscribeLogic.insertSessions(updates);
                    }
                }
                break;
            case 956301324:
                // Payment success reported as a state message, handled the same way as a result
                // from the payment screen.
                PayInfo curPayInfo = (PayInfo)msg.obj;
                handlePaySuccess(curPayInfo);
                break;
        }
    }
	
	/* -----------功能性函数------------ */


    /**
     * 根据PubAccSessionRecord创建CloudFileInfoModel,用于订购页面跳转创建
     * @param record
     * @return
     */
    private CloudFileInfoModel getCloudFileInfoModel(PubAccSessionRecord record){
        // Builds the folder model from the session and marks it as a shared item from this account
        // with subflag 1. It returns null when the file id is the fixed "987654321" or the session
        // has no path, and callers then do nothing.
        CloudFileInfoModel model = BeanConvertUtils.transferTo(record);
        model.setSuffixUrl(pubAccInfo.getSuffixUrl());
        model.setSharer(pubAccInfo.getPubAccount());
        model.setRecShare(true);
        model.setSubflag(1);
        if(model.getFileID().equals("987654321")){//订购文件夹
            return null;
        }
        String path = record.getPath();
        if(StringUtils.isEmpty(path)){
            return null;
        }
        String[] arr = path.split("/");
        // A path that splits into exactly two parts, such as "/abc" giving "" and "abc", is named
        // after the public account instead of the record.
        if(arr != null && arr.length == 2){
            model.setName(pubAccInfo.getName());
        }
        model.setIdPath(path);
        model.setDescrition(pubAccInfo.getDesc());
        model.setThumbnailURL(pubAccInfo.getLogoBig());
        return model;
    }

    /**
     * 跳转订购文件夹
     * @param model
     */
    private void gotoContent(CloudFileInfoModel model) {
        recordPubacc(model.getSharer(), "AC.OD.Message");
        // Sets the static flag on the manager activity before it starts.
        PublicAccountsManagerActivity.isUnSubscription = true;
        Intent intent = new Intent(PublicAccountsSessionActivity.this, PublicAccountsManagerActivity.class);
        intent.putExtra("current_model", model);
        // Payment info is attached only when the account has a non-empty product id; otherwise the
        // manager opens without it.
        CloudProductInfo cpi = pubAccInfo.getProductInfo();
        if(cpi != null && !StringUtils.isEmpty(cpi.productId)){
            PayInfo payInfo = new PayInfo();
            payInfo.productId = cpi.productId;
            intent.putExtra("payinfo", payInfo);
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position,boolean isPay,int itemIndex) {
        int offset = adapter.getCount();
        // Ignores taps on positions outside the adapter, on an empty list, or within 500 ms of an
        // earlier accepted tap.
        if (adapter == null || offset <= 0 || position >= offset || isEnter) {
            return;
        }
        sendEmptyMessageDelayed(889192479, 500);
        isEnter = true;
        PubAccSessionRecord record = adapter.getList().get(position);
        final CloudFileInfoModel model = getCloudFileInfoModel(record);
        if(model == null) return;
        // Saved so that handlePaySuccess can find the session again after the payment screen
        // returns.
        curPayingRecordId = record.getRecordId();
        //订购
        if(isPay){
            ArrayList<PubAccSessionRecordItem> noThumbItems = record.getNoThumbItems();
            // Only acts when itemIndex is inside the record's no-thumbnail items; an index out of
            // range does nothing.
            if(noThumbItems != null && noThumbItems.size() > itemIndex){
                final PubAccSessionRecordItem item = noThumbItems.get(itemIndex);
                CloudProductInfo cpi = item.productInfo;
                // Items with a product id ask for confirmation and go to payment only on submit;
                // items without one open the manager directly, without the payment info that
                // gotoContent would attach.
                if(cpi != null && !StringUtils.isEmpty(cpi.productId)){//跳转订购
                    showConfirmDialog(getString(R.string.to_pay_tips),getString(R.string.warning_title),
                            getString(R.string.payed_right_no),
                            getString(R.string.payed_next_time), new SubscrptionConfirmDialog.SubDialogCallback() {
                                @Override
                                public void submit() {
                                    toPay(item);
                                }

                                @Override
                                public void cancel() {
                                    //do nothing
                                }
                            });
                }else{//跳转订购文件夹
                    recordPubacc(model.getSharer(), "AC.OD.Message");
                    PublicAccountsManagerActivity.isUnSubscription = true;
                    Intent intent = new Intent(PublicAccountsSessionActivity.this, PublicAccountsManagerActivity.class);
                    intent.putExtra("current_model", model);
                    startActivity(intent);
                }
            }
        }else{ //跳转订购文件夹
            gotoContent(model);
        }
    }


    /**
     * display dialog box
     */
    private void showConfirmDialog(String text,String title,String leftBtnText,String rightBtnText,SubscrptionConfirmDialog.SubDialogCallback callback) {
        // The single dialog is reconfigured each time, so title, button labels, text and callback
        // from an earlier prompt are all replaced.
        if (subscrptionConfirmDialog == null) {
            subscrptionConfirmDialog = new SubscrptionConfirmDialog(this, R.style.dialog);
        }
        // An empty or null title falls back to the default info title.
        if(StringUtils.isNotEmpty(title)) {
            subscrptionConfirmDialog.setTitle(title);
        }else{
            subscrptionConfirmDialog.setTitle(getString(R.string.dialog_title_info));
        }
        subscrptionConfirmDialog.setLeftBtn(leftBtnText);
        subscrptionConfirmDialog.setRigthBtn(rightBtnText);
        subscrptionConfirmDialog.setText(text);
        subscrptionConfirmDialog.setCallback(callback);
        subscrptionConfirmDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //指令跳转到信息，而不是文件
        String from = intent.getStringExtra("from");
        // A new intent whose "from" is "info" closes this screen.
        if(!StringUtils.isEmpty(from) && "info".equals(from)){
            finish();
        }
        super.onNewIntent(intent);
    }

    private void toPay(PubAccSessionRecordItem item){
        CloudProductInfo productInfo = item.productInfo;
        Intent intent = new Intent(this, PayActivity.class);
        PayInfo pinfo = new PayInfo();
        pinfo.productId = productInfo.productId;
        pinfo.name = item.itemName;
        // Type 2 is the value handlePaySuccess checks before marking a session paid; opType is
        // fixed at 1.
        pinfo.type = 2;
        pinfo.opType = 1;
        String icon ;
        // For item type 3 the icon is a local PNG under the temp thumbnail path named by item id;
        // for other types it is a drawable chosen from the file name and type.
        if(item.type == 3) {
            String url = item.itemId;
            icon = "file://"+GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH + url + ".png";
        }else{
            icon = "drawable://" + FileUtil.get96IconFromPath(item.itemName, item.type);
        }
        pinfo.contentID = item.itemId;
        pinfo.subPubAcc = pubAccInfo.getPubAccount();
        pinfo.icon = icon;
        intent.putExtra("payInfo", pinfo);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 for this request is treated as a completed purchase; the paid
        // product comes back under the "product" key.
        if (REQUEST_CODE == requestCode && 100 == resultCode) {
            showMsg(getString(R.string.buy_success));
            PayInfo payInfo = (PayInfo) data.getSerializableExtra("product");
            handlePaySuccess(payInfo);
        }
    }


    /**
     * 支付成功一条信息
     * @param payInfo
     */
    private void handlePaySuccess(PayInfo payInfo){
        // Only type 2 payments, the kind toPay creates, update a session. The record found by
        // curPayingRecordId and the product id is redrawn and saved through insertSessions.
        if(payInfo != null && payInfo.type == 2){
            PubAccSessionRecord update = adapter.updatePayedData(curPayingRecordId, payInfo.productId);
            if(update != null){
                adapter.notifyDataSetChanged();
                ArrayList<PubAccSessionRecord> updates = new ArrayList<PubAccSessionRecord>();
                updates.add(update);
                mSubscribeLogic.insertSessions(updates);
            }
        }
    }



    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the next page after the rows already shown. With 20 rows, the
        // network request asks for 21 to 40, while the offline path reads database rows 20 to 40.
        int offset = adapter.getCount();
        if(NetworkUtil.checkNetwork(this)) {
            mSubscribeLogic.getModRecordByPubacc(pubAccInfo.getPubAccount(), offset + 1, offset + pageSize);
        }else{
            mSubscribeLogic.getModRecordFromDbBypage(pubAccInfo.getPubAccount(), offset, offset + pageSize);
        }
    }



    /**
     * Gets the stat record for the operation key, fills default fields, tags it with "pubaccount:"
     * plus the account, and completes it.
     */
    public void recordPubacc(String account, String opr) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(opr);
        rp.builder().setDefault(this).setOther("pubaccount:" + account);
        rp.finish(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lifecycle and key overrides only wrap the superclass calls with tracing hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PublicAccountsSessionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublicAccountsSessionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublicAccountsSessionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PublicAccountsSessionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublicAccountsSessionActivity.class.getName());
        super.onStop();
    }

}
