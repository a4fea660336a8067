/*
 * Backs the share-target ListView of ShareMarketingSelectDialog. Each row shows one label string
 * from the list. When the label is one of three known targets, the row also gets that target's
 * icon and a click handler. A click dismisses the owning dialog and then calls selectWX,
 * selectWXFriend or selectWB on the callback. Recycled row views are reused through a ViewHolder
 * kept in the view's tag.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShareMarketingSelectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ShareMarketingSelectDialog.ShareMarketingSelectCallBack callBack;
	private ShareMarketingSelectDialog shareMarketingSelectDialog;
	/**
	 * Replaced in the constructor by the dialog's own list instance, which the adapter reads
	 * directly.
	 */
	private List<String> applist=new ArrayList<String>();
	/**
	 * These three labels are compared with list entries using ==, that is, by reference. A match
	 * relies on the dialog adding the same string literals, which Java interns. An equal string
	 * built another way would get no icon and no click handler.
	 */
	private String WX="分享给微信好友";
	private String WX_FRIEND_CIRCLE="分享到微信朋友圈";
	private String WB="分享给微博好友";
	
	public ShareMarketingSelectAdapter(Context context, List<String> list, ShareMarketingSelectDialog dialog, ShareMarketingSelectDialog.ShareMarketingSelectCallBack cb) {
		mContext = context;
		applist = list;
		mInflater = LayoutInflater.from(mContext);
		shareMarketingSelectDialog = dialog;
		callBack = cb;
	}

	@Override
	public int getCount() {
		return applist.size();
	}

	@Override
	public Object getItem(int position) {
		return applist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_share_file_select_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_xx);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_xx);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Every row gets its text, whatever the label. Only the three known labels below also add
		// an icon and a listener.
		holder.textView.setText(applist.get(position));

		if(WX==applist.get(position)){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_wx);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The dialog is dismissed first, then the callback is notified.
					shareMarketingSelectDialog.dismiss();
					callBack.selectWX();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		if(WX_FRIEND_CIRCLE==applist.get(position)){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_pyq);
			convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				shareMarketingSelectDialog.dismiss();
				callBack.selectWXFriend();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		}
		if(WB==applist.get(position)){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_xnwb);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					shareMarketingSelectDialog.dismiss();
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
