/*
 * Adds 2dp of spacing, converted to pixels, to the right and bottom of each grid item, and none to
 * the left or top.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.utils.ScreenUtil;

public class AllImageAlbumPageItemDecoration extends RecyclerView.ItemDecoration {
	private static final int HORIZONTAL_SPACE = 2;
	private static final int VERTICAL_SPACE = 2;

	private Context context;

	public AllImageAlbumPageItemDecoration(Context context) {
		this.context = context;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Overwrites every offset set by the super call, so only these right and bottom values
		// apply.
		outRect.set(0, 0, ScreenUtil.dip2px(context, HORIZONTAL_SPACE), ScreenUtil.dip2px(context, VERTICAL_SPACE));
	}
}
