/*
 * A FragmentPagerAdapter over a fixed list of fragments that also tracks which fragment is
 * currently primary. When the pager changes its primary item, the old fragment's menu and
 * user-visible hint are switched off and the new one's switched on, before the base class handles
 * the change.
 */
package com.chinamobile.fakit.business.guide.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 类描述：快速上手
 */
public class FastIntroductionAdapter extends FragmentPagerAdapter {

    /**
     * Starts as null until the pager first sets a primary item, so getCurrentPrimaryItem can
     * return null.
     */
    private Fragment mCurrentPrimaryItem;
    private List<Fragment> fragments;

    public FastIntroductionAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.mCurrentPrimaryItem = null;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be a valid index in the list passed to the constructor.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The flags are toggled only when the primary fragment actually changes. A repeat call
        // with the same fragment only reaches super.
        if(fragment != this.mCurrentPrimaryItem) {
            if(this.mCurrentPrimaryItem != null) {
                this.mCurrentPrimaryItem.setMenuVisibility(false);
                this.mCurrentPrimaryItem.setUserVisibleHint(false);
            }

            if(fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.mCurrentPrimaryItem = fragment;
        }

        super.setPrimaryItem(container, position, object);
    }
}
