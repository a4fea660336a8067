/*
 * Drives a short strip of member-management tiles for one family cloud, mixing action tiles
 * (invite, update, remove) with tiles for the first entries of the member list. Two flags choose
 * the layout: whether the cloud is a qinqing-network cloud, which is fixed in the constructor, and
 * the delete-icon flag, which setAlbumMembers can switch off. getItemCount and onBindViewHolder
 * both read these flags, so each flag combination maps positions to member indexes differently.
 * The host fills the list through setAlbumMembers, and taps on action tiles go to the
 * OnMemberOptionListener it registers.
 */
package com.chinamobile.fakit.business.manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

public class FamilyCloudDetailMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private ArrayList<CloudMember> mAlbumMembers;
	/**
	 * Starts as the constructor argument, but setAlbumMembers forces it to false unless more than
	 * one member is present; it also changes how many rows and which tiles are shown.
	 */
	private boolean isShowDeleteIcon;
	private OnMemberOptionListener optionListener;
	private FamilyCloud mFamilyCloud;
	/**
	 * Set once in the constructor from FamilyCloudCache and never changed later, so the qinqing
	 * layout stays fixed for the adapter's lifetime.
	 */
	boolean isQingqinWang = false;

	/**
	 * The member list starts empty, so getItemCount returns 0 until setAlbumMembers supplies data.
	 */
	public FamilyCloudDetailMemberAdapter(Context context,boolean isShowDeleteIcon, FamilyCloud cloud) {
		mContext = context;
		mAlbumMembers = new ArrayList<CloudMember>();
		this.isShowDeleteIcon = isShowDeleteIcon;
		mFamilyCloud = cloud;
		if(FamilyCloudCache.isQinQingWangFamilyCloud(mFamilyCloud)){
			isQingqinWang = true;
		}
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		CircleImageView mMemberIconSdv;
		TextView mMemberNameTv;
		TextView mMemberOwnerTv;
		View item;
		
		ViewHolder(View itemView) {
			super(itemView);
			item = itemView;
			mMemberIconSdv = (CircleImageView) itemView.findViewById(R.id.member_manager_civ);
			mMemberNameTv = (TextView) itemView.findViewById(R.id.member_name_tv);
			mMemberOwnerTv = (TextView) itemView.findViewById(R.id.tv_member_owner);
		}
	}

	/**
	 * Returns a new list with the relation-0 member first and the rest in reverse order. For
	 * example, [A(1), B(0), C(2)] gives [C, A], and then B is inserted in front to give [B, C, A];
	 * a null input gives an empty list.
	 */
	private ArrayList<CloudMember> resetAlbumMembers(ArrayList<CloudMember> input) {
		ArrayList<CloudMember> ret = new ArrayList<>();
		if (input != null) {
			CloudMember owner = null;
			for (CloudMember m : input) {
				if (m.getRelation() == 0) {
					owner = m;
				} else {
					ret.add(m);
				}
			}
			Collections.reverse(ret);
			if (owner != null) {
				ret.add(0, owner);
			}

		}
		return ret;
	}
	
	/**
	 * Returns the live backing list, not a copy, so changes made through it skip
	 * notifyDataSetChanged and the flag check in setAlbumMembers.
	 */
	public ArrayList<CloudMember> getAlbumMembers() {
		return mAlbumMembers;
	}

	/**
	 * Caps the strip at three rows whatever the list size: 0 when empty, 2 when delete mode is off
	 * with exactly one member, and 3 otherwise. For example, five members give 3 rows.
	 */
	@Override
	public int getItemCount() {
		int ret = 0;
		if (mAlbumMembers.size() > 0) {
			if (!isShowDeleteIcon && mAlbumMembers.size() == 1) {
				ret = 2;
			} else {
				ret = 3;
			}
		}
		return ret;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		CloudMember member;
		ViewHolder mHolder = (ViewHolder) holder;
		// Position 0 shows the first member in qinqing mode without delete, and an action tile in
		// every other case.
		if (position == 0) {
			if(isQingqinWang && !isShowDeleteIcon){
				if (null == mAlbumMembers || position >= mAlbumMembers.size())return;
				member = mAlbumMembers.get(position);
				ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
				imageEngine.loadImage(mContext, R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
						member.getUserImageURL(), mHolder.mMemberIconSdv);
				if (member.getCloudNickName() != null) {
					mHolder.mMemberNameTv.setText(member.getCloudNickName().trim());
				} else if (member.getNickname() != null) {
					mHolder.mMemberNameTv.setText(member.getNickname().trim());
				} else {
					mHolder.mMemberNameTv.setText("");
				}
				mHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.fasdk_primary_text));
				// In this branch position is always 0, so the owner label is shown here; the same
				// rule is applied again at the end of the method.
				mHolder.mMemberOwnerTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
			}else{
				//设置添加按钮为默认显示第一个
				if(this.isQingqinWang &&  isShowDeleteIcon){
					// A qinqing cloud in delete mode shows the update tile in place of the invite
					// tile.
					mHolder.mMemberNameTv.setText(R.string.fasdk_updated_member_title);
					mHolder.mMemberIconSdv.setImageResource(R.mipmap.fasdk_qinqing_btn_bg);
					mHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.old_man_select_avater_border_color));
				}else{
					mHolder.mMemberNameTv.setText(R.string.fasdk_invite_member);
					mHolder.mMemberIconSdv.setImageResource(R.drawable.old_man_family_add_member_icon);
					mHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.old_man_select_avater_border_color));
				}
				// The click listener is attached only when a listener is registered. The handler
				// wraps the callback in the instrumentation enter/exit calls and the
				// click-tracking call.
				if (null != optionListener) {
					mHolder.item.setOnClickListener(new View.OnClickListener() {
						
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							// A qinqing cloud reports a generic tap, and any other cloud reports
							// an invite with the position, which is 0 here.
							if(isQingqinWang){
								optionListener.onMemberDiffClick();
							}else{
								optionListener.onMemberInvitedClick(position);
							}
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}
			}
		} else {
			// The remove tile sits at position 1 only for a non-qinqing cloud in delete mode,
			// which is why member rows in that mode start at position 2.
			if (isShowDeleteIcon && position == 1 && !isQingqinWang) {
				mHolder.mMemberNameTv.setText(R.string.fasdk_remove_friend_title);
				mHolder.mMemberIconSdv.setImageResource(R.drawable.old_man_family_delete_member_icon);
				mHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.old_man_delete_btn));
				if (null != optionListener) {
					mHolder.item.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							optionListener.onMemberDeleteClick();
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}
			}else {
				// Recycled holders may still carry an action tile's listener, so member rows clear
				// it before binding.
				mHolder.item.setOnClickListener(null);
				int index = position;
				// Converts the row position to a list index by skipping the action tiles ahead of
				// it. In delete mode without qinqing, position 2 gives index 0. In qinqing mode
				// without delete there are no tiles, so position equals index. In the remaining
				// cases one tile leads, so position 1 gives index 0.
				if(isShowDeleteIcon && !isQingqinWang){
					index = position - 2;
				}else if(isQingqinWang && !isShowDeleteIcon){
					index = position;
				}else{
					index = position - 1;
				}
				// If the list is too short for this row, binding stops here, and the owner-label
				// update at the end of the method is skipped.
				if (null == mAlbumMembers || index >= mAlbumMembers.size())return;
				member = mAlbumMembers.get(index);
				ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
				imageEngine.loadImage(mContext, R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
						member.getUserImageURL(), mHolder.mMemberIconSdv);
				// The cloud nickname is preferred over the account nickname, each is trimmed, and
				// an empty name is shown when both are null.
				if (member.getCloudNickName() != null) {
					mHolder.mMemberNameTv.setText(member.getCloudNickName().trim());
				} else if (member.getNickname() != null) {
					mHolder.mMemberNameTv.setText(member.getNickname().trim());
				} else {
					mHolder.mMemberNameTv.setText("");
				}
				mHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.fasdk_primary_text));
				
			}
		}
		// Each mode marks the row that holds list index 0 as the owner. That row is position 2 in
		// delete mode without qinqing, position 0 in qinqing mode without delete, and position 1
		// otherwise.
		if(isShowDeleteIcon && !isQingqinWang){
			mHolder.mMemberOwnerTv.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
		}else if(isQingqinWang && !isShowDeleteIcon){
			mHolder.mMemberOwnerTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		}else{
			mHolder.mMemberOwnerTv.setVisibility((position - 1) == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.old_man_item_manage_member_layout_normal, viewGroup, false);
		return new ViewHolder(view);
	}

	/**
	 * Clears and refills the existing list rather than replacing it, so the reference returned by
	 * getAlbumMembers stays valid. A null argument empties the list and leaves the delete flag
	 * unchanged.
	 */
	public void setAlbumMembers(ArrayList<CloudMember> members) {
		if (null != mAlbumMembers) {
			mAlbumMembers.clear();
			if (members != null) {
				mAlbumMembers.addAll(members);
				// Delete mode survives only if it was already on and there are at least two
				// members. With one member it is turned off, so getItemCount returns 2.
				if(isShowDeleteIcon && mAlbumMembers != null && mAlbumMembers.size() > 1){
					isShowDeleteIcon = true;
				}else {
					isShowDeleteIcon = false;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not refresh the view, so the new mode appears only after the next notifyDataSetChanged,
	 * such as the one in setAlbumMembers.
	 */
	public void setIsShowDeleteIcon(boolean isDelete){
		isShowDeleteIcon = isDelete;
	}

	public void setOnMemberOptionListener(OnMemberOptionListener listener) {
		optionListener = listener;
	}

	/**
	 * The host implements these callbacks to act on taps on the invite, remove and qinqing tiles.
	 */
	public interface OnMemberOptionListener {
		/**
		 * 邀请
		 */
		void onMemberInvitedClick(int position);

		/**
		 * 移除
		 */
		void onMemberDeleteClick();
		
		/**
		 * 亲情网按钮点击
		 */
		void onMemberDiffClick();
	}

}
