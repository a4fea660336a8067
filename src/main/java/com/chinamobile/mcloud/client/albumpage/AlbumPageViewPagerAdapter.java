/*
 * Pager adapter over a list of views that are already built, where each page's key object is the
 * view itself.
 */
package com.chinamobile.mcloud.client.albumpage;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public class AlbumPageViewPagerAdapter extends PagerAdapter implements Serializable {
    public static final int TAB_COUNT = 3;

    /**
     * Kept by reference, not copied, so callers may add views later and then call
     * notifyDataSetChanged.
     */
    private List<View> views;

    public AlbumPageViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserted at child index 0; returning the view itself lets isViewFromObject match it by
        // identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
