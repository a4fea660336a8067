/*
 * Feeds advert images to a ViewPager as an endless carousel. With two or more adverts the page
 * count is multiplied so swiping wraps around, and each page maps back to an advert by its
 * position modulo the list size. Tapping a page hands its AdvertInfo to the caller's Handler as a
 * Message.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PosterPagerAdapter extends PagerAdapter {
	private Context mContext;
	private Handler handler;
	public List<AdvertInfo> advertInfoList;

	public PosterPagerAdapter(Context mContext,Handler handler) {
		this.mContext = mContext;
		this.handler = handler;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int mCount = advertInfoList == null ? 0 : advertInfoList.size();
		// With 3 adverts this reports 30000 pages. A single advert is not repeated, so it cannot
		// be swiped past.
		return mCount > 1 ? mCount * 10000 : mCount;
	}

	/**
	 * The real advert count, without the carousel multiplier.
	 */
	public int getDataCount() {
		return advertInfoList == null ? 0 : advertInfoList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView itemIm = new ImageView(mContext);
		itemIm.setAdjustViewBounds(true);
		itemIm.setScaleType(ImageView.ScaleType.CENTER_CROP);
		itemIm.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// With 3 adverts, page 7 maps to 7 % 3 = advert 1.
		final AdvertInfo info = advertInfoList.get(position % advertInfoList.size());
		// A null entry still gets a page, but with no image and no click handler.
		if(info!=null) {
			ImageLoader.getInstance().displayImage(itemIm,
					info.imgUrl, R.drawable.mycentre_advert_bg_default);
			itemIm.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Adverts with an image URL go to the Handler, and the Message carries the
					// AdvertInfo in obj for the receiver.
					if (info.imgUrl != null) {
						Message msg = new Message();
						msg.what = 905969757;
						msg.obj = info;
						handler.sendMessage(msg);
					} else {
						ToastUtil.showDefaultToast(mContext, "点击了广告", Toast.LENGTH_LONG);
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		container.addView(itemIm);
		return itemIm;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, as returned by instantiateItem.
		return view == ((View) object);
	}

	public void setAdapterData(List<AdvertInfo> advertInfoList) {
		// Clears the old list in place, which also empties it for anyone still holding it. Passing
		// the same instance again keeps its contents.
		if (this.advertInfoList != null && this.advertInfoList != advertInfoList)
			this.advertInfoList.clear();
		this.advertInfoList = advertInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and recreate every page after
		// notifyDataSetChanged, so new advert data shows at once.
		return POSITION_NONE;
	}

}
