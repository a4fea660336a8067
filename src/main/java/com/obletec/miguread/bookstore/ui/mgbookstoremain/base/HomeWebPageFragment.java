/*
 * Base fragment for the home pages: it lets a subclass inflate the root view, then wires a title
 * bar, a tab strip, a nested-scroll header layout and a ViewPager of child fragments, and passes
 * page actions on to the child that is showing. onCreateView calls inflateRootView and then
 * initView, which builds the HomeNavigatorAdapter from the tab view's data list and hooks up the
 * page-change and header-scroll listeners. On a page change the outgoing child's WebView is paused
 * and the incoming one's resumed, but only when a swipe caused the change. The header layout is
 * then pointed at the new page's scrollable content. Scroll callbacks record the current and
 * maximum Y, which decide how the header animates when a touch ends, and onDestroy releases the
 * adapter and layout and clears the references.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.base.CMFragment;
import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import com.obletec.miguread.bookstore.R;
import com.obletec.miguread.bookstore.adapter.CacheFragmentStatePagerAdapter;
import com.obletec.miguread.bookstore.adapter.HomeNavigatorAdapter;
import com.obletec.miguread.bookstore.interfaces.IHomeWebPage;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment;
import com.obletec.miguread.bookstore.view.HomeTabsView;
import com.obletec.miguread.bookstore.view.HomeWebPageTitle;
import com.obletec.sdk.web.controls.HeaderViewPagerHelper;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.HeaderViewPagerLayout;
import com.obletec.sdk.web.view.ScrollableViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 首页页面基类
 *
 */
@NBSInstrumented
public abstract class HomeWebPageFragment extends CMFragment implements IHomeWebPage
{

    // 当前没有选中的TAB值
    private static final int DEFAULT_UN_SELECT = -1;

    /**
     * 性能监控追踪单元
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * 页面上下文
     */
    protected Activity mActivity;

    /**
     * 总的根布局View
     */
    private View mRootView;

    /**
     * 标题栏
     */
    protected HomeWebPageTitle mHomeWebPageTitle;

    /**
     * Navigator的Adapter
     */
    protected HomeNavigatorAdapter mNavigatorAdapter;

    /**
     * 页面上方滑动布局条
     */
    protected HomeTabsView mHomeTabsView;

    /**
     * 页面主ViewPager
     */
    protected ScrollableViewPager mViewPager;

    /**
     * 当前页面位置
     */
    private int mCurrentPagePos;

    /**
     * 是否在顶部
     */
    private boolean isTop = false;

    /**
     * 自定义嵌套滑动listview + viewpager + webview的自定义View
     */
    private HeaderViewPagerLayout mHeaderViewPagerLayout;

    /**
     * 当前滑动到的位置
     */
    private int mContainerScrollCurrentY;

    /**
     * 可以滚动到的最大位置
     */
    private int mContainerScrollMaxY;

    // viewpager滑动监听
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
    {

        // Set to true on a drag and back to false on idle, so the WebView pause and resume below
        // run only when a swipe changes the page, not when setCurrentItem is called after a tab
        // tap.
        private boolean isScrolledPage = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // mCurrentPagePos still holds the previous page here because it is only updated
            // further down, so this skips reselecting the same page and any change made without a
            // drag.
            if (mCurrentPagePos != position && isScrolledPage)
            {
                // Only a MainWebPageFragment that is currently resumed has its WebView paused;
                // other fragment types are left as they are.
                Fragment outgoing = getFragmentByPosition(mCurrentPagePos);
                if (outgoing != null && outgoing.isResumed() && outgoing instanceof MainWebPageFragment)
                {
                    MainWebPageFragment outgoingPage = (MainWebPageFragment)outgoing;
                    WebView webView = outgoingPage.getWebView();
                    if (webView != null)
                    {
                        webView.onPause();
                    }
                }

                // The incoming page is checked with isAdded rather than isResumed, so a page that
                // is attached but not yet resumed still gets its WebView resumed.
                Fragment incoming = getFragmentByPosition(position);
                if (incoming != null && incoming.isAdded() && incoming instanceof MainWebPageFragment)
                {
                    MainWebPageFragment incomingPage = (MainWebPageFragment)incoming;
                    AdvancedWebView webView = incomingPage.getWebView();
                    if (webView != null)
                    {
                        webView.onResume();
                    }
                }

                isScrolledPage = false;
            }

            // Updated after the pause step so that the outgoing lookup above used the old index.
            mCurrentPagePos = position;

            // Makes the header layout's nested scrolling follow the page that is now visible.
            setCurrentScrollableContainer(position);

            // Guards against a position outside the tab data, e.g. position 5 with three tabs,
            // which would otherwise make get throw.
            if (mHomeTabsView.getDataList() != null && position >= 0
                && position < mHomeTabsView.getDataList().size())
            {
                NodeInfo nodeInfo = mHomeTabsView.getDataList().get(position);
                // 各个tab的点击事件统计
                tabUmengEventLog(nodeInfo);
            }

            if (mNavigatorAdapter != null)
            {
                // Resets the exclude-delay index to -1. onPositionSelected sets it before
                // setCurrentItem, so each tap's value lasts only until the next page selection.
                mNavigatorAdapter.setExcludeDelayIndex(-1);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

            // The settling state leaves the flag unchanged, so a swipe is still marked when
            // onPageSelected fires while the pager settles.
            if (state == ViewPager.SCROLL_STATE_DRAGGING)
            {
                //拖动状态
                isScrolledPage = true;
            }
            else if (state == ViewPager.SCROLL_STATE_IDLE)
            {
                isScrolledPage = false;
            }
        }
    };
    
