/*
 * Supplies the home screen's ViewPager with fragments and tab titles from two parallel lists,
 * matched by position. The page count comes from the title list, so the fragment list must have at
 * least as many entries.
 */
package com.chinamobile.fakit.business.home.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 主界面的fragment 适配器
 * 
 */
public class HomeFragmentAdapter extends FragmentStatePagerAdapter {
	private List<String> titleList;
	private List<Fragment> fragmentList;
	
	public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titleList) {
		super(fm);
		this.titleList = titleList;
		this.fragmentList = fragments;
	}

	@Override
	public int getCount() {
		// A null title list gives zero pages.
		return titleList == null ? 0 : titleList.size();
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
