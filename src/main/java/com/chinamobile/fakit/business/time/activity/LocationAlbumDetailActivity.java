/*
 * Shows the photos of one place, chosen by the country, province and city intent extras, in a list
 * that supports pull-to-refresh and load-more, through LocationAlbumDetailPresenter. Rows live in
 * the AlbumDetailCache singleton, and the adapter rereads them through updateData. If shared
 * preferences hold a total for this city, the DB query runs first and a page-1 server check
 * follows. Otherwise a server refresh starts. Page 1 from the server replaces the cached list, and
 * later pages are added without clearing it. A check result that differs from what is shown brings
 * up a tap-to-refresh bar. mPageIndex, totalCount, listDB and isShowTip are shared by all these
 * callbacks.
 */
package com.chinamobile.fakit.business.time.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.time.adapter.AlbumDetailItemAdapter;
import com.chinamobile.fakit.business.time.presenter.LocationAlbumDetailPresenter;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.business.time.view.ILocationAlbumDetailView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRegionContentRsp;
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
 * 地点相册详情Activity
 *
 */
@NBSInstrumented
public class LocationAlbumDetailActivity extends BaseMVPActivity<ILocationAlbumDetailView, LocationAlbumDetailPresenter> implements ILocationAlbumDetailView, View.OnClickListener {

    private IRecyclerView mIRecyclerView;
    private UniversalLoadMoreFooterView mFooterView;
    private CustomizeStateLayout mCustomizeStateLayout;
    private ImageView mIvBack;
    private TextView mTvTotalCount; //共XX张
    private RelativeLayout mRlTitleBar; //标题栏
    private TextView mTvTitle;
    /**
     * Place filters read from intent extras in initView and passed unchanged to every presenter
     * query. Each is null if the caller left that extra out.
     */
    private String mCountry;
    private String mProvince;
    private String mCity;

    /**
     * Built in initView with an empty list. Its rows come from AlbumDetailCache each time
     * updateData is called.
     */
    private AlbumDetailItemAdapter mAlbumDetailItemAdapter;

    //重连默认Pageindex=1
    private int mPageIndex = 1;
    //是否提示用户没网络
    private boolean isShowTip = true;

    //服务端总数据条数
    private int totalCount = 0;
    /**
     * -1 means shared preferences had no total for this city. initView uses it to choose between
     * the DB-first path and a direct server refresh.
     */
    private int imgCountShare = -1;

    /**
     * Shown by getRegionContentSuccessCheck when server data no longer matches the list. Tapping
     * it goes back to the top and reloads page 1.
     */
    private LinearLayout llClickRefresh;
    /**
     * Extra keys that callers use to pass the place strings to this activity.
     */
    public static final String LOCATION_ALBUM_DETAIL_COUNTRY = "location_album_detail_country";
    public static final String LOCATION_ALBUM_DETAIL_PROVINCE = "location_album_detail_province";
    public static final String LOCATION_ALBUM_DETAIL_CITY = "location_album_detail_city";

    /**
     * Request code for the picture preview. onActivityResult matches it to run the server check
     * again.
     */
    private final int REQ_PREVIEW = 102;

    /**
     * 初始化控件
     */
    private void findViews() {
        llClickRefresh = findViewById(R.id.ll_click_refresh);
        llClickRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The list is about to be replaced from page 1, so it goes back to the first row
                // before the bar is hidden and refresh starts.
                mIRecyclerView.scrollToPosition(0);
                llClickRefresh.setVisibility(View.GONE);
                refresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvTotalCount = findViewById(R.id.tv_total_count);
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        mIvBack = findViewById(R.id.back);
        mTvTitle = findViewById(R.id.tv_title);
        mIRecyclerView = findViewById(R.id.irv_location_album_detail);
        mCustomizeStateLayout = findViewById(R.id.state_layout);
    }

