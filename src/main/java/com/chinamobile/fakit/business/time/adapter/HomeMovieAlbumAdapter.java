/*
 * Shows movie album thumbnails from CloudContent items in a RecyclerView. Each cell is sized to
 * half the available screen width at a 16:9 ratio and spaced with left and right margins. onBind
 * chooses the overlay and play marker for each position and loads the thumbnail through the shared
 * image engine. It hands taps to the OnItemClickListener after a fast-double-click check.
 */
package com.chinamobile.fakit.business.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeMovieAlbumAdapter extends BaseAdapter<CloudContent> {
    private Context context;
    /**
     * Stays null when the list-only constructor is used, and taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public HomeMovieAlbumAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public HomeMovieAlbumAdapter(Context context, List<CloudContent> list) {
        super(context, list);
        this.context = context;

    }

    public HomeMovieAlbumAdapter(Context context, List<CloudContent> list, OnItemClickListener onItemClickListener) {
        super(context, list);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<CloudContent> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.fasdk_item_home_movie_album, viewGroup, false));
    }


    class FamilyCloudFamilyViewHolder extends BaseViewHolder<CloudContent> {
        private Context context;
        private RelativeLayout rlRoot;
        private ImageView item;
        private RelativeLayout moreLayout;
        private ImageView playBtn;

        public FamilyCloudFamilyViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
            item = (ImageView) view.findViewById(R.id.item);
            moreLayout = (RelativeLayout) view.findViewById(R.id.more_layout);
            playBtn = view.findViewById(R.id.video_flag_center);
        }

        @Override
        public void onBind(final CloudContent templateModel, final int position) {

            // Only the sixth item, at position 5, shows the more overlay on top of its thumbnail.
            if (position == 5) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            // Items whose content ID equals either of these two literal values get no play marker;
            // every other item shows one.
            if ("contentID0".equals(templateModel.getContentID()) || "contentID1".equals(templateModel.getContentID())) {
                playBtn.setVisibility(View.GONE);
            } else {
                playBtn.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isEmpty(templateModel.getThumbnailURL())) {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            } else {
                ImageEngineManager.getInstance().getImageEngine().loadImage(item.getContext(), R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg, templateModel.getThumbnailURL(), item);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // These enter and exit calls are paired around the body of the click handler.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null && !DoubleClickUtils.isFastDoubleClick()) {
                        onItemClickListener.onItemClick(templateModel, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The thumbnail and the overlay get the same size and margins, so the overlay covers
            // the thumbnail exactly.
            calcItemWidthAndHeight(context, item, position);
            calcItemWidthAndHeight(context, moreLayout, position);
        }
    }

    /**
     * Sizes a cell from the screen width: subtract 30dp of outer padding and 8dp of spacing, halve
     * the rest, and take 9/16 of that for the height. If dip2px scales by a density of 3, a 1080px
     * screen gives (1080 - 90 - 24) / 2 = 483px wide and 483 * 9 / 16 = 271px high with integer
     * division.
     */
    private void calcItemWidthAndHeight(Context context, View view, int position) {
        int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 30);
        int spacing = ScreenUtil.dip2px(context, 8);
        int itemSpanWidth = (screenWidth - spacing) / 2;
        // The cast requires the view to sit inside a RelativeLayout; any other parent's params
        // would throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (itemSpanWidth > 0) {
            lp.width = itemSpanWidth;
            lp.height = itemSpanWidth * 9 / 16;
        } else {
            lp.width = ScreenUtil.dip2px(context, 160);
            lp.height = ScreenUtil.dip2px(context, 90);
        }
        // The first cell gets a 15dp left edge, and every cell except the last gets an 8dp gap to
        // its right, while the last gets a 15dp right edge. A single item counts as first, so it
        // keeps the 8dp right margin.
        if (position == 0) {
            lp.setMargins(ScreenUtil.dip2px(context, 15), 0, ScreenUtil.dip2px(context, 8), 0);
        } else if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, ScreenUtil.dip2px(context, 15), 0);
        } else {
            lp.setMargins(0, 0, ScreenUtil.dip2px(context, 8), 0);
        }
        view.setLayoutParams(lp);
    }

    public interface OnItemClickListener {
        void onItemClick(CloudContent cloudContent, int position);
    }
}
