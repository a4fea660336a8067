/*
 * Drives a member-selection view that assigns one group role to the chosen members. The
 * constructor inflates the layout and wires the adapter. Callers then call showMemberRoleSetting,
 * setRoleDesc and setContentData. setContentData formats memberRoleString and setRoleDesc matches
 * on memberRoleID, so showMemberRoleSetting must run first. Adapter callbacks and clicks keep
 * currentSelectedCount, the select-all flag and the title and button texts in step. Confirming the
 * set-role button opens a dialog whose submit hands the selected accounts and the role ID to
 * CallBack.updateGroupRole.
 */
package com.chinamobile.mcloud.client.groupshare.setting.setmemberrole;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.setting.membersupervisor.MemberSupervisorAdapter;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.GroupShareSettingConfirmDialog;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.RoleRightRel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class SetMemberRoleViewController implements View.OnClickListener, MemberSupervisorAdapter.OnItemStateListener {
	private Context mContext;

	private TextView tvTitle;
	private TextView tvMemberConut;
	private TextView tvCancel;
	private TextView tvSetRole;
	private RelativeLayout rlSetRole;
	private TextView tvSelectAll;
	private ImageView ivBack;

	private List<Member> memberList;                                    //群成员
	private RecyclerView recyclerView;

	private Group group;
	private String dialogTips;  //对话框提示
	private MCloudProgressDialog cloudProgressDialog;
	private CallBack callBack;

	private View contentView;

	/**
	 * Counted from preselected non-admin members in setContentData and overwritten by
	 * onItemSelected; the confirm path reads currentSelectedCount instead.
	 */
	private int selectedCount;                 //选中的项的个数
	private int memberRoleID;
	private String memberRoleString;
	private String roleString;
	/**
	 * Count the confirm step checks; select-all, the adapter callbacks and refreshSelectState all
	 * write it.
	 */
	private int currentSelectedCount;      //当前选中的数量

	private MemberSupervisorAdapter memberSupervisorAdapter;        //显示群成员列表的adapter
	/**
	 * True when every selectable member is chosen, which the code takes to be the list size minus
	 * one.
	 */
	private boolean isSelelcetdAll = false;                //当前是否全选


	public SetMemberRoleViewController(Context context, CallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;

		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.group_share_setting_member_role_layout, null);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_role_title);      //标题
		tvSelectAll = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_role_select_all);       //全选
		tvSelectAll.setOnClickListener(this);
		tvMemberConut = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_role_member_count);        //几个成员
		tvCancel = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_role_cancel);         //取消
		tvCancel.setOnClickListener(this);

		tvSetRole = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_role);           //设为对应角色
		tvSetRole.setOnClickListener(this);

		rlSetRole = (RelativeLayout) contentView.findViewById(R.id.rl_group_share_setting_member_role);
		ivBack = (ImageView) contentView.findViewById(R.id.iv_group_share_setting_member_role_back);
		ivBack.setOnClickListener(this);

		recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_group_share_setting_member_role_member_content);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

		memberSupervisorAdapter = new MemberSupervisorAdapter(mContext);          //成员列表
		memberSupervisorAdapter.setOnItemStateListener(this);
		recyclerView.setAdapter(memberSupervisorAdapter);

		cloudProgressDialog = new MCloudProgressDialog(mContext, mContext.getResources().getString(R.string.personal_album_migrate_photos_spinner_text), true, false, true);
	}

	/**
	 * 全选
	 */
	private void setSelectAll() {            //全选和全不选点击事件
		if (isSelelcetdAll) {                //当前如果是全选
			currentSelectedCount = 0;
			memberSupervisorAdapter.setSelectAll(false);
			tvSelectAll.setText("全选");
			isSelelcetdAll = false;                  //全选和全不选切换
		} else {
			// Example: a list of 5 members gives 4 selected, because one entry is left out of the
			// count.
			currentSelectedCount = memberList.size() - 1;                 //全选减一，剔除群主
			memberSupervisorAdapter.setSelectAll(true);                     //设置成全选的状态
			tvSelectAll.setText("全不选");
			isSelelcetdAll = true;
		}

		// Both texts are built from format strings with the count; memberRoleString must already
		// be set by showMemberRoleSetting.
		tvTitle.setText(String.format(mContext.getResources().getString(R.string.group_share_setting_member_supervisor_action_bar_title_selected), String.valueOf(currentSelectedCount)));
		tvSetRole.setText(String.format(memberRoleString, String.valueOf(currentSelectedCount)));
	}

	public View getView() {
		return contentView;
	}

	public void onBackPressed() {
		// Only clears the adapter's selection; unlike the cancel button, the select-all label and
		// flag are not reset here.
		memberSupervisorAdapter.cancelSelectState();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.iv_group_share_setting_member_role_back:
				callBack.goBack();
				break;
			case R.id.tv_group_share_setting_member_role_select_all:
				setSelectAll();
				break;
			case R.id.tv_group_share_setting_member_role_cancel:
				tvSelectAll.setText("全选");
				isSelelcetdAll = false;
				memberSupervisorAdapter.cancelSelectState();            //取消选择状态，所有人的选择状态均为未选中
				break;
			case R.id.tv_group_share_setting_member_role:
				final List<AccountInfo> accountInfoList = memberSupervisorAdapter.getSelectedMemberAccountInfoList();
				// With no count, or with a null or empty account list from the adapter, no dialog
				// is shown.
				if (currentSelectedCount == 0 || accountInfoList == null || (accountInfoList != null && accountInfoList.size() == 0)) {
					break;
				}
				AlertDialogFactory factory = AlertDialogFactory.createFactory(mContext);
				// The heading is the formatted count text followed by the role name in quotes and
				// a question mark; for example, 3 members and role name R gives the formatted
				// text, then "R"?.
				String dialogHeadTips = String.format(mContext.getResources().getString(R.string.group_share_setting_member_role_set_dialog_message),
						String.valueOf(currentSelectedCount)) + "\"" + roleString + "\"?";
				// dialogTips comes from setRoleDesc; it stays null if no stored role matched.
				factory.getGroupShareSettingConfirmDialog(mContext, mContext.getResources().getString(R.string.group_share_setting_member_role_dialog_title),
						dialogHeadTips, dialogTips, new GroupShareSettingConfirmDialog.OnClickListener() {
							@Override
							public void onSubmit(Dialog dialog) {
								// The account list was captured when the button was clicked, so it
								// is submitted even if the selection changes while the dialog is
								// open.
								if (accountInfoList.size() != 0) {
									callBack.updateGroupRole(accountInfoList, memberRoleID);
								}
							}
						});
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}


	/**
	 * 实现OnItemStateListener第一个监听事件的方法
	 */
	@Override
	public void onItemSelected(int count) {
		// Both the title and the button show the new count; at zero the title falls back to the
		// plain role-setting title.
		selectedCount = count;
		tvTitle.setText(String.format(mContext.getResources().getString(R.string.group_share_setting_member_supervisor_action_bar_title_selected), String.valueOf(count)));
		tvSetRole.setText(String.format(memberRoleString, String.valueOf(count)));
		if (count == 0) {
			tvTitle.setText(mContext.getResources().getString(R.string.group_share_setting_member_role_action_bar_title));      //设置群角色
		}

		// Example: with 3 members and 2 selected, the flag becomes true and the label reads "全不选".
		isSelelcetdAll = count == memberList.size() - 1;            //移除群组长后的人数=列表人数-1
		tvSelectAll.setText(isSelelcetdAll ? "全不选" : "全选");
		currentSelectedCount = count;               //当前选中数量
	}

	/**
	 * 实现OnItemStateListener第二个监听事件的方法
	 */
	@Override
	public void onSelectCountRefresh(int count) {
		// Same UI update as onItemSelected, but selectedCount is left unchanged.
		currentSelectedCount = count;
		tvTitle.setText(String.format(mContext.getResources().getString(R.string.group_share_setting_member_supervisor_action_bar_title_selected), String.valueOf(count)));
		if (count == 0) {
			tvTitle.setText(mContext.getResources().getString(R.string.group_share_setting_member_role_action_bar_title));
		}
		tvSetRole.setText(String.format(memberRoleString, String.valueOf(count)));

		isSelelcetdAll = count == memberList.size() - 1;            //移除群组长后的人数=列表人数-1
		tvSelectAll.setText(isSelelcetdAll ? "全不选" : "全选");

	}

	/**
	 * 实现OnItemStateListener的第三个监听事件  select
	 */
	@Override
	public void onSelectStateChanged(boolean selected) {
		refreshSelectState(selected);
	}


	/**
	 * 刷新选择状态 select
	 */
	public void refreshSelectState(boolean selected) {
		// Entering selection mode hides the back icon and shows cancel and select-all. It sets the
		// counts to 1, taking the mode to start with a single chosen member; leaving the mode sets
		// them to 0.
		ivBack.setVisibility(selected ? View.GONE : View.VISIBLE);         //当前是否是选中状态
		tvCancel.setVisibility(selected ? View.VISIBLE : View.GONE);    //当前是否是选中状态
		tvSelectAll.setVisibility(selected ? View.VISIBLE : View.GONE);
		Resources res = mContext.getResources();
		tvTitle.setText(selected ? String.format(res.getString(R.string.group_share_setting_member_supervisor_action_bar_title_selected), "1")
				: res.getString(R.string.group_share_setting_member_role_action_bar_title));
		tvSetRole.setSelected(selected);
		tvSetRole.setText(selected ? String.format(memberRoleString, "1") : String.format(memberRoleString, "0"));

		// With two entries only one is selectable, so a single selection already counts as all;
		// the flag is only set here, never cleared.
		if (memberList.size() == 2) {              //一个群主一个群成员
			isSelelcetdAll = true;           //全选
			tvSelectAll.setText(isSelelcetdAll ? "全不选" : "全选");
		}
		currentSelectedCount = selected ? 1 : 0;           //当前选中数量
	}


	public void setContentData(List<Member> memberList, int status) {
		this.memberList = memberList;
		for (Member member : memberList) {
			// Entries with isAdmin equal to 1 are not counted; selectedCount is added to, not
			// reset, so it includes any earlier value.
			if (member.isSelected && member.isAdmin != 1) {
				selectedCount++;             //选中的项目个数+1
			}
		}

		if (selectedCount == 0) {
			tvTitle.setText(mContext.getResources().getString(R.string.group_share_setting_member_role_action_bar_title));
		}

		// Shows the list size against the maximum from GroupSysCfgRepository.
		tvMemberConut.setText(String.format(mContext.getResources().getString(R.string.group_share_setting_member_supervisor_member_count),
				String.valueOf(memberList.size()), GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));


		tvSetRole.setText(String.format(memberRoleString, String.valueOf(selectedCount)));
		// The leader flag is set before the data, and the initial selection state from status is
		// applied last.
		memberSupervisorAdapter.setGroupLeader(true);
		memberSupervisorAdapter.setData(memberList, false);
		memberSupervisorAdapter.initSelectStatus(status);
	}


	/**
	 * 设置对话框提示语
	 */
	public void setRoleDesc() {
		// Reads a JSON list of role-right relations from preferences and parses it with Gson; a
		// null or empty string yields null, which the check below skips.
		String rolelist = Preferences.getInstance(mContext).getMemberRightList();
		Gson gson = new Gson();

		List<RoleRightRel> memberPermission = gson.fromJson(rolelist, new TypeToken<List<RoleRightRel>>() {
		}.getType());
		if (memberPermission != null) {
			for (RoleRightRel roleRightRel : memberPermission) {
				// If several entries match, the last one wins; with no match dialogTips keeps its
				// previous value.
				if (roleRightRel.role.roleID == memberRoleID) {
					dialogTips = roleRightRel.role.roleDesc;
				}
			}
		}
	}

	public void showMemberRoleSetting(int roleID) {
		memberRoleID = roleID;
		// Per the comments, 1 is admin, 2 is sharer and 3 is viewer; any other ID leaves both
		// strings unchanged. memberRoleString is the button format that takes a count, and
		// roleString is the name quoted in the dialog.
		switch (roleID) {
			case 1:                      //管理员
				memberRoleString = mContext.getString(R.string.group_share_setting_member_role_set_admin);
				roleString = mContext.getString(R.string.group_share_setting_member_supervisor_group_all_limits);
				break;
			case 2:                    //分享者
				memberRoleString = mContext.getString(R.string.group_share_setting_member_role_set_share);
				roleString = mContext.getString(R.string.group_share_setting_member_supervisor_group_share);
				break;
			case 3:                    //查看者
				memberRoleString = mContext.getString(R.string.group_share_setting_member_role_set_check);
				roleString = mContext.getString(R.string.group_share_setting_member_supervisor_group_check);
				break;
		}
	}

	/**
	 * Implemented by the host: goBack runs from the back icon, updateGroupRole from the dialog's
	 * submit.
	 */
	interface CallBack {
		void goBack();

		void updateGroupRole(List<AccountInfo> mAccountInfoList, int role);

		void batchSetRole(List<AccountInfo> mAccountInfoList, int role);
	}
}
