/*
 * Binds a list of cloud file models into RecyclerView rows that show an icon, name, date, size,
 * share and collect markers, and selection dots, and runs a multi-select mode around the shared
 * itemViewMode field. In SHOW mode, a long press on an unselected row selects it and switches to
 * OPERATE, or to OPERATE_SELECT_ALL if every row is now selected. Tapping a row's operation area
 * toggles its selection and recomputes the mode, falling back to SHOW when nothing is left
 * selected. Each such change rebinds every row and reports the selected count to the
 * ItemSelectedListener. Tapping a row's content opens folders in AllFileManagerActivity or passes
 * files to a hosting DateAndCategoryBaseAct, and the swipe button marks the row and asks a hosting
 * CollectListActivity to cancel collection.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.collect.CollectListActivity;
import com.chinamobile.fakit.thirdparty.swipemenu.SwipeMenuLayout;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DateAndCategoryRvAdapter extends RecyclerView.Adapter<DateAndCategoryRvAdapter.CategoryDateTimeHolder> {

    public static final String TAG = "DateCategoryRvAdapter";
    /**
     * Owned list that setDatas refills by copying the caller's elements; getDatas hands out this
     * same list, so edits made through it change the rows without any notify call.
     */
    private List<CloudFileInfoModel> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Recomputed from the models' selection flags by getItemSelectCount, so the value read after a
     * selection change always comes from a full scan of mList.
     */
    private int itemSelectedCount = 0;
    /**
     * mShouldClear = true 表示需要全部关闭所有展开的item
     */
    public boolean mShouldClear = true;

    public static final int VIDIO_ITEM_TYPE = 0;
    public static final int OTHER_ITEM_TYPE = 1;
    public int itemViewType = 1;
    /**
     * Paired with itemViewMode: setCanOperate writes both, forcing CAN_NOT_OPERATE when false and
     * SHOW when true.
     */
    public boolean canOperate = true;
    /**
     * can not operate
     */
    public static final int ITEM_VIEW_MODE_CAN_NOT_OPERATE = 200;
    /**
     * show ：select and recycler view
     */
    public static final int ITEM_VIEW_MODE_SHOW = 201;
    /**
     * item ： show options
     */
    public static final int ITEM_VIEW_MODE_OPERATE = 202;
    /**
     * item ： operate select all
     */
    public static final int ITEM_VIEW_MODE_OPERATE_SELECT_ALL = 203;
    /**
     * Starts in SHOW; rows in SHOW draw the small dot and accept long presses, and every other
     * mode draws the big dot instead.
     */
    public int itemViewMode = ITEM_VIEW_MODE_SHOW;
    /**
     * 内容类型
     */
    public static final int CONTENT_TYPE_IMAGE = 1;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int CONTENT_TYPE_VIDIO = 3; // 视频
    public static final int CONTENT_TYPE_OTHER = 4;
    public static final int CONTENT_TYPE_DOCUMENT = 5;
    private LayoutInflater mInflater;
    private ItemSelectedListener itemSelectedListener;
    /**
     * When true, names wrap to two lines cut at the end; when false, names stay on one line cut in
     * the middle.
     */
    private boolean isNewline;

    public DateAndCategoryRvAdapter(Context context,boolean isNewline) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.isNewline = isNewline;
    }

    public void setItemViewMode(int itemViewMode) {
        this.itemViewMode = itemViewMode;
    }

    public int getItemViewMode() {
        return this.itemViewMode;
    }

    /**
     * Replaces any OPERATE mode without clearing the models' selection flags and without
     * rebinding, so the caller must refresh the rows to show the change.
     */
    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
        if (!this.canOperate) {
            Log.i(TAG,"setCanOperate : ITEM_VIEW_MODE_CAN_NOT_OPERATE");
            this.itemViewMode = ITEM_VIEW_MODE_CAN_NOT_OPERATE;
        } else  {
            Log.i(TAG,"setCanOperate : ITEM_VIEW_MODE_SHOW");
            this.itemViewMode = ITEM_VIEW_MODE_SHOW;

        }
    }

    /**
     * Rebinds every row after storing the value.
     */
    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the old contents in place, yet rows are still rebound.
     */
    public void setDatas(List<CloudFileInfoModel> list) {
        if (mList != null && list != null) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CloudFileInfoModel> getDatas() {
        return mList;
    }

    /**
     * Changes only the flags and rebinds; itemViewMode and the listener are left alone, so callers
     * set the matching mode themselves.
     */
    public void setAllSelected(boolean isAllSelected) {
        Iterator iterator = mList.iterator();
        while (iterator.hasNext()) {
            CloudFileInfoModel model = (CloudFileInfoModel) iterator.next();
            model.setSelected(isAllSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected models in display order; it is empty when nothing is
     * selected.
     */
    public List<CloudFileInfoModel> getSelectedList() {
        List<CloudFileInfoModel> ret = new ArrayList<CloudFileInfoModel>();
        for (int i = 0; i < mList.size(); i++) {
            CloudFileInfoModel model = mList.get(i);
            if (mList.get(i).isSelected()) {
                ret.add(model);
            }
        }
        return ret;
    }

    /**
     * Counts selected models in one pass, stores the count in itemSelectedCount and returns it; an
     * empty list gives 0.
     */
    private int getItemSelectCount() {
        itemSelectedCount = 0;
        if (mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelected()) {
                    itemSelectedCount++;
                }
            }
        }
        return itemSelectedCount;
    }

    /**
     * viewType is ignored, so every row inflates the same layout.
     */
    @Override
    public CategoryDateTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_category_list_item, parent, false);
        CategoryDateTimeHolder holder = new CategoryDateTimeHolder(view);
        return holder;
    }

    /**
     * Fills one row from mList.get(position). The position is stored on the holder first, even for
     * an empty list, because the holder's click handler reads it later to find its model.
     */
    public void convert(CategoryDateTimeHolder holder, final int position) {
        holder.setItemSelectedPosition(position);
        if (null == mList || mList.size() == 0) {
            return;
        }
        final CloudFileInfoModel model = mList.get(position);
        if (mList.get(position).isFolder()) {
            ImageUtils.displayImage(holder.mCategoryIcon, null, R.drawable.home_and_filelist_type_file, 0, 0);
        } else {
            int contentType = model.getContentType();
            // Types 0, 5 and 12 show only the fallback icon. Types 1 and 3 load a 60x60 thumbnail,
            // and type 2 shows a fixed music icon. Other types also show only the fallback icon.
            switch (contentType) {
                case 0:
                    ImageUtils.displayImage(holder.mCategoryIcon, null,
                            FileUtil.get96IconFromPathSpecialVideo(model.getName(), model.getContentType()), 0, 0);
                    break;
                case CONTENT_TYPE_IMAGE:
                    ImageUtils.displayImage(holder.mCategoryIcon, model.getThumbnailURL(),
                            FileUtil.get96IconFromPathSpecialVideo(model.getName(), model.getContentType()), 60, 60);
                    break;
                case CONTENT_TYPE_MUSIC:
                    ImageUtils.displayImage(holder.mCategoryIcon, null, R.drawable.icon_music_96, 0, 0);
                    break;
                case CONTENT_TYPE_VIDIO:
                    ImageUtils.displayImage(holder.mCategoryIcon, model.getThumbnailURL(),
                            FileUtil.get96IconFromPathSpecialVideo(model.getName(), model.getContentType()), 60, 60);
                    break;
                case CONTENT_TYPE_DOCUMENT:
                case 12:
                    ImageUtils.displayImage(holder.mCategoryIcon, null,
                            FileUtil.get96IconFromPathSpecialVideo(model.getName(), model.getContentType()), 0, 0);
                    break;
                default:
                    ImageUtils.displayImage(holder.mCategoryIcon, null,
                            FileUtil.get96IconFromPathSpecialVideo(model.getName(), model.getContentType()), 0, 0);
                    break;
            }
        }
        /**
         * CONTENT_TYPE_VIDIO = 3;//视频 mVidioBg
         */
        if (CONTENT_TYPE_VIDIO == model.getContentType()) {
            // Recycled holders keep their last visibility, so the video overlay is hidden
            // explicitly for every type except 3.
            holder.mVidioBg.setVisibility(View.VISIBLE);
        } else {
            holder.mVidioBg.setVisibility(View.GONE);
        }

        // The share marker shows only when the share type is not 64, 0 or 1, and the model is
        // neither a received nor a sent share, or its sharer is empty. For example, type 2
        // received with a sharer set is hidden, while the same model with an empty sharer is
        // shown.
        if (model.getShareType() != 64 && model.getShareType() != 0 && model.getShareType() != 1
                && (!model.isRecShare() && !model.isSentShare()
                || StringUtils.isEmpty(model.getSharer()))) {
            holder.iconShare.setVisibility(View.VISIBLE);
        } else {
            holder.iconShare.setVisibility(View.GONE);
        }
        if(isNewline) {
            holder.mCategoryName.setSingleLine(false);
            holder.mCategoryName.setMaxLines(2);
            holder.mCategoryName.setEllipsize(TextUtils.TruncateAt.END);
        }else{
            holder.mCategoryName.setSingleLine(true);
            holder.mCategoryName.setMaxLines(1);
            holder.mCategoryName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        holder.mCategoryName.setText(model.getName());
            // The collect marker shows for collectionFlag 1 only while mShouldClear is true;
            // otherwise it is always hidden.
            if (mShouldClear) {
                if (model != null) {
                    if (model.getCollectionFlag() == 1) {
                        holder.has_collect_iv.setVisibility(View.VISIBLE);
                    } else {
                        holder.has_collect_iv.setVisibility(View.GONE);
                    }
                }
            } else {
                //DO NOT SHOW
                holder.has_collect_iv.setVisibility(View.GONE);
            }

        holder.mCategoryDate.setText(DateUtil.formatToTimeNew(model.getUpdateTime()));
        // Folders hide the size view, but its text is still set.
        if (model.isFolder()) {
            holder.mCategorySize.setVisibility(View.GONE);
        } else {
            holder.mCategorySize.setVisibility(View.VISIBLE);
        }
        holder.mCategorySize.setText(FileUtil.formatSize(model.getSize()));
        holder.mCategoryOptionDotSelected.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);

        // Only SHOW mode shows the small dot; every selection or locked mode swaps in the big dot.
        if (itemViewMode == DateAndCategoryRvAdapter.ITEM_VIEW_MODE_SHOW) {
            holder.mIvDot.setVisibility(View.VISIBLE);
            holder.mIvDotBig.setVisibility(View.GONE);
        } else {
            holder.mIvDot.setVisibility(View.GONE);
            holder.mIvDotBig.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Attaches a new long-press listener on each bind. The listener keeps this bind's position and
     * reads itemViewMode at press time, then the row is filled and its swipe menu configured.
     */
    @Override
    public void onBindViewHolder(final CategoryDateTimeHolder holder, final int position) {

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // Long press starts selection only from SHOW mode; every path returns false, so
                // the press is never reported as consumed.
                if (ITEM_VIEW_MODE_SHOW != itemViewMode) {
                    Log.i(TAG, "onLongClick: ITEM_VIEW_MODE_CAN_NOT_OPERATE!!!");
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
                Log.i(TAG, "onLongClick: ITEM_VIEW_MODE_CAN_OPERATE");
                final CloudFileInfoModel model = mList.get(position);
                // A row that is already selected changes nothing and does not notify the listener.
                if (model.isSelected()) {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
                model.setSelected(true);

                // Example: with 3 rows and none selected, pressing one gives a count of 1 and mode
                // OPERATE; with a single row, 1 equals the size and the mode becomes
                // OPERATE_SELECT_ALL.
                int selectCount = getItemSelectCount();
                if (selectCount == mList.size()) {
                    itemViewMode = ITEM_VIEW_MODE_OPERATE_SELECT_ALL;
                } else {
                    itemViewMode = ITEM_VIEW_MODE_OPERATE;
                }
                // Rebinding every row is needed because the mode change switches the dot style on
                // all rows, not just this one.
                notifyDataSetChanged();

                if (itemSelectedListener != null) {
                    boolean isSelectedAll = (selectCount == mList.size());
                    itemSelectedListener.onItemLongClick(selectCount, isSelectedAll, position,
                            mList.get(position));
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });

        convert(holder, position);
        // Swiping is enabled only in SHOW mode while mShouldClear is false; every other
        // combination locks the swipe menu.
        if (ITEM_VIEW_MODE_SHOW == itemViewMode && !mShouldClear) {
            generateSwipeView(position, holder, true, mList.get(position));
        } else {
            generateSwipeView(position, holder, false, mList.get(position));

        }
    }

    public void setOnItemSelectedListener(ItemSelectedListener mOnItemClickListener) {
        this.itemSelectedListener = mOnItemClickListener;
    }

    /**
     * Does not rebind; the new value takes effect as rows are next bound.
     */
    public void setShouldClear(boolean shouldClear) {
        this.mShouldClear = shouldClear;
    }

    /**
     * Callbacks report the current selected count and whether it equals the list size.
     */
    public interface ItemSelectedListener {

        void onItemSelected(int selectSize, boolean isSelectAll);

        void onItemClick(int selectSize, boolean isSelectAll, int itemPostion, CloudFileInfoModel cloudFileInfoModel);

        void onItemLongClick(int selectSize, boolean isSelectAll, int itemPostion, CloudFileInfoModel cloudFileInfoModel);
    }


    /**
     * Caches a row's views and handles taps on both its content area and its operation area.
     * Because holders are recycled, itemSelectedPosition is rewritten by convert on every bind,
     * and clicks look up mList through it.
     */
    @NBSInstrumented
    class CategoryDateTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mCategoryIcon;
        private ImageView has_collect_iv;//已收藏标识

        private TextView mCategoryName;
        private TextView mCategoryDate;
        private TextView mCategorySize;
        private ImageView mCategoryOptionDotSelected;
        private View mRlOpration;
        private ImageView mIvDot;
        private ImageView mIvDotBig;
        private ImageView mIvShareIcon;
        private ImageView iconShare;//分享标签
        private ImageView iconVirus;//警告标签
        private int itemSelectedPosition;
        private ImageView mVidioBg;

        private FrameLayout imagerFly;
        private LinearLayout header;

        //侧滑
        private SwipeMenuLayout swipeLayout;
        private Button swipeDeleteBtn;
        private LinearLayout content_item_ll;

        /**
         * Click handlers are attached once here rather than per bind; content_item_ll and
         * rl_operation must exist in the layout, while a missing swipe layout is tolerated later.
         */
        CategoryDateTimeHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            imagerFly = itemView.findViewById(R.id.item_image_fly);
            mCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            has_collect_iv = (ImageView) itemView.findViewById(R.id.has_collect_iv);

            mCategoryName = (TextView) itemView.findViewById(R.id.tv_name);
            mCategoryDate = (TextView) itemView.findViewById(R.id.tv_date);
            mCategorySize = (TextView) itemView.findViewById(R.id.tv_size);
            mCategoryOptionDotSelected = (ImageView) itemView.findViewById(R.id.iv_dot_selected);
            mRlOpration = itemView.findViewById(R.id.rl_operation);
            mRlOpration.setOnClickListener(this);
            mIvDot = (ImageView) itemView.findViewById(R.id.iv_dot);
            mIvDotBig = (ImageView) itemView.findViewById(R.id.iv_dot_big);
            mIvShareIcon = (ImageView) itemView.findViewById(R.id.share_tip_tv);
            iconShare = (ImageView) itemView.findViewById(R.id.icon_share);
            iconVirus = (ImageView) itemView.findViewById(R.id.icon_virus);
            mVidioBg = (ImageView) itemView.findViewById(R.id.iv_video_bg);
            swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_layout);
            swipeDeleteBtn = (Button) itemView.findViewById(R.id.btn_collect_swipe);

            content_item_ll = (LinearLayout) itemView.findViewById(R.id.content_item_ll);
            content_item_ll.setOnClickListener(this);
        }

        public void setItemSelectedPosition(int itemSelectedPosition) {
            this.itemSelectedPosition = itemSelectedPosition;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch(v.getId()){
                case R.id.content_item_ll:
                    // Taps that come too quickly after the previous one are dropped.
                    if (!CkeckFastClickUtil.isNotFastClick()) {
                        break;
                    }
                    CloudFileInfoModel model = mList.get(itemSelectedPosition);
                    if (model == null) {
                        break;
                    }

                    // Folders open in a new AllFileManagerActivity as a nested folder, with the
                    // model passed as an extra and the upload menu enabled.
                    if (model.isFolder()) {
                        Intent intent = new Intent(mContext, AllFileManagerActivity.class);
                        intent.putExtra("IS_HIERARCHY_FOLDER", true);
                        intent.putExtra("intent_bean", model);
                        intent.putExtra("intent_is_show_upload_menu", true);
                        mContext.startActivity(intent);

                    } else {
                        // Files open only when the context is a DateAndCategoryBaseAct; under any
                        // other host the tap does nothing.
                        if (mContext instanceof DateAndCategoryBaseAct) {
                            ((DateAndCategoryBaseAct) mContext).openItem(itemSelectedPosition, 20);
                        }
                    }
                    break;
                case R.id.rl_operation:
                    // This early return skips the shared exit at the end of the method, so it ends
                    // the instrumentation and tracking itself.
                    if (itemViewMode == ITEM_VIEW_MODE_CAN_NOT_OPERATE) {
                        Log.i(TAG, "onSelectedClick: ITEM_VIEW_MODE_CAN_NOT_OPERATE!!!");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Log.i(TAG, "onSelectedClick: ITEM_VIEW_MODE_CAN_OPERATE");
                    boolean isCkbItemSelected = mList.get(itemSelectedPosition).isSelected();
                    if (isCkbItemSelected == false) {
                        mList.get(itemSelectedPosition).setSelected(true);
                        itemSelectedCount++;
                    } else {
                        mList.get(itemSelectedPosition).setSelected(false);
                        itemSelectedCount--;
                    }
                    // Example with 4 rows: selecting a second row gives 2 and OPERATE, deselecting
                    // the only selected row gives 0 and SHOW, and selecting the fourth gives 4 and
                    // OPERATE_SELECT_ALL. Unlike long press, this path can return to SHOW.
                    int selectCount = getItemSelectCount();
                    if (selectCount == mList.size()) {
                        itemViewMode = ITEM_VIEW_MODE_OPERATE_SELECT_ALL;
                    } else if (selectCount == 0) {
                        itemViewMode = ITEM_VIEW_MODE_SHOW;
                    } else {
                        itemViewMode = ITEM_VIEW_MODE_OPERATE;
                    }
                    notifyDataSetChanged();
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(selectCount, (mList.size() == selectCount) ? true : false);
                    }
                    break;
            }
            // Ends the click instrumentation opened at entry; every case that breaks out of the
            // switch reaches this point.
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Does nothing for layouts without a swipe menu. When mShouldClear is true, any open menu is
     * closed first, so a recycled holder never shows a menu left open by another row; then swiping
     * is enabled or locked and the button listener is rebound.
     */
    private void generateSwipeView(int position, final CategoryDateTimeHolder holder, boolean enable, final CloudFileInfoModel model) {
        if (holder.swipeLayout == null) {
            return;
        }
        if(mShouldClear) {
            //关闭任何展开的滑动按钮
                holder.swipeLayout.quickClose();
        }

        if (enable) {
            holder.swipeLayout.setSwipeEnable(true);
        } else {
            holder.swipeLayout.setSwipeEnable(false);
        }


        // 为holder里的lbtn添加事件
        setHolderListener(position, holder, model);
    }

    /**
     * The listener keeps this bind's position. A tap marks that model selected without changing
     * itemViewMode or rebinding, closes the menu, and calls cacelCollect only when the host is a
     * CollectListActivity.
     */
    private void setHolderListener(final int position, final CategoryDateTimeHolder holder
            , final CloudFileInfoModel model) {
        if (holder.swipeDeleteBtn != null) {
            holder.swipeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mList.get(position).setSelected(true);
                    holder.swipeLayout.quickClose();
                    if (mContext instanceof CollectListActivity) {
                        ((CollectListActivity) mContext).cacelCollect();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }



}
