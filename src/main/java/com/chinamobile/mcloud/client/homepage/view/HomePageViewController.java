/*
 * Builds and drives the home page screen: it inflates the layout, then wires up the search bar,
 * the announcement tip bar, a HomePageHeaderView holding the service menu and cards, and a
 * pull-to-refresh layout around a scroll view. That scroll view holds the header and a two-page
 * ViewPager, with personal dynamics on page 0 and family dynamics on page 1. The owning screen
 * pushes data in through the public setters, which mostly forward to the header or to
 * PersonalDynamicView, and receives user intents back through ViewCallback. currentTabPos and the
 * two completion flags are shared state: they decide which page a refresh or load-more is routed
 * to and whether load-more is enabled. Personal results arrive through showLoadMore*,
 * onRefreshDone and showLoadNoMore, and family results arrive through FamilyDynamicCallBack. The
 * pages are created lazily by initDelayViewPager, and UI-config messages arrive on a main-thread
 * handler registered with MessageCenter.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.homepage.adapter.HomeViewPagerAdapter;
import com.chinamobile.mcloud.client.homepage.allServices.ServicesMenuDateUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.search.SearchGlobalActivity;
import com.chinamobile.mcloud.client.ui.widget.TipBar;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.refresh.RefreshAndLoadingView;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CollectionInfo;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance owns one inflated view tree and acts as the listener for header clicks, tip bar
 * icons, tab and toggle clicks, refresh and load-more events, and personal dynamic page callbacks.
 */
