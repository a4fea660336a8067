/*
 * Feeds an ExpandableListView with contact groups. setData replaces the Group list; group rows
 * show a group name, and child rows show a contact's name or number. The MyExpandableHeaderAdapter
 * methods drive a floating header that carries the current group's name. showState switches child
 * rows between a dot and a checkbox that reflects each contact's selection flag. Group ids are
 * positions, and child ids come from Group.getChildId.
 */
package com.chinamobile.mcloud.client.component.contact.selector.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.selector.model.Group;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人列表的适配器
 */
class ContactSelectorExpandableListAdapter extends BaseExpandableListAdapter implements MyExpandableListView.MyExpandableHeaderAdapter {

    class ChildHolder {
        TextView tvName;
        CheckBox cbSelected;
        ImageView ivDot;
        View      childDividerView;
    }

    class GroupHolder {
        TextView tvGroupName;
    }

    private Context                      context;
    private List<Group> list = new ArrayList<Group>();
    /**
     * A value of 2 shows a checkbox on each child row; any other value, including the default 1,
     * shows a dot. setShowState alone does not redraw, so notifyDataSetChanged must follow.
     */
    private int                          showState = 1;


    private ExpandableListView mListView;
    
    ContactSelectorExpandableListAdapter(Context context, ExpandableListView mListView) {
        super();
        this.context = context;
        this.mListView = mListView;
        // Removes the default expand/collapse arrow from group rows.
        this.mListView.setGroupIndicator(null);
    }

    @Override
    public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
        if (header != null) {
            TextView title = (TextView) header.findViewById(R.id.tv_first_char_hint);
            title.setText(list.get(groupPosition).groupName);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildId(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_contacts_selector_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.cbSelected = (CheckBox) view.findViewById(R.id.cb_selected);
            holder.ivDot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.childDividerView = view.findViewById(R.id.view_child_divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildHolder) view.getTag();
        }
        ContactEntity contactEntity = list.get(groupPosition).getChild(childPosition);
        String name = contactEntity.getDisplayName();
        String number = contactEntity.getPhoneNumber();

        // Visibility is reset on every bind because rows are recycled; the showState branch below
        // then settles it.
        holder.ivDot.setVisibility(View.VISIBLE);
        holder.cbSelected.setVisibility(View.GONE);

        //分组最后一行去掉分割线，同时不是最后一个分组
        if ((list.get(groupPosition).getChildCount() == childPosition + 1) && !(groupPosition + 1 == list.size())) {
            holder.childDividerView.setVisibility(View.GONE);
        } else {
            holder.childDividerView.setVisibility(View.VISIBLE);
        }
        // Falls back to the phone number when the display name is null or empty.
        if (TextUtils.isEmpty(name)) {
            holder.tvName.setText(number);
        } else {
            holder.tvName.setText(name);
        }
        // In checkbox mode the box mirrors the contact's isSelect flag; the adapter only shows
        // this flag and never changes it.
        if (showState == 2) {
            holder.cbSelected.setVisibility(View.VISIBLE);
            boolean check = contactEntity.isSelect();
            holder.cbSelected.setChecked(check);
            holder.ivDot.setVisibility(View.GONE);
        } else {
            holder.ivDot.setVisibility(View.VISIBLE);
            holder.cbSelected.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions give 0 instead of throwing.
        if (groupPosition >= 0 && groupPosition < list.size()) {
            return list.get(groupPosition).getChildCount();
        }
        return 0;
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean arg1, View convertView, ViewGroup arg3) {
        GroupHolder holder;
        View view;
        if (convertView == null) {
            holder = new GroupHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_cloud_contacts_group, null);
            holder.tvGroupName = (TextView) view.findViewById(R.id.tv_first_char_hint);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupHolder) view.getTag();
        }
        String groupName = list.get(groupPosition).groupName;
        holder.tvGroupName.setText(groupName);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
    }



    /**
     * Group 0 never shows the header. For later groups, the last child returns 2, so the header is
     * pushed up as the next group arrives. The group row itself (childPosition -1) returns 0 when
     * collapsed, and everything else returns 1. For an empty group, count - 1 is -1, so its group
     * row already returns 2.
     */
    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        // 0: header hidden, 1: header visible, 2: header pushed up
        if (groupPosition == 0) {
            return 0;
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) return 2;
        if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) return 0;
        return 1;
    }

    /**
     * Copies the given groups into the adapter's own list and then redraws; groups must be
     * non-null because addAll is called on it directly.
     */
    public void setData(List<Group> groups) {
        list.clear();
        list.addAll(groups);
        notifyDataSetChanged();
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

}
