/*
 * Supplies one grid cell per cloud file to the thumbnail grid that the timeline adapter creates
 * for each event. Each cell loads its image through ImageUtils into one ImageView and shows or
 * hides a second overlay ImageView depending on the file's content type. The file list is kept as
 * given and is only read here.
 */
package com.chinamobile.mcloud.client.ui.adapter.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.ImageUtils;

import java.util.List;

/**
 * @Description: 时间线图片Adapter，用于显示 图片
 *
 */
public class TimeLinePicturesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount, getItem and getView read this list directly, so it has to be non-null from
     * construction on.
     */
    private List<CloudFileInfoModel> mPictureList;

    public TimeLinePicturesAdapter(Context context, List<CloudFileInfoModel> pictureList) {
        this.mContext = context;
        this.mPictureList = pictureList;
    }

    @Override
    public final int getCount() {
        return mPictureList.size();
    }

    @Override
    public final Object getItem(int position) {
        return mPictureList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // The two image views are looked up once for each new cell, and recycled cells reuse the
        // holder kept in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_timeline_event_pictures_row, null);
            holder.thumbnailPic = (ImageView) view.findViewById(R.id.event_picture_thumbnail);
            holder.videoPicBg = (ImageView) view.findViewById(R.id.event_video_bg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Content type 3 is treated as video and shows the overlay. Every other type hides it,
        // which also clears an overlay left on a recycled cell.
        boolean isVediofile = mPictureList.get(position).getContentType() == 3;
        holder.videoPicBg.setVisibility(isVediofile ? View.VISIBLE : View.GONE);

        // Loads the thumbnail using the small cloud image temp path. It passes null and 0 for the
        // middle arguments, and default_image_err as the drawable argument.
        ImageUtils.loadCloudTL(holder.thumbnailPic, mPictureList.get(position),
                GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                0, R.drawable.default_image_err);

        return view;
    }

    class ViewHolder {
        ImageView thumbnailPic;
        ImageView videoPicBg;
    }
}
