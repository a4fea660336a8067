/*
 * Fixed catalog ID strings that FolderViewFolderCacheTableInfo writes into its seed rows as
 * catalogID and parentCatalogID, which links those rows into one tree.
 */
package com.huawei.mcs.transfer.base.database.info;

public class CatalogConstant
{
	public static final String MY_ROOT_CATALOG_ID = "00019700101000000001";
	
	public static final String MY_CATALOG_ID = "00019700101000000099";
	
	// 我的手机
	public static final String MOBILE_CATALOG_ID = "00019700101000000041";
	
	/**
	 * Seeded as a child of MY_CATALOG_ID, beside the mobile catalog.
	 */
	public static final String MOBILE_ALBUM_CATALOG_ID = "00019700101000000061";
	
	// 照片
	public static final String PICTURE_CATALOG_ID = "00019700101000000043";
	
	// 视频
	public static final String VIDEO_CATALOG_ID = "00019700101000000044";
	
	// 音乐
	public static final String MUSIC_CATALOG_ID = "00019700101000000045";
	
	// 手机文档
	public static final String DOCUMENT_CATALOG_ID = "00019700101000000046";
}
