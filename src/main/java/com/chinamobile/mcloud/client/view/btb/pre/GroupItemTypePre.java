/*
 * Builds the menu action lists for items in a group view, with one method per selection kind or
 * viewer. Each method adds a fixed set of ItemType values and returns it as a new ArrayList. When
 * rightsUtil reports role 3, the method then removes the editing entries. A null rightsUtil means
 * nothing is removed, and the root and hidden checks count as false. The two single-folder methods
 * also read the stored group-leader preference. With getIsRoot, that flag picks separate catalog
 * item sets. The order of the add calls is the order the caller receives.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class GroupItemTypePre extends AbstractItemTypePre {
	/**
	 * May be null. Every check in this class treats null as "no role trimming, not root, not
	 * hidden".
	 */
	private final GroupMemberRightsUtil rightsUtil;

	public GroupItemTypePre(GroupMemberRightsUtil rightsUtil) {
		this.rightsUtil = rightsUtil;
	}
	
	/**
	 * Returns false without a rights object, so a null rightsUtil always takes the non-hidden
	 * catalog branch.
	 */
	private boolean isHiddenCatalog(){
		if(rightsUtil!=null){
			return rightsUtil.getIsHiddenCatalog();
		}
		
		return false;
	}

	@Override
	public List<ItemType> getSingleFolderItems(int downloadAndSaveState) { // 目录单选
		List<ItemType> list = new ArrayList<ItemType>();
		// False when rightsUtil is null, so the leader branch needs both a non-null rights object
		// that reports root and the leader preference.
		boolean isCatalogItem = (rightsUtil == null ? false : rightsUtil.getIsRoot());
		if (Preferences.getInstance(CCloudApplication.getContext()).getGroupLeader() && isCatalogItem) {
			// A hidden root folder swaps MOVE and HIDE_CATALOG for the setting and cancel entries,
			// giving [SHARE_COPY_TO_CLOUD, HIDE_CATALOG_SETTING, CANCEL_HIDE_CATALOG, MORE].
			if(isHiddenCatalog()){
				list.add(ItemType.SHARE_COPY_TO_CLOUD);
				list.add(ItemType.HIDE_CATALOG_SETTING);
				list.add(ItemType.CANCEL_HIDE_CATALOG);
			}else{
				list.add(ItemType.SHARE_COPY_TO_CLOUD);
				list.add(ItemType.MOVE);
				list.add(ItemType.HIDE_CATALOG);
			}
			// Appended in both leader sub-branches. This branch never applies the role 3 trimming.
			list.add(ItemType.MORE);
		} else {
			list.add(ItemType.SHARE_COPY_TO_CLOUD);// 分享副本到我的彩云
			list.add(ItemType.MOVE);// 移动到
			list.add(ItemType.RENAME);// 重命名
			list.add(ItemType.DELETE);// 删除
			// Items are removed by value after all are added, so the remaining order is kept. Role
			// 3 leaves only [SHARE_COPY_TO_CLOUD].
			if (rightsUtil != null && rightsUtil.getRole() == 3) {
				list.remove(ItemType.DELETE);
				list.remove(ItemType.RENAME);
				list.remove(ItemType.MOVE);
			}
		}
		return list;
	}

	@Override
	public List<ItemType> getMultiFolderItems() {// 目录多选
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		// Role 3 leaves [SHARE_COPY_TO_CLOUD].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

	@Override
	public List<ItemType> getSingleFileItems() {// 文件单选
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.SHARE_COPY_TO_CLOUD);// 分享副本到我的彩云
		list.add(ItemType.DELETE);
		list.add(ItemType.MORE);
		// Role 3 drops DELETE and MORE and appends DETAIL_INFO at the end, giving [DOWNLOAD,
		// SHARE_COPY_TO_CLOUD, DETAIL_INFO].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MORE);
			list.add(ItemType.DETAIL_INFO);// 详情
		}
		return list;
	}

	@Override
	public List<ItemType> getMultiFileItems() {// 文件多选
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		// Role 3 leaves [DOWNLOAD, SHARE_COPY_TO_CLOUD].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

	@Override
	public List<ItemType> getFileAndFolderItems(int downloadAndSaveState) {// 文件和目录多选
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		// Role 3 leaves [SHARE_COPY_TO_CLOUD].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

	@Override
	public List<ItemType> getAudioItems(boolean isPlaying) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		// Role 3 leaves [SHARE_COPY_TO_CLOUD, DOWNLOAD].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
		}
		return list;
	}

	@Override
	public List<ItemType> getImageBrowserItems(boolean isOriginPic, boolean isVideo) { // 查看图片

		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		// ORIG_PIC goes in second place only when isOriginPic is true, which shifts every later
		// item by one.
		if (isOriginPic)
			list.add(ItemType.ORIG_PIC);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		list.add(ItemType.MORE);
		// Role 3 with isOriginPic true gives [SHARE_COPY_TO_CLOUD, ORIG_PIC, DOWNLOAD,
		// DETAIL_INFO].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.MOVE);
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MORE);
			list.add(ItemType.DETAIL_INFO);
		}
		return list;
	}

	@Override
	public List<ItemType> getDocumentItems(boolean isWlan, boolean isSupport, boolean downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		// Role 3 leaves [SHARE_COPY_TO_CLOUD, DOWNLOAD].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
		}
		return list;
	}

	@Override
	public List<ItemType> getSingleMediaItems(int downloadAndSaveState) { // 影音单选
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.DELETE);
		list.add(ItemType.MORE);
		// Same trimming as getSingleFileItems: role 3 gives [DOWNLOAD, SHARE_COPY_TO_CLOUD,
		// DETAIL_INFO].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MORE);
			list.add(ItemType.DETAIL_INFO);
		}
		return list;
	}

	@Override
	public List<ItemType> getMultiMediaItems() {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		// Role 3 leaves [DOWNLOAD, SHARE_COPY_TO_CLOUD].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

	@Override
	public List<ItemType> getDialogSingleFolderItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		boolean isCatalogItem = (rightsUtil == null ? false : rightsUtil.getIsRoot());
		// Same branch test as getSingleFolderItems, but both leader lists end with RENAME and
		// DELETE instead of MORE, and no role check applies to them.
		if (Preferences.getInstance(CCloudApplication.getContext()).getGroupLeader() && isCatalogItem) {
			if(isHiddenCatalog()){
				list.add(ItemType.SHARE_COPY_TO_CLOUD);
				list.add(ItemType.HIDE_CATALOG_SETTING);
				list.add(ItemType.CANCEL_HIDE_CATALOG);
				list.add(ItemType.RENAME);
				list.add(ItemType.DELETE);
			}else{
				list.add(ItemType.SHARE_COPY_TO_CLOUD);
				list.add(ItemType.MOVE);
				list.add(ItemType.HIDE_CATALOG);
				list.add(ItemType.RENAME);
				list.add(ItemType.DELETE);
			}
		} else {
			list.add(ItemType.SHARE_COPY_TO_CLOUD);
			list.add(ItemType.MOVE);
			list.add(ItemType.RENAME);
			list.add(ItemType.DELETE);
			// Role 3 leaves [SHARE_COPY_TO_CLOUD].
			if (rightsUtil != null && rightsUtil.getRole() == 3) {
				list.remove(ItemType.DELETE);
				list.remove(ItemType.RENAME);
				list.remove(ItemType.MOVE);
			}
		}
		return list;
	}

	@Override
	public List<ItemType> getDialogSingleFileItems(boolean isDownload, int downloadAndSaveState, boolean isSupport) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.MOVE);
		list.add(ItemType.RENAME);
		list.add(ItemType.DETAIL_INFO);// 详情
		list.add(ItemType.DELETE);
		// DETAIL_INFO stays in every case. Role 3 gives [DOWNLOAD, SHARE_COPY_TO_CLOUD,
		// DETAIL_INFO].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.RENAME);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

	@Override
	public List<ItemType> getDialogSingleMediaItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.MOVE);
		list.add(ItemType.RENAME);
		list.add(ItemType.DETAIL_INFO);// 详情
		list.add(ItemType.DELETE);
		// Same rule as the dialog file list: role 3 gives [DOWNLOAD, SHARE_COPY_TO_CLOUD,
		// DETAIL_INFO].
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.RENAME);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

	@Override
	public List<ItemType> getDialogImageBrowserItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY_TO_CLOUD);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		list.add(ItemType.RENAME);
		list.add(ItemType.DETAIL_INFO);// 详情
		// Role 3 gives [SHARE_COPY_TO_CLOUD, DOWNLOAD, DETAIL_INFO], keeping the original relative
		// order.
		if (rightsUtil != null && rightsUtil.getRole() == 3) {
			list.remove(ItemType.DELETE);
			list.remove(ItemType.RENAME);
			list.remove(ItemType.MOVE);
		}
		return list;
	}

}
