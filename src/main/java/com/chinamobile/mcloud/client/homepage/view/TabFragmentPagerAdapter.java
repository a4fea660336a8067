/*
 * Serves a given list of fragments to a view pager by index, treating a null list as empty.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return (mFragmentList == null) ? 0 : mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end yields null rather than an exception.
        if (mFragmentList != null && position < mFragmentList.size()) {
            return mFragmentList.get(position);
        } else {
            return null;
        }
    }

}
