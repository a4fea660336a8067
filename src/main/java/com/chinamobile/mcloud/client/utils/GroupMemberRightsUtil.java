/*
 * Decides which file and folder actions the current group member may perform. The constructor
 * reads the member and the role-right list as JSON from Preferences with Gson. If no member was
 * stored, it builds one from the roleID and accountName held in PassValueUtil. Each check compares
 * item sharers with the member's account name and then switches on roleID. Role 1 and any unlisted
 * role are allowed, role 2 only when at least one item was shared by the member, and role 3 never.
 * isSharer and isHide are instance fields used as scratch flags during a check and reset before it
 * returns.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.RoleRightRel;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberRightsUtil {
	// 目录操作
	public static final int TYPE_HAS_RIGHTS = 0;
	/**
	 * Returned when the role forbids the action, and also when no usable member is loaded.
	 */
	public static final int TYPE_NO_RIGHTS_ROLE = 1;
	/**
	 * Returned when a hidden folder is in the selection and the member is not an admin allowed
	 * through.
	 */
	public static final int TYPE_NO_RIGHTS_HIDE = 2;

	private List<CloudFileInfoModel> mSelectedItems;
	private final Context context;
	private List<RoleRightRel> roleRightRelList;
	private Member member;
	/**
	 * Scratch flags set while scanning a selection and cleared at the end of each check, so a
	 * result does not carry into the next call.
	 */
	private boolean isSharer = false;
	private boolean isHide = false;
	private boolean isRoot = false;

	/**
	 * Keeps only items whose non-empty sharer equals the member's account name, in input order. It
	 * needs a loaded member with accountInfo.
	 */
	public List<CloudFileInfoModel> filtFiles(List<CloudFileInfoModel> dirList) {
		List<CloudFileInfoModel> temDirList = new ArrayList<CloudFileInfoModel>();
		for (CloudFileInfoModel cloudFileInfoModel : dirList) {
			if (cloudFileInfoModel.getSharer() != null && !cloudFileInfoModel.getSharer().equals("")) {
				if (cloudFileInfoModel.getSharer().equals(this.member.accountInfo.accountName)) {
					temDirList.add(cloudFileInfoModel);
				}
			}
		}
		return temDirList;
	}

	private boolean isHiddenCatalog = false;

	/**
	 * initData runs at once. member is then read from Preferences, built by adapterSearchFunc, or
	 * left null when both produce nothing.
	 */
	public GroupMemberRightsUtil(Context context) {
		this.context = context;
		initData();
	}

	/**
	 * 对搜索的入口做适配：未保存成员信息时，根据传入的roleID和accountName构建member对象
	 */
	private void adapterSearchFunc() {
		// Builds a member only when none was restored. If reading or casting the passed values
		// throws, it returns early and member stays null, which the checks treat as no rights.
		if (member == null) {
			Member tMember =new Member();
			try {
				tMember.setRoleID((Integer) PassValueUtil.getValue("roleID", false));
				tMember.accountInfo = new AccountInfo();
				tMember.accountInfo.accountName = (String)PassValueUtil.getValue("accountName", false);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			setMember(tMember);
		}
	}

	public boolean getIsHiddenCatalog() {
		return isHiddenCatalog;
	}

	public boolean getIsRoot() {
		return isRoot;
	}

	public Member getMember() {
		return member;
	}

	/**
	 * Falls back to 8 when no member or role is known.
	 */
	public int getRole() {
		if (member != null && member.roleID != null)
			return member.roleID;
		else
			return 8;
	}

	public void initData() {
		String curMemberStr = Preferences.getInstance(context).getCurMember();
		String rightStr = Preferences.getInstance(context).getMemberRightList();
		Gson gson = new Gson();
		// TypeToken captures the generic type so Gson can deserialize into Member and, below, into
		// List<RoleRightRel>. A null or empty stored string yields null.
		Type type = new TypeToken<Member>() {
		}.getType();
		member = gson.fromJson(curMemberStr, type);
		Type type2 = new TypeToken<List<RoleRightRel>>() {
		}.getType();
		roleRightRelList = gson.fromJson(rightStr, type2);
		// Runs after the Preferences read because it only acts when that read produced no member.
		adapterSearchFunc();// 对搜索的入口做适配，以build member对象
	}

	/**
	 * 动态目录右键
	 * 
	 * @param list
	 * @param isInterdict true：需要对管理员做出屏蔽
	 * @return 操作目录类型
	 */
	public int isDynamicRootOprAble(List<UserDynamicContentInfo> list, boolean isInterdict) {
		// A missing member, role or account cannot be checked, so the action is denied as a role
		// restriction.
		if (member == null || member.roleID == null || member.accountInfo == null) {
			return TYPE_NO_RIGHTS_ROLE;
		}
		// isSharer becomes true if any single item was shared by the member, not all of them.
		// isHide becomes true if any item is hidden.
		for (UserDynamicContentInfo userContentInfo : list)
		{
			if (userContentInfo.getSharer() != null && !userContentInfo.getSharer().equals("")) {
				if (userContentInfo.getSharer().equals(this.member.accountInfo.accountName)) {
					isSharer = true;
				}
			}
			if (userContentInfo.isHide())// 本次文件选中有至少一个是隐藏文件夹
			{
				isHide = true;
			}
		}
		int type;
		if (isHide)// 对隐藏目录，只有未被屏蔽的管理员可操作，其它一律屏蔽目录功能
		{
			type = TYPE_NO_RIGHTS_HIDE;
			// Example: a selection with one hidden folder returns TYPE_NO_RIGHTS_HIDE for everyone
			// except a member with isAdmin 1 when isInterdict is false.
			if (member.isAdmin == 1 && !isInterdict) {
				type = TYPE_HAS_RIGHTS;
			}
		}
		else
		{
			// Example: a role-2 member selecting two items, one of which has their account as
			// sharer, gets TYPE_HAS_RIGHTS.
			switch (member.roleID) {
			case 1:
				type = TYPE_HAS_RIGHTS;
				break;
			case 2:
				if (isSharer) {
					type = TYPE_HAS_RIGHTS;
				} else {
					type = TYPE_NO_RIGHTS_ROLE;
				}
				break;
			case 3:
				type = TYPE_NO_RIGHTS_ROLE;
				break;

			default:
				type = TYPE_HAS_RIGHTS;
				break;
			}
		}
		// Clears the shared flags so the next check starts from false.
		isSharer = false;
		isHide = false;
		return type;
	}

	/**
	 * 动态文件右键,首页
	 * 
	 * @param list
	 * @param isInterdict true：需要对管理员做出屏蔽
	 * @return 操作目录类型
	 */
	public int isRootOprAble(List<CloudFileInfoModel> list, boolean isInterdict) {
		// Applies the same hidden-folder and role rules as isDynamicRootOprAble, but to
		// CloudFileInfoModel items.
		if (member == null || member.roleID == null || member.accountInfo == null) {
			return TYPE_NO_RIGHTS_ROLE;
		}
		for (CloudFileInfoModel cloudFileInfoModel : list) {
			if (cloudFileInfoModel.getSharer() != null && !cloudFileInfoModel.getSharer().equals("")) {
				if (cloudFileInfoModel.getSharer().equals(this.member.accountInfo.accountName)) {// 发布人一致
					isSharer = true;
				}
			}
			if (cloudFileInfoModel.isHide())// 本次文件选中有至少一个是隐藏文件夹
			{
				isHide = true;
			}
		}
		int type;
		if (isHide)// 对隐藏目录，只有未被屏蔽的管理员可操作，其它一律屏蔽目录功能
		{
			type = TYPE_NO_RIGHTS_HIDE;
			if (member.isAdmin == 1 && !isInterdict) {
				type = TYPE_HAS_RIGHTS;
			}
		}
		else {
			switch (member.roleID) {
			case 1:
				type = TYPE_HAS_RIGHTS;
				break;
			case 2:
				if (isSharer) {
					type = TYPE_HAS_RIGHTS;
				} else {
					type = TYPE_NO_RIGHTS_ROLE;
				}
				break;
			case 3:
				type = TYPE_NO_RIGHTS_ROLE;
				break;
			default:
				type = TYPE_HAS_RIGHTS;
				break;
			}
		}
		isSharer = false;
		isHide = false;
		return type;
	}

	/**
	 * 设置当前成员
	 * 
	 * @param member
	 */
	public void setIsHiddenCatalog(boolean isHiddenCatalog) {
		this.isHiddenCatalog = isHiddenCatalog;
	}

	public void setIsRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public void setMember(Member member) {
		this.member = member;

	}

	/**
	 * 判断条目是否可重命名
	 * 
	 * @param bean
	 * @return true：可重命名 false：不可重命名
	 */
	public boolean isRenameAble(CloudFileInfoModel bean) {
		// Single-item form of the role table without the hidden-folder rule. Role 2 may rename
		// only an item whose sharer is the member.
		if (member == null || member.roleID == null || member.accountInfo == null) {
			return false;
		}
		if (bean.getSharer() != null && !bean.getSharer().equals("")) {
			if (bean.getSharer().equals(this.member.accountInfo.accountName)) {// 发布人一致
				isSharer = true;
			}
		}

		boolean isAble = false;
		switch (member.roleID) {
		case 1: {
			isAble = true;
			break;
		}
		case 2: {
			isAble = isSharer;
			break;
		}
		case 3: {
			isAble = false;
			break;
		}
		default: {
			isAble = true;
			break;
		}
		}
		isSharer = false;
		return isAble;
	}

	/**
	 * 判断条目是否自己创建
	 */
	public boolean isSelfCreated(CloudFileInfoModel bean) {
		// Compares against the member's account name directly, so it needs a loaded member. A null
		// sharer gives false.
		boolean isAble = (bean.getSharer() != null) && (bean.getSharer().equals(this.member.accountInfo.accountName));
		return isAble;
	}

	/**
	 * 判断条目是否都是自己创建
	 */
	public boolean isListSelfCreated(List<CloudFileInfoModel> beans) {
		// Starts true and turns false for any item not shared by the member, so an empty list
		// returns true.
		boolean isAble = true;
		for (CloudFileInfoModel fileInfoModel : beans) {
			if (fileInfoModel.getSharer()!=null && fileInfoModel.getSharer().equals(this.member.accountInfo.accountName)) {
				
			}else{
				isAble = false;
			}
		}
		return isAble;
	}

	/**
	 * 首页设置是否可删除
	 * 
	 * @param beans
	 *            文件集合
	 */
	public boolean isdeleteAble(List<CloudFileInfoModel> beans) {
		if (member == null || member.roleID == null || member.accountInfo == null) {
			return false;
		}
		for (CloudFileInfoModel dbFileInfo : beans) {
			if (dbFileInfo.getSharer() != null && !dbFileInfo.getSharer().equals("")) {
				if (dbFileInfo.getSharer().equals(this.member.accountInfo.accountName)) {// 发布人一致
					isSharer = true;
				}
			}
		}
		// For role 2 the whole selection passes if even one item was shared by the member.
		boolean isAble = false;
		switch (member.roleID) {
		case 1: {
			isAble = true;
			break;
		}
		case 2: {
			isAble = isSharer;
			break;
		}
		case 3: {
			isAble = false;
			break;
		}
		default: {
			isAble = true;
			break;
		}
		}
		isSharer = false;
		return isAble;
	}

	/**
	 * 判断所选条目是否可移动
	 */
	public boolean isMoveAble(List<CloudFileInfoModel> beans) {
		if (member == null || member.roleID == null || member.accountInfo == null) {
			return false;
		}
		// Same sharer scan and role table as isdeleteAble.
		for (CloudFileInfoModel dbFileInfo : beans) {
			if (dbFileInfo.getSharer() != null && !dbFileInfo.getSharer().equals("")) {
				if (dbFileInfo.getSharer().equals(this.member.accountInfo.accountName)) {// 发布人一致
					isSharer = true;
				}
			}
		}
		boolean isAble = false;
		switch (member.roleID) {
		case 1: {
			isAble = true;
			break;
		}
		case 2: {
			isAble = isSharer;
			break;
		}
		case 3: {
			isAble = false;
			break;
		}
		default: {
			isAble = true;
			break;
		}
		}
		isSharer = false;
		return isAble;
	}

	/**
	 * 判断是否显示图标
	 * 
	 * @return true:显示 false:不显示
	 */
	public boolean isShowIcon() {
		// Only role 3 hides the icon.
		if (member.roleID != 3) {
			return true;
		} else {
			return false;
		}
	}
}
