/*
 * Binds one thumbnail cell of the backup grid. getItemViewHoler looks up the cell's image,
 * selection, cloud-marker and video views once. setItemViewHolder then runs on every bind to
 * attach click handlers and show a FileBase's image, upload flag, video flag and selection state.
 * Taps, long taps and select-icon taps go to an OnExItemClickListener, together with the group and
 * row positions the adapter passes in. Each handler is wrapped in analytics enter/exit calls, and
 * the click handlers also record a click-tracking event.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemViewHolder {
	private static final String TAG = "OneViewHolder";
	public ImageView iv;
	public ImageView ivVideoPlayIcon;
	protected TextView tvVideoDuration;
	private ImageView ivSelect;
	private ImageView ivNoSelect;
	public ImageView ivCloudNo;

	/**
	 * Root view of the cell; it carries the preview and long-click listeners.
	 */
	public View itemView;

	/**
	 * Fills the holder passed in rather than this one and returns it. The adapter passes the
	 * instance it has just created, so in practice both are the same object.
	 */
	public ItemViewHolder getItemViewHoler(View layout, ItemViewHolder viewHolder) {
		viewHolder.iv = (ImageView) layout.findViewById(R.id.iv);
		viewHolder.ivSelect = (ImageView) layout.findViewById(R.id.iv_select);
		viewHolder.ivNoSelect = (ImageView) layout.findViewById(R.id.iv_no_select);
		viewHolder.ivCloudNo = layout.findViewById(R.id.iv_cloud_no);
		viewHolder.tvVideoDuration = layout.findViewById(R.id.tv_video_duration);
		viewHolder.ivVideoPlayIcon = layout.findViewById(R.id.iv_video_play_icon);
		viewHolder.itemView = layout;
		return viewHolder;
	}

	/**
	 * Needs the views set by getItemViewHoler first. Listeners are replaced on every call because
	 * a recycled cell may now show a different model and position.
	 */
	public void setItemViewHolder(final Context context, final int groupPosition, final int childPosition, final FileBase model,
			final OnExItemClickListener itemClickListener) {
		itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returns the listener's answer, so the gesture is consumed only when the listener
				// handles it. With no listener it returns false, and the plain click can still
				// fire after the long press.
				NBSActionInstrumentation.onLongClickEventEnter(v, this);
				if (itemClickListener != null) {
					boolean handled = itemClickListener.onItemLongClick(groupPosition, childPosition, model);
					NBSActionInstrumentation.onLongClickEventExit();
					return handled;
				}
				NBSActionInstrumentation.onLongClickEventExit();
				return false;
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (itemClickListener != null) {
					itemClickListener.onItemPreviewClick(childPosition, model);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Both the empty and the filled select icon report onItemSelectClick, so the listener
		// decides how the selection toggles.
		ivNoSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (itemClickListener != null) {
					itemClickListener.onItemSelectClick(groupPosition, childPosition, model);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		ivSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (itemClickListener != null) {
					itemClickListener.onItemSelectClick(groupPosition, childPosition, model);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// The cloud marker appears only for items whose isUpload() is false.
		if (!model.isUpload()) {
			ivCloudNo.setVisibility(View.VISIBLE);
		} else {
			ivCloudNo.setVisibility(View.GONE);
		}

		// Only the "local_video" file type shows the play icon.
		if (model.getFileType().equals("local_video")) {
			ivVideoPlayIcon.setVisibility(View.VISIBLE);
		} else {
			ivVideoPlayIcon.setVisibility(View.GONE);
		}

		String imgPath = model.getPath();
		RequestOptions options = new RequestOptions().centerCrop();
		// Paths starting with http cache the fetched source data on disk (DATA). Every other path
		// caches only the decoded, center-cropped result (RESOURCE).
		if (!TextUtils.isEmpty(imgPath) && (imgPath.startsWith("http") || imgPath.startsWith("https"))) {
			options.diskCacheStrategy(DiskCacheStrategy.DATA);
		} else {
			options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		}
		Glide.with(context).load(imgPath).apply(options)
									.into(iv);

		// For any state other than 0, 1 or 2, the state is only logged, and a recycled cell keeps
		// whatever icon visibility it had before.
		switch (model.getState()) {
		case 0:// 普通状态
			ivSelect.setVisibility(View.GONE);
			ivNoSelect.setVisibility(View.GONE);
			break;
		case 1:// 显示选择按钮
			ivNoSelect.setVisibility(View.VISIBLE);
			ivSelect.setVisibility(View.GONE);
			break;
		case 2:// 已选中
			ivSelect.setVisibility(View.VISIBLE);
			ivNoSelect.setVisibility(View.GONE);
			break;
		default:
			LogUtil.i(TAG, "setItemViewHolder,state is " + model.getState());
			break;
		}

	}
}
