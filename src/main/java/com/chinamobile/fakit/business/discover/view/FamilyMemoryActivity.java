/*
 * Shows the family memory album templates as a refreshable list that the presenter fills in pages.
 * The layout has three mutually exclusive states: the list, an empty view and a no-network view.
 * The list is registered with this activity as its refresh listener, and onRefresh restarts the
 * query at page 1. Each response is routed by the shared pageNum: pages 1 to 4 are kept in a local
 * list, filtered, and the next page is requested while the total allows it. Returning from a
 * detail screen reloads from page 1.
 */
package com.chinamobile.fakit.business.discover.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.adapter.FamilyMemoryListAdapter;
import com.chinamobile.fakit.business.discover.presenter.FamilyMemoryAlbumListPresenter;
import com.chinamobile.fakit.business.personal.view.AtyPrefectureActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;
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

/**
 * Acts as both the view and the refresh listener for its own list, so presenter callbacks and
 * pull-to-refresh both land in this class.
 */
@NBSInstrumented
public class FamilyMemoryActivity extends BaseMVPActivity<IFamilyMemoryView, FamilyMemoryAlbumListPresenter> implements OnRefreshListener, IFamilyMemoryView {

    /**
     * Request code for the detail screen; onActivityResult reloads on this code whatever the
     * result code is.
     */
    public static final int REQUEST_NO_CONTENT = 0;

    private View notNetView;
    private View retry;
    private View emptyView;
    private TextView retryNoContent;
    private IRecyclerView mDiscoveryAlbumList;

    /**
     * Unfiltered templates gathered from pages 1 to 4; cleared only when page 1 returns a
     * non-empty result, so later pages append to it.
     */
    private List<QueryTimeTemplateRsp.TimeTemplateInfo> loacalTimeTemplateInfoList = new ArrayList<>();
    private FamilyMemoryListAdapter mFamilyMemoryListAdapter;

    /**
     * Page that the next presenter response belongs to; queryTimeTemplateSuccess reads it to
     * choose a branch and advances it before chaining the next request.
     */
    private int pageNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_family_memory;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restarts paging so the first response is treated as page 1.
        pageNum = 1;
        TopTitleBar toptitlebar = (TopTitleBar) findViewById(R.id.top_title_bar);
        toptitlebar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        notNetView = findViewById(R.id.not_net_view);
        retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only restarts the list's refreshing state; the visible views change again when a
                // response arrives.
                getData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        emptyView = findViewById(R.id.empty_view);

