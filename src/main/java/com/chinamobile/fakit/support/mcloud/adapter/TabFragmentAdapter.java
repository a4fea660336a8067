/*
 * Serves a ViewPager from two parallel lists, with the fragment and the title at the same index
 * making one page. The page count comes from the title list, or zero when that list is null, so
 * fmList must have at least as many entries. FragmentStatePagerAdapter may destroy off-screen
 * fragments and keep only their saved state.
 */
package com.chinamobile.fakit.support.mcloud.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<String> titileList;
    private List<Fragment> fmList;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fmList, List<String> titileList) {
        super(fm);
        this.titileList = titileList;
        this.fmList = fmList;
    }

    @Override
    public int getCount() {
        return titileList == null ? 0 : titileList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fmList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titileList.get(position);
    }
}