    // 包含动画播放的scrollview，进行滚动动画播放.
    private void animateTitleBar(int start, int dist, int action)
    {

        // No animation runs once the container is fully scrolled. Otherwise the header scrolls
        // from start by dist - start, so dist acts as a target position: start 120 and dist 0
        // scrolls by -120.
        if (mContainerScrollCurrentY != mContainerScrollMaxY)
        {
            if (mHeaderViewPagerLayout != null)
            {
                mHeaderViewPagerLayout.startHeaderScrollAnim(start, dist - start);
            }
        }
    }


    /**
     * Returns the adapter's fragment only for a position inside the tab data list, and null
     * otherwise or when the adapter has no item there.
     */
    private Fragment getFragmentByPosition(int position)
    {
        if (mHomeTabsView.getDataList() != null && position >= 0 && position < mHomeTabsView.getDataList().size())
        {
            Fragment fragment = mNavigatorAdapter.getItemAt(position);
            if (fragment != null)
            {
                return fragment;
            }
        }
        return null;
    }
    /**
     * 监听滑动布局：记录滑动位置，滑到顶部时更新状态栏，抬起或取消触摸时显示或隐藏标题栏
     */
    private HeaderViewPagerLayout.OnScrollListener mHeaderViewPagerScrollListener =
        new HeaderViewPagerLayout.OnScrollListener()
        {
            // Keeps only the latest values; showOrHideTitleBar reads them when a touch ends.
            @Override
            public void onScroll(int currentY, int maxY)
            {
                mContainerScrollMaxY = maxY;
                mContainerScrollCurrentY = currentY;
            }

            @Override
            public void onUpOrCancelMotionEvent(int action)
            {
                // action is the up or cancel event that ended the gesture, and it decides where a
                // half-scrolled header settles.
                showOrHideTitleBar(action);
            }
            @Override
            public void onScroll2Top(boolean isTop) {
                // Qualified with the outer class because the parameter hides the field of the same
                // name.
                HomeWebPageFragment.this.isTop = isTop;
                updateStatusView();
            }

        };

    
    /**
     * 初始化布局view
     * 
     * @param view
     *            需要初始化的view
     */
    private void initView(View view)
    {
        // A null view arrives when inflateRootView threw and there was no activity for a
        // placeholder; every view field then stays null.
        if (view == null)
        {
            return;
        }

        mHomeWebPageTitle = (HomeWebPageTitle)view.findViewById(R.id.home_web_page_title);
        mHomeWebPageTitle.setActivity(getActivity());

        mHeaderViewPagerLayout = (HeaderViewPagerLayout)view.findViewById(R.id.scrollab_content_leLayout);
        mHeaderViewPagerLayout.setOnScrollListener(mHeaderViewPagerScrollListener);
        mHeaderViewPagerLayout.setOnScrollListener(mHeaderViewPagerScrollListener);
        // On API 19 and later the header layout gets a top offset equal to the status bar height.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            int offset = StatusBarUtils.getStatusBarHeight(getContext());
            mHeaderViewPagerLayout.setTopOffset(offset);
        }

        // 设置ViewPager
        mViewPager = (ScrollableViewPager)view.findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // The header layout is given the pager so that nested scrolling can reach the pager's
        // pages.
        mHeaderViewPagerLayout.setScrollViewPager(mViewPager);