    /**
     * From KitKat on, shows the placeholder bar and sets its height to the system bar height from
     * CommonUtil. On older versions the layout is left as it is.
     */
    private void initSystemTitleBar() {
        LinearLayout llSystemBar = (LinearLayout) findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            layoutParams.height = systemBarHeight;
            llSystemBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // With no network, isShowTip is forced true, so showNotNetView always shows the toast for
        // this user action.
        if (!NetworkUtil.isNetWorkConnected(this)) {
            isShowTip = true;
            showNotNetView();
            return;
        }
        if (llClickRefresh.getVisibility() == View.VISIBLE) {
            llClickRefresh.setVisibility(View.GONE);
        }
        mCustomizeStateLayout.gone();
        mIRecyclerView.setVisibility(View.VISIBLE);
        mTvTotalCount.setVisibility(View.VISIBLE);
        //打开上拉加载
        mIRecyclerView.setLoadMoreEnabled(true);
        // Load-more is turned back on and its footer hidden, because an earlier empty page may
        // have disabled it.
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        //重置
        mPageIndex = 1;
        // refresh() sends no query itself. After 400 ms it only puts the list into the refreshing
        // state. The page-1 request is made in the OnRefreshListener set in bindListener.
        mIRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setRefreshing(true);
            }
        }, 400);

    }

    /**
     * 从DB加载
     */
    private void refreshDB() {
        // With no family cloud or an empty cloud ID, no query is made and the screen stays as it
        // is.
        if (FamilyCloudCache.getFamilyCloud() == null
                || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
            return;
        }
        mPresenter.queryRegionContentDB(1, FamilyAlbumCore.getInstance().getLoginInfo().getAccount(), FamilyCloudCache.getFamilyCloud().getCloudID(), mCountry, mProvince, mCity);
    }

    /**
     * 无数据
     */
    private void showEmptyView() {
        // Keeps the title bar, and its back button, above the empty-state layout.
        mRlTitleBar.bringToFront();
        mIRecyclerView.setVisibility(View.GONE);
        mTvTotalCount.setVisibility(View.GONE);
        mCustomizeStateLayout.showEmptyPicError(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
    }

    /**
     * Puts the whole cached list into PassValueUtil under CONTENT_LIST_DATA and opens the preview
     * at realIndex. realIndex is the item's index in that list, not its adapter position. The
     * family cloud is read here without a null check.
     */
    private void toPreviewPictureActivity(int realIndex) {
        PassValueUtil.putValue("CONTENT_LIST_DATA",AlbumDetailCache.getInstance().converAlbumDetailItemToList());
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        albumInfo.setCloudName(FamilyCloudCache.getFamilyCloud().getCloudName());
        albumInfo.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
        Intent intent = new Intent(this, CheckPictureActivity.class);
        intent.putExtra("photo_album", albumInfo);
        intent.putExtra("photo_position", realIndex);
        intent.putExtra("key_from", 6);
        startActivityForResult(intent, REQ_PREVIEW);
    }

    /**
     * Uses mAlbumDetailItemAdapter and mFooterView, so it must run after initView has created
     * them. initView calls it before any data is requested.
     */
    public void bindListener() {
        mAlbumDetailItemAdapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            @Override
            public void onclick(int position, ContentInfo item) {
                // Uses the item's own real index. Adapter positions can differ from list
                // positions, for example if the adapter adds header rows.
                toPreviewPictureActivity(item.getRealIndex());
            }

            @Override
            public void onLongClick(int position, ContentInfo item) {

            }

        });
        //下拉加载
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1 and turns load-more back on, whatever a check
                // or an empty page had set.
                if (llClickRefresh.getVisibility() == View.VISIBLE) {
                    llClickRefresh.setVisibility(View.GONE);
                }
                isShowTip = true;
                mIRecyclerView.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                mPageIndex = 1;

                if (FamilyCloudCache.getFamilyCloud() == null
                        || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    return;
                }
                ((LocationAlbumDetailPresenter) mPresenter).queryRegionContent(mPageIndex, FamilyAlbumCore.getInstance().getLoginInfo().getAccount(), FamilyCloudCache.getFamilyCloud().getCloudID(), mCountry, mProvince, mCity);
            }
        });
        //上拉加载
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mPageIndex is raised before the request. For example, after a DB load of 120
                // rows sets it to 3, the next load-more asks for page 4.
                isShowTip = true;
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                mPageIndex++;

                if (FamilyCloudCache.getFamilyCloud() == null
                        || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    return;
                }
                ((LocationAlbumDetailPresenter) mPresenter).queryRegionContent(mPageIndex, FamilyAlbumCore.getInstance().getLoginInfo().getAccount(), FamilyCloudCache.getFamilyCloud().getCloudID(), mCountry, mProvince, mCity);

            }
        });
        mIvBack.setOnClickListener(this);
        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                refresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_location_album_detail;
    }

    /**
     * Whatever the message says, the footer and spinner are stopped and the network-error state is
     * shown in place of the list.
     */
    @Override
    public void getRegionContentFailure(String message) {
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        mRlTitleBar.bringToFront();
        showNotNetView();
    }

    @Override
    public void getRegionContentFailureCheck(String message) {
        // A failed background check is handled like a failed load, so the list is replaced by the
        // error view.
        getRegionContentFailure(message);
    }

    @Override
    public void getRegionContentFailureDB(String message) {
        // If the local query fails, loading falls back to a server refresh.
        refresh();
    }

    @Override
    public void getRegionContentSuccess(QueryRegionContentRsp rsp) {
        mIRecyclerView.setRefreshing(false);
        mCustomizeStateLayout.gone();
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // mPageIndex 1 means a pull or first load, so the response replaces everything. Any other
        // index is a load-more page.
        if (mPageIndex == 1) {//下拉加载
            if (rsp != null) {
                if (rsp.regionContList != null && rsp.regionContList.size() > 0) {
                    mIRecyclerView.setVisibility(View.VISIBLE);
                    mTvTotalCount.setVisibility(View.VISIBLE);
                    // Kept so getRegionContentSuccessCheck can compare it with later server
                    // totals.
                    totalCount = rsp.totalCount;
                    mTvTotalCount.setText(String.format(getResources().getString(R.string.fasdk_location_detail_total_count), String.valueOf(rsp.totalCount)));
                    try {
                        List<AIContentInfo> contentInfo = rsp.regionContList;
                        List<ContentInfo> list = ConvertUtil.convertAIContentInfoToContentInfo(contentInfo);
                        // The cache is cleared before it is set so that page 1 replaces the old
                        // rows and does not add to them.
                        AlbumDetailCache.getInstance().clearAlbumDetailList();
                        AlbumDetailCache.getInstance().setAlbumDetailList(list);
                        mAlbumDetailItemAdapter.updateData();
                        mAlbumDetailItemAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mIRecyclerView.setVisibility(View.GONE);
                    mTvTotalCount.setVisibility(View.GONE);
                    showEmptyView();
                }
            } else {
                mIRecyclerView.setVisibility(View.GONE);
                mTvTotalCount.setVisibility(View.GONE);
                showEmptyView();
            }
        } else {//上拉加载
            // A later page is handed to setAlbumDetailList without clearing, so it adds to the
            // rows already cached.
            if (rsp != null && rsp.regionContList != null && rsp.regionContList.size() > 0) {
                List<AIContentInfo> minuteContentInfo = rsp.regionContList;
                List<ContentInfo> list = ConvertUtil.convertAIContentInfoToContentInfo(minuteContentInfo);
                AlbumDetailCache.getInstance().setAlbumDetailList(list);
                mAlbumDetailItemAdapter.updateData();
                mAlbumDetailItemAdapter.notifyDataSetChanged();
            } else {
                //没数据
                mIRecyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * Last non-empty result of the DB query, used by the check to compare against the server. It
     * stays empty until getRegionContentSuccessDB receives rows.
     */
    private List<AIContentInfo> listDB = new ArrayList<>();

    @Override
    public void getRegionContentSuccessCheck(QueryRegionContentRsp rsp) {
        // An empty server page gives nothing to compare, so the visible list is left as it is.
        if (rsp == null || rsp.regionContList == null || rsp.regionContList.size() <= 0)
            return;
        // A changed total, for example 120 cached against 125 on the server, stops paging and asks
        // the user to refresh.
        if (totalCount != rsp.totalCount) {
            mIRecyclerView.setLoadMoreEnabled(false);
            llClickRefresh.setVisibility(View.VISIBLE);
        } else {
            //对比DB与服务端首尾照片，不一致时提示刷新
            List<AIContentInfo> serverDatas = rsp.regionContList;
            if (listDB == null || serverDatas == null) return;
            int serverSize = serverDatas.size();
            int dbSize = listDB.size();
            // Comparison needs at least as many DB rows as the server page holds, so index
            // serverSize - 1 exists in listDB.
            if (dbSize <= 0 || serverSize <= 0 || dbSize < serverSize) return;
            String contIdDBAt0 = listDB.get(0).getContID();
            String contIdServerAt0 = serverDatas.get(0).getContID();
            // The DB row is taken at the same position as the last server row. For a 50-row server
            // page and 120 DB rows, indexes 0 and 49 of both lists are compared.
            String contIdDBAt100 = listDB.get(serverDatas.size() - 1).getContID();
            String contIdServerAt100 = serverDatas.get(serverSize - 1).getContID();
            // If any of the four IDs is empty, no decision is made.
            if (StringUtil.isEmpty(contIdDBAt0) || StringUtil.isEmpty(contIdDBAt100)
                    || StringUtil.isEmpty(contIdServerAt0) || StringUtil.isEmpty(contIdServerAt100)) {
                return;
            }
            // A changed first or last ID means photos were added, removed or reordered. Paging
            // stops and the refresh bar appears.
            if (!contIdDBAt0.equals(contIdServerAt0)
                    || !contIdDBAt100.equals(contIdServerAt100)) {
                mIRecyclerView.setLoadMoreEnabled(false);
                llClickRefresh.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void getRegionContentSuccessDB(List<AIContentInfo> list) {
        mIRecyclerView.setRefreshing(false);
        mCustomizeStateLayout.gone();
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        if (list != null && list.size() > 0) {
            listDB = list;
            // Treats 50 rows as one page and rounds up. 120 rows gives 2 remainder 20, so
            // mPageIndex is 3. 100 rows gives exactly 2. The next load-more then asks for the page
            // after the last one loaded.
            int count = listDB.size() / 50;
            if (listDB.size() % 50 == 0) {
                mPageIndex = count;
            } else {
                mPageIndex = count + 1;
            }
            mIRecyclerView.setVisibility(View.VISIBLE);
            mTvTotalCount.setVisibility(View.VISIBLE);
            // The count shown is totalCount from shared preferences, not the number of DB rows.
            mTvTotalCount.setText(String.format(getResources().getString(R.string.fasdk_location_detail_total_count), String.valueOf(totalCount)));

            try {
                List<AIContentInfo> minuteContentInfo = list;
                List<ContentInfo> contentInfos = ConvertUtil.convertAIContentInfoToContentInfo(minuteContentInfo);
                AlbumDetailCache.getInstance().clearAlbumDetailList();
                AlbumDetailCache.getInstance().setAlbumDetailList(contentInfos);
                mAlbumDetailItemAdapter.updateData();
                mAlbumDetailItemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //没数据
            mIRecyclerView.setVisibility(View.GONE);
            mTvTotalCount.setVisibility(View.GONE);
            showEmptyView();
        }
        // After a DB load, empty or not, a page-1 server check follows with last argument false,
        // unless no family cloud is set.
        if (FamilyCloudCache.getFamilyCloud() == null
                || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
            return;
        }
        mPresenter.queryRegionContentCheck(1, FamilyAlbumCore.getInstance().getLoginInfo().getAccount(), FamilyCloudCache.getFamilyCloud().getCloudID(), mCountry, mProvince, mCity, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        mCountry = getIntent().getStringExtra(LOCATION_ALBUM_DETAIL_COUNTRY);
        mProvince = getIntent().getStringExtra(LOCATION_ALBUM_DETAIL_PROVINCE);
        mCity = getIntent().getStringExtra(LOCATION_ALBUM_DETAIL_CITY);
        // The title is changed only for a non-empty city. Otherwise the layout's title stays.
        if (!TextUtils.isEmpty(mCity)) {
            mTvTitle.setText(mCity);
        }
        //取各地市总数
        UsertPhotoSetItem item = SharedPreferenceFamilyUtil.getObject(String.format("%s|%s", "fasdk_has_photo_cache_data",
                FamilyAlbumCore.getInstance().getLoginInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID() + mCity), UsertPhotoSetItem.class);
        // A total counts only when the stored item has a non-empty user ID. Otherwise
        // imgCountShare stays -1.
        if (item != null && !StringUtil.isEmpty(item.getUserID())) {
            imgCountShare = item.getTotalCount();
        }

        mCustomizeStateLayout.gone();
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer is taken from the list here. Refresh, load-more and the callbacks all change
        // its status.
        mFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        //打开下拉刷新
        mIRecyclerView.setStatus(0);
        mIRecyclerView.setRefreshEnabled(true);
        //设置Adapter
        mAlbumDetailItemAdapter = new AlbumDetailItemAdapter(new ArrayList<AlbumDetailItem>(), false);
        mIRecyclerView.setIAdapter(mAlbumDetailItemAdapter);
        //获取数据前先绑定监听
        bindListener();
        if (imgCountShare < 0) {
            //1、无缓存总数，从服务端刷新
            refresh();
        } else {
            //2、有缓存总数，先展示DB中的照片
            totalCount = imgCountShare;
            refreshDB();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for any result code from the preview. It re-checks page 1 against the server
        // with last argument true, so a changed list brings up the refresh bar.
        if (requestCode == REQ_PREVIEW) {
            if (FamilyCloudCache.getFamilyCloud() == null
                    || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                return;
            }
            mPresenter.queryRegionContentCheck(1, FamilyAlbumCore.getInstance().getLoginInfo().getAccount(), FamilyCloudCache.getFamilyCloud().getCloudID(), mCountry, mProvince, mCity, true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back button is handled. Other views sharing this listener do nothing.
        if (v.getId() == R.id.back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // The cache is a singleton. Clearing it here empties it for any other screen that reads
        // it.
        super.onDestroy();
        //页面销毁的时候清空缓存数据
        AlbumDetailCache.getInstance().clearAlbumDetailList();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocationAlbumDetailActivity.class.getName());
        super.onResume();
        // Set on every resume, so showNotNetView shows no toast unless a refresh, pull or
        // load-more has set isShowTip back to true.
        isShowTip = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void showNotNetView() {
        mIRecyclerView.setRefreshing(false,false);
        mIRecyclerView.setVisibility(View.GONE);
        mTvTotalCount.setVisibility(View.GONE);
        // The toast depends on isShowTip, but the error layout is always shown.
        if (isShowTip) {
            ToastUtil.show(this, getResources().getString(R.string.fasdk_tips_net_error));
        }
        mCustomizeStateLayout.showNetError();
        mRlTitleBar.bringToFront();
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    protected LocationAlbumDetailPresenter initAttachPresenter() {
        // Each activity instance gets its own new presenter.
        return new LocationAlbumDetailPresenter();
    }

    @Override
    protected ILocationAlbumDetailView initAttachView() {
        // The activity is its own view, so presenter results come to the callback methods above.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Tracing starts before super.onCreate, so initView and the first queries fall inside the
	// trace.
	NBSTraceEngine.startTracing(LocationAlbumDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
	NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is only recorded. Handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode,LocationAlbumDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
	NBSAppInstrumentation.activityRestartBeginIns(LocationAlbumDetailActivity.class.getName());
        super.onRestart();
	NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
	// Start and stop are reported to the monitor before the superclass runs.
	NBSApplicationStateMonitor.getInstance().activityStarted(LocationAlbumDetailActivity.class.getName());
        super.onStart();
	NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
	NBSApplicationStateMonitor.getInstance().activityStopped(LocationAlbumDetailActivity.class.getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;
}
