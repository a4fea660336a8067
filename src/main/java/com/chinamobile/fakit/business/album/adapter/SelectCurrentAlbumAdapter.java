/*
 * Shows a list of albums, each row with its name, item count, three preview images and a selection
 * mark, and lets the user pick exactly one by tapping. The adapter and its MyHolder share the
 * cloudPhotos list: binding a row whose cover is not loaded yet hands the holder to
 * AlbumCoverLoader, and bindData writes the fetched URLs and count back into the same list entry.
 * bindData sets hasLoadCover to 1, so later binds of that row skip the cover request. A tap first
 * calls the item listener, then moves the selection flag, then redraws every row.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.presenter.AlbumCoverLoader;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCurrentAlbumAdapter extends RecyclerView.Adapter<SelectCurrentAlbumAdapter.MyHolder> {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<CloudPhoto> cloudPhotos;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Starts with an empty ArrayList, which setCloudPhotos can fill in place.
     */
    public SelectCurrentAlbumAdapter(Context context) {
        this(context, new ArrayList());
    }

    public List<CloudPhoto> getCloudPhotos() {
        return this.cloudPhotos;
    }

    public int getItemCount() {
        return this.cloudPhotos.size();
    }

    /**
     * Copies the new entries into the existing list rather than replacing it, so the list from the
     * constructor and from getCloudPhotos stays the same object. Does nothing if the stored list
     * is null, and does not notify the RecyclerView, so the caller must request a refresh.
     */
    public void setCloudPhotos(List<CloudPhoto> cloudPhotos) {
        if (this.cloudPhotos != null) {
            this.cloudPhotos.clear();
            this.cloudPhotos.addAll(cloudPhotos);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SelectCurrentAlbumAdapter(Context context, List<CloudPhoto> cloudPhotos) {
        this.mContext = context;
        this.cloudPhotos = cloudPhotos;
    }

    public void onBindViewHolder(SelectCurrentAlbumAdapter.MyHolder holder, final int position) {
        CloudPhoto photo = (CloudPhoto)this.cloudPhotos.get(position);
        holder.tvAlbumName.setText(photo.getPhotoName());
        holder.tvAlbumNum.setText(photo.getContentNum() == 0 ? "0 张" : photo.getContentNum() + "张");
        holder.ivNext.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so unselected rows line
        // up with the selected one.
        if (photo.isSelected()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }

        // A hasLoadCover of 0 means this row has not asked for its cover yet. Rows without a photo
        // ID never ask.
        if (!StringUtil.isEmpty(photo.getPhotoID()) && photo.getHasLoadCover() == 0) {
            TvLogger.d("SelectAlbumAdapter---loadCover:" + photo.getPhotoID());
            AlbumCoverLoader.loadAlbumListViewHolderCover(holder, FamilyCloudCache.getFamilyCloud().getCloudID(), photo.getPhotoID(), position);
        }

        ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
        Context context = this.mContext;
        int placeholder = R.mipmap.fasdk_bg_album_small;
        int errorImage = R.mipmap.fasdk_bg_album_small;
        // Each of the three previews falls back to the same small album background while loading
        // and on error.
        imageEngine.loadImage(context, placeholder, errorImage, photo.getFirstURL(), holder.img1);
        imageEngine = ImageEngineManager.getInstance().getImageEngine();
        context = this.mContext;
        placeholder = R.mipmap.fasdk_bg_album_small;
        errorImage = R.mipmap.fasdk_bg_album_small;
        imageEngine.loadImage(context, placeholder, errorImage, photo.getSecondURL(), holder.img2);
        imageEngine = ImageEngineManager.getInstance().getImageEngine();
        context = this.mContext;
        placeholder = R.mipmap.fasdk_bg_album_small;
        errorImage = R.mipmap.fasdk_bg_album_small;
        imageEngine.loadImage(context, placeholder, errorImage, photo.getThirdURL(), holder.img3);
        // position is captured when the row is bound. notifyDataSetChanged below rebinds every
        // row, so the captured value is refreshed after each tap.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a listener the selection flags stay as they are, but the list is still
                // redrawn.
                if (SelectCurrentAlbumAdapter.this.onItemClickListener != null) {
                    SelectCurrentAlbumAdapter.this.onItemClickListener.onItemClick(position);
                    // Clears every entry before setting the tapped one, so exactly one entry is
                    // selected after a tap, whatever the state before it.
                    Iterator iterator = SelectCurrentAlbumAdapter.this.cloudPhotos.iterator();

                    while(iterator.hasNext()) {
                        CloudPhoto photo = (CloudPhoto)iterator.next();
                        photo.setSelected(false);
                    }

                    ((CloudPhoto)SelectCurrentAlbumAdapter.this.cloudPhotos.get(position)).setSelected(true);
                }

                // Redraws all rows because the previously selected row, wherever it is, must lose
                // its mark.
                SelectCurrentAlbumAdapter.this.notifyDataSetChanged();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
        });
    }

    public SelectCurrentAlbumAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_item_select_current_album, parent, false);
        return new SelectCurrentAlbumAdapter.MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder implements AddToOtherAlbumInfoAdapter.SyncBaseViewHolder {
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public TextView tvAlbumName;
        public TextView tvAlbumNum;
        public ImageView ivNext;
        public View upload;
        private View divLine;
        public ImageView ivSelect;
        public View rootView;

        /**
         * The select mark is looked up on the whole item view; the other views are looked up
         * inside the upload container.
         */
        public MyHolder(View itemView) {
            super(itemView);
            this.upload = itemView.findViewById(R.id.ly_upload_select_item);
            this.img1 = (ImageView)this.upload.findViewById(R.id.iv_item1);
            this.img2 = (ImageView)this.upload.findViewById(R.id.iv_item2);
            this.img3 = (ImageView)this.upload.findViewById(R.id.iv_item3);
            this.tvAlbumName = (TextView)this.upload.findViewById(R.id.tv_upload_select_name);
            this.tvAlbumNum = (TextView)this.upload.findViewById(R.id.tv_upload_select_count);
            this.ivSelect = (ImageView)itemView.findViewById(R.id.iv_select);
            this.ivNext = (ImageView)this.upload.findViewById(R.id.image_next);
            this.rootView = itemView;
        }

        /**
         * Merges cover results into the entry at position. Example: the entry holds count 5 and
         * first URL "a", and the call passes 5, "a", "" and "". Nothing differs and empty URLs are
         * skipped, so needRefresh stays false and no redraw happens, yet hasLoadCover still
         * becomes 1.
         */
        public void bindData(int position, String firstUrl, String secondUrl, String thirdUrl, int contentCount) {
            TvLogger.d("SelectAlbumAdapter---bindData");
            CloudPhoto cloudPhoto = (CloudPhoto)SelectCurrentAlbumAdapter.this.cloudPhotos.get(position);
            cloudPhoto.setHasLoadCover(1);
            boolean needRefresh = false;
            if (contentCount != cloudPhoto.getContentNum()) {
                cloudPhoto.setContentNum(contentCount);
                needRefresh = true;
            }

            if (!StringUtil.isEmpty(firstUrl) && !firstUrl.equals(cloudPhoto.getFirstURL())) {
                cloudPhoto.setFirstURL(firstUrl);
                needRefresh = true;
            }

            if (!StringUtil.isEmpty(secondUrl) && !secondUrl.equals(cloudPhoto.getSecondURL())) {
                cloudPhoto.setSecondURL(secondUrl);
                needRefresh = true;
            }

            if (!StringUtil.isEmpty(thirdUrl) && !thirdUrl.equals(cloudPhoto.getThirdURL())) {
                cloudPhoto.setThirdURL(thirdUrl);
                needRefresh = true;
            }

            if (needRefresh) {
                // Refreshes only this row. Its rebind sees hasLoadCover set to 1 and does not ask
                // for the cover again.
                SelectCurrentAlbumAdapter.this.notifyItemChanged(position);
            }

        }
    }
}
