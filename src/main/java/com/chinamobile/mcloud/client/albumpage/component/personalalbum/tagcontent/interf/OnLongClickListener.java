/*
 * Callback for a long press on a child, given group and child positions.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

public interface OnLongClickListener {
    
    void onLongClick(int groupPosition, int childPosition);

}