        retryNoContent = (TextView) findViewById(R.id.retry_no_content);
        retryNoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Fast repeat taps still end both instrumentation calls before returning, so every
                // enter has a matching exit.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(FamilyMemoryActivity.this, AtyPrefectureActivity.class);
                intent.putExtra(AtyPrefectureActivity.TITLE_KEY, 2);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mDiscoveryAlbumList = (IRecyclerView) findViewById(R.id.rlv_face);
        mDiscoveryAlbumList.setLayoutManager(new LinearLayoutManager(this));
        mFamilyMemoryListAdapter = new FamilyMemoryListAdapter(this);
        mDiscoveryAlbumList.setIAdapter(mFamilyMemoryListAdapter);
        mFamilyMemoryListAdapter.setOnClickListener(new FamilyMemoryListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, String templateId, String albumName) {
                // Ignores rapid repeat taps so the detail screen is not opened twice.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                toDetail(templateId, albumName);
            }
        });
        mDiscoveryAlbumList.setOnRefreshListener(this);

        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; any return from the detail request reloads the whole
        // list.
        switch (requestCode) {
            case REQUEST_NO_CONTENT:
                onRefresh();
                break;

            default:
                break;
        }
    }

    private void getData() {
        // Posted to the view's message queue, so it runs after initView has finished wiring the
        // adapter and listeners.
        mDiscoveryAlbumList.post(new Runnable() {
            @Override
            public void run() {
                mDiscoveryAlbumList.setStatus(0);
                mDiscoveryAlbumList.setRefreshing(true);
            }
        });
    }

    /**
     * Rebuilds the shown list from all accumulated templates, keeping those whose templateCount is
     * above zero. For example, counts 0, 3 and 0 give one row, and counts 0 and 0 give the empty
     * view. The adapter collection is replaced each time, so pages 2 to 4 re-render every row.
     */
    private void filterData() {
        mDiscoveryAlbumList.setRefreshing(false);
        List<QueryTimeTemplateRsp.TimeTemplateInfo> collension = new ArrayList<QueryTimeTemplateRsp.TimeTemplateInfo>() ;
        for (QueryTimeTemplateRsp.TimeTemplateInfo info: loacalTimeTemplateInfoList){
            if (info.getTemplateCount() > 0) {
                collension.add(info);
            }
        }

        if (collension.size() == 0) {
            showEmptyView();
        } else {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mDiscoveryAlbumList.setVisibility(View.VISIBLE);
            mFamilyMemoryListAdapter.setCollection(collension);
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        mPresenter.queryTimeTemplate(pageNum);
    }

    @Override
    public void queryTimeTemplateSuccess(int totalSize, List<QueryTimeTemplateRsp.TimeTemplateInfo> templateInfoList) {
        // An empty or null page ends paging (else branch); otherwise pageNum decides how the items
        // are merged.
        if (templateInfoList != null && templateInfoList.size() > 0) {
            if (pageNum == 1) {
                loacalTimeTemplateInfoList.clear();
                loacalTimeTemplateInfoList.addAll(templateInfoList);
                // The thresholds step by five per page. With totalSize 12, page 1 is only stored
                // and page 2 is requested. Page 2 renders, and since 12 is not below 11, page 3 is
                // requested. Page 3 renders, and since 12 is below 16, load more is turned off.
                if (totalSize > 5) {
                    pageNum = 2;
                    mPresenter.queryTimeTemplate(pageNum);
                } else {
                    filterData();
                }
            } else if (pageNum == 2) {
                loacalTimeTemplateInfoList.addAll(templateInfoList);
                filterData();
                // At fewer than 11 items, no third page is expected.
                if (totalSize < 11) {
                    mDiscoveryAlbumList.setLoadMoreEnabled(false);
                } else {
                    pageNum = 3;
                    mPresenter.queryTimeTemplate(pageNum);
                }
            } else if (pageNum == 3) {
                loacalTimeTemplateInfoList.addAll(templateInfoList);
                filterData();
                if (totalSize < 16) {
                    mDiscoveryAlbumList.setLoadMoreEnabled(false);
                } else {
                    pageNum = 4;
                    mPresenter.queryTimeTemplate(pageNum);
                }
            } else if (pageNum == 4) {
                loacalTimeTemplateInfoList.addAll(templateInfoList);
                filterData();
                // At page 4 no further page is requested automatically; load more stays enabled
                // only if totalSize is at least 21.
                if (totalSize < 21) {
                    mDiscoveryAlbumList.setLoadMoreEnabled(false);
                }
            } else if (pageNum > 4) {
                // Beyond page 4, items go straight into the adapter's collection without the
                // templateCount filter and without being added to the local list. A page shorter
                // than 5 items is taken as the last one.
                if (templateInfoList.size() < 5) {
                    mDiscoveryAlbumList.setLoadMoreEnabled(false);
                }
                for (QueryTimeTemplateRsp.TimeTemplateInfo info: templateInfoList){
                    mFamilyMemoryListAdapter.getCollection().add(info);
                    mFamilyMemoryListAdapter.notifyItemInserted(mFamilyMemoryListAdapter.getItemCount());
                }
            }
        } else {
            // An empty first page means there are no templates at all. An empty later page just
            // ends paging after showing what was gathered so far.
            if (pageNum == 1) {
                showEmptyView();
            } else {
                filterData();
                mDiscoveryAlbumList.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void queryTimeTemplateFailed(String msg) {
        // A failure on any page replaces the list with the no-network view; the templates gathered
        // so far stay in the local list.
        showNotNetView();
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        mDiscoveryAlbumList.setVisibility(View.GONE);
        notNetView.setVisibility(View.GONE);
    }

    private void toDetail(String templateId, String albumName) {
        // Records the analytics event before leaving for the detail screen.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.MemoryAlbum.Click.AlbumDetail");
        Intent intent = new Intent(FamilyMemoryActivity.this, FamilyMemoryDetailActivity.class);
        intent.putExtra("TEMPLATE_ID", templateId);
        intent.putExtra("ALBUM_NAME", albumName);
        // Started for a result so that coming back triggers a reload through onActivityResult.
        startActivityForResult(intent, REQUEST_NO_CONTENT);
    }

    @Override
    public void showNotNetView() {
        // Stops the refresh indicator, because a failed request never reaches filterData, which
        // otherwise stops it.
        mDiscoveryAlbumList.setRefreshing(false, false);
        emptyView.setVisibility(View.GONE);
        mDiscoveryAlbumList.setVisibility(View.GONE);
        notNetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected FamilyMemoryAlbumListPresenter initAttachPresenter() {
        // Presenter instance that the base class attaches to the view returned by initAttachView.
        return new FamilyMemoryAlbumListPresenter();
    }

    @Override
    protected IFamilyMemoryView initAttachView() {
        return this;
    }
    /**
     * Trace handle for the monitoring agent; not read elsewhere in this class.
     */
    public NBSTraceUnit _nbs_trace;

    protected void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate, so work done in the base onCreate is inside the
        // trace.
        NBSTraceEngine.startTracing(FamilyMemoryActivity.class.getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Reports the key press, then keeps the default handling, including back.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyMemoryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        // Each lifecycle override wraps the super call with the agent's begin and end markers so
        // its duration can be measured.
        NBSAppInstrumentation.activityRestartBeginIns(FamilyMemoryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyMemoryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        // Notifies the agent's state monitor before the super call, as onStop does for the stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyMemoryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyMemoryActivity.class.getName());
        super.onStop();
    }
}
