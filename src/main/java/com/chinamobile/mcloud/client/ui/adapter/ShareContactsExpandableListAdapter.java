/*
 * Backs an expandable list of contacts for picking share recipients, where each group is headed by
 * a key string and holds that key's contacts. groupPositionList fixes the order of groups, and
 * mContactsMap maps each key to its contacts; setmList replaces both together. Group 0 is drawn as
 * an invisible placeholder and its child rows are never filled in, so isEmpty counts one group or
 * fewer as empty. The header-adapter methods report a header state for each position and write the
 * group's key into the pinned header view.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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
 * 分享的联系人列表
 */
public class ShareContactsExpandableListAdapter extends BaseExpandableListAdapter
        implements MyExpandableListView.MyExpandableHeaderAdapter {
    
    /**
     * 邮箱
     */
    public final static int SHARE_SELECT_CONTACT_EMAIL = 0;
    
    /**
     * 电话
     */
    public final static int SHARE_SELECT_CONTACT_PHONE = 1;
    
    /**
     * 短信
     */
    public final static int SHARE_SELECT_CONTACT_MESSAGE = 2;
    
    private Context mContext;
    
    private MyExpandableListView mListView;
    
    /**
     * Keyed by the strings in groupPositionList; a key with no entry gives a null list, which the
     * lookups below treat as an empty group.
     */
    private Map<String, List<ContactEntity>> mContactsMap = new HashMap<String, List<ContactEntity>>(); // 获得的所有联系人的集合
    
    /**
     * Position i in the list view is the group whose key is groupPositionList.get(i); index 0 is
     * the placeholder group.
     */
    private List<String> groupPositionList = new ArrayList<String>();
    
    /**
     * One of the SHARE_SELECT_CONTACT_* values; it decides whether a child row's second line shows
     * the mail address or the phone number.
     */
    private int type;
    
    private static final String TAG = "ShareContactsExpandableListAdapter";
    
    /**
     * Converts the contact's id with Long.valueOf; returns -1 when the group key has no list and 0
     * when groupPosition is out of range. childPosition must be a valid index in the group's list.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) != null) {
                return Long.valueOf(mContactsMap.get(groupPositionList.get(groupPosition))
                        .get(childPosition)
                        .getContactId());
            } else {
                return -1;
            }
        } else {
            return 0;
        }
        
    }
    
    public ShareContactsExpandableListAdapter(Context context, MyExpandableListView listView, int type) {
        super();
        mContext = context;
        mListView = listView;
        this.type = type;
        // Clearing the default indicator leaves group rows showing only their own inflated layout.
        mListView.setGroupIndicator(null);
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder childHolder = null;
        
        // A recycled row brings its ViewHolder in its tag, so the child views are looked up only
        // when a row is first inflated.
        if (convertView != null && convertView.getTag() != null) {
            childHolder = (ViewHolder) convertView.getTag();
        } else {
            childHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_share_email_contact_item, null);
            childHolder.ivIcon = (ImageView) convertView.findViewById(R.id.share_email_item_photo_iv);
            childHolder.tvDisplayname = (TextView) convertView.findViewById(R.id.share_email_item_name);
            childHolder.tvPhone = (TextView) convertView.findViewById(R.id.share_email_item_email);
            childHolder.cbSelect = (CheckBox) convertView.findViewById(R.id.share_email_item_cb_selected);
            // The checkbox is forced visible for every row built here, whatever the layout
            // defaults to.
            childHolder.cbSelect.setVisibility(View.VISIBLE);
            convertView.setTag(childHolder);
        }
        
        // group 0 is an invisible placeholder group
        if (groupPosition > 0 && groupPosition < groupPositionList.size() && childPosition >= 0
                && childPosition < mContactsMap.get(groupPositionList.get(groupPosition)).size()) {
            String displayName = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).getDisplayName();
            // An empty name falls back to the contacts_unkown_name string.
            if (StringUtils.isEmpty(displayName)) {
                childHolder.tvDisplayname.setText(mContext.getString(R.string.contacts_unkown_name));
            } else {
                childHolder.tvDisplayname.setText(displayName);
            }
            // EMAIL shows the mail address and PHONE or MESSAGE show the phone number; any other
            // type leaves the line empty.
            String numberLocale = "";
            if (type == SHARE_SELECT_CONTACT_EMAIL) {
                numberLocale = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).getLocaleMail();
            } else if (type == SHARE_SELECT_CONTACT_PHONE || type == SHARE_SELECT_CONTACT_MESSAGE) {
                numberLocale = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).getPhoneNumber();
            }
            childHolder.tvPhone.setText(numberLocale);
            childHolder.ivIcon
                    .setImageResource(mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).getLocalPhotoID());
            // The checked state is set from the entity on every bind, so a recycled row never
            // keeps the previous contact's check mark.
            childHolder.cbSelect.setChecked(mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).isSelect());
        }
        
        // For group 0 or an out-of-range position, the view is returned with whatever it showed
        // before.
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) != null) {
                return mContactsMap.get(groupPositionList.get(groupPosition)).size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
        
    }
    
    /**
     * Returns the group's contact list, null when the key has no list, and a boxed Integer 0 when
     * groupPosition is out of range.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) != null) {
                return mContactsMap.get(groupPositionList.get(groupPosition));
            } else {
                return null;
            }
        } else {
            return 0;
        }
        
    }
    
    @Override
    public int getGroupCount() {
        return groupPositionList.size();
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    /**
     * A new view is inflated on every call and convertView is not reused; group 0 gets the
     * invisible layout, and the others show the group key.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        
        View view = null;
        
        TextView tv = null;
        
        if (groupPosition == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.transfer_group_invisible, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_cloud_contacts_group, null);
            tv = (TextView) view.findViewById(R.id.tv_first_char_hint);
            tv.setText(groupPositionList.get(groupPosition));
            view.setFocusable(true);
        }
        
        return view;
    }
    
    /**
     * Maps a group key to its list position, or -1 if absent; with groups [x, "A", "B"], "B" gives
     * 2.
     */
    public int getIndexPos(String targetQpChar) {
        return groupPositionList.indexOf(targetQpChar);
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        
    }
    
    @Override
    public int getGroupClickStatus(int groupPosition) {
        return 0;
    }
    
    /**
     * Returns 0 for the placeholder group, 2 on the last child of a group, 0 on the row of a
     * collapsed group (childPosition -1), and 1 otherwise. For a group with 3 children,
     * childPosition 2 gives 2. For an empty group childCount - 1 is -1, so its group row gives 2.
     */
    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return 0;
        }
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }
    
    /**
     * The alpha argument is ignored; groupPosition must be a valid index in groupPositionList.
     */
    @Override
    public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
        if (null != header) {
            TextView tv = (TextView) header.findViewById(R.id.tv_first_char_hint);
            tv.setText(groupPositionList.get(groupPosition));
        }
    }
    
    /**
     * Caches the four child-row views. The getCityNameTextView and setCityNameTextView accessors
     * read and write tvDisplayname.
     */
    class ViewHolder {
        
        private ImageView ivIcon;
        
        private TextView tvDisplayname;
        
        private TextView tvPhone;
        
        private CheckBox cbSelect;
        
        public TextView getCityNameTextView() {
            return tvDisplayname;
        }
        
        public void setCityNameTextView(TextView tvDisplayname) {
            this.tvDisplayname = tvDisplayname;
        }
    }
    
    /**
     * Group 0 is always the placeholder, so a list that holds only that group still counts as
     * empty.
     */
    public boolean isEmpty() {
    
        if (groupPositionList.size() <= 1) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Stores both references as given, without copying them, under the adapter's lock. No change
     * notification is sent here, so callers must refresh the list themselves.
     */
    public synchronized void setmList(Map<String, List<ContactEntity>> mContactsMap, List<String> groupPositionList) {
        this.mContactsMap = mContactsMap;
        this.groupPositionList = groupPositionList;
    }
    
    /**
     * Returns null when groupPosition or childPosition is out of range or when the group key has
     * no list.
     */
    @Override
    public ContactEntity getChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) != null && childPosition >= 0
                    && childPosition < mContactsMap.get(groupPositionList.get(groupPosition)).size()) {
                return mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition);
            }
        } else {
            return null;
        }
        return null;
    }
    
}
