/*
 * Shows groups of contacts with the same name as read-only rows, each row stacking one contact
 * layout per member, with no merge button or callback. Rows are indexed by position in nameList
 * and filled from nameMap by that name. The row count comes from nameMap's size, so nameList is
 * expected to hold a name for every position below that count.
 */
package com.chinamobile.mcloud.client.ui.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.layout.contact.ContactLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MergeSameAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> nameList;
	private HashMap<String, ArrayList<CapacityContact>> nameMap;

	public MergeSameAdapter(Context context, ArrayList<String> nameList,
							HashMap<String, ArrayList<CapacityContact>> nameMap) {
		this.context = context;
		this.nameList = nameList;
		this.nameMap = nameMap;
	}

	@Override
	public int getCount() {
		return nameMap.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; isEnabled disables every row, so list clicks
		// never reach them.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {
		ViewHolder vHolder = null;
		if (view == null || view.getTag() == null) {
			vHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.merge_list_item, null);
			vHolder.ll_contact = (LinearLayout) view
					.findViewById(R.id.merge_item_layout_contact);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}
		// Clearing first keeps a recycled row from showing the contacts of the name it displayed
		// before.
		vHolder.ll_contact.removeAllViews();
		String name = nameList.get(pos);
		// Each name in nameList must map to a list; a missing list fails here, an empty one adds no layouts.
		ArrayList<CapacityContact> rawList = nameMap.get(name);
		int size = rawList.size();
		// One layout is added per entry, each built from its own contact; entries after the
		// first pass true.
		for (int i = 0; i < size; i++) {
			ContactLayout layout = new ContactLayout(context, rawList.get(i),
					i > 0 ? true : false);
			vHolder.ll_contact.addView(layout);
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private class ViewHolder {
		public LinearLayout ll_contact;
	}
}
