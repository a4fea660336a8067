/*
 * Feeds advert images to a ViewPager. With more than one advert it reports Integer.MAX_VALUE pages
 * and maps each page to an advert by position modulo the real count, so paging wraps around. Each
 * page is a new rounded ImageView that loads the advert's image URL. A tap posts a Message
 * carrying that advert to the handler given at construction.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.RoundImageView;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MarketingDialogPagerAdapter extends PagerAdapter {
    public List<AdvertInfo> advertInfoList = new ArrayList<>();
    private Context mContext;
    private Handler handler;

    public MarketingDialogPagerAdapter(Context context, Handler handler) {
        mContext = context;
        this.handler = handler;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself as its key, so the key can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // 多于一项时循环滚动
        int count= advertInfoList == null ? 0 : advertInfoList.size();
        // For example, 3 adverts report Integer.MAX_VALUE pages, 1 advert reports 1 and an empty
        // or null list reports 0.
        return count>1?Integer.MAX_VALUE:count;
    }

    /**
     * Gives the real advert count, since getCount may report Integer.MAX_VALUE.
     */
    public int getDataCount() {
        return advertInfoList == null ? 0 : advertInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own views, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {// 对ViewPager页号求模取出View列表中要显示的项
        ImageView image = new RoundImageView(mContext);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With 3 adverts, page 7 shows advert 7 % 3 = 1.
        final AdvertInfo info = advertInfoList.get(position % advertInfoList.size());
        // A null entry still adds a blank page, but with no image and no click action.
        if (info != null) {
            ImageLoader.getInstance().displayImage(image, info.imgUrl,R.drawable.sale_tip_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Message msg = new Message();
                    // The receiving handler tells this message apart by this what value, so the
                    // two must match; obj holds the tapped advert.
                    msg.what = 905969757;
                    msg.obj = info;
                    handler.sendMessage(msg);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        container.addView(image);
        return image;
    }

    public void setAdapterData(List<AdvertInfo> advertInfos) {
        // Stores the list by reference; together with POSITION_NONE, this makes every page rebuild
        // from the new data.
        advertInfoList = advertInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, rather than keeping stale images.
        return POSITION_NONE;
    }
}
