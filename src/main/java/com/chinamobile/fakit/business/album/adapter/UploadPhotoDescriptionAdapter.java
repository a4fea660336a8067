/*
 * Shows selected local pictures and videos as square tiles in a grid, together with "add" tiles,
 * and sends taps to an OnItemClickListener. LocalMedia.isAddition picks the view type for each
 * position. Media tiles load a picture from its path, or a video thumbnail with a duration label.
 * The add tile's text depends on the mimeType passed to the constructor. Tile size is worked out
 * once from the screen width when the adapter is constructed.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UploadPhotoDescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The values 0 and 1 match the view types returned by getItemViewType and used in both switch
     * statements.
     */
    private static final int normal = 0;
    private static final int addition = 1;
    /**
     * Set once in the constructor and used as both the width and the height of every tile.
     */
    private int itemWidth;
    private OnItemClickListener itemClickListener;
    private Context mContext;
    private List<LocalMedia> mediaList;
    /**
     * A value of 2 gives the add tile the add-video text; any other value gives the add-picture
     * text.
     */
    private int mimeType;

    public UploadPhotoDescriptionAdapter(Context mContext, List<LocalMedia> mediaList, OnItemClickListener itemClickListener, int mimeType) {
        this.itemClickListener = itemClickListener;
        this.mContext = mContext;
        this.mediaList = mediaList;
        this.mimeType = mimeType;
        this.itemWidth = this.getItemWidth(mContext);
    }

    /**
     * Takes off two 15 dp margins and three 1 dp gaps, then splits the rest into four columns.
     * Example: a 1080 px screen where 15 dp is 45 px and 1 dp is 3 px gives (1080 − 90 − 9) / 4 =
     * 245 px after integer division.
     */
    private int getItemWidth(Context context) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int dip_15 = ScreenUtil.dip2px(context, 15.0F);
        int padding_1px = ScreenUtil.dip2px(context, 1.0F);
        return (screenWidth - dip_15 - dip_15 - padding_1px - padding_1px - padding_1px) / 4;
    }

    /**
     * setCompoundDrawables draws a drawable only if its bounds are already set, so the bounds are
     * sized first. An index of 0 places it on the left, 1 on top, 2 on the right, and any other
     * value at the bottom.
     */
    private void modifyTextViewDrawable(TextView v, Drawable drawable, int index) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (index == 0) {
            v.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
        } else if (index == 1) {
            v.setCompoundDrawables((Drawable)null, drawable, (Drawable)null, (Drawable)null);
        } else if (index == 2) {
            v.setCompoundDrawables((Drawable)null, (Drawable)null, drawable, (Drawable)null);
        } else {
            v.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, drawable);
        }

    }

    /**
     * Returns the adapter's own list, so changes to it change what is shown after the next
     * refresh.
     */
    public List<LocalMedia> getData() {
        return this.mediaList;
    }

    public int getItemCount() {
        return this.mediaList.size();
    }

    public int getItemViewType(int position) {
        return ((LocalMedia)this.mediaList.get(position)).isAddition() ? 1 : 0;
    }

    /**
     * itemClickListener is used without a null check, so the constructor must get a non-null
     * listener.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch(this.getItemViewType(position)) {
            case 0:
                UploadPhotoDescriptionAdapter.MyViewHolder viewHolder = (UploadPhotoDescriptionAdapter.MyViewHolder)holder;
                viewHolder.iv_picture.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
                        UploadPhotoDescriptionAdapter.this.itemClickListener.onPictureItemClick(position, v);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                LocalMedia media = (LocalMedia)this.mediaList.get(position);
                // A type of 1 loads the picture from its path and 2 loads a video thumbnail. For
                // any other value no image load starts and the duration stays hidden.
                int type = PictureMimeType.isPictureType(media.getPictureType(), media.getPath());
                long duration = media.getDuration();
                // The duration text and icon are set on every media tile, but they are shown only
                // for videos.
                viewHolder.tv_duration.setText(DateUtils.timeParse(duration));
                Drawable drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.fasdk_video_icon);
                this.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
                viewHolder.tv_duration.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
                ImageEngine imageEngine;
                Context context;
                int placeholder;
                int errorImage;
                if (type == 1) {
                    imageEngine = ImageEngineManager.getInstance().getImageEngine();
                    context = this.mContext;
                    placeholder = R.mipmap.fasdk_bg_album_small;
                    errorImage = R.mipmap.fasdk_bg_album_small;
                    imageEngine.loadImage(context, placeholder, errorImage, ((LocalMedia)this.mediaList.get(position)).getPath(), viewHolder.iv_picture);
                } else if (type == 2) {
                    imageEngine = ImageEngineManager.getInstance().getImageEngine();
                    context = this.mContext;
                    // The video thumbnail is requested at 160 by 160, whatever the tile size.
                    int thumbWidth = 160;
                    int thumbHeight = 160;
                    placeholder = R.mipmap.fasdk_bg_album_small;
                    errorImage = R.mipmap.fasdk_bg_album_small;
                    imageEngine.loadVideoThumbnailImage(context, thumbWidth, thumbHeight, placeholder, errorImage, viewHolder.iv_picture, ((LocalMedia)this.mediaList.get(position)).getPath());
                }
                break;
            case 1:
                UploadPhotoDescriptionAdapter.AdditionHolder addViewHolder = (UploadPhotoDescriptionAdapter.AdditionHolder)holder;
                // The label depends on the adapter-wide mimeType, not on the item.
                if (this.mimeType == 2) {
                    addViewHolder.tvAddition.setText(R.string.fasdk_upload_photo_add_video);
                } else {
                    addViewHolder.tvAddition.setText(R.string.fasdk_upload_photo_add_pic);
                }

                addViewHolder.vRoot.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
                        UploadPhotoDescriptionAdapter.this.itemClickListener.onAddClick();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        }

    }

    /**
     * Both layouts are inflated without a parent, so the root's XML layout params are not applied.
     * The square itemWidth params are set on the view instead. getItemViewType only returns 0 or
     * 1, so the default branch is not reached through it.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(this.itemWidth, this.itemWidth);
        View view;
        switch(viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_item_select_album_apply, (ViewGroup)null, false);
                view.setLayoutParams(params);
                return new UploadPhotoDescriptionAdapter.MyViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_item_select_album_addtion, (ViewGroup)null, false);
                view.setLayoutParams(params);
                return new UploadPhotoDescriptionAdapter.AdditionHolder(view);
            default:
                return null;
        }
    }

    /**
     * Swaps the list reference without notifying the RecyclerView.
     */
    public void setData(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public class AdditionHolder extends RecyclerView.ViewHolder {
        public View vRoot;
        public TextView tvAddition;

        public AdditionHolder(View itemView) {
            super(itemView);
            this.tvAddition = (TextView)itemView.findViewById(R.id.tv_addition);
            this.vRoot = itemView;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;
        private TextView tv_duration;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.iv_picture = (RoundedImageView)itemView.findViewById(R.id.iv_item);
            this.tv_duration = (TextView)itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * onPictureItemClick receives the tapped tile's position and image view. onAddClick is called
     * from the add tile.
     */
    public interface OnItemClickListener {
        void onPictureItemClick(int position, View view);

        void onAddClick();
    }
}
