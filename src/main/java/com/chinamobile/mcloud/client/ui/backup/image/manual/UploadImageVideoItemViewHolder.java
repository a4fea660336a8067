/*
 * Fills a picker row through the base holder, then shows a formatted duration only for local video
 * files.
 */
package com.chinamobile.mcloud.client.ui.backup.image.manual;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.TimeUtil;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;

public class UploadImageVideoItemViewHolder extends ItemViewHolder {
    @Override
    public void setItemViewHolder(Context context, int position, int tag, FileBase fileInfo, OnExItemClickListener onExItemClickListener) {
        super.setItemViewHolder(context,position,tag,fileInfo,onExItemClickListener);
        // The match must be exact. Any other file type, including null, takes the else branch,
        // which hides the label so a holder that earlier showed a video doesn't keep a stale
        // duration.
        if("local_video".equals(fileInfo.getFileType())){
            tvVideoDuration.setText(TimeUtil.formatVideoDuration(fileInfo.getDuration()));
            tvVideoDuration.setVisibility(View.VISIBLE);
        }else{
            tvVideoDuration.setVisibility(View.GONE);
        }


    }
}
