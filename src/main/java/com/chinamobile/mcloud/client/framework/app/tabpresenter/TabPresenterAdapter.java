/*
 * Pager adapter that serves each presenter's view as a page, reading positions from a shared
 * presenter list that its owner fills; the view itself is the page key.
 */
package com.chinamobile.mcloud.client.framework.app.tabpresenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.utils.LogUtil;

class TabPresenterAdapter extends PagerAdapter{

    private final String TAG = "TabPresenterAdapter";

    private TabPresenterHashList presenterList;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.i(TAG, "destroyItem");
        // Removes the view at that position again, matching the addView done when the page was
        // instantiated.
        container.removeView(presenterList.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public int getCount() {
        return presenterList == null ? 0 : presenterList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.i(TAG, "instantiateItem");
        if (presenterList == null || presenterList.size() == 0) {
            LogUtil.i(TAG, "instantiateItem empty data");
            return null;
        }
        // Positions past the end yield no page instead of an exception.
        if (presenterList.size() <= position) {
            LogUtil.i(TAG, "instantiateItem return null");
            return null;
        }
        View view = presenterList.get(position).getView();
        container.addView(view);
        return view;
    }

    void setData(TabPresenterHashList presenterList) {
        LogUtil.i(TAG, "setData");
        this.presenterList = presenterList;
    }
}
