/*
 * Feeds a three-column RecyclerView grid for picking album photos from a flat list in which
 * date-title entries sit between image entries. Each entry's content type picks its row kind:
 * titles and unknown rows span the full width, and images take one square cell. Taps on a
 * selection icon go to onItemSelected, and taps on an image go to onItemClick. After each tap the
 * whole list is redrawn, so the selection icons follow the entities' selected flags. setAlbumList
 * swaps in a new list.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AlbumAdapter";

    private Context context;
    /**
     * Entries are read by position, and a null list counts as empty.
     */
    private List<AlbumSelectedEntity> list;
    private final int SPAN_COUNT = 3;
    RecyclerView recyclerView;


    public static final int TITLE_VIEW = 1;//标题VIEW
    public static final int IMAGE_VIEW = 2;//图片VIEW
    public static final int EXCEPTION_VIEW = 3;//异常VIEW

    /**
     * When true, one extra position is added past the end of the list. It maps to EXCEPTION_VIEW
     * and binds to an invisible placeholder.
     */
    private boolean isShowFootView = false;

    private int screenWidth;

    /**
     * One square LayoutParams instance is shared by every image cell and its container, so
     * changing it resizes all cells.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * context must be an Activity, because it is cast to one to read the screen width. The cell
     * size is computed once here and is not updated later.
     */
    public AlbumAdapter(Context context, List<AlbumSelectedEntity> list, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        initPara();
    }


    private void initPara() {
        // The cell side is the screen width minus 32dp of margin, split over SPAN_COUNT columns
        // with integer division. On a 1080px screen where 32dp is 96px, width is 984 and each cell
        // is 328 by 328.
        int width = screenWidth - DensityUtil.dip2px(context, 32);
        layoutParams = new LinearLayout.LayoutParams(width / SPAN_COUNT, width / SPAN_COUNT);
    }

    @Override
    public int getItemCount() {
        int count = list == null ? 0 : list.size();
        return isShowFootView ? count + 1 : count;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position for out-of-range or null entries, such as the extra footer
        // position, and otherwise uses the entity's hashCode.
        if (list == null || position >= list.size() || list.get(position) == null) {
            return position;
        }
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // content type 1 is an image, 9 is a time title
        if (list != null && list.size() > 0 && position < list.size()) {
            if (list.get(position).getContentType() == 1) {
                return IMAGE_VIEW;
            }
            if (list.get(position).getContentType() == 9) {
                return TITLE_VIEW;
            }
        }
        // Any other content type, or a position past the list, gets an invisible placeholder row.
        return EXCEPTION_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With a grid manager, every row that is not an image takes the full span count. Each date
        // title therefore starts a new row, and the images after it fill one cell each.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) != IMAGE_VIEW) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case TITLE_VIEW:
                String createTime = list.get(position).getCreateTime();
                // The literal label is shown as it is; any other value is treated as a date string
                // and formatted by DateUtil.
                if (!TextUtils.equals("神秘时间", createTime)) {
                    createTime = DateUtil.formatMomentDate(createTime);
                } else {
                    createTime = "神秘时间";
                }
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.tvTime.setText(createTime);
                if (list.get(position).isSelected()) {
                    titleViewHolder.titleSelectedIv.setImageResource(R.drawable.selected_album_icon);
                } else {
                    titleViewHolder.titleSelectedIv.setImageResource(R.drawable.unselected_album_icon);
                }
                // Positions are captured at bind time. The full notifyDataSetChanged after each
                // tap rebinds every row, which refreshes listeners and selection icons together,
                // including rows whose state the listener changed.
                titleViewHolder.titleSelectedIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSelected(TITLE_VIEW, position);
                        }
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case IMAGE_VIEW:
                ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
                // Sets corners of 4dp converted to pixels; the background drawable shows while the
                // thumbnail loads.
                imgViewHolder.ivImg.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                GlidUtils.loadImagesWithDefault(context, list.get(position).getThumbnailURL(), imgViewHolder.ivImg, R.drawable.album_page_moment_tab_image_background);//加载图片
                imgViewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(IMAGE_VIEW, position);
                        }
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The icon is a separate tap target from the image, so selecting a photo is not
                // reported as an image tap.
                imgViewHolder.ivSelectedStateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSelected(IMAGE_VIEW, position);
                        }
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The icon follows the entity's selected flag, which the adapter only reads;
                // changing it is left to the listener.
                if (list.get(position).isSelected()) {
                    imgViewHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon);
                } else {
                    imgViewHolder.ivSelectedStateIcon.setImageResource(R.drawable.unselected_album_icon);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Inflating with the parent and false lets the layout's params resolve against the grid
        // without attaching the view, since RecyclerView attaches it itself.
        switch (viewType) {
            case IMAGE_VIEW://相册类型
                itemView = LayoutInflater.from(context).inflate(R.layout.album_select_list_img_item, parent, false);
                ImgViewHolder imgViewHolder = new ImgViewHolder(itemView);
                return imgViewHolder;
            case TITLE_VIEW://日期类型
                itemView = LayoutInflater.from(context).inflate(R.layout.album_select_list_title_item, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(itemView);
                return titleViewHolder;
            default:
                // Unknown types get an empty View that is gone, so the position exists without
                // taking space.
                itemView = new View(context);
                itemView.setVisibility(View.GONE);
                return new ExceptionViewHolder(itemView);
        }
    }

    class ExceptionViewHolder extends RecyclerView.ViewHolder {
        public ExceptionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public ImageView titleSelectedIv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            titleSelectedIv = (ImageView) itemView.findViewById(R.id.check_state_iv);
        }
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView ivImg;
        public RelativeLayout frContainer;
        public ImageView ivSelectedStateIcon;

        /**
         * Both the cell root and its container get the shared square params before any binding.
         */
        public ImgViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(layoutParams);
            ivImg = (RoundedImageView) itemView.findViewById(R.id.iv_img);
            frContainer = (RelativeLayout) itemView.findViewById(R.id.fr_container);
            ivSelectedStateIcon = (ImageView) itemView.findViewById(R.id.iv_selected_state_icon);
            dst();
        }

        private void dst() {
            frContainer.setLayoutParams(layoutParams);
        }

    }

    /**
     * Replaces the list reference rather than its contents and redraws every row. A null list
     * shows nothing except the optional footer.
     */
    public void setAlbumList(List<AlbumSelectedEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * type is TITLE_VIEW or IMAGE_VIEW, and position is the adapter position captured at bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, int position);

        void onItemLongClick(int position);

        void onItemSelected(int type, int position);
    }

}
