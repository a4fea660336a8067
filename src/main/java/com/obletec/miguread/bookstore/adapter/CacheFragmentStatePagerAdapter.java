package com.obletec.miguread.bookstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 缓存页面的Adapter: keeps the fragment made for each position, so that the pages can be
 * reached (getItemAt) while they are shown.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /** 各位置的页面 */
    protected SparseArray<Fragment> mPages = new SparseArray<Fragment>();

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createItem(position);
        if (mPages != null) {
            mPages.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (mPages != null) {
            mPages.put(position, fragment);
        }
        return fragment;
    }

    /** A page no longer kept (the pages were made anew, e.g. for new channels) is replaced. */
    @Override
    public int getItemPosition(Object object) {
        return mPages != null && mPages.indexOfValue((Fragment) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    /** 创建position位置的页面 */
    protected abstract Fragment createItem(int position);

    public Fragment getItemAt(int position) {
        return mPages == null ? null : mPages.get(position);
    }

    public void releaseResource() {
        if (mPages != null) {
            mPages.clear();
        }
    }
}
