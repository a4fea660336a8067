/*
 * Shows the photos of one family-memory template in a pull-to-refresh list, fetching AI content
 * pages of 50 items through FamilyMemoryDetailPresenter. When a photo count for the template is
 * cached, it first shows the saved content from the presenter's DB query. It then fetches page 1
 * from the network and compares the total and the first and last content IDs, showing a
 * tap-to-refresh banner on a mismatch. Without that cached count it starts a network refresh
 * instead. Every result is gathered in localAiAlbums, converted to ContentInfo, stored in
 * FamilyMemoryDetailCache and handed to loadSuccess, which also decides whether load-more stays
 * enabled.
 */
package com.chinamobile.fakit.business.discover.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.adapter.DiscoveryDetailAdapter;
import com.chinamobile.fakit.business.discover.adapter.FamilyMemoryDetailAdapter;
import com.chinamobile.fakit.business.discover.presenter.DiscoveryPresenter;
import com.chinamobile.fakit.business.discover.presenter.FamilyMemoryDetailPresenter;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.FamilyMemoryDetailCache;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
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
 * The activity is its own view for the presenter (initAttachView returns this) and the list's
 * refresh and load-more listener; the trace calls in the lifecycle and key methods only report
 * timing and don't change loading.
 */
@NBSInstrumented
public class FamilyMemoryDetailActivity extends BaseMVPActivity<IFamilyMemoryDetailView, FamilyMemoryDetailPresenter> implements OnRefreshListener, OnLoadMoreListener, IFamilyMemoryDetailView {
    public NBSTraceUnit _nbs_trace;

    private TextView reloadTv;
    private TextView okTv;
    /**
     * 点击刷新提示
     */
    private LinearLayout llClickRefresh;

    /**
     * 发现详情适配器
     */
    private FamilyMemoryDetailAdapter mAlbumDetailAdapter;
    /**
     * 下拉刷新列表
     */
    private IRecyclerView mIRecyclerView;
    /**
     * 列表加载更多Footer
     */
    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    /**
     * Shown instead of the list when the first page comes back with no items.
     */
    private FrameLayout mEmptyLayout;
    /**
     * Shown instead of the list when there is no network and the shared cache holds nothing to
     * display.
     */
    private LinearLayout mNoNetLayout;
    /**
     * 封装的分页信息
     */
    private PageInfo pageInfo;
    /**
     * 日期的标题
     */
    private TextView dateTv;
    /**
     * 标题栏上的相册名
     */
    private String albumName;

    /**
     * 模板ID
     */
    private String templateID = "";

    /**
     * 请求页码
     */
    private int pageNum = 1;

    /**
     * Request code of the picture preview; when it returns, page 1 is fetched again and checked
     * against what is shown.
     */
    private final int REQ_PREVIEW = 104;//跳转预览界面
    /**
     * Album total, seeded from the cached photo-set count or set by the last getDataComplete; the
     * check callback compares it with the network total.
     */
    private int totalCount = 0;
    /**
     * -1 means no usable cached count, which makes initRecyclerView load from the network instead
     * of saved content.
     */
    private int imgCountShare = -1;
    // AI相册内容列表
    private List<AIContentInfo> localAiAlbums = new ArrayList<AIContentInfo>();
    /**
     * Snapshot of the saved content, kept so its first and last IDs can be compared with the
     * network's first page.
     */
    private List<AIContentInfo> imageInfoListDB = new ArrayList<AIContentInfo>();
    /**
     * Result code set on each exit through the title bar, the OK button or back.
     */
    public static final int  RESULT_NO_CONTENT = 0;
    private boolean hasImage = false;
    private enum ALBUMTYPE {
        WEEK(0),
        MONTH(1);

        private int value = 0;

        ALBUMTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Reached from getDataComplete after the merged list is stored in FamilyMemoryDetailCache, so
     * the adapter update runs on it. The totalCount parameter shadows the field and holds the
     * number of items loaded; cnt is the album total.
     */
    @Override
    public void loadSuccess(int totalCount, List<ContentInfo> contents, int cnt) {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mAlbumDetailAdapter.updateData();
        mIRecyclerView.setRefreshing(false);
        mAlbumDetailAdapter.notifyDataSetChanged();

        int size = contents.size();
        // Empty or not is decided only for page 1; a later page just hides the footer.
        if (pageNum == 1) {
            if (size == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        } else {
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }

        // Loaded count reaching the total ends paging: 120 loaded of 120 disables load-more and
        // hides the footer, while 100 of 120 keeps it enabled and visible.
        if (totalCount >= cnt) {
            mIRecyclerView.setLoadMoreEnabled(false);
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            mLoadMoreFooterView.setVisibility(View.GONE);
        } else {
            mIRecyclerView.setLoadMoreEnabled(true);
            mLoadMoreFooterView.setVisibility(View.VISIBLE);
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void loadFail(String errMsq) {
        ToastUtil.showInfo(this, errMsq, Toast.LENGTH_LONG);
        mIRecyclerView.setRefreshing(false);
        // Makes the list header's first child and the load-more footer visible again.
        showHeaderAndFooter();
    }


    @Override
    public void noMore() {
        mIRecyclerView.setRefreshing(false);
        mLoadMoreFooterView.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_family_memory_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Either extra may be missing, leaving the value null; templateID is part of the cache key
        // and of every query.
        templateID = intent.getStringExtra("TEMPLATE_ID");
        albumName = intent.getStringExtra("ALBUM_NAME");
        //取缓存的共享相册的相册张数
        String cacheKey = String.format("%s|%s", "fasdk_has_photo_cache_data", FamilyAlbumCore.getInstance().getLoginInfo().getAccount()
                + FamilyCloudCache.getFamilyCloud().getCloudID() + templateID);
        UsertPhotoSetItem usertPhotoSetItem = SharedPreferenceFamilyUtil.getObject(cacheKey, UsertPhotoSetItem.class);
        // A cached item without a user ID counts as no cache and leaves imgCountShare at -1.
        if (usertPhotoSetItem != null &&  ! StringUtil.isEmpty(usertPhotoSetItem.getUserID())) {
            imgCountShare = usertPhotoSetItem.getTotalCount();
        }


        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.memory_detail_title_bar);
            titleBar.setLeftClickEvent(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    setResult(RESULT_NO_CONTENT);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setCenterTitle(albumName);

        llClickRefresh = (LinearLayout) findViewById(R.id.ll_click_refresh);
        // Banner raised when saved content differs from the network: tapping scrolls to the top,
        // hides it and starts a full refresh.
        llClickRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIRecyclerView.scrollToPosition(0);
                llClickRefresh.setVisibility(View.GONE);
                refreshAlbumList();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dateTv = (TextView) findViewById(R.id.tv_date);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.album_detail_rlv);
        mEmptyLayout = (FrameLayout) findViewById(R.id.empty_layout);
        mNoNetLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
        okTv = (TextView) findViewById(R.id.tv_ok);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(RESULT_NO_CONTENT);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        reloadTv = (TextView) findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Has to come last, since it uses the views found above and starts the first load.
        initRecyclerView();
    }

    private void getData() {
    }

    /**
     * Sets up the list and adapter, then picks the first load: a network refresh with no cached
     * count, otherwise the saved content, with totalCount seeded from the cache so the later
     * network check has a total to compare.
     */
    private void initRecyclerView() {
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAlbumDetailAdapter = new FamilyMemoryDetailAdapter(new ArrayList<AlbumDetailItem>());
        // Footer stays hidden until loadSuccess or onLoadMore shows it.
        mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        mIRecyclerView.setIAdapter(mAlbumDetailAdapter);
        mIRecyclerView.setOnRefreshListener(this);
        mIRecyclerView.setOnLoadMoreListener(this);

        mIRecyclerView.setNestedScrollingEnabled(false);
        // Must be assigned before any load starts, as onRefresh and loadSuccess use it.
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        mAlbumDetailAdapter.setOnItemClick(new FamilyMemoryDetailAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {
                // The preview gets the whole cached list through PassValueUtil and opens at the
                // item's real index; the album info comes from the current family cloud.
                PassValueUtil.putValue("CONTENT_LIST_DATA", FamilyMemoryDetailCache.getInstance().converAlbumDetailItemToList());
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
                albumInfo.setCloudName(FamilyCloudCache.getFamilyCloud().getCloudName());
                albumInfo.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
                Intent intent = new Intent(FamilyMemoryDetailActivity.this, CheckPictureActivity.class);
                intent.putExtra("photo_album", albumInfo);
                intent.putExtra("photo_position", contentInfo.getRealIndex());
                intent.putExtra("key_from", 6);
                intent.putExtra("entryType", 18);
                startActivityForResult(intent, REQ_PREVIEW);
            }

            @Override
            public void onSelect(int position) {
                // Only shows a warning when the position passes the limit shared with
                // DiscoveryDetailAdapter; nothing is undone here.
                if (position > DiscoveryDetailAdapter.MAX_SELECT_COUNT) {
                    ToastUtil.showInfo(FamilyMemoryDetailActivity.this, getString(R.string.fasdk_album_detail_select_upper_limit), Toast.LENGTH_LONG);
                }
            }
        });
        if (imgCountShare < 0 ) {// 无缓存的相册张数
            refreshAlbumList();
        } else {
            totalCount = imgCountShare;
            refreshAlbumListDb();
        }

    }

    /**
     * Doesn't call the presenter itself: it sets the list's status and refreshing state in a
     * posted Runnable, which runs on the main thread after the current message, e.g. once initView
     * has returned.
     */
    private void refreshAlbumList() {
        mIRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setStatus(0);
                mIRecyclerView.setRefreshing(true);
            }
        });
    }

    private void refreshAlbumListDb() {
        // Asks for page 1 of the saved content; the reply comes to getAIContentInfoListSuccessDB
        // or getAIContentInfoListFailureDB.
        mPresenter.queryTemplateContentDB(templateID,1);
    }



    /**
     * Restarts from page 1: hides the banner, clears the shared cache so old items aren't kept,
     * and asks the presenter for the first page of the template.
     */
    @Override
    public void onRefresh() {
        if(llClickRefresh.getVisibility() == View.VISIBLE){
            llClickRefresh.setVisibility(View.GONE);
        }
        pageNum = 1;
        FamilyMemoryDetailCache.getInstance().clearAlbumDetailList();
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mPresenter.queryTemplateContent(templateID, pageNum);
    }

    @Override
    public void onLoadMore() {
        // With no content shown there is no next page to ask for.
        if (mAlbumDetailAdapter.getContents().size() < 1) {
            return;
        }
        // After a saved-content load pageNum holds the number of pages already present, so this
        // requests the one after them.
        pageNum++;
        mPresenter.queryTemplateContent(templateID, pageNum);
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
        mLoadMoreFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        mIRecyclerView.setVisibility(View.GONE);
        mIRecyclerView.setRefreshing(false);
        mNoNetLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);
        showHeaderAndFooter();
    }

    @Override
    public void showNotNetView(boolean register) {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_no_internet), Toast.LENGTH_LONG);
        mIRecyclerView.setRefreshing(false, false);
        // Content already shown stays on screen; the no-network layout replaces the list only when
        // the cache is null or empty.
        if (null == FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList()
                || FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList().isEmpty()) {
            showNoInternetView();
        }
    }

    private void showNoInternetView() {
        mIRecyclerView.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    public void showHeaderAndFooter() {
        // Only the first child of the header container is touched; the null checks cover a list
        // without header or footer.
        View headerContainerChild = mIRecyclerView.getHeaderContainer().getChildAt(0);
        if (null != headerContainerChild) {
            if (headerContainerChild.getVisibility() != View.VISIBLE) {
                headerContainerChild.setVisibility(View.VISIBLE);
            }
        }

        View footContainerChild = mIRecyclerView.getLoadMoreFooterView();
        if (null != footContainerChild) {
            if (footContainerChild.getVisibility() != View.VISIBLE) {
                footContainerChild.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_no_internet), Toast.LENGTH_LONG);
        mIRecyclerView.setRefreshing(false, false);
        if (null == FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList()
                || FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList().isEmpty()) {
            showNoInternetView();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_NO_CONTENT);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the shared singleton doesn't keep this album's items
        // for the next screen.
        FamilyMemoryDetailCache.getInstance().clearAlbumDetailList();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the preview leads to a fresh page-1 comparison.
        if (requestCode == REQ_PREVIEW) {
            mPresenter.queryTemplateContentCheck(templateID, 1, true);
        }
    }

    @Override
    protected FamilyMemoryDetailPresenter initAttachPresenter() {
        return new FamilyMemoryDetailPresenter();
    }

    @Override
    protected IFamilyMemoryDetailView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FamilyMemoryDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyMemoryDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyMemoryDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyMemoryDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyMemoryDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyMemoryDetailActivity.class.getName());
        super.onStop();
    }

    // AI相册信息缓存回复
    @Override
    public void getAIContentInfoListSuccessDB(List<AIContentInfo> localAiAlbums) {
        // Saved content arrived: pageNum becomes the page count at 50 per page, e.g. 120 items
        // give 2 full pages plus 20, so pageNum 3, while 100 items give 2. The network comparison
        // that follows runs in both branches.
        if( localAiAlbums != null && localAiAlbums.size() !=0){
            this.imageInfoListDB = localAiAlbums;
            int maod = localAiAlbums.size()/50;
            if(localAiAlbums.size()%50 == 0){
                pageNum = maod;
            }else{
                pageNum = maod+1;
            }
            this.localAiAlbums.clear();
            this.localAiAlbums.addAll(localAiAlbums);
            // Shows the saved list with the cached total as the album size.
            getDataComplete(totalCount);
        }else{
            // Nothing saved, so the empty layout is shown.
            showEmptyView();
        }
        //从网络中获取数据用于比较
        mPresenter.queryTemplateContentCheck(templateID,1,false);
    }

    @Override
    public void getAIContentInfoListSuccess(int categoryId, int albumNum, List<AIContentInfo> items) {
        // Network page reply; categoryId is used as the page number, as the next request passes
        // categoryId + 1. Page 1 replaces localAiAlbums, later pages append, and an empty later
        // page ends loading with what is held.
        if (categoryId == 1) {
            if (null == items || items.size() == 0) {
                showEmptyView();
            } else {
                localAiAlbums.clear();
                localAiAlbums.addAll(items);
            }
        } else {
            if (null == items || items.size() == 0) {
                getDataComplete(albumNum);
                return;
            } else {
                localAiAlbums.addAll(items);
            }
        }
        // Page 1 of an album with a total of 0 stops here without calling getDataComplete.
        if(categoryId == 1 && albumNum == 0){
            return;
        }
        // Requests pages until a short page or the total is passed: for albumNum 120, pages 1 and
        // 2 bring 50 each (50 and 100 are not above 120), page 3 brings 20, under 50, so all 120
        // are shown at once.
        if(items.size() < 50 || categoryId * 50 > albumNum) {
            getDataComplete(albumNum);
        } else{
            // 这个是AI的接口，翻页从1开始
            mPresenter.queryTemplateContent(templateID, categoryId + 1);
        }
    }

    // 获取到网络上的数据后与数据库数据比较
    @Override
    public void getAIContentInfoListSuccessCheck(int categoryId, int albumNum, List<AIContentInfo> items) {

        // Network total differs from the saved total: load-more is turned off and the
        // tap-to-refresh banner is offered instead of replacing the list.
        if(items != null && totalCount!= albumNum){
            // 相册总数和数据库不一致
            mIRecyclerView.setLoadMoreEnabled(false);
            llClickRefresh.setVisibility(View.VISIBLE);

        }else if(imageInfoListDB != null && items != null){

            int itemSize = items.size();
            int dbSize = imageInfoListDB.size();

            // With equal totals, IDs are compared only when both lists are non-empty and the saved
            // list is at least as long as the network page.
            if(imageInfoListDB.size() > 0 && itemSize > 0 && (dbSize >= itemSize)){

                //首尾ID比较

                String firstContIDDB = imageInfoListDB.get(0).getContID();
                String first = items.get(0).getContID();

                // The saved item at index itemSize-1 is matched with the page's last item, e.g. a
                // 50-item page compares saved items 0 and 49.
                String lastDB = imageInfoListDB.get(itemSize-1).getContID();
                String lastPageCache = items.get(itemSize-1).getContID();

                // An empty ID on either side skips the comparison, so no banner appears.
                if(!StringUtil.isEmpty(firstContIDDB) && !StringUtil.isEmpty(lastDB)
                        && !StringUtil.isEmpty(first) && !StringUtil.isEmpty(lastPageCache)){
                    if (!firstContIDDB.equals(first) || !lastDB.equals(lastPageCache)) {
                        mIRecyclerView.setLoadMoreEnabled(false);
                        llClickRefresh.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
    }

    @Override
    public void getAIContentInfoListFailure() {
        // Failure of the paged network load always ends in the empty layout.
        showEmptyView();
    }

    // 用于网络数据对比AI的失败
    @Override
    public void getAIContentInfoListFailureCheck() {
        // A failed comparison keeps saved content on screen; the empty layout appears only if
        // nothing was loaded.
        if (localAiAlbums.isEmpty()) {
            showEmptyView();
        }
    }
    @Override
    public void getAIContentInfoListFailureDB() {
        // Saved content couldn't be read, so a network refresh is started instead.
        refreshAlbumList();
    }

    /**
     * Records cnt as the album total, converts the gathered AI items to ContentInfo, stores them
     * in FamilyMemoryDetailCache and passes the loaded count and total to loadSuccess to set the
     * load-more state.
     */
    private void getDataComplete(int cnt) {
        totalCount = cnt;
        List<ContentInfo> convertAIContentInfoToContentInfo = DiscoveryPresenter.convertAIContentInfoToContentInfo(localAiAlbums);
        FamilyMemoryDetailCache.getInstance().setAlbumDetailList(convertAIContentInfoToContentInfo);
        loadSuccess(localAiAlbums.size(), convertAIContentInfoToContentInfo, cnt);
    }
}
