/*
 * Lists character albums in a RecyclerView, each with a cover, a name, a count and a pinned badge,
 * and supports a selection mode in which items are ticked by position. Selection lives in
 * selectPositions, a list of adapter positions into the inherited list. setSelectModeAndPosition
 * enters or leaves the mode, taps toggle single entries, updateSelectAll toggles all of them, and
 * setCollection wipes the selection when new data arrives. Each change ends in
 * notifyDataSetChanged, and the OnItemClickListener hears about taps, long presses and selection
 * changes. setRecyclerView lets a mode change defer its refresh while the view is busy laying out.
 */
package com.chinamobile.fakit.business.time.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CharacterAlbumListAdapter extends BaseAdapter<AlbumInfo> {
    private Context context;


    /**
     * True while items show tick boxes; in this mode a tap on a row toggles its selection instead
     * of opening it.
     */
    private boolean isSelectMode;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * Adapter positions of ticked items; the toggle logic here adds a position only when it is
     * absent.
     */
    private List<Integer> selectPositions;

    public CharacterAlbumListAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        selectPositions = new ArrayList<>();
        isSelectMode = false;

    }

    public CharacterAlbumListAdapter(Context context, List<AlbumInfo> list) {
        super(context, list);
        this.context = context;
        selectPositions = new ArrayList<>();
        isSelectMode = false;

    }

    public CharacterAlbumListAdapter(Context context, List<AlbumInfo> list, OnItemClickListener onItemClickListener) {
        super(context, list);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        selectPositions = new ArrayList<>();
        isSelectMode = false;

    }

    /**
     * Does nothing when the mode is unchanged. Entering the mode ticks the given position only if
     * it lies within the list, so -1 enters with nothing ticked, and leaving the mode clears every
     * tick. RecyclerView rejects notifications while it is computing layout, so in that case the
     * refresh is posted to run after the current pass.
     */
    public void setSelectModeAndPosition(boolean selectMode, int position) {
        if (isSelectMode != selectMode) {
            isSelectMode = selectMode;
            if (isSelectMode) {
                if (position  >= 0 && position < list.size()) {
                    selectPositions.add(position);
                }
            } else {
                selectPositions.clear();
            }
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * True only when at least one item is ticked and every ticked album has a non-null, non-zero
     * top flag; for example, ticks on two albums with flags 1 and 0 give false.
     */
    public boolean getSelectAllTop()
    {
        if(getItemCount() == 0 || selectPositions.size() == 0)
        {
            return false;
        }
        Iterator<Integer> iterator = selectPositions.iterator();
        while (iterator.hasNext())
        {
            int current = iterator.next();
            AlbumInfo albumInfo = list.get(current);
            if(albumInfo.getIsTop() == null || albumInfo.getIsTop() == 0)
            {
                return false;
            }
        }
        return true;

    }
    public int getSelectCount()
    {
        return selectPositions.size();
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change the adapter's selection
     * directly.
     */
    public List<Integer> getSelectPositionList() {
        return selectPositions;
    }

    /**
     * Acts as a toggle: when every item is already ticked it clears all ticks, and otherwise it
     * ticks every index. With 3 items and only index 1 ticked, the result is [0, 1, 2].
     */
    public void updateSelectAll() {
        if (selectPositions.size() == list.size()) {
            selectPositions.clear();
        } else {
            selectPositions.clear();
            for (int i = 0; i < list.size(); i++) {
                selectPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The selection refers to positions in the old data, so it is cleared and the mode is left
     * before the new list is applied.
     */
    @Override
    public void setCollection(List<AlbumInfo> list) {
        selectPositions.clear();
        isSelectMode = false;
        super.setCollection(list);
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.fasdk_phone_item_character_album_list, viewGroup, false));
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;
        private RoundedImageView item;
        private ImageView ivSelect;
        private TextView tvTop;
        private TextView tvName;
        private TextView tvCount;

        public FamilyCloudFamilyViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            item = (RoundedImageView) view.findViewById(R.id.item);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            tvTop = (TextView) view.findViewById(R.id.tv_top);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }

        @Override
        public void onBind(final AlbumInfo contentInfo, final int position) {
            if (TextUtils.isEmpty(contentInfo.getPhotoCoverURL())) {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            } else {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg, contentInfo.getPhotoCoverURL(), item);
            }
            // The tick icon, its visibility and its click listener are reset in both branches
            // because holders are recycled between modes.
            if (isSelectMode) {
                ivSelect.setImageResource(selectPositions.contains(position) ? R.mipmap.fasdk_caiyun_selected : R.mipmap.fasdk_caiyun_unselected);

                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setOnClickListener(v -> {
                    if (!selectPositions.contains(position)) {
                        selectPositions.add(position);
                    } else {
                        // The cast makes this remove the value rather than the element at that
                        // index; with ticks [5, 2] and position 2 it removes the 2 instead of
                        // failing on index 2.
                        selectPositions.remove((Integer) position);
                    }
                    notifyDataSetChanged();
                    if(onItemClickListener != null) {
                        onItemClickListener.onSelectChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                ivSelect.setImageDrawable(null);
                ivSelect.setVisibility(View.GONE);
                ivSelect.setOnClickListener(null);
            }

            // The badge shows only for a top flag exactly equal to 1, while getSelectAllTop treats
            // any non-zero flag as top.
            tvTop.setVisibility(contentInfo.getIsTop() != null && contentInfo.getIsTop() == 1 ?View.VISIBLE:View.GONE);
            tvName.setText(TextUtils.isEmpty(contentInfo.getPhotoName()) ? "未命名" : contentInfo.getPhotoName());
            tvCount.setText(String.valueOf(contentInfo.getNodeCount()));
            // In select mode the whole row forwards to the tick icon, so both toggle the same way;
            // otherwise taps go to the listener after the fast-double-click check.
            itemView.setOnClickListener(v -> {
                if (isSelectMode) {
                    ivSelect.performClick();
                } else if (onItemClickListener != null && !DoubleClickUtils.isFastDoubleClick()) {
                    onItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Returns the listener's answer so it can consume the long press; without a listener
            // the press is not consumed.
            itemView.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    return onItemClickListener.onItemLongClick(position);
                }
                return false;
            });
        }

    }

    /**
     * Without a RecyclerView set, setSelectModeAndPosition always notifies immediately.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);

        void onSelectChanged();
    }


}
