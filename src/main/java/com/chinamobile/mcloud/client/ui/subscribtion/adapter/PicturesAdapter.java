/*
 * Binds a list of cloud file models to grid cells, each showing a loaded thumbnail and, for
 * content type 3, a video overlay image. Cell views are recycled through a holder stored as the
 * view tag.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.ImageUtils;

import java.util.List;

public class PicturesAdapter extends BaseAdapter {

	private Context mContext;
	private List<CloudFileInfoModel> mPictureList;

	/**
	 * Keeps the caller's list reference, so getCount and getView read that list live and any
	 * change to it shows after the grid redraws.
	 */
	public PicturesAdapter(Context context,
			List<CloudFileInfoModel> pictureList) {
		this.mContext = context;
		this.mPictureList = pictureList;
	}

	@Override
	public final int getCount() {
		return mPictureList.size();
	}

	@Override
	public final Object getItem(int position) {
		return mPictureList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled cell exists, so the layout is inflated and its two
		// image views are looked up once and cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.public_accounts_session_img_item, null);
			viewHolder.thumbnailPic = (ImageView) convertView
					.findViewById(R.id.event_picture_thumbnail);
			viewHolder.videoPicBg = (ImageView) convertView
					.findViewById(R.id.event_video_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// content type 3 is a video
		boolean isVideo = mPictureList.get(position).getContentType() == 3;
		// Visibility is set on every bind, in both directions, because a recycled cell may still
		// show the overlay from its previous item.
		viewHolder.videoPicBg.setVisibility(isVideo ? View.VISIBLE
				: View.GONE);
		// The thumbnail is loaded through ImageUtils with the small cloud image cache path and the
		// default_image_err drawable.
		ImageUtils.loadCloudTL(viewHolder.thumbnailPic, mPictureList.get(position),
				GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
				null, 0, R.drawable.default_image_err);
		return convertView;
	}

	class ViewHolder {
		ImageView thumbnailPic;
		ImageView videoPicBg;
	}
}
