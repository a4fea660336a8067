package com.chinamobile.mcloud.client.discovery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

/**
 * “发现”页顶部栏目标签：每个栏目一个标签，标签上可显示红点
 */
public class DiscoveryTabLayout extends SlidingTabLayout {

    public DiscoveryTabLayout(Context context) {
        super(context);
    }

    public DiscoveryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按ViewPager的页面建立标签，标题取自适配器(其标题即titles)
     */
    public void setViewPager(ViewPager viewPager, List<String> titles) {
        if (titles == null || viewPager.getAdapter() == null
                || titles.size() != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        setViewPager(viewPager);
    }

    /**
     * 显示或隐藏 position 处标签的红点
     */
    public void resetRedDotVisible(int position, boolean visible) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        if (visible) {
            showMsg(position, 0);
        } else {
            hideMsg(position);
        }
    }
}
