/*
 * Declares key names for common server configuration values and a default of 500 share page items.
 */
package com.chinamobile.mcloud.client.logic.commcfg;

public interface CommCfgConstants {
	String KEY_MAX_PRI_ALBUM_MEMBER = "SAES.album.maxPriAlbumMember";
	// 分享页面条目数
	String KEY_SHARE_PAGE_NUM = "common.sharePageNums";
	// 不支持的机型列表，以 | 分隔
	String KEY_NOT_SUPPORT_DEVICE_LIST="common.notSuppotDeviceList";
	// 分享页面条目数默认值
	int SHARE_PAGE_NUM_DEFAULT = 500;
}
