/*
 * Pager adapter that uses each tab's own view as the page for that position. It reads from a list
 * that the container hands over through setData and shares by reference.
 */
package com.chinamobile.mcloud.client.framework.app.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;

class TabAdapter extends PagerAdapter {
    private final String TAG = "TabAdapter";
    private ArrayList<ITab> tabList;


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.i(TAG, "destroyItem");
        // Removes the view of the tab now at this position, so the list must not have shrunk past
        // this index since the page was created.
        container.removeView(tabList.get(position).getView());
    }

    @Override
    public int getCount() {
        return null == tabList ? 0 : tabList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.i(TAG, "instantiateItem");
        if (null != tabList && tabList.size() != 0) {
            if (tabList.size() > position) {
                View instantiateView = tabList.get(position).getView();
                // The view itself is returned as the page key, which is why isViewFromObject
                // compares by identity.
                container.addView(instantiateView);
                return instantiateView;
            } else {
                LogUtil.i(TAG, "instantiateItem return null");
                return null;
            }
        } else {
            LogUtil.i(TAG, "instantiateItem empty data");
            return null;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    void setData(ArrayList<ITab> inTabList) {
        LogUtil.i(TAG, "setData");
        this.tabList = inTabList;
    }
}
