/*
 * Shows the full grid of family-cloud albums that matched a search, taking its starting list,
 * total, keyword, cloud id and paging flags from PassValueUtil under the keys declared here. It
 * builds a two-column IRecyclerView, asks FamilyAlbumListPresenter for further pages, and gets the
 * outcome back through the IFamilyAlbumListView callbacks. Operation broadcasts and listener
 * callbacks are passed to the presenter, and the view side answers through delete, rename and
 * updateAlbumView. resultCode records whether the list changed. On leaving, a changed non-empty
 * list, the paging flag and the total are written back to PassValueUtil and RESULT_OK is set for
 * the caller.
 */
package com.chinamobile.fakit.business.search.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.search.adapter.FamilyAlbumAdapter;
import com.chinamobile.fakit.business.search.presenter.FamilyAlbumListPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 家庭云搜索内容相关相册列表
 */
@NBSInstrumented
public class FamilyAlbumListActivity extends BaseMVPActivity<IFamilyAlbumListView, FamilyAlbumListPresenter> implements IFamilyAlbumListView, FamilyAlbumAdapter.OnAlbumListener, IOperationSuccessListener{

    /**
     * The string constants below are the keys for values exchanged with the caller through
     * PassValueUtil. initView reads each one, and onBackPressed writes back ALBUM_LIST,
     * CAN_LOAD_MORE and ALBUM_TOTAL.
     */
    public static final int REQUEST_CODE_ALBUM_LIST = 123;
    /**
     * 相册列表
     */
    public static final String ALBUM_LIST = "album_list";
    /**
     * 是否能加载更多相册
     */
    public static final String CAN_LOAD_MORE = "can_load_more";
    /**
     * 相册总数統計
     */
    public static final String ALBUM_TOTAL = "album_total";
    /**
     * 关键字
     */
    public static final String SEARCH_KEYWORD = "search_keyword";
    /**
     * 群组id
     */
    public static final String CLOUD_ID = "cloud_id";
    /**
     * 是否搜索的是图片
     */
    public static final String IS_SEARCH_IMAGE = "is_search_image";

    public NBSTraceUnit _nbs_trace;
    private TopTitleBar topTitleBar;
    private IRecyclerView rvAlbum;
    private FamilyAlbumAdapter adapter;
    private RefreshFileTabReceiver mRefreshReceiver;
    private UniversalLoadMoreFooterView footerView;
    /**
     * Stays RESULT_CANCELED until a load-more succeeds or a delete is applied; onBackPressed hands
     * data back to the caller only when it is RESULT_OK.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    /**
     * Whether more albums can be paged in. It is first set from the caller's value, then replaced
     * by each successful load-more, and handed back on exit.
     */
    private boolean canLoadMore = false;

    @Override
    protected FamilyAlbumListPresenter initAttachPresenter() {
        return new FamilyAlbumListPresenter();
    }

