/*
 * RecyclerView adapter listing the albums that photos can be moved to, each row showing an album
 * name and cover. setData swaps in a new list, reports it through onTipShow and redraws. A row tap
 * goes from the view holder, as a layout position, to the adapter, which checks the network and
 * passes the album's tagID and tagName to OnMigratePhotosItemClickListener. The listener must be
 * set before setData, since setData calls it without a null check.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MigratePhotosAdapter extends RecyclerView.Adapter<MigratePhotosAdapter.MigratePhotosViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before data arrives. setData replaces this reference
     * instead of copying it, so the list passed there must not be null.
     */
    private List<UserTagInfo> albumList;
    private OnMigratePhotosItemClickListener onMigratePhotosItemClickListener;

    public MigratePhotosAdapter(Context context) {
        this.context = context;
        albumList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public void setData(List<UserTagInfo> albumList) {
        this.albumList = albumList;
        onMigratePhotosItemClickListener.onTipShow(albumList);
        notifyDataSetChanged();
    }

    public void setOnMigratePhotosItemClickListener(OnMigratePhotosItemClickListener onMigratePhotosItemClickListener) {
        this.onMigratePhotosItemClickListener = onMigratePhotosItemClickListener;
    }

    @Override
    public void onBindViewHolder(MigratePhotosViewHolder holder, int position) {
        UserTagInfo userTagInfo = albumList.get(position);
        holder.tvAlbumName.setText(userTagInfo.tagName);
        // The cover loads from thumbnailURL, with the default album cover resource passed to the
        // loader.
        ImageLoader.getInstance().displayImage(holder.ivAlbumCover, userTagInfo.thumbnailURL, R.drawable.personal_album_cover_default);
    }

    @Override
    public MigratePhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_album_migrate_photos_item, parent, false);
        // The position is resolved at tap time and looked up in the current albumList, so taps
        // still match rows after setData. Without network a toast is shown and the listener is not
        // called; with no listener set, the tap is dropped.
        MigratePhotosViewHolder viewHolder = new MigratePhotosViewHolder(view, new MigratePhotosViewHolder.OnAlbumItemClickListener() {
            @Override
            public void onAlbumItemClick(int position) {
                if (NetworkUtil.checkNetworkV2(context)) {
                    if (onMigratePhotosItemClickListener != null) {
                        UserTagInfo balbum = albumList.get(position);
                        onMigratePhotosItemClickListener.onAlbumItemClick(balbum.tagID, balbum.tagName);
                    }
                } else {
                    ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");
                }
            }
        });

        return viewHolder;
    }

    static class MigratePhotosViewHolder extends RecyclerView.ViewHolder {
        TextView tvAlbumName;
        ImageView ivAlbumCover;
        OnAlbumItemClickListener listener;

        public MigratePhotosViewHolder(View itemView, OnAlbumItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // The whole row layout takes the click. getLayoutPosition is read when the click
            // happens, not at bind time. The NBS and Sensors Data calls around the forward exist
            // for click tracking.
            itemView.findViewById(R.id.ll_personal_album_migrate_photos_item).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.onAlbumItemClick(getLayoutPosition());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ivAlbumCover = (ImageView) itemView.findViewById(R.id.iv_personal_album_migrate_photos_album_cover);
            tvAlbumName = (TextView) itemView.findViewById(R.id.tv_personal_album_migrate_photos_album_name);
        }

        interface OnAlbumItemClickListener {
            void onAlbumItemClick(int position);
        }
    }

    /**
     * onAlbumItemClick receives the chosen target album; onTipShow receives each list passed to
     * setData, before the redraw.
     */
    interface OnMigratePhotosItemClickListener {
        void onAlbumItemClick(String tagId, String tagName);

        void onTipShow(List<UserTagInfo> tagList);
    }
}
