/*
 * Pages through a fixed list of prebuilt views, using each view itself as the page's key object.
 */
package com.chinamobile.mcloud.client.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    private List<View> mViews;
    private static final String TAG = "HomeViewPagerAdapter";

    public HomeViewPagerAdapter(Context context, List<View> mViews) {
        this.mViews = mViews;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only because instantiateItem returns the view itself as the key.
        return view == object;
    }

    /**
     * 创建View对象
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // The container is cast to ViewPager, so this adapter must be attached to one.
        View view = mViews.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * 销毁VIew对象，节约内存
     */

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page by looking its view up again by position in the list.
        container.removeView(mViews.get(position));
    }

}
