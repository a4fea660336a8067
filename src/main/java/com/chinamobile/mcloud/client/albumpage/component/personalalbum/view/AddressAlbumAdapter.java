/*
 * Binds address-album entries into grid cells. A normal entry shows its thumbnail, or its big
 * thumbnail when the thumbnail URL is empty, with the city name over a gradient background. An
 * entry whose city equals the address-album string is treated as a placeholder: it shows its local
 * image resource, a blank label and a transparent background. Every cell passes clicks to the
 * listener set through addListener and reports them to analytics.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AddressAlbumAdapter extends CommonAdapter<AddressInfo> {
	/**
	 * Column count used by AddressAlbumContentLoader for its grid.
	 */
	public static final int SPAN_COUNT = 3;
	private AddressAlbumContentLoader.LoaderListener listener;

	public AddressAlbumAdapter(Context context, List<AddressInfo> list, int layoutId, RecyclerView recyclerView) {
		super(context, list, layoutId);
	}

	public void addListener(@NonNull AddressAlbumContentLoader.LoaderListener listener) {
		this.listener = listener;
	}

	@Override
	public void convert(int position, CommonHolder holder, final AddressInfo info)
	{
		// The placeholder is recognised only by this text match, so a real entry whose city equals
		// this string would also be drawn as the placeholder.
		if (mContext.getString(R.string.address_album).equals(info.getCity()))
		{
			ImageView ivAlbumCover = (ImageView) holder.getView(R.id.album_page_address_album_list_item_cover);
			ivAlbumCover.setImageResource(info.getResId());
			TextView tvAlbumDesc = (TextView) holder.itemView.findViewById(R.id.album_page_address_album_list_item_tv);
			// Cells are reused, so the label and background are reset in both branches to clear
			// values from an earlier entry.
			tvAlbumDesc.setText("");
			holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
		}
		else
		{
			String imgUrl = info.getThumbnailURL();
			if (TextUtils.isEmpty(imgUrl))
			{
				imgUrl = info.getBigthumbnailURL();
			}
			GlidUtils.loadCropImages(mContext, imgUrl, (ImageView) holder.getView(R.id.album_page_address_album_list_item_cover), R.drawable.personal_album_cover_default);
			TextView tvAlbumDesc = (TextView) holder.itemView.findViewById(R.id.album_page_address_album_list_item_tv);
			tvAlbumDesc.setText(info.getCity());
			holder.itemView.setBackgroundResource(R.drawable.bg_address_album_gradient);
		}
		// The listener is read on each click, so a listener set after binding still receives
		// clicks.
		holder.itemView.setOnClickListener(v -> {
			if (listener != null) {
				listener.onItemClick(info);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}
}
