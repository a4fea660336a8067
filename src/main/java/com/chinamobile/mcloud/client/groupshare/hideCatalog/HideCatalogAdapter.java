/*
 * Drives a RecyclerView of group members whose selection decides which members may see a hidden
 * catalog. setData installs the list, then initSelectStatus marks admin rows and the members named
 * in the given accounts and reports the count to the listener. Row taps run through the holder's
 * click listener into onSelectItemClick, which toggles the row, keeps the running count and asks
 * HideCatalogHelper for the limit dialog when a tap would select every row. Refreshes of the
 * select state alone are posted with the ITEM_PAYLOADS payload, so only the select view is rebound
 * and not the avatar or text.
 */
package com.chinamobile.mcloud.client.groupshare.hideCatalog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.setting.membersupervisor.MemberSupervisorSelectStateView;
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

/**
 * Lists group members for choosing who may see a hidden catalog. Rows with isAdmin == 1 are always
 * selected and cannot be toggled. selectedCount is kept by hand; only setSelectAll recounts it from
 * the list.
 */
public class HideCatalogAdapter extends RecyclerView.Adapter<HideCatalogAdapter.MemberSupervisorViewHolder> {

    /**
     * Value of Member.isAdmin that marks an admin row; such rows are forced selected, skip click
     * toggling and show the crown icon.
     */
    private static final int LABEL_LEADER = 1;

    /**
     * Payload passed with range refreshes; any non-empty payload list makes the three-argument
     * onBindViewHolder redraw only the select view.
     */
    private static final String ITEM_PAYLOADS = "item_payloads";

    private Context context;

    /**
     * Starts empty so getItemCount is 0 before setData; setData stores the caller's list itself,
     * not a copy.
     */
    private List<Member> memberList;

    /**
     * Set true by initSelectStatus once any non-admin member matches the given accounts, cleared
     * by resetState, and passed to onSelectStateChanged.
     */
    private boolean isSelectable;

    private boolean isGroupLeader;

    /**
     * When true, onBindViewHolder leaves the description text alone.
     */
    private boolean fromRoleSet = false;

    /**
     * Admin rows count here too, so it is compared with getItemCount() - 1 to cap selection.
     */
    private int selectedCount = 0;

    private OnItemStateListener onItemStateListener;

    private HideCatalogHelper mHideCatalogHelper;

    public HideCatalogAdapter(Context context, HideCatalogHelper mHideCatalogHelper) {
        this.context = context;
        this.memberList = new ArrayList<>();
        this.mHideCatalogHelper = mHideCatalogHelper;
    }

    /**
     * 把日期字符串转换成 yyyy年MM月dd日 格式
     */
    private String getDate(String date, String format){
        Calendar cal=Calendar.getInstance();
        cal.setTime(DateUtil.timeToDate(format, date));
        String time = DateUtil.timeTypeChange(date, format, "yyyy年MM月dd日");
        return time;
    }

