package com.chinamobile.mcloud.client.discovery.recommend.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.utils.GlidUtils;

import java.util.List;

/**
 * 推荐页横幅的页面适配器，供 {@link SmallBannerViewPager#setAdvContent} 使用：每页一张广告图，页面带着它的广告
 * (tag)，点击交给横幅；多于一张时页数放大 10000 倍循环，横幅从第 count*1000 页开始
 */
public class RecommentPagerAdapter extends PagerAdapter {
    private final List<AdvertInfo> advertInfos;
    private final View.OnClickListener listener;

    public RecommentPagerAdapter(List<AdvertInfo> advertInfos, View.OnClickListener listener) {
        this.advertInfos = advertInfos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int count = advertInfos.size();
        return count > 1 ? count * 10000 : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdvertInfo advertInfo = advertInfos.get(position % advertInfos.size());
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setContentDescription(advertInfo.title);
        iv.setTag(advertInfo);
        iv.setOnClickListener(listener);
        GlidUtils.loadCropImages(container.getContext(), advertInfo.imgUrl, iv, R.drawable.mycentre_advert_bg_default);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
