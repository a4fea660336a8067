/*
 * Binds date-grouped rows of photos to a RecyclerView and keeps one selection across all of them.
 * Each AlbumDetailItem holds parallel per-photo lists (contents, selectList, selectNo).
 * selectContentList keeps the chosen ContentInfo objects in the order they were picked, so
 * selectNo values are 1-based ranks into it and 0 means unselected. Taps, long presses, the group
 * header icon and drag gestures from SlidingCheckLayout all go through selectItem and cancelItem.
 * modifySelectState then recomputes each group's header flag and the adapter is refreshed. Rows
 * are reloaded from AlbumDetailCache by updateData, which also hands them to the sliding layout.
 */
package com.chinamobile.fakit.business.face.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.custom.AlbumDetailItemView;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册内相片详情适配器
 */
public class FaceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 最多选择数量200
     */
    public static int MAX_SELECT_COUNT = 200;
    /**
     * 相片详情实体集合
     */
    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();
    /**
     * 当前是否处于选择模式
     */
    private boolean isSelectMode = false;
    /**
     * 被选择的相片集合
     */
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();

    /**
     * Keys are groupDate values whose header shows the selected icon; only the key is used. Header
     * rows add or remove their date while binding, and any cancel inside the group removes it.
     * autoSelected checks these keys to decide whether a newly delivered photo joins an already
     * fully selected group.
     */
    private HashMap<String, Void> hashMap = new HashMap<>();

    /**
     * 相片的item事件的回调接口
     *
     * @see com.chinamobile.fakit.common.custom.AlbumDetailItemView.OnItemClick
     */
    private OnItemClick mOnItemClick;
    /**
     * 相片的item长按事件回调接口
     *
     * @see com.chinamobile.fakit.common.custom.AlbumDetailItemView.OnItemLongClick
     */
    private OnItemLongClick mOnItemLongClick;
    /**
     * Called from autoSelected each time a photo is added to a group whose header is recorded as
     * fully selected.
     */
    private OnAutoSelect mOnAutoSelect;
    /**
     * When set, onBindViewHolder registers a drag listener on it and updateData passes it the
     * reloaded rows.
     */
    private SlidingCheckLayout slidingCheckLayout;

    /**
     * This constructor leaves slidingCheckLayout null, so sliding selection is not available.
     */
    public FaceDetailAdapter(@NonNull ArrayList<AlbumDetailItem> contents) {
        this.contents = contents;
    }

    /**
     * Starts with an empty contents list; rows arrive through updateData, which also feeds them to
     * slidingCheckLayout.
     */
    public FaceDetailAdapter(SlidingCheckLayout slidingCheckLayout) {
        this.slidingCheckLayout = slidingCheckLayout;
    }

    /**
     * 取消选择,同时比当前选中序号大的-1, 用于取消选中调用
     */
    private void cancelItem(AlbumDetailItem item, int index) {
        // The old rank is read before it is cleared so that later ranks can be closed up. Example:
        // with ranks 1, 2 and 3, cancelling rank 2 renumbers the third photo to 2. This keeps
        // ranks dense and equal to positions in selectContentList.
        int oldSelectNo = item.selectNo.get(index);
        item.selectList.set(index, false);
        ContentInfo selectContentInfo = item.contents.get(index);
        if (selectContentList.contains(selectContentInfo)) {
            selectContentList.remove(selectContentInfo);
        }
        item.selectNo.set(index, 0);
        // Ranks are global, so every row is renumbered, not just this one.
        for (AlbumDetailItem i : contents) {
            for (int j = 0; j < i.selectNo.size(); j++) {
                int selectNo = i.selectNo.get(j);
                if (selectNo > oldSelectNo) {
                    i.selectNo.set(j, selectNo - 1);
                }
            }
        }
        // After any cancel the group is no longer fully selected, so its date leaves hashMap and
        // autoSelected stops adding to it.
        hashMap.remove(item.groupDate);
    }

    /**
     * Sets isSelectAll on every row sharing this item's groupDate, because one date group can span
     * several rows. The flag is true when at least one photo in the group is unselected, so the
     * header offers select-all. It is false when the whole group is selected.
     */
    private void modifySelectState(AlbumDetailItem item) {
        String groupDate = item.groupDate;
        List<AlbumDetailItem> groupDateItems = new ArrayList<>();
        boolean hasNotSelect = false;
        /**同组内有未选中的项时, 标记为可全选*/
        for (AlbumDetailItem i : contents) {
            if (i.groupDate.equals(groupDate)) {
                groupDateItems.add(i);
                for (int j = 0; j < i.selectNo.size(); j++) {
                    if (!i.selectList.get(j)) {
                        hasNotSelect = true;
                    }
                }
            }
        }
        for (AlbumDetailItem i : groupDateItems) {
            i.isSelectAll = hasNotSelect;
        }
    }

    /**
     * 选择, 超过最大数量时撤销并返回false
     */
    private boolean selectItem(AlbumDetailItem item, int index) {
        // The rank is taken from the list size after adding, so a new pick gets the next rank. If
        // the size then exceeds MAX_SELECT_COUNT (for example the 201st pick), the listener
        // receives that over-limit count. cancelItem then rolls the pick back, so the list ends at
        // or below the maximum.
        item.selectList.set(index, true);
        ContentInfo selectContentInfo = item.contents.get(index);
        if (!selectContentList.contains(selectContentInfo)) {
            selectContentList.add(selectContentInfo);
        }
        item.selectNo.set(index,selectContentList.size());
        if (selectContentList.size() > MAX_SELECT_COUNT) {
            if (mOnItemClick != null) {
                mOnItemClick.onSelect(selectContentList.size());
            }
            cancelItem(item, index);
            return false;
        }
        return true;
    }

    /**
     * 选择或者取消选择
     */
    private void selectOrCancelItem(AlbumDetailItem item, int index) {
        // Toggles the current state. The limit result from selectItem is ignored here, and the
        // group flag is recomputed either way.
        if (item.selectList.get(index)) {
            cancelItem(item, index);
        } else {
            selectItem(item, index);
        }
        modifySelectState(item);
    }

    /**
     * 全选
     */
    public void allSelected() {
        // Ranks are reassigned from 1 across all rows in list order. After select-all, ranks
        // therefore follow display order rather than the order in which photos were picked.
        int selectNo = 1;
        for (AlbumDetailItem i : contents) {
            i.isSelectAll = false;
            for (int j = 0; j < i.selectList.size(); j++) {
                ContentInfo selectContentInfo = i.contents.get(j);
                // Once selectContentList reaches MAX_SELECT_COUNT, photos that are not yet
                // selected are skipped. Photos that were already selected stay selected.
                if (!i.selectList.get(j) && !selectContentList.contains(selectContentInfo)
                        && selectContentList.size() >= MAX_SELECT_COUNT) {
                    continue;
                }
                i.selectList.set(j, true);
                if (!selectContentList.contains(selectContentInfo)) {
                    selectContentList.add(selectContentInfo);
                }
            }
            for (int k = 0; k < i.selectNo.size(); k++){
                if (i.selectList.get(k)) {
                    i.selectNo.set(k, selectNo);
                    selectNo ++;
                }
            }
            // Groups left partly selected by the cap get isSelectAll set back to true.
            modifySelectState(i);
        }
    }

    /**
     * 全不选
     */
    public void cancelAllSelected() {
        // Resets flags and ranks on every row but leaves selectContentList and hashMap as they
        // are. updateSelectAll clears the list itself after calling this.
        for (AlbumDetailItem i : contents) {
            i.isSelectAll = true;
            for (int j = 0; j < i.selectList.size(); j++) {
                i.selectList.set(j, false);
            }
            for (int k = 0; k < i.selectNo.size(); k++){
                i.selectNo.set(k, 0);
            }
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Used when leaving select mode; both callers follow it with updateData to reload rows
        // from the cache.
        if (contents != null) {
            contents.clear();
        }
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = false;
        hashMap.clear();
    }

    /**
     * Drops the selection and leaves select mode but keeps the rows, whose selectList and selectNo
     * values are not reset here.
     */
    public void clearSelectMode() {
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = false;
        hashMap.clear();
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter the selection directly.
     */
    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    /**
     * Returns true whenever the row is non-empty and its contents and selectList have equal
     * length, and sets isSelectAll to true as a side effect. The individual selectList values are
     * not inspected.
     */
    public boolean isGroupAllSelect(AlbumDetailItem item) {
        if (item.contents.size() == 0) {
            return false;
        }
        if (item.contents.size() != item.selectList.size()) {
            return false;
        }
        item.isSelectAll = true;
        return true;
    }

    /**
     * 判断是否全部选择满
     */
    public boolean isSelectAll() {
        // Returns true when no row has isSelectAll set, meaning every group is fully selected. An
        // empty contents list also yields true.
        for (AlbumDetailItem i : contents) {
            if (i.isSelectAll) {
                return false;
            }
        }
        return true;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumDetailItem item = contents.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.groupDateView.setText(item.groupDate);
        // The date header is shown only on a row marked newGroupDate, which is the first row of
        // its date group.
        if (item.newGroupDate) {
            viewHolder.dateRl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateRl.setVisibility(View.GONE);
        }

        if (isSelectMode) {
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        // When isSelectAll is true the group still has unselected photos, so the unselected icon
        // is shown and the date is removed from hashMap. Otherwise the selected icon is shown and
        // the date is recorded. Only header rows change hashMap.
        if (item.isSelectAll) {
            viewHolder.ivSelect.setImageResource(R.mipmap.fasdk_caiyun_unselected);
            if (item.newGroupDate && hashMap.containsKey(item.groupDate))
                hashMap.remove(item.groupDate);
        } else {
            viewHolder.ivSelect.setImageResource(R.mipmap.fasdk_caiyun_selected);
            if (item.newGroupDate && !hashMap.containsKey(item.groupDate))
                hashMap.put(item.groupDate, null);
        }

        viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //此处要作两点逻辑判断。
                //1.是否全选，全选即是清除所有选中的子item，未全选即是把全部子item全选。
                //2.选中的数量是否大于最大值。
                String groupDate = item.groupDate;
                // The group is fully selected (isSelectAll false): every selected photo in all
                // rows of that date is cancelled, then the new count is reported.
                if (!item.isSelectAll) {
                    for (AlbumDetailItem i : contents) {
                        if (i.groupDate.equals(groupDate)) {
                            for (int j = 0; j < i.selectNo.size(); j++) {
                                if (i.selectList.get(j)) {
                                    cancelItem(i, j);
                                }
                            }
                        }
                    }
                    item.isSelectAll = true;
                    modifySelectState(item);
                    notifyDataSetChanged();
                    if (mOnItemClick != null) {
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                } else {
                    // The group is partly selected: each unselected photo is selected in order.
                    // The inner loop stops at the first pick the limit rejects, but later rows of
                    // the same date are still tried, and each rejected pick is rolled back.
                    for (AlbumDetailItem i : contents) {
                        if (i.groupDate.equals(groupDate)) {
                            for (int j = 0; j < i.selectNo.size(); j++) {
                                //已选中的跳过, 超过最大数量时停止
                                if (!i.selectList.get(j) && !selectItem(i, j))
                                    break;
                            }
                        }
                    }
                    item.isSelectAll = false;
                    modifySelectState(item);
                    notifyDataSetChanged();
                    if (mOnItemClick != null) {
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                }
            }
        });
        /**select和cancel 多了联动*/
        viewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public void autoSelected(boolean autoSelect, int index) {
                // Adds the photo at index only when its group is recorded as fully selected,
                // autoSelect is false, and the total is below MAX_SELECT_COUNT. Its rank becomes
                // the new list size.
                if (hashMap.containsKey(item.groupDate)) {
                    if (!autoSelect && selectContentList.size() < MAX_SELECT_COUNT) {
                        item.selectList.set(index, true);
                        ContentInfo selectContentInfo = item.contents.get(index);
                        if (!selectContentList.contains(selectContentInfo)) {
                            selectContentList.add(selectContentInfo);
                            item.selectNo.set(index,selectContentList.size());
                            mOnAutoSelect.autoSelect();
                        }
                    }
                }
            }

            @Override
            public void onClick(ContentInfo info) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(info);
                }
            }

            @Override
            public boolean onSelect(boolean select, int position) {
                // Returns false when the limit rejects a pick, which skips the refresh; the result
                // goes back to AlbumDetailItemView.
                if (select) {
                    if (!selectItem(item, position)) {
                        return false;
                    }
                } else {
                    cancelItem(item, position);
                }
                modifySelectState(item);
                notifyDataSetChanged();
                if (mOnItemClick != null) {
                    mOnItemClick.onSelect(selectContentList.size());
                }
                return true;
            }
        });
        viewHolder.adItemView.setOnItemLongClick(new AlbumDetailItemView.OnItemLongClick() {
            @Override
            public void onLongClick(boolean isLongClick, int index) {
                // Does nothing unless a long-click listener exists and allows the press. Entering
                // select mode selects the pressed photo. Leaving it clears everything and reloads
                // rows from AlbumDetailCache.
                boolean canLongClick = false;
                if (mOnItemLongClick != null) {
                    canLongClick = mOnItemLongClick.canLongClick();
                }
                if (!canLongClick) {
                    return;
                }
                FaceDetailAdapter.this.isSelectMode = !FaceDetailAdapter.this.isSelectMode;
                if (!isSelectMode) {
                    clearData();
                    updateData();
                }
                if (isSelectMode) {
                    selectItem(item, index);
                    modifySelectState(item);
                }
                notifyDataSetChanged();
                if (mOnItemLongClick != null) {
                    mOnItemLongClick.onLongClick(isSelectMode);
                }
            }
        });
        viewHolder.adItemView.initView(item, isSelectMode);
        // Without a sliding layout, binding stops here. The drag listener is replaced on every
        // bind, and it works on the shared contents and selection rather than on this row.
        if (slidingCheckLayout == null) {
            return;
        }

        slidingCheckLayout.setOnSlidingCheckListener(new SlidingCheckLayout.OnSlidingCheckListener() {
            @Override
            public void onSlidingCheckPos(int startItem, int endItem) {
                if (isSelectMode) {
                    // Each position is encoded as list position times 1000 plus the photo index;
                    // values below 1000 are ignored. Example: startItem 3005 gives startPos 3 and
                    // startIndex 5, which is contents row 1 (startPos - 2).
                    if (startItem >= 1000 && endItem >= 1000) {
                        // 位置编码: 千位以上为列表位置, 余数为组内索引
                        int startPos = startItem / 1000;
                        int startIndex = startItem % 1000;
                        int endPos = endItem / 1000;
                        int endIndex = endItem % 1000;
                        Log.i("AlbumDetailAdapter", "onSlidingCheckPos: startPos:" + startPos + "-" + startIndex + " endPos:" + endPos + "-" + endIndex);

                        RecyclerView recyclerView = (RecyclerView) slidingCheckLayout.getChildAt(0);
                        // Across rows, the drag covers startIndex to the end of the start row,
                        // every photo in the rows between, then photos 0 through endIndex of the
                        // end row. Each photo is toggled, not forced on, so dragging over selected
                        // photos deselects them.
                        if (endPos > startPos) {
                            for (int i = startIndex; i < contents.get(startPos - 2).contents.size(); i++) {
                                Log.i("AlbumDetailAdapter", contents.get(startPos - 2).contents.get(i).getContentID());
                                selectOrCancelItem(contents.get(startPos - 2), i);
                                notifyDataSetChanged();
                            }
                            for (int i = startPos - 1; i <= endPos - 3; i++) {
                                for (int j = 0; j < contents.get(i).contents.size(); j++) {
                                    Log.i("AlbumDetailAdapter", contents.get(i).contents.get(j).getContentID());
                                    selectOrCancelItem(contents.get(i), j);
                                    notifyDataSetChanged();
                                }
                            }
                            for (int i = 0; i <= endIndex; i++) {
                                Log.i("AlbumDetailAdapter", contents.get(endPos - 2).contents.get(i).getContentID());
                                selectOrCancelItem(contents.get(endPos - 2), i);
                                notifyDataSetChanged();
                            }
                        } else if (endPos == startPos) {
                            // Within one row, photos startIndex through endIndex inclusive are
                            // toggled. A drag whose endPos is below startPos changes nothing.
                            for (int i = startIndex; i <= endIndex; i++) {
                                Log.i("AlbumDetailAdapter", contents.get(startPos - 2).contents.get(i).getContentID());
                                selectOrCancelItem(contents.get(startPos - 2), i);
                                notifyDataSetChanged();
                            }
                        }
                        // The count is reported once, after the whole sweep.
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fasdk_item_album_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * 长按事件, 切换选择模式, 退出选择模式时重新加载数据
     */
    public void onItemLongClickOperation() {
        // Toggles select mode like the long-press handler but selects no photo on entry.
        isSelectMode = !isSelectMode;
        if (!isSelectMode) {
            clearData();
            updateData();
        }
        notifyDataSetChanged();
    }

    public void setOnAutoSelect(OnAutoSelect onAutoSelect) {
        mOnAutoSelect = onAutoSelect;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        mOnItemLongClick = onItemLongClick;
    }

    /**
     * Refills the existing list in place from the AlbumDetailCache singleton, so the object
     * returned by getContents stays the one the adapter uses.
     */
    public void updateData() {
        if (contents != null) {
            contents.clear();
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
            if (slidingCheckLayout != null) {
                slidingCheckLayout.addContents(contents);
            }
        }
    }

    /**
     * 全选或者取消全选
     */
    public void updateSelectAll() {
        // When every group is fully selected, clears all flags, ranks and the selection list.
        // Otherwise allSelected selects photos up to MAX_SELECT_COUNT.
        if (isSelectAll()) {
            cancelAllSelected();
            if (selectContentList != null) {
                selectContentList.clear();
            }
        } else {
            allSelected();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of fasdk_item_album_detail; the selectTv label is hidden on creation and
     * never shown by this adapter.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 相片详情item组头部信息view
         */
        TextView groupDateView;
        /**
         * 相片详情item的相片视图
         */
        AlbumDetailItemView adItemView;
        /**
         * 已选
         */
        TextView selectTv;

        ImageView ivSelect;

        RelativeLayout dateRl;

        public ViewHolder(View itemView) {
            super(itemView);
            dateRl = itemView.findViewById(R.id.rl_date);
            ivSelect = itemView.findViewById(R.id.iv_select);
            groupDateView = itemView.findViewById(R.id.item_group_date);
            selectTv = itemView.findViewById(R.id.tv_select);
            adItemView = itemView.findViewById(R.id.item_images);
            selectTv.setVisibility(View.GONE);
        }
    }

    /**
     * 相片详情item长按的事件回调
     */
    public interface OnItemLongClick {
        /**
         * Gates long presses; returning false leaves select mode unchanged.
         */
        boolean canLongClick();

        /**
         * Receives the new select-mode state after a permitted long press.
         */
        void onLongClick(boolean isLongClick);
    }

    /**
     * 相片详情item的事件回调
     */
    public interface OnItemClick {
        void onClick(ContentInfo info);

        /**
         * Receives the current number of selected photos, including an over-limit count just
         * before a rejected pick is rolled back.
         */
        void onSelect(int count);
    }

    public interface OnAutoSelect {
        void autoSelect();
    }
}
