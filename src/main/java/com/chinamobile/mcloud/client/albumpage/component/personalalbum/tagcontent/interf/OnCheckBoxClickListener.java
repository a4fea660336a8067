/*
 * Callback for a checkbox tap on a child, given group and child positions.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

public interface OnCheckBoxClickListener {

	void onCheckBoxClick(int groupPosition, int childPosition);

}
