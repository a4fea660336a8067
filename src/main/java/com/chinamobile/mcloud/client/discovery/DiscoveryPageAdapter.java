/*
 * Pager adapter that builds one page per catalog column on demand and keeps each built page in
 * mTabMap keyed by position, so a page the pager drops is re-attached as the same instance rather
 * than rebuilt. Pages come from DiscoveryManager.creatView, and a recommend page, if one is built,
 * is also kept for getDiscoveryRecommendView. The adapter registers itself as a page-change
 * listener on the pager it is given and resumes a web page each time it becomes selected. Titles
 * are supplied separately through resetTitle and must be set before the pager asks for them.
 */
package com.chinamobile.mcloud.client.discovery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.mcloud.client.discovery.net.listPrimary.ListPrimaryOutput;
import com.chinamobile.mcloud.client.discovery.recommend.view.DiscoveryRecommendView;
import com.chinamobile.mcloud.client.discovery.web.DiscoveryWebView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class DiscoveryPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private int mSelectPosition;
    private List<String> mTitles;
    private List<ListPrimaryOutput.Column> mDateBeanList;
    private ViewPager mViewPager;

    private Map<Integer, View> mTabMap = new HashMap<>();
    private DiscoveryRecommendView mDiscoveryRecommendView;

    public DiscoveryPageAdapter(List<ListPrimaryOutput.Column> data, ViewPager mViewPager, Context mContext) {
        this.mDateBeanList = data;
        this.mContext = mContext;
        this.mViewPager = mViewPager;
        this.mViewPager.addOnPageChangeListener(this);
    }

    private View getTabViews(int position) {
        ListPrimaryOutput.Column column = mDateBeanList.get(position);
        // Writes the index back into the shared column object before the view is created from it.
        column.position = position;
        View value = DiscoveryManager.creatView(column, mContext);
        return value;

    }


    /**
     * Only detaches the view; it stays in mTabMap, so instantiateItem later adds the same instance
     * back.
     */
    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }


    @Override
    public int getCount() {
        return mDateBeanList.size();
    }

    //判断由instantiateItem方法返回的显示的画面是否为view；当返回true时则为同一画面，不会切换
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public DiscoveryRecommendView getDiscoveryRecommendView() {
        return mDiscoveryRecommendView;
    }

    //实例化view，添加view在viewPage里面，已创建的view会被缓存复用
    @Override
    public Object instantiateItem(View container, int position) {
        // Cache lookup by position: a hit skips creation, so each position's view is built at most
        // once per adapter.
        View discoveryWebView = mTabMap != null ? mTabMap.get(position) : null;
        if (discoveryWebView == null) {
            discoveryWebView = getTabViews(position);
            if (discoveryWebView instanceof DiscoveryRecommendView) {
                mDiscoveryRecommendView = (DiscoveryRecommendView) discoveryWebView;
            }
            if (mTabMap != null) {
                mTabMap.put(position, discoveryWebView);
            }
        }
        ViewPager pager = (ViewPager) container;
        pager.addView(discoveryWebView);
        return discoveryWebView;
    }


    public void resetTitle(List<String> resetTitle) {
        mTitles = resetTitle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws a NullPointerException if resetTitle was never called; titles are indexed the
        // same way as the columns.
        return mTitles.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        mSelectPosition = position;
        // Only pages already instantiated are in the map; a page not yet built, or a page that is
        // not a web view, is left alone.
        View view = mTabMap.get(position);
        if (view != null && view instanceof DiscoveryWebView) {
            DiscoveryWebView discoveryWebView = (DiscoveryWebView) view;
            discoveryWebView.onResume();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
