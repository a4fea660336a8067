/*
 * Binds movie album templates into cards from a separate item layout, showing a cover image and a
 * name. Unlike the card-sizing adapter, it sets no sizes or margins in code and leaves the card
 * background alone on bind. The layout's own dimensions decide each card's size. The holder
 * constructor detaches the item view from any parent before caching its children. Each bind
 * installs a click handler that forwards the template and position to the optional listener,
 * skipping fast repeat taps.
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

public class MovieAlbumBarHAdapter extends BaseAdapter<MovieBean.TemplateModel> {
    /**
     * Left null by the two-argument constructor; clicks are then only tracked.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    public MovieAlbumBarHAdapter(Context context, List<MovieBean.TemplateModel> data) {
        super(context, data);
        this.context = context;
    }

    public MovieAlbumBarHAdapter(Context context, List<MovieBean.TemplateModel> data, OnItemClickListener onItemClickListener) {
        super(context, data);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public MovieAlbumBarHAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<MovieBean.TemplateModel> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // attachToRoot false returns the inflated root with its layout params but without a
        // parent.
        return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.fasdk_item_movie_album_h, parent, false));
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
            // A view can have only one parent, and adding one that already has a parent throws
            // IllegalStateException, so any existing parent is removed first.
            if (itemView.getParent() != null) {
                if (itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
            }
            this.context = context;
            ivVideoCenter = itemView.findViewById(R.id.video_flag_center);
            rlMakeBtn = itemView.findViewById(R.id.rl_make_movie_album);
            item = itemView.findViewById(R.id.item);
            rlItemBg = itemView.findViewById(R.id.item_bg);
            titleTv = itemView.findViewById(R.id.tv_make_movie_album_title);
            flContainer = itemView.findViewById(R.id.rl_iv_container);
        }

        /**
         * data and position are final because the click handler below captures them.
         */
        @Override
        public void onBind(final MovieBean.TemplateModel data, final int position) {
            // Log.i throws on a null message
            Log.i("famovie", String.valueOf(data.coverUrl));
            // An empty or null cover URL starts no load and shows the default image instead.
            if (!TextUtils.isEmpty(data.coverUrl)) {
                ImageEngineManager.getInstance().getImageEngine().
                        loadImage(item.getContext(),
                                R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg,
                                data.coverUrl, item);
            } else {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            }

            // The name is set straight from the template with no empty check, unlike the cover
            // URL.
            titleTv.setText(data.name);

            // Replaced on every bind, so a recycled card reports its newest template and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        // Repeat taps that DoubleClickUtils reports as too fast are ignored;
                        // tracking still runs.
                        if (!DoubleClickUtils.isFastDoubleClick()) {
                            onItemClickListener.onItemClick(data, position);
                        }

                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
