/*
 * Callback for a tap on a child item, given group and child positions.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

public interface OnItemClickListener {
    
    void onItemClick(int groupPosition, int childPosition);

}
