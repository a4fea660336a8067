/*
 * Holds broadcast action names as string constants so senders and receivers refer to one shared
 * value. The class has no logic. Receivers match these exact strings, so changing a value also
 * changes what every existing sender and receiver pairs on.
 */
package com.chinamobile.mcloud.client.common;

import com.chinamobile.fakit.common.broadcast_event.EventTag;

/**
 * 存放广播 action，便于管理
 *
 */
public class BroadcastAction {
	
	public static final String ACTION_RESET_STATE="action_reset_state";
	public static final String ACTION_RESET_MY_LIST_STATE="action_reset_my_list_state";
	public static final String ACTION_RESET_ADDRESS_LIST_STATE="action_reset_address_list_state";
	public static final String ACTION_RESET_CHARACTER_LIST_STATE="action_reset_character_list_state";
	public static final String ACTION_RESET_PERSONAL_LIST_STATE="action_reset_personal_list_state";

	public static final String ACTION_MY_ALBUM_COLLECT_STATE_REFRESH="action_my_album_collect_state_refresh";//我的相册收藏状态刷新
	public static final String ACTION_CHARACTER_ALBUM_COLLECT_STATE_REFRESH="action_character_album_collect_state_refresh";//人物相册收藏状态刷新
	public static final String ACTION_CHARACTER_ALBUM_REFRESH="action_character_album_refresh";//人物相册刷新
	public static final String ACTION_ADDRESS_ALBUM_COLLECT_STATE_REFRESH="action_address_album_collect_state_refresh";//地点相册收藏状态刷新
	/**
	 * The value lacks the action_ prefix that most others use, so receivers must match this exact
	 * string and not one built from the constant's name.
	 */
	public static final String ACTION_ADDRESS_ALBUM_REFRESH="address_album_refresh";//地点相册刷新
	public static final String ACTION_HEALBUM_REQUEST = "action_healbum_request";
	public static final String ACTION_HEALBUM_RESULT = "action_healbum_result";
	public static final String ACTION_HEALBUM_BUNDLE = "action_healbum_bundle";
	public static final String ACTION_PERSONAL_CLOUD_REFRESH="action_personal_cloud_refresh"; //通知刷新个人云首页
	public static final String ACTION_CREATE_DYNAMIC ="action_create_dynamic";
	public static final String ACTION_CHANGE_ACTIVITY_BACKGROUP = "action_change_activity_backgroup";//改变一些页面的背景颜色，取消切换 颜色正常显示
	/**
	 * The highlight timeout pair also has values without the action_ prefix.
	 */
	public static final String ACTION_STATUS_HIGHLIGHT_TIME_OUT = "status_highlight_time_out";
	public static final String ACTION_STATUS_HIGHLIGHT_TIME_OUT_DATA = "status_highlight_time_out_data";
	public static final String ACTION_ALBUM_MOVIE_UPDATE = "action_album_movie_update";
	public static final String ACTION_GROUP_DISSOLUTION="action_group_dissolution";
	public static final String ACTION_GROUP_DISSOLUTION_DATA="action_group_dissolution_data";

	public static final String ACTION_CLOSE_LOADING = "action_close_loading";
	public static final String ACTION_GROUP_SHARE_UPLOAD_SUCCEED = "action_group_share_upload_succ";//群组备份上传成功
	public static final String ACTION_GROUP_SHARE_UPLOAD_DATA = "action_group_share_upload_data";//群组备份上传的数据

	public static final String ACTION_OPEN_CLUSTER_PERMISSION = "action_open_cluster_permission";//群组备份中提醒开启读取通讯录权限的广播
	/**
	 * Reuses EventTag's value, so broadcasts under this name and under
	 * EventTag.ACTION_CLOSE_CLUSTER_PERMISSION share one string.
	 */
	public static final String ACTION_CLOSE_CLUSTER_PERMISSION = EventTag.ACTION_CLOSE_CLUSTER_PERMISSION;
}
