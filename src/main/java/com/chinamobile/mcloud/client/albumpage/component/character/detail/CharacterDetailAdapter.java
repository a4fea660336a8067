/*
 * Shows ClusterInfo groups in an expandable list where each child row packs up to ROW_COUNT
 * CloudFileInfoModel items side by side. getChildrenCount turns a group's item count into a row
 * count. getChildView takes the slice of the group's locList that belongs to its row and binds it
 * into four reused cells through ItemViewHolder, hiding empty cells. Group headers bind through
 * TitleViewHolder, and both kinds of holder receive onExItemClickListener from the base adapter.
 * getStartStatus and getLinePosition answer position queries using item indices within a group,
 * not row indices.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.TitleViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CharacterDetailAdapter extends AbsExpandableListAdapter<ClusterInfo, CloudFileInfoModel> {

    /**
     * Cells per row; used for row counting, slicing, cell creation and getLinePosition.
     */
    public static final int ROW_COUNT = 4;

    protected static final String TAG = CharacterDetailAdapter.class.getSimpleName();
    /**
     * Passed to every item holder; the constructor without this flag leaves it false.
     */
    private boolean isFromSelectCover = false;

    public CharacterDetailAdapter(List<ClusterInfo> dates, boolean isFromSelectCover, Context mContext) {
        super(dates, mContext);
        // Each cell is a square itemHeight on a side, and each row is screenWidth wide and
        // itemHeight tall.
        int itemHeight = CharacterDetailHelper.getImageHeight(mContext);
        l = new ViewGroup.LayoutParams((int) screenWidth, itemHeight);
        lv = new ViewGroup.LayoutParams(itemHeight, itemHeight);
        this.isFromSelectCover = isFromSelectCover;
    }

    public CharacterDetailAdapter(List<ClusterInfo> dates, Context mContext) {
        super(dates, mContext);
        int itemHeight = CharacterDetailHelper.getImageHeight(mContext);
        l = new ViewGroup.LayoutParams((int) screenWidth, itemHeight);
        lv = new ViewGroup.LayoutParams(itemHeight, itemHeight);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a null list, a null group, a null locList or an empty locList;
        // otherwise childPosition indexes locList directly.
        if (datas == null) {
            return null;
        }

        ClusterInfo info = datas.get(groupPosition);
        if (info != null && info.locList != null && info.locList.size() > 0)
            return info.locList.get(childPosition);
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps a row's cell views and their holders in two lists with matching indices, one entry per
     * cell.
     */
    private class ViewHolder {
        public List<ItemViewHolder> viewHolders = new ArrayList<>();
        public List<View> viewList = new ArrayList<>();

    }

    @NonNull
    protected ItemViewHolder newItemViewHolder() {
        return new ItemViewHolder();
    }

    @NonNull
    protected TitleViewHolder newGroupViewHolder() {
        return new TitleViewHolder();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View gallView = null;
        ViewHolder plist = null;

        List<CloudFileInfoModel> locList = datas.get(groupPosition).locList;

        int roomCount = ROW_COUNT;

        // 4个一排
        int k = childPosition * roomCount;
        List<CloudFileInfoModel> itemList = new ArrayList<>();
        for (int i = k; i < (k + roomCount); i++) {
            if (locList.size() > i) {
                itemList.add(locList.get(i));
            }
        }

        // A new row is built once with four inflated cells and stored in the tag; recycled rows
        // reuse those cells.
        if (convertView == null) {
            gallView = new LinearLayout(mContext);
            gallView.setLayoutParams(l);
            ((LinearLayout) gallView).setOrientation(LinearLayout.HORIZONTAL);
            plist = new ViewHolder();
            for (int j = 0; j < roomCount; ++j) {
                View view = inflater.inflate(R.layout.item_character_detail, (LinearLayout) gallView,
                        false);
                view.setLayoutParams(lv);

                ((LinearLayout) gallView).addView(view);
                // The cast holds because addView has already swapped in LinearLayout margin
                // parameters for this cell, so this cast must stay after addView.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                        .getLayoutParams();
                // The first cell gets a 16dp left margin, the last gets 2dp on the left and 16dp
                // on the right, and the cells in between get 2dp gaps.
                if (j == (roomCount - 1)) {
                    lp.setMargins(DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 16), 0);
                } else if (j == 0) {
                    lp.setMargins(DensityUtil.dip2px(mContext, 16), 0, 0, 0);
                } else {
                    lp.setMargins(DensityUtil.dip2px(mContext, 2), 0, 0, 0);
                }
                plist.viewList.add(view);
                ItemViewHolder viewHolder = newItemViewHolder();
                ItemViewHolder itemViewHolder = viewHolder.getItemViewHoler(view, viewHolder);
                plist.viewHolders.add(itemViewHolder);
            }
            ((LinearLayout) gallView).setTag(plist);
            convertView = gallView;
        } else {
            plist = (ViewHolder) convertView.getTag();
        }
        // Cells with no item are set INVISIBLE rather than GONE, so they keep their space and the
        // shorter last row stays aligned with full rows.
        for (int m = 0; m < roomCount; m++) {
            if (m < itemList.size()) {
                plist.viewList.get(m).setVisibility(View.VISIBLE);
                plist.viewHolders.get(m).setItemViewHolder(mContext,
                        isFromSelectCover,
                        groupPosition,
                        childPosition,
                        itemList.get(m),
                        onExItemClickListener);
            } else {
                plist.viewList.get(m).setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (datas == null) {
            return 0;
        }

        ClusterInfo info = datas.get(groupPosition);
        if (info != null && info.locList != null) {
            // Rounds up to whole rows: 10 items give 3 rows, 8 give 2, and 0 give 0.
            return info.locList.size() % ROW_COUNT == 0 ? info.locList.size() / ROW_COUNT
                    : (info.locList.size() / ROW_COUNT) + 1;
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder keeps the header's views so later calls skip
            // the lookups.
            convertView = inflater.inflate(R.layout.item_character_detail_title, null);
            holder = newGroupViewHolder();
            holder.llGroup = ViewHelper.findView(convertView, R.id.ll_group);
            holder.tvDate = ViewHelper.findView(convertView, R.id.tv_date);
            holder.ivSelect = ViewHelper.findView(convertView, R.id.iv_select);
            holder.ivNoSelect = ViewHelper.findView(convertView, R.id.iv_no_select);
            holder.flSelect = ViewHelper.findView(convertView, R.id.fl_select);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        // Rebinds the header on every call, whether the view is new or recycled.
        holder.setTitleViewHolder(datas.get(groupPosition), groupPosition, onExItemClickListener);
        return convertView;
    }

    @Override
    public boolean getStartStatus(int[] groupAndChildPosition) {
        // Returns true only when the item at [group, index] has state 2; an index past the group's
        // end returns false, as does a group position with no matching group.
        boolean flag = false;
        for (int i = 0; i < datas.size(); i++) {
            ClusterInfo groupItem = datas.get(i);
            if (i == groupAndChildPosition[0]) {
                if (groupAndChildPosition[1] > groupItem.getLocList().size() - 1)
                    return false;
                flag = groupItem.getLocList().get(groupAndChildPosition[1]).getState() == 2;
                break;
            }
        }
        return flag;
    }

    @Override
    public int getLinePosition(int[] groupAndChildPosition) {
        // For each earlier group, adds its item count plus padding up to the next multiple of
        // ROW_COUNT, and a full ROW_COUNT when the count is already a multiple. Example: with
        // sizes 5 and 8 and target [2, 3], it adds 5+4-1=8, then 8+4-0=12, and returns 20+3=23. A
        // group position past the end returns the full total.
        int allCount = 0;
        for (int i = 0; i < datas.size(); i++) {
            ClusterInfo groupItem = datas.get(i);
            if (i == groupAndChildPosition[0]) {
                int count = allCount + groupAndChildPosition[1];
                return count;
            }

            allCount += groupItem.locList.size()
                    + ROW_COUNT - (groupItem.locList.size() % ROW_COUNT);

        }
        return allCount;
    }



}