@NBSInstrumented
public class HomePageViewController implements HomePageHeaderView.ClickHomePageHeaderViewListener,
        TipBar.OnTipBarClickListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        PersonalDynamicView.IPersonalDynamicViewCallBack {
    private final String TAG = "HomePageViewController";
    private TipBar tipbar;
    private ImageView ivSearch;
    private TextView tvSearch;
    private LinearLayout mLlSearchBar;
    /**
     * Receives refresh, load-more, close-ad, backup-page and upload requests; every call site
     * null-checks it before use.
     */
    private ViewCallback viewCallback;
    private Context context;
    private SmartRefreshLayout mRefreshLayout;
    private RefreshAndLoadingView mRefreshHeader;
    private RefreshAndLoadingView mRefreshFooter;

    private LinearLayout mHeaderLayout;
    private HomePageHeaderView headerView;
    private NestedScrollView mScrollView;
    private RelativeLayout mTabLayout;
    private ViewPagerForScorllView mViewPager;
    private TextView mFamilyDynaicTab;
    private TextView mPersonalDynaicTab;
    private ImageView mToogleIv;
    private RelativeLayout mDynamicHideViewRl;
    /**
     * Mirrors the flag persisted through ConfigUtil; when true the pager is hidden and the
     * placeholder layout takes its place.
     */
    private boolean isDynamicHide;
    private FamilyDynamicView familyDynamicView;
    private PersonalDynamicView personalDynamicView;
    private FamilyDynamicView.OnFamilyDynamicClick familyDynamicClick;
    private CustomerServiceFloatView mCustomerServiceFloatView;

    private View homePageView;

    private boolean isFront;
    /**
     * True once the scroll offset passes the header height, meaning the tab bar is pinned;
     * onPageSelected uses it to decide whether to restore a scroll position.
     */
    private boolean isTabLayoutSuspend;

    /**
     * The context is cast to MenuActivity in the scroll listener and in onScrollY, so it must be a
     * MenuActivity. The view tree is built before the handler is registered, so incoming messages
     * always find the views in place.
     */
    public HomePageViewController(@NonNull final Context context, @NonNull ViewCallback viewCallback,
                                  FamilyDynamicView.OnFamilyDynamicClick familyDynamicClick) {

        this.context = context;
        this.viewCallback = viewCallback;
        this.familyDynamicClick = familyDynamicClick;
        initView();
        MessageCenter.getInstance().addHandler(getHandler());
    }

    /**
     * Created on first call and reused afterwards; it is bound to the main looper, so messages
     * posted through MessageCenter from any thread are handled on the UI thread.
     */
    protected final Handler getHandler() {
        if (null == mHandler) {
            mHandler = new BaseHandler(this, Looper.getMainLooper());
        }
        return mHandler;
    }


    /**
     * The root inflated in initView; it is already set by the time the constructor returns.
     */
    public View getHomePageView() {
        return homePageView;
    }

    /**
     * The value is kept here and forwarded to the header, which may not exist yet when this is
     * called.
     */
    public void setFront(boolean front) {
        isFront = front;
        if (headerView != null) {
            headerView.setFront(isFront);
        }
    }

    public interface ViewCallback {
        void onRefreshData();

        void onLoadMoreData();

        void onCloseAd();

        void onGoLocalPhotoBackupPage(int position);

        void onUpload();
    }


    /**
     * Holds the controller through a WeakReference, so this handler, once registered with the
     * app-wide MessageCenter, does not by itself keep the controller and its Context reachable;
     * messages that arrive after collection are dropped.
     */
    private static class BaseHandler extends Handler {
        private WeakReference<HomePageViewController> mActivity;

        private BaseHandler(HomePageViewController eventDispatcher, Looper se) {
            super(se);
            this.mActivity = new WeakReference<>(eventDispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mActivity && null != mActivity.get()) {
                mActivity.get().handleStateMessage(msg);
            }
        }
    }


    /**
     * Handles two message codes and ignores every other one. The first reloads menu adverts stored
     * under the key "2205", converts them to chequer entries and redraws the header. The second
     * reapplies the current UI config to the header and to both refresh indicators.
     */
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 1342177281:
                List<AdvertInfo> menuList = DBMissionUtils.getAdvert(BaseApplication.getInstance(), "2205");
                headerView.updateHeaderView(ChequerMenuUtil.transAdverToChequer(menuList));
                break;
            case 855638067: {

                if (headerView != null) {
                    headerView.refreshUiConfig();
                }
                if (mRefreshFooter != null && mRefreshHeader != null) {
                    mRefreshFooter.refreshUiConfig();
                    mRefreshHeader.refreshUiConfig();
                }
                refreHomePageBg();
                break;
            }
        }
    }

    /**
     * Must run once, before anything else touches the fields. Each view is looked up from
     * homePageView, the header is created before it is inserted into mHeaderLayout, and the hide
     * flag read from config sets the starting visibility.
     */
    private void initView() {
        homePageView = LayoutInflater.from(context).inflate(R.layout.home_page_view, null);
        //搜索框
        mLlSearchBar = (LinearLayout) homePageView.findViewById(R.id.ll_search_bar);
        mLlSearchBar.setOnClickListener(this);
        tvSearch = (TextView) homePageView.findViewById(R.id.tv_search);
        ivSearch = (ImageView) homePageView.findViewById(R.id.iv_search);
        // A tap on the search bar opens SearchGlobalActivity; the instrumentation enter and exit
        // calls bracket the handler body.
        mLlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(context, SearchGlobalActivity.class);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The header starts with the default menu list so the grid has content before updateMenu
        // supplies server data.
        headerView = new HomePageHeaderView(context);
        headerView.updateHeaderView(ServicesMenuDateUtils.getDefaultMenuList());

        headerView.setViewCallback(this);
        tipbar = (TipBar) homePageView.findViewById(R.id.tip_bar);
        tipbar.setTipBarClickListener(this);
        tipbar.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) homePageView.findViewById(R.id.refreshlayout);
        // Pull-to-refresh is on and the header may be dragged up to five times its height, while
        // load-more stays off until onPageSelected, onRefresh or a family callback turns it on.
        mRefreshLayout.setHeaderMaxDragRate(5);
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        mRefreshHeader = (RefreshAndLoadingView) homePageView.findViewById(R.id.refresh_head);
        mRefreshFooter = (RefreshAndLoadingView) homePageView.findViewById(R.id.refresh_footer);

        // Both indicators are flagged as belonging to the home page before they are first shown.
        mRefreshHeader.setFromHomePage(true);
        mRefreshFooter.setFromHomePage(true);

        mHeaderLayout = (LinearLayout) homePageView.findViewById(R.id.header_layout);
        mScrollView = (NestedScrollView) homePageView.findViewById(R.id.scrollview);

        mTabLayout = (RelativeLayout) homePageView.findViewById(R.id.titlebar_tab_layout);
        mFamilyDynaicTab = (TextView) homePageView.findViewById(R.id.tv_tab_family_dynamic);
        mFamilyDynaicTab.setOnClickListener(this);
        mPersonalDynaicTab = (TextView) homePageView.findViewById(R.id.tv_tab_personal_dynamic);
        mPersonalDynaicTab.setOnClickListener(this);

        mToogleIv = (ImageView) homePageView.findViewById(R.id.iv_show_toggle);
        mToogleIv.setOnClickListener(this);
        mDynamicHideViewRl = (RelativeLayout) homePageView.findViewById(R.id.rl_hide_view);
        mViewPager = (ViewPagerForScorllView) homePageView.findViewById(R.id.viewpager);

        // When hidden, only the pager is set to GONE and the placeholder keeps its layout
        // visibility; when shown, the placeholder is hidden and the pager is made visible.
        isDynamicHide = ConfigUtil.getDynamicHideFlag(context);
        if (isDynamicHide) {
            mToogleIv.setImageResource(R.mipmap.hide_home_page_dynaimic_icon);
            mViewPager.setVisibility(View.GONE);
        } else {
            mToogleIv.setImageResource(R.mipmap.display_home_page_dynaimic_icon);
            mDynamicHideViewRl.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }

        // Index 0 places the header above any children the layout already holds in mHeaderLayout.
        mHeaderLayout.addView(headerView, 0);

        // Each scroll stores the offset for later per-tab saving, forwards it to MenuActivity and
        // updates the pinned flag. For example, with a header 900px tall, scrollY 901 sets
        // isTabLayoutSuspend to true, and 900 sets it to false.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mScrollY = scrollY;
                onScrollY(mScrollY);
                if (mScrollY > headerView.getHeight()) {
                    isTabLayoutSuspend = true;
                } else {
                    isTabLayoutSuspend = false;
                }
                ((MenuActivity) context).changeCustomerServiceState();
            }
        });
        // Applies the UI config once at startup; later changes come in through handleStateMessage.
        refreHomePageBg();
    }

    /**
     * The latest vertical offset of mScrollView; onPageScrollStateChanged copies it into scrollMap
     * for the page being left.
     */
    private int mScrollY;

    /**
     * Does nothing until homePageView exists, and asks UiConfigManager for its current config only
     * when it reports that a config is in use.
     */
    private void refreHomePageBg() {
        if (homePageView == null) {
            return;
        }
        if (UiConfigManager.getInstance().isUseConfig()) {
            UiConfigManager.getInstance().getCurrentConfig();
        }
    }

    /**
     * Maps a menu pathId to an icon resource; the entry keyed by MENU_DEFAULT_ICON_ID (9999) is
     * the fallback icon.
     */
    private HashMap<Integer, Integer> defaultIcon;
    private ArrayList<ChequerMenuEntity> defaultMenuList;
    private int MENU_DEFAULT_ICON_ID = 9999;
    private AdvertInfo announcement;

    /**
     * Entries with pathType 0 take the icon mapped to their pathId, falling back to the 9999
     * entry; every other pathType takes the fallback. For example, pathType 0 with pathId 5 and no
     * mapping gets the icon stored under 9999.
     */
    private void setDefaultImg(ArrayList<ChequerMenuEntity> defalutMenuList) {
        for (ChequerMenuEntity menu : defalutMenuList) {
            if (menu.pathType == 0) {
                menu.iconRes = defaultIcon.get(menu.pathId) == null ? defaultIcon.get(MENU_DEFAULT_ICON_ID) :
                        defaultIcon.get(menu.pathId);
            } else {
                menu.iconRes = defaultIcon.get(MENU_DEFAULT_ICON_ID);
            }
        }
    }

    public void setLocalPhotoCardVisibility(boolean mIsShowLocalPhoto) {
        headerView.setLocalPhotoCardVisibility(mIsShowLocalPhoto);
    }

    public void setLocalPhotoCardDatas(List<FileBase> mPhotoList, boolean isSupported) {
        headerView.setLocalPhotoCardDatas(mPhotoList, isSupported);
    }

    /**
     * Only logs; the footer state is driven by the refresh layout itself.
     */
    public void showFootLoading() {
        LogUtil.i(TAG, "showFootLoading");
    }

    /**
     * This is a personal-page result, so it is applied only while tab 0 is current; otherwise it
     * would end the family page's load indicator.
     */
    public void showLoadMoreSuccess() {
        LogUtil.i(TAG, "showLoadMoreSuccess");
        if (currentTabPos == 0) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Ends the personal page's load-more as failed, but only while tab 0 is current; the msg
     * argument is not shown.
     */
    public void showLoadMoreFail(String msg) {
        LogUtil.i(TAG, "showLoadFail");
        if (currentTabPos == 0) {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    public void showLoadMoreFinish() {
    }


    /**
     * isLatest is passed as the success flag of finishRefresh, and it takes effect only while the
     * personal tab is current.
     */
    public void onRefreshDone(boolean isLatest, String msg) {
        LogUtil.i(TAG, "onRefreshDone：isSucceed" + isLatest + " state " + mRefreshLayout.getState());
        if (currentTabPos == 0) {
            mRefreshLayout.finishRefresh(isLatest);
        }
    }


    /**
     * The completion flag is set even when the family tab is current, so a later switch to tab 0
     * keeps load-more off. The pages are built first if needed, because showNoMoreView needs
     * personalDynamicView.
     */
    public void showLoadNoMore() {
        isPersonalDynamicAllCompleted = true;
        if (currentTabPos == 0) {
            if (personalDynamicView == null) {
                initDelayViewPager();
            }
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
            personalDynamicView.showNoMoreView();
        }

    }

    public void setHomeCardVisibility(boolean flag) {
        headerView.setHomeCardVisibility(flag);
    }

    public void setHomeCardData(AdvertInfo advert) {
        headerView.setHomeCardData(advert);
    }

    public void showCollectNoNet() {
        headerView.showNoNetCollect();
    }

    public void showGetCollectfail() {
        headerView.showGetCollectFail();
    }

    public void showCollectLoading(boolean isViewVisible) {
        headerView.showCollectLoading(isViewVisible);
    }

    public void setCollectListDatas(List<CollectionInfo> collectList) {
        headerView.setCollectListDatas(collectList);
    }


    /**
     * Delivers personal dynamics and header ads. The hint is chosen as follows: a non-empty list
     * hides it; an empty list with a network shows the no-data hint and marks personal data
     * complete; an empty list without a network shows the no-network hint.
     */
    public void updateView(ArrayList<DayChangeInfo> infoList, ArrayList<MarketAdvertInfo> adList, boolean isNetworkAvailable) {
        LogUtil.i(TAG, "updateView, isNetAvailable: " + isNetworkAvailable + ", infoList size: "
                + (infoList == null ? 0 : infoList.size())
                + ", adList size: " + (adList == null ? 0 : adList.size()));
        // Both pages are created together in initDelayViewPager, so checking familyDynamicView
        // also guarantees personalDynamicView exists for the next line.
        if (familyDynamicView == null) {
            initDelayViewPager();
        }
        personalDynamicView.updateView(infoList, isNetworkAvailable);
        headerView.setHeaderAd(adList);

        //update hint
        if (infoList != null && infoList.size() > 0) {
            hideHint();
        } else {
            if (isNetworkAvailable) {
                LogUtil.i(TAG, "updateView infoList empty");
                isPersonalDynamicAllCompleted = true;
                showNoDataHint();
            } else {
                LogUtil.i(TAG, "updateView showNoNetHint");
                showNoNetHint();
            }
        }

        // The offline toast appears only for a logged-in user; the login check and the toast both
        // use the application context.
        if (!isNetworkAvailable) {
            Context context = this.context.getApplicationContext();
            if (GlobalConfig.getInstance().isLogined(context)) {
                ToastUtil.showDefaultToast(context, R.string.cloud_home_page_no_network_hint);
            }
        }
    }

    private void showNoDataHint() {
        personalDynamicView.showNoDataHint();
    }

    private void hideHint() {
        personalDynamicView.hideHintLayout();
    }

    private void showNoNetHint() {
        personalDynamicView.showNoNetHint();
    }

    /**
     * Forwards whether local album access is allowed, so the header can show the matching state.
     */
    public void refreshLocalAlbumStatus(boolean haspermission) {
        headerView.handlePermissionStatus(haspermission);
    }

    public void updateNoticeDate(List<AdvertInfo> noticeDate) {
        headerView.setNoticeDate(noticeDate);
    }

    /**
     * 展示公告信息
     *
     * @param mAnnouncement
     */
    public void getNewAnnouncement(final AdvertInfo mAnnouncement) {
        // The tip bar is shown only when the announcement has non-empty content. It is stored in
        // announcement so that onClick can open its link. A null announcement or empty content
        // hides the bar but leaves the stored announcement unchanged.
        if (mAnnouncement != null && !TextUtils.isEmpty(mAnnouncement.content)) {
            announcement = mAnnouncement;
            tipbar.setTipContent(mAnnouncement.content);
            tipbar.setLeftIv(R.drawable.fault_icon);
            tipbar.setRightIv(R.drawable.notice_right_delete_icon);
            tipbar.setVisibility(View.VISIBLE);
        } else {
            tipbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickDeleteAd() {
        if (viewCallback != null) {
            viewCallback.onCloseAd();
        }
    }


    public void setLocalPhotoBackupBtnStatus(int status) {
        headerView.setLocalPhotoBackupBtnStatus(status);
    }

    @Override
    public void onClickLocalPhotoBackup(int status) {
        if (viewCallback != null) {
            viewCallback.onGoLocalPhotoBackupPage(status);
        }
    }

    /**
     * Keyed by page position (0 personal, 1 family); each value is the scroll offset saved when a
     * swipe left that page.
     */
    private ArrayMap<Integer, Integer> scrollMap = new ArrayMap<>();
    private Handler mHandler = null;
    /**
     * Selects which page refresh, load-more and result methods act on: 0 is personal and 1 is
     * family, matching the order of views given to the adapter.
     */
    private int currentTabPos = 0;

    /**
     * A null or empty list restores the default menu and leaves the share-group setting untouched.
     * Otherwise the setting becomes true only if some entry has pathId 1010. For example, pathIds
     * [1001, 1010] store true and [1001] stores false.
     */
    public void updateMenu(ArrayList<ChequerMenuEntity> mMenuList) {
        if (mMenuList == null || mMenuList.size() == 0) {
            headerView.updateHeaderView(ServicesMenuDateUtils.getDefaultMenuList());
        } else {
            headerView.updateHeaderView(mMenuList);
            boolean flag = false;
            for (ChequerMenuEntity menu : mMenuList) {
                if (menu.pathId == 1010) {
                    flag = true;
                }
            }
            ConfigUtil.setShowShareGroup(CCloudApplication.getContext(), flag);
            LogUtil.d("setShowShareGroup", "updateMenu:hasShareGroup=" + flag);
        }
    }

    public void showDiscovery() {
        headerView.showDiscovery();
    }

    /**
     * Set when a page has no more data, and read by onPageSelected to keep load-more disabled for
     * that page. onRefresh clears the current tab's flag, and the family refresh and load
     * callbacks clear the family flag.
     */
    private boolean isFamilyDynamicAllCompleted = false;
    private boolean isPersonalDynamicAllCompleted = false;

    /**
     * Builds both dynamic pages, puts personal at index 0 and family at index 1, attaches the
     * adapter and listeners, and selects page 0. updateView and showLoadNoMore call it lazily.
     */
    public void initDelayViewPager() {
        // Each callback updates the family flag every time, but touches the refresh layout only
        // while tab 1 is current, so late family results cannot end an indicator owned by the
        // personal tab.
        familyDynamicView = new FamilyDynamicView(context, new FamilyDynamicView.FamilyDynamicCallBack() {
            @Override
            public void finishRefresh(boolean success) {
                isFamilyDynamicAllCompleted = false;
                if (currentTabPos == 1) {
                    mRefreshLayout.setEnableLoadMore(true);
                    // finishRefresh is called only while the layout is still refreshing, so a
                    // refresh already ended by a tab switch is not finished twice.
                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                        {
                            mRefreshLayout.finishRefresh(success);
                        }
                    }
                }
            }

            @Override
            public void loadMoreComplete(boolean success) {
                isFamilyDynamicAllCompleted = false;
                if (currentTabPos == 1) {
                    {
                        mRefreshLayout.finishLoadMore(success);
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }

            }

            @Override
            public void loadNoMoreData() {
                isFamilyDynamicAllCompleted = true;
                if (currentTabPos == 1) {
                    {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

        });
        personalDynamicView = new PersonalDynamicView(context);
        personalDynamicView.setOnPersonalDynamicViewListener(this);

        List<View> viewList = new ArrayList<>(2);
        viewList.add(personalDynamicView);
        viewList.add(familyDynamicView);

        mViewPager.setAdapter(new HomeViewPagerAdapter(context, viewList));
        familyDynamicView.setOnFamilyDynamicClick(familyDynamicClick);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // A refresh still running belongs to the previous tab, so it is ended before
                // currentTabPos changes.
                if (currentTabPos != position) {
                    mRefreshLayout.finishRefresh();
                }
                currentTabPos = position;
                mViewPager.caculatiHeigth();
                LogUtilsFile.i(TAG, "onPageSelected:position:" + position + " isTabLayoutSuspend " + isTabLayoutSuspend
                        + " mScrollY heigth" + scrollMap.get(position)
                        + "header Height :" + headerView.getHeight());
                // Scroll position is restored only when the tab bar is pinned. With a header of
                // 800px and 60dp equal to 180px, the threshold is 980: a saved 1200 scrolls to
                // 1200, while a saved 500, 0 or missing value scrolls to 980. The scroll is posted
                // so it runs after the page change is laid out.
                if (isTabLayoutSuspend) {
                    if (scrollMap.get(position) != null && scrollMap.get(position) != 0 && scrollMap.get(position) >= (headerView
                            .getHeight() + DensityUtil.dip2px(context, 60))) {
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, scrollMap.get(position));
                            }
                        });
                    } else {
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, headerView.getHeight() + DensityUtil.dip2px(context, 60));
                            }
                        });
                    }
                }
                LogUtilsFile.i(TAG,
                        "onPageSelected:" + "position:" + position + "isPersonalDynamicAllCompleted "
                                + isPersonalDynamicAllCompleted + "isFamilyDynamicAllCompleted " + isFamilyDynamicAllCompleted);
                // restoreNoneState and setNoMoreData(false) clear a no-more footer left by the
                // other tab. For example, if personal data is complete and family data is not,
                // selecting page 1 enables load-more and selecting page 0 disables it.
                if ((!isFamilyDynamicAllCompleted && position == 1) || (!isPersonalDynamicAllCompleted && position == 0)) {
                    mRefreshLayout.restoreNoneState();
                    mRefreshLayout.setNoMoreData(false);
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);

                }
                setTabState(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // When a drag starts, the current page is remembered. When the pager settles on a
                // different page, the current scroll offset is saved under the remembered page,
                // and onPageSelected later reads it back.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    currenttab = mViewPager.getCurrentItem();
                } else if (ViewPager.SCROLL_STATE_SETTLING == i) {
                    if (currenttab != mViewPager.getCurrentItem()) {
                        scrollMap.put(currenttab, mScrollY);
                    }
                }

            }
        });
        // Page 0 is selected explicitly, so currentTabPos and the pager start on the same page.
        mViewPager.setCurrentItem(0);
    }

    public void familyDynamicTabClick() {
        mViewPager.setCurrentItem(1);
    }

    public void personalDynamicTabClick() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * A tip bar tap with an announcement that has a link opens the advert web page and takes
     * priority. Every other click is dispatched by view id, so a tip bar without a link falls
     * through to the default case and does nothing.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (announcement != null && v.getId() == R.id.tip_bar && !TextUtils.isEmpty(announcement.linkUrl)) {
            //文本公告的跳转
            Intent intent = AdvertInfoUtil.createAdvertWebIntent(context, announcement);
            context.startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.tv_tab_personal_dynamic:
                    personalDynamicTabClick();
                    // After switching tabs, each tab click records its analytics event through
                    // RecordPackageUtils.
                    RecordPackage rp = RecordPackageUtils.getInstance().get("Android.HomePage.PersonalDynamics");
                    rp.finishSimple(context, true);
                    break;
                case R.id.tv_tab_family_dynamic:

                    familyDynamicTabClick();
                    rp = RecordPackageUtils.getInstance().get("Android.HomePage.FamilyDynamics");
                    rp.finishSimple(context, true);
                    break;
                // Flips the hide flag, persists it, swaps the toggle icon and exchanges pager and
                // placeholder visibility; the event recorded afterwards carries the new state.
                case R.id.iv_show_toggle:
                    String recordType = "";
                    if (isDynamicHide) {
                        isDynamicHide = !isDynamicHide;
                        ConfigUtil.setDynamicHideFlag(context, isDynamicHide);
                        mToogleIv.setImageResource(R.mipmap.display_home_page_dynaimic_icon);
                        mViewPager.setVisibility(View.VISIBLE);
                        mDynamicHideViewRl.setVisibility(View.GONE);
                    } else {
                        isDynamicHide = !isDynamicHide;
                        ConfigUtil.setDynamicHideFlag(context, isDynamicHide);
                        mToogleIv.setImageResource(R.mipmap.hide_home_page_dynaimic_icon);
                        mViewPager.setVisibility(View.GONE);
                        mDynamicHideViewRl.setVisibility(View.VISIBLE);
                    }
                    //0代表隐藏动态,1代表展示动态
                    recordType = "key: Type " + "value: " + (isDynamicHide ? "0" : "1");
                    rp = RecordPackageUtils.getInstance().get("Android.HomePage.HideDisplayDynamics");
                    rp.builder().setDefault(context).setOther(recordType);
                    rp.finish(true);
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The selected tab gets black_100 and bold text, and the other gets black_50 and the default
     * typeface; any index other than 0 is treated as the family tab.
     */
    private void setTabState(int index) {
        if (index == 0) {
            mFamilyDynaicTab.setTextColor(context.getResources().getColor(R.color.black_50));
            mPersonalDynaicTab.setTextColor(context.getResources().getColor(R.color.black_100));
            mPersonalDynaicTab.setTypeface(Typeface.DEFAULT_BOLD);
            mFamilyDynaicTab.setTypeface(Typeface.DEFAULT);
        } else {
            mFamilyDynaicTab.setTextColor(context.getResources().getColor(R.color.black_100));
            mPersonalDynaicTab.setTextColor(context.getResources().getColor(R.color.black_50));
            mFamilyDynaicTab.setTypeface(Typeface.DEFAULT_BOLD);
            mPersonalDynaicTab.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 顶部入口滚动
     *
     * @param scrollY
     */
    protected void onScrollY(int scrollY) {
        // Only positive offsets are forwarded to MenuActivity, together with the header height and
        // current tab, so a scroll back to the very top is not reported.
        if (scrollY > 0) {
            ((MenuActivity) context).onScrollY(headerView.getHeight(), scrollY, currentTabPos);
            LogUtil.d(TAG, "scrolledY" + scrollY);
        }
    }

    /**
     * The pager item at the start of the last drag, compared with the current item when the pager
     * settles.
     */
    private int currenttab = 0;

    public void handleServerceMoreAdvert(AdvertInfo advert) {
        headerView.setServerceMoreAdvert(advert);
    }

    /**
     * Clears any no-more state and re-enables load-more first. Tab 0 asks the owner for more data,
     * and tab 1 asks the family view, whose outcome comes back through FamilyDynamicCallBack.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setNoMoreData(false);

        if (currentTabPos == 0) {
            if (viewCallback != null) {
                viewCallback.onLoadMoreData();
            }
        } else {
            if (familyDynamicView != null) {
                familyDynamicView.loadMoreData();
            }
        }
    }

    /**
     * Every pull also reloads the header's group share news. Only the current tab's completion
     * flag is reset, and for tab 0 the personal no-more footer is hidden before the owner reloads.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mRefreshLayout.setEnableLoadMore(true);
        headerView.getGroupShareNews();
        if (currentTabPos == 0) {
            isPersonalDynamicAllCompleted = false;
            if (personalDynamicView != null) {
                personalDynamicView.hideNoMoreView();
            }
            if (viewCallback != null) {
                viewCallback.onRefreshData();
            }
        } else {
            isFamilyDynamicAllCompleted = false;
            if (familyDynamicView != null) {
                familyDynamicView.refreshData();
            }
        }

    }

    @Override
    public void onUploadForPersonalDynamic() {
        if (viewCallback != null) {
            viewCallback.onUpload();
        }
    }

    @Override
    public void onReconnectNetworkForPersonalDynamic() {
        if (viewCallback != null) {
            viewCallback.onRefreshData();
        }
    }

    @Override
    public void onClickReconnectNetwork() {
        if (viewCallback != null) {
            viewCallback.onRefreshData();
        }
    }

    @Override
    public void onClickUpload() {
        if (viewCallback != null) {
            viewCallback.onUpload();
        }
    }

    public void notifyHeadMenu() {
        headerView.notifyAdapter();
    }


    @Override
    public void onRightIvClick() {
        LogUtil.i(TAG, "onRightIvClick");
        tipbar.setVisibility(View.GONE);
        String announcementId = ((CCloudApplication) context.getApplicationContext()).getMenuAnnouncementIdTemp();
        ((CCloudApplication) context.getApplicationContext()).putMenuAnnouncementId(announcementId);
    }

    /**
     * Only the family page holds a broadcast registration here; it is null-checked because the
     * pages may never have been built.
     */
    public void onDestroy() {
        if (familyDynamicView != null) {
            familyDynamicView.unregisterBroadcast();
        }
    }

    /**
     * Does nothing before the header exists; otherwise it passes the orientation to the header and
     * rebuilds each page that has been created.
     */
    public void onConfigurationChanged(int currentOrientation) {
        if (headerView == null) {
            return;
        }
        headerView.onConfigChangeReInitView(currentOrientation);
        if (personalDynamicView != null) {
            personalDynamicView.onConfigChangeReInitView();
        }
        if (familyDynamicView != null) {
            familyDynamicView.onConfigChangeReInitView();
        }
    }
}
