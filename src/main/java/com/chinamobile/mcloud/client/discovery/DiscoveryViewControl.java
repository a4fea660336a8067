/*
 * Owns the discovery screen's view tree: a tab layout, a view pager and a status frame that
 * switches among loading, no-network, failure and content states. The presenter calls the show
 * methods and setTabData, and setTabData builds a DiscoveryPageAdapter on the main thread and
 * links the tab layout to the pager. A jump request arriving before the columns exist is stored in
 * mParameterInfo and applied after the adapter is set. Tab selections and clicks on the search and
 * purchased entries are reported through RecordPackage, and a reload from the status page goes
 * back to the presenter.
 */
package com.chinamobile.mcloud.client.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.fakit.common.custom.banner.NoScrollViewPager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.net.UrlUtils;
import com.chinamobile.mcloud.client.discovery.net.listPrimary.ListPrimaryOutput;
import com.chinamobile.mcloud.client.discovery.search.DiscoverySearchActivity;
import com.chinamobile.mcloud.client.discovery.statusCallback.GetFailCallback;
import com.chinamobile.mcloud.client.discovery.statusCallback.NoNetworkCallback;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class DiscoveryViewControl implements View.OnClickListener {

    private Context mContext;
    private DiscoveryPresenter mPresenter;
    private View mRootView;


    private DiscoveryTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    protected DiscoveryPageAdapter mAdapter;
    private View mIvHasBrought;
    /**
     * When false, the tab layout is hidden and swiping is disabled, so pages change only through
     * setCurrentTab.
     */
    private boolean isShowTabLayout;

    /**
     * Bound to the main looper, so the posted adapter setup and the delayed tab switches run on
     * the UI thread whatever thread calls them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //status状态更新
    private StatusServer mLoadService;
    private View mFlstatus;

    public DiscoveryViewControl(Context context, DiscoveryPresenter presenter, boolean isShowTabLayout1) {
        this.isShowTabLayout = isShowTabLayout1;
        this.mContext = context;
        this.mPresenter = presenter;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_discovery, null);
        init();
    }

    private void init() {
        mTabLayout = (DiscoveryTabLayout) mRootView.findViewById(R.id.tab_layout);
        mViewPager = (NoScrollViewPager) mRootView.findViewById(R.id.view_pager);
        if (isShowTabLayout) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);//设置不能滑动
        }
        mIvHasBrought = mRootView.findViewById(R.id.iv_has_brought);
        //设置监听
        mRootView.findViewById(R.id.ll_search).setOnClickListener(this);
        mIvHasBrought.setOnClickListener(this);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtil.i("onTabSelect", "position = " + position);
                // Position 0 is reported as the recommend tab without a tab id; other positions
                // report the id of the column at that index, and are skipped when the list is
                // absent or the id is empty.
                if (position == 0) {
                    //推荐页上报
                    RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.DiscoveryTab.Click.Recommend");
                    recordPackage.finishSimple(mContext, true);

                } else {
                    //上报TabId
                    if (lists != null && lists.size() > 0) {
                        String tabId = lists.get(position).id;
                        if (!TextUtils.isEmpty(tabId)) {
                            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.DiscoveryTab.Click.CustomTab");
                            recordPackage.builder().setDefault(mContext).setOther("Tabid:" + tabId);
                            recordPackage.finish(true);
                        }
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the monitoring hooks run here; page resumes are handled by the adapter's
                // own listener.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initStatusView();


    }


    /**
     * 初始化状态页面
     */
    private void initStatusView() {
        mFlstatus = mRootView.findViewById(R.id.fl_stutus);
        // Registers the status frame with the loading, no-network and fail states; a reload from
        // any of them goes to handleLoadUrl.
        mLoadService = new StatusSir.Builder().addCallback(new RingLoadingCallback())
                .addCallback(new NoNetworkCallback())
                .addCallback(new GetFailCallback()).build().register(mFlstatus, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                handleLoadUrl();
            }
        });
    }

    /**
     * 处理url加载url
     */
    private void handleLoadUrl() {

        // When connected, the content state is shown at once and the presenter request then
        // switches it to loading; when offline, the fail page is shown, then requestCatalogInfo
        // replaces it with the no-network page. If a load already succeeded, initTabData returns
        // early and only the first step applies.
        if (NetworkUtil.isNetworkConected(mContext)) {
            mLoadService.showSuccess();
        } else {
            mLoadService.showCallback(GetFailCallback.class);
        }
        mPresenter.initTabData();
    }


    public View getView() {
        return mRootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A fast repeated click is ignored, but the monitoring exit and click tracking still run
        // so each enter has its matching exit.
        if (Util.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_has_brought:
                //已购买
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.DiscoveryTab.Click.Purchase");
                recordPackage.finishSimple(mContext, true);
                //进行跳转
                String url = UrlUtils.getJumpUrl(2, null);
                WebEntry.newBuilder().url(url).build().go(mContext);
                break;
            case R.id.ll_search:
                RecordPackage recordPackage1 = RecordPackageUtils.getInstance().get("Android.DiscoveryTab.Click.Search");
                recordPackage1.finishSimple(mContext, true);
                //跳转到搜索的页面
                DiscoverySearchActivity.start(mContext);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCurrentTab(final SchemeManager.ParameterInfo parameterInfo) {
        // Before setTabData has run there are no columns, so the request is stored and replayed
        // from setTabData's posted runnable.
        if (lists == null) {
            mParameterInfo = parameterInfo;
            return;
        }
        String catalogId = parameterInfo.catalogId;
        int position = 0;
        // Example: with column ids ["100", "1", "5"], catalogId "5" selects position 2, while
        // catalogId "9" matches nothing and falls back to the column with id "1", position 1. The
        // switch is posted with a one-second delay on the main handler.
        for (int i = 0; i < lists.size(); i++) {
            if (TextUtils.equals(catalogId, lists.get(i).id)) {
                position = i;
                final int finalPosition = position;
                mHandler.postDelayed(() -> mViewPager.setCurrentItem(finalPosition), 1000);
                return;
            }
        }
        // When catalogId is itself "1", or no column has id "1", the current page is left
        // unchanged.
        if (!TextUtils.equals("1", catalogId)) {
            //走到这一步代表没有找到Tab对应的Position;
            for (int i = 0; i < lists.size(); i++) {
                if (TextUtils.equals("1", lists.get(i).id)) {
                    position = i;
                    final int finalPosition = position;
                    mHandler.postDelayed(() -> mViewPager.setCurrentItem(finalPosition), 1000);
                    return;
                }
            }
        }

    }

    public void setRecommendRedDot(boolean show) {
        // The red dot is set on tab index 0, the position that onTabSelect reports as the
        // recommend tab.
        mTabLayout.resetRedDotVisible(0, show);
    }

    /**
     * Columns of the last accepted load; null until setTabData receives a non-empty list, and read
     * by tab reporting and setCurrentTab.
     */
    private List<ListPrimaryOutput.Column> lists;
    /**
     * Jump request saved while lists was null and replayed when the adapter is built.
     */
    private SchemeManager.ParameterInfo mParameterInfo;

    public void setTabData(final List<ListPrimaryOutput.Column> list, final List<String> titleName) {
        // A null or empty list shows the fail page and leaves lists and any existing adapter
        // untouched.
        if (list == null || list.isEmpty()) {
            showFail();
            return;
        }
        mLoadService.showSuccess();
        // Assigned before the post, so a setCurrentTab call arriving in between already sees the
        // columns.
        this.lists = list;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new adapter is created on every call; resetTitle runs before setAdapter so
                // getPageTitle has titles once the pager is attached.
                mAdapter = new DiscoveryPageAdapter(list, mViewPager, mContext);
                mAdapter.resetTitle(titleName);
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setViewPager(mViewPager, titleName);
                if (mParameterInfo != null) {
                    setCurrentTab(mParameterInfo);
                }
            }
        });

    }

    /**
     * Each of the three show methods selects, by class, one of the callbacks registered in
     * initStatusView.
     */
    public void showFail() {
        mLoadService.showCallback(GetFailCallback.class);
    }

    public void showNoNet() {
        mLoadService.showCallback(NoNetworkCallback.class);
    }

    public void showLoading() {
        mLoadService.showCallback(RingLoadingCallback.class);
    }
}