        // Looks the view up through mRootView, not the parameter; the two are the same object when
        // called from onCreateView.
        mHomeTabsView = (HomeTabsView)mRootView.findViewById(R.id.home_web_tabs_view);
        if (getChildFragmentManager() != null)
        {
            // The adapter starts from the tab view's current data list, and the last argument is
            // true only for RecommendWebPageFragment subclasses.
            mNavigatorAdapter = new HomeNavigatorAdapter(getChildFragmentManager(), mHomeTabsView.getDataList(),
                this instanceof RecommendWebPageFragment);

            // The observer reaches the adapter only if it was registered before this runs; a later
            // registerUpdateWebSearchDataObserver call only stores it in the field.
            if (mUpdateWebSearchDataObserver != null)
            {
                mNavigatorAdapter.registerUpdateWebSearchDataObserver(mUpdateWebSearchDataObserver);
            }
            mViewPager.setAdapter(mNavigatorAdapter);
        }

        mHomeTabsView.init(mViewPager, this, new HomeTabsView.HomeTabsCallback()
        {

            @Override
            public void onPositionSelected(int position)
            {
                // A tab tap stores the exclude-delay index before switching pages, and
                // onPageSelected then clears it.
                if (mViewPager != null)
                {
                    if (mNavigatorAdapter != null)
                    {
                        mNavigatorAdapter.setExcludeDelayIndex(position);
                    }
                    mViewPager.setCurrentItem(position);
                }
            }

            @Override
            public boolean onPreChannelUpdated(List<NodeInfo> dataList)
            {
                // Pages are rebuilt only when the adapter accepts the new channel list; the return
                // value reports whether that happened.
                if (mNavigatorAdapter != null && mNavigatorAdapter.initPagerFragment(dataList))
                {
                    mNavigatorAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

         // The first page starts as the scroll target, which matches mCurrentPagePos being set to
         // 0 in onCreate.
         setCurrentScrollableContainer(0);
    }

    private void showOrHideTitleBar(int action)
    {
        // The header stays put when it is fully shown (0) or fully scrolled (max). With max 300,
        // current 100 is below 150 and animates back to 0, while current 200 animates to 300 on
        // ACTION_UP and back to 0 on cancel.
        if (mContainerScrollCurrentY != mContainerScrollMaxY && mContainerScrollCurrentY != 0)
        {
            if (mContainerScrollCurrentY < mContainerScrollMaxY / 2)
            {
                animateTitleBar(mContainerScrollCurrentY, 0, action);
            }
            else
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    animateTitleBar(mContainerScrollCurrentY, mContainerScrollMaxY, action);
                }
                else
                {
                    animateTitleBar(mContainerScrollCurrentY, 0, action);
                }
            }
        }
    }
    private void updateStatusView(){
        // isTop comes from the header layout's onScroll2Top callback.
        if(mHomeWebPageTitle!=null){
            mHomeWebPageTitle.updateStatusView(isTop);
        }
    }
    protected void setCurrentScrollableContainer(int position)
    {
        // A page that does not implement ScrollableContainer leaves the layout's previous
        // container in place.
        HeaderViewPagerHelper.ScrollableContainer container = null;
        if (mNavigatorAdapter != null)
        {
            Fragment fragment = mNavigatorAdapter.getItemAt(position);
            if (fragment instanceof HeaderViewPagerHelper.ScrollableContainer)
            {
                container = (HeaderViewPagerHelper.ScrollableContainer)fragment;
                if (mHeaderViewPagerLayout != null)
                {
                    mHeaderViewPagerLayout.setCurrentScrollableContainer(container);
                }
            }
        }
    }

    /**
     * Called from onPageSelected with the NodeInfo of the selected tab.
     */
    protected abstract void tabUmengEventLog(NodeInfo nodeInfo);

    /**
     * 实例化RootView
     * 
     * @param inflater
     *            LayoutInflater实例化工具
     * @param container
     *            呈现响应内容的布局容器
     * @return 实例后的rootView
     */
    public abstract View inflateRootView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Tracing starts before super.onCreate so that the whole creation is timed.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        mCurrentPagePos = 0;
        // Captured here so that onCreateView can build a placeholder view if inflation fails.
        mActivity = this.getActivity();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
            "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment", container);
        // The value returned by super is not used; the subclass's inflateRootView supplies the
        // view.
        super.onCreateView(inflater, container, savedInstanceState);

        try
        {
            mRootView = inflateRootView(inflater, container);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // When inflation throws and an activity is available, a blank View is returned and
            // initView is skipped, so the pager, adapter and tab fields stay null.
            if (mRootView == null && mActivity != null)
            {
                mRootView = new View(mActivity);
                NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment");
                return mRootView;
            }
        }

