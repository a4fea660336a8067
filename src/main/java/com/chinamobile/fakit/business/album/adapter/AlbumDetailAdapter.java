/*
 * Backs a RecyclerView of album-detail rows, each an AlbumDetailItem holding one date group's
 * slice of content, and manages multi-selection across them. Rows come from AlbumDetailCache
 * through updateData. A long press toggles select mode; after that, taps, group-header taps, drags
 * reported by SlidingCheckLayout and auto-selection all go through selectItem and cancelItem.
 * Those two keep three pieces of shared state in step: each row's selectList flags and 1-based
 * selectNo order numbers, the global selectContentList, and hashMap, the set of group dates whose
 * header shows as fully selected. After each change modifySelectState recomputes the group flags,
 * and listeners receive the selected count.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精彩相册 详情界面 adapter
 */
public class AlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; with the list constructor this is the caller's own list, which
     * updateData clears and refills in place.
     */
    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();
    private boolean isSelectMode = false;
    /**
     * Selection cap shared by every instance because it is static; while it stays at
     * Integer.MAX_VALUE the overflow branch in selectItem can't be reached.
     */
    public static int MAX_SELECT_COUNT = Integer.MAX_VALUE;
    /**
     * Selected ContentInfo objects in selection order; an entry's index here plus one matches the
     * selectNo shown for it.
     */
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();
    private OnItemLongClick mOnItemLongClick;
    private OnItemClick mOnItemClick;
    /**
     * True when every entry of every row is selected; recomputed by updateSelectAllStatus and
     * cleared when the cap is exceeded.
     */
    private boolean mIsSelectAll = false;
    /**
     * Used as a set of group dates: a key is present while that group's header shows as fully
     * selected, and autoSelected adds entries of such groups when a drag reaches them.
     */
    private HashMap<String,Void> hashMap =new HashMap<>();
    private SlidingCheckLayout slidingCheckLayout;

    private Context context;
    private OnAutoSelect mOnAutoSelect;

    /**
     * Context and sliding layout are set only by this constructor; rows stay empty until
     * updateData runs.
     */
    public AlbumDetailAdapter(Context context, SlidingCheckLayout slidingCheckLayout){
        this.context=context;
        this.slidingCheckLayout = slidingCheckLayout;
    }


    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.mOnItemLongClick = onItemLongClick;
    }

    /**
     * Uses the caller's list as the row store; slidingCheckLayout stays null, so onBindViewHolder
     * skips drag selection.
     */
    public AlbumDetailAdapter(@NonNull ArrayList<AlbumDetailItem> contents) {
        super();
        this.contents = contents;
    }

    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * 根据缓存中的 AlbumDetailItem 更新数据
     */
    public void updateData() {
        // Refilling rather than replacing the list keeps the same reference that the sliding
        // layout also receives.
        if (contents != null) {
            contents.clear();
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
            if (slidingCheckLayout != null) {
                slidingCheckLayout.addContents(contents);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_item_album_detail, parent, false);
        return new ViewHolder(view);
    }



    /**
     * 显示内容的地方
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumDetailItem item = contents.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.groupDateView.setText(item.groupDate);

        // Only the row that starts a date group shows the date header.
        if (item.newGroupDate) {
            viewHolder.dateRl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateRl.setVisibility(View.GONE);
        }
        //点击
        if (isSelectMode) {
            viewHolder.ivSelectAll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelectAll.setVisibility(View.GONE);
        }
        // item.isSelectAll is true while some entry in the group is unselected (see
        // modifySelectState), so true draws the unselected icon and drops the date from hashMap;
        // only a group's first row touches hashMap.
        if (item.isSelectAll) {
            viewHolder.ivSelectAll.setImageResource(R.drawable.old_man_list_unselected_icon);
            if(item.newGroupDate && hashMap.containsKey(item.groupDate)){
                hashMap.remove(item.groupDate);
            }
        } else {
            viewHolder.ivSelectAll.setImageResource(R.drawable.old_man_list_selected_icon);
            if(item.newGroupDate && !hashMap.containsKey(item.groupDate)){
                hashMap.put(item.groupDate,null);
            }
        }
        viewHolder.ivSelectAll.setOnClickListener(new  View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String groupDate = item.groupDate;
                // The group has unselected entries: select every unselected one in all rows
                // sharing this date; the break only leaves the current row's loop once selectItem
                // hits the cap.
                if (item.isSelectAll) {
                    for (AlbumDetailItem item : contents) {
                        if (item.groupDate.equals(groupDate)) {
                            for (int i = 0; i < item.selectNo.size(); i++) {
                                if (!item.selectList.get(i)) {
                                    if (!selectItem(item, i)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Recomputes isSelectAll for every row of the group from the real flags.
                    modifySelectState(item);
                    notifyDataSetChanged();
                    updateSelectAllStatus();
                    if (mOnItemClick != null) {
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                } else {
                    // The group is fully selected: cancel each selected entry, which also
                    // renumbers the remaining selections and removes the date from hashMap.
                    for (AlbumDetailItem item : contents) {
                        if (item.groupDate.equals(groupDate)) {
                            for (int i = 0; i < item.selectNo.size(); i++) {
                                if (item.selectList.get(i)) {
                                    cancelItem(item, i);
                                }
                            }
                        }
                    }
                    item.isSelectAll = true;
                    notifyDataSetChanged();
                    updateSelectAllStatus();
                    if (mOnItemClick != null) {
                        mOnItemClick.onSelect(selectContentList.size());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public boolean onSelect(boolean selected, int index) {
                // Returning false tells the item view that the cap refused the selection.
                if (selected) {
                    if (!selectItem(item, index)) {
                        return false;
                    }
                } else {
                    cancelItem(item, index);
                }
                modifySelectState(item);
                notifyDataSetChanged();
                if (mOnItemClick != null) {
                    mOnItemClick.onSelect(selectContentList.size());
                }
                return true;
            }

            @Override
            public void onClick(ContentInfo contentInfo) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(contentInfo);
                }
            }

            @Override
            public void autoSelected(boolean selected, int index) {
                //当滑到新的组时，判断组别是否要自动选中
                if (hashMap.containsKey(item.groupDate) && !selected) {
                    //之前全选了，加到之前组
                    //获取contentInfo,判断是否在selectContentList里面，没有再加入
                    if(selectContentList.size() < MAX_SELECT_COUNT) {
                        // Only unselected entries of groups in hashMap are added, and only below
                        // the cap; the entry's order number is the list size after appending.
                        item.selectList.set(index, true);
                        ContentInfo contentInfo = item.contents.get(index);
                        if (!selectContentList.contains(contentInfo)) {
                            selectContentList.add(contentInfo);
                            item.selectNo.set(index, selectContentList.size());
                            mOnAutoSelect.autoSelect();
                        }
                    }
                }
            }
        });

        viewHolder.adItemView.setOnItemLongClick(new AlbumDetailItemView.OnItemLongClick() {
            @Override
            public void onLongClick(boolean selected, int index) {
                // A long press toggles select mode. Leaving it drops all rows and selections and
                // reloads rows from the cache; entering it selects the pressed entry.
                isSelectMode = !isSelectMode;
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
        if (slidingCheckLayout == null) {
            return;
        }

        // Each bind replaces the layout's listener; the body uses only adapter state, not this
        // row, so whichever bind set it last behaves the same.
        slidingCheckLayout.setOnSlidingCheckListener(new SlidingCheckLayout.OnSlidingCheckListener() {
            @Override
            public void onSlidingCheckPos(int startPos, int endPos) {
                // Positions below 1000 have no group part and are ignored, as are drags made
                // outside select mode.
                if(isSelectMode && startPos>=1000 && endPos>=1000) {
                    // 位置编码：组位置 * 1000 + 组内位置
                    int start_item_pos = startPos / 1000;
                    int start_son_pos = startPos % 1000;
                    int end_item_pos = endPos / 1000;
                    int end_son_pos = endPos % 1000;
                    Log.i("AlbumDetailAdapter", "onSlidingCheckPos: startPos:" + start_item_pos + "-" + start_son_pos + " endPos:" + end_item_pos + "-" + end_son_pos);
                    RecyclerView child = (RecyclerView) slidingCheckLayout.getChildAt(0);
                    // Group part g maps to contents index g - 2. Example: startPos 2003 and endPos
                    // 4001 toggle contents[0] from entry 3 to its end, every entry of contents[1],
                    // then entries 0 and 1 of contents[2].
                    if (end_item_pos > start_item_pos) {
                        //跨组跨多个滑动
                        for (int j = start_son_pos; j < contents.get(start_item_pos - 2).contents.size(); j++) {
                            Log.i("AlbumDetailAdapter", contents.get(start_item_pos - 2).contents.get(j).getContentID());
                            selectOrCancelItem(contents.get(start_item_pos - 2), j);
                            notifyDataSetChanged();
                        }
                        for (int i = start_item_pos - 1; i <= end_item_pos - 3; i++) {
                            for (int j = 0; j < contents.get(i).contents.size(); j++) {
                                Log.i("AlbumDetailAdapter", contents.get(i).contents.get(j).getContentID());
                                selectOrCancelItem(contents.get(i), j);
                                notifyDataSetChanged();
                            }
                        }
                        for (int j = 0; j <= end_son_pos; j++) {
                            Log.i("AlbumDetailAdapter", contents.get(end_item_pos - 2).contents.get(j).getContentID());
                            selectOrCancelItem(contents.get(end_item_pos - 2), j);
                            notifyDataSetChanged();
                        }
                    } else if (end_item_pos == start_item_pos) {
                        // Within one group, entries start_son_pos through end_son_pos are toggled,
                        // both ends included; a drag whose end group lies before its start group
                        // toggles nothing.
                        for (int j = start_son_pos; j <= end_son_pos; j++) {
                            Log.i("AlbumDetailAdapter", contents.get(start_item_pos - 2).contents.get(j).getContentID());
                            selectOrCancelItem(contents.get(start_item_pos - 2), j);
                            notifyDataSetChanged();
                        }
                    }
                    // Reports the new count once, after the whole range.
                    mOnItemClick.onSelect(selectContentList.size());
                }
            }
        });

    }

    /**
     * 单个item信息修改
     */
    private void modifySelectState(AlbumDetailItem item) {
        String groupDate = item.groupDate;
        List<AlbumDetailItem> selectGroupList = new ArrayList<>();
        boolean isAll = false;
        // A date group can span several rows, so every row with the same date is collected, and
        // isAll is set when any entry among them is unselected. Example: rows A and B share a date
        // and B has one unselected entry, so both get isSelectAll true.
        for (AlbumDetailItem item2 : contents) {
            if (item2.groupDate.equals(groupDate)) {
                selectGroupList.add(item2);
                //该组的全选状态
                for(int i=0;i<item2.selectNo.size();i++){
                    if(!item2.selectList.get(i)){
                        isAll=true;
                    }
                }
            }
        }
        for(AlbumDetailItem i:selectGroupList){
            i.isSelectAll = isAll;
        }

        // Then refreshes the adapter-wide mIsSelectAll.
        updateSelectAllStatus();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    /**
     * 全选所有项目
     */
    public void selectAll() {
        // Marks every row as fully selected and selects each entry in order; it neither redraws
        // nor calls listeners, so callers must do both.
        mIsSelectAll = true;
        for (AlbumDetailItem item : contents) {
            item.isSelectAll = false;
            for (int i = 0; i < item.selectList.size(); i++) {
                selectItem(item, i);
            }
        }
    }

    public boolean getIsSelectAll() {
        return mIsSelectAll;
    }

    /**
     * 取消全选
     */
    public void cancelAllSelected() {
        // Resets only each row's flags and order numbers; selectContentList and hashMap keep their
        // contents until clearSelectList or another clear method runs.
        mIsSelectAll = false;
        for (AlbumDetailItem item : contents) {
            item.isSelectAll = true;
            for (int i = 0; i < item.selectList.size(); i++) {
                item.selectList.set(i, false);
            }
            for (int i = 0; i < item.selectNo.size(); i++) {
                item.selectNo.set(i, 0);
            }
        }
    }
    public interface OnAutoSelect {
        void autoSelect();
    }
    public void setOnAutoSelect(OnAutoSelect onAutoSelect){
        this.mOnAutoSelect = onAutoSelect;
    }

    public interface OnItemLongClick {
        void onLongClick(boolean selectMode);
    }

    public interface OnItemClick {
        void onSelect(int selectedSize);

        void onClick(ContentInfo contentInfo);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public void onItemLongClickOperation() {
        // Same toggle as the row long press, but it selects no entry and doesn't notify
        // mOnItemLongClick.
        isSelectMode = !isSelectMode;
        if (!isSelectMode) {
            clearData();
            updateData();
        }
        notifyDataSetChanged();
    }

    /**
     * Compares only the sizes of contents and selectList, not the flag values; when they match it
     * also sets isSelectAll to true.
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
     * Also leaves select mode; call updateData afterwards to reload rows from the cache.
     */
    public void clearData() {
        if (contents != null) {
            contents.clear();
        }
        if(selectContentList != null){
            selectContentList.clear();
        }
        isSelectMode = false;
        hashMap.clear();
    }

    /**
     * Clears only the selection list and the full-group dates, keeping select mode and rows.
     */
    public void clearSelectList() {
        if (selectContentList != null) {
            selectContentList.clear();
        }
        hashMap.clear();
    }

    /**
     * Like clearSelectList, but it also leaves select mode.
     */
    public void clearSelectMode() {
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = false;
        hashMap.clear();
    }

    /**
     * 选中或去掉选中
     */
    private void selectOrCancelItem(AlbumDetailItem item, int index) {
        if (item.selectList.get(index)) {
            cancelItem(item, index);
        } else {
            selectItem(item, index);
        }
        // Recomputes the group flag after every single toggle, which drag selection relies on.
        modifySelectState(item);
    }

    /**
     * 取消选中
     */
    private void cancelItem(AlbumDetailItem item, int index) {
        // The number is read before it is zeroed so later selections can be renumbered. Example:
        // with numbers 1, 2 and 3, cancelling 2 zeroes it and turns 3 into 2, matching
        // selectContentList after the removal.
        int selectNo = item.selectNo.get(index);
        item.selectList.set(index, false);
        ContentInfo contentInfo = item.contents.get(index);
        if (selectContentList.contains(contentInfo)) {
            selectContentList.remove(contentInfo);
        }
        item.selectNo.set(index, 0);//取消后编号置为0
        for (AlbumDetailItem it : contents) {
            for (int i = 0; i < it.selectNo.size(); i++) {
                int tmp = it.selectNo.get(i);
                if (tmp > selectNo) {
                    it.selectNo.set(i, tmp - 1);
                }
            }
        }
        hashMap.remove(item.groupDate);//从全选组删除掉该信息

    }

    /**
     * 选中，超过最大数量时撤销并返回 false
     */
    private boolean selectItem(AlbumDetailItem item, int index) {
        // The new entry's number is the list size after appending. Over the cap, the method
        // reports the over-limit count to mOnItemClick, clears mIsSelectAll and undoes the
        // selection through cancelItem, which also drops the group from hashMap.
        item.selectList.set(index, true);
        ContentInfo contentInfo = item.contents.get(index);
        if (!selectContentList.contains(contentInfo)) {
            selectContentList.add(contentInfo);
        }
        item.selectNo.set(index, selectContentList.size());
        if (selectContentList.size() > MAX_SELECT_COUNT) {
            if (mOnItemClick != null) {
                mOnItemClick.onSelect(selectContentList.size());
            }
            mIsSelectAll = false;
            cancelItem(item, index);
            return false;
        }
        return true;
    }

    public void updateSelectAllStatus() {
        try {
            // Starts as true, so an empty row list counts as all selected; the break only leaves
            // the current row's loop.
            boolean selAll = true;
            for (AlbumDetailItem item : contents) {
                for (int i = 0; i < item.selectList.size(); i++) {
                    boolean flag = item.selectList.get(i);
                    if (!flag) {
                        selAll = false;
                        break;
                    }
                }
            }
            mIsSelectAll = selAll;
        } catch (Exception e) {
            e.printStackTrace();
            mIsSelectAll = false;
        }
    }

    /**
     * content展示的地方
     */
    public final static class ViewHolder extends RecyclerView.ViewHolder {
        AlbumDetailItemView adItemView;
        TextView groupDateView;
        TextView selectTv;
        ImageView ivSelectAll;
        RelativeLayout dateRl;

        /**
         * Caches the views of fasdk_item_album_detail: the date header, the group select icon and
         * the entries grid.
         */
        public ViewHolder(View view) {
            super(view);
            dateRl = view.findViewById(R.id.rl_date);
            groupDateView = view.findViewById(R.id.item_group_date);
            selectTv = view.findViewById(R.id.tv_select);
            ivSelectAll = view.findViewById(R.id.iv_select);
            adItemView = view.findViewById(R.id.item_images);
        }
    }


}
