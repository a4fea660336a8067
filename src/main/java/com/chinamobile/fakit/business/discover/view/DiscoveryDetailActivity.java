/*
 * Shows a paged list of recommended photos for the recent week or the recent month, built from an
 * AlbumInfo passed in the launching intent. initView finds and lays out the views, inflates the
 * header, empty and no-network views, then calls getData to read the intent and initRecyclerView
 * to build the list and start the first load. Refresh and load more both go through queryAlbum,
 * which passes the family cloud ID, a time section chosen by albumType, and the shared pageInfo to
 * the presenter. The view callbacks then update the adapter, the refresh state and the footer.
 * pageInfo holds the paging state: refresh resets it, and load more advances the page and records
 * the last loaded objectId.
 */
package com.chinamobile.fakit.business.discover.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.adapter.DiscoveryDetailAdapter;
import com.chinamobile.fakit.business.discover.presenter.DiscoveryDetailPresenter;
import com.chinamobile.fakit.business.image.view.SimpleCheckPictureActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.util.sys.DeviceInfoUtil;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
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
public class DiscoveryDetailActivity extends BaseMVPActivity<IDiscoveryDetailView, DiscoveryDetailPresenter>
        implements IDiscoveryDetailView, OnRefreshListener, OnLoadMoreListener {

    private static final int BANNER_HEADER_NUM = 1000;

    /**
     * Extra key read in getData; a non-empty value replaces the album's photo name in both the
     * collapsing title and the header title.
     */
    public static final String TITLE = "title";
    public static final String CLOUD_ID_LIST = "cloud_id_list";
    /**
     * 近一周或近一月 相簿相册的类型
     */
    private int albumType;
    /**
     * Starts with an empty list; onLoadMore reads its sections to find the anchor item for the
     * next page.
     */
    private DiscoveryDetailAdapter mAlbumDetailAdapter;
    /**
     * Created in getData with page 1 and size 50; its objectID is the objectId of the last item
     * sent to the previous load-more request, and onLoadMore compares against it to avoid
     * repeating a request.
     */
    private PageInfo pageInfo;
    private AppBarLayout appBarLayout;
    private TextView reloadTv;
    /**
     * Inflated once in initView and added as the list footer when there is no network.
     */
    private View noNetView;
    /**
     * Inflated once and added as the list footer when the first page comes back empty.
     */
    private View emptyView;
    /**
     * Holds the cover image, centre title and date, and is added as the list header in
     * initRecyclerView.
     */
    private View headerView;
    private FrameLayout mEmptyLayout;
    private LinearLayout mNoNetLayout;

    private TextView dateTv;
    private ImageView backIv;
    private TextView okTv;
    private TextView topTitleTv;
    private RoundedImageView ivTop;
    private TextView centerTitleTv;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView topIv;
    private IRecyclerView mIRecyclerView;
    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    private TopTitleBar titleBar;

    /**
     * Fills the header from the "from_discovery" album extra; without it the activity shows a
     * retry toast and finishes. If the album type is neither week nor month, albumType keeps its
     * default 0, which equals WEEK's value, so queryAlbum then uses the week section.
     */
    private void getData() {


        Bundle bundle = getIntent().getExtras();
        AlbumInfo album = (AlbumInfo) bundle.getSerializable("from_discovery");
        if (album == null) {
            ToastUtil.showInfo(DiscoveryDetailActivity.this, R.string.fasdk_fail_and_retry, Toast.LENGTH_LONG);
            finish();
            return;
        }
        String type = (String) album.getExtInfo().get("keyAlbumType");
        if ("week".equals(type)) {
            albumType = ALBUMTYPE.WEEK.getValue();
            titleBar.setCenterTitle("最近一周");
        } else if ("month".equals(type)) {
            albumType = ALBUMTYPE.MONTH.getValue();
            titleBar.setCenterTitle("最近一月");
        }

        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // Must be set before any refresh or load more reads it, which is why getData runs before
        // initRecyclerView.
        pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(50);

        String title = bundle.getString(TITLE);
        if (StringUtil.isEmpty(title)) {
            topTitleTv.setText(album.getPhotoName());
            centerTitleTv.setText(album.getPhotoName());
        } else {
            topTitleTv.setText(title);
            centerTitleTv.setText(title);
        }
        // A missing or non-Integer "keyCoverId" makes the unboxing cast throw; the exception is
        // caught and printed, and both images stay as the layout left them.
        try {
            int res = (int) album.getExtInfo().get("keyCoverId");
            topIv.setImageResource(res);
            ivTop.setImageResource(res);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The album's sign string is shown as the header's date text.
        String sign = album.getSign();


        dateTv.setText(sign);


    }

    /**
     * Wires the list to the adapter and the refresh and load-more listeners. Nested scrolling is
     * turned off so the surrounding NestedScrollView scrolls the page, and its bottom-reached
     * listener in initView calls onLoadMore. The load-more footer starts hidden until loadSuccess
     * shows that another page may exist.
     */
    private void initRecyclerView() {
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAlbumDetailAdapter = new DiscoveryDetailAdapter(new ArrayList<AlbumDetailItem>());
        mIRecyclerView.addHeaderView(headerView);
        mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        mIRecyclerView.setIAdapter(mAlbumDetailAdapter);
        mIRecyclerView.setOnRefreshListener(this);
        mIRecyclerView.setOnLoadMoreListener(this);
        mIRecyclerView.setNestedScrollingEnabled(false);
        // Kept as a field so the callbacks can set the footer's status and visibility.
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        // A tap opens the picture viewer at the item's realIndex. A selection count above
        // MAX_SELECT_COUNT only shows a limit toast here.
        mAlbumDetailAdapter.setOnItemClick(new DiscoveryDetailAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo cloudId) {
                Intent intent = new Intent(DiscoveryDetailActivity.this, SimpleCheckPictureActivity.class);
                intent.putExtra("picture_position", cloudId.getRealIndex());
                startActivity(intent);
            }

            @Override
            public void onSelect(int count) {
                if (count > DiscoveryDetailAdapter.MAX_SELECT_COUNT) {
                    ToastUtil.showInfo(DiscoveryDetailActivity.this, getString(R.string.fasdk_album_detail_select_upper_limit), Toast.LENGTH_LONG);
                }
            }
        });
        // Starts the first load once the list is configured.
        refreshAlbumList();
    }

    /**
     * The presenter supplies the week or month time section. Any albumType outside the two enum
     * values sends no request.
     */
    private void queryAlbum(int albumType, PageInfo pageInfo) {
        if (albumType == ALBUMTYPE.WEEK.getValue()) {
            mPresenter.queryRecentRecommend(FamilyCloudCache.getFamilyCloud().getCloudID(), mPresenter.getRecentWeekTimeSection(), pageInfo);
        } else if (albumType == ALBUMTYPE.MONTH.getValue()) {
            mPresenter.queryRecentRecommend(FamilyCloudCache.getFamilyCloud().getCloudID(), mPresenter.getRecentMonthTimeSection(), pageInfo);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_aialbum_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * loadSuccess has already removed the empty footer through removeFootView, so only header and
     * load-more footer visibility is restored here.
     */
    public void hideEmptyView() {
        showHeaderAndFooter();
    }

    /**
     * Order matters: the header views must exist before getData writes titles, the cover and the
     * date into them, and headerView and mIRecyclerView must exist before initRecyclerView uses
     * them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = (TopTitleBar) findViewById(R.id.album_ai_title_bar);

        // Turns off fitsSystemWindows on the direct children of the content root so the layout can
        // draw under the status bar before its colour is set.
        ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
        final int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = contentLayout.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(false);
                ((ViewGroup) childView).setClipToPadding(false);
            }
        }
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.ctl);
        backIv = findViewById(R.id.iv_back);
        topIv = findViewById(R.id.iv_top);
        topTitleTv = findViewById(R.id.tv_top_title);
        mIRecyclerView = findViewById(R.id.album_detail_rlv);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mNoNetLayout = findViewById(R.id.no_internet_layout);


        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // The bottom is reached when scrollY equals the child's height minus the viewport's
        // height. For example, 3000px of content in a 2000px view triggers at scrollY 1000, and
        // onLoadMore runs only while the footer reports it can load more.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // 滑动到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // 可以加载更多 则加载更多
                    if (mLoadMoreFooterView.canLoadMore()) {
                        onLoadMore();
                    }

                }
            }
        });


        // Pushes the back icon and the collapsing title below the status bar: the top margin is
        // the status height plus 12dp (15 - 3).
        int statusHeight = DeviceInfoUtil.getStatusHeight(this);
        FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) backIv.getLayoutParams();
        backLayoutParams.setMargins(ScreenUtil.dip2px(this,15), statusHeight + ScreenUtil.dip2px(this,15 - 3), ScreenUtil.dip2px(this,15),0);
        backIv.setLayoutParams(backLayoutParams);
        FrameLayout.LayoutParams topTitleTvParams = (FrameLayout.LayoutParams) topTitleTv.getLayoutParams();
        topTitleTvParams.setMargins(0, statusHeight + ScreenUtil.dip2px(this,15 - 3), 0, 0);
        topTitleTv.setLayoutParams(topTitleTvParams);

        // 跟标题栏固定高度 48dp
        collapsingToolbarLayout.setMinimumHeight(statusHeight + ScreenUtil.dip2px(this,48));

        appBarLayout = findViewById(R.id.app_bar);
        // i is 0 when the bar is expanded and grows negative as it collapses. Adding 32dp (160 -
        // 128) and clamping at 0 makes the title visible once the bar has collapsed by at least
        // 32dp. At a density of 2 (64px), i = -50 gives 14 and alpha 0, while i = -80 gives -16,
        // clamped to 0, and alpha 1.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int offset = i + ScreenUtil.dip2px(DiscoveryDetailActivity.this,160 - 128);
                if (offset < 0) {
                    offset = 0;
                }
                if (offset == 0) {
                    topTitleTv.setAlpha(1f);
                } else {
                    topTitleTv.setAlpha(0f);
                }
            }
        });

        // The bar starts expanded, so the collapsed title starts hidden until the listener above
        // reveals it.
        topTitleTv.setAlpha(0f);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Inflated without a parent; initRecyclerView attaches it as the list header.
        headerView = getLayoutInflater().inflate(R.layout.fasdk_caiyun_layout_recent_week, null, false);
        ivTop = headerView.findViewById(R.id.fasdk_ai_image);
        centerTitleTv = headerView.findViewById(R.id.tv_center_title);
        dateTv = headerView.findViewById(R.id.tv_date);

        emptyView = getLayoutInflater().inflate(R.layout.fasdk_ai_album_detail_empty, null, false);
        okTv = emptyView.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        noNetView = getLayoutInflater().inflate(R.layout.fasdk_layout_load_error, null, false);
        reloadTv = noNetView.findViewById(R.id.tv_reload);
        // Removes the no-network footer and restarts the list from the first page.
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mIRecyclerView.removeFootView();
                refreshAlbumList();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // getData can call finish, but the rest of initView still runs, so initRecyclerView runs
        // even in that case.
        getData();
        initRecyclerView();
    }

    /**
     * Stops the refresh indicator and restores header and footer visibility; the adapter's data is
     * left untouched.
     */
    @Override
    public void loadFail(String msg) {
        ToastUtil.showInfo(DiscoveryDetailActivity.this, msg, Toast.LENGTH_LONG);
        mIRecyclerView.setRefreshing(false);
        showHeaderAndFooter();
    }

    @Override
    public void loadSuccess(int count, List<ContentInfo> contents) {
        mIRecyclerView.removeFootView();
        mAlbumDetailAdapter.updateData();
        mIRecyclerView.setRefreshing(false);
        mAlbumDetailAdapter.notifyDataSetChanged();

        int dataSize = contents.size();
        // Only the first page decides between the empty footer and the normal list; later pages
        // just clear the loading footer.
        if (pageInfo.getPageNum() == 1) {
            if (dataSize == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        } else {

            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        // A short page means the last page. With a page size of 50, count 30 turns load more off
        // and marks the footer THE_END, while count 50 keeps it on.
        if (count < pageInfo.getPageSize()) {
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
    public void noMore() {
        mIRecyclerView.setRefreshing(false);
        mLoadMoreFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_no_internet), Toast.LENGTH_LONG);
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            return;
        }
        // With no sections yet there is no anchor item, so nothing is requested.
        int lastSectionPosition = mAlbumDetailAdapter.getContents().size();
        if (lastSectionPosition < 1) {
            return;
        }
        List<ContentInfo> loadMoreContents = mAlbumDetailAdapter.getContents().get(lastSectionPosition - 1).contents;
        ContentInfo lastContent = loadMoreContents.get(loadMoreContents.size() - 1);
        String contentID = (String) lastContent.getExtInfo().get("objectId");
        long objectID = Long.parseLong(contentID);
        if (pageInfo.getObjectID() == objectID) {
            return;
        }
        pageInfo.setObjectID(objectID);
        pageInfo.setPageNum(pageInfo.getPageNum() + 1);
        queryAlbum(albumType, pageInfo);
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
        mLoadMoreFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.removeFootView();
        mIRecyclerView.addFooterView(emptyView);
    }

    /**
     * Re-shows the header's first child and the load-more footer if either was hidden.
     */
    public void showHeaderAndFooter() {
        View headerContentView = mIRecyclerView.getHeaderContainer().getChildAt(0);
        if (headerContentView != null && headerContentView.getVisibility() != View.VISIBLE) {
            headerContentView.setVisibility(View.VISIBLE);
        }
        View loadMoreFooterView = mIRecyclerView.getLoadMoreFooterView();
        if (loadMoreFooterView != null && loadMoreFooterView.getVisibility() != View.VISIBLE) {
            loadMoreFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNotNetView(boolean refresh) {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_no_internet), Toast.LENGTH_LONG);
        mIRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setRefreshing(false,false);
            }
        });
        showNoInternetView();
    }

    private void showNoInternetView() {
        mIRecyclerView.removeFootView();
        mIRecyclerView.addFooterView(noNetView);
    }

    @Override
    public void onRefresh() {
        pageInfo.setPageNum(1);
        pageInfo.setObjectID(0L);
        queryAlbum(albumType, pageInfo);
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * Posted so the calls run after the list has been attached and laid out; it is used for the
     * first load and by the reload button.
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

    @Override
    protected DiscoveryDetailPresenter initAttachPresenter() {
        return new DiscoveryDetailPresenter();
    }

    @Override
    protected IDiscoveryDetailView initAttachView() {
        return this;
    }

    /**
     * Maps the two album kinds to the ints stored in albumType and compared in queryAlbum.
     */
    private enum ALBUMTYPE {
        WEEK(0), MONTH(1);

        private int value;

        ALBUMTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Each lifecycle override wraps its super call with the NBS agent's begin or end hooks, keyed
     * by this class's name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiscoveryDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoveryDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoveryDetailActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoveryDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiscoveryDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Reports the key code to the NBS agent and then uses the default key handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String name = DiscoveryDetailActivity.class.getName();
        NBSActionInstrumentation.onKeyDownAction(keyCode, name);
        return super.onKeyDown(keyCode, event);
    }
}
