/*
 * Lays out a grid that starts with a fixed add cell at position 0, followed by the selected
 * photos; adapter position p maps to list index p - 1. Tapping the add cell hands the current list
 * to the page listener. Tapping a photo's delete icon removes that photo from the same list in
 * place and animates the removal. Every cell shares one square LayoutParams, sized once in the
 * constructor from the screen width.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CreateAlbumPageAdapter extends RecyclerView.Adapter<CreateAlbumPageAdapter.CreateAlbumPageViewHolder> {

    private static final int TYPE_ADD_ITEM = 1000;
    private static final int TYPE_PHOTO_ITEM = 1001;
    /**
     * getItemCount adds this count, while bind and delete subtract a literal 1, so the two have to
     * stay in step.
     */
    private static final int HEADER_COUNT = 1;
    /**
     * Held by reference and changed by deletions, so the caller's list shrinks too. It must not be
     * null, because getItemCount calls size.
     */
    private List<CloudFileInfoModel> photoList;
    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private OnCreateAlbumPageClickListener onClickListener;

    CreateAlbumPageAdapter(Context context, List<CloudFileInfoModel> photoList) {
        this.context = context;
        this.photoList = photoList;
        initDes(context);
    }

    private void initDes(Context context) {
        // Worked example: a 1080 px screen at density 3 gives (1080 - 168) / 3 = 304 px square
        // cells.
        int screenWidth = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 56.0F));
        int itemSize = screenWidth / 3;
        // One params object is shared by every inflated cell, so changing it would resize all of
        // them.
        layoutParams = new ViewGroup.LayoutParams(itemSize, itemSize);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item: the add cell.
        return photoList.size() + HEADER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_ADD_ITEM;
        }
        return TYPE_PHOTO_ITEM;
    }

    /**
     * Replaces the reference rather than copying it, then redraws everything.
     */
    public void setData(List<CloudFileInfoModel> photoList) {
        this.photoList = photoList;
        notifyDataSetChanged();
    }

    public void setOnCreateAlbumPageClickListener(OnCreateAlbumPageClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(CreateAlbumPageViewHolder holder, int position) {
        if (isHeader(position)) return;
        if (holder instanceof PhotoItemViewHolder) {
            PhotoItemViewHolder photoItemViewHolder = (PhotoItemViewHolder) holder;
            // The thumbnail is first requested through GlidUtils with a placeholder, then
            // requested again with Glide directly into the same view, using centre crop and
            // caching the source data on disk. Glide keeps only the latest request for a target.
            GlidUtils.loadImagesWithDefault(context,
                    photoList.get(position - 1).getThumbnailURL(), photoItemViewHolder.ivPhoto,
                    R.drawable.album_page_moment_tab_image_background);
            Glide.with(context)
                    .load(photoList.get(position - 1).getThumbnailURL())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(((PhotoItemViewHolder) holder).ivPhoto);
        }
    }

    @Override
    public CreateAlbumPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ADD_ITEM:
                return createAddItemViewHolder(parent);
            case TYPE_PHOTO_ITEM:
                return createPhotoItemViewHolder(parent);
            // getItemViewType returns only the two known types, so this fallback is only
            // defensive.
            default:
                return createAddItemViewHolder(parent);
        }
    }

    private PhotoItemViewHolder createPhotoItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_album_create_album_photo_item, parent, false);
        view.setLayoutParams(layoutParams);
        PhotoItemViewHolder.OnPhotoItemClickListener listener = new PhotoItemViewHolder.OnPhotoItemClickListener() {
            @Override
            public void onPhotoItemClick(int adapterPosition) {
                // This skips the add cell and RecyclerView.NO_POSITION (-1). For example, deleting
                // at position 3 removes list index 2 and notifies removal at 3. The remaining
                // holders read their position at click time, so they stay correct after the shift.
                if (adapterPosition > 0) {
                    photoList.remove(adapterPosition - 1);
                    notifyItemRemoved(adapterPosition);
                }
            }
        };
        return new PhotoItemViewHolder(view, listener);
    }

    private AddItemViewHolder createAddItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_album_create_album_add_item, parent, false);
        view.setLayoutParams(layoutParams);
        AddItemViewHolder.OnAddItemClickListener listener = new AddItemViewHolder.OnAddItemClickListener() {
            @Override
            public void onAddItemClick() {
                if (null != onClickListener) {
                    // Passes the live list, so the listener sees any deletions already made.
                    onClickListener.onAddClick(photoList);
                }
            }
        };
        return new AddItemViewHolder(view, listener);
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    static class CreateAlbumPageViewHolder extends RecyclerView.ViewHolder {
        CreateAlbumPageViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class AddItemViewHolder extends CreateAlbumPageViewHolder {

        interface OnAddItemClickListener {
            void onAddItemClick();
        }

        private OnAddItemClickListener listener;

        AddItemViewHolder(View itemView, OnAddItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // Only this inner view responds to taps, not the whole cell.
            itemView.findViewById(R.id.ll_personal_album_create_album_add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.onAddItemClick();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    static class PhotoItemViewHolder extends CreateAlbumPageViewHolder {

        private ImageView ivPhoto;

        interface OnPhotoItemClickListener {
            void onPhotoItemClick(int adapterPosition);
        }

        PhotoItemViewHolder(View itemView, OnPhotoItemClickListener listener) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_personal_album_create_album_selected_photo);
            itemView.findViewById(R.id.iv_personal_album_create_album_selected_delete).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The layout position is read at click time rather than at bind time, so
                    // deletions above this cell do not make it stale.
                    listener.onPhotoItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Optional. The add-cell handler checks it for null before calling.
     */
    interface OnCreateAlbumPageClickListener {
        void onAddClick(List<CloudFileInfoModel> photoList);
    }

    private static final int RECYCLER_VIEW_PADDING_LEFT = 24;
    private static final int RECYCLER_VIEW_PADDING_RIGHT = 24;
    private static final int PHOTO_ITEM_MARGIN_RIGHT = 4;
}
