/*
 * Backs a share-target ListView of ShareSquareSelectDialog with ShareItem rows. Each row shows the
 * item's shareTitle. For shareType 1, 2 or 3 the row also gets the WeChat, Moments or Weibo icon
 * and a click handler. A click dismisses the owning dialog and then calls selectWX, selectWXFriend
 * or selectWB on the callback. Recycled row views are reused through a ViewHolder stored in the
 * tag.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.album.ShareItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShareSquareSelectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ShareSquareSelectDialog.ShareSquareSelectCallBack callBack;
	private ShareSquareSelectDialog shareSquareSelectDialog;
	/**
	 * Replaced in the constructor by the caller's list, whose size and order define the rows.
	 */
	private List<ShareItem> applist=new ArrayList<ShareItem>();
	
	public ShareSquareSelectAdapter(Context context, List<ShareItem> list, ShareSquareSelectDialog dialog, ShareSquareSelectDialog.ShareSquareSelectCallBack cb) {
		applist = list;
		mInflater = LayoutInflater.from(context);
		shareSquareSelectDialog = dialog;
		callBack = cb;
	}

	@Override
	public int getCount() {
		return applist.size();
	}

	@Override
	public ShareItem getItem(int position) {
		return applist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh item view is inflated only when no recycled one is passed in; otherwise the
		// holder comes from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_share_file_select_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_xx);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_xx);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The target is chosen by the numeric shareType rather than by the title, so the title
		// text can be anything. For example, an item with shareType 2 gets the Moments icon and a
		// handler that calls selectWXFriend. A type outside 1 to 3 gets only its title.
		ShareItem shareItem = getItem(position);
		holder.textView.setText(shareItem.shareTitle);

		if(1 == shareItem.shareType){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_wx);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The dialog is dismissed first, then the callback is notified.
					shareSquareSelectDialog.dismiss();
					callBack.selectWX();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		if(2 == shareItem.shareType){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_pyq);
			convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				shareSquareSelectDialog.dismiss();
				callBack.selectWXFriend();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		}
		if(3 == shareItem.shareType){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_xnwb);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					shareSquareSelectDialog.dismiss();
					callBack.selectWB();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}
	
}
