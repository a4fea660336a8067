/*
 * Pages a list of ITab objects into a ViewPager, using each tab's own view as the page key.
 * instantiateItem adds that view and returns it, isViewFromObject matches by identity, and
 * destroyItem removes the same view.
 */
package com.chinamobile.fakit.common.base.tab;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class TabAdapter extends PagerAdapter {
    private final String TAG="TabAdapter";

    private ArrayList<ITab> tabList;
    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if(tabList==null||tabList.size()==0){
            return "";
        }
        return tabList.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(tabList.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions outside the list give null instead of a page.
        if(tabList==null||tabList.size()==0||tabList.size()<=position){
            return null;
        }
        View view= tabList.get(position).getView();
        container.addView(view);
        return view;
    }
    /**
     * Keeps the caller's list reference, so later edits to that list change getCount and the
     * pages.
     */
    void setData(ArrayList<ITab> tabList){
        this.tabList=tabList;
    }
}
