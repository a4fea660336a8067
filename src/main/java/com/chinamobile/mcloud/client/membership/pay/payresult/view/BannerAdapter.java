/*
 * Turns a list of adverts into swipeable pages, one scaled image per advert, and opens an advert's
 * link when its page is tapped. setDatas copies the entries into the adapter's own list and
 * refreshes the pager. instantiateItem and destroyItem then add and remove page views on demand.
 */
package com.chinamobile.mcloud.client.membership.pay.payresult.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	private final String TAG = "BannerAdapter";
	
	private Context context;
	/**
	 * Owned copy of the entries, refilled by setDatas, so later changes to the caller's list do
	 * not alter the pages.
	 */
	private List<AdvertInfo> list = new ArrayList<AdvertInfo>();
	
	
	public BannerAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 点击跳转action
	 */
	private void goToweb(AdvertInfo advertInfo,boolean isfromHelpPage){
		AdvertInfoUtil.goMarketWebPage(context, advertInfo, isfromHelpPage);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView returned by instantiateItem, so it can be removed from the
		// container as a view.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// position indexes this list directly, so it must lie between 0 and getCount() - 1.
		final AdvertInfo advertInfo = list.get(position);
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		ImageLoader.getInstance().displayImage(view, advertInfo.imgUrl, 0);
		container.addView(view);

		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// A tap on an advert with an empty or null link does nothing.
				if (!TextUtils.isEmpty(advertInfo.linkUrl)) {
					// The context is cast to Activity, so the adapter has to be built with an
					// Activity for taps to work; the web page opens only when this check returns
					// false.
					if(AdvertInfoUtil.checkGotoThirdSdk((Activity) context, advertInfo)){
						//走了第三方sdk，将不做跳转
					} else{
						goToweb(advertInfo,false);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		return view;
		
	}

	public void setDatas(List<AdvertInfo> list) {
		// Clearing first makes the pages show only the new entries; the argument must not be null,
		// and notifyDataSetChanged makes the pager query getCount again.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
