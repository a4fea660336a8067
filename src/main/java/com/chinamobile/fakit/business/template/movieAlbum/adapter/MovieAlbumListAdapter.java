/*
 * Shows a RecyclerView list of CloudContent items with cover images and supports a multi-select
 * mode in which selected items are tracked by adapter position. Select mode is switched by
 * setSelectModeAndPosition and shows a checkbox on each row. In that mode, row and checkbox taps
 * update mSelectPositions and report to the OnItemSelectListener. Outside it, taps and
 * long-presses go to the OnClickListener instead. setDatas and clearDatas reset both the selection
 * and the mode, and getSelectDatas maps the stored positions back to items.
 */
package com.chinamobile.fakit.business.template.movieAlbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MovieAlbumListAdapter extends BaseAdapter<CloudContent> {

    private static int MAX_SELECT_COUNT = Integer.MAX_VALUE;

    private Context mContext;

    /**
     * When false, checkbox taps still reach mSelectListener but no longer add or remove positions;
     * donCheck sets it to false and nothing in this class sets it back to true.
     */
    private boolean isCheckEnable = true;

    private boolean mIsSelectMode;
    private OnClickListener onClickListener;
    /**
     * Adapter positions of selected items, in the order they were picked; they index into list, so
     * every method that replaces or clears the list also clears them.
     */
    private List<Integer> mSelectPositions;
    private OnItemSelectListener mSelectListener;
    private RecyclerView mRecyclerView;

    public MovieAlbumListAdapter(Context context, OnItemSelectListener listener) {
        this(context, new ArrayList<CloudContent>(), listener);
    }

    public MovieAlbumListAdapter(Context context, List<CloudContent> list, OnItemSelectListener selectListener) {
        super(context, list);
        mContext = context;
        mSelectPositions = new ArrayList<>();
        mIsSelectMode = false;
        mSelectListener = selectListener;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder<CloudContent> holder, int position) {
        // The cast holds because onCreateViewHolder creates only MovieListViewHolder instances.
        MovieListViewHolder viewHolder = (MovieListViewHolder) holder;
        CloudContent cloudContent = getItem(position);
        Log.d("Morgan","onBindViewHolder");

        // A missing thumbnail URL shows the empty-movie icon; the image load below still runs,
        // passing the same placeholder resource for both of its image slots.
        if (TextUtils.isEmpty(cloudContent.getBigthumbnailURL())) {
            viewHolder.empty_movie_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.empty_movie_icon.setVisibility(View.GONE);
        }
        ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
        int placeHolderId = R.mipmap.fasdk_phone_face_list_default_bg;
        imageEngine.loadImage(context, placeHolderId, placeHolderId, cloudContent.getBigthumbnailURL(), viewHolder.sdvCover);

        bindListView(cloudContent, viewHolder, position);
    }

    private void bindListView(final CloudContent cloudContent, final MovieListViewHolder holder, final int position) {
        // Both branches set visibility, checked state and the checkbox listener because holders
        // are recycled; a holder last bound in select mode must be fully reset when it is bound
        // outside it.
        if (mIsSelectMode) {
            // The checked state comes from mSelectPositions, not from the view, so a recycled
            // checkbox shows the value for its new position.
            holder.selectCheckBox.setChecked(mSelectPositions.contains(position));
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.ivLittleCheckBox.setVisibility(View.GONE);
            holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (isCheckEnable) {
                        // A CheckBox toggles itself before its click listener runs, so isChecked
                        // here is already the new state; position is the one captured at bind
                        // time.
                        if (((CheckBox) v).isChecked()) {
                            if (!mSelectPositions.contains(position)) {
                                TvLogger.d("Morgan", "add position" + position);
                                mSelectPositions.add(position);
                            }
                        } else {
                            if (mSelectPositions.contains(position)) {
                                TvLogger.d("Morgan", "remove position" + position);
                                // The Integer cast picks remove(Object) over remove(int index):
                                // with positions [4, 2], removing 2 by index would drop the third
                                // element, which does not exist, instead of the value 2.
                                mSelectPositions.remove((Integer) position);
                            }
                        }
                    }
                    // The listener gets the checkbox state even when isCheckEnable is false and
                    // the selection was left unchanged.
                    if (mSelectListener != null) {
                        mSelectListener.onSelectChanged(cloudContent, position, ((CheckBox) v).isChecked());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.selectCheckBox.setChecked(false);
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.selectCheckBox.setOnClickListener(null);
            holder.ivLittleCheckBox.setVisibility(View.VISIBLE);
        }
        holder.ivLittleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the small icon is routed through the row's long-click listener, so it
                // reaches onItemLongClick just as a long-press does.
                holder.itemView.performLongClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mIsSelectMode) {
                    // performClick toggles the checkbox and runs its listener above, so a row tap
                    // and a checkbox tap change the selection the same way.
                    holder.selectCheckBox.performClick();
                } else {
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position, cloudContent);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (onClickListener != null) {
                    onClickListener.onItemLongClick(position);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
    }

    @Override
    public CloudContent getItem(int position) {
        return list.get(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Writes name into the lastUpdateTime of the item at positon and redraws every row; a positon
     * at or past the list size does nothing.
     */
    public void updateData(int positon, String name) {
        if (list != null && list.size() > positon) {
            list.get(positon).setLastUpdateTime(name);
            notifyDataSetChanged();
        }
    }

    /**
     * 点击事件的接口
     */
    public interface OnClickListener {
        void onItemClick(int position,CloudContent cloudContent);

        boolean onItemLongClick(int position);
    }

    /**
     * checkbox点击事件接口
     */
    public interface OnItemSelectListener {
        void onSelectChanged(CloudContent cloudContent, int position, boolean isChecked);
    }

    @Override
    public BaseViewHolder<CloudContent> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MovieListViewHolder(inflater.inflate(R.layout.item_movie_album, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while list is null.
        return list != null ? list.size() : 0;
    }

    public List<CloudContent> getDatas() {
        return list;
    }

    public static class MovieListViewHolder extends BaseViewHolder<CloudContent> {
        RoundedImageView sdvCover;
        ImageView ivLittleCheckBox;
        ImageView empty_movie_icon;
        CheckBox selectCheckBox;

        MovieListViewHolder(View itemView) {
            super(itemView);
            empty_movie_icon = itemView.findViewById(R.id.iv_empty_movie_icon);
            selectCheckBox = itemView.findViewById(R.id.tv_item_select_check_box);
            sdvCover = itemView.findViewById(R.id.sdv_cover);
            ivLittleCheckBox = itemView.findViewById(R.id.iv_file_optional);
        }

        @Override
        public void onBind(CloudContent data, int position) {
        }
    }

    /**
     * 更新列表
     */
    public void setDatas(List<CloudContent> datas) {
        // Replacing the data also drops the selection and leaves select mode, since stored
        // positions would otherwise point at unrelated new items.
        list.clear();
        if (datas != null && datas.size() > 0) {
            list.addAll(datas);
        }
        mSelectPositions.clear();
        mIsSelectMode = false;
        notifyDataSetChanged();
    }

    /**
     * 追加列表数据
     */
    public void appendDatas(List<CloudContent> datas) {
        // Appended items go after the existing ones, so stored positions keep pointing at the same
        // items and the selection is kept.
        if (datas != null && datas.size() > 0) {
            list.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        list.clear();
        mSelectPositions.clear();
        mIsSelectMode = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own selection list, not a copy, so a caller that changes it changes
     * the selection directly.
     */
    public List<Integer> getSelectPositionsList() {
        return mSelectPositions;
    }

    /**
     * The items at the selected positions, in the order they were selected, in a new list.
     */
    public List<CloudContent> getSelectDatas() {
        List<CloudContent> selected = new ArrayList<>();
        // Every stored position must still be inside list, or list.get throws.
        for (int position : mSelectPositions) {
            selected.add(list.get(position));
        }
        return selected;
    }

    public void setSelectModeAndPosition(boolean isSelectMode, int position) {
        // Does nothing unless the mode actually changes. Entering select mode pre-selects position
        // only when it is in range, so -1 enters with nothing selected; leaving clears every
        // position.
        if (this.mIsSelectMode != isSelectMode) {
            this.mIsSelectMode = isSelectMode;
            if (this.mIsSelectMode) {
                if (position >= 0 && position < list.size()) {
                    mSelectPositions.add(position);
                }
            } else {
                mSelectPositions.clear();
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Records the position only while in select mode and within range, but the row at that
     * position is refreshed either way.
     */
    public void addSelectPosition(int position) {
        if (mIsSelectMode) {
            if (position >= 0 && position < list.size()) {
                mSelectPositions.add(position);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Toggles select-all by comparing counts: with 5 items and 3 selected it fills positions 0 to
     * 4, and a second call with 5 of 5 selected clears them. It does not check select mode.
     */
    public void updateSelectAll() {
        if (mSelectPositions.size() == list.size()) {
            mSelectPositions.clear();
        } else {
            mSelectPositions.clear();
            for (int j = 0; j < list.size(); j++) {
                mSelectPositions.add(j);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectCount() {
        return mSelectPositions.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void donCheck() {
        isCheckEnable = false;
    }
}
