/*
 * Backs a RecyclerView of movie thumbnails built from CloudFileInfoModel items. Each thumbnail is
 * drawn through Glide with rounded corners, plus a fallback icon when the item has no thumbnail
 * URL. onCreateViewHolder always builds MovieListViewHolder. Its selection state is the list of
 * integer positions in mSelectPositions, toggled through a checkbox while mIsSelectMode is on and
 * read back by getSelectedList, getSelectCount and updateSelectAll. FamilyCloudFamilyViewHolder
 * uses a second scheme: isSelected flags on the models in mList plus the shared itemViewMode,
 * which each click or long press recomputes from a fresh count. Calling setRecyclerView first lets
 * setSelectModeAndPosition defer its refresh while a layout pass is running.
 */
package com.chinamobile.mcloud.client.albumpage.component.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.BaseAdapter;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.BaseViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.GlideRoundTransform;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片列表
 */
public class AlbumMovieAdapter extends BaseAdapter<CloudFileInfoModel> {
    public static final String TAG = "AlbumMovieAdapter";

    private Context context;
    /**
     * This list is separate from the inherited list that setData, appendData and getDatas use;
     * only the isSelected-flag path (setAllSelected, getItemSelectCount and
     * FamilyCloudFamilyViewHolder) reads it.
     */
    private List<CloudFileInfoModel> mList = new ArrayList<>();
    /**
     * Records the last value passed to setCanOperate; that method also maps it onto itemViewMode,
     * which is what the click handlers consult.
     */
    public boolean canOperate = true;

    /**
     * 条目不能选择
     */
    public static final int ITEM_VIEW_MODE_CAN_NOT_OPERATE = 200;

    /**
     * 条目显示
     */
    public static final int ITEM_VIEW_MODE_SHOW = 201;

    /**
     * 条目部分选中
     */
    public static final int ITEM_VIEW_MODE_OPERATE = 202;

    /**
     * 条目全选中
     */
    public static final int ITEM_VIEW_MODE_OPERATE_SELECT_ALL = 203;

    /**
     * 当前条目选择状态
     */
    public int itemViewMode = ITEM_VIEW_MODE_SHOW;

    /**
     * Callbacks for the MovieListViewHolder path: a tap outside select mode goes to onItemClick,
     * and every long press, including one forwarded from the ivSelectMode icon, goes to
     * onItemLongClick.
     */
    public interface OnClickListener {
        void onItemClick(int position, CloudFileInfoModel bean);

        /**
         * The returned boolean is ignored; the adapter's long-click handler always reports false
         * to the view.
         */
        boolean onItemLongClick(int position);
    }

    /**
     * 每一项item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * 点击
         *
         * @param itemCount       已选中的item数量
         * @param isAllSelected   是否当前全选中
         * @param bean            当前点击的Bean对象
         * @param selectedItemPos 被点击的是那一项
         */
        void onItemClick(int itemCount, boolean isAllSelected, CloudFileInfoModel bean, int selectedItemPos);

        /**
         * 长按
         *
         * @param itemCount       已选中的item数量
         * @param isAllSelected   是否当前全选中
         * @param bean            当前点击的Bean对象
         * @param selectedItemPos 被点击的是那一项
         */
        void onItemLongClick(int itemCount, boolean isAllSelected, CloudFileInfoModel bean, int selectedItemPos);

