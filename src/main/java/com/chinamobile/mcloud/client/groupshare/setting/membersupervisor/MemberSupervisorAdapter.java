/*
 * Binds the group member list to rows that show an avatar, a crown, a masked name and a
 * description, and runs a multi-select mode for the group leader. A click on a row's select frame
 * goes through the holder's OnItemClickListener into the adapter. The adapter toggles
 * Member.selected, keeps selectedCount and isSelectable in step, and reports the changes to
 * OnItemStateListener. Changes that touch only the selection are refreshed with the ITEM_PAYLOADS
 * payload, so the three-argument onBindViewHolder updates just the select view instead of
 * rebinding the whole row.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemberSupervisorAdapter extends RecyclerView.Adapter<MemberSupervisorAdapter.MemberSupervisorViewHolder> {
    /**
     * A non-empty payload that marks a refresh of the selection only, handled by the partial bind.
     */
    private static final String ITEM_PAYLOADS = "item_payloads";
    private static final int LABEL_LEADER = 1;
    private List<Member> memberList;
    /**
     * Number of members currently marked selected; clicks, initSelectStatus, setSelectAll and
     * resetState set it.
     */
    private int selectedCount = 0;
    /**
     * True while the list is in selection mode; the value is pushed to the select view on each
     * bind.
     */
    private boolean isSelectable;
    /**
     * Chooses the description text: role labels when false, and the leader label or the join date
     * and inviter when true.
     */
    private boolean fromRoleSet = false;
    private OnItemStateListener onItemStateListener;
    private Context context;
    /**
     * When false, the select frame is hidden on every row.
     */
    private boolean isGroupLeader;

    public MemberSupervisorAdapter(Context context) {
        this.context = context;
        memberList = new ArrayList<>();
    }

    /**
     * Converts time from the timeType pattern into a year-month-day string with Chinese unit
     * labels, using DateUtil.timeTypeChange.
     */
    private String getDate(String time, String timeType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.timeToDate(timeType, time));
        return DateUtil.timeTypeChange(time, timeType, "yyyy年MM月dd日");
    }

    /**
     * Leaves selection mode and notifies the listener; selectedCount is zeroed only when fromRole
     * is true, and the members' selected flags are not changed here.
     */
    private void resetState(boolean fromRole) {
        if (fromRole) {
            selectedCount = 0;
        }
        isSelectable = false;
        if (onItemStateListener != null) {
            onItemStateListener.onSelectStateChanged(isSelectable);
        }
    }

    /**
     * Clears every member's flag as well as the mode, then refreshes all rows with the
     * selection-only payload.
     */
    public void cancelSelectState() {
        resetState(true);

        for (Member member : memberList) {
            member.setSelected(false);
        }
        notifyItemRangeChanged(0, memberList.size(), ITEM_PAYLOADS);
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    /**
     * Returns the account infos of the selected members in list order; the list is empty when
     * nothing is selected.
     */
    public List<AccountInfo> getSelectedMemberAccountInfoList() {
        List<AccountInfo> selectedMemberAccountInfoList = new ArrayList<>();
        for (Member member : memberList) {
            if (member.isSelected()) {
                AccountInfo accountInfo = member.getAccountInfo();
                selectedMemberAccountInfoList.add(accountInfo);
            }
        }
        return selectedMemberAccountInfoList;
    }

    /**
     * Preselects the members that hold roleId, skipping the admin (isAdmin 1) and null roles.
     * Example: with roles [1 admin, 2, 2, 3] and roleId 2, two members are selected, selection
     * mode turns on and the count 2 is reported. If no member matches, isSelectable keeps its
     * previous value.
     */
    public void initSelectStatus(int roleId) {
        int nectSelectCount = 0;
        for (Member member : memberList) {
            // roleID is an Integer, so it is checked for null before it is unboxed for the
            // comparison.
            if (member.roleID != null && member.roleID == roleId && member.isAdmin != 1) {
                isSelectable = true;
                member.setSelected(true);
                nectSelectCount++;
            }
        }
        notifyItemRangeChanged(0, memberList.size(), ITEM_PAYLOADS);
        if (onItemStateListener != null) {
            onItemStateListener.onSelectStateChanged(isSelectable);
            selectedCount = nectSelectCount;
            onItemStateListener.onSelectCountRefresh(selectedCount);
        }
    }

    /**
     * Keeps the list it is given, not a copy, so later changes the caller makes to it show up
     * after the next notify.
     */
    public void setData(List<Member> memberList, boolean fromRoleSet) {
        this.fromRoleSet = fromRoleSet;
        // Runs before the list is swapped; the count is reset only in role-set mode.
        resetState(fromRoleSet);
        this.memberList = memberList;
        notifyDataSetChanged();
    }

    public void setGroupLeader(boolean groupLeader) {
        isGroupLeader = groupLeader;
    }

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }

    /**
     * Only members with isAdmin 0 change state. The count comes from the list size: with 5
     * members, selecting all gives 4 and clearing gives 0. A full rebind follows.
     */
    public void setSelectAll(boolean isSelectAll) {
        for (Member member : memberList) {
            if (member.isAdmin == 0) {
                member.setSelected(isSelectAll);
            }
        }
        selectedCount = isSelectAll ? memberList.size() - 1 : 0;
        notifyDataSetChanged();
    }

    @Override
    public MemberSupervisorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_share_setting_member_supervisor_member_item, parent, false);
        // Toggle logic: the count moves by one, followed by one of three outcomes. Example: a
        // count going from 0 to 1 enters selection mode and refreshes all rows; from 1 to 0 it
        // leaves the mode; from 2 to 3 it refreshes only this row and sends onItemSelected(3). The
        // mode switches report onSelectStateChanged, not onItemSelected.
        MemberSupervisorViewHolder.OnItemClickListener onItemClickListener = new MemberSupervisorViewHolder.OnItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                // Count before the toggle, needed to detect the first selection.
                int oriSelectedCount = selectedCount;
                Member selectedMember = memberList.get(position);
                memberList.get(position).setSelected(!selectedMember.isSelected());
                if (selectedMember.isSelected()) {
                    selectedCount = selectedCount + 1;
                } else {
                    selectedCount = selectedCount - 1;
                }

                if (0 == oriSelectedCount && 1 == selectedCount) {
                    isSelectable = true;
                    MemberSupervisorAdapter.this.notifyItemRangeChanged(0, memberList.size(), ITEM_PAYLOADS);
                    if (onItemStateListener != null) {
                        onItemStateListener.onSelectStateChanged(isSelectable);
                    }
                } else {
                    if (0 == selectedCount) {
                        isSelectable = false;
                        MemberSupervisorAdapter.this.notifyItemRangeChanged(0, memberList.size(), ITEM_PAYLOADS);
                        if (onItemStateListener != null) {
                            onItemStateListener.onSelectStateChanged(isSelectable);
                        }
                    } else {
                        if (selectedCount > 0) {
                            MemberSupervisorAdapter.this.notifyItemChanged(position, ITEM_PAYLOADS);
                            if (onItemStateListener != null) {
                                onItemStateListener.onItemSelected(selectedCount);
                            }
                        }
                    }
                }
            }
        };
        return new MemberSupervisorViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MemberSupervisorViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind, which the base class sends to the two-argument
        // onBindViewHolder; any payload updates only the select view.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.flItemSelect.setSelectableState(isSelectable);
            holder.flItemSelect.setItemSelected(memberList.get(position).isSelected);
        }
    }

    @Override
    public void onBindViewHolder(MemberSupervisorViewHolder holder, int position) {
        Member member = memberList.get(position);

        // The URL stays empty when the member has no portrait, so the placeholder drawable is
        // shown.
        String portUrl = "";
        if (member.getHeadPortrait() != null) {
            portUrl = member.getHeadPortrait().getPortraitUrl();
        }
        GlidUtils.loadCropImages(context, portUrl, holder.ivMemberAvatar, R.drawable.mycentre_user_icon, R.drawable.mycentre_user_icon);


        holder.ivMemberCrown.setVisibility(1 == member.isAdmin ? View.VISIBLE : View.GONE);
        String memberName = member.nickName;
        // Names that look like phone numbers are masked with '*' by
        // StringUtils.fuzzySensitiveText.
        holder.tvMemberName.setText(StringUtils.isPhoneNumber(memberName) ? StringUtils.fuzzySensitiveText(memberName, "*") : memberName);

        String inviterId = member.getInviteUserNickName();
        // Outside role-set mode the text depends on roleID 1, 2 or 3, and the admin always gets
        // the leader-set text.
        if (!fromRoleSet) {
            switch (member.roleID) {
                case 1:
                    holder.tvMemberDescription.setText(1 == member.isAdmin
                            ? context.getResources().getString(R.string.group_share_setting_member_supervisor_group_leader_set)
                            : context.getResources().getString(R.string.group_share_setting_member_supervisor_group_all_limits));
                    break;
                case 2:
                    holder.tvMemberDescription.setText(1 == member.isAdmin
                            ? context.getResources().getString(R.string.group_share_setting_member_supervisor_group_leader_set)
                            : context.getResources().getString(R.string.group_share_setting_member_supervisor_group_share));
                    break;
                case 3:
                    holder.tvMemberDescription.setText(1 == member.isAdmin
                            ? context.getResources().getString(R.string.group_share_setting_member_supervisor_group_leader_set)
                            : context.getResources().getString(R.string.group_share_setting_member_supervisor_group_check));
                    break;
                default:
                    break;
            }
        } else {
            // In role-set mode the inviter name is masked like the member name, and non-admins get
            // the join date, read from createTime in yyyyMMddHHmmss, plus the inviter.
            inviterId = StringUtils.isPhoneNumber(inviterId) ? StringUtils.fuzzySensitiveText(inviterId, "*") : inviterId;
            holder.tvMemberDescription.setText(1 == member.isAdmin
                    ? context.getResources().getString(R.string.group_share_setting_member_supervisor_group_leader)
                    : String.format(context.getResources().getString(R.string.group_share_setting_member_supervisor_member_description), getDate(member.getCreateTime(), "yyyyMMddHHmmss"), inviterId));
        }

        // Only a viewer who is the group leader sees select frames, and never on the admin's own
        // row.
        if (isGroupLeader) {
            holder.flItemSelect.setVisibility(1 == member.isAdmin ? View.GONE : View.VISIBLE);
            holder.flItemSelect.setSelectableState(isSelectable);
            holder.flItemSelect.setItemSelected(member.isSelected);
        } else {
            holder.flItemSelect.setVisibility(View.GONE);
        }
    }

    @NBSInstrumented
    static class MemberSupervisorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivMemberAvatar;
        private ImageView ivMemberCrown;
        private TextView tvMemberName;
        private TextView tvMemberDescription;
        private MemberSupervisorSelectStateView flItemSelect;
        private OnItemClickListener onItemClickListener;

        MemberSupervisorViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            ivMemberAvatar = itemView.findViewById(R.id.iv_group_share_setting_member_supervisor_item_member_avatar);
            ivMemberCrown = itemView.findViewById(R.id.iv_group_share_setting_member_supervisor_item_member_crown);
            tvMemberName = itemView.findViewById(R.id.tv_group_share_setting_member_supervisor_item_member_name);
            tvMemberDescription = itemView.findViewById(R.id.tv_group_share_setting_member_supervisor_item_member_description);
            flItemSelect = itemView.findViewById(R.id.fl_group_share_setting_member_supervisor_item_select);
            flItemSelect.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.fl_group_share_setting_member_supervisor_item_select) {
                // getLayoutPosition gives the position as currently drawn, which the adapter
                // callback uses as an index into memberList.
                onItemClickListener.onSelectItemClick(getLayoutPosition());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        interface OnItemClickListener {
            void onSelectItemClick(int position);
        }
    }

    /**
     * Callbacks to the screen: selection mode entered or left, count changed by a click, and count
     * set by initSelectStatus.
     */
    public interface OnItemStateListener {
        void onSelectStateChanged(boolean isSelectable);

        void onItemSelected(int selectedCount);

        void onSelectCountRefresh(int selectedCount);
    }
}
