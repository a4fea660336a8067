/*
 * Callbacks for taps on grid cells and group headers, each carrying the positions involved and,
 * for cells, the bound model.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.view.View;

public interface OnExItemClickListener<V>{
    void onItemClick(int groupPosition, int childPosition, V model, View view);

    /**
     * OneViewHolder returns this value from its long-click handler, so true marks the press as
     * consumed.
     */
    boolean onItemLongClick(int groupPosition, int childPosition, V model);

    void onItemPreviewClick(int childPosition, V model);

    void onItemSelectClick(int groupPosition, int childPosition, V model);

    void onGroupLeftClick(int groupPosition);

    void onGroupRightClick(int groupPosition);


}
