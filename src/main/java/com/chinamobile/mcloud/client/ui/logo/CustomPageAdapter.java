/*
 * Feeds a ViewPager from a fixed list of prebuilt page Views, and uses each View itself as the
 * page key: instantiateItem adds the list's View and returns it, isViewFromObject compares by
 * identity, and destroyItem removes it again.
 */
package com.chinamobile.mcloud.client.ui.logo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Adapter提供ViewPager的每一个界面
 */
public class CustomPageAdapter extends PagerAdapter {

	private List<View> mViewList;

	public CustomPageAdapter(List<View> mViewList) {
		this.mViewList = mViewList;
	}

	@Override
	public int getCount() {
		return mViewList == null ? 0 : mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	public View getItem(int position) {
		// A null or empty list, or a position outside 0..size-1 (for example 3 with three views),
		// yields null instead of an exception.
		if(mViewList == null || mViewList.size() <=0 || position < 0 || position >= mViewList.size()) {
			return null;
		}
		return mViewList.get(position);
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(getItem(position));
		return getItem(position);
	}

}