        // If inflateRootView returns null without throwing, initView returns at once and null is
        // returned as the view.
        initView(mRootView);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
            "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment");
        return mRootView;
    }

    @Override
    public void enableWebTimerForAll(boolean enable)
    {
        // After onDestroy the adapter is null, so this becomes a no-op.
        if (mNavigatorAdapter != null)
        {
            mNavigatorAdapter.enableTimerForAll(enable);
        }
    }

    protected Fragment getCurrentFragment()
    {
        // Returns null once onDestroy has cleared the adapter or pager, or when the pager index
        // lies outside the tab data.
        if (mNavigatorAdapter != null && mViewPager != null)
        {
            int index = mViewPager.getCurrentItem();
            Fragment fragment = null;
            if (mHomeTabsView.getDataList() != null && index >= 0
                && index < mHomeTabsView.getDataList().size())
            {
                fragment = mNavigatorAdapter.getItemAt(index);
            }
            return fragment;
        }
        return null;
    }

    @Override
    public void onDestroy()
    {
        // References are cleared after super.onDestroy, so later calls to the guarded methods do
        // nothing.
        super.onDestroy();

        if (mHomeWebPageTitle != null)
        {
            mHomeWebPageTitle.destroy();
        }

        if (mNavigatorAdapter != null)
        {
            mNavigatorAdapter.releaseResource();
            mNavigatorAdapter = null;
        }

        if (mViewPager != null)
        {
            // The pager's listeners are removed before the field is nulled, so the pager stops
            // calling back into this fragment.
            mViewPager.clearOnPageChangeListeners();
            mViewPager = null;
        }

        if (mHeaderViewPagerScrollListener != null)
        {
            mHeaderViewPagerScrollListener = null;
        }

        if (mOnPageChangeListener != null)
        {
            mOnPageChangeListener = null;
        }

        if (mHeaderViewPagerLayout != null)
        {
            // The layout releases its own resources before the reference is dropped.
            mHeaderViewPagerLayout.releaseResource();
            mHeaderViewPagerLayout = null;
        }

        if (mActivity != null)
        {
            mActivity = null;
        }
    }

    @Override
    public AdvancedWebView getWebView()
    {
        // Only a WebFragment child has a WebView to return; any other child, or no child at all,
        // gives null.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof WebFragment)
        {
            WebFragment f = (WebFragment)fragment;
            return f.getWebView();
        }
        return null;
    }

    @Override
    public void refresh()
    {
        // Only a MainWebPageFragment child is refreshed; other children are ignored.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MainWebPageFragment)
        {
            MainWebPageFragment mainWebFragment = (MainWebPageFragment)fragment;
            mainWebFragment.refresh();
        }
    }

    /**
     * 更新Tab指示器
     */
    protected void updateMagicIndicator()
    {
        mHomeTabsView.updateMagicIndicator();
    }

    @Override
    public void onPause()
    {
        // The performance session is paused before super.onPause and is passed whether the
        // fragment is visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The begin and end trace calls wrap super.onResume so the resume is timed.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
            "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
            "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment");
    }

    @Override
    public void onStart()
    {
        // The start trace calls wrap super.onStart in the same way as onResume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
            "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
            "com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The visibility change is reported to the performance session before the framework
        // handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void scrollTopAndReload()
    {
        Fragment fragment = getCurrentFragment();
        // As with refresh, only a MainWebPageFragment child is scrolled to the top and reloaded.
        if (fragment instanceof MainWebPageFragment)
        {
            MainWebPageFragment mainWebFragment = (MainWebPageFragment)fragment;
            mainWebFragment.scrollTopAndReloadUrl();
        }
    }

    /**
     * Only read once in initView, when the navigator adapter is created.
     */
    private MainWebPageFragment.UpdateWebSearchDataObserver mUpdateWebSearchDataObserver;

    @Override
    public void registerUpdateWebSearchDataObserver(
        MainWebPageFragment.UpdateWebSearchDataObserver observer)
    {
        mUpdateWebSearchDataObserver = observer;
    }

    /**
     * Abstract pager adapter over CacheFragmentStatePagerAdapter that declares the channel-list,
     * timer, tab id, observer and exclude-delay operations a home pager adapter must provide.
     */
    public static abstract class HomeCacheFragmentStatePagerAdapter extends CacheFragmentStatePagerAdapter
    {
        public HomeCacheFragmentStatePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Returns a boolean so the caller can tell whether the new channel list was taken.
         */
        public abstract boolean initPagerFragment(List<NodeInfo> dataList);

        public abstract void enableTimerForAll(boolean enable);

        public abstract String getTabId(int index);

        public abstract void registerUpdateWebSearchDataObserver(
            MainWebPageFragment.UpdateWebSearchDataObserver observer);

        public abstract void setExcludeDelayIndex(int index);
    }
}
