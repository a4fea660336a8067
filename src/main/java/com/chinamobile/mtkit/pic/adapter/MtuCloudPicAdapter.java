/*
 * Shows AlbumSelectedEntity items in a grid where date-title rows span the full width and each
 * picture takes one cell, with the entity's content type choosing the row type. Cell size is
 * worked out once in the constructor from the screen width and shared by every picture cell.
 * Tapping a picture's state icon gives single selection: it toggles that item off, or clears every
 * item and selects it. Each such tap stores the whole list through PassValueUtil under
 * INTENT_IMAGE_DATA and redraws all rows. An optional footer adds one extra position, which maps
 * to a hidden placeholder row.
 */
package com.chinamobile.mtkit.pic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.mcloud.common.tools.glide.GlideUtils;
import com.chinamobile.mtkit.pic.constants.DisplayConstants;
import com.chinamobile.mtkit.pic.model.AlbumSelectedEntity;
import com.chinamobile.mtkit.util.DateUtil;
import com.chinamobile.mtkit.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MtuCloudPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MtuCloudPicAdapter";
    /**
     * Must be an Activity, because the constructor casts it to get the screen width.
     */
    private Context context;
    /**
     * Used only to size cells; the grid's real column count comes from its GridLayoutManager.
     */
    private final int SPAN_COUNT = 4;
    private List<AlbumSelectedEntity> list;
    /**
     * One square params object, shared by the root and container of every picture cell.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int screenWidth;
    private OnItemClickListener onItemClickListener;
    public static final int TITLE_VIEW = 1;
    public static final int IMAGE_VIEW = 2;
    public static final int EXCEPTION_VIEW = 3;
    RecyclerView recyclerView;
    /**
     * When true, the count grows by one, and that last position falls past the list and gets
     * EXCEPTION_VIEW.
     */
    private boolean isShowFootView = false;
    private int maxImagesNum = 1;
    public int titlePosition = 0;
    private List<AlbumSelectedEntity> outPutAlbumList = new ArrayList<AlbumSelectedEntity>();

    public MtuCloudPicAdapter(Context context, List<AlbumSelectedEntity> list, RecyclerView recyclerView, int max) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        this.maxImagesNum = max;
        // A Context that is not an Activity throws ClassCastException here.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        initPara();
    }

    private void initPara() {
        // For example, a 1080 px screen with 32dp = 96 px gives (1080 - 96) / 4 = 246 px squares.
        int listViewSpace = screenWidth - DensityUtil.dip2px(context, 32);
        layoutParams = new LinearLayout.LayoutParams(listViewSpace / SPAN_COUNT, listViewSpace / SPAN_COUNT);
    }


    private void setAllFalse(List<AlbumSelectedEntity> list) {
        for (AlbumSelectedEntity albumSelectedEntity : list) {
            albumSelectedEntity.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so only the footer can show.
        int itemSize = list == null ? 0 : list.size();
        return isShowFootView ? itemSize + 1 : itemSize;
    }

    /**
     * Uses the entity hash, so a title row's id comes from its createTime string; out-of-range or
     * null positions, such as the footer, fall back to the position.
     */
    public long getItemId(int position) {
        if (list == null || list.size() <= position || list.get(position) == null) {
            return position;
        }
        return list.get(position).hashCode();
    }

    /**
     * 动态判断获取Item的类型
     *
     * @param position 下标
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Footer positions and unknown content types both map to EXCEPTION_VIEW.
        if (list != null && list.size() > 0 && position < list.size()) {
            if (list.get(position).getContentType() == AlbumSelectedEntity.CONTENT_TYPE_PICTURE) {
                return IMAGE_VIEW;
            } else if (list.get(position).getContentType() == AlbumSelectedEntity.CONTENT_TYPE_TIME) {
                return TITLE_VIEW;
            }
        }
        return EXCEPTION_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid needs span sizes; other layout managers keep their own layout.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getItemViewType(position);
                    // A picture takes one column; title and placeholder rows take the whole row,
                    // so each date starts a new line.
                    if (itemType == IMAGE_VIEW) {
                        return 1;
                    } else {
                        return gridManager.getSpanCount();
                    }
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder == null)
            return;
        int type = getItemViewType(position);
        if (type == TITLE_VIEW) {
            // The title text is the entity's createTime, formatted by DateUtil.formatMomentDate.
            String text = DateUtil.formatMomentDate(list.get(position).getCreateTime());
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.tvTime.setText(text);
        } else if (type == IMAGE_VIEW) {
            ImgViewHolder viewHolder = (ImgViewHolder) holder;
            viewHolder.ivImg.setCornerRadius(DensityUtil.dip2px(context, 4));
            // The thumbnail URL is passed to GlideUtils with the cell background drawable as the
            // default.
            GlideUtils.loadImagesWithDefault(context, list.get(position).getThumbnailURL(), viewHolder.ivImg,R.drawable.cloud_pic_item_bg);
            viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, but the redraw happens either way.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(IMAGE_VIEW, position);
                    }
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (list != null && list.get(position) != null) {
                // The icon is taken from the entity's own selection flag on every bind.
                if (list.get(position).isSelected()) {
                    viewHolder.ivSelectedStateIcon.setImageResource(R.mipmap.fasdk_caiyun_selected);
                } else {
                    viewHolder.ivSelectedStateIcon.setImageResource(R.mipmap.fasdk_caiyun_unselected);
                }
            }

            viewHolder.ivSelectedStateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list != null && list.get(position) != null) {
                        AlbumSelectedEntity entity = list.get(position);
                        // Tapping the selected item clears it; tapping another item clears all and
                        // selects this one, so at most one stays selected.
                        if (entity.isSelected()) {
                            entity.setSelected(false);
                        } else {
                            setAllFalse(list);
                            entity.setSelected(true);
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSelected(IMAGE_VIEW, position);
                        }
                    }
                    // The whole list, title rows included, is stored after every tap, even without
                    // a listener.
                    PassValueUtil.putValue(DisplayConstants.INTENT_IMAGE_DATA, list);
                    // A full redraw is needed so the icon of the item that was selected before
                    // also turns off.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TITLE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.mtu_cloud_pis_list_item_title, parent, false);
                return new TitleViewHolder(view);
            case IMAGE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.mtu_cloud_pis_list_items, parent, false);
                return new ImgViewHolder(view);
        }
        // Any unknown view type gets an empty, gone View, so the row takes no space.
        view = new View(context);
        view.setVisibility(View.GONE);
        return new ExceptionViewHolder(view);
    }

    class ExceptionViewHolder extends RecyclerView.ViewHolder {

        public ExceptionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView ivImg;
        public ImageView ivSelectedStateIcon;
        public RelativeLayout frContainer;

        public ImgViewHolder(View itemView) {
            super(itemView);
            // Applies the shared square size to the cell root and then, through dst, to its
            // container.
            itemView.setLayoutParams(layoutParams);
            ivImg = itemView.findViewById(R.id.iv_img);
            frContainer = itemView.findViewById(R.id.fr_container);
            ivSelectedStateIcon = itemView.findViewById(R.id.iv_selected_state_icon);
            dst();
        }

        private void dst() {
            frContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Keeps the given list reference, not a copy, and redraws everything.
     */
    public void setAlbumList(List<AlbumSelectedEntity> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * onItemClick fires when a picture is tapped and onItemSelected when its state icon is tapped;
     * position is the list index at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int ViewType, int position);

        void onItemLongClick(int ViewType);

        void onItemSelected(int ViewType, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateTitlePosition(int position){
        titlePosition = position;
    }
}
