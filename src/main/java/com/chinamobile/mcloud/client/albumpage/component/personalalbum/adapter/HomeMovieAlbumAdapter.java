/*
 * Adapter for a horizontal strip of movie album thumbnails, built on BaseAdapter. Every position
 * shows a thumbnail tile except position 5, which shows a "show more" tile that opens
 * AlbumMovieActivity. Each holder, when bound, loads the item's big thumbnail, sets an 8 dp corner
 * and sizes its view with calcItemWidthAndHeight so that two 16:9 tiles and their gap fit across
 * the screen. Clicks on normal tiles go to the optional OnItemClickListener.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.template.AlbumMovieActivity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeMovieAlbumAdapter extends BaseAdapter<CloudFileInfoModel> {


    /**
     * Holds the same Context given to the superclass, kept here for the view holders.
     */
    private Context context;

    /**
     * Null when built with the list-only constructor, in which case normal tiles ignore clicks.
     */
    private OnItemClickListener onItemClickListener;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_END = 1;

    public HomeMovieAlbumAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public HomeMovieAlbumAdapter(Context context, List<CloudFileInfoModel> list) {
        super(context, list);
        this.context = context;
    }

    public HomeMovieAlbumAdapter(Context context, List<CloudFileInfoModel> list, OnItemClickListener onItemClickListener) {
        super(context, list);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<CloudFileInfoModel> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Any view type other than TYPE_NORMAL gets the show-more layout.
        if (viewType == TYPE_NORMAL) {
            return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.album_item_home_movie, parent, false));
        } else {
            return new ShowMoreViewHolder(context, layoutInflater.inflate(R.layout.album_item_home_movie_more, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the sixth position is the end tile. With five or fewer items none appears, and
        // positions after 5 are ordinary tiles again. The end tile still binds the model at
        // position 5 for its thumbnail.
        if (position == 5) {
            return TYPE_END;
        }
        return TYPE_NORMAL;
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<CloudFileInfoModel> {
        private Context context;
        private RoundedImageView item;
        private RelativeLayout rlRoot;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rlRoot = findViewById(R.id.rl_root);
            item = findViewById(R.id.item);
        }

        @Override
        public void onBind(CloudFileInfoModel mCloudFileInfoModel, int position) {
            item.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 8));
            GlidUtils.loadCropImages(context, mCloudFileInfoModel.getBigThumbnailURL(), item, R.drawable.character_default_bg, R.drawable.character_default_bg);
            // A new listener is set on every bind, so the captured model and position always
            // belong to the current binding of this recycled holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null && !DoubleClickUtils.isFastDoubleClick()) {
                        onItemClickListener.onItemClick(mCloudFileInfoModel, position);
                    }
                }
            });
            // The image view is sized directly. Its layout params must be
            // RelativeLayout.LayoutParams, so it has to sit inside a RelativeLayout in the item
            // layout.
            calcItemWidthAndHeight(context, item, position);

        }
    }

    class ShowMoreViewHolder extends BaseViewHolder<CloudFileInfoModel> {
        private Context context;
        private RelativeLayout rlRoot;
        private FrameLayout flContainer;
        private RoundedImageView item;
        private RoundedImageView ivMore;

        public ShowMoreViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rlRoot = findViewById(R.id.rl_root);
            item = findViewById(R.id.item);
            flContainer = findViewById(R.id.fl_container);
            ivMore = findViewById(R.id.bg_more_videocollect_img);
        }

        @Override
        public void onBind(CloudFileInfoModel model, int position) {
            item.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 8));
            GlidUtils.loadCropImages(context, model.getBigThumbnailURL(), item, R.drawable.character_default_bg);
            // The click is set on rlRoot rather than itemView, and it opens the activity instead
            // of calling OnItemClickListener.
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AlbumMovieActivity.class));
                }
            });
            // Here the container is sized instead of the image, so flContainer's parent must also
            // be a RelativeLayout for the cast to work.
            calcItemWidthAndHeight(context, flContainer, position);
        }
    }

    /**
     * frameLayout
     *
     * @param context
     * @param itemView
     * @param position
     */
    private void calcFrameLayoutItemWidthAndHeight(Context context, FrameLayout itemView, int position) {
        // Same sizing and margins as calcItemWidthAndHeight, but it casts to
        // FrameLayout.LayoutParams, so the view's parent must be a FrameLayout.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int padding = ScreenUtil.dip2px(context, 30);
        int divide = 8;
        int newWidth = (screenWidth - padding - ScreenUtil.dip2px(context, divide)) / 2;
        FrameLayout.LayoutParams imagelayoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        if (newWidth > 0) {
            imagelayoutParams.width = newWidth;
            imagelayoutParams.height = newWidth * 9 / 16;
        } else {
            imagelayoutParams.width = ScreenUtil.dip2px(context, 160);
            imagelayoutParams.height = ScreenUtil.dip2px(context, 90);
        }

        if (position == 0) {
            imagelayoutParams.setMargins(ScreenUtil.dip2px(context, 15), 0, ScreenUtil.dip2px(context, divide), 0);
        } else if (position == getItemCount() - 1) {
            imagelayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 15), 0);
        } else {
            imagelayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, divide), 0);
        }
        itemView.setLayoutParams(imagelayoutParams);
    }

    /**
     * @param context
     * @param itemView
     * @param position
     */
    private void calcItemWidthAndHeight(Context context, View itemView, int position) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int padding = ScreenUtil.dip2px(context, 30);
        int divide = 8;
        // Two tiles share the screen after 15 dp of padding on each side and one 8 dp gap. For
        // example, a 1080-pixel screen at density 3 gives (1080 - 90 - 24) / 2 = 483 wide, and 483
        // * 9 / 16 = 271 high after integer division.
        int newWidth = (screenWidth - padding - ScreenUtil.dip2px(context, divide)) / 2;
        RelativeLayout.LayoutParams imagelayoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        // A width of zero or less, as on a screen narrower than the padding, falls back to a fixed
        // 160 by 90 dp.
        if (newWidth > 0) {
            imagelayoutParams.width = newWidth;
            imagelayoutParams.height = newWidth * 9 / 16;
        } else {
            imagelayoutParams.width = ScreenUtil.dip2px(context, 160);
            imagelayoutParams.height = ScreenUtil.dip2px(context, 90);
        }

        // The first tile gets the 15 dp left edge and the last gets the 15 dp right edge. A
        // single-item list matches position 0 first, so it ends with an 8 dp right margin instead.
        if (position == 0) {
            imagelayoutParams.setMargins(ScreenUtil.dip2px(context, 15), 0, ScreenUtil.dip2px(context, divide), 0);
        } else if (position == getItemCount() - 1) {
            imagelayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 15), 0);
        } else {
            imagelayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, divide), 0);
        }
        itemView.setLayoutParams(imagelayoutParams);
    }


    /**
     * Receives the bound model and its adapter position when a normal tile is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(CloudFileInfoModel cloudFileInfoModel, int position);

    }

}
