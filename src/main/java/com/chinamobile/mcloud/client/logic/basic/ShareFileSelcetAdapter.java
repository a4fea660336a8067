/*
 * Supplies the rows of a share-target list shown in a ShareFileSelectDialog. Each row shows its
 * string. When the string equals one of three fixed labels, the row also gets an icon and a click
 * listener that dismisses the dialog and then calls the matching callback method. Rows are
 * recycled through a ViewHolder stored in the view's tag.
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

public class ShareFileSelcetAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * The constructor replaces this list, and getCount and getItem read that list directly.
	 */
	private List<String> applist = new ArrayList<String>();
	private LayoutInflater mInflater;
	private ShareFileSelectDialog shareFileSelectDialog;
	private ShareFileSelectDialog.ShareFileSelcetCallBack callBack;
	/**
	 * Row text is compared with equals against these labels; text matching none of them gets no
	 * icon or listener from this adapter.
	 */
	private String WX = "分享给微信好友";
	private String WX_FRIEND_CIRCLE = "分享到微信朋友圈";
	private String WB="分享给微博好友";
	
	
	public ShareFileSelcetAdapter(Context context,List<String> list,ShareFileSelectDialog shareFileSelectDialog,ShareFileSelectDialog.ShareFileSelcetCallBack callBack){
		mContext = context;
		applist = list;
		mInflater = LayoutInflater.from(context);
		this.shareFileSelectDialog = shareFileSelectDialog;
		this.callBack = callBack;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; its two views are cached in
		// the holder so later binds skip the lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_share_file_select_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_xx);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_xx);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(applist.get(position));
		// The three labels differ, so at most one branch matches, and its setOnClickListener
		// replaces any listener left from the row's previous use.
		if(WX.equals(applist.get(position))){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_wx);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					// The dialog is dismissed before the callback runs, so the callback starts
					// with the list already closing.
					shareFileSelectDialog.dismiss();
					callBack.selectWX();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}
		if(WX_FRIEND_CIRCLE.equals(applist.get(position))){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_pyq);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					shareFileSelectDialog.dismiss();
					callBack.selectWXFriend();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}
		if(WB.equals(applist.get(position))){
			holder.imageView.setBackgroundResource(R.drawable.mcloud_share_icon_xnwb);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					shareFileSelectDialog.dismiss();
					callBack.selectWB();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}

		return convertView;
	}
	
	 
    /**
     * Cached in the row's tag by getView so a recycled row does not repeat its findViewById calls.
     */
    public final class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

}
