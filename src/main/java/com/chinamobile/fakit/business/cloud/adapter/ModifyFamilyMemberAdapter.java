/*
 * Shows a family album's members in a RecyclerView, followed by an add tile and, for a manager, a
 * remove tile when there are members besides the owner. setAlbumMembers sends the incoming list
 * through resetAlbumMembers so the owner (relation 0) comes first. It then stores the count of
 * non-owner members in mMemberSize and refreshes. getItemCount and getItemViewType both read that
 * list and count to place the extra tiles after the members. Clicks on either extra tile go to the
 * one listener set by setOnMoreMemberClick.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.MemberListAdapter;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  修改家庭成员adapter
 */
public class ModifyFamilyMemberAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Fixed at construction; only when true can the remove tile appear after the add tile.
     */
    private boolean isAlbumManager;
    /**
     * View types: members use mNormalItem, the tile at index size uses mAddItem and the tile at
     * index size+1 uses mDeleteItem.
     */
    public static final int mNormalItem = 0;
    public static final int mAddItem = 1;
    public static final int mDeleteItem = 2;

    /**
     * Set by setAlbumMembers to list size minus one, which treats the first entry as the owner, so
     * an empty list gives -1. setMemberSize can overwrite it directly, and the remove tile is only
     * counted and typed while it is above 0.
     */
    private int mMemberSize; // 相册成员数量（除户主以外）
    private MemberListAdapter.OnMoreMemberListener mMoreMemberListener;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so getAlbumMembers
     * always hands out this same instance.
     */
    private ArrayList<CloudMember> mAlbumMembers; // 相册成员

    public ModifyFamilyMemberAdapter(Context context, boolean isManager) {
        this.mContext = context;
        this.isAlbumManager = isManager;
        mAlbumMembers = new ArrayList<>();
    }

    // 改变相册成员列表的顺序，把户主列为第一个，其他成员按原顺序逆序排列
    private ArrayList<CloudMember> resetAlbumMembers(ArrayList<CloudMember> originAlbumMembers){
        // The result is always a new list; a null input gives an empty one.
        ArrayList<CloudMember> newAlbumMembers = new ArrayList<>();
        if(originAlbumMembers != null){
            CloudMember cloudOwner = null;
            for (CloudMember cloudMember : originAlbumMembers){
                // Relation 0 marks the owner; if several members have it, only the last one is
                // kept and the earlier ones are left out of the result.
                if(cloudMember.getRelation() == 0){
                    cloudOwner = cloudMember;
                }else{
                    newAlbumMembers.add(cloudMember);
                }
            }
            // Example: input [A(1), Owner(0), B(2)] leaves [A, B], reversal gives [B, A], and
            // inserting the owner at index 0 gives [Owner, B, A].
            Collections.reverse(newAlbumMembers); // 相册成员顺序逆序
            // Without an owner the reversed list is returned as is, so index 0 is then an ordinary
            // member, yet onBindViewHolder still badges position 0.
            if(cloudOwner != null){
                newAlbumMembers.add(0,cloudOwner);
            }
        }
        return newAlbumMembers;
    }

    // 获取邀请成员
    public ArrayList<CloudMember> getAlbumMembers() {
        // Returns the adapter's live list rather than a copy, and null instead of an empty list,
        // so callers have to check for null.
        if (mAlbumMembers != null && mAlbumMembers.size() > 0) {
            return mAlbumMembers;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The add and remove tiles share MoreViewHolder and the same view ids; only the inflated
        // layout differs.
        if (viewType == mAddItem) {
            View view = LayoutInflater.from(mContext).inflate(
                R.layout.fasdk_item_modify_member_add_layout, parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(view);
            // Both tiles pass the clicked view to the same listener, so the receiver has to tell
            // add from remove by the view; with no listener set the tap does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The NBS enter/exit pair brackets the handler for action instrumentation, and
                    // the Sensors call records the click after it.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if(mMoreMemberListener != null){
                        mMoreMemberListener.onItemClick(view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            moreViewHolder.mMoreMember = (ImageView) view.findViewById(R.id.member_add_iv);
            moreViewHolder.mTextView = (TextView) view.findViewById(R.id.member_add_tv);
            return moreViewHolder;
        } else if (viewType == mDeleteItem) {
            View view = LayoutInflater.from(mContext).inflate(
                R.layout.fasdk_item_modify_member_remove_layout,
                parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(view);
            moreViewHolder.mMoreMember = (ImageView) view.findViewById(R.id.member_add_iv);
            moreViewHolder.mTextView = (TextView) view.findViewById(R.id.member_add_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if(mMoreMemberListener != null){
                        mMoreMemberListener.onItemClick(view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return moreViewHolder;
        } else {
            // Any other view type, including mNormalItem, gets a member row with avatar, name and
            // owner badge.
            View view = LayoutInflater.from(mContext)
                .inflate(R.layout.fasdk_item_modify_member_manager_layout, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mMemberIconSdv = (CircleImageView) view.findViewById(R.id.member_manager_civ);
            viewHolder.mMemberNameTv = (TextView) view.findViewById(R.id.member_name_tv);
            viewHolder.mMemberOwnerIv = (ImageView) view.findViewById(R.id.member_owner_iv);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only member rows bind data; the add and remove tiles keep what their layouts define, and
        // their positions would be out of range for mAlbumMembers.
        if (holder instanceof ViewHolder) {
            CloudMember member = mAlbumMembers.get(position);
            String url = member.getUserImageURL();
            ViewHolder viewHolder = (ViewHolder) holder;
            ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
            // The default head portrait serves as both placeholder and error image, so a null or
            // failing URL still shows an avatar.
            imageEngine.loadImage(mContext, R.mipmap.fasdk_headportrait_default,
                    R.mipmap.fasdk_headportrait_default, url, viewHolder.mMemberIconSdv);
            // Clears any click listener the recycled row's avatar might carry.
            viewHolder.mMemberIconSdv.setOnClickListener(null);

            // The cloud nickname wins over the plain nickname; if both are null the text is not
            // set, so a recycled row keeps whatever name it showed before.
            if(member.getCloudNickName() != null){
                viewHolder.mMemberNameTv.setText(member.getCloudNickName());
            }else{
                if(member.getNickname() != null){
                    viewHolder.mMemberNameTv.setText(member.getNickname());
                }
            }

            // This relies on resetAlbumMembers having put the owner at index 0.
            if (position == 0) {
                // 相册成员第一个是相册户主
                viewHolder.mMemberOwnerIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mMemberOwnerIv.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mMemberIconSdv;
        ImageView mMemberOwnerIv;
        TextView mMemberNameTv;

        ViewHolder(View itemView) {
            super(itemView);

        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView mMoreMember;
        TextView mTextView;

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 用于管理相册成员 , 多出两项“+”用于邀请家庭成员 和 “-”用于删除成员。否则只多出一项"+"
    @Override
    public int getItemCount() {
        // Example: owner plus two members gives mMemberSize 2, so a manager sees 3+2 = 5 items and
        // a non-manager 3+1 = 4.
        if(isAlbumManager && mMemberSize > 0){
            // 出现增加和删除选项
            return mAlbumMembers != null ? mAlbumMembers.size()+2 : 2;
        }else{
            // 只出现添加选项
            return mAlbumMembers != null ? mAlbumMembers.size()+1 : 1;
        }
    }

    /**
     * Example for the manager case with three members: positions 0 to 2 are members, 3 is add and
     * 4 is remove. When mMemberSize is 0, position 4 never occurs because getItemCount stops at
     * size+1.
     */
    @Override
    public int getItemViewType(int position) {
        // 显示有优先级  删除>添加>成员列表
        if(isAlbumManager){
            // 可管理相册成员
            if(position == (mAlbumMembers.size()+1) && mMemberSize > 0){
                return mDeleteItem;
            }else if(position == mAlbumMembers.size()){
                return mAddItem;
            }
        }else{
            // 不可管理相册成员
            if(position == mAlbumMembers.size()){
                return mAddItem;
            }
        }
        return mNormalItem;
    }


    //获取家庭成员的数量（相册邀请成员的数量，除户主以外），判断当前是否可以移除家庭成员
    public int getMemberSize(){
        return mMemberSize;
    }


    // 设置家庭成员和邀请添加家庭成员逻辑控制
    public void setAlbumMembers(ArrayList<CloudMember> mMembers) {
        if (mAlbumMembers != null) {
            mAlbumMembers.clear();
            // A null argument leaves the list empty without a refresh, and mMemberSize keeps its
            // previous value.
            if (mMembers != null) {
                mAlbumMembers.addAll(resetAlbumMembers(mMembers));
                // Example: [Owner, B, A] gives 2; a list without an owner still subtracts one.
                mMemberSize = mAlbumMembers.size() - 1;
                notifyDataSetChanged();
            }
        }
    }

    // 设置增加和删除联系人的按钮点击事件
    public void setOnMoreMemberClick(MemberListAdapter.OnMoreMemberListener mMoreMembers){
        this.mMoreMemberListener = mMoreMembers;
    }

    /**
     * Changes the count without notifying, so it only affects the item count and remove tile at
     * the next layout or refresh.
     */
    public void setMemberSize(int mMemberSize) {
        this.mMemberSize = mMemberSize;
    }
}
