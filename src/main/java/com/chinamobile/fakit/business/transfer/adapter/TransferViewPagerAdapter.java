/*
 * Serves a fixed list of fragments to a lazily loading view pager. The page count and each page
 * come straight from the list. The list is held by reference, not copied, so later changes the
 * caller makes to it show up in getCount.
 */
package com.chinamobile.fakit.business.transfer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.chinamobile.fakit.common.base.BaseFragment;
import com.chinamobile.fakit.common.custom.lazyViewPager.LazyFragmentPagerAdapter;

import java.util.List;

public class TransferViewPagerAdapter extends LazyFragmentPagerAdapter {
    private List<BaseFragment> fragmentList;

    public TransferViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;

    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        return fragmentList.get(position);
    }


    @Override
    public int getCount() {
        return fragmentList.size();
    }
    /**
     * The same lookup as getItem, for callers outside the pager; the position must lie within the
     * list.
     */
    public Fragment getFragment(int position){
        return fragmentList.get(position);
    }
}
