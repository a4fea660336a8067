/*
 * Lists the user's cloud PDF files in a paged list and opens a tapped file in the image browser.
 * initData reads the saved sort choice and starts the first fetch. syncDirFileFormCloud asks the
 * sync logic for one ten-item page, and its callback routes to handlerData, handlerEmpty or
 * handleFileError, each of which posts its UI work to the activity handler. pageCount is shared
 * state: 0 means a fresh load that clears the list and shows the loading dialog, and it moves
 * forward only after a page that is not the last one arrives. Changing the sort and restarting
 * after a refresh message both reset it to 0 and reload.
 */
package com.chinamobile.mcloud.client.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewSyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.INewSyncDirFileLogic;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PdfConversionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key put as true on every intent this screen sends to ImageBrowserActivity.
     */
    public static final String ENTRY_TYPE = "home_service_entry_pdf_browser";
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRv;
    private INewSyncDirFileLogic iNewSyncDirFileLogic;
    private PdfAdapter mPdfAdapter;
    /**
     * Sort choice, persisted under SORT_TYPE. Only the value 2 changes the request's order flag;
     * see syncDirFileFormCloud.
     */
    private int mOrderType = McloudSettingUtils.ORDER_BY_TIME;
    public static void start(Context context) {
        context.startActivity(new Intent(context, PdfConversionActivity.class));
    }

    private CommonMultiStatusLayout mCommonMultiStatusLayout;
    private MCloudProgressDialog mLoadingDialog;
    /**
     * Zero-based index of the next page to request, where 0 marks a fresh load. It is incremented
     * in handlerData only when the server reports more data, and reset to 0 on a sort change and
     * on a restart after a refresh.
     */
    int pageCount;
    /**
     * Set by handleStateMessage on either of two message codes. onRestart consumes it to reload
     * from the first page.
     */
    boolean isRefresh;
    /**
     * Base key for the stored sort type. ConfigUtil.mixKeyWithNumber mixes it with a number before
     * every read or write.
     */
    public final String SORT_TYPE = "pdf_file_mgr_sort_type";

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(PdfConversionActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_conversion;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The back button records a return event before finishing.
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            RecordPackage get = RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_ALL_SERVICES_RETURN);
            get.finishSimple(CCloudApplication.getContext(), true);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.background_grey));
        ((TextView) findViewById(R.id.tv_title)).setText("PDF转换");
        findViewById(R.id.btn_order).setOnClickListener(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mPdfAdapter = new PdfAdapter();
        // Load-more fires when the list scrolls to its end and fetches the page at the current
        // pageCount.
        mPdfAdapter.setLoadMoreView(new CloudLoadMoreView());
        mPdfAdapter.setEnableLoadMore(true);
        mPdfAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                syncDirFileFormCloud();
            }
        }, mRv);
        // The cast assumes every adapter item is a CloudFileInfoModel, which holds because
        // handlerData only supplies those.
        mPdfAdapter.setOnItemClickListener((adapter, view, position) -> {
            openOtherCloudFile(this,(CloudFileInfoModel)adapter.getItem(position));
        });
        mRv.setAdapter(mPdfAdapter);
        initStatusView();
    }

    private void initStatusView() {
        mCommonMultiStatusLayout = findViewById(R.id.multi_status_layout);
        // Retry reloads at the current pageCount, so after a first-page failure it asks for page 0
        // again.
        mCommonMultiStatusLayout.setRefreshBtnClickListener(view -> {
            syncDirFileFormCloud();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // Only marks the list as stale; the reload itself is deferred to onRestart.
        switch (message.what) {
            /**
             * 界面刷新
             */
            case 536870936:
            case 536871034:
                isRefresh = true;
                break;
            default:
                break;
        }
    }

    /**
     * The model is handed over through PassValueUtil under "image_bean" rather than as an intent
     * extra. The "other" extra carries the MIME type derived from the file name, or
     * "NotSupportFromat" when none is found.
     */
    private void openOtherCloudFile(Context context ,CloudFileInfoModel model)
    {
        model.setPersonalBrower(true);
        PassValueUtil.putValue("image_bean", model);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        String fileSuffix = FileUtil.getFileMIME(model.getName());
        intent.putExtra("other", StringUtils.isEmpty(fileSuffix) ? "NotSupportFromat" : fileSuffix);
        intent.putExtra(ENTRY_TYPE, true);
        context.startActivity(intent);
    }

    public void showLoading() {
        // The dialog is created once and reused. A call made while it is already showing does
        // nothing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MCloudProgressDialog(this, getResources().getString(R.string.loading_tip), true, false);
        }
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showSuccess() {
        mRv.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        mRv.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setVisibility(View.VISIBLE);
        if (mCommonMultiStatusLayout != null) {
            mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
            mCommonMultiStatusLayout.setEmptyImageResource(R.drawable.ic_empty_file_img);
            mCommonMultiStatusLayout.setEmptyText("未找到PDF格式文件");
        }
    }

    /**
     * Replaces the list with the retry state. networkError only chooses the message, and the retry
     * button calls syncDirFileFormCloud.
     */
    public void showErrorView(boolean networkError) {
        mRv.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setVisibility(View.VISIBLE);
        if (mCommonMultiStatusLayout != null) {
            mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
            mCommonMultiStatusLayout.setRefreshImageResource(R.drawable.home_page_no_network_background);
            if (networkError) {
                mCommonMultiStatusLayout.setRefreshText(getResources().getString(R.string.cloud_home_page_net_error));
            } else {
                mCommonMultiStatusLayout.setRefreshText("数据加载失败，点击重试");
            }
            mCommonMultiStatusLayout.setRefreshBtnVisible(true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //获取本地设置的排序方式
        mOrderType = ConfigUtil.LocalConfigUtil.getInt(CCloudApplication.getContext(), ConfigUtil.mixKeyWithNumber(CCloudApplication.getContext(),
                SORT_TYPE), 0);
        // The logic must exist before the fetch on the next line, which calls it directly.
        iNewSyncDirFileLogic = new NewSyncDirFileLogic();
        syncDirFileFormCloud();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog opens on the current order. Its callback runs only when a different order is
        // picked; it stores that order, resets to page 0 and reloads.
        new PdfFileManagementDialog(this, new PdfFileManagementDialog.OnManagementItemClickListener() {
            @Override
            public void onOrderTypeClick(int type) {
                mOrderType = type;
                ConfigUtil.LocalConfigUtil.putInt(PdfConversionActivity.this, ConfigUtil.mixKeyWithNumber(PdfConversionActivity.this,
                        SORT_TYPE), mOrderType);
                pageCount = 0;
                syncDirFileFormCloud();
                // Only the analytics record reports type 0 as 1; mOrderType and the stored value
                // keep 0.
                if (type == 0) {
                    type = 1;
                }
                RecordPackage get = RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_ALLSERVICES_SORTING);
                get.builder().setDefault(mContext).setOther("Type:" + type);
                get.finish(true);
            }
        }).show(mOrderType);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void syncDirFileFormCloud() {
        // The order flag is 1 only when mOrderType is 2, and getSortDirection then returns 0. Any
        // other order type gives flag 0 and direction 1.
        int orderFlag = (mOrderType == 2 ? 1 : 0);
        int sortDirection = getSortDirection(orderFlag);
        // A fresh load clears the old rows and shows the loading dialog; later pages append
        // without the dialog.
        if (pageCount == 0) {
            mPdfAdapter.setNewData(null);
            showLoading();
        }
        // Requests a 1-based inclusive range of ten ".pdf" items. For example, pageCount 0 asks
        // for 1..10 and pageCount 2 asks for 21..30.
        iNewSyncDirFileLogic.syncDirFileFormCloud("0011VEfxC1lY00019700101000000001", pageCount * 10 + 1,
                (pageCount + 1) * 10, 5,
                orderFlag, sortDirection, ".pdf",
                new McloudCallback<GetIndividualContentOutput>() {
                    @Override
                    public void success(GetIndividualContentOutput getIndividualContentOutput) {
                        // A null output or a null response counts as an error, while a null or
                        // empty content list counts as no data.
                        if (getIndividualContentOutput != null) {
                            GetIndividualContentRsp getIndividualContentRsp = getIndividualContentOutput.getIndividualContentRsp;
                            if (getIndividualContentRsp != null) {
                                ContentInfo[] contentInfos = getIndividualContentRsp.contentList;
                                if (contentInfos != null && contentInfos.length > 0) {
                                    handlerData(getIndividualContentRsp, contentInfos);
                                } else {
                                    //02.	空
                                    handlerEmpty();
                                }
                            } else {
                                //03.	异常
                                handleFileError();
                            }

                        } else {
                            //03.	异常
                            handleFileError();
                        }
                    }

                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                        //03.	异常
                        handleFileError();
                    }
                });
    }

    /**
     * 获取排序方向
     *
     * @param orderType 排序标志，为1时返回0，其余返回1
     * @return
     */
    private int getSortDirection(int orderType) {
        if (orderType == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Converts every ContentInfo on the callback's thread, then posts the list and view updates to
     * the activity handler.
     */
    private void handlerData(GetIndividualContentRsp getIndividualContentRsp, ContentInfo[] contentInfos) {
        List<CloudFileInfoModel> data = new ArrayList<>();
        for (ContentInfo contentInfo : contentInfos) {
            CloudFileInfoModel cloudFileInfo = BeanUtils.turnContentInfoToCloudFile(contentInfo);
            data.add(cloudFileInfo);
        }
        getHandler().post(() -> {
            showSuccess();
            // Page 0 replaces the rows, so a re-sort drops the old ordering; later pages append to
            // it.
            if (pageCount == 0) {
                mPdfAdapter.replaceData(data);
            } else {
                mPdfAdapter.addData(data);
            }
            // A finish value of 1 ends paging. Any other value advances pageCount, so the next
            // load-more asks for the following ten items.
            if (getIndividualContentRsp.finish == 1) {
                mPdfAdapter.loadMoreEnd();
            } else {
                pageCount++;
                mPdfAdapter.loadMoreComplete();
            }
            hideLoading();
        });
     }


    private void handleFileError() {
        getHandler().post(() -> {
            // Offline on the first page shows the network-error view. Every path completes
            // load-more and hides the dialog, so the list can request again.
            if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext()) && pageCount == 0) {
                if (pageCount > 0) {
                    ToastUtil.showGlobalToast(CCloudApplication.getContext(), getString(R.string.public_accounts_content_network_fail));
                    mPdfAdapter.loadMoreComplete();
                    hideLoading();
                } else {
                    showErrorView(true);
                    mPdfAdapter.loadMoreComplete();
                    hideLoading();
                }
                return;
            }
            // Any other failure on a later page only shows a toast and keeps the rows already
            // loaded; on the first page it shows the generic error view.
            if (pageCount > 0) {
                ToastUtil.showGlobalToast(CCloudApplication.getContext(), getString(R.string.public_accounts_session_load_error));
            } else {
                showErrorView(false);
            }
            mPdfAdapter.loadMoreComplete();
            hideLoading();
        });
    }

    private void handlerEmpty() {
        getHandler().post(() -> {
            // The empty view appears only on the first page. On later pages the list stays, and
            // loadMoreEnd stops any further requests.
            if (pageCount == 0) {
                showEmptyView();
            }
            mPdfAdapter.loadMoreEnd();
            hideLoading();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PdfConversionActivity.class.getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PdfConversionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PdfConversionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PdfConversionActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PdfConversionActivity.class.getName());
        super.onRestart();
        // Reloads from the first page only when a refresh message arrived while the activity was
        // away, and clears the flag so the reload happens once.
        if (isRefresh) {
            isRefresh = false;
            pageCount = 0;
            syncDirFileFormCloud();
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