        /**
         * 被选中
         *
         * @param itemCount     已选中的item数量
         * @param isAllSelected 是否当前全选中
         */
        void onItemSelected(int itemCount, boolean isAllSelected);

    }

    private static int MAX_SELECT_COUNT = Integer.MAX_VALUE;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Holds indices into the inherited list, kept in the order the items were checked; the
     * checkbox handler adds a position only if it is absent. They must be cleared whenever list is
     * replaced.
     */
    private List<Integer> mSelectPositions;
    /**
     * When true, bindMovieList shows the checkbox instead of the ivSelectMode icon and routes row
     * taps to the checkbox.
     */
    private boolean mIsSelectMode;
    /**
     * Only consulted in setSelectModeAndPosition to see whether a layout pass is in progress; it
     * may stay null.
     */
    private RecyclerView mRecyclerView;
    /**
     * Told after every checkbox toggle; it receives no arguments, so the new state has to be read
     * back from the adapter.
     */
    private OnItemSelectListener onItemSelectListener;

    /**
     * 记录条目所有的选择数量
     */
    private int itemSelectedCount = 0;

    /**
     * The list is handed to the base class; select mode starts off with no selected positions.
     */
    public AlbumMovieAdapter(Context context, List<CloudFileInfoModel> list, OnItemSelectListener onItemSelectListener) {
        super(context, list);
        mContext = context;
        mSelectPositions = new ArrayList<>();
        mIsSelectMode = false;
        this.onItemSelectListener = onItemSelectListener;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Clears the selected positions but does not notify, so visible rows keep their old checkbox
     * state until the caller refreshes the adapter.
     */
    public void setSelectMode(boolean selectMode) {
        this.mIsSelectMode = selectMode;
        mSelectPositions.clear();
    }

    public void setSelectModeAndPosition(boolean selectMode, int position) {
        // A call that does not change the mode does nothing, so the position is not added when
        // select mode is already on.
        if (this.mIsSelectMode == selectMode) {
            return;
        }
        this.mIsSelectMode = selectMode;
        if (this.mIsSelectMode) {
            // An out-of-range position such as -1 enters select mode with nothing checked.
            if (position >= 0 && position < list.size()) {
                mSelectPositions.add(position);
            }
        } else {
            mSelectPositions.clear();
        }
        // RecyclerView rejects notifyDataSetChanged while it computes a layout or scroll, so in
        // that case the refresh is posted to run after the current pass; without a RecyclerView
        // set it notifies at once.
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder<CloudFileInfoModel> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every row uses the album_movie_item layout and MovieListViewHolder regardless of
        // viewType, which is why onBindViewHolder can cast without checking.
        return new MovieListViewHolder(inflater.inflate(R.layout.album_movie_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CloudFileInfoModel getItem(int position) {
        // No bounds check; an index outside list throws from List.get.
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<CloudFileInfoModel> holder, int position) {

        MovieListViewHolder viewHolder = (MovieListViewHolder) holder;
        CloudFileInfoModel bean = getItem(position);
        // The Glide load below runs either way, with the placeholder and error drawable as its
        // fallback under this icon.
        if (TextUtils.isEmpty(bean.getBigThumbnailURL())) {
            // 显示缺省图
            viewHolder.empty_movie_icon.setVisibility(View.VISIBLE);
        } else {
            // 不显示缺省图
            viewHolder.empty_movie_icon.setVisibility(View.GONE);
        }
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        // ALL keeps both the downloaded data and the cropped, rounded result on disk, while the
        // other holder uses DATA.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(false);
        options.dontAnimate();
        options.placeholder(R.drawable.movie_item_empty_default_bg);
        options.error(R.drawable.movie_item_empty_default_bg);
        // Corner radius argument 16 here, while FamilyCloudFamilyViewHolder passes 8.
        options.transform(new GlideRoundTransform(viewHolder.album_movie_iv.getContext(), 16));
        Glide.with(viewHolder.album_movie_iv.getContext()).load(bean.getBigThumbnailURL()).apply(options).into(viewHolder.album_movie_iv);
        // Selection visuals and listeners are rebound on every bind because holders are recycled
        // across positions.
        bindMovieList(bean, viewHolder, position);
    }

    /**
     * Listeners capture the position of this bind; they point at the right item as long as each
     * data change triggers a full rebind, which the notifyDataSetChanged calls in this adapter do.
     */
    public void bindMovieList(final CloudFileInfoModel data, final MovieListViewHolder holder, final int position) {
        if (mIsSelectMode) {
            // Checked state is derived from mSelectPositions each time so a recycled checkbox does
            // not carry another row's state.
            holder.selectCheckBox.setChecked(mSelectPositions.contains(position));
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.ivSelectMode.setVisibility(View.GONE);
            holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckBox toggles itself before the click listener runs, so isChecked already
                    // returns the new state.
                    boolean isSelected = ((CheckBox) v).isChecked();
                    if (isSelected) {
                        if (!mSelectPositions.contains(position)) {
                            TvLogger.d("Justin", "add position" + position);
                            mSelectPositions.add(position);
                        }
                    } else {
                        if (mSelectPositions.contains(position)) {
                            TvLogger.d("Justin", "remove position" + position);
                            // Boxed on purpose: remove(int) would remove by index, while
                            // remove(Object) removes the entry equal to position.
                            mSelectPositions.remove(Integer.valueOf(position));
                        }
                    }
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onSelectChanged();
                    }
                }
            });
        } else {
            // Outside select mode the checkbox is reset and its listener detached, so a recycled
            // holder cannot change mSelectPositions.
            holder.selectCheckBox.setChecked(false);
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.selectCheckBox.setOnClickListener(null);
            holder.ivSelectMode.setVisibility(View.VISIBLE);
        }
        // Tapping the ivSelectMode icon behaves exactly like a long press on the row, which
        // reaches onItemLongClick.
        holder.ivSelectMode.setOnClickListener(v -> {
            holder.itemView.performLongClick();
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectMode) {
                    // In select mode a row tap clicks the checkbox, which toggles it and runs the
                    // handler above, so both paths share one update of mSelectPositions.
                    holder.selectCheckBox.performClick();
                } else {
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position, data);
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemLongClick(position);
                }
                // Returns false whatever the listener answers.
                return false;
            }
        });
    }

    /**
     * Holder for every row; onBind stays empty because onBindViewHolder and bindMovieList do all
     * the binding.
     */
    public static class MovieListViewHolder extends BaseViewHolder<CloudFileInfoModel> {
        CheckBox selectCheckBox;
        ImageView playIcon;
        ImageView empty_movie_icon;
        ImageView album_movie_iv;

        ImageView ivSelectMode;

        MovieListViewHolder(View v) {
            super(v);
            selectCheckBox = (CheckBox) v.findViewById(R.id.tv_item_select_check_box);
            playIcon = (ImageView) v.findViewById(R.id.iv_movie_play_btn);
            empty_movie_icon = (ImageView) v.findViewById(R.id.iv_empty_movie_icon);
            album_movie_iv = (ImageView) v.findViewById(R.id.album_movie_iv);
            ivSelectMode = (ImageView) v.findViewById(R.id.iv_file_optional);
        }

        @Override
        public void onBind(CloudFileInfoModel data, int position) {
        }
    }


    /**
     * This returns the items of the bound list at the checkbox positions kept in mSelectPositions.
     */
    public List<CloudFileInfoModel> getSelectedList() {
        // Order follows mSelectPositions: checking item 5 and then item 2 yields [item5, item2],
        // while after updateSelectAll it is list order. Each stored position must still be an
        // index into list.
        List<CloudFileInfoModel> modelList = new ArrayList<>();
        for (int i = 0; i < mSelectPositions.size(); i++) {
            modelList.add(list.get(mSelectPositions.get(i)));
        }
        return modelList;
    }

    /**
     * 获取当前被选中的数量
     */
    private int getItemSelectCount() {
        // Recounts from scratch over mList and overwrites itemSelectedCount, so this value
        // replaces the increments made in the click handlers.
        this.itemSelectedCount = 0;
        if (this.mList.size() == 0) {
            return itemSelectedCount;
        }

        for (int i = 0; i < this.mList.size(); i++) {
            if (this.mList.get(i).isSelected()) {
                this.itemSelectedCount++;
            }
        }
        return this.itemSelectedCount;
    }

    public void setData(List<CloudFileInfoModel> datas) {
        // Positions are cleared together with the data because they are indices into the old
        // contents. Passing getDatas() itself would empty it, since clear() runs before addAll
        // copies it.
        this.list.clear();
        this.mSelectPositions.clear();
        // A null or empty argument leaves the list empty but still refreshes.
        if (datas != null && datas.size() > 0) {
            this.list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<CloudFileInfoModel> datas) {
        // A null argument keeps the current contents, though the refresh still runs; kept
        // positions may afterwards point at different items or past the end.
        if (this.list != null && datas != null) {
            this.list.clear();
            this.list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * The selected positions are indices into list, so they are cleared together with the data
     * here. setData clears them too; setDatas does not.
     */
    public void clearData1() {
        this.list.clear();
        this.mSelectPositions.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<CloudFileInfoModel> datas) {
        // Appending leaves existing indices unchanged, so mSelectPositions keeps pointing at the
        // same items; nothing is refreshed when datas is null or empty.
        if (datas != null && datas.size() > 0) {
            this.list.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * The listener stored here is only called from FamilyCloudFamilyViewHolder.
     */
    public void setOnItemSelectedListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setAllSelected(boolean isAllSelected) {
        // Only the isSelected flags in mList change; mSelectPositions, itemViewMode and
        // itemSelectedCount stay as they were.
        for (CloudFileInfoModel mCloudFileInfoModel : this.mList) {
            mCloudFileInfoModel.setSelected(isAllSelected);
        }
        notifyDataSetChanged();
    }

    @NBSInstrumented
    class FamilyCloudFamilyViewHolder extends BaseViewHolder<CloudFileInfoModel> implements View.OnClickListener {
        private Context context;
        private ImageView album_movie_iv;

        private ImageView item_select_iv;
        private ImageView item_not_select_iv;
        private ImageView empty_movie_icon;
        private View mRlOperation;
        private CheckBox checkBox;

        /**
         * 当前在数据集合中的位置
         */
        private int itemSelectedPosition;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.album_movie_iv = itemView.findViewById(R.id.album_movie_iv);
            this.item_select_iv = itemView.findViewById(R.id.iv_dot_selected);
            this.item_not_select_iv = itemView.findViewById(R.id.iv_dot_big);
            this.empty_movie_icon = itemView.findViewById(R.id.iv_empty_movie_icon);
            this.mRlOperation = itemView.findViewById(R.id.rl_operation);

            this.checkBox = itemView.findViewById(R.id.tv_item_select_check_box);
        }


        /**
         * Saved on each bind so that onClick, which receives only the view, knows which model in
         * mList to toggle.
         */
        private void setItemSelectedPosition(int itemSelectedPosition) {
            this.itemSelectedPosition = itemSelectedPosition;
        }

        @Override
        public void onClick(View v) {
            // Only the rl_operation view is handled; clicks on other views passed here do nothing.
            if (v.getId() == R.id.rl_operation) {
                if (itemViewMode == ITEM_VIEW_MODE_CAN_NOT_OPERATE) {
                    Log.i(TAG, "onSelectedClick: ITEM_VIEW_MODE_CAN_NOT_OPERATE!!!");
                } else {
                    Log.i(TAG, "onSelectedClick: ITEM_VIEW_MODE_CAN_OPERATE");
                    //①点击之后，切换选中状态
                    if (!mList.get(itemSelectedPosition).isSelected()) {
                        // 未选中则选中
                        mList.get(itemSelectedPosition).setSelected(true);
                        itemSelectedCount++;
                    } else {
                        // 已选中则取消
                        mList.get(itemSelectedPosition).setSelected(false);
                        itemSelectedCount--;
                    }
                    // The recount drives the mode. With 3 items and 2 flagged the mode becomes
                    // OPERATE, and flagging the third gives 3 == size and SELECT_ALL.
                    final int itemCount = getItemSelectCount();

                    //②判断是否全选中
                    // 等于数量相同,直接将选择变量置为选中
                    if (itemCount == mList.size()) {
                        itemViewMode = ITEM_VIEW_MODE_OPERATE_SELECT_ALL;
                    } else if (itemCount == 0) {
                        // 等于0表示没有选择,直接置为全 显示
                        itemViewMode = ITEM_VIEW_MODE_SHOW;
                    } else {
                        itemViewMode = ITEM_VIEW_MODE_OPERATE;
                    }
                    // 刷新当前获取选择数量
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        // The second argument is true only when every item in mList is flagged.
                        onItemClickListener.onItemSelected(itemCount, mList.size() != itemCount ? false : true);
                    }
                }
            }
        }

        @Override
        public void onBind(final CloudFileInfoModel fileInfoModel, final int position) {
            //判断是否为空
            if (TextUtils.isEmpty(fileInfoModel.getBigThumbnailURL())) {
                // 显示缺省图
                empty_movie_icon.setVisibility(View.VISIBLE);
            } else {
                // 不显示缺省图
                empty_movie_icon.setVisibility(View.GONE);
            }
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // DATA caches only the fetched source on disk, so the crop and rounding are applied
            // again from it on each load.
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            options.skipMemoryCache(false);
            options.dontAnimate();
            options.placeholder(R.drawable.movie_item_empty_default_bg);
            options.error(R.drawable.movie_item_empty_default_bg);
            options.transform(new GlideRoundTransform(this.album_movie_iv.getContext(), 8));
            Glide.with(this.album_movie_iv.getContext()).load(fileInfoModel.getBigThumbnailURL()).apply(options).into(album_movie_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemViewMode == ITEM_VIEW_MODE_CAN_NOT_OPERATE) {
                        Log.i(TAG, "onClick: ITEM_VIEW_MODE_CAN_NOT_OPERATE!!!");
                    } else {
                        Log.i(TAG, "onClick: ITEM_VIEW_MODE_CAN_OPERATE");
                        // Relies on the constant order 200 < 201 < 202 < 203. OPERATE and
                        // SELECT_ALL toggle the tapped item, while SHOW (201) reaches the
                        // callbacks below without changing any flag.
                        if (itemViewMode >= ITEM_VIEW_MODE_OPERATE) {
                            //①点击之后，切换选中状态
                            CloudFileInfoModel bean = mList.get(position);

                            if (!bean.isSelected()) {
                                // 未选中则选中
                                bean.setSelected(true);
                                itemSelectedCount++;
                            } else {
                                // 已选中则取消
                                bean.setSelected(false);
                                itemSelectedCount--;
                            }

                            final int itemCount = getItemSelectCount();
                            //②判断是否全选中
                            // 等于数量相同,直接将选择变量置为选中
                            if (itemCount == mList.size()) {
                                itemViewMode = ITEM_VIEW_MODE_OPERATE_SELECT_ALL;
                            } else if (itemCount == 0) {
                                // 等于0表示没有选择,直接置为全 显示
                                itemViewMode = ITEM_VIEW_MODE_SHOW;
                            } else {
                                itemViewMode = ITEM_VIEW_MODE_OPERATE;
                            }

                            // 刷新
                            notifyDataSetChanged();
                        }
                        // Recounted here so the callbacks see the count after any toggle; in SHOW
                        // mode it is the unchanged count.
                        final int itemCount = getItemSelectCount();
                        // 是否全选的标记
                        boolean isAllSelected = itemCount == mList.size() ? true : false;

                        // On every tap that is not blocked, onItemClick fires first and then
                        // onItemSelected.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(itemCount, isAllSelected, mList.get(position), position);
                        }

                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSelected(itemCount, mList.size() != itemCount ? false : true);
                        }

                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press starts selection only from SHOW mode; in every other mode,
                    // CAN_NOT_OPERATE included, it just logs.
                    if (ITEM_VIEW_MODE_SHOW != itemViewMode) {
                        Log.i(TAG, "onLongClick: ITEM_VIEW_MODE_CAN_NOT_OPERATE!!!");
                    } else {
                        CloudFileInfoModel bean = mList.get(position);
                        // 已选中的条目长按不处理
                        if (!bean.isSelected()) {
                            bean.setSelected(true);
                            // At least one item is now flagged, so the mode moves to OPERATE, or
                            // to SELECT_ALL when mList holds a single item.
                            final int itemCount = getItemSelectCount();
                            //②判断是否全选中
                            // 等于数量相同,直接将选择变量置为选中
                            if (itemCount == mList.size()) {
                                itemViewMode = ITEM_VIEW_MODE_OPERATE_SELECT_ALL;
                            } else if (itemCount == 0) {
                                // 等于0表示没有选择,直接置为全 显示
                                itemViewMode = ITEM_VIEW_MODE_SHOW;
                            } else {
                                itemViewMode = ITEM_VIEW_MODE_OPERATE;
                            }
                            // 刷新
                            notifyDataSetChanged();
                            // notifyDataSetChanged only schedules a rebind and changes no flags,
                            // so this recount matches itemCount.
                            final int itemCountAfter = getItemSelectCount();
                            // 是否全选的标记
                            boolean isAllSelected = itemCountAfter == mList.size() ? true : false;
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemLongClick(itemCount, isAllSelected, fileInfoModel, position);
                                onItemClickListener.onItemSelected(itemCount, mList.size() != itemCount ? false : true);
                            }
                        }
                    }
                    // Returns false, so the view does not treat the long press as consumed.
                    return false;
                }
            });
            // Stored on every bind so that a later rl_operation tap toggles this bind's item.
            this.setItemSelectedPosition(position);
            if (fileInfoModel.isSelected()) {
                this.item_select_iv.setVisibility(View.VISIBLE);
            } else {
                this.item_select_iv.setVisibility(View.GONE);
            }
            // The unselected dot shows in every mode but SHOW, CAN_NOT_OPERATE included, while the
            // selected dot follows the item's own flag.
            if (ITEM_VIEW_MODE_SHOW == itemViewMode) {
                this.item_not_select_iv.setVisibility(View.GONE);
            } else {
                this.item_not_select_iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Blocking sets CAN_NOT_OPERATE. Unblocking always returns to SHOW, dropping any OPERATE or
     * SELECT_ALL state but leaving the isSelected flags in place. No refresh is requested.
     */
    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
        if (!this.canOperate) {
            Log.i(TAG, "setCanOperate : ITEM_VIEW_MODE_CAN_NOT_OPERATE");
            itemViewMode = ITEM_VIEW_MODE_CAN_NOT_OPERATE;
        } else {
            Log.i(TAG, "setCanOperate : ITEM_VIEW_MODE_SHOW");
            itemViewMode = ITEM_VIEW_MODE_SHOW;
        }
    }

    public void setOnClickListener(AlbumMovieAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Single no-argument callback raised by the checkbox handler in bindMovieList after
     * mSelectPositions changes.
     */
    public interface OnItemSelectListener {
        void onSelectChanged();
    }

    /**
     * Returns the inherited list itself, not a copy; changes made through it trigger no refresh.
     */
    public List<CloudFileInfoModel> getDatas() {
        return this.list;
    }

    /**
     * Set through setOnClickListener; bindMovieList checks it for null before each use.
     */
    private OnClickListener onClickListener;

    public void updateData(int position, int updateTime) {
        // Only the upper bound is checked, so position must not be negative; the whole list is
        // then refreshed.
        if (list != null && list.size() > position) {
            list.get(position).setUpdateTime(updateTime);
            notifyDataSetChanged();
        }
    }

    public void updateSelectAll() {
        // Acts as a toggle: with 4 items and 2 checked it fills positions 0 to 3, and a second
        // call clears them. An empty list compares 0 == 0 and just clears. Select mode and
        // onItemSelectListener are left untouched.
        if (mSelectPositions.size() == list.size()) {
            //取消全选
            mSelectPositions.clear();
        } else {
            //全选
            mSelectPositions.clear();
            for (int i = 0; i < list.size(); i++) {
                mSelectPositions.add(i);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the adapter's own list, so callers that modify it change the selection directly.
     */
    public List<Integer> getSelectPositionList() {
        return mSelectPositions;
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Stores the mode as given, with no range check and no refresh.
     */
    public void setItemViewMode(int mode) {
        this.itemViewMode = mode;
    }

    /**
     * Counts only the checkbox path's positions, not the isSelected flags in mList.
     */
    public int getSelectCount() {
        return mSelectPositions.size();
    }
}
