/*
 * Shows a list of story albums and opens the detail screen for whichever album the user taps.
 * initView fills the list once from DiscoveryPresenter.getStoryAlbumList, with pull-to-refresh and
 * load-more turned off. The presenter's callbacks then adjust the list's visibility and refresh
 * indicator, or show a toast. Tapping the title bar's left button closes the screen. Lifecycle,
 * key and click methods place tracing and analytics hooks around the normal calls, with start
 * hooks before the super call and end hooks after it.
 */
package com.chinamobile.fakit.business.discover.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.adapter.DiscoveryAlbumListAdapter;
import com.chinamobile.fakit.business.discover.presenter.DiscoveryPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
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
public class DiscoveryActivity extends BaseMVPActivity<IDiscoveryView, DiscoveryPresenter> implements IDiscoveryView, OnRefreshListener {
    /**
     * Intent extra key under which startToDetail puts the tapped AlbumInfo when it opens
     * DiscoveryDetailActivity.
     */
    public static final String FROM_DISCOVERY = "from_discovery";
    public NBSTraceUnit _nbs_trace;
    private IRecyclerView mDiscoveryAlbumList;
    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    private DiscoveryAlbumListAdapter mDiscoveryAlbumListAdapter;
    /**
     * Paging state that starts at page 1 and object ID 0; onRefresh puts both back to these values
     * and sets isLoading.
     */
    private long objectId = 0;
    private int pageIndex = 1;
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_discovery;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TopTitleBar stbTop = (TopTitleBar) findViewById(R.id.top_title_bar);
        // The left title-bar button closes the screen: finish runs between the click enter and
        // exit hooks, and the analytics click is recorded afterwards.
        stbTop.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mDiscoveryAlbumList = (IRecyclerView) findViewById(R.id.rlv_face);
        // Refresh and load-more are switched off and the footer is hidden, so the whole list comes
        // from the single collection set below.
        mDiscoveryAlbumList.setLoadMoreEnabled(false);
        mDiscoveryAlbumList.setRefreshEnabled(false);
        mDiscoveryAlbumList.setLayoutManager(new LinearLayoutManager(this));
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) mDiscoveryAlbumList.getLoadMoreFooterView();
        mLoadMoreFooterView.setVisibility(View.GONE);

        mDiscoveryAlbumListAdapter = new DiscoveryAlbumListAdapter(this);
        mDiscoveryAlbumList.setIAdapter(mDiscoveryAlbumListAdapter);
        // The album list comes directly from the presenter's static builder, with this activity as
        // context, rather than from a network callback.
        mDiscoveryAlbumListAdapter.setCollection(DiscoveryPresenter.getStoryAlbumList(this));
        mDiscoveryAlbumListAdapter.setListener(new DiscoveryAlbumListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object content, int position) {
                // Items are cast to AlbumInfo, so the adapter must pass AlbumInfo objects here or
                // the cast throws ClassCastException.
                startToDetail((AlbumInfo) content);
            }
        });
    }

    @Override
    public void getAlbumClassSuccess(List<AlbumInfo> aiContentInfoList) {
        // Makes the list visible and stops the refresh indicator.
        mDiscoveryAlbumList.setVisibility(View.VISIBLE);
        mDiscoveryAlbumList.setRefreshing(false);
    }

    @Override
    public void getAlbumClassFailure(String msg) {
        mDiscoveryAlbumList.setRefreshing(false);
    }

    /**
     * Resets paging to the first page and marks a load as running.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        objectId = 0;
        isLoading = true;
    }

    /**
     * 未联网
     */
    @Override
    public void showNotNetView() {
        // Shows a long toast with the network error text, then ends refreshing through the
        // two-argument setRefreshing overload.
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_tips_network_error), Toast.LENGTH_LONG);
        mDiscoveryAlbumList.setRefreshing(false,false);
    }

    @Override
    public void queryFamilyCloudSuccess(List<String> cloudIdList) {
    }

    @Override
    public void queryFamilyCloudFailed() {
    }

    @Override
    public void startToDetail(AlbumInfo albumInfo) {
        // Opens the detail screen with the tapped album as an extra; AlbumInfo has to be
        // Serializable or Parcelable for putExtra to accept it.
        Intent intent = new Intent(this, DiscoveryDetailActivity.class);
        intent.putExtra(FROM_DISCOVERY, albumInfo);
        startActivity(intent);
    }


    @Override
    protected DiscoveryPresenter initAttachPresenter() {
        // Supplies a new DiscoveryPresenter as this screen's presenter.
        return new DiscoveryPresenter();
    }

    @Override
    protected IDiscoveryView initAttachView() {
        // The activity itself serves as the view that the presenter reports to.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the traced span covers the whole base onCreate.
        NBSTraceEngine.startTracing(DiscoveryActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, DiscoveryActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        // The restart begin and end hooks bracket super.onRestart so that only the base restart
        // work is measured.
        NBSAppInstrumentation.activityRestartBeginIns(DiscoveryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoveryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoveryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is recorded before super.onStop, and no end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoveryActivity.class.getName());
        super.onStop();
    }
}
