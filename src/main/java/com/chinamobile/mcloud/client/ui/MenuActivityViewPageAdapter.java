/*
 * Supplies a fixed five-page ViewPager with one view per tab, and builds each view only once. The
 * home page view comes in through the constructor. The other four come from the MenuViewer the
 * first time their position is shown. instantiateItem caches each view in mTabMap by position, so
 * later visits attach the same view again.
 */
package com.chinamobile.mcloud.client.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.mcloud.client.ui.menu.presenter.MenuContract;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;

public class MenuActivityViewPageAdapter extends PagerAdapter {
    private final String TAG = "MenuActivityViewPageAdapter";
    private Context context;
    private View homePageView;
    private MenuContract.MenuViewer mMenuViewer;
    /**
     * Keyed by the page position as a decimal string, for example "2" for position 2. Entries are
     * never removed, so a view outlives destroyItem.
     */
    private HashMap<String, View> mTabMap;

    /**
     * Must match the cases in getTabViews; a larger count would reach the default case and yield a
     * null page.
     */
    private int TAB_COUNT = 5;

    MenuActivityViewPageAdapter(Context context, View homePageView, MenuContract.MenuViewer menuViewer) {
        this.context = context;
        this.homePageView = homePageView;
        this.mMenuViewer = menuViewer;
        this.mTabMap = new HashMap<>();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        if (mTabMap != null) {
            view = mTabMap.get(Integer.toString(position));
        }
        if (view == null) {
            view = getTabViews(position);
            if (mTabMap != null) {
                mTabMap.put(Integer.toString(position), view);
            }
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, since instantiateItem returns the view it added.
        return (view == object);
    }

    /**
     * Maps position to tab: 0 is the home view given to the constructor, and 1 to 4 come from the
     * MenuViewer. Any other position logs an error and returns null.
     */
    private View getTabViews(int position) {
        View view = null;
        switch (position) {
            // 首页
            case 0:
                view = homePageView;
                break;
            // 个人云
            case 1:
                view = mMenuViewer.getPersonalCloudView();
                break;
            // 家庭云
            case 2:
                view = mMenuViewer.getFamilyCloudView();
                break;
            // 发现
            case 3:
                view = mMenuViewer.getDiscoveryView();
                break;
            // 我的
            case 4:
                view = mMenuViewer.getMyView();
                break;
            default:
                LogUtil.e(TAG, "getTabViews switch to default");
                break;
        }
        return view;
    }
}
