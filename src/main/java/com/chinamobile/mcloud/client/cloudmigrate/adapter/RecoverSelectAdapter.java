/*
 * Backs an expandable list for choosing what to recover. groupItems holds the group rows, and
 * childMap holds each group's children keyed by the group's type. While rendering, groups of type
 * 4, 5 or 6 total up their selected children and write isSelected and dirSize back into the group
 * item, so the model changes during binding. Checkbox clicks are forwarded to an
 * OnItemSelectListener, and the adapter never flips isSelected itself. Callers supply data through
 * setGroupItems and setChildMap before the list is shown and call notifyDataSetChanged after
 * changing selection.
 */
package com.chinamobile.mcloud.client.cloudmigrate.adapter;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecoverSelectAdapter extends BaseExpandableListAdapter {
    private List<RecoverStatisticsItem> groupItems = new ArrayList<>();
    /**
     * Keyed by RecoverStatisticsItem.type, not by group position, so two groups with the same type
     * share one child list. The initial empty map is normally replaced by setChildMap.
     */
    private HashMap<Integer,List<RecoverStatisticsItem>> childMap = new HashMap<>(2);

    private OnItemSelectListener callback;
    /**
     * The group most recently bound in getGroupView; getRecordString reads only this one group.
     */
    private RecoverStatisticsItem item;
    /**
     * Returns null when the group position is out of range or its type has no child list.
     * childPosition is not range-checked, so list.get throws IndexOutOfBoundsException for a bad
     * index.
     */
    @Override
    public RecoverStatisticsItem getChild(int groupPosition, int childPosition) {
        if(groupItems != null && groupPosition > -1 && groupPosition < groupItems.size()){
            RecoverStatisticsItem item = groupItems.get(groupPosition);
            if(item != null){
                List<RecoverStatisticsItem> list = childMap.get(item.type);
                if(list != null){
                    return list.get(childPosition);
                }
            }
        }
        return null;
    }
    /**
     * Builds one record entry, e.g. type "3", totol 12, size 2048 gives
     * "Type:3;Count:12;Size:2048".
     */
    private String getItemString(String type,long totol,long size){
        String itemRecord = "";
        itemRecord = itemRecord + "Type:"+type;
        itemRecord = itemRecord + ";Count:"+totol;
        itemRecord = itemRecord + ";Size:"+size;
        return itemRecord;
    }
    /**
     * Ids are plain positions, which fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    /**
     * Reuses convertView through its tag holder and only inflates a view when none is recycled.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recover_select_child_item,parent,false);
            holder = new ChildViewHolder();
            holder.tvIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tvSize = (TextView)convertView.findViewById(R.id.tv_size);
            holder.cbSelected =(CheckBox) convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        RecoverStatisticsItem group = groupItems.get(groupPosition);
        // Children are bound only under groups marked expandAble; any other group gets the view
        // back without binding.
        if(group.expandAble){
            RecoverStatisticsItem item = childMap.get(group.type).get(childPosition);
            setChildView(group,holder,item);
        }
        return convertView;
    }
    /**
     * The description is the child's totol, and the size is dirSize formatted by FileSizeUtil.
     */
    private void setChildView(RecoverStatisticsItem group,ChildViewHolder holder, RecoverStatisticsItem item) {
        holder.tvTitle.setText(item.name);
        StringBuffer sb = new StringBuffer();
        sb.append(item.totol);
        // When catalogId contains either of these two fixed ids, a fixed source note is appended
        // after the count.
        if(!TextUtils.isEmpty(item.catalogId) && (item.catalogId.contains("00019700101000000043")
                || item.catalogId.contains("00019700101000000044"))){
            sb.append("，来自相册自动备份");
        }
        holder.tvDes.setText(sb);
        holder.tvSize.setText(FileSizeUtil.FormetFileSize(item.dirSize));
        holder.cbSelected.setChecked(item.isSelected);
        // A new listener is created on each bind, carrying the owning group so a click can refresh
        // that group's totals.
        holder.cbSelected.setOnClickListener(new OnCheckChildClickListener(group,true,item));
    }
    /**
     * Returns 0, not an exception, for an out-of-range position, a null group, or a type with no
     * child list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(groupItems != null && groupPosition > -1 && groupPosition < groupItems.size()){
            RecoverStatisticsItem item = groupItems.get(groupPosition);
            if(item != null){
                List<RecoverStatisticsItem> list = childMap.get(item.type);
                if(list != null) {
                    return list.size();
                }
            }
        }
        return 0;
    }

    /**
     * There is no bounds check here, unlike getChild; onGroupCollapsed and onGroupExpanded rely on
     * a valid position.
     */
    @Override
    public RecoverStatisticsItem getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupItems == null ? 0 : groupItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recover_select_partent_item,parent,false);
            holder = new GroupViewHolder();
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.llOprate =(LinearLayout) convertView.findViewById(R.id.ll_oprate);
            holder.tvRight =(TextView) convertView.findViewById(R.id.tv_right);
            holder.cbSelected =(CheckBox) convertView.findViewById(R.id.cb_selected);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
            holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            holder.llEmpty =(LinearLayout) convertView.findViewById(R.id.ll_empty);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
       RecoverStatisticsItem item =  groupItems.get(groupPosition);
       setGroupView(holder,item);
        // Remembered for getRecordString, so that method reflects whichever group was drawn last.
        this.item = item;
        return convertView;
    }

    private void setGroupView(GroupViewHolder holder, final RecoverStatisticsItem item) {
        holder.leftIcon.setImageResource(getDefaultImg(item.type));
        holder.tvTitle.setText(item.name);
        // Only type 3 shows its own dirSize on the group row; other types clear the text.
        if(3 == item.type ){
            holder.tvSize.setText(FileSizeUtil.FormetFileSize(item.dirSize));
        }else {
            holder.tvSize.setText("");
        }
        // For types 4, 5 and 6 the row reflects the children. For example, selected children with
        // totol 10 and 5 and dirSize 100 and 50, plus one unselected child, give "已选择2项", "共15",
        // dirSize 150 and isSelected true.
        if(4 == item.type || 5 == item.type
                || 6 == item.type ){
            int selectedNum = getSelectedCount(item.type);
            StringBuilder temp = new StringBuilder();
            if(selectedNum >0){
                temp.append("已选择");
                temp.append(selectedNum);
                temp.append("项");
                item.isSelected = true;
            }else {
                temp.append("未选择文件");
                item.isSelected = false;
            }
            holder.tvRight.setText(temp);
            int nums = getSelectedNums(item.type);
            if(nums>0){
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("共"+getSelectedNums(item.type));
            }else {
                holder.tvCount.setVisibility(View.GONE);
            }

            // The group's dirSize is overwritten with the selected children's sum, which
            // getTotalSize later adds up.
            item.dirSize = getSelectedSize(item.type);
        }else {
            // Other types show their own totol as the count.
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(""+item.totol);
        }
        // Expandable groups show the operate area and hide the group checkbox and size.
        // Non-expandable groups show them only when totol is positive.
        if(item.expandAble){
            holder.llOprate.setVisibility(View.VISIBLE);
            holder.cbSelected.setVisibility(View.GONE);
            holder.tvSize.setVisibility(View.GONE);
        }else {
            holder.llOprate.setVisibility(View.GONE);
            if(item.totol>0) {
                holder.cbSelected.setVisibility(View.VISIBLE);
                holder.tvSize.setVisibility(View.VISIBLE);
            }else {
                holder.cbSelected.setVisibility(View.GONE);
                holder.tvSize.setVisibility(View.GONE);
            }
        }
        holder.cbSelected.setChecked(item.isSelected);
        holder.cbSelected.setOnClickListener(new OnCheckClickListener(false,item));
        // The arrow icon follows isExpanded, which onGroupExpanded and onGroupCollapsed keep in
        // step.
        holder.rightIcon.setImageResource(item.isExpanded ? R.drawable.unfold_help_icon_up:R.drawable.unfold_help_icon);
        // The empty hint appears only for an expanded, expandable group whose child list is null
        // or empty.
        if (item != null && item.expandAble) {
            final List<RecoverStatisticsItem> list = childMap.get(item.type);
            if (list != null && !list.isEmpty()) {
                holder.llEmpty.setVisibility(View.GONE);
            }else {
                holder.llEmpty.setVisibility(item.isExpanded ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void updateSize(){
    }

    /**
     * 子view的holder
     */
     static class ChildViewHolder{
        ImageView tvIcon;
        TextView tvTitle;
        TextView tvDes;//描述
        TextView tvSize;
        CheckBox cbSelected;
    }

    /**
     * 父view的holder
     */
    static class GroupViewHolder{
        TextView tvCount;
        LinearLayout llOprate;
        TextView tvRight;
        TextView tvSize;
        ImageView leftIcon;
        TextView tvTitle;
        CheckBox cbSelected;
        //右边的指示图片
        ImageView rightIcon;
       public LinearLayout llEmpty;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are not clickable as list items, so selection changes arrive only through the
     * checkbox listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    /**
     * Describes the last bound group. Types 1 and 2 report size 0, types 3 to 5 report dirSize,
     * and other types add nothing here. It throws NullPointerException if no group has been bound
     * yet.
     */
    public String getRecordString(){
        String itemRecord = "";
        switch (item.type) {
            case 1:
                itemRecord = itemRecord + getItemString("1",item.totol,0);
                break;
            case 2:
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("2",item.totol,0);
                break;
            case 3:
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("3",item.totol,item.dirSize);
                break;
            case 4:
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("4",item.totol,item.dirSize);
                break;
            case 5:
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("5",item.totol,item.dirSize);
                break;
        }

        // A catalogId equal to one of four category names adds a second entry with type 7 to 10
        // and count 0, joined by "#". For example, type 4, totol 3, dirSize 900 and catalogId "视频"
        // give "Type:4;Count:3;Size:900#Type:8;Count:0;Size:900".
        if(item.catalogId!=null){
            if(item.catalogId.equals("图片")){
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("7",0,item.dirSize);
            }
            if(item.catalogId.equals("视频")){
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("8",0,item.dirSize);
            }
            if(item.catalogId.equals("文档")){
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("9",0,item.dirSize);
            }
            if(item.catalogId.equals("其他")){
                if(!itemRecord.equals(""))
                    itemRecord = itemRecord + "#";
                itemRecord = itemRecord + getItemString("10",0,item.dirSize);
            }

        }

        return itemRecord;
    }
    /**
     * Number of selected children for the type, or 0 when the type has no list.
     */
    public int getSelectedCount(int type){
        List<RecoverStatisticsItem> list = childMap.get(type);
        int count = 0;
        if(list != null && !list.isEmpty()){
            for(RecoverStatisticsItem item : list){
                if(item != null && item.isSelected){
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Sums totol over the selected children into an int, so this counts items rather than rows.
     */
    public int getSelectedNums(int type){
        List<RecoverStatisticsItem> list = childMap.get(type);
        int count = 0;
        if(list != null && !list.isEmpty()){
            for(RecoverStatisticsItem item : list){
                if(item != null && item.isSelected){
                    count += item.totol;
                }
            }
        }
        return count;
    }
    /**
     * Sums dirSize over the selected children; it is used both for the group row and on child
     * checkbox clicks.
     */
    public long getSelectedSize(int type){
        List<RecoverStatisticsItem> list = childMap.get(type);
        long count = 0;
        if(list != null && !list.isEmpty()){
            for(RecoverStatisticsItem item : list){
                if(item != null && item.isSelected){
                    count += item.dirSize;
                }
            }
        }
        return count;
    }

    /**
     * Only selected groups count. For types 4 to 6 this uses the dirSize last written by
     * setGroupView or a child click.
     */
    public long getTotalSize(){
        long size = 0;
        if(groupItems != null && !groupItems.isEmpty()){
            for(RecoverStatisticsItem item : groupItems){
                if(item != null && item.isSelected){
                    size += item.dirSize;
                }
            }
        }
        return size;
    }

    /**
     * Checks group-level isSelected only, which for types 4 to 6 is derived from the children
     * during binding.
     */
    public boolean hasSelected(){
        if(groupItems != null && !groupItems.isEmpty()){
            for(RecoverStatisticsItem item : groupItems){
                if(item != null && item.isSelected){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors the collapse into the model and redraws, so the arrow and empty hint update.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        RecoverStatisticsItem item = getGroup(groupPosition);
        item.isExpanded = false;
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        RecoverStatisticsItem item = getGroup(groupPosition);
        item.isExpanded = true;
        notifyDataSetChanged();
    }


    /**
     * Stores the caller's list itself, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public void setGroupItems(List<RecoverStatisticsItem> groupItems) {
        this.groupItems = groupItems;
    }

    public void setChildMap(HashMap<Integer, List<RecoverStatisticsItem>> childMap) {
        this.childMap = childMap;
    }

    public void setCallback(OnItemSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Types other than 1, 2, 3 and 5, including 4 and 6, fall back to the picture icon.
     */
    private @DrawableRes
    int getDefaultImg(int type){
        int res = R.drawable.cloud_replacement_pic;
        switch (type){
            case 5:
                res = R.drawable.cloud_replacement_video;
                break;
            case 2:
                res = R.drawable.cloud_replacement_message;
                break;
            case 1:
                res = R.drawable.cloud_replacement_contact;
                break;
            case 3:
                res = R.drawable.cloud_replacement_application;
                break;
        }
        return res;
    }




    /**
     * The first method serves child checkboxes and carries the owning group with isChild true. The
     * second serves group checkboxes with isChild false.
     */
    public interface OnItemSelectListener{
        void onChangeNotigy(RecoverStatisticsItem group ,boolean isChild, RecoverStatisticsItem item);
        void onChangeNotigy(boolean isChild, RecoverStatisticsItem item);
    }

    /**
     * Group checkbox handler: it only forwards to the callback, and with no callback set the click
     * changes no model state.
     */
    @NBSInstrumented
    private class OnCheckClickListener implements View.OnClickListener {
        private boolean isChild;
        private RecoverStatisticsItem item;

        OnCheckClickListener(boolean isChild,RecoverStatisticsItem item){
            this.isChild =isChild;
            this.item = item;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, OnCheckClickListener.this);
            if(callback != null){
                callback.onChangeNotigy(isChild,item);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    @NBSInstrumented
    private class OnCheckChildClickListener implements View.OnClickListener {
        private boolean isChild;
        private RecoverStatisticsItem item;
        private RecoverStatisticsItem group;

        OnCheckChildClickListener(RecoverStatisticsItem group,boolean isChild,RecoverStatisticsItem item){
            this.isChild =isChild;
            this.item = item;
            this.group = group;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, OnCheckChildClickListener.this);
            // The group's size and selection are recomputed before the callback runs, so they
            // reflect children's isSelected as it stands before the listener updates the clicked
            // child. Selection is derived from size here, so selected children totalling 0 bytes
            // leave the group unselected, whereas setGroupView uses the selected count.
            group.dirSize = getSelectedSize(group.type);
            if( group.dirSize>0)
            {
                group.isSelected = true;
            }else{
                group.isSelected = false;
            }
            if(callback != null){
                callback.onChangeNotigy(group,isChild,item);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
