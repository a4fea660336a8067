/*
 * Holds the views of one section header: the root view, which must be a CheckableLinearLayout or
 * the constructor's cast throws, the title text and the group checkbox. render hides the checkbox
 * in NORMAL_MODE, shows it in any other mode including null, and sets the title; the checked state
 * of the root is set by the adapter, not here.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumMode;
import com.chinamobile.mcloud.client.fileshare.view.CheckableLinearLayout;

public class SectionedHeaderViewHolder  extends RecyclerView.ViewHolder {
    TextView groupTextView;
    CheckableLinearLayout checkableLinearLayout;
    CheckBox groupCheckBox;

    public SectionedHeaderViewHolder(View itemView) {
        super(itemView);
        this.checkableLinearLayout = ((CheckableLinearLayout) itemView);
        groupTextView = (TextView) itemView.findViewById(R.id.tv_sectioned_header_title);
        groupCheckBox = (CheckBox) itemView.findViewById(R.id.cb_sectioned_header_choose);
    }

    public void render(AlbumMode albumMode, String title) {
        if (albumMode == AlbumMode.NORMAL_MODE) {
            groupCheckBox.setVisibility(View.GONE);
        } else {
            groupCheckBox.setVisibility(View.VISIBLE);
        }
        groupTextView.setText(title);
    }
}
