/*
 * Adapts contacts grouped by first letter into an expandable list with one header row per letter
 * and a pinned header that follows scrolling. The group order comes from groupPositionList, and
 * each key there looks up its contacts in mContactsMap; both arrive together through setList,
 * after which the caller must call notifyDataSetChanged. Position 0 holds a placeholder group that
 * getGroupView draws invisibly and getChildView never fills. configureQQHeader and
 * getQQHeaderState tell the list view what the pinned header shows and how it behaves.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备份联系人列表适配器
 */

public class CloudContactListAdapter extends BaseExpandableListAdapter
        implements MyExpandableListView.MyExpandableHeaderAdapter {

    /**
     * Used to inflate the row layouts and to read the unknown-name string.
     */
    private Context mContext = null;

    /**
     * The list view this adapter drives; getQQHeaderState asks it whether a group is expanded.
     */
    private MyExpandableListView mListView = null;

    /**
     * Maps each group key, a one-character letter string, to that group's contacts; setList
     * replaces it as a whole.
     */
    private Map<String, List<ContactEntity>> mContactsMap = new HashMap<String, List<ContactEntity>>();

    /**
     * Group keys in display order; a group position is an index into this list, and getIndexPos
     * searches it to turn a letter into a position.
     */
    private List<String> groupPositionList = new ArrayList<String>();

    /**
     * Cached in each child row's tag so a reused row skips findViewById; despite the accessor
     * names, it holds the contact-name view.
     */
    class ViewHolder {

        private TextView tvDisplayname;

        public TextView getCityNameTextView() {
            return tvDisplayname;
        }

        public void setCityNameTextView(TextView tvDisplayname) {
            this.tvDisplayname = tvDisplayname;
        }


    }

    /**
     * 带参数值的构造函数
     */
    public CloudContactListAdapter(Context context, MyExpandableListView listView) {
        mContext = context;
        this.mListView = listView;
        // A null indicator removes the default expand arrow from group rows.
        mListView.setGroupIndicator(null);
    }

    /**
     * Writes the key of the group pinned at the top into the floating header; groupPosition is not
     * range-checked here.
     */
    @Override
    public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
        if (header != null) {
            TextView headerView = (TextView) header.findViewById(R.id.tv_first_char_hint);
            headerView.setText(groupPositionList.get(groupPosition));
        }
    }

    /**
     * Returns null instead of throwing when a position is out of range or the key has no list,
     * e.g. childPosition 5 in a group of 3.
     */
    @Override
    public ContactEntity getChild(int groupPosition, int childPosition) {

        ContactEntity mChild = null;
        if (groupPosition >= 0 && groupPosition < groupPositionList.size() && mContactsMap.get(groupPositionList
                .get(groupPosition)) != null) {
            if (childPosition >= 0 && childPosition < mContactsMap.get
                    (groupPositionList.get(groupPosition)).size()) {
                mChild = mContactsMap.get(groupPositionList.get(groupPosition)).get(
                        childPosition);

            }
        }

        return mChild;

    }

    /**
     * Uses the contact's own ID as the child ID, so hasStableIds holds across reloads; returns 0
     * for an out-of-range group and -1 when the key maps to no list.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        long mChild = 0L;

        if (groupPosition < 0 || groupPosition >= groupPositionList.size()) {

            return mChild;

        } else if (mContactsMap.get(groupPositionList.get(groupPosition)) != null) {

            mChild = Long.valueOf(mContactsMap.get(groupPositionList.get(groupPosition)).get(
                    childPosition).getContactId());
        } else {

            mChild = -1;
        }

        return mChild;
    }

    /**
     * Reuses a recycled row and its holder when the row has a tag; otherwise inflates a new row
     * and stores the holder in its tag.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View contentView, ViewGroup arg4) {

        ViewHolder mViewHolder = null;

        // 如果当前View不为空，则可以重用此View
        if (contentView != null && contentView.getTag() != null) {

            mViewHolder = (ViewHolder) contentView.getTag();

        } else {

            mViewHolder = new ViewHolder();
            // 引入布局，初始化布局中的控件并挂接到ViewHolder上
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_cloud_contact_child_item_layout, arg4, false);

            mViewHolder.tvDisplayname = (TextView) contentView
                    .findViewById(R.id.tv_contact_name);

            contentView.setTag(mViewHolder);
        }

        // The check starts at 1, so rows under the placeholder group are never filled, and a
        // recycled row that fails the check keeps its old text.
        if (groupPosition > 0 && groupPosition < groupPositionList.size() && childPosition >= 0 &&
                childPosition < mContactsMap.get(groupPositionList.get(
                        groupPosition)).size()) {

            String displayName = mContactsMap.get(groupPositionList.get(groupPosition)).get(
                    childPosition).getDisplayName();
            // A contact with no display name shows the localized unknown-name text rather than a
            // blank row.
            if (StringUtils.isEmpty(displayName)) {

                mViewHolder.getCityNameTextView().setText(mContext.getString(R.string.contacts_unkown_name));

            } else {

                mViewHolder.getCityNameTextView().setText(displayName);
            }
        }

        return contentView;
    }

    /**
     * Returns 0 for bad positions or keys with no list, which getQQHeaderState relies on.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size() && mContactsMap.get(groupPositionList
                .get(groupPosition)) != null) {
            return mContactsMap.get(groupPositionList.get(groupPosition)).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition >= 0) {
            if (groupPosition < groupPositionList.size()) {
                if (mContactsMap.get(groupPositionList.get(groupPosition)) != null) {
                    return mContactsMap.get(groupPositionList.get(groupPosition));
                } else {
                    return null;
                }
            }

        }
        return 0;
    }

    /**
     * The placeholder group is counted too, so one real letter gives a count of 2.
     */
    @Override
    public int getGroupCount() {

        return groupPositionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group 0 gets an invisible layout; other groups inflate a new header row on every call, since
     * contentView is never reused, and show their key.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View contentView,
                             ViewGroup parent) {

        if (groupPosition == 0) {
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.transfer_group_invisible, null);
            return contentView;
        }

        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_cloud_contact_group_item_layout, parent, false);


        TextView tvName = (TextView) contentView.findViewById(R.id.tv_first_char_hint);
        tvName.setText(groupPositionList.get(groupPosition));

        contentView.setFocusable(true);

        return contentView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 获取字母索引在分组列表中的位置
     */
    public int getIndexPos(String alphabet) {
        // Returns -1 when no group has this letter, which jumpToSelected takes as "do nothing".
        return groupPositionList.indexOf(alphabet);
    }


    /**
     * Returns 0 for the placeholder group or a collapsed group's own header row (childPosition
     * -1), 2 at a group's last child, and 1 otherwise; e.g. in a group of 3, childPosition 2 gives
     * 2 and childPosition 0 gives 1.
     */
    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return 0;
        }
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if ((childPosition == -1) && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {

            return 1;
        }

    }

    /**
     * A list that holds only the placeholder group counts as empty.
     */
    @Override
    public boolean isEmpty() {

        return groupPositionList.size() <= 1;

    }


    /**
     * Stores both references as given, so the caller's later changes show through;
     * notifyDataSetChanged must follow, as in showContactsList.
     */
    public synchronized void setList(Map<String, List<ContactEntity>> mContactsMap,
                                     List<String> cityNamesMap) {
        this.mContactsMap = mContactsMap;
        this.groupPositionList = cityNamesMap;
    }

    /**
     * Click status is not tracked: the setter ignores its input and the getter always reports 0.
     */
    @Override
    public void setGroupClickStatus(int groupPosition, int status) {

    }

    @Override
    public int getGroupClickStatus(int groupPosition) {

        return 0;
    }


}
