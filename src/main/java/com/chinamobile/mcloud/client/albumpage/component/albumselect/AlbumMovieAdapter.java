/*
 * Shows a grid of dated title rows and image cells and lets the user pick images in order, each
 * picked cell showing its pick number as a badge. Entries with content type 9 become full-width
 * title rows and type 1 become square cells four to a row. Any other type, or any position past
 * the list, becomes an invisible placeholder. titlePosition counts the picks: tapping a badge
 * changes it, renumbers the other picks, tells the OnItemClickListener and stores the whole list
 * through PassValueUtil before redrawing. The caller owns the list and may replace it with
 * setAlbumList or set the count with updateTitlePosition.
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
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AlbumMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AlbumAdapter";

    private Context context;
    private List<AlbumSelectedEntity> list;

    private OnItemClickListener onItemClickListener;

    /**
     * View types returned by getItemViewType; onCreateViewHolder and the span lookup both switch
     * on them.
     */
    public static final int EXCEPTION_VIEW = 3;
    public static final int TITLE_VIEW = 1;
    public static final int IMAGE_VIEW = 2;
    private LinearLayout.LayoutParams layoutParams;
    private final int SPAN_COUNT = 4;
    private int screenWidth;
    /**
     * When true, getItemCount reports one extra position past the list; getItemViewType returns
     * EXCEPTION_VIEW for it, so it gets a hidden view.
     */
    private boolean isShowFootView = false;

    RecyclerView recyclerView;


    /**
     * Number of images currently picked; a newly picked image takes the incremented value as its
     * pick number, and the cap check compares it with maxImagesNum.
     */
    public int titlePosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int viewType, int position);

        void onItemLongClick(int viewType);

        void onItemSelected(int viewType, int position);
    }

    public AlbumMovieAdapter(Context context, List<AlbumSelectedEntity> list, RecyclerView rv, int maxImagesNum) {
        this.context = context;
        this.recyclerView = rv;
        this.list = list;
        this.maxImagesNum = maxImagesNum;
        // The context must be an Activity, since it is cast to one here to read the screen width.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        initPara();
    }

    private int maxImagesNum;

    private void initPara() {
        // Cell side is the screen width less 32dp of margins, split over four columns; on a 1080px
        // screen at 3x density that is (1080 - 96) / 4 = 246px.
        int gap = DensityUtil.dip2px(context, 32);
        int width = (screenWidth - gap) / SPAN_COUNT;
        // One shared square LayoutParams is applied to every image cell and its container.
        layoutParams = new LinearLayout.LayoutParams(width, width);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        int count = list == null ? 0 : list.size();
        if (isShowFootView) {
            count++;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Positions with no entry, such as the extra footer position, fall back to the position
        // itself; entries use their hashCode.
        if (list == null || list.size() <= position || list.get(position) == null) {
            return position;
        }
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list makes every position a placeholder, a footer included.
        if (list == null) {
            return EXCEPTION_VIEW;
        }
        if (list.size() <= 0) {
            return EXCEPTION_VIEW;
        }
        // Content types other than 1 and 9 also fall through to a placeholder.
        if (position < list.size()) {
            if (list.get(position).getContentType() == 1) {
                return IMAGE_VIEW;
            } else if (list.get(position).getContentType() == 9) {
                return TITLE_VIEW;
            }
        }
        return EXCEPTION_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //自处理GridLayoutManager显示效果
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Image cells take one span, while titles and placeholders take the full row,
                    // so each title starts a new row.
                    int type = getItemViewType(position);
                    if (type == IMAGE_VIEW) {
                        return 1;
                    }
                    return gridManager.getSpanCount();
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (getItemViewType(position) == TITLE_VIEW) {
            String timeStr = list.get(position).getCreateTime();
            // A time string equal to this fixed literal is shown as it is; any other is formatted
            // by DateUtil.formatMomentDate.
            if (!TextUtils.equals("神秘时间", timeStr)) {
                timeStr = DateUtil.formatMomentDate(timeStr);
            }
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.tvTime.setText(timeStr);
        } else if (getItemViewType(position) == IMAGE_VIEW) {
            final ImgViewHolder imgHolder = (ImgViewHolder) holder;
            imgHolder.ivImg.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
            GlidUtils.loadImagesWithDefault(context, list.get(position).getThumbnailURL(), imgHolder.ivImg, R.drawable.album_page_moment_tab_image_background);
            // New listeners are set on every bind, each holding the position of this bind. Tapping
            // the image only notifies the listener and redraws; it does not change the pick state.
            imgHolder.ivImg.setOnClickListener(new View.OnClickListener() {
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
            imgHolder.ivSelectedStateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Once the count reaches the cap, only unpicking is allowed. With a cap of 9
                    // and 9 picks, tapping a tenth image shows the limit toast, while tapping a
                    // picked one still unpicks it.
                    if (titlePosition >= maxImagesNum && !list.get(position).isSelected()) {
                        ToastUtil.showDefaultToast(context, String.format("选择的图片数已达上限"));
                        // The early return also closes the tracking calls, so each enter has a
                        // matching exit.
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The counter and pick numbers change only when a listener is set. The
                    // selected flag itself is not changed here; onItemSelected is called with the
                    // position after the numbers are updated.
                    if (onItemClickListener != null) {
                        if (list!= null && list.get(position) != null && list.get(position).isSelected()) {
                            titlePosition--;
                            // Picks numbered above the removed one move down by one, which keeps
                            // the numbers gapless. With picks 1, 2 and 3, unpicking number 2 drops
                            // the count to 2 and turns 3 into 2.
                            int num = list.get(position).getSelectedNum();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    int selectedNum = list.get(i).getSelectedNum();
                                    if (selectedNum > num) {
                                        list.get(i).setSelectedNum(selectedNum - 1);
                                    }
                                }
                            }
                        } else {
                            // A new pick takes the new count, so with two picks the next one is
                            // numbered 3.
                            titlePosition++;

                            if (list!= null && list.get(position) != null) {
                                list.get(position).setSelectedNum(titlePosition);
                            }
                        }
                        onItemClickListener.onItemSelected(IMAGE_VIEW, position);
                    }
                    // The whole list is published under this key on every badge tap that passes
                    // the cap check, even without a listener.
                    PassValueUtil.putValue("intent_image_data", list);
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (list.get(position).isSelected()) {
                int selectedNum = list.get(position).getSelectedNum();
                // A pick number above the cap leaves the badge as it was, and so does any number
                // above 16, since no branch matches it.
                if (selectedNum > maxImagesNum){
                    return;
                }

                // Numbers 1 to 16 each map to their own badge drawable.
                if (selectedNum == 1) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_2);
                } else if (selectedNum == 2) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_4);
                } else if (selectedNum == 3) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_6);
                } else if (selectedNum == 4) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_8);
                } else if (selectedNum == 5) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_10);
                } else if (selectedNum == 6) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_12);
                } else if (selectedNum == 7) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_14);
                } else if (selectedNum == 8) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_16);
                } else if (selectedNum == 9) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_1);
                } else if (selectedNum == 10) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_3);
                } else if (selectedNum == 11) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_5);
                } else if (selectedNum == 12) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_7);
                } else if (selectedNum == 13) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_9);
                } else if (selectedNum == 14) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_11);
                } else if (selectedNum == 15) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_13);
                } else if (selectedNum == 16) {
                    imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.selected_album_icon_15);
                }
            } else {
                // Unpicked cells get the empty badge, which also clears any number left from a
                // recycled cell.
                imgHolder.ivSelectedStateIcon.setImageResource(R.drawable.unselected_album_icon);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        switch (viewType) {
            case TITLE_VIEW:
                rootView = LayoutInflater.from(context).inflate(R.layout.album_movie_select_list_title_item, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(rootView);
                return titleViewHolder;
            case IMAGE_VIEW:
                rootView = LayoutInflater.from(context).inflate(R.layout.album_select_list_img_item, parent, false);
                ImgViewHolder imgViewHolder = new ImgViewHolder(rootView);
                return imgViewHolder;
            default:
                // Unknown types get an empty view that is GONE, so placeholders take no space in
                // the grid.
                rootView = new View(context);
                rootView.setVisibility(View.GONE);
                ExceptionViewHolder exceptionViewHolder = new ExceptionViewHolder(rootView);
                return exceptionViewHolder;
        }
    }


    /**
     * 设置相片集合
     */
    public void setAlbumList(List<AlbumSelectedEntity> list) {
        // The adapter holds the caller's list by reference, so badge taps write pick numbers into
        // the caller's entities. titlePosition is left as it is.
        this.list = list;
        notifyDataSetChanged();
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView ivImg;
        public RelativeLayout frContainer;
        public ImageView ivSelectedStateIcon;

        public ImgViewHolder(View itemView) {
            super(itemView);
            // Both the cell and its container get the square size from initPara; initPara runs in
            // the constructor, so layoutParams is set before any holder is made.
            itemView.setLayoutParams(layoutParams);
            ivImg = (RoundedImageView) itemView.findViewById(R.id.iv_img);
            frContainer = (RelativeLayout) itemView.findViewById(R.id.fr_container);
            ivSelectedStateIcon = (ImageView) itemView.findViewById(R.id.iv_selected_state_icon);
            initContainerLayout();
        }

        private void initContainerLayout() {
            frContainer.setLayoutParams(layoutParams);
        }
    }

    class ExceptionViewHolder extends RecyclerView.ViewHolder {
        public ExceptionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void updateTitlePosition(int position) {
        // Lets the caller set the pick count, for example to match the picks already in a list
        // passed to setAlbumList; the next pick is numbered one above it.
        titlePosition = position;
    }
}