    /**
     * Only posts when the context is an Activity; with any other context no refresh is issued.
     */
    private void notifyOnUi() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void notifyRangeOnUi() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeChanged(0, memberList.size(), ITEM_PAYLOADS);
                }
            });
        }
    }

    /**
     * resetAll only decides whether the count is zeroed; the selectable flag is always cleared and
     * reported.
     */
    private void resetState(boolean resetAll) {
        if (resetAll) {
            selectedCount = 0;
        }
        isSelectable = false;
        // 告诉外面选项的可点击状态
        if (onItemStateListener != null) {
            onItemStateListener.onSelectStateChanged(isSelectable);
        }
    }

    /**
     * Zeroes the count and then adds one per admin row, so afterwards it equals the number of
     * admin rows; admin rows keep their flag. Unlike setData it notifies directly rather than
     * through runOnUiThread.
     */
    public void cancelSelectState() {
        // 设置状态
        resetState(true);
        for (Member member : memberList) {
            if (member.isAdmin == LABEL_LEADER) {
                selectedCount++;
            } else {
                member.setSelected(false);
            }
        }
        notifyItemRangeChanged(0, memberList.size(), ITEM_PAYLOADS);
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * 获取选中的成员具体信息
     */
    public List<AccountInfo> getSelectedMemberAccountInfoList() {
        List<AccountInfo> memberAccountList = new ArrayList<>();
        for (Member member : memberList) {
            if (member.isSelected()) {
                memberAccountList.add(member.getAccountInfo());
            }
        }
        return memberAccountList;
    }

    /**
     * 获取选中的成员具体信息（非管理员）
     */
    public List<AccountInfo> getSelectedMemberSWithoutAdmin() {
        List<AccountInfo> memberAccountList = new ArrayList<>();
        for (Member member : memberList) {
            if (member.isSelected()) {
                if(member.isAdmin != LABEL_LEADER) {
                    memberAccountList.add(member.getAccountInfo());
                }
            }
        }
        return memberAccountList;
    }

    /**
     * Counts into a local first. Example: three members, one admin, and info naming one of the
     * other two gives a count of 2. A member is counted once per matching entry, so an account
     * name listed twice in info adds two. Non-admins with no match keep whatever selected flag
     * they already had.
     */
    public void initSelectStatus(List<AccountInfo> info) {
        int selectedCount = 0;
        for (Member member : memberList) {
            if(member.isAdmin == LABEL_LEADER) {
                // 管理员默认为选中
                member.setSelected(true);
                selectedCount++;
                continue;
            }
            if (info != null && info.size() > 0) {
                for (AccountInfo accountInfo : info) {
                    if(member.isAdmin != LABEL_LEADER) {
                        if(member.accountInfo != null && TextUtils.equals(accountInfo.accountName, member.accountInfo.accountName)) {
                            // 可以改变成员的选择状态
                            isSelectable = true;
                            member.setSelected(true);
                            selectedCount++;
                        }

                    }
                }
            }
        }
        // The field and the count callback are only updated when a listener is set; with no
        // listener the field keeps its earlier value.
        if (onItemStateListener != null) {
            // 告诉外面选项的可点击状态
            onItemStateListener.onSelectStateChanged(isSelectable);
            this.selectedCount = selectedCount;
            onItemStateListener.onSelectCountRefresh(selectedCount);
        }
    }

    /**
     * Order matters: resetState runs before the list is replaced, and initSelectStatus must see
     * the new list before notifyOnUi redraws it. The count is zeroed only for role-set use, though
     * initSelectStatus then overwrites it when a listener is set.
     */
    public void setData(List<Member> memberList, boolean isFromRoleSet, List<AccountInfo> selectList) {
        fromRoleSet = isFromRoleSet;
        resetState(isFromRoleSet);
        this.memberList = memberList;
        initSelectStatus(selectList);
        notifyOnUi();
    }

    public void setGroupLeader(boolean groupLeader) {
        isGroupLeader = groupLeader;
    }

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }

    /**
     * Only rows with isAdmin == 0 change. The count is the number of rows selected afterwards.
     * The listener is not told the new count.
     */
    public void setSelectAll(boolean isSelectAll) {

        for (Member member:memberList) {
            if(member.isAdmin == 0){
                member.setSelected(isSelectAll);
            }
        }

        // Recount from the flags, so admin rows and rows with isAdmin values other than 0 still
        // count if selected.
        selectedCount = 0;
        for (Member member : memberList) {
            if (member.isSelected()) {
                selectedCount++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MemberSupervisorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_hide_catalog_member_item, parent, false);
        MemberSupervisorViewHolder.OnItemClickListener onItemClickListener = new MemberSupervisorViewHolder.OnItemClickListener() {

            // Guards run in order: admin rows are ignored, then selecting one more when the count
            // already equals getItemCount() - 1 shows the limit dialog instead. Example: with 5
            // rows and 4 selected, tapping the unselected row opens the dialog and nothing
            // changes.
            @Override
            public void onSelectItemClick(int position) {
                Member member = memberList.get(position);
                if(member.isAdmin == 1){
                    // 管理者的不能被选择
                    return;
                }
                if(selectedCount == getItemCount() - 1 && !memberList.get(position).isSelected){
                    // 除管理员外的成员已全部选中
                    mHideCatalogHelper.showHideCataMaximumLimitDialog();
                    return;
                }
                // The count moves by one in step with the new flag, then a payload refresh redraws
                // all select views and the listener gets the new count.
                memberList.get(position).setSelected(!memberList.get(position).isSelected());
                if (member.isSelected()) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                notifyRangeOnUi();
                if (onItemStateListener != null) {
                    onItemStateListener.onSelectCountRefresh(selectedCount);
                }
            }
        };
        MemberSupervisorViewHolder viewHolder = new MemberSupervisorViewHolder(view, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MemberSupervisorViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // 状态及文字改变
            holder.flItemSelect.setSelectableState(true);
            holder.flItemSelect.setItemSelected(memberList.get(position).isSelected);
        }
    }

    @Override
    public void onBindViewHolder(MemberSupervisorViewHolder holder, int position) {
        Member member = memberList.get(position);
        // With no head portrait an empty URL is passed; the same user icon is given to GlidUtils
        // for both drawable arguments.
        String photoUrl = member.getHeadPortrait() != null?member.getHeadPortrait().getPortraitUrl():"";
        GlidUtils.loadCropImages(context,photoUrl,holder.ivMemberAvatar, R.drawable.mycentre_user_icon,R.drawable.mycentre_user_icon);
        holder.ivMemberCrown.setVisibility(1 == member.isAdmin ? View.VISIBLE : View.GONE);
        String userName = member.nickName;
        // Nicknames that look like phone numbers are shown masked with "*".
        if (StringUtils.isPhoneNumber(userName)) {
            userName = StringUtils.fuzzySensitiveText(userName, "*");
        }
        holder.tvMemberName.setText(userName);
        // Roles 1 to 3 each pick a description, with admins given the creator text whatever their
        // role; any other roleID leaves the text as it was.
        if(!fromRoleSet){
            switch (member.roleID) {
                case 1:
                    holder.tvMemberDescription.setText(1 == member.isAdmin ? context.getResources().getString(R.string.hide_catalog_creater_can_access_all_hidden_catalog) :
                            context.getResources().getString(R.string.group_share_setting_member_supervisor_group_all_limits));
                    break;
                case 2:
                    holder.tvMemberDescription.setText(1 == member.isAdmin ? context.getResources().getString(R.string.hide_catalog_creater_can_access_all_hidden_catalog) :
                            context.getResources().getString(R.string.group_share_setting_member_supervisor_group_share));
                    break;
                case 3:
                    holder.tvMemberDescription.setText(1 == member.isAdmin ? context.getResources().getString(R.string.hide_catalog_creater_can_access_all_hidden_catalog) :
                            context.getResources().getString(R.string.group_share_setting_member_supervisor_group_check));
                    break;
                default:
                    break;
            }
        }
        //默认成员设置为可选择
        holder.flItemSelect.setSelectableState(true);
        holder.flItemSelect.setItemSelected(memberList.get(position).isSelected);
    }

    /**
     * Callbacks the host uses to follow selection; onSelectStateChanged comes from resetState and
     * initSelectStatus, onSelectCountRefresh from initSelectStatus and row taps.
     */
    public interface OnItemStateListener {
        public void onSelectStateChanged(boolean isSelectable);

        public void onSelectCountRefresh(int selectedCount);

        public void onItemSelected(int selectCount);
    }

    /**
     * Holds one row's views; a tap anywhere on the row forwards its layout position to the
     * adapter's listener.
     */
    @NBSInstrumented
    static class MemberSupervisorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivMemberAvatar;
        private ImageView ivMemberCrown;
        private TextView tvMemberName;
        private TextView tvMemberDescription;
        private MemberSupervisorSelectStateView flItemSelect;
        private OnItemClickListener onItemClickListener;

        MemberSupervisorViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
            this.onItemClickListener = onItemClickListener;
            this.ivMemberAvatar = (ImageView) view.findViewById(R.id.iv_group_share_setting_member_supervisor_item_member_avatar);
            this.ivMemberCrown = (ImageView) view.findViewById(R.id.iv_group_share_setting_member_supervisor_item_member_crown);
            this.tvMemberName = (TextView) view.findViewById(R.id.tv_group_share_setting_member_supervisor_item_member_name);
            this.tvMemberDescription = (TextView) view.findViewById(R.id.tv_group_share_setting_member_supervisor_item_member_description);
            this.flItemSelect = (MemberSupervisorSelectStateView) view.findViewById(R.id.fl_group_share_setting_member_supervisor_item_select);
            view.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    MemberSupervisorViewHolder.this.onItemClickListener.onSelectItemClick(getLayoutPosition());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        /**
         * Forwards a click only when it came from the select view.
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getId() == R.id.fl_group_share_setting_member_supervisor_item_select) {
                onItemClickListener.onSelectItemClick(getLayoutPosition());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        interface OnItemClickListener {
            void onSelectItemClick(int position);
        }
    }
}
