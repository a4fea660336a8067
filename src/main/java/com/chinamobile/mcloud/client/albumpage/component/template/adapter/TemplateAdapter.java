/*
 * Binds a list of MovieBean.TemplateModel entries into template tiles. onCreateViewHolder inflates
 * album_item_template for each holder, and the holder's onBind fills in the name, the cover and
 * the selection circle, then sizes both images through calcItemWidthAndHeight. Tiles are two per
 * screen width at a 16:9 ratio, with a 10dp gap to the right of every tile except the last. The
 * optional OnItemClickListener is the only way back to the caller, and each tap passes it the
 * bound model and its position.
 */
package com.chinamobile.mcloud.client.albumpage.component.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.BaseAdapter;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.BaseViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.GlideRoundTransform;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.d.lib.aster.bean.MovieBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TemplateAdapter extends BaseAdapter<MovieBean.TemplateModel> {

    /**
     * Kept so each new holder and the sizing code can convert dp to pixels and read the screen
     * width.
     */
    private Context context;
    /**
     * Stays null when the list-only constructor is used; taps are then ignored by the null check
     * in the click handler.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MovieBean.TemplateModel albumObject, int position);
    }


    public TemplateAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Leaves onItemClickListener unset, so tiles built by this adapter do nothing when tapped.
     */
    public TemplateAdapter(Context context, List<MovieBean.TemplateModel> datas) {
        super(context, datas);
        this.context = context;
    }

    public TemplateAdapter(Context context, List<MovieBean.TemplateModel> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<MovieBean.TemplateModel> onCreateViewHolder(LayoutInflater inflater,
                                                                      ViewGroup parent, int viewType) {
        // The holder gets the adapter's context rather than parent's, and that context is later
        // passed back into calcItemWidthAndHeight.
        return new FamilyCloudFamilyViewHolder(context, inflater.inflate(R.layout.album_item_template, parent, false));
    }

    /**
     * Usable width is the screen minus 15dp on each side, and two tiles share it after a 10dp gap.
     * Example at density 3 on a 1080px screen: 1080 - 90 = 990, then (990 - 30) / 2 = 480px wide
     * and 480 * 9 / 16 = 270px high.
     */
    private void calcItemWidthAndHeight(Context context, ImageView imageView, int position) {
        int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 15 * 2);

        int width = (screenWidth - ScreenUtil.dip2px(context, 10)) / 2;
        // The cast requires the image's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        if (width > 0) {
            layoutParams.width = width;
            layoutParams.height = width * 9 / 16;
            // The last position gets no right margin, so the row ends flush, while all others keep
            // the 10dp gap between neighbours.
            if (position == getItemCount() - 1) {
                layoutParams.setMargins(0, ScreenUtil.dip2px(context, 0), 0, ScreenUtil.dip2px(context, 0));
            } else {
                layoutParams.setMargins(0, ScreenUtil.dip2px(context, 0), ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 0));
            }
        } else {
            // Fallback for a non-positive computed width; margins are left as they were.
            layoutParams.width = ScreenUtil.dip2px(context, 200);
            layoutParams.height = ScreenUtil.dip2px(context, 90);
        }

        imageView.setLayoutParams(layoutParams);
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<MovieBean.TemplateModel> {

        private TextView tvName;
        private ImageView item;
        private ImageView bgCircle;
        private Context context;
        private RelativeLayout rlRoot;
        private ImageView ivVideoCenter;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            ivVideoCenter = itemView.findViewById(R.id.video_flag_center);
            this.context = context;
            rlRoot = itemView.findViewById(R.id.rl_root);
            item = itemView.findViewById(R.id.album_item_template_iv);
            bgCircle = itemView.findViewById(R.id.album_item_circle);
            tvName = itemView.findViewById(R.id.album_item_template_tv_name);
        }

        @Override
        public void onBind(MovieBean.TemplateModel data, int position) {
            tvName.setText(data.name);
            // The circle is only visible for the chosen template, so selection is shown by
            // rebinding after isChoose changes.
            if (data.isChoose) {
                bgCircle.setVisibility(View.VISIBLE);
            } else {
                bgCircle.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty also treats null as empty, so a missing URL shows the default
            // drawable without calling Glide.
            if (TextUtils.isEmpty(data.coverUrl)) {
                item.setImageResource(R.drawable.bg_default_small_picture);
            } else {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                // DATA keeps the fetched source data on disk, and the same default drawable stands
                // in while loading and on failure.
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                options.skipMemoryCache(false);
                options.dontAnimate();
                options.placeholder(R.drawable.bg_default_small_picture);
                options.error(R.drawable.bg_default_small_picture);
                options.transform(new GlideRoundTransform(item.getContext(), 4));
                Glide.with(item.getContext()).load(data.coverUrl).apply(options).into(item);
            }
            // The listener captures this bind's data and position, so a tap reports whatever was
            // bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(data, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Both views are given the same size and margins, so the circle lines up exactly over
            // the cover.
            calcItemWidthAndHeight(context, item, position);
            calcItemWidthAndHeight(context, bgCircle, position);
        }

    }
}
