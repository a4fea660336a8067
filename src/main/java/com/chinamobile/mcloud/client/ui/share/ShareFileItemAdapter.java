/*
 * Adapts a list of ShareItemInfo to an adapter-backed view, inflating the layout passed as resID
 * and filling its icon_iv image and label_tv text. Rows are recycled through a ViewHolder kept in
 * the view's tag. An item whose imageId is -1 takes its icon and label from its ResolveInfo via
 * the PackageManager. Any other item shows imageId as a drawable along with its own title.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareFileItemAdapter extends BaseAdapter {
	class ViewHolder {
		public ImageView image;
		public TextView title;
	}

	private List<ShareItemInfo> iconItems = new ArrayList<ShareItemInfo>();
	private Context context;
	private int resID;

	public ShareFileItemAdapter(List<ShareItemInfo> iconItems, Context context, int resID) {
		this.context = context;
		this.resID = resID;
		this.iconItems = iconItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still read the list directly.
		return iconItems != null ? iconItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return iconItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(resID, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.icon_iv);
			holder.title = (TextView) view.findViewById(R.id.label_tv);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled view already holds the ViewHolder stored in its tag when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		ShareItemInfo info = iconItems.get(position);
		ImageView image = holder.image;
		TextView title = holder.title;
		if (info.getImageId() == -1) {
			// Such items must carry a ResolveInfo, or loadIcon fails with a NullPointerException.
			ResolveInfo resolveInfo = info.getResolveInfo();
			Drawable mDrawable = resolveInfo.loadIcon(context.getPackageManager());
			LogUtil.d("shareFileItemAdapter", "width" + mDrawable.getIntrinsicWidth() + ",height" + mDrawable.getIntrinsicHeight());
			String t = resolveInfo.loadLabel(context.getPackageManager()).toString();
			image.setImageDrawable(mDrawable);
			title.setText(t);
		} else {
			image.setImageResource(info.getImageId());
			title.setText(info.getTitle());
		}

		return view;
	}
}
