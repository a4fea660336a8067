/*
 * Shows movie templates as cards, each with a name and a cover image, and passes a tap to an
 * optional listener together with the entry and its position. An entry whose id is "-1" shows only
 * its name: it gets no cover, no click handler, and the make-movie icon is hidden. The view holder
 * is an inner class, so it reads the adapter's listener field when clicked. A private helper works
 * out 16:9 card sizes and margins from the screen width, using either full width or two cards per
 * screen depending on the flag set by one constructor.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.d.lib.aster.bean.MovieBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MovieAlbumBarAdapter extends BaseAdapter<MovieBean.TemplateModel> {

    private Context context;

    /**
     * Stays null when the two-argument constructor is used, so the click handler checks it before
     * each call.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Only the four-argument constructor sets this; it is read only by calcItemWidthAndHeight.
     */
    private boolean isFullScreen = false;

    @Override
    public BaseViewHolder<MovieBean.TemplateModel> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the view gets the parent's layout params but the
        // list itself adds it to the parent.
        FamilyCloudFamilyViewHolder memberViewHolder = new FamilyCloudFamilyViewHolder(
                context, inflater.inflate(R.layout.album_item_time_movie, parent, false));
        return memberViewHolder;
    }

    public MovieAlbumBarAdapter(Context context, List<MovieBean.TemplateModel> datas) {
        super(context, datas);
        this.context = context;
    }

    public MovieAlbumBarAdapter(Context context, List<MovieBean.TemplateModel> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public MovieAlbumBarAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public MovieAlbumBarAdapter(Context context, boolean isFullScreen, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.isFullScreen = isFullScreen;
    }

    /**
     * Non-static, so it can reach the adapter's onItemClickListener field.
     */
    class FamilyCloudFamilyViewHolder extends BaseViewHolder<MovieBean.TemplateModel> {

        private FrameLayout rlRoot;
        private RoundedImageView item;
        private ImageView ivCircle;
        private TextView tvName;
        private ImageView ivMakeMovie;
        private Context context;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rlRoot = (FrameLayout) itemView.findViewById(R.id.rl_root);
            item = (RoundedImageView) itemView.findViewById(R.id.item);

            tvName = (TextView) itemView.findViewById(R.id.album_item_movie_name);
            ivCircle = (ImageView) itemView.findViewById(R.id.album_item_bg_circle);

            ivMakeMovie = (ImageView) itemView.findViewById(R.id.iv_make_moive);
        }


        @Override
        public void onBind(MovieBean.TemplateModel entity, int position) {
            tvName.setText(entity.name);
            // Putting the constant first also handles a null id, which is treated as a normal
            // entry and loads its cover.
            if (!"-1".equals(entity.id)) {
                GlidUtils.loadCropImages(context, entity.coverUrl, item, R.drawable.character_default_bg, R.drawable.character_default_bg);
                // A new handler is set on every bind and captures this bind's entity and position;
                // the else branch clears it, so a recycled view never fires for the item it showed
                // before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap is dropped when there is no listener or when the shared
                        // double-click check reports a fast repeat.
                        if (onItemClickListener != null && !DoubleClickUtils.isFastDoubleClick()) {
                            onItemClickListener.onItemClick(entity, position);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ivMakeMovie.setVisibility(View.VISIBLE);
            } else {
                // Clearing the drawable keeps a recycled view from showing the previous entry's
                // cover.
                item.setImageDrawable(null);
                itemView.setOnClickListener(null);
                ivMakeMovie.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 计算条目宽高
     *
     * @param context
     * @param itemView
     * @param position
     */
    private void calcItemWidthAndHeight(Context context, ImageView itemView, int position) {
        // Worked example: a 1080 px screen at density 3 gives (1080 - 90 - 24) / 2 = 483 × 271
        // when not full screen, and 1080 × 607 when full screen, using integer division.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // The cast requires the ImageView's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        if (isFullScreen){
            itemParams.width = screenWidth;
            itemParams.height = screenWidth*9/16;
        }else {
            int itemWidth = (screenWidth - ScreenUtil.dip2px(context, 30.0F) - ScreenUtil.dip2px(context, 8)) / 2;
            // If the width is zero or negative (the screen is narrower than the 38dp of gaps), a
            // fixed 160×90dp size is used instead.
            if (itemWidth > 0) {
                itemParams.width = itemWidth;
                itemParams.height = (itemWidth * 9 / 16);
            } else {
                itemParams.width = ScreenUtil.dip2px(context, 160.0F);
                itemParams.height = ScreenUtil.dip2px(context, 90.0F);
            }
        }

        if (isFullScreen){
            // In full screen, each card gets 16dp on the left, right and bottom.
            itemParams.setMargins(ScreenUtil.dip2px(context,16.0F), 0, ScreenUtil.dip2px(context, 16.0F), ScreenUtil.dip2px(context,16.0F));
        }else {
            // Position 0 is checked first, so a one-item list gets first-item margins. The ends of
            // the row get a 15dp edge gap, and cards are spaced 8dp apart.
            if (position == 0) {
                itemParams.setMargins(ScreenUtil.dip2px(context, 15.0F), 0, ScreenUtil.dip2px(context, 8), 0);
            } else if (position == getItemCount() - 1) {
                itemParams.setMargins(0, 0, ScreenUtil.dip2px(context, 15.0F), 0);
            } else {
                itemParams.setMargins(0, 0, ScreenUtil.dip2px(context, 8), 0);
            }
        }

        itemView.setLayoutParams(itemParams);
    }


    /**
     * Gets the entity and the position that were captured when the view was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(MovieBean.TemplateModel entity, int position);
    }
}
