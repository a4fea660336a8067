/*
 * Shows personal image search results as thumbnails in a RecyclerView, with one optional item
 * carrying a mask and a "more" label. setDatas copies the caller's items into the adapter's own
 * list and can cap how many are kept. Each bind uses the first non-empty thumbnail URL among
 * small, normal and large, and routes clicks to the listener. A click on the "more" item calls
 * onImageMore, and a click on any other item passes that item to onImageClick. Every change to the
 * data or to the "more" position calls notifyDataSetChanged, so all visible rows rebind.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalImageAdapter extends RecyclerView.Adapter<PersonalImageAdapter.ImageViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<PersonalSpecifiedCriteriaContent> datas;
    private OnImageListener listener;
    /**
     * -1 means no item shows the "more" overlay, because the bind check only matches values of
     * zero or above.
     */
    private int showMorePosition = -1;

    public PersonalImageAdapter(Context context, OnImageListener listener) {
        this.context = context;
        this.listener = listener;
        this.datas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list, not a copy, so changes made through it are not
     * announced to the RecyclerView.
     */
    public List<PersonalSpecifiedCriteriaContent> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<PersonalSpecifiedCriteriaContent> datas) {
        // A cap of 0 means no cap, so every item is kept.
        setDatas(datas, 0);
    }

    /**
     * Notifies only when the position really changes, which avoids a full rebind for a repeated
     * value.
     */
    public void setShowMoreePosition(int position) {
        if (this.showMorePosition != position) {
            this.showMorePosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Falls back from small to normal to large thumbnail, taking the first that is non-empty.
        final PersonalSpecifiedCriteriaContent data = datas.get(position);
        String smallThumblUrl = data.getSmallThumbnail();
        if (TextUtils.isEmpty(smallThumblUrl)) {
            smallThumblUrl = data.getThumbnail();
            if (TextUtils.isEmpty(smallThumblUrl)) {
                smallThumblUrl = data.getLargeThumbnail();
            }
        }
        // The album background resource is handed to the loader together with the chosen URL.
        GlidUtils.loadAndCacheDisk(context, smallThumblUrl, holder.ivImage, R.mipmap.fasdk_bg_album_small);
        // Both branches set visibility and the click listener because holders are recycled.
        // Without this, a reused holder would keep the previous item's mask or click action.
        if (showMorePosition >= 0 && showMorePosition == position) {
            holder.ivMask.setVisibility(View.VISIBLE);
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.clImage.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onImageMore();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            holder.ivMask.setVisibility(View.GONE);
            holder.tvMore.setVisibility(View.GONE);
            // The lambda captures this bind's item, so the click reports the item now in this row.
            holder.clImage.setOnClickListener(v -> {
                if (listener != null) {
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
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    /**
     * Null or empty input leaves the list empty. When maxNun is above 0 and the input has at least
     * that many items, only the first maxNun are kept: 12 items with maxNun 9 shows 9, while 5
     * items with maxNun 9 shows all 5.
     */
    public void setDatas(List<PersonalSpecifiedCriteriaContent> datas, int maxNun) {
        this.datas.clear();
        if (datas != null && datas.size() > 0) {

            if (maxNun > 0 && datas.size() >= maxNun) {
                for (int index = 0; index < maxNun; index++) {
                    this.datas.add(datas.get(index));
                }
            } else {
                this.datas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The item layout's root view must itself be a ConstraintLayout, since the constructor casts
     * itemView to it.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clImage;
        private RoundedImageView ivImage;
        private RoundedImageView ivMask;
        private TextView tvMore;

        public ImageViewHolder(View itemView) {
            super(itemView);
            clImage = (ConstraintLayout) itemView;
            ivImage = itemView.findViewById(R.id.iv_image);
            ivMask = itemView.findViewById(R.id.iv_mask);
            tvMore = itemView.findViewById(R.id.tv_more);
        }
    }

    public interface OnImageListener {
        void onImageClick(PersonalSpecifiedCriteriaContent data);

        void onImageMore();
    }
}
