/*
 * Lists groups of raw contacts that share a name, one row per name, with every contact of the
 * group stacked in the row above a merge button. Row order and count come from nameList, and each
 * row's contacts are looked up in rawMap by that name. Pressing the button hands the row's contact
 * list and position to the listener's onMerge. The rows themselves are not selectable.
 */
package com.chinamobile.mcloud.client.ui.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.layout.contact.ContactLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MergePartAdapter extends BaseAdapter {
	private ArrayList<String> nameList;
	private HashMap<String, List<SimpleRawContact>> rawMap;
	private Context context;
	private MergeItemListener listener;

	public MergePartAdapter(Context context, ArrayList<String> nameList,
			HashMap<String, List<SimpleRawContact>> rawMap,
			MergeItemListener listener) {
		this.context = context;
		this.nameList = nameList;
		this.rawMap = rawMap;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {
		ViewHolder vHolder = null;
		// A recycled view without a holder tag is handled like a missing one and inflated afresh;
		// the bottom bar holding the merge button is made visible only at inflation.
		if (view == null || view.getTag() == null) {
			vHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.merge_list_item, null);
			vHolder.ll_contact = (LinearLayout) view
					.findViewById(R.id.merge_item_layout_contact);
			view.findViewById(R.id.merge_item_layout_bottom).setVisibility(
					View.VISIBLE);
			vHolder.mergeBtn = (TextView) view.findViewById(R.id.merge_item_btn);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}
		// Recycled rows still hold the previous name's contact layouts, so they are cleared before
		// the new ones are added.
		vHolder.ll_contact.removeAllViews();
		String name = nameList.get(pos);
		final List<SimpleRawContact> rawList = rawMap.get(name);
		if (rawList != null && rawList.size() > 0) {
			int i = 0;
			for (SimpleRawContact raw : rawList) {
				// The first contact passes false and each later one passes true, e.g. three
				// contacts give false, true, true.
				ContactLayout layout = new ContactLayout(context, raw,
						i++ > 0 ? true : false);
				vHolder.ll_contact.addView(layout);
			}
			vHolder.mergeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onMerge(rawList, pos);
				}
			});
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private class ViewHolder {
		public LinearLayout ll_contact;
		public TextView mergeBtn;
	}
}
