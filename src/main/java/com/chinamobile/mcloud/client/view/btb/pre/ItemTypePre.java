package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.List;

/**
 * 用来提供Item
 */
public interface ItemTypePre {

	/**
	 * 我的彩云-目录单选
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getSingleFolderItems(int downloadAndSaveState);

	/**
	 * 我的彩云-目录多选
	 */
	List<ItemType> getMultiFolderItems();

	/**
	 * 我的彩云-文件单选
	 */
	List<ItemType> getSingleFileItems();

	/**
	 * 我的彩云-文件多选
	 */
	List<ItemType> getMultiFileItems();

	/**
	 * 我的彩云-文件和目录多选
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getFileAndFolderItems(int downloadAndSaveState);

	/**
	 * 分组页面查看图集-目录单选
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getFolderItems(int downloadAndSaveState);

	/**
	 * 分组页面查看图集-影音多选
	 */
	List<ItemType> getMultiMediaItems();

	/**
	 * 分组页面查看图集-影音单选
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getSingleMediaItems(int downloadAndSaveState);

	/**
	 * 分组页面查看图集-文档
	 */
	List<ItemType> getDocumentItems(boolean isPdfFile, boolean isTxtFile, boolean isPreview);

	/***
	 * 分组页面查看图集-音频
	 * @param isPlaying 是否正在播放
	 */
	List<ItemType> getAudioItems(boolean isPlaying);

	/**
	 * 图集-影音-相册
	 */
	List<ItemType> getMediaItems(int downloadAndSaveState);

	/**
	 * 图集-影音-我的彩云
	 */
	List<ItemType> getFileItems(int downloadAndSaveState);

	/**
	 * 分组页面查看图集-查看图片
	 * @param isOriginPic 是否有原图
	 */
	List<ItemType> getImageBrowserItems(boolean isOriginPic, boolean isVideo);

	/**
	 * 图集-创建外链-查看图片
	 */
	List<ItemType> getOutLinkCreaterBrowserItems(boolean isOriginPic);

	/**
	 * 我的彩云-对话框目录
	 * @param orderBy 排序类型
	 */
	List<ItemType> getDialogFolderItems(int downloadAndSaveState, int orderBy);

	/**
	 * Dialog list for files in My Cloud (我的彩云-对话框文件). orderBy and isShowGrid let the list depend
	 * on the current sort and layout. Implementers may read an int argument differently from its
	 * name here: MomentAlbumItemTypePre treats the int of its dialog media and image methods as a
	 * collect state. Check each implementer before changing what a parameter carries.
	 */
	List<ItemType> getDialogFileItems(int downloadAndSaveState, boolean isDownload, int orderBy, boolean isShowGrid);

	/**
	 * 我的彩云-对话框文件+目录
	 */
	List<ItemType> getDialogFileAndFolderItems(int downloadAndSaveState);

	/**
	 * 我的彩云-对话框单选目录
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogSingleFolderItems(int downloadAndSaveState);

	/**
	 * 我的彩云-对话框多选目录
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogMultiFolderItems(int downloadAndSaveState);

	/**
	 * 我的彩云-对话框单选文件
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogSingleFileItems(boolean isDownload, int downloadAndSaveState, boolean isShowDownload);

	/**
	 * 我的彩云-对话框多选文件
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogMultiFileItems(int downloadAndSaveState);

	/**
	 * 我的彩云-对话框单选影音
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogSingleMediaItems(int downloadAndSaveState);

	/**
	 * 我的彩云-对话框多选影音
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogMultiMediaItems(int downloadAndSaveState);

	/**
	 * 我的彩云-对话框影音
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogMediaItems(int downloadAndSaveState, boolean isShowExp, int orderBy);

	/**
	 * 分组页面-图集-对话框图片(包括文件夹，我的彩云，相册)
	 * @param downloadAndSaveState 下载并保存状态
	 */
	List<ItemType> getDialogImageBrowserItems(int downloadAndSaveState);
}
