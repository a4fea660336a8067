package com.chinamobile.mcloud.client.discovery.recommend.view.banner;

import android.support.v4.view.PagerAdapter;

/**
 * 推荐页小横幅的页面适配器，供 {@link SmallBannerViewPager#setAdvContent} 使用；
 * 横幅从第 count*1000 页开始循环，子类的 getCount 需大于该值
 */
public abstract class RecommentPagerAdapter extends PagerAdapter {
}
