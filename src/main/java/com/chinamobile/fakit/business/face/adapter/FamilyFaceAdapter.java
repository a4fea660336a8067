/*
 * Shows album covers as circular images using the shared BaseAdapter and BaseViewHolder, and
 * forwards taps by row position. Each bound row loads its cover URL through the ImageEngineManager
 * singleton. When the URL is empty, it shows the default album image instead. Rapid repeated taps
 * are dropped before the listener is called.
 */
package com.chinamobile.fakit.business.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FamilyFaceAdapter extends BaseAdapter<AlbumInfo> {

	private OnItemClickListener onItemClickListener;

	/**
	 * This constructor leaves onItemClickListener null, so taps are ignored.
	 */
	public FamilyFaceAdapter(Context context, List<AlbumInfo> items) {
		super(context, items);
	}

	public FamilyFaceAdapter(Context context, OnItemClickListener onItemClickListener) {
		super(context);
		this.context = context;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
		return new FamilyFaceViewHolder(context,layoutInflater.inflate(R.layout.fasdk_item_family_face, viewGroup, false));
	}

	class FamilyFaceViewHolder extends BaseViewHolder<AlbumInfo> {
		private Context context;
		private CircleImageView item;

		public FamilyFaceViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
			item=itemView.findViewById(R.id.item);
		}


		@Override
		public void onBind(AlbumInfo bean, final int position) {
			// An empty cover URL sets the default image directly instead of starting a load.
			if (StringUtil.isEmpty(bean.getPhotoCoverURL())){
				item.setImageResource(R.mipmap.fasdk_album_list_default_bg);
			}else {
				ImageEngineManager.getInstance().getImageEngine().loadImage(context,
						R.mipmap.fasdk_album_list_default_bg,
						R.mipmap.fasdk_album_list_default_bg,
						bean.getPhotoCoverURL(),
						item);
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@SensorsDataInstrumented
				@Override
				public void onClick(View v) {
					// DoubleClickUtils filters rapid repeats, so one tap reaches the listener
					// once.
					if (DoubleClickUtils.isFastDoubleClick()) {
						return;
					}
					if (onItemClickListener != null) {
						// Passes the position captured when the row was bound.
						onItemClickListener.onItemClick(position);
					}
				}
			});
		}
	}

	public interface OnItemClickListener{
		void onItemClick(int position);
	}
}
