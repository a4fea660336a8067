/*
 * Lays out album groups as month sections: each group gets a header with its month title, and its
 * files fill rows of ten square thumbnails. The constructor sizes the cells from the screen width.
 * getChildrenCount turns a group's file count into rows, and getChildView takes a row's slice of
 * albumList and binds each cell through a OneViewHolder, passing showCollect and
 * onExItemClickListener on. Row containers are built once and reused through a tag that holds
 * their cell views and holders.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MomentMonthAdapter extends AbsExpandableListAdapter<AlbumNewInfo,CloudFileInfoModel> {

    /**
     * Cells per row. The constructor also divides the width available for cells by this value.
     */
    public static final int ROW_COUNT = 10;
    /**
     * Passed through unchanged to every cell bind.
     */
    private boolean showCollect;

    public MomentMonthAdapter(List<AlbumNewInfo> datas, Context mContext,boolean showCollect) {
        super(datas, mContext);
        this.showCollect = showCollect;
        // The cell side is the screen width minus 50 dp, split ten ways. The 50 dp equals the
        // margins set in getChildView: 16 dp before the first cell, 2 dp before each of the other
        // nine and 16 dp after the last, i.e. 16 + 18 + 16. Rows span the screen width and are one
        // cell tall.
        int w = (int)(screenWidth - DensityUtil.dip2px(mContext,50)) / ROW_COUNT;
        itemLayoutParams = new ViewGroup.LayoutParams((int) screenWidth, w);
        layoutParams = new ViewGroup.LayoutParams(w, w);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        AlbumNewInfo group;
        if(null == datas){
            return null;
        }
        else if (groupPosition < datas.size()) {
            group = datas.get(groupPosition);
            if (null != group && null != group.albumList && group.albumList.size() > 0) {
                return group.albumList.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The row's files are the existing indices from childPosition*10 to childPosition*10+9.
        // For example, row 2 of a 23-file group holds indices 20 to 22, and its last seven cells
        // are hidden.
        List<CloudFileInfoModel> items = new ArrayList<>();

        AlbumNewInfo group = null;
        if (datas != null && groupPosition < datas.size()) {
            group = datas.get(groupPosition);
        }
        //防止索引越界
        if (null != group && null != group.albumList) {
            for (int i = childPosition * ROW_COUNT; i < childPosition * ROW_COUNT + ROW_COUNT; i++) {
                if (group.albumList.size() > i) {
                    items.add(group.albumList.get(i));
                }
            }
        }
        ViewHolder viewHolder;
        if (null == convertView) {
            LinearLayout lineLayout = new LinearLayout(mContext);
            convertView = lineLayout;
            lineLayout.setLayoutParams(itemLayoutParams);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            viewHolder = new ViewHolder();

            for (int i = 0; i < ROW_COUNT; i++) {
                View convertLineView = inflater.inflate(R.layout.moment_item_pic, lineLayout, false);
                convertLineView.setLayoutParams(layoutParams);
                lineLayout.addView(convertLineView);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) convertLineView.getLayoutParams();
                // Margins per slot. Changing them without changing the 50 dp in the constructor
                // would make rows wider or narrower than the screen.
                if(i == ROW_COUNT -1){
                    marginLayoutParams.setMargins(DensityUtil.dip2px(mContext,2),0,DensityUtil.dip2px(mContext,16),0);
                }else if(i == 0){
                    marginLayoutParams.setMargins(DensityUtil.dip2px(mContext,16),0,0,0);
                }else {
                    marginLayoutParams.setMargins(DensityUtil.dip2px(mContext,2),0,0,0);
                }
                convertLineView.setLayoutParams(marginLayoutParams);
                viewHolder.viewList.add(convertLineView);
                OneViewHolder holder = new OneViewHolder();
                OneViewHolder oneViewHolder = holder.getOneViewHolder(convertLineView, holder,false);
                viewHolder.viewHolders.add(oneViewHolder);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden slots use INVISIBLE so they keep their width, and the cells of a short row stay
        // aligned with those of full rows.
        for (int i = 0; i < ROW_COUNT; i++) {
            if (i < items.size()) {
                viewHolder.viewList.get(i).setVisibility(View.VISIBLE);
                viewHolder.viewHolders.get(i).setOneViewHolder(mContext, 2, groupPosition, childPosition, items.get(i),showCollect,onExItemClickListener);
            } else {
                viewHolder.viewList.get(i).setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AlbumNewInfo group;
        if(null == datas){
            return 0;
        }else if (groupPosition < datas.size()) {
            group = datas.get(groupPosition);
            if (null != group && null != group.albumList) {
                int leaven = group.albumList.size() % ROW_COUNT;
                int fileLineSize = group.albumList.size() / ROW_COUNT;
                fileLineSize = leaven != 0 ? fileLineSize + 1 : fileLineSize;
                return fileLineSize;
            }
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Headers are inflated without a parent and reused, with their views cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_moment_adapter_layout, null);
            holder = new GroupViewHolder();
            holder.llGroup = (LinearLayout) ViewHelper.findView(convertView, R.id.ll_group);
            holder.tvDate = (TextView) ViewHelper.findView(convertView, R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();

        }
        //防止索引越界
        if (datas != null && groupPosition < datas.size()) {
            AlbumNewInfo group = datas.get(groupPosition);
            if (null != group) {
                if (null != group.albumList && group.albumList.size() != 0) {

                    holder.llGroup.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(datas.get(groupPosition).monthTitles);
                } else {
                    holder.llGroup.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }


    @Override
    public int getLinePosition(int[] listPosition) {
        int linePosition = 0;
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo group = datas.get(i);
            if (i == listPosition[0]) {
                linePosition += listPosition[1];
                break;
            } else {
                linePosition += group.albumList.size() + (4 - group.albumList.size() % 4) % 4;
            }
        }
        return linePosition;
    }

    @Override
    public boolean getStartStatus(int[] listPosition) {
        boolean startStatus = false;
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo group = datas.get(i);
            if (i == listPosition[0]) {
                if(listPosition[1]>group.getAlbumList().size()-1)return false;
                startStatus = group.getAlbumList().get(listPosition[1]).getState() == 2 ? true : false;
                break;
            }
        }
        return startStatus;
    }

    /**
     * Row tag. viewList and viewHolders share indices, with one entry per cell.
     */
    private class ViewHolder {
        public List<OneViewHolder> viewHolders = new ArrayList<>();
        public List<View> viewList = new ArrayList<>();
    }
}
