/*
 * Binds image thumbnails into square cells of a six-column grid with rounded corners. Each cell's
 * size is worked out once in the constructor from the screen width and reused for every cell.
 * Clicks pass the bound model to the listener set through addListener, wrapped in the
 * click-tracking calls of the analytics libraries in use.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AllImageAlbumAdapter extends CommonAdapter<CloudFileInfoModel> {
	public static final int SPAN_COUNT = 6;
	private AllImageAlbumContentLoader.LoaderListener listener;
	/**
	 * One shared LayoutParams instance is given to every cell, so all cells get the same square
	 * size.
	 */
	private final LinearLayout.LayoutParams layoutParams;

	public AllImageAlbumAdapter(Context context, List<CloudFileInfoModel> list, int layoutId, RecyclerView recyclerView) {
		super(context, list, layoutId);
		// 60dp is taken off the screen width before dividing by the column count. For example, a
		// 1080px screen with 60dp equal to 180px leaves 900px, giving cells of 900 / 6 = 150px;
		// integer division drops any remainder.
		int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 60F);
		int itemSize = screenWidth / SPAN_COUNT;
		layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
	}

	public void addListener(@NonNull AllImageAlbumContentLoader.LoaderListener listener) {
		this.listener = listener;
	}

	@Override
	public void convert(int position, CommonHolder holder, final CloudFileInfoModel info) {
		// Applied on every bind, so reused cells keep the square size.
		holder.itemView.setLayoutParams(layoutParams);
		RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.all_image_item);
		// The corner radius is 4dp converted to pixels through the application context.
		roundedImageView.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4f));
		GlidUtils.loadCropImages(mContext, info.getThumbnailURL(), roundedImageView, R.drawable.personal_album_cover_default);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Enter and exit calls bracket the listener call so the click-tracking library
				// measures it; the listener may be null, and then only tracking runs.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onItemClick(info);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
}
