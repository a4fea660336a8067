package com.chinamobile.mcloud.client.discovery.recommend.view.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 横幅翻页效果：当前页原大，两侧的页按离中间的距离缩小到 90%
 */
public class BannerTransFormer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleY(scale);
    }
}
