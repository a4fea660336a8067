/*
 * Callback contract for reporting a raw contact's check state and a merge request for a group of
 * raw contacts together with its row position.
 */
package com.chinamobile.mcloud.client.ui.adapter.contact;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.List;

public interface MergeItemListener {
	public void onCheck(SimpleRawContact raw, boolean check);
	public void onMerge(List<SimpleRawContact> rawList, int position);
}
