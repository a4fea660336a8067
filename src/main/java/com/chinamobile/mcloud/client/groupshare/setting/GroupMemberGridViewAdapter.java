/*
 * Supplies the member grid. Position 0 is always an invite-more cell, each later position shows
 * one Member from the list, and at most ten cells appear. Cell size is computed once in the
 * constructor from the screen width and passed to each view holder, which forces its image into a
 * square of that side. The invite cell is enabled only while the group's maximum exceeds the
 * current list size. Its taps travel from the holder's click listener through an inner callback to
 * the OnGroupMemberGridViewItemClickListener registered by the host. Call
 * setMaxMemberCountForGroup before setDataList, because only setDataList triggers a rebind.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.HeadPortrait;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberGridViewAdapter extends RecyclerView.Adapter<GroupMemberGridViewAdapter.GroupMemberGridViewViewHolder> {

    /**
     * View type for position 0, the invite-more cell; any unknown view type also falls back to
     * this cell in onCreateViewHolder.
     */
    private static final int TYPE_INVITE_MORE_ITEM = 0x3E8;

    private static final int TYPE_MEMBER_ITEM = 0x3E9;


    //显示总数量上限是十个item，十个减去一个“更多”，也就是说展示的成员不能超过九个
    private static final int MAX_DISPLAY_ITEM_COUNT = 10;

    /**
     * Horizontal layout measures in dp, summed in initDes: 14 + 14 padding plus 29 for each of the
     * four gaps between columns gives 144 dp taken out of the screen width.
     */
    private static final int RECYCLER_VIEW_PADDING_LEFT = 14;

    private static final int RECYCLER_VIEW_PADDING_RIGHT = 14;

    private static final int RECYCLER_VIEW_ITEM_MARGIN = 29;

    /**
     * Column count used for avatar sizing; it matches SPAN_COUNT in GroupMemberGridView.
     */
    private static final int SPAN_ITEM_COUNT = 5;

    /**
     * Number of leading non-member cells; a member's list index is its adapter position minus
     * this.
     */
    private static final int HEADER_COUNT = 1;

    /**
     * Value of Member.isAdmin that makes the crown icon visible.
     */
    private static final int LABEL_LEADER = 1;

    /**
     * Side in px of each square member avatar and invite image. It is computed once in the
     * constructor, so it follows the screen width at that moment.
     */
    private int itemAvatarWidth;

    private Context context;

    /**
     * Holds the caller's list exactly as passed to setDataList, not a copy.
     */
    private List<Member> dataList;
    private OnGroupMemberGridViewItemClickListener onGroupMemberGridViewClickListener;

    /**
     * Group member limit. It stays 0 until setMaxMemberCountForGroup is called, which keeps the
     * invite cell disabled.
     */
    private int maxMemberCountForGroup;

    GroupMemberGridViewAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
        initDes(context);
    }


    private boolean isHeader(int position) {
        return position == 0;
    }


    private void initDes(Context context) {
        int screenWidth = (int) DensityUtil.getScreenWidth(context);
        // 左右内边距加上每列之间的间距
        int margin = DensityUtil.dip2px(context, RECYCLER_VIEW_PADDING_LEFT + RECYCLER_VIEW_PADDING_RIGHT
                + RECYCLER_VIEW_ITEM_MARGIN * (SPAN_ITEM_COUNT - 1));
        // With the 144 dp margin, if dip2px gives 432 px and the screen is 1080 px wide, each cell
        // gets (1080 - 432) / 5 = 129 px, and integer division drops any remainder.
        itemAvatarWidth = (screenWidth - margin) / SPAN_ITEM_COUNT;
    }

    @Override
    public GroupMemberGridViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupMemberGridViewViewHolder groupMemberGridViewViewHolder;
        switch (viewType) {
            case TYPE_INVITE_MORE_ITEM:
                groupMemberGridViewViewHolder = createInviteMoreViewHolder(parent);
                break;
            case TYPE_MEMBER_ITEM:
                groupMemberGridViewViewHolder = createGroupMemberViewHolder(parent);
                break;
            default:
                groupMemberGridViewViewHolder = createInviteMoreViewHolder(parent);
                break;
        }
        return groupMemberGridViewViewHolder;
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (null == dataList) {
            itemCount = HEADER_COUNT;
        } else {
            itemCount = dataList.size() + HEADER_COUNT;
        }
        // For example, 12 members give 12 + 1 = 13, capped to 10, so the invite cell and the first
        // nine members show. An empty list gives only the invite cell.
        itemCount = Math.min(MAX_DISPLAY_ITEM_COUNT, itemCount);
        return itemCount;
    }


    @Override
    public void onBindViewHolder(GroupMemberGridViewViewHolder holder, int position) {

        // Any holder that is not a member holder also lands here, so a mismatched type never
        // reaches the member cast below. Only an invite holder has its state updated.
        if (isHeader(position) || !(holder instanceof GroupMemberViewHolder)) {
            if (holder instanceof InviteMoreViewHolder) {
                // The comparison uses the full list size, not the nine members shown. With a
                // maximum of 20, 19 members leave the cell enabled and 20 disable it.
                boolean enable = maxMemberCountForGroup > dataList.size() ? true : false;

                // 每一个控件都设置可用状态
                ((InviteMoreViewHolder) holder).llInviteMore.setEnabled(enable);
                ((InviteMoreViewHolder) holder).ivInviteMore.setEnabled(enable);
                ((InviteMoreViewHolder) holder).tvInviteMore.setEnabled(enable);

            }
            return;
        }
        GroupMemberViewHolder groupMemberViewHolder = (GroupMemberViewHolder) holder;
        // Position 1 maps to list index 0.
        int childPosition = position - HEADER_COUNT;
        Member member = dataList.get(childPosition);
        String phoneNumber = member.nickName;
        String userName;

        // Nicknames that StringUtils.isPhoneNumber accepts are masked with '*' by
        // fuzzySensitiveText before display; other nicknames are shown as they are.
        if (StringUtils.isPhoneNumber(phoneNumber)) {
            userName = StringUtils.fuzzySensitiveText(phoneNumber, "*");
        } else {
            userName = phoneNumber;
        }
        groupMemberViewHolder.tvName.setText(userName);
        // Starts empty so that a member without a portrait still goes through
        // GlidUtils.loadCropImages, which gets mycentre_user_icon for both of its drawable
        // arguments.
        String url = "";
        HeadPortrait headPortrait = member.headPortrait;
        if (null != headPortrait) {
            url = headPortrait.getPortraitUrl();
        }
        GlidUtils.loadCropImages(context, url, groupMemberViewHolder.ivAvatar, R.drawable.mycentre_user_icon, R.drawable.mycentre_user_icon);

        // Visibility is set on every bind, in both branches, so a recycled holder never keeps the
        // crown from a previous member.
        int role = LABEL_LEADER;
        int visibility;
        if (role == member.isAdmin) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        groupMemberViewHolder.ivCrown.setVisibility(visibility);
    }


    @Override
    public int getItemViewType(int position) {
        int itemType;
        if (isHeader(position)) {
            itemType = TYPE_INVITE_MORE_ITEM;
        } else {
            itemType = TYPE_MEMBER_ITEM;
        }
        return itemType;
    }


    private GroupMemberViewHolder createGroupMemberViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_share_setting_group_member_grid_view_member_item, parent, false);
        GroupMemberViewHolder viewHolder = new GroupMemberViewHolder(view, itemAvatarWidth);
        return viewHolder;
    }

    private InviteMoreViewHolder createInviteMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_share_setting_group_member_grid_view_invite_more_item, parent, false);
        // The holder gets this inner callback instead of the host listener. The listener field is
        // read and null-checked only at click time, so a listener registered after the holder was
        // created is still used.
        InviteMoreViewHolder.OnInviteMoreItemClickListener onInviteMoreItemClickListener = new InviteMoreViewHolder.OnInviteMoreItemClickListener() {
            @Override
            public void onInviteMoreItemClick() {
                if (null != onGroupMemberGridViewClickListener) {
                    onGroupMemberGridViewClickListener.onInviteMoreItemClick();
                }
            }
        };
        InviteMoreViewHolder viewHolder = new InviteMoreViewHolder(view, itemAvatarWidth, onInviteMoreItemClickListener);
        return viewHolder;
    }

    /**
     * Stores the given list reference and rebinds every cell, which also re-checks the invite
     * cell's enabled state against the current maximum.
     */
    public void setDataList(List<Member> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }


    static class GroupMemberViewHolder extends GroupMemberGridViewViewHolder {

        private ImageView ivAvatar;
        private TextView tvName;
        private ImageView ivCrown;

        GroupMemberViewHolder(View itemView, int itemAvatarWidth) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_group_share_setting_group_member_grid_view_member_avtar);
            // Changes the avatar's existing layout params in place to a square of itemAvatarWidth
            // before the first layout.
            ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
            layoutParams.width = itemAvatarWidth;
            layoutParams.height = itemAvatarWidth;
            this.tvName = itemView.findViewById(R.id.tv_group_share_setting_group_member_grid_view_member_name);
            this.ivCrown = itemView.findViewById(R.id.iv_group_share_setting_group_member_grid_view_member_name_crown);

        }
    }


    static class InviteMoreViewHolder extends GroupMemberGridViewViewHolder {

        interface OnInviteMoreItemClickListener {
            void onInviteMoreItemClick();
        }

        private LinearLayout llInviteMore;
        private TextView tvInviteMore;
        private ImageView ivInviteMore;

        private OnInviteMoreItemClickListener itemClickListener;

        InviteMoreViewHolder(View itemView, int itemAvatarWidth, OnInviteMoreItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            this.llInviteMore = itemView.findViewById(R.id.ll_group_member_setting_grid_view_invite_more);
            // A tap anywhere on the invite row forwards to the callback supplied at creation,
            // between the NBS enter and exit calls. The Sensors helper then records the click.
            llInviteMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    itemClickListener.onInviteMoreItemClick();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            this.tvInviteMore = itemView.findViewById(R.id.tv_group_share_setting_group_member_grid_view_invite_more);
            this.ivInviteMore = itemView.findViewById(R.id.iv_group_share_setting_group_member_grid_view_invite_more);
            // The invite image gets the same square size as the member avatars, so the first cell
            // lines up with the others.
            ViewGroup.LayoutParams layoutParams = ivInviteMore.getLayoutParams();
            layoutParams.width = itemAvatarWidth;
            layoutParams.height = itemAvatarWidth;
        }
    }

    /**
     * Common base type, so onCreateViewHolder can return either holder type through the adapter's
     * one generic parameter.
     */
    static class GroupMemberGridViewViewHolder extends RecyclerView.ViewHolder {

        GroupMemberGridViewViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Implemented by GroupMemberGridView to receive invite-cell taps.
     */
    public interface OnGroupMemberGridViewItemClickListener {
        void onInviteMoreItemClick();
    }

    public void setOnGroupMemberGridViewItemClickListener(OnGroupMemberGridViewItemClickListener onGroupMemberGridViewClickListener) {
        this.onGroupMemberGridViewClickListener = onGroupMemberGridViewClickListener;
    }

    /**
     * Only stored here; it takes effect at the next bind, which setDataList triggers.
     */
    public void setMaxMemberCountForGroup(int maxMemberCountForGroup) {
        this.maxMemberCountForGroup = maxMemberCountForGroup;
    }

}
