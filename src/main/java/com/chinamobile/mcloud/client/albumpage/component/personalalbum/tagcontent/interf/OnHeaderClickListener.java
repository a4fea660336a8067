/*
 * Callback for a tap on a group header, given its group position.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

public interface OnHeaderClickListener {
    
    void onHeaderClick(int groupPosition);

}
