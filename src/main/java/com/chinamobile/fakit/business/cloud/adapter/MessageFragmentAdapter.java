/*
 * Feeds a ViewPager a fixed set of fragments, with a title for each page. The page count comes
 * from the title list, so both lists must be the same length and index-aligned.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MessageFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public MessageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }
    @Override
    public int getCount() {
        // With a null title list the pager has no pages, so getItem and getPageTitle are never
        // asked for a position.
        if(titleList != null){
            return titleList.size();
        }else {
            return 0;
        }
    }
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
