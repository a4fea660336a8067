/*
 * Shows contacts in an expandable list, grouped by name. groupPositionList fixes the order of the
 * groups, and mContactsMap maps each group name to its contacts. Each child row shows a name, an
 * icon and either a phone number or an email, chosen by type. Each group row has a select toggle
 * whose state lives in cbStatus, indexed by group position. A toggle collapses every group, works
 * out the new state from the group's contacts, reports it through the callback, and expands that
 * group if it ended up selected. setmList must run before groups are drawn, because it allocates
 * cbStatus.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupContactsExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Values for type: EMAIL makes child rows show getLocaleMail, PHONE makes them show
     * getPhoneNumber.
     */
    public static final int SHARE_SELECT_CONTACT_EMAIL = 0;
    public static final int SHARE_SELECT_CONTACT_PHONE = 1;
    /**
     * Group names mapped to their contacts; the entry for a name may be missing, which the getters
     * treat as an empty or null group.
     */
    private Map<String, List<ContactEntity>> mContactsMap = new HashMap<>();
    private List<String> groupPositionList = new ArrayList<>();
    private Context mContext;
    private ExpandableListView mListView;
    private int type;
    /**
     * Selection state per group, the same length as groupPositionList; it stays null until
     * setmList runs.
     */
    public boolean[] cbStatus;
    public GroupSelectCallBack callback;

    public interface GroupSelectCallBack {
        void setGroupItemSelect(int pos, boolean isSelected);
    }

    public GroupContactsExpandableListAdapter(Context context, ExpandableListView listView
            , int type, GroupSelectCallBack callBack) {
        super();
        this.mContext = context;
        this.mListView = listView;
        this.type = type;
        this.callback = callBack;
        // Removes the default expand indicator, since getGroupView draws its own arrow.
        this.mListView.setGroupIndicator(null);
    }

    /**
     * Caches a child row's views in the row's tag, so a recycled row skips the lookups.
     */
    class ViewHolder {
        private CheckBox cbSelect;
        /**
         * Its text is set to "true" or "false" to mirror whether the bound contact is
         * first-selected.
         */
        private TextView notOnclick;

        private ImageView notSelect;
        /**
         * 头像
         **/
        private ImageView ivIcon;
        /**
         * 联系人名称
         **/
        private TextView tvDisplayname;
        /**
         * 电话
         **/
        private TextView tvPhone;

        public TextView getCityNameTextView() {
            return tvDisplayname;
        }

        public void setCityNameTextView(TextView mCityNameTextView) {
            this.tvDisplayname = mCityNameTextView;
        }
    }

    /**
     * Sets the background drawable on the given view to show the selected or unselected state.
     */
    private void setChecked(View ivAddAlbum, boolean isAdd) {
        if (isAdd) {
            ivAddAlbum.setBackgroundResource(R.drawable.category_item_selected);
        } else {
            ivAddAlbum.setBackgroundResource(R.drawable.category_item_unselected);
        }
    }

    @Override
    public long getChildId(int grouPos, int childPos) {
        // An out-of-range group gives 0 and a group with no map entry gives -1; otherwise the
        // contact id is converted with Long.valueOf, and childPos is not range-checked here.
        if (grouPos >= 0 && grouPos < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(grouPos)) != null) {
                return Long.valueOf(
                        mContactsMap.get(groupPositionList.get(grouPos)).get(childPos).getContactId());
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public View getChildView(int grouPos, int childPos, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a view that already carries a holder tag is reused; anything else is inflated
        // fresh.
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_share_email_contact_item, null);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.share_email_item_photo_iv);
            viewHolder.tvDisplayname = (TextView) convertView.findViewById(R.id.share_email_item_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.share_email_item_email);
            viewHolder.cbSelect = (CheckBox) convertView.findViewById(R.id.share_group_item_cb_selected);
            // These defaults are overwritten below whenever the positions are in range.
            viewHolder.cbSelect.setVisibility(View.VISIBLE);
            viewHolder.notSelect = (ImageView) convertView
                    .findViewById(R.id.share_group_item_cb_not_selected);
            viewHolder.notSelect.setVisibility(View.INVISIBLE);
            viewHolder.notOnclick = (TextView) convertView
                    .findViewById(R.id.not_click);

            convertView.setTag(viewHolder);// 将Holder存储到convertView中
        }
        if (grouPos >= 0 && grouPos < groupPositionList.size()) {
            // If either position is out of range, the row is returned with whatever content it was
            // last bound to.
            if (childPos >= 0 && childPos < mContactsMap.get(groupPositionList.get(grouPos)).size()) {
                String name = mContactsMap.get(groupPositionList.get(grouPos)).get(childPos)
                        .getDisplayName();
                if (StringUtils.isEmpty(name)) {
                    viewHolder.tvDisplayname.setText(mContext
                            .getString(R.string.contacts_unkown_name));
                } else {
                    viewHolder.tvDisplayname.setText(name);
                }
                // For any type other than the two constants, the second line is left empty.
                String number = "";
                if (type == SHARE_SELECT_CONTACT_PHONE) {
                    number = mContactsMap.get(groupPositionList.get(grouPos)).get(childPos).getPhoneNumber();
                } else if (type == SHARE_SELECT_CONTACT_EMAIL) {
                    number = mContactsMap.get(groupPositionList.get(grouPos)).get(childPos).getLocaleMail();
                }
                viewHolder.tvPhone.setText(number);
                viewHolder.ivIcon.setImageResource(mContactsMap.get(groupPositionList.get(grouPos)).get(childPos)
                        .getLocalPhotoID());
                // A first-selected contact shows a fixed image in place of the checkbox; other
                // contacts show a checkbox set from isSelect.
                if (mContactsMap.get(groupPositionList.get(grouPos)).get(childPos).isFirstSelect()) {
                    viewHolder.cbSelect.setVisibility(View.INVISIBLE);
                    viewHolder.notSelect.setVisibility(View.VISIBLE);
                    viewHolder.notOnclick.setText("true");
                } else {
                    viewHolder.cbSelect.setVisibility(View.VISIBLE);
                    viewHolder.notSelect.setVisibility(View.INVISIBLE);
                    viewHolder.notOnclick.setText("false");
                    viewHolder.cbSelect.setChecked(mContactsMap.get(groupPositionList.get(grouPos)).get(childPos).isSelect());
                }
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int grouPos) {
        // Gives 0 both for an out-of-range position and for a group name with no map entry.
        if (grouPos >= 0 && grouPos < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(grouPos)) != null) {
                return mContactsMap.get(groupPositionList.get(grouPos)).size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int grouPos) {
        // Returns the group's contact list, null when the name has no entry, or a boxed Integer 0
        // when out of range, so callers must check the type before casting.
        if (grouPos >= 0 && grouPos < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(grouPos)) != null) {
                return mContactsMap.get(groupPositionList.get(grouPos));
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
    public long getGroupId(int grouPos) {
        // The id is just the position, which matches hasStableIds returning false.
        return grouPos;
    }

    @Override
    public View getGroupView(final int pos, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is always inflated and convertView is ignored, so every group row gets a
        // listener bound to its current pos.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_contact_group, null);
        final TextView textView = (TextView) convertView.findViewById(R.id.tv_contacts_group_name);
        final ImageView arrowImageView = (ImageView) convertView.findViewById(R.id.tv_arrow);
        TextView cbSelectView = (TextView) convertView.findViewById(R.id.share_group_cb_selected);
        if (isExpanded) {
            arrowImageView.setImageResource(R.drawable.mcloud_share_downarrow_grey);
        } else {
            arrowImageView.setImageResource(R.drawable.mcloud_share_arrow_grey);
        }
        // For example, a group named "Friends" with 3 contacts is labelled "Friends（3）", with
        // full-width parentheses.
        textView.setText(groupPositionList.get(pos) + "（" + getChildrenCount(pos) + "）");
        // The length check avoids indexing an empty array when there are no groups; a selected
        // group switches to the selected background, a colored title and the colored arrows.
        if (cbStatus.length > 0 && cbStatus[pos]) {
            cbSelectView.setBackgroundResource(R.drawable.category_item_selected);
            textView.setTextColor(mContext.getResources().getColor(R.color.bg_backup_color));
            if (isExpanded) {
                arrowImageView.setImageResource(R.drawable.mcloud_share_downarrow);
            } else {
                arrowImageView.setImageResource(R.drawable.mcloud_share_arrow_purple);
            }
        } else {
            cbSelectView.setBackgroundResource(R.drawable.ck_select_uncheck);
            textView.setTextColor(Color.parseColor("#646464"));
            if (isExpanded) {
                arrowImageView.setImageResource(R.drawable.mcloud_share_downarrow_grey);
            } else {
                arrowImageView.setImageResource(R.drawable.mcloud_share_arrow_grey);
            }
        }
        cbSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Every group is collapsed first, so at most the toggled group is left expanded.
                for (int i = 0; i < groupPositionList.size(); i++) {
                    mListView.collapseGroup(i);
                }
                // Any unselected selectable contact gives true and stops the loop, so a partly
                // selected group gets selected whatever the order. Otherwise the last contact
                // decides: a selected one gives false, a first-selected one true. An empty group
                // leaves the flag unchanged.
                for (ContactEntity entity : mContactsMap.get(groupPositionList.get(pos))) {
                    if (!entity.isFirstSelect() && entity.isSelect()) {
                        cbStatus[pos] = false;
                        continue;
                    } else if (!entity.isFirstSelect() && !entity.isSelect()) {
                        cbStatus[pos] = true;
                        break;
                    } else {
                        cbStatus[pos] = true;
                    }
                }
                // The clicked view's background is updated straight away, before any rebuild of
                // the list.
                setChecked(view, cbStatus[pos]);
                // The receiver gets the new state to apply to the group's contacts; the callback
                // must not be null.
                callback.setGroupItemSelect(pos, cbStatus[pos]);
                // A selected group opens to show its contacts, and a deselected one stays closed.
                if (cbStatus[pos]) {
                    mListView.expandGroup(pos);
                } else {
                    mListView.collapseGroup(pos);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    /**
     * Lets outside code set a group's flag and redraw; groupPos must be below the length that
     * setmList gave cbStatus.
     */
    public void setGroupSelect(int groupPos, boolean isSelect) {
        cbStatus[groupPos] = isSelect;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keeps both collections by reference and resets every group flag to false; it does not
     * notify, so the caller must refresh the list afterwards.
     */
    public synchronized void setmList(Map<String, List<ContactEntity>> mList, List<String> groupPositionList) {
        this.mContactsMap = mList;
        this.groupPositionList = groupPositionList;
        cbStatus = new boolean[this.groupPositionList.size()];
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    @Override
    public ContactEntity getChild(int groupPosition, int childPosition) {
        // Returns null for any group or child position out of range, and for a group name with no
        // map entry.
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()
                && mContactsMap.get(groupPositionList.get(groupPosition)) != null) {
            if (childPosition >= 0 && childPosition < mContactsMap.get(groupPositionList.get(groupPosition)).size()) {
                return mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition);
            }
        }
        return null;
    }
}
