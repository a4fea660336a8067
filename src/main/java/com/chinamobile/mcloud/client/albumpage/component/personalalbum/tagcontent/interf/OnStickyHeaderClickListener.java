/*
 * Callback that receives the position of a tapped sticky header.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

public interface OnStickyHeaderClickListener {
	void onStickyHeaderClick(int position);
}
