/*
 * A video row holder for the group upload list that binds the row exactly as the plain upload
 * video holder does, then hides one indicator view.
 */
package com.chinamobile.mcloud.client.groupshare.upload.video;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.store.upload.video.UploadVideoItemViewHolder;

public class GroupUploadLocVideoItemViewHolder extends UploadVideoItemViewHolder {


    @Override
    public void setItemViewHolder(Context context, int position, int view_type, FileBase data, OnExItemClickListener onItemClickListener) {
        super.setItemViewHolder(context, position, view_type, data, onItemClickListener);
        // Runs after the superclass binding, so GONE overrides whatever visibility the parent set
        // for this view on this row.
        ivCloudNo.setVisibility(View.GONE);
    }
}
