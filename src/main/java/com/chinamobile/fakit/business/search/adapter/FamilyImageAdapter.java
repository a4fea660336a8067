/*
 * Shows image search results as a grid of thumbnails in a RecyclerView and reports taps through
 * OnImageListener. setDatas replaces the list, optionally keeping only the first resultSize items.
 * setShowMoreePosition marks one position whose cell gets a mask and a "more" label. A tap on that
 * cell goes to onImageMore, and a tap on any other cell goes to onImageClick with that cell's
 * data.
 */
package com.chinamobile.fakit.business.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FamilyImageAdapter extends RecyclerView.Adapter<FamilyImageAdapter.ImageViewHolder> {

    private Context context;
    private List<FamilySpecifiedCriteriaContent> datas;
    private LayoutInflater inflater;
    private OnImageListener listener;
    /**
     * A value of -1 means no cell shows the "more" overlay. Binding also checks for a value of
     * zero or more, so any negative value turns the overlay off.
     */
    private int showMorePosition = -1;

    public FamilyImageAdapter(Context context, OnImageListener listener) {
        this.context = context;
        this.listener = listener;
        datas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it show only after a
     * notify call.
     */
    public List<FamilySpecifiedCriteriaContent> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<FamilySpecifiedCriteriaContent> datas) {
        // A limit of 0 fails the positive-limit test in the two-argument overload, so every item
        // is kept.
        setDatas(datas, 0);
    }

    public void setShowMoreePosition(int position) {
        // All rows are rebound only when the position actually changes, so repeated calls with the
        // same value do nothing.
        if (showMorePosition != position) {
            showMorePosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        FamilySpecifiedCriteriaContent data = datas.get(position);
        String thumbnailUrl = data.getSmallThumbnail();
        // Uses the first non-empty of the small, normal and large thumbnail URLs, in that order.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = data.getThumbnail();
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailUrl = data.getLargeThumbnail();
            }
        }
        ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                thumbnailUrl, holder.ivImage);
        // Each bind sets both the overlay visibility and the click handler, so a recycled holder
        // never keeps the overlay or handler from its previous position.
        if (showMorePosition >= 0 && showMorePosition == position) {
            holder.ivMask.setVisibility(View.VISIBLE);
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.clImage.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onImageMore();
                }
                // Tracking runs after the listener, and it still runs when no listener was given.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            holder.ivMask.setVisibility(View.GONE);
            holder.tvMore.setVisibility(View.GONE);
            holder.clImage.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onImageClick(data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fasdk_activity_search_family_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * For example, a 10-item list with resultSize 6 keeps items 0 to 5. With resultSize 12 the
     * list is shorter than the limit, so all 10 are kept. A null or empty list leaves the adapter
     * empty, and it is still notified.
     */
    public void setDatas(List<FamilySpecifiedCriteriaContent> datas, int resultSize) {
        this.datas.clear();
        if (datas != null && datas.size() > 0) {
            // Keep only the first resultSize items when a positive limit fits the list
            if (resultSize > 0 && datas.size() >= resultSize) {
                for (int i = 0; i < resultSize; i++) {
                    this.datas.add(datas.get(i));
                }
            } else {
                this.datas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout clImage;
        private RoundedImageView ivImage;
        private RoundedImageView ivMask;
        private TextView tvMore;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a ConstraintLayout, because the whole cell is the
            // click target and this cast fails otherwise.
            clImage = (ConstraintLayout) itemView;
            ivImage = itemView.findViewById(R.id.iv_image);
            ivMask = itemView.findViewById(R.id.iv_mask);
            tvMore = itemView.findViewById(R.id.tv_more);
        }

    }

    /**
     * Callbacks are made on tap from the click handlers set at bind time.
     */
    public interface OnImageListener {

        void onImageClick(FamilySpecifiedCriteriaContent data);

        void onImageMore();

    }

}
