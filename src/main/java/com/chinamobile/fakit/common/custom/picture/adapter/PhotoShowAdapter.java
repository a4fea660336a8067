/*
 * Shows local pictures in a grid for a picture picker, optionally preceded by a camera tile at the
 * first position. bindImagesData filters incoming media down to picture items with a non-empty
 * path and appends them to the held list. Each bind loads a thumbnail through the shared image
 * engine and toggles GIF, long-image and duration badges. A tap on a thumbnail is forwarded to the
 * registered OnPhotoSelectChangedListener with the media item and its adapter position.
 */
package com.chinamobile.fakit.common.custom.picture.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.picture.OptAnimationLoader;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.PictureSelectionConfig;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DURATION = 450;

    private OnPhotoSelectChangedListener imageSelectChangedListener;
    /**
     * Only grows through bindImagesData, which appends rather than replaces, so calling it twice
     * keeps the items from both calls with no duplicate check.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Matched by path in isSelected; every entry must have a non-null path because its getPath()
     * is the receiver of equals.
     */
    private List<LocalMedia> selectImages = new ArrayList<>();
    private Context context;
    private Animation animation;
    private boolean is_checked_num;

    //---------------------------------------------------------------
    // 部分变量取自PictureSelectionConfig
    private PictureSelectionConfig config;
    /**
     * These defaults are always overwritten by the constructor; when showCamera is true, position
     * 0 is the camera tile and each picture sits one position later than its list index.
     */
    private boolean showCamera = true;
    private int maxSelectNum;
    private int selectMode = 2;
    private boolean enablePreview;
    private boolean enablePreviewVideo = false;
    private boolean enablePreviewAudio = false;
    private int overrideWidth;
    private int overrideHeight;
    private int mimeType;
    private boolean enableVoice;
    private boolean zoomAnim;
    private float sizeMultiplier;

    /**
     * Values are read once from config here, so later changes to those config fields are not seen
     * by this adapter.
     */
    public PhotoShowAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        this.selectMode = config.selectionMode;
        this.showCamera = config.isCamera;
        this.maxSelectNum = config.maxSelectNum;
        this.enablePreview = config.enablePreview;
        this.enablePreviewVideo = config.enPreviewVideo;
        this.enablePreviewAudio = config.enablePreviewAudio;
        this.overrideWidth = config.overrideWidth;
        this.overrideHeight = config.overrideHeight;
        this.enableVoice = config.openClickSound;
        this.sizeMultiplier = config.sizeMultiplier;
        this.mimeType = config.mimeType;
        this.zoomAnim = config.zoomAnim;
        // 选择动画
        this.animation = OptAnimationLoader.loadAnimation(context, R.anim.fasdk_phone_modal_in);

    }

    /**
     * 添加图片数据,只保留图片类型且路径不为空的项
     */
    public void bindImagesData(List<LocalMedia> images) {
        // A null or empty list adds nothing but still triggers a refresh below.
        if (images != null && images.size() > 0) {
            for (LocalMedia localMedia : images) {
                // An item is kept only when isPictureType reports 1 and its path is non-empty;
                // isPictureType is given the path before the emptiness check runs.
                if (PictureMimeType.isPictureType(localMedia.getPictureType(),localMedia.getPath()) == 1 && !StringUtil.isEmpty(localMedia.getPath())) {
                    this.images.add(localMedia);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取图片列表
     */
    public List<LocalMedia> getImages() {
        // Returns the adapter's own list rather than a copy, so callers that change it must notify
        // the adapter themselves.
        if (null == images) {
            images = new ArrayList<>();
        }
        return images;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the camera tile, so 10 pictures give a count of 11.
        if (showCamera) {
            return images.size() + 1;
        }
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            if (position == 0) {
                return 1;
            }
            return 2;
        } else {
            return 2;
        }
    }

    /**
     * Linear scan comparing paths, so two distinct media objects with the same path count as the
     * same selection.
     */
    public boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectImages) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ViewHolder contentHolder = (ViewHolder) holder;
            // Removes the camera offset, for example position 3 with the camera shown reads images
            // index 2.
            final LocalMedia image = images.get(showCamera ? position - 1 : position);
            // Records the holder's current adapter position on the media item, which still
            // includes the camera offset.
            image.position = contentHolder.getAdapterPosition();
            String path = image.getPath();

            String pictureType = image.getPictureType();
            // 选择模式
            if (selectMode == 1) {
                contentHolder.ll_check.setVisibility(View.GONE);
            } else {
                contentHolder.ll_check.setVisibility(View.VISIBLE);
            }
            contentHolder.ll_check.setVisibility(View.GONE);

            // Local value that shadows the mimeType field; 2 makes the duration badge visible
            // below.
            int mimeType = PictureMimeType.isPictureType(pictureType,image.getPath());

            boolean isGif = PictureMimeType.isGif(pictureType);
            contentHolder.tv_isGif.setVisibility(isGif ? View.VISIBLE : View.GONE);

            // Fetched on every bind and set as the duration text's drawable before its visibility
            // is decided.
            Drawable video_icon = ContextCompat.getDrawable(context, R.mipmap.fasdk_video_icon);
            StringUtil.modifyTextViewDrawable(contentHolder.tv_duration, video_icon, 0);
            contentHolder.tv_duration.setVisibility(mimeType == 2
                    ? View.VISIBLE : View.GONE);

            int width = image.getWidth();
            int height = image.getHeight();
            // Long means strictly more than five times taller than wide: width 1000 with height
            // 5001 qualifies, height 5000 does not; a zero width with any positive height also
            // qualifies.
            boolean isLongChart = height > width * 5;
            contentHolder.tv_long_chart.setVisibility(isLongChart ? View.VISIBLE : View.GONE);

            long duration = image.getDuration();
            // 视频显示时长
            contentHolder.tv_duration.setText(DateUtils.timeParse(duration));

            // The sizeMultiplier path is used only when both override sizes are zero or negative;
            // overrideWidth 200 with overrideHeight 0 takes the override branch with a zero
            // height.
            if (overrideWidth <= 0 && overrideHeight <= 0) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(
                        context,
                        R.drawable.fasdk_image_placeholder,
                        R.drawable.fasdk_image_placeholder,
                        contentHolder.iv_picture,
                        path,
                        sizeMultiplier,
                        CacheStrategy.SOURCE);
            } else {
                ImageEngineManager.getInstance().getImageEngine().loadImage(
                        context,
                        overrideWidth,
                        overrideHeight,
                        R.drawable.fasdk_image_placeholder,
                        R.drawable.fasdk_image_placeholder,
                        contentHolder.iv_picture,
                        path,
                        CacheStrategy.SOURCE);
            }

            // The position passed on is the one captured at bind time and includes the camera slot
            // when it is shown.
            contentHolder.iv_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    imageSelectChangedListener.onPictureClick(image, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the picture grid layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_layout_picture_item_camera, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_layout_picture_image_grid_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Non-static, so it reads the adapter's context to set the camera tile's title once at
     * construction.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View headerView;
        TextView tv_title_camera;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerView = itemView;
            tv_title_camera = (TextView) itemView.findViewById(R.id.tv_title_camera);
            String title = context.getString(R.string.fasdk_picture_take_picture);
            tv_title_camera.setText(title);
        }
    }

    /**
     * Of its three callbacks, only onPictureClick is invoked by this adapter.
     */
    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);

        void onTakePhoto();
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.imageSelectChangedListener = listener;
    }

    /**
     * Looks up every child view once so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView iv_picture;
        TextView check, tv_duration, tv_isGif, tv_long_chart;
        LinearLayout ll_check;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            check = (TextView) itemView.findViewById(R.id.check);
            ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_isGif = (TextView) itemView.findViewById(R.id.tv_isGif);
            tv_long_chart = (TextView) itemView.findViewById(R.id.tv_long_chart);
        }
    }

}
