/*
 * Gives the action lists for moment album views, each returned as a new ArrayList in insertion
 * order. The audio, document and media lists are fixed sets built around SHARE, DOWNLOAD and
 * DELETE. In the image browser, the isOriginPic flag adds ORIG_PIC. In the three dialog methods,
 * the int argument chooses between COLLECT and UNCOLLECT. Methods not overridden here are
 * inherited from AbstractItemTypePre.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class MomentAlbumItemTypePre extends AbstractItemTypePre {
	@Override
	public List<ItemType> getAudioItems(boolean isPlaying) {

		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		return list;
	}

	@Override
	public List<ItemType> getDocumentItems(boolean isWlan, boolean isSupport, boolean downloadAndSaveState) {

		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		return list;
	}

	@Override
	public List<ItemType> getImageBrowserItems(boolean isOriginPic, boolean isVideo) { // 查看图片

		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		// With isOriginPic true the result is [SHARE, ORIG_PIC, DOWNLOAD, DELETE]. Otherwise it is
		// three items.
		if (isOriginPic)
			list.add(ItemType.ORIG_PIC);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		return list;
	}

	@Override
	public List<ItemType> getSingleMediaItems(int downloadAndSaveState) { // 影音单选
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		list.add(ItemType.MORE);
		return list;
	}

	@Override
	public List<ItemType> getMultiMediaItems() {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.DELETE);
		list.add(ItemType.MORE);
		return list;
	}
	@Override
	public List<ItemType> getDialogSingleMediaItems(int collectType) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SAFE_BOX_MOVE_IN);
		list.add(ItemType.MOVE);
		list.add(ItemType.RENAME);// 重命名
		if (collectType == 0){
			list.add(ItemType.COLLECT);
		} else if (collectType == 1) {
			list.add(ItemType.UNCOLLECT);
		}
		list.add(ItemType.DETAIL_INFO);// 详情
		list.add(ItemType.DELETE);
		return list;
	}

	@Override
	public List<ItemType> getDialogMultiMediaItems(int collectType) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SAFE_BOX_MOVE_IN);
		list.add(ItemType.MOVE);
		if (collectType == 0){
			list.add(ItemType.COLLECT);
		} else if (collectType == 1) {
			list.add(ItemType.UNCOLLECT);
		}
		list.add(ItemType.DELETE);
		return list;
	}

	@Override
	public List<ItemType> getDialogImageBrowserItems(int collectType) {
		List<ItemType> list = new ArrayList<>();
		list.add(ItemType.SHARE);
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.BEAUTIFY);
		list.add(ItemType.MOVE);
		list.add(ItemType.DELETE);
		list.add(ItemType.SAFE_BOX_MOVE_IN);
		list.add(ItemType.OPEN_CATALOG);
		if (collectType == 0){
			list.add(ItemType.COLLECT);
		} else if (collectType == 1 ) {
			list.add(ItemType.UNCOLLECT);
		}
		list.add(ItemType.RENAME);// 重命名
		list.add(ItemType.DETAIL_INFO);// 详情
		return list;
	}


}
