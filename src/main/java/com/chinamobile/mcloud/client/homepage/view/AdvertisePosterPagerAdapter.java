/*
 * A ViewPager adapter shows advert posters in an endless loop. With more than one advert, the page
 * count is inflated and each page position is mapped back onto the list by modulo. Each page is a
 * new rounded image view that loads the advert image. Tapping it follows the advert link if there
 * is one and records a click event with the advert id. Because getItemPosition reports
 * POSITION_NONE, every page is rebuilt whenever setAdapterData notifies a change.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AdvertisePosterPagerAdapter extends PagerAdapter {

	private Context mContext;
	private static final String TAG = "AdvertisePosterPagerAdapter";
	/**
	 * This may be replaced as a whole by setAdapterData. Counting tolerates null, but
	 * instantiateItem needs a non-empty list.
	 */
	public List<MarketAdvertInfo> advertInfoList = new ArrayList<>();
	private String fromType = "other";
	/**
	 * The corner radius is in dp and is converted to pixels per page, so setIvCorner only affects
	 * pages created afterward.
	 */
	private int ivCorner = 4;
	
	public AdvertisePosterPagerAdapter(Context context) {
		mContext = context;
	}

	private void goToweb(AdvertInfo info, boolean isfromTop) {
		AdvertInfoUtil.goMarketWebPage(mContext,info,isfromTop);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Three adverts give 30000 pages, so the user can swipe far in either direction. One advert
	 * gives one page, which cannot loop, and an empty or null list gives zero.
	 */
	@Override
	public int getCount() {
		int count = advertInfoList == null ? 0 : advertInfoList.size();
		if (count > 1) {
			return count * 10000; // 设置成很大的数
		} else {
			return count;
		}
	}

	/**
	 * Returns the real number of adverts, without the looping multiplier.
	 */
	public int getDataCount(){
		return advertInfoList == null ? 0 : advertInfoList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final RoundedImageView iv = new RoundedImageView(mContext);
		final float roundPixel = DensityUtil.dip2px(mContext, ivCorner);
		iv.setCornerRadius(roundPixel, roundPixel, roundPixel, roundPixel);
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Example: pager position 7 with three adverts shows the advert at index 1.
		final MarketAdvertInfo info = advertInfoList.get(position % advertInfoList.size());
		if (info != null) {
			if (!TextUtils.isEmpty(info.title)) {
				iv.setContentDescription(info.title);
			}
			ImageLoader.getInstance().displayImage(iv, info.imgUrl, R.drawable.mycentre_advert_bg_default);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Opening the link casts mContext to Activity, so this adapter must be
					// constructed with an Activity context.
					if (!StringUtils.isEmpty(info.linkUrl)) {
						AdvertInfo advertInfo = AdvertInfoUtil.convertMarketToAdver(info);
						AdvertInfoUtil.jump((Activity) mContext, advertInfo);
					}
					// The click is recorded with the advert id whether or not a link was opened.
					if (info != null) {
						RecordPackage rp = RecordPackageUtils.getInstance().get("Andriod.Click.Homepageads");
						rp.builder().setDefault(mContext).setOther("Adsid:" + info.id);
						rp.finish(true);
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		container.addView(iv);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}
	
	/**
	 * The list reference is stored as given, not copied, so later changes by the caller show up
	 * after the next notify.
	 */
	public void setAdapterData(List<MarketAdvertInfo> data) {
		advertInfoList = data;
		notifyDataSetChanged();

	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public void setIvCorner(int ivCorner) {
		this.ivCorner = ivCorner;
	}
}
