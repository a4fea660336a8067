/*
 * Returns the action lists for items reached through an out-link, each as a new ArrayList. Most
 * lists are SHARE_COPY, then DOWNLOAD, then a report entry. Single-file, single-media, document,
 * audio and image views end with REPORT. Folder and multi-selection views end with
 * REPORT_NOT_CLICK. The link-creator image browser offers only ORIG_PIC and DOWNLOAD. The two
 * dialog methods return six items that include MOVE, RENAME and DELETE.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class OutLinkItemTypePre extends AbstractItemTypePre {

	@Override
	public List<ItemType> getFolderItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本到我的彩云
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT_NOT_CLICK);// 举报
		return list;
	}

	@Override
	public List<ItemType> getSingleFolderItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT_NOT_CLICK);// 举报
		return list;
	}

	@Override
	public List<ItemType> getMultiFolderItems() {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT_NOT_CLICK);// 举报
		return list;
	}

	@Override
	public List<ItemType> getSingleFileItems() {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT);// 举报
		return list;
	}

	@Override
	public List<ItemType> getMultiFileItems() {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT_NOT_CLICK);// 举报
		return list;
	}

	@Override
	public List<ItemType> getFileAndFolderItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT_NOT_CLICK);// 举报
		return list;
	}

	@Override
	public List<ItemType> getSingleMediaItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT);// 举报
		return list;
	}

	@Override
	public List<ItemType> getMultiMediaItems() {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT_NOT_CLICK);// 举报
		return list;
	}

	@Override
	public List<ItemType> getDocumentItems(boolean isPdfFile, boolean isTxtFile, boolean isPreview) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT);// 举报
		return list;
	}

	@Override
	public List<ItemType> getAudioItems(boolean isPlaying) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT);// 举报
		return list;
	}

	@Override
	public List<ItemType> getImageBrowserItems(boolean isOriginPic, boolean isVideo) {
		List<ItemType> list = new ArrayList<ItemType>();
		list.add(ItemType.SHARE_COPY);// 分享副本
		if (isOriginPic){
			list.add(ItemType.ORIG_PIC);// 下载原图
		}
		list.add(ItemType.DOWNLOAD);// 下载
		list.add(ItemType.REPORT);// 举报
		return list;
	}

	@Override
	public List<ItemType> getOutLinkCreaterBrowserItems(boolean isOriginPic) {
		List<ItemType> list = new ArrayList<ItemType>();
		if (isOriginPic)
			list.add(ItemType.ORIG_PIC);
		list.add(ItemType.DOWNLOAD);
		return list;
	}

	@Override
	public List<ItemType> getDialogSingleMediaItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY);
		list.add(ItemType.MOVE);
		list.add(ItemType.RENAME);
		list.add(ItemType.DETAIL_INFO);
		list.add(ItemType.DELETE);
		return list;
	}

	@Override
	public List<ItemType> getDialogImageBrowserItems(int downloadAndSaveState) {
		List<ItemType> list = new ArrayList<>();
		list.add(ItemType.DOWNLOAD);
		list.add(ItemType.SHARE_COPY);
		list.add(ItemType.MOVE);
		list.add(ItemType.RENAME);
		list.add(ItemType.DETAIL_INFO);
		list.add(ItemType.DELETE);
		return list;
	}
}
