/*
 * Shows movie album templates as cards with a cover image and a name. Each card's container is
 * sized so that two cards and their gaps fit across the screen at a 16:9 ratio. onBind fills the
 * views and installs a click handler that passes the template and its position to the optional
 * listener. It then calls calcItemWidthAndHeight, which reads getItemCount from BaseAdapter to
 * pick the margins for the first card, the last card and the cards between.
 */
package com.chinamobile.fakit.business.time.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.d.lib.aster.bean.MovieBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MovieAlbumBarAdapter extends BaseAdapter<MovieBean.TemplateModel> {
    /**
     * Null unless one of the listener constructors set it, in which case taps are only tracked.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    public MovieAlbumBarAdapter(Context context, List<MovieBean.TemplateModel> data) {
        super(context, data);
        this.context = context;
    }

    public MovieAlbumBarAdapter(Context context, List<MovieBean.TemplateModel> data, OnItemClickListener onItemClickListener) {
        super(context, data);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public MovieAlbumBarAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<MovieBean.TemplateModel> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.fasdk_item_movie_album, parent, false));
    }

    /**
     * The cast requires the container to sit inside a RelativeLayout in the item layout; any other
     * parent's params would throw ClassCastException here.
     */
    private void calcItemWidthAndHeight(Context context, FrameLayout view, int position) {
        // For example, a 1080 px screen at density 3 gives 1080 - 90 - 24 = 966, halved to 483 px
        // wide.
        int width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 30);
        width -= ScreenUtil.dip2px(context, 8);
        width /= 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
            // Multiplying before dividing keeps integer precision, so the 483 px example gives
            // 4347 / 16 = 271 px high.
            layoutParams.height = 9 * width / 16;
        } else {
            // Used when the screen is too narrow for the formula to yield a positive width.
            layoutParams.width = ScreenUtil.dip2px(context, 160);
            layoutParams.height = ScreenUtil.dip2px(context, 90);
        }

        // Position 0 is tested first, so a one-item list gets the first-card margins (15 dp left,
        // 8 dp right) rather than the last-card ones.
        if (position == 0) {
            layoutParams.setMargins(ScreenUtil.dip2px(context, 15), 0, ScreenUtil.dip2px(context, 8), 0);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 15), 0);
        } else {
            layoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 8), 0);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Receives the bound template together with its position.
     */
    public interface OnItemClickListener {
        void onItemClick(MovieBean.TemplateModel data, int pos);

        void onMakeMovieBtnClick(MovieBean.TemplateModel data);
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<MovieBean.TemplateModel> {
        private RoundedImageView item, ivVideoCenter;
        private RelativeLayout rlItemBg;
        private FrameLayout rlRoot;
        private Context context;
        private TextView titleTv;
        private FrameLayout flContainer;
        private RelativeLayout rlMakeBtn;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ivVideoCenter = itemView.findViewById(R.id.video_flag_center);
            rlMakeBtn = itemView.findViewById(R.id.rl_make_movie_album);
            item = itemView.findViewById(R.id.item);
            rlItemBg = itemView.findViewById(R.id.item_bg);
            titleTv = itemView.findViewById(R.id.tv_make_movie_album_title);
            flContainer = itemView.findViewById(R.id.rl_iv_container);
        }

        /**
         * data and position are final so the click handler created below can capture them.
         */
        @Override
        public void onBind(final MovieBean.TemplateModel data, final int position) {
            // Log.i throws on a null message
            Log.i("famovie", String.valueOf(data.coverUrl));
            // With no cover URL no load is started and the image view shows the default cover.
            if (!TextUtils.isEmpty(data.coverUrl)) {
                ImageEngineManager.getInstance().getImageEngine().
                        loadImage(item.getContext(),
                                R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg,
                                data.coverUrl, item);
            } else {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            }

            titleTv.setText(data.name);
            // The background is set on every bind, so a recycled view never keeps one set
            // elsewhere.
            rlItemBg.setBackgroundResource(R.drawable.fasdk_item_fragment_main_album_list_num_bg);
            // A new handler per bind ties each tap to the template and position from the most
            // recent bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        // Fast repeat taps are filtered out, while the tracking calls around this
                        // check still run.
                        if (!DoubleClickUtils.isFastDoubleClick()) {
                            onItemClickListener.onItemClick(data, position);
                        }

                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Sizing runs on each bind rather than once per holder because the margins depend on
            // the position and on the current item count.
            calcItemWidthAndHeight(this.context, flContainer, position);
        }
    }
}