    @Override
    protected IFamilyAlbumListView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_album_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = getResources().getColor(R.color.fasdk_activity_bg, null);
            StatusBarUtil.setColor(this, color, 0);
            StatusBarUtil.setLightMode(this);
        }
        String cloundId = (String) PassValueUtil.getValue(CLOUD_ID,true);
        String searchKeyWord = (String) PassValueUtil.getValue(SEARCH_KEYWORD,true);
        List<AlbumInfo> albumInfos = (List<AlbumInfo>) PassValueUtil.getValue(ALBUM_LIST,true);
        if (albumInfos == null || albumInfos.size() == 0) {
            onBackPressed();
            return;
        }
        // These unboxing casts need ALBUM_TOTAL, CAN_LOAD_MORE and IS_SEARCH_IMAGE to be present
        // whenever a non-empty album list is passed.
        int total = (int) PassValueUtil.getValue(ALBUM_TOTAL,true);
        canLoadMore = (boolean) PassValueUtil.getValue(CAN_LOAD_MORE,true);
        boolean isImage = (boolean)PassValueUtil.getValue(IS_SEARCH_IMAGE,true);
        // After a load-more or a delete, the title total is read back from the presenter, so the
        // presenter must be seeded with the total and the albums here.
        mPresenter.setCatalogSearchTotal(total);
        mPresenter.setAlbumInfos(albumInfos);
        topTitleBar = findViewById(R.id.top_title_bar);
        topTitleBar.setCenterTitle("\u76f8\u5173\u76f8\u518c(" + total + ")");
        rvAlbum = findViewById(R.id.rv_album);
        footerView = (UniversalLoadMoreFooterView) rvAlbum.getLoadMoreFooterView();
        // Pull-to-refresh is off. Paging is enabled only when the caller says more albums exist;
        // otherwise the footer shows its end state.
        rvAlbum.setRefreshEnabled(false);
        if (canLoadMore) {
            rvAlbum.setLoadMoreEnabled(true);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            rvAlbum.setLoadMoreEnabled(false);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 2));
        int paddingH = Util.dip2px(this, 16);
        // Every cell gets a top gap of paddingH, and only the last row also gets a bottom gap. The
        // position is made 1-based, and lastColumn is the number of cells in the last row. With 5
        // items lastColumn is 1, so only position 5 (> 4) gets bottom padding. With 4 items
        // lastColumn is 2, so positions 3 and 4 (> 2) do.
        rvAlbum.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int column = 2;
                int lastColumn = adapter.getItemCount() % column != 0 ? adapter.getItemCount() % column : column;
                int paddingB = 0;
                position += 1;
                if (position > adapter.getItemCount() - lastColumn) {
                    paddingB = paddingH;
                }
                // Side padding depends on the item's column. With paddingH 16, left-column items
                // get left 16 and right 8; right-column items get left 8 and right 16.
                if (position % column == 1) {
                    outRect.set(paddingH, paddingH, paddingH / column, paddingB);
                } else {
                    outRect.set(paddingH / column, paddingH, paddingH, paddingB);
                }
            }
        });
        // The adapter reports album clicks and queries back to this activity. It gets the keyword
        // before the data.
        adapter = new FamilyAlbumAdapter(this, this);
        adapter.setKeyword(searchKeyWord);
        adapter.setDatas(albumInfos);
        rvAlbum.setAdapter(adapter);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Asks for the next page using the current item count as the offset; for example, 20 shown
        // albums request from offset 20. Nothing is requested when the footer reports that it
        // cannot load.
        rvAlbum.setOnLoadMoreListener(() -> {
            if (!footerView.canLoadMore()) {
                return;
            }
            // 加载更多相册
            footerView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mPresenter.loadMoreAlbum(cloundId,searchKeyWord,adapter.getItemCount(),isImage);
        });
        registerBroadcast();
    }

    /**
     * Listens on the local broadcast bus for the two actions; the receiver is unregistered in
     * onDestroy.
     */
    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        filter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

    @Override
    public void onAlbumClick(AlbumInfo album) {
        CloudPhoto cloudPhoto = FileUtils.convertAlbumToCloudPhoto(album);
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Click.OrdinaryAlbum");
        SavePhoneDatasSPUtil.getInstance(this).addDataList("current_photo_lists", cloudPhoto);
        FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
        AlbumDetailActivity.start(this,album);
    }

    @Override
    public void onAlbumQuery(int position, AlbumInfo album) {
        mPresenter.queryAlbumInfo(album);
    }

    @Override
    public void updateAlbumView(String newName, int position, List<String> contentIds) {
        adapter.upateAlbumInfo(newName,position,contentIds);
    }

    @Override
    public void onBackPressed() {
        mPresenter.cancelLoadMore();
        mPresenter.cancelQuery();
        if (resultCode == Activity.RESULT_OK && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
            PassValueUtil.putValue(ALBUM_LIST, adapter.getDatas());
            PassValueUtil.putValue(CAN_LOAD_MORE,canLoadMore);
            PassValueUtil.putValue(ALBUM_TOTAL,mPresenter.getCatalogSearchTotal());
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FamilyAlbumListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyAlbumListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyAlbumListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyAlbumListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyAlbumListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyAlbumListActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void showLoadMoreResult(boolean success, boolean networkBad, boolean canLoadMore, List<AlbumInfo> albumInfos) {
        if (!success) {
            footerView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            footerView.setVisibility(View.VISIBLE);
            int errorRes = networkBad ? R.string.fasdk_activity_search_family_error_network_prompt
                    : R.string.fasdk_activity_search_family_error_other_prompt;
            ToastUtil.showInfo(this, errorRes, Toast.LENGTH_LONG);
            return;
        }
        resultCode = Activity.RESULT_OK;
        topTitleBar.setCenterTitle("\u76f8\u5173\u76f8\u518c(" + mPresenter.getCatalogSearchTotal() + ")");
        adapter.appendDatas(albumInfos);
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore) {
            rvAlbum.setLoadMoreEnabled(true);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            rvAlbum.setLoadMoreEnabled(false);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void delete(List<String> contentIds) {
        adapter.delete(contentIds);
        resultCode = Activity.RESULT_OK;
        topTitleBar.setCenterTitle("\u76f8\u5173\u76f8\u518c(" + mPresenter.getCatalogSearchTotal() + ")");
        if (adapter.getDatas().size() == 0) {
            onBackPressed();
        }
    }

    @Override
    public void rename(String oldName, String newName) {
        adapter.rename(oldName,newName);
    }

    /**
     * Forwards refresh broadcasts as album-sourced family operations, using the type, ids and name
     * from the OptionDataBean. Intents with any other action, or with no data extra, are ignored.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {

        public RefreshFileTabReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)) {
                if (intent.hasExtra("data")) {
                    OptionDataBean optionData = intent.getParcelableExtra("data");
                    onFamilyOperationSuccess(FROM_ALBUM, optionData.getType(), optionData.getContentIds(), optionData.getCatalogIds(), optionData.getName());
                }
            }
        }
    }

    @Override
    public void onFamilyOperationSuccess(int from, int type, List<String> contentIds, List<String> catalogIds,Object... others) {
        mPresenter.handleOperationSuccess(from,type,contentIds,catalogIds,others);
    }

    @Override
    public void onGroupOperationSuccess(int from, int type, List<String> contentIds, List<String> catalogIds,Object... others) {

    }

    @Override
    public void onPersonalOperationSuccess(int from, int type, List<String> contentIds, List<String> catalogIds,Object... others) {

    }
}
