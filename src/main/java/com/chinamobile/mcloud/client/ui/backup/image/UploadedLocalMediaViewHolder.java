/*
 * Binds one item in the uploaded media list. The base holder does the shared binding, and then the
 * duration label is filled with the formatted duration and shown only when the file type is
 * local_video.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.TimeUtil;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;

public class UploadedLocalMediaViewHolder extends ItemViewHolder {

    public UploadedLocalMediaViewHolder(){
        super();
    }

    @Override
    public void setItemViewHolder(Context context, final int groupPosition, final int position, FileBase item, OnExItemClickListener listener) {
        super.setItemViewHolder(context, groupPosition, position, item, listener);
        if("local_video".equals(item.getFileType())){
            tvVideoDuration.setText(TimeUtil.formatVideoDuration(item.getDuration()));
            tvVideoDuration.setVisibility(View.VISIBLE);
        }else{
            // Visibility is set in both branches so that a reused holder never keeps the duration
            // of an earlier video item.
            tvVideoDuration.setVisibility(View.GONE);
        }

    }

}
