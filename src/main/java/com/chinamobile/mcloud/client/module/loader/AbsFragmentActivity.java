package com.chinamobile.mcloud.client.module.loader;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.mvp.base.BaseFragmentActivity;

import java.util.List;

/**
 * 多个 Fragment 页签的 Activity：布局中含 id 为 pager 的 ViewPager
 */
public abstract class AbsFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager pager;

    /** 各页签的 Fragment，由子类在初始化时从 getFragments 取得 */
    protected List<Fragment> fragments;

    /** 当前选中页签的 Fragment */
    protected Fragment curFragment;

    @Override
    protected void bindView() {
        pager = (ViewPager) findViewById(R.id.pager);
    }

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTitles();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            curFragment = fragments.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
