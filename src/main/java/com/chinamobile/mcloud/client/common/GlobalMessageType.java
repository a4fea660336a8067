/*
 * Groups integer message codes by feature area into nested interfaces, so that code sending a
 * message and code receiving it can share one name instead of repeating a number. Each nested
 * interface declares a BASE, and its codes are written as BASE plus a small offset. Every int here
 * is a compile-time constant expression, so it can be compared with == and used as a switch case
 * label. The types hold no state and no methods, so there is no call order to follow. Offsets are
 * decimal in some blocks and hex in others, which changes what a written offset means as a number.
 * Two interfaces hold String keys rather than int codes.
 */
package com.chinamobile.mcloud.client.common;

/**
 * 全局的消息集合，每个不同的消息区域都有一个起始地址
 */
public interface GlobalMessageType {

	/**
	 * Fields of an interface are implicitly public, static and final, so the bare int declarations
	 * here mean the same as the public static final int form used further down. The four codes run
	 * from 0x31000001 to 0x31000004.
	 */
	public interface StoreThreadMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x31000000;
		/**
		 * Worked value: 0x31000000 + 1 = 0x31000001, which is 822083585 in decimal. Because it is
		 * a constant expression, a switch over an int code can use it directly as a case label.
		 */
		int ADD_UPLOAD_TASK_SUCCEED = BASE + 1;
		int ADD_DOWNLOAD_TASK_SUCCEED = BASE + 2;
		int ADD_UPLOAD_TASK_TIP = BASE + 3;
		int ADD_DOWNLOAD_TASK_TIP = BASE + 4;
	}


	/**
	 * 一键备份
	 */
	public interface AKeyBackUpMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x19000000;
		/**
		 * The offsets in this block are decimal, not hex, so BASE+24 is 0x19000018 and not
		 * 0x19000024. Declaration order is not numeric order: 24 and 25 come before 22 and 23, and
		 * the block as a whole spans offsets 1 to 26.
		 */
		int CHANGE_TO_BACKUP_PAGE = BASE+24;
		int CHANGE_TO_CLAZZIFICATION_PAGE = BASE+25;
		/**
		 * Worked values: BASE + 22 = 0x19000016 and BASE + 23 = 0x19000017. These two sit just
		 * below the page-change codes declared above them.
		 */
		int AKEY_BACKUP_ACTION_REQUEST = BASE + 22;
		int AKEY_RESTORE_ACTION_REQUEST = BASE + 23;
		
		/**
		 * Offsets 1 to 10 are contiguous and give 0x19000001 through 0x1900000A. A handler that
		 * switches on these must list each code, because the constants carry no range or grouping
		 * beyond their names.
		 */
		int AKEY_SHOW_UNFINISH = BASE + 1;
		int AKEY_SEND_ACTIONS = BASE + 2;
		int AKEY_ACTION_PREPAR = BASE + 3;
		int AKEY_ACTION_STEP = BASE + 4;
		int AKEY_ACTION_STEP_FINISH = BASE + 5;
		int AKEY_ACTION_FINISH = BASE + 6;
		int AKEY_ACTION_ERROR = BASE + 7;
		int AKEY_FIND_FILES_SUCESS = BASE + 8;
		int AKEY_FIND_FILES_ERROR = BASE + 9;
		int AKEY_ACTION_STEP_ITEM_FINISH = BASE + 10;
		
		//首页开始备份后，更新文件夹的更新进度
		int AKEY_ACTION_IMAGES_UPDATE_PROGRESS = BASE + 11;
		/**
		 * Decimal offsets 11 to 15 become hex 0xB to 0xF, so this code is 0x1900000C. The image
		 * and video progress and finish pairs occupy offsets 11, 12, 14 and 15, with the
		 * soft-error code at 13 between them.
		 */
		int AKEY_ACTION_IMAGES_UPDATE_FINISH = BASE + 12;
		int AKEY_ACTION_SOFT_ERROR = BASE + 13;
		int AKEY_ACTION_VIDEO_UPDATE_PROGRESS = BASE + 14;
		int AKEY_ACTION_VIDEO_UPDATE_FINISH = BASE + 15;
		
		int AKEY_ACTION_VIDEO_FIND_SUCESS = BASE + 16;
		int AKEY_ACTION_VIDEO_FIND_ERROR = BASE + 17;
		
		int AKEY_ACTION_STOP = BASE + 18;//关闭备份和停止备份
		int AKEY_ACTION_STOP_ITEM = BASE + 19;
		
		int AKEY_ACTION_STOP_SHARE = BASE + 20;
		int AKEY_ACTION_GO_SHARE = BASE + 21;
		
		/**
		 * BASE + 26 = 0x1900001A, the highest code in this block. A new code for this area would
		 * need an offset not already taken between 1 and 26, or one above 26.
		 */
		int AKEY_ACTION_UPDATE_SHARE_COUNT = BASE + 26;//更新自动备份的数量
	}

	/**
	 * 精彩生活的结构体
	 */
	public interface AlbumNewMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x45000000;

		/**
		 * Offsets 1 to 14 run without gaps, giving 0x45000001 through 0x4500000E. The explicit
		 * public static final here compiles the same as the bare int form used in other
		 * interfaces.
		 */
		public static final int LOAD_ALBUM_SUCC = BASE + 1;// 加载相册成功
		public static final int LOAD_ALBUM_FAIL = BASE + 2;// 加载相册失败
		public static final int HANDLER_DATA = BASE + 3;// 处理数据
		public static final int LOAD_ALBUM_NULL = BASE + 4;
		public static final int LOAD_ALBUM_PARESDATA = BASE + 5;// 解析精彩生活列表数据
		public static final int LOAD_SLIDE_CACHE = BASE + 6;// 加载精彩生活幻灯片图片
		public static final int LOAD_ALBUM_NO_NET = BASE + 7;// 网络失败
		public static final int LOAD_ALBUM_MORE_FAIL = BASE + 8;
		public static final int LOAD_ALBUM_ALL_SUCCESS = BASE + 9;

		/**
		 * BASE + 10 = 0x4500000A and BASE + 11 = 0x4500000B. These follow the load codes and
		 * continue the same decimal run.
		 */
		public static final int SHOW_REFRESH_BTN = BASE + 10;
		public static final int LOAD_ALBUM_REFRESH_FAIL = BASE + 11;

		/**
		 * The three safebox picture codes take offsets 12, 13 and 14, ending this block at
		 * 0x4500000E.
		 */
		public static final int LOAD_SAFEBOX_PICTURE_FAIL = BASE + 12;
		public static final int LOAD_SAFEBOX_PICTURE_SUCCESS = BASE + 13;
		public static final int LOAD_SAFEBOX_PICTURE_NULL = BASE + 14;
	}

	/**
	 * 全屏展示结构体
	 */
	public interface SlideUIMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x46000000;
		/**
		 * The slide codes use decimal offsets 1 to 7, so they run from 0x46000001 to 0x46000007.
		 */
		public static final int MSG_UI_SET_BACKGROUND = BASE + 1;// 加载背景
		public static final int MSG_UI_SHOW_NEXT_IMAGE = BASE + 2;// 加载下一张图片
		public static final int MSG_UI_SHOW_CUR_IMAGE = BASE + 3;// 加载当前图片
		public static final int MSG_UI_RESTART_SHOW_NEXT_IMAGE = BASE + 4;// 重新设置放大函数
		public static final int MSG_UI_LOAD_CUR_IMAGE_ERROR = BASE + 5;// 加载当前图片失败
		public static final int MSG_LOAD_CUT_IMAGE_TIME_OUT_NOTIFY = BASE + 6;// 加载下一张图片超时

		/**
		 * BASE + 7 = 0x46000007, the last code in this block. The existing note gives the intended
		 * one-second delay, but no delay value is held in this constant; it is only the code.
		 */
		public static final int MSG_UI_TURN_TO_FULL_SCREEN_DELAY = BASE + 7;// 比较快点点几次按钮时延迟一秒后回调
	}
	
	/**
	 * 按日期分类的文件消息
	 */
	public interface CategoryDateTimeMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x61000000;
		/**
		 * 分类获取文件列表成功
		 */
		int STATUS_TYPE_DATE_FILE_SUCCESS = BASE + 1;
		/**
		 * 分类获取文件列表不需要更新直接显示从数据库查找到的数据
		 */
		int STATUS_TYPE_DATE_FILE_IGNORE = BASE + 2;
		/**
		 * 分类批量去灌库
		 */
		int STATUS_TYPE_DATE_NEW_FILTER_SUCCESS = BASE + 3;
		/**
		 * 分类批量去灌库
		 */
		int STATUS_TYPE_DATE_NEW_FILTER_SUCCESS_EMPTY = BASE + 4;
		
		/**
		 * 分类获取文件列表成功
		 */
		int STATUS_TYPE_DATE_FILE_SUCCESS_SORT_BY_NAME = BASE + 5;
		
		
		/**
		 * 分类批量去灌库
		 */
		int STATUS_TYPE_DATE_NEW_FILTER_NO_NET = BASE + 6;
		/**
		 * Offsets 1 to 7 here are contiguous, so this error code is 0x61000007. The success,
		 * ignore, filter and sort codes above take 0x61000001 to 0x61000006.
		 */
		int STATUS_TYPE_DATE_NEW_FILTER_ERROR = BASE + 7;
	}
	
	/**
	 * 相册的结构体
	 */
	public interface AlbumMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x36000000;

		/**
		 * Codes in this block are declared out of numeric order, so find a code by its value, not
		 * by its position. Offsets run from 1 to 100 decimal (0x36000001 to 0x36000064). Offsets
		 * 67, 68 and 86 are not used by any constant in this interface, so check the whole list
		 * before picking an offset for a new one.
		 */
		public static final int PRIVATE_PHOTO_FRAGMENT_VISIBLE = BASE + 1;
		public static final int PRIVATE_PHOTO_FRAGMENT_HIDE = BASE + 2;
		public static final int ALBUM_PRIVATE_PHOTO_LOAD_SUCCESS = BASE + 3;// 加载私密照片成功
		public static final int ALBUM_PRIVATE_PHOTO_LOAD_FAILED = BASE + 4;// 加载私密照片失败
		public static final int DEL_ALBUM_BATCH_SUCCESS = BASE + 5;// 移出私密相册成功
		public static final int DEL_ALBUM_BATCH_FAILED = BASE + 6;// 移出私密相册失败
		public static final int APPLY_JOIN_ALBUM_SUCCESS = BASE + 7;// 加入相册请求成功
		public static final int APPLY_JOIN_ALBUM_FAILED = BASE + 8;// 加入相册请求失败
		/**
		 * The offset jumps from 8 to 16 here; offsets 9 to 15 are assigned further down. Worked
		 * values: BASE + 16 = 0x36000010 and BASE + 17 = 0x36000011.
		 */
		public static final int EXIT_PHOTO_SUCCESS = BASE + 16;// 退出相册
		public static final int EXIT_PHOTO_FAILED = BASE + 17;// 退出相册
		public static final int MY_CENTER_DATA_LOAD_SUCCESS = BASE + 18;// 个人中心数据刷新成功
		public static final int MY_CENTER_DATA_LOAD_FAILED = BASE + 19;// 个人中心数据刷新失败
		public static final int INVAITE_FRIEND_FAIL = BASE + 20;// 推荐好友
		public static final int INVAITE_FRIEND_SUCCESS = BASE + 21;
		public static final int BATCH_INFO_PUBLIC_FROM_CACHE = BASE + 22;// 轮播图数据从缓存文件加载成功
		public static final int BATCH_INFO_PRIVATE_FROM_CACHE = BASE + 23;// 轮播图数据从私有数据加载成功
		public static final int BATCH_INFO_PUBLIC_FROM_SERVER_SUCCESS = BASE + 24;// 轮播图数据从服务器加载成功
		public static final int BATCH_INFO_PUBLIC_FROM_SERVER_FAIL = BASE + 25;// 轮播图数据从服务器加载失败
		public static final int BATCH_INFO_PRIVATE_FROM_SERVER_SUCCESS = BASE + 26;// 轮播图数据从服务器加载成功
		public static final int BATCH_INFO_PRIVATE_FROM_SERVER_FAIL = BASE + 27;// 轮播图数据从服务器加载失败
		public static final int DELETE_ALBUM_SUCESS = BASE + 28;// 删除相册成功
		public static final int DELETE_ALBUM_FAIL = BASE + 29;// 删除相册失败
		/**
		 * GET_CONTACTS_SUC takes offset 33 (0x36000021) but is declared before the codes at 30, 31
		 * and 32. Reordering these lines has no effect on the values, since each value comes only
		 * from its own offset.
		 */
		public static final int GET_CONTACTS_SUC = BASE + 33;//获取通讯录成功
		public static final int MY_BATCH_INFO_PUBLIC_FROM_CACHE = BASE + 30;// 轮播图数据从缓存文件加载成功
		public static final int MY_BATCH_INFO_FROM_SERVER_SUCCESS = BASE + 31;// 轮播图数据从服务器加载成功
		public static final int MY_BATCH_INFO_FROM_SERVER_FAIL = BASE + 32;// 轮播图数据从服务器加载失败
		public static final int MY_ALBUM_TYPE_CRT_LATEST_LOAD_SUCCESS = BASE + 34;// 最新我创建的轮播图数据加载成功
		public static final int MY_ALBUM_TYPE_CRT_MORE_LOAD_SUCCESS = BASE + 35;// 我创建的更多数据加载成功
		public static final int MY_ALBUM_TYPE_JOIN_LATEST_LOAD_SUCCESS = BASE + 36;// 最新我参与的轮播图数据加载成功
		public static final int MY_ALBUM_TYPE_JOIN_MORE_LOAD_SUCCESS = BASE + 37;// 我参与的更多数据加载成功
		public static final int MY_ALBUM_JOIN_LOAD_FROM_CACHE = BASE + 38;// 我参与的数据从缓存加载成功
		public static final int MY_ALBUM_CRT_LOAD_FROM_CACHE = BASE + 39;// 我创建的数据从缓存加载成功
		public static final int HOT_PUB_ALBUM_LOAD_DATA_SUCCESS = BASE + 40;// 热门公开相册数据从服务器加载成功
		public static final int HOT_PUB_ALBUM_LATEST_LOAD_FAILED_FROM_CACHE = BASE + 41;// 热门公开相册数据从缓存文件加载失败
		public static final int HOT_PUB_ALBUM_LATEST_LOAD_FAILED_FROM_SERVER = BASE + 42;// 热门公开相册数据从服务器加载失败
		public static final int PUB_ALBUM_LOAD_SUCCESS = BASE + 43;// 公开相册从服务器加载成功
		public static final int PUB_ALBUM_LOAD_FAILED_FROM_CACHE = BASE + 44;// 公开相册从缓存加载失败
		public static final int PUB_ALBUM_LOAD_FAILED_FROM_SERVER = BASE + 45;// 公开相册从服务器加载失败
		/**
		 * BASE + 10 = 0x3600000A and BASE + 11 = 0x3600000B. These fill part of the 9-to-15 gap
		 * left above, with 9 taken by MY_ALBUM_MORE_LOAD_FAIL.
		 */
		public static final int MY_ALBUM_LATEST_LOAD_SUCCESS = BASE + 10;// 我的相册轮播图数据加载成功
		public static final int MY_ALBUM_LATEST_LOAD_FAILED = BASE + 11;// 我的相册轮播图数据加载失败
		public static final int MY_ALBUM_MORE_LOAD_FAIL = BASE + 9;// 我的相册加载更多失败
		public static final int GET_PUB_ALBUM_ADVERT_SUCCESS = BASE + 48;// 热门相册公告数据加载成功
		public static final int GET_PUB_ALBUM_ADVERT_FAILED = BASE + 49;// 热门相册公告数据加载失败
		public static final int GET_SQUARE_ALBUM_ADVERT_SUCCESS = BASE + 46;// 公开相册广场公告数据加载成功
		public static final int GET_SQUARE_ALBUM_ADVERT_FAILED = BASE + 47;// 公开相册广场公告数据加载失败
		public static final int MY_ALBUM_HAS_UNREAD = BASE + 13;// 有未浏览的更新
		public static final int MY_ALBUM_HAS_NO_UNREAD = BASE + 14;// 没有未浏览的更新
		public static final int PAGE_ALBUM_JUMP_TO_SQUARE = BASE + 12;// 从首页跳转到公开相册
		public static final int MY_ALBUM_LOAD_FROM_CACHE = BASE + 15;// 我的相册从缓存文件加载成功
		/**
		 * Offsets 65 and 66 give 0x36000041 and 0x36000042. They are the highest of the query and
		 * delete group, which sits at offsets 63 to 66.
		 */
		public static final int QUERY_MY_ALBUM_INFO_SUCCESS = BASE + 65;// 批量获取相册信息成功
		public static final int QUERY_MY_ALBUM_INFO_FAIL = BASE + 66;// 批量获取相册信息失败
		public static final int DEL_ALBUM_PHOTO_SUCCESS = BASE + 63;// 删除相册照片成功
		public static final int DEL_ALBUM_PHOTO_FAILED = BASE + 64;// 删除相册照片失败
		public static final int COMMENT_CREATE_SUCCESS = BASE + 59;// 创建评论成功
		public static final int COMMENT_CREATE_FAIL = BASE + 60;// 创建评论失败
		public static final int ALBUM_PRAISE_SUCCESS = BASE + 61;// 相册点赞成功
		public static final int ALBUM_PRAISE_FAIL = BASE + 62;// 相册点赞失败
		public static final int COMMENT_GET_FORM_NET_SUCCESS = BASE + 50;// 获取相册评论成功
		public static final int COMMENT_GET_FORM_NET_FAILED = BASE + 58;// 获取相册评论失败
		public static final int ALBUM_CREATE_SUC = BASE + 51;// 创建相册成功
		public static final int ALBUM_CREATE_FAIL = BASE + 52;// 创建相册失败
		public static final int PREPARE_TO_UPLOAD_SUCCESS = BASE + 53;// 获取上传信息成功
		public static final int PREPARE_TO_UPLOAD_FAIL = BASE + 54;// 获取上传信息失败
		public static final int COMPLETE_TO_UPLOAD_SUCCESS = BASE + 55;// 上传成功完成
		public static final int COMPLETE_TO_UPLOAD_FAIL = BASE + 56;// 上传失败处理完成
		public static final int DOWN_IMAGE_CLOSE = BASE + 57;// 下载图片，抓图完成的消息
		public static final int UPDATE_ALBUM_SUCCESS = BASE + 79;// 组织修改成功
		public static final int UPDATE_ALBUM_FAIL = BASE + 80;// 组织修改失败
		public static final int PAGE_ALBUM_JUMP_TO_MYALBUM = BASE + 78;
		public static final int RELEASE_TASK_LOAD_SUCCESS = BASE + 72;// 任务加载成功
		public static final int RELEASE_TASK_GET_DATA_SUCCESS = BASE + 73;// 任务加载成功,获取到数据
		public static final int RELEASE_TASK_PROGRESS = BASE + 74;// 任务进度回调
		public static final int RELEASE_TASK_SUCCESS = BASE + 75;// 任务完成
		public static final int RELEASE_TASK_ADD_SUCCESS = BASE + 76;// 转存到我的相册完成
		public static final int PUB_ALBUM_EXIT_SUCCESS = BASE + 77;// 退出公开相册
		/**
		 * RELEASE_TASK_FAIL is BASE + 84 = 0x36000054. The other release-task codes sit at 72 to
		 * 76, so success and failure of the same task are not adjacent numbers.
		 */
		public static final int RELEASE_TASK_FAIL = BASE + 84;// 转存到我的相册失败
		public static final int PUB_ALBUM_LOAD_SUCCESS_MORE = BASE + 83;
		public static final int SHARE_PHOTO_TYPE = BASE + 85;// 分享照片
		public static final int SHARE_SUCCESS_TYPE = BASE + 87;// 分享照片成功
		public static final int SCAN_LOCAL_PHOTO_FINISH = BASE + 88;// 扫描本地照片完成
		public static final int CHILD_LOCAL_PHOTO_FINISH = BASE + 89;
		public static final int ALBUM_MARKED_AS_READ = BASE + 90;// 相册第一张照片标记，角标消失
		public static final int MY_ALBUM_INFO_UPDATE = BASE + 91;// 轮播图消息收到ugc增删改回调

		public static final int MY_ALBUM_FRESHENS_PHOTO = BASE + 92;// 刷新我的相册轮播图
		public static final int PAGE_ALBUM_JUMP_TO_MYALBUMCONTENT = BASE + 97;// 跳转到我的相册里面

		public static final int INVITE_FRIEND_REFRESH = BASE + 82;// 添加好友，刷新UI
		public static final int EDIT_DESCRIPTION_SUCESS = BASE + 81;// 修改个人简介成功信号
		public static final int DEL_ALBUM_IMAGE_SUCCESS = BASE + 70;// 删除照片成功
		public static final int DEL_BATCH_ALBUM_IMAGE_SUCCESS = BASE + 69;// 批量删除照片成功
		public static final int MYCENTER_DEL_ALBUM_IMAGE_SUCCESS = BASE + 71;// 个人中心相册删除照片成功
			
		public static final int ALBUM_VIEWPAGE_ITEM_ONCLICK = BASE + 93;

		/**
		 * These three codes take offsets 94 to 96 (0x3600005E to 0x36000060). NDMessage declares
		 * constants with the same names but different values, such as STATUS_TYPEFILE_PROCESS =
		 * 0x13000011. Code that imports both must qualify the name with its enclosing interface to
		 * get the intended value.
		 */
		public static final int STATUS_TYPEFILE_IGNORE = BASE + 94;
		public static final int STATUS_TYPEFILE_PROCESS = BASE + 95;
		public static final int STATUS_TYPEFILE_SUCCESS = BASE + 96;
		
		public static final int CLOSE_HAPPY_NEW_YEAR = BASE + 98;// 关闭新年相册
		
		public static final int REFRESH_MYCENTRE_ACTIVITY = BASE + 99;
		
		/**
		 * BASE + 100 = 0x36000064, the highest code in this interface.
		 */
		public static final int PREPARE_OPEN_PAGE2 = BASE + 100;
	}
	
	/**
	 * Two codes, 0x37000001 and 0x37000002. The bare int BASE and the public static final codes
	 * are equally constant, because interface fields are implicitly static and final.
	 */
	public interface SmsShare {
		int BASE = 0x37000000;
		public static final int SMS_SHARE_SUCESS = BASE + 1;
		public static final int SMS_SHARE_FAIL = BASE + 2;
	}
	
	/**
	 * 支付逻辑 购买产品 选取优惠价格 支付 结果返回
	 */
	public interface PayMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x39000000;
		/**
		 * Pay codes use decimal offsets 1 to 12, so they span 0x39000001 to 0x3900000C. The
		 * comment lines that follow several constants continue the text of the comment on the line
		 * above them.
		 */
		public static final int GET_VERIFY_SMS_SUCCESS = BASE + 1; // 获取验证码成功
																	// 不带图片的验证码
		public static final int GET_VERIFY_SMS_SUCCESS_AND_VERIFY_PIC = BASE + 2; // 需要图片验证码
																					// 获取验证码成功
		public static final int GET_VERIFY_SMS_ERROR_AND_VERIFY_PIC = BASE + 3;// 需要图片验证码
																				// 获取验证码失败
		public static final int GET_VERIFY_SMS_FAIL = BASE + 4; // 获取验证码失败 不带图片验证码
		public static final int BUY_PRODUCT_SUCCESS = BASE + 5;// 购买产品成功 不带图片验证码
		public static final int BUY_PRODUCT_SUCCESS_AND_VERIFY_PIC = BASE + 6; // 购买产品成功
																				// 需要图片验证码
		public static final int BUY_PRODUCT_SUCCESS_FAIL_AND_VERIFY_PIC = BASE + 7; // 购买产品失败
																						// 需要图片验证码
		public static final int BUY_PRODUCT_FAIL = BASE + 8; // 购买产品失败
		/**
		 * Offset 9 (0x39000009) is a separate code from BUY_PRODUCT_FAIL at offset 8, even though
		 * both carry the same trailing text. A receiver must handle each one to cover both failure
		 * paths.
		 */
		public static final int BUY_PRODUCT_OTHER_FAIL = BASE + 9; // 购买产品失败
		public static final int SELECT_DISCOUNT_PRICE_SUCCESS = BASE + 10; // 选取优惠价格成功
		public static final int SELECT_DISCOUNT_PRICE_FAIL = BASE + 11; // 选取优惠价格失败
		public static final int PAY_PRODUCT_SUCCESS = BASE + 12; // 支付产品成功
	}

	/**
	 * 会员中心-相关消息
	 * 
	 */
	public interface MemberShip {
		/**
		 * 基础值
		 */
		int BASE = 0x41000000;
		/**
		 * Member codes run from 0x41000001 to 0x41000006 with no gaps between them.
		 */
		public static final int QUERY_MEMEBER_SHIP_SUCCESS = BASE + 1; // 查询会员信息成功

		public static final int CHANGE_TO_MEMBERSHIP_PAGE = BASE + 2; // 切换到个人中心

		public static final int CHANGE_LEAVE_MEMBERSHIP_PAGE = BASE + 3; // 离开个人中心

		public static final int REFRESH_EMAIL_UI = BASE + 4; // 更新邮箱用
		
		public static final int ONCONFIGCHANGE_REINITVIEW = BASE + 5; // 屏幕旋转刷新UI
		
		public static final int INFINITE_RIGHTS_ACTIVE_SUCCESS = BASE + 6; // 美丽人生激活成功
	}

	/**
	 * 查询第三方支持的云盘更新选项
	 */
	public static interface TrdPtyErrPolicyMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x40000000;
		
		/**
		 * Worked values: 0x40000000 + 1 = 0x40000001, which is 1073741825, and BASE + 2 =
		 * 0x40000002 for the local-update case.
		 */
		public static final int TRDPTYERRPOLICY_SUCCESS_SERVER = BASE+1;//从服务器更新
		
		public static final int TRDPTYERRPOLICY_SUCCESS_LOCAL = BASE+2;//从本地更新
	}
	
	/**
	 * 抽奖模块
	 */
	public static interface PrizeMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x42000000;
		 /**幸运抽奖 发送*/
	    public static final int QUERY_LUCKY_PRIZE_SUCCESS = BASE + 1; 
	    /**幸运抽奖返回*/
	    public static final int QUERY_LUCKY_PRIZE_FAIL = BASE + 2; 
	    /** 幸运抽奖领取奖品 */
	    public static final int COLLAR_PRIZE_SUCCESS = BASE + 3; 
	    /** 领取奖品返回 */
	    public static final int QUERY_PRIZE_FAIL = BASE + 4; 
	    /** 合家欢相册 进入逻辑*/
	    public static final int HEJIAXIANGCE_GUIDE = BASE + 5; 
	}

	/**
	 * 查询通用配置
	 */
	public static interface CommCfgMessage {
		/**
		 * The two config codes are 0x26000001 and 0x26000002.
		 */
		int BASE = 0x26000000;

		public static final int COMMCFG_SERVER_SUCCESS = BASE + 1;
		public static final int COMMCFG_SERVER_FAIL = BASE + 2;
	}


	/**
	 * 任务及排行榜
	 */
	public static interface MissionMessage {
		/**
		 * Offsets 1 to 5 give 0x25000001 to 0x25000005. The list cache, server success and server
		 * failure codes come first, then the two click report results.
		 */
		int BASE = 0x25000000;

		public static final int MISSION_LIST_CACHE = BASE + 1;//从缓存中读任务列表成功
		public static final int MISSION_LIST_SERVER_SUCCESS = BASE + 2;//从网络上获取任务列表成功
		public static final int MISSION_LIST_SERVER_FAIL = BASE + 3;//从网络上获取任务列表失败
		public static final int MISSION_CLICK_REPORT_SUCCESS = BASE + 4;//任务点击上报成功
		public static final int MISSION_CLICK_REPORT_FAIL = BASE + 5;//任务点击上报失败
	}

	/**
	 * 查询用户信息
	 */
	public static interface QueryUserInfoMessage {
		/**
		 * The two user-info codes are 0x27000001 and 0x27000002.
		 */
		int BASE = 0x27000000;

		public static final int QUERY_USER_INFO_NET_DISK_SUCCESS = BASE + 1;//查询网盘
		public static final int QUERY_USER_INFO_NET_EMAIL_SUCCESS = BASE + 2;//查询彩云邮箱
	}
	
	/**
	 * 任务管理模块Message
	 */
	public static interface TaskManagerMessage{
		/**
		 * Task codes run from 0x28000001 to 0x2800000A with no gaps. Offset 10 is written in
		 * decimal here, so it is 0xA.
		 */
		int BASE = 0x28000000;
		public static final int TASK_ADD_SUCESS = BASE + 1;//增加上传下载任务
		public static final int TASK_DELETE_SUCESS = BASE + 2;//内部删除任务成功
		public static final int TASK_REFERSH_SUCESS = BASE + 3;//刷新任务管理页面四个tab  列表数据
		public static final int TASK_NO_RECORD = BASE + 4;//任务管理页面没有上传下载记录
		public static final int TASK_BAR_CLOSE = BASE + 5;
		public static final int TASK_BAR_OPEN = BASE + 6;
		public static final int TASK_FINISH_SUCESS= BASE + 7;//任务管理页面进来时的结束线程消息
		public static final int TASK_CHECK_OPEN= BASE + 8;
		public static final int TASK_DELETE_START= BASE + 9;//删除任务进度
		public static final int TASK_CLEAN_NOTIFICATION = BASE + 10;// 清理任务通知栏
	}
	
	/**
	 * Offsets 1 to 16 are all taken, but they are declared in no numeric order. Worked example:
	 * PIC_NO_OPERATION_AUTHORITY = BASE + 15 and PIC_INIT_LOCAL_PATH_FINISHED = BASE + 16.
	 */
	public static interface BigImageBrowserMessage{
		/**
		 * The literal 0x90000000 has the sign bit set, so as a Java int it is negative:
		 * -1879048192. Adding small offsets keeps these codes negative, for example BASE + 16 =
		 * -1879048176. A check such as code > 0, or a numeric ordering of codes, places this block
		 * below every positive code.
		 */
		int BASE = 0x90000000;
		/**
		 * Worked values: PIC_DOWNLOAD_ERROR = BASE + 1 = -1879048191 and PIC_DOWNLOAD_PROGRESS =
		 * BASE + 2 = -1879048190. Subtracting BASE from one of these codes recovers the small
		 * offset exactly.
		 */
		public static final int PIC_DOWNLOAD_PROGRESS = BASE + 2;//下载大图进度 
		public static final int PIC_DOWNLOAD_ERROR = BASE + 1;//下载大图失败
		public static final int PIC_DOWNLOAD_SUCCESS = BASE + 4;//下载大图成功
		public static final int PIC_LOCAL_NUM_UPDATE = BASE + 7;//更新本地控件相关信息
		public static final int PIC_GET_LITTLE_SUCCESS = BASE + 5;
		public static final int PIC_DOWNLOAD_OVERCHARGE = BASE + 3;//下载大图超量
		public static final int PIC_NO_OPERATION_AUTHORITY = BASE + 15;
		public static final int PIC_INIT_LOCAL_PATH_FINISHED = BASE + 16;
		public static final int PIC_DOWNLOAD_FILE_NOT_FIND = BASE + 13;
		public static final int PIC_DOWNLOAD_WEAKNET_ERROR = BASE + 14;
		public static final int BIG_IMAGE_NEXT = BASE + 12;
        public static final int BIG_IMAGE_NOT_EXIST = BASE + 11;//图片在云端已经删除
        public static final int OPEN_IMAGE_CLOUD_DELETESHARE_SUCCEED = BASE + 10;//源图片在共享目录不存在，提示打开源文件夹
        public static final int BIG_IMAGE_SINAGLE_CLICK = BASE + 9;//单击消息，大小图进行切换
        public static final int BIG_IMAGE_SCROLL = BASE + 8;//用户在大图浏览界面
		public static final int BIG_PIC_TITLE_SHOWING = BASE + 6;//大图标题是否显示
	}
	
	
	/**
	 * 短信相关消息
	 */
	public static interface SMSMessage {
		/**
		 * 0x80000000 is Integer.MIN_VALUE, -2147483648. Offsets here are hex, from 0x1 to 0x2c.
		 * Within that range only 0x7 is not used. Every code in this block is therefore negative,
		 * and code - BASE still yields the written offset, because int arithmetic wraps.
		 */
		int BASE = 0x80000000;
		/**
		 * Worked value: BASE + 0x1c = -2147483648 + 28 = -2147483620. The codes on the next few
		 * lines count down from 0x1b to 0x15 in declaration order.
		 */
		public static final int CLOUD_DELETE_BY_THREAD_SUC = BASE + 0x1c;//本地根据thread id 删除成功
		public static final int LOC_SMS_GET_BY_THREAD = BASE + 0x1b;//本地根据thread id 搜索云端成功
		public static final int CLOUD_SMS_BATCH_DELETE_CLOUD_MMS = BASE + 0x1a;//批量删除云端彩信
		public static final int DELETE_CLOUD_MMS_FAILED = BASE + 0x19;//删除云端彩信失败
		public static final int SMS_OBSERVABLE_OVERCHARGE = BASE + 0x18;//超量
		public static final int CLOUD_SMS_DELETE_CLOUD_MMS = BASE + 0x15;
		public static final int CLOUD_SMS_RESTORE_SUBMIT = BASE + 0x16;//云彩信 提交还原成功
		public static final int CLOUD_SMS_SUMBIT_OVER = BASE + 0x17;//云彩信 所有的短信已提交完毕
		public static final int LOCSMS_UPLOAD_FINISH = BASE + 0x13;
		public static final int LOCSMS_NO_ISBACKUP_CLICK = BASE + 0x14;//未备份状态的文件被点击了
		public static final int LOAD_SMS_CONTACT = BASE + 0x12;
		public static final int FIND_MESSAGE_SUCCES = BASE + 0x11;//搜索短信成功
		public static final int STATUS_FAIL = BASE + 0x10;//失败
		public static final int STATUS_BACKUP_PENDDING = BASE + 0x23;//等待备份
		public static final int STATUS_RESTORE_PENDDING = BASE + 0x24;//等待恢复
		public static final int STATUS_BACKUP_CANCELED = BASE + 0x25;//退出备份
		/**
		 * 0xd is 13, so this is -2147483635. The recovery codes on the next lines take 0xe and
		 * 0xf, and recovery cancel takes 0x2c further away.
		 */
		public static final int STATUS_BACKUP_SUCCESS = BASE + 0xd;//备份完成
		public static final int STATUS_RECOVERING = BASE + 0xe;//恢复中
		public static final int STATUS_RECOVER_SUCCESS = BASE + 0xf;//恢复成功
		public static final int STATUS_RECOVER_CANCELED = BASE + 0x2c;//恢复中取消任务
		/**
		 * The local-count codes take 0x4, 0x5 and 0x6. The cloud-count codes use 0x3, 0x9 and 0x8,
		 * and the cloud fetch codes use 0x1 and 0x2.
		 */
		public static final int GET_LOC_SMS_COUNT = BASE + 0x4;// 获取本地短信
		public static final int GET_LOC_SMS_COUNT_SUCCE = BASE + 0x5;// 获取本地短信
		public static final int GET_LOC_SMS_COUNT_FAIL = BASE + 0x6;
		public static final int GET_CLOUD_SMS_COUNT_SUCESS = BASE + 0x9;// 获取云端短信
		public static final int GET_CLOUD_SMS_COUNT_FAIL = BASE + 0x8;
		public static final int GET_CLOUD_SMS_COUNT = BASE + 0x3;// 获取云端短信
		public static final int GET_CLOUD_SMS_SUCESS = BASE + 0x1;// 获取云端短信
		public static final int GET_CLOUD_SMS_FAILED = BASE + 0x2;// 获取云端短信
		public static final int SMS_BACKUP_PROGRESS = BASE + 0xa;
		public static final int SMS_RECOVER_PROGRESS = BASE + 0xb;
		public static final int STATUS_BACKUPING = BASE + 0xc;//备份中
		/**
		 * FIND_MESSAGE_FAILED is BASE + 0x26 (offset 38), which is far from FIND_MESSAGE_SUCCES at
		 * 0x11.
		 */
		public static final int FIND_MESSAGE_FAILED = BASE + 0x26;
		//删除短信
		public static final int MESSAGE_OPERATOR_TIMEOUT = BASE + 0x1f;
		public static final int MESSAGE_DEL_FROM_DETAIL = BASE + 0x20;

		
		// ==============自动备份时用到的消息===========
				public static final int MESSAGE_BACKUP_AUTO_BEGIN = BASE + 0x1d;//开始
				/**
				 * The auto-backup codes use offsets 0x1d, 0x1e and 0x27 to 0x29. Between them,
				 * numerically, sit codes from the rest of the block, so the auto group is not one
				 * numeric range.
				 */
				public static final int MESSAGE_BACKUP_AUTO_NODATE = BASE + 0x1e;
				public static final int STATUS_AUTO_BACKUPING = BASE + 0x27;//自动备份中
				public static final int STATUS_AUTO_BACKUP_PENDDING = BASE + 0x28;//自动备份等待中
				/** 备份operation */
				public static final int STATUS_BACKUP_ACTION = BASE + 0x29;//备份
				public static final int STATUS_DELETING = BASE + 0x21;//删除数据
				public static final int STATUS_DELETE_OVER = BASE + 0x22;//删除完成
				/**
				 * 0x2a and 0x2b are the highest offsets below the recovery-cancel code at 0x2c.
				 */
				public static final int PRIVILEGE_VISIBLE = BASE + 0x2a;
				public static final int PRIVILEGE_GONE = BASE + 0x2b;

	}
	
	/**
	 * 0x70000000 + 1 = 0x70000001, which is 1879048193. This is the only code in the interface.
	 */
	public static interface CloudPeopleMessage {
		int BASE = 0x70000000;
		public static final int GET_CONTACTS_SUCCESS = BASE + 1;//获取联系人成功
	}
	
	
	/**
	 * @描述 drive
	 * 
	 */
	public static interface CloudStoreMessage {
		/**
		 * 0x20000000 is 536870912. Offsets are hex and declared out of order, so find a code by
		 * value. Apart from IMAGE_FILTER_CLICK2, every offset in this block is at most 0x95.
		 */
		int BASE = 0x20000000;
		public static final int DISK_GET_INFO_SUCCESS = BASE + 0x1;
		public static final int DISK_GET_INFO_FAILED = BASE + 0x2;
		/**
		 * The read-file codes count down in declaration order, 0x8, 0x7, 0x5 and 0x6, with the
		 * parse pair at 0x3 and 0x4 on the next lines.
		 */
		public static final int ND_READ_FILE_SUCCESS = BASE + 0x8;//读取文件
		public static final int ND_READ_FILE_MORE_SUCCESS = BASE + 0x7;//读取文件
		public static final int ND_READ_FILE_MORE_PARSE_SUCCESS = BASE + 0x5;//读取文件
		public static final int ND_READ_FILE_MORE_PARSE_FAIL = BASE + 0x6;//读取文件
		
		public static final int ND_READ_FILE_PARSE_SUCCESS = BASE + 0x3;
		public static final int ND_READ_FILE_PARSE_FAIL = BASE + 0x4;
		public static final int ND_READ_FILE_ERROR= BASE + 0x09;
		public static final int LOCAL_LOAD_FILE_SUCCESS = BASE + 0xa;//获取缓存文件成功
		public static final int LOCAL_LOAD_FILE_FINISH = BASE + 0xb;//获取缓存文件 完成
		public static final int CLOUD_LOAD_FILE_SUCC = BASE + 0xe;
		// 错误码
		public static final int CLOUD_LOAD_FILE_ERROR_CODE= BASE + 0xd;// 错误码
		/**
		 * Load error is 0xc, the error-code variant is 0xd, and success is 0xe. The thumbnail
		 * codes then take 0xf to 0x12.
		 */
		public static final int CLOUD_LOAD_FILE_ERROR = BASE + 0x0c;
		public static final int CLOUD_LOAD_THUMBNAIL_LOADING = BASE + 0x12;
		public static final int CLOUD_LOAD_THUMBNAIL_SUCCESS = BASE + 0x0f;
		public static final int CLOUD_LOAD_THUMBNAIL_FAIL = BASE + 0x11;
		public static final int LOCAL_LOAD_THUMBNAIL_FINISH = BASE + 0x10;
		public static final int LOCAL_DELETE_SUCCEED = BASE + 0x13;
		public static final int LOCAL_DELETE_FAIL = BASE + 0x14;
		
		public static final int CLOUD_DELETE_SUCCEED = BASE + 0x15;
		/**
		 * The weak-network failure for delete is 0x46 (70), though it is declared between the
		 * delete codes at 0x15 and 0x16. Other weak-network failures sit nearby, for example move
		 * at 0x47 and receive-share delete at 0x48.
		 */
		public static final int CLOUD_DELETE_WEAKNET_FAIL = BASE + 0x46;
		public static final int CLOUD_DELETE_FAIL = BASE + 0x16;
		public static final int CLOUD_GET_SHAREINFO_SUCCESS = BASE + 0x3c;
		public static final int CLOUD_GET_SHAREINFO_FAIL = BASE + 0x3d;
		public static final int CLOUD_GET_SHAREINFO_WEAKNET_FAIL = BASE + 0x4b;
		public static final int CLOUD_MOVE_FRESHEN= BASE + 0x28;
		public static final int FRESH_CURRENT_CATALOG_MSG = BASE + 0x5a;
		public static final int CLOUD_DELETE_FRESHEN= BASE + 0x22;
		public static final int CLOUD_MOVE_SUCCESS= BASE + 0x27;
		public static final int CLOUD_MOVE_FAIL = BASE + 0x26;
		public static final int CLOUD_MOVE_FAIL_NOT_EXIST = BASE + 0x79;
		/**
		 * Value 0x2000005E. The number in the name is part of the identifier as written and does
		 * not appear in the value.
		 */
		public static final int CLOUD_MOVE_FAIL_9457 = BASE + 0x5e;
		public static final int CLOUD_MOVE_FAIL_NO_AUTHORITY = BASE + 0x71;
		public static final int CLOUD_DELETE_FILE_NO_AUTHORITY = BASE + 0x6f;
		public static final int CLOUD_MOVE_MAX_LEVEL_FAIL = BASE + 0x3f;
		public static final int CLOUD_MOVE_MAX_INVILID_CHAR = BASE + 0x55;
		public static final int COPY_FILE_TO_SHARE_SUCCESS = BASE + 0x62;
		public static final int COPY_FILE_TO_SHARE_FAIL_NO_AUTHORITY = BASE + 0x72;
		public static final int COPY_FILE_TO_SHARE_WEAKNET_FAIL = BASE + 0x64;
		public static final int COPY_FILE_TO_SHARE_FAIL = BASE + 0x63;
		public static final int CREATE_NEW_CATALOG = BASE + 0x34;
		public static final int CLOUD_STORE_DISPLAY_MSG = BASE + 0x35;
		public static final int CLOUD_STORE_SELECT_ALL = BASE + 0x36;
		public static final int CLOUD_STORE_BACK = BASE + 0x37;
		public static final int CLOUD_STORE_OPEN_CATALOG = BASE + 0x38;
		public static final int CLOUD_STORE_OPEN_SUB_CATALOG = BASE + 0x39;
		public static final int CLOUD_STORE_OPEN_PHONE = BASE + 0x3b;
		public static final int CONTACT_CHANGE_VISABLE = BASE + 0x74;
		public static final int CONTACT_FAILE = BASE + 0x75;
		public static final int GET_UNREAD_SHARE_COUNT_SUCCESS = BASE + 0x25;
		public static final int GET_UNREAD_OFFICAIL_SHARE_COUNT_SUCCESS = BASE + 0x66;
		public static final int INIT_SHAREFILE_HAVE_CHILDFILE_MSG = BASE + 0x65;
		public static final int RECEIVE_SHARE_FRESH_MSG = BASE + 0x40;
		public static final int GOTO_RECEIVE_FOLDER_MSG = BASE + 0x41;
		public static final int GO_TO_SCROLL_UP = BASE + 0x42;
		public static final int BACKUP_GO_TO_SCROLL_UP = BASE + 0x45;
		public static final int CLOUD_MOVE_WEAKNET_FAIL = BASE + 0x47;// 移动文件的时候网络波动
		public static final int CLOUD_LOAD_SUCESS_BYDELETE = BASE + 0x43;//加载本地或网络数据成功 判断是否删除
		public static final int CLOUD_LOAD_FAIL_BYDELETE = BASE + 0x44;//加载本地或网络数据 失败 判断是否删除
		public static final int LOAD_LOCAL_FILE_PART_SUCCESS = BASE + 0x3e;//加载本地 第一次数据成功
		/**
		 * The group-join codes (0x7d to 0x7f), the share-group codes (0x80 to 0x82) and the
		 * safebox moves (0x7a to 0x7c, 0x83 to 0x87) together cover 0x7a to 0x87.
		 */
		public static final int CLOUD_JOIN_GROUP_SUCCESS = BASE + 0x7d;
		public static final int CLOUD_JOIN_GROUP_WEAKNET_FAIL = BASE + 0x7e;
		public static final int CLOUD_JOIN_GROUP_FAIL = BASE + 0x7f;
		
		public static final int CLOUD_SHARE_GROUP_SUCCESS = BASE + 0x80;
		public static final int CLOUD_SHARE_GROUP_WEAKNET_FAIL = BASE + 0x81;
		public static final int CLOUD_SHARE_GROUP_FAIL = BASE + 0x82;
		
		public static final int CLOUD_MOVE_SAFEBOX_SUCCESS = BASE + 0x7a;
		public static final int CLOUD_MOVE_SAFEBOX_WEAKNET_FAIL = BASE + 0x7b;
		public static final int CLOUD_MOVE_SAFEBOX_FAIL = BASE + 0x7c;
		public static final int CLOUD_MOVE_OUT_SAFEBOX_SUCCESS = BASE + 0x83;
		public static final int CLOUD_MOVE_OUT_SAFEBOX_WEAKNET_FAIL = BASE + 0x84;
		public static final int CLOUD_MOVE_OUT_SAFEBOX_FAIL_NOT_SPACE = BASE + 0x87;
		public static final int CLOUD_MOVE_OUT_SAFEBOX_FAIL = BASE + 0x85;
		public static final int CLOUD_MOVE_SAFEBOX_SUCCESS_REFRESH = BASE + 0x86;
		
		/**
		 * The camera codes take 0x88 and 0x89. The home-bottom pair that follows takes 0x8a and
		 * 0x8b, with hide declared first though it has the higher offset.
		 */
		public static final int CAMERA_LOAD_NEW_PART_PHOTO_SUCCESS = BASE + 0x88;
		public static final int CAMERA_LOAD_PHOTO_SUCCESS = BASE + 0x89;
		public static final int OTHER_FILTER_CLICK = BASE + 0x76;// 点击其他过滤
		public static final int EMAIL_FORMAT_ERROR = BASE + 0x6d;// 邮箱格式不正确
		public static final int SMS_SERVER_OPERATION_FAILED = BASE + 0x5d;
		public static final int EMAIL_SERVER_OPERATION_FAILED = BASE + 0x5c;
		public static final int SHARE_SERVER_OPERATION_FAILED = BASE + 0x5b;
		public static final int HOME_BOTTOM_HIDE = BASE + 0x8b;
		public static final int HOME_BOTTOM_SHOW = BASE + 0x8a;
		public static final int LOAD_LOCAL_MUSIC_SUCCESS = BASE + 0x5f;
		public static final int LOAD_LOCAL_DOC_SUCCESS = BASE + 0x60;
		public static final int MENU_REDROUND_VISABLE = BASE + 0x6e;
		public static final int GOTO_ROOT_FOLDER_MSG = BASE + 0x6d;
		public static final int LOAD_TEMP_DOC_SUCCESS = BASE + 0x61;
		public static final int ALBUM_DIRECTORY_SEARCH_FINISH = BASE + 0x56;
		public static final int UPDATE_DISCOVERY_TAB_DATA = BASE + 0x8c;
		public static final int UPDATE_CLOUD_SAFEBOX_CONTENT = BASE + 0x8d;
		public static final int CLOUD_SHARE_TO_FAMILY_ALBUM = BASE + 0x8e;
		public static final int CLOUD_START_INTENT_BACKFORWARD = BASE + 0x90;
		public static final int IMAGE_DIRECTORY_SEARCH_FINISH = BASE + 0x58;
		public static final int VIDEO_DIRECTORY_SEARCH_FINISH = BASE + 0x59;//视频筛选
		public static final int MESSAGE_MENU_ACTIVITY_SWITCH_TAB_VIEW = BASE + 0x67;// 一级页面切换
		public static final int MESSAGE_MENU_FAN_CREATE_CATALOG = BASE + 0x68;// 创建云笔记消息
		public static final int MESSAGE_MENU_FAN_CLOSED_CATALOG = BASE + 0x69;// 关闭扇形菜单
		public static final int MESSAGE_MENU_FAN_OPENED_CATALOG = BASE + 0x6a;// 开启扇形菜单
		public static final int IMAGE_FILTER_CLICK = BASE + 0x6b;// 点击图片过滤
		/**
		 * Offset 0x42e is 1070 decimal, so this code is 0x2000042E (536872014). It is far outside
		 * the other offsets but still below 0x01000000, so it cannot carry into the next base's
		 * high byte.
		 */
		public static final int IMAGE_FILTER_CLICK2 = BASE + 0x42e;
		public static final int VIDEO_FILTER_CLICK = BASE + 0x6c;// 点击视频过滤
		/**
		 * The three sort codes are declared in descending order: 0x31, 0x30 and 0x2f. Their values
		 * give no ordering meaning beyond being different.
		 */
		public static final int ORDER_BY_NAME_CLICK = BASE + 0x31;// 按名称排序点击
		public static final int ORDER_BY_TIME_CLICK = BASE + 0x30;// 按时间排序点击
		public static final int ORDER_BY_SIZE_CLICK = BASE + 0x2f;// 按文件大小排序点击
		public static final int DISPALY_VIEW_SWITCH = BASE + 0x32;
		public static final int EDIT_MODE_SWITCH = BASE + 0x33;// 编辑模式
		/**
		 * The music, document and phone-software filter codes take 0x2b to 0x2d, and the combined
		 * image-and-video filter takes 0x2a.
		 */
		public static final int MUSIC_FILTER_CLICK = BASE + 0x2b;// 筛选音乐文件
		public static final int DOCUMENT_FILTER_CLICK = BASE + 0x2c;// 筛选文档文件
		public static final int PHONE_SOFTWARE_FILTER_CLICK = BASE + 0x2d;// 筛选手机软件
		public static final int IMAGE_AND_VIDEO_FILTER_CLICK = BASE + 0x2a;// 筛选图片和视频文件
		public static final int DOWNLOAD_FILE_MOVE = BASE + 0x29;
		public static final int DEL_RECEIVE_SHARE_SUCCESS = BASE + 0x23;
		public static final int DEL_RECEIVE_SHARE_FAIL = BASE + 0x24;
		public static final int DEL_RECEIVE_SHARE_WEAKNET_FAIL = BASE + 0x48;
		public static final int MENU_HINT_OP = BASE + 0x1b;
		/**
		 * The image-preview codes use 0x17 to 0x1c. The two later delete failures, for a missing
		 * file and for no authority, use 0x94 and 0x70.
		 */
		public static final int OPEN_IMAGE_CLOUD_DELETE_SUCCEED = BASE + 0x18;//图片预览云端删除成功
		public static final int OPEN_IMAGE_LOCAL_DELETE_SUCCEED = BASE + 0x17;//图片预览本地删除成功
		public static final int OPEN_IMAGE_LOCAL_UPLOAD = BASE + 0x1a;//图片预览上传到网盘
		public static final int OPEN_IMAGE_CLOUD_DELETE_FAIL = BASE + 0x19;//图片预览云端删除失败
		public static final int OPEN_IMAGE_DOWNLOAD = BASE + 0x1c;//图片预览下载
		/**
		 * 0x94 is 148, giving 0x20000094. This is the highest offset here apart from 0x42e.
		 */
		public static final int OPEN_IMAGE_CLOUD_DELETE_FAIL_NO_EXIST = BASE + 0x94;//图片预览云端删除失败 文件不存在
		public static final int OPEN_IMAGE_CLOUD_DELETE_FAIL_NO_AUTHORITY = BASE + 0x70;//图片预览云端删除失败 无权限
		/**
		 * The email result codes are spread across 0x1d, 0x1e, 0x1f, 0x4a and 0x50. A handler for
		 * all email outcomes needs each of these five values.
		 */
		public static final int SEND_NOTIFY_EMAIL_SUCCESS = BASE + 0x1d;
		public static final int SEND_NOTIFY_EMAIL_FAIL = BASE + 0x1e;//邮件失败
		public static final int SEND_NOTIFY_EMAIL_ERROR = BASE + 0x1f;//邮件失败
		public static final int SEND_NOTIFY_EMAIL_WEAKNET_ERROR = BASE + 0x4a;//邮件失败
		public static final int SEND_NOTIFY_EMAIL_ILLEGAL_CHAR_FAIL = BASE + 0x50;
		public static final int SEND_SHARE_FRIENDS_SUCCESS = BASE + 0x20;//好友分享成功
		public static final int SEND_SHARE_FRIENDS_FAIL = BASE + 0x21;
		public static final int SEND_SHARE_FRIENDS_WEAKNET_FAIL = BASE + 0x49;
		public static final int SEND_SHARE_FRIENDS_ILLEGAL_CHAR_FAIL = BASE + 0x4f;
		public static final int SEND_NOTITY_PHONE_CHARGE_OVERDUE = BASE + 0x57;
		public static final int SHARE_FRIENDS_FAIL = BASE + 0x8f;//通用分享失败
		public static final int GOTO_FILE_MAIN_MSG = BASE + 0x52;//跳转到网盘首页
		public static final int TIMELINE_OPEN_FLODER_BACK = BASE + 0x73;
		/**
		 * The SMS invite outcomes use 0x4d for success, 0x4c, 0x4e and 0x53 for failures, and 0x51
		 * for illegal characters.
		 */
		public static final int SEND_NOTIFY_SMS_SUCCESS = BASE + 0x4d;//短信邀友成功
		public static final int SEND_NOTIFY_SMS_ERROR = BASE + 0x4c;//短信邀友失败 本地短信发送不成功
		public static final int SEND_NOTIFY_SMS_WEAKNET_ERROR = BASE + 0x4e;//短信邀友 由于网络问题失败
		public static final int SEND_NOTIFY_SMS_OVER_LIMIT_FAIL = BASE + 0x53;//短信邀友上限失败
		public static final int SEND_NOTIFY_SMS_ILLEGAL_CHAR_FAIL = BASE + 0x51;// 包含非法字符
		public static final int FILEMANAGER_DISAPPEAR_MENU_ITEMS = BASE + 0x54;// 点击了文件管理器里面文件夹
		public static final int INVISIBILITY_ALBUMACTIVITY = BASE + 0x77;
		public static final int INVISIBILITY_ALBUMACTIVITY_COUNT = BASE + 0x78;
		//音频文件夹消息
		public static final int MUSIC_DIRECTORY_SEARCH_FINISH  = BASE + 0x91;
		/**
		 * The music directory codes take 0x91 and 0x92, and the group-file delete that follows
		 * takes 0x93.
		 */
		public static final int MUSIC_DIRECTORY_CHANGE  = BASE + 0x92;
		public static final int DELETE_FROM_GROUP_FILE_PAGE = BASE + 0x93;
		public static final int NOTE_SHARE_TO_GROUP_CANCEL = BASE + 0x95;   // 笔记转发相册取消
		/**
		 * Scroll-down is 0x2e while scroll-up is 0x42 and backup scroll-up is 0x45, so the paired
		 * directions are not adjacent values.
		 */
		public static final int GO_TO_SCROLL_DOWN = BASE + 0x2e;
	}

	/**
	 * @描述 setting
	 * 
	 */
	public static interface SettingActionMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x30000000;
		/**
		 * Setting codes use hex offsets 0x1 to 0x26. The feedback result codes are 0x4, 0x6 and
		 * 0x5 in that declared order.
		 */
		public static final int FEEDBACK_OBSERVABLE_SUCCESS = BASE + 0x4;
		public static final int FEEDBACK_OBSERVABLE_FAIL = BASE + 0x6;
		public static final int GET_USER_RANK_SUCCESS = BASE + 0x10;   // 查询用户等级成功
		public static final int GET_USER_RANK_FAIL = BASE + 0x11;   // 查询用户等级失败
		public static final int SHOW_WEB_VIEW_CONTENT = BASE + 0x12; // 显示WebView内容
		public static final int SEND_USER_REPLY_SUCCESS = BASE + 0x13;   // 用户回复成功
		public static final int FEEDBACK_OBSERVABLE_OVERCHARGE = BASE + 0x5;//超量
		public static final int RECEIVE_DEV_REPLY_SUCCESS = BASE + 0x14;   // 开发者回复成功
		public static final int SHOW_BY_LIST = BASE + 0xa;
		public static final int DISK_FREE_CAPACITY = BASE + 0xb; // 剩余磁盘容量
		public static final int MEDIA_SCANNER_START = BASE + 0x1; // 扫描媒体文件开始
		public static final int MEDIA_SCANNER_FINISHED = BASE + 0x2;// 扫描媒体文件完成
		public static final int FEEDBACK_OBSERVABLE_DATA_NONULL = BASE + 0x3;// 上报数据非空
		public static final int SCAN_SDCARD_CACHE_FINISHED = BASE + 0xf;// 扫描SD缓存数据完成
		public static final int FEEDBACK_NUM_OUT = BASE + 0x7;// 反馈数量过多
		public static final int FEEDBACK_LOG_UPLOAD_SUCESS = BASE + 0xc; // 日志上传成功
		public static final int FEEDBACK_LOG_UPLOAD_FALIED = BASE + 0xd; // 日志上传失败
		public static final int FEEDBACK_LOG_WEAK_NET_FAILED = BASE + 0xe; // 日志上传弱网失败
		/**
		 * The sign-out codes use 0x24 and 0x26, with the scroll code at 0x25 between them. 0x26 is
		 * the highest offset in this interface.
		 */
		public static final int QUIT_SIGN_OUT = BASE + 0x26;
		public static final int SIGN_OUT = BASE + 0x24;
		public static final int SCROLL_TO_BOTTOM = BASE + 0x25;// 滚动到底部
		/**
		 * BASE + 0x16 = 0x30000016.
		 */
		public static final int SEND_SYNC_UMENG_SUCCESS = BASE + 0x16; // 信息同步成功
		public static final int GET_REMOTE_CONFIG = BASE + 0x1d;      //获取远程配置
		/**
		 * The purchase and record lookups come in success and failure pairs across 0x17 to 0x23.
		 * For the discount pair, failure (0x1e) has the lower value and success (0x1f) the higher.
		 */
		public static final int GET_CLOUD_BUY_RECORD_SUCCESS = BASE + 0x19;
		public static final int GET_CLOUD_BUY_RECORD_FAIL = BASE + 0x1a;
		public static final int GET_CLOUD_DISCOUNTINFO_SUCCESS = BASE + 0x1f;
		public static final int GET_CLOUD_DISCOUNTINFO_FAIL = BASE + 0x1e;
		public static final int GET_CLOUD_BUY_RECORD_DB_SUCCESS = BASE + 0x1b;
		public static final int GET_CLOUD_BUY_RECORD_DB_FAIL = BASE + 0x1c;
		public static final int GET_CLOUD_PAYMENTINFO_SUCCESS = BASE + 0x17;
		public static final int GET_CLOUD_PAYMENTINFO_FAIL = BASE + 0x18;
		public static final int GET_CLOUD_RECORD_SUCCESS = BASE + 0x20;
		public static final int GET_CLOUD_RECORD_FAIL = BASE + 0x21;
		public static final int GET_CLOUD_RECORD_DB_SUCCESS = BASE + 0x22;
		public static final int GET_CLOUD_RECORD_DB_FAIL = BASE + 0x23;
	}

	/**
	 * @描述 升级
	 * 
	 */
	public static interface UpgradeMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x24000000;
		/**
		 * Download codes use 0xc8 to 0xd1 (200 to 209 decimal). The version-check codes sit at
		 * 0x64 to 0x66 for automatic checks and 0x6e to 0x70 for manual ones.
		 */
		public static final int UPGRADE_PKG_START = BASE + 0xc8; // 开始下载升级
		public static final int UPGRADE_PKG_PROCESS= BASE + 0xc9;  // 下载进度回调
		public static final int UPGRADE_PKG_SUCCESS= BASE + 0xca;  // 下载完成
		public static final int UPGRADE_PKG_PAUSE= BASE + 0xcb;  // 下载暂停
		public static final int UPGRADE_PKG_RESUME= BASE + 0xcc;  // 恢复下载
		public static final int UPGRADE_PKG_CANCEL= BASE + 0xcd;  // 取消下载
		public static final int UPGRADE_PKG_FAIL= BASE + 0xce;  // 下载失败
		public static final int OPEN_LOGIN_CONTACT= BASE + 0xcf;  // 进入登录页面
		public static final int GET_CAIYUN_ANNOUNCEMENT_SUCCESS = BASE + 0xd0; // 获得公告链接成功
		public static final int GET_CAIYUN_ANNOUNCEMENT_FAIL= BASE + 0xd1; // 获得公告链接失败
		
		
		/**
		 * The automatic and manual check codes keep the same order, no new version, new version,
		 * failure, and the manual ones are exactly 10 higher. For example, 0x65 (101) and 0x6f
		 * (111) give 0x24000065 and 0x2400006F.
		 */
		public static final int UPGRADE_CFG_HAS_NEW_VERSION_AUTO= BASE + 0x65; // 自动升级消息，有新版本
		public static final int UPGRADE_CFG_NO_NEW_VERSION_AUTO= BASE + 0x64; // 自动升级消息，没有新版本
		public static final int UPGRADE_CFG_FAIL_AUTO= BASE + 0x66; // 自动升级消息，升级失败
		
		public static final int UPGRADE_CFG_HAS_NEW_VERSION_MANUAL= BASE + 0x6f; // 手动升级消息，有新版本
		public static final int UPGRADE_CFG_NO_NEW_VERSION_MANUAL= BASE + 0x6e; // 手动升级消息，没有新版本
		public static final int UPGRADE_CFG_FAIL_MANUAL= BASE + 0x70; // 手动升级消息，升级失败
		
	}

	/**
	 * @描述 流程备份图片
	 * 
	 */
	public static interface BackUpPhotosMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x22000000;
		/**
		 * Photo codes use hex offsets 0x1 to 0x1e. The restore codes take 0x1 to 0x4 and the
		 * upload codes take 0x5 to 0x7.
		 */
		public static final int RESTORE_PHOTOS_SUCCEED = BASE + 0x1;//恢复成功
		public static final int RESTORE_PHOTOS_ERROR = BASE + 0x2;//恢复错误
		public static final int RESTORE_PHOTOS_PROGRESS = BASE + 0x3;//恢复进度
		public static final int RESTORE_PHOTOS_ITEM_FINISH = BASE + 0x4;
		public static final int UPLOAD_PHOTOS_SUCCEED = BASE + 0x5;//上传成功
		public static final int UPLOAD_PHOTOS_ERROR = BASE + 0x6;
		public static final int UPLOAD_PHOTOS_PROGRESS = BASE + 0x7;//上传进度
		public static final int PHOTOS_BTN_SELECT_ALL = BASE + 0xa;//全选按钮
		public static final int PHOTOS_REFRESH_ALL_TASK = BASE + 0xb;//刷新上传，下载，恢复全部
		public static final int PHOTOS_CLOUD_DATA_SHOW = BASE + 0x14;
		public static final int PHOTOS_CLOUD_ADD_CLOSE = BASE + 0x16;
		public static final int PHOTOS_CLOUD_DATA_SHOW_DEL = BASE + 0x15;
		public static final int PHOTOS_VIDEO_BACKUP_SELECTED = BASE + 0x17; //视频备份选项
		public static final int PHOTOS_NOT_BACKUP_POTO = BASE + 0x18;
		public static final int PHOTOS_BACKUP_PROM = BASE + 0x19;
		public static final int TOP_TIP_CLOSE = BASE + 0x1a; // 去除顶部提示栏
		public static final int PHOTOS_BACKUP_CANCEL = BASE + 0x1b;//返回前取消备份
		
		
		/**
		 * The automatic upload codes are declared in descending order, 0xe, 0xd and 0xc, with the
		 * automatic failure at 0x1c.
		 */
		public static final int PHOTOS_AUTO_PROGRESS = BASE + 0xe;//自动备份的。上传并备份的进度
		public static final int PHOTOS_AUTO_SUCESS = BASE + 0xd;//自动上传并备份的成功
		public static final int PHOTOS_AUTO_FINISH = BASE + 0xc;//自动上传并备份的结束
		public static final int PHOTOS_AUTO_FAIL = BASE + 0x1c;
		
		
		/**
		 * The backing-up and restoring status codes take 0x8 and 0x9, filling the gap between the
		 * upload codes and the select-all code at 0xa.
		 */
		public static final int PHOTOS_BACKUPING = BASE + 0x8;
		public static final int PHOTOS_RESTOREING = BASE + 0x9;//恢复
		public static final int PHOTOS_TASK_PENDING = BASE + 0xf;//任务等待
		public static final int PHOTOS_TASK_AUTOBACKUP_CANCEL = BASE + 0x10;//自动备份信息取消
		public static final int PHOTOS_TASK_BACKUP_CANCEL = BASE + 0x11;//内部备份信息取消;
		public static final int PHOTOS_TASK_RESTORE_CANCEL = BASE + 0x12;
		public static final int PHOTOS_TASK_ADD_CLOSE = BASE + 0x13;
		public static final int LOAD_UPLOADED_COMPLETE = BASE + 0x1d;
		public static final int REFRESH_CLOUD_AND_LOCAL_RELATIONSHIP = BASE + 0x1e;//刷新云端和本地的存储关系
	}

	/**
	 * @描述 流程备份视频
	 * 
	 */
	public static interface BackUpVideoMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x23000000;
		/**
		 * The video codes reuse the photo offsets for their matching names, so their values differ
		 * only in the base. RESTORE_SUCCEED here is 0x23000001 against 0x22000001 for the photo
		 * one. This block stops at 0x15.
		 */
		public static final int VIDEO_AUTO_PROGRESS = BASE + 0xe;//自动备份的。上传并备份的进度;
		public static final int VIDEO_AUTO_SUCESS = BASE + 0xd;//自动上传并备份的成功
		public static final int VIDEO_AUTO_FINISH = BASE + 0x0c;//自动上传并备份的结束
		
		public static final int BTN_SELECT_ALL = BASE + 0xa;//全选按钮
		public static final int REFRESH_ALL_TASK = BASE + 0xb;
		public static final int VIDEO_CLOUD_DATA_SHOW = BASE + 0x14;
		public static final int VIDEO_CLOUD_DATA_SHOW_DEL = BASE + 0x15;
		public static final int BACKUPING = BASE + 0x8;
		public static final int RESTOREING = BASE + 0x9;
		
		public static final int VIDEO_TASK_PENDING = BASE + 0xf;//任务等待
		public static final int VIDEO_TASK_AUTOBACKUP_CANCEL = BASE + 0x10;//自动备份信息取消
		public static final int VIDEO_TASK_BACKUP_CANCEL = BASE + 0x11;//内部备份信息取消
		public static final int VIDEO_TASK_RESTORE_CANCEL = BASE + 0x12;
		public static final int VIDEO_TASK_ADD_CLOSE = BASE + 0x13;
		public static final int RESTORE_SUCCEED = BASE + 0x1;//恢复成功
		public static final int RESTORE_ERROR = BASE + 0x2;//恢复错误
		public static final int RESTORE_PROGRESS = BASE + 0x3;//恢复进度
		public static final int RESTORE_ITEM_FINISH = BASE + 0x4;
		public static final int UPLOAD_SUCCEED = BASE + 0x5;//上传成功
		public static final int UPLOAD_ERROR = BASE + 0x6;//上传
		public static final int UPLOAD_PROGRESS = BASE + 0x7;//上传进度
	}

	/**
	 * 更新日志
	 * 
	 */
	public static interface TimeLineMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x21000000;

		/**
		 * Timeline codes use 0x1 to 0x13 with no gaps. The filter success code 0x6 is declared
		 * after the filter failure code 0x7.
		 */
		public static final int GET_EVENT_SUCCEED = BASE + 0x1;//刷新成功
		public static final int GET_EVENT_FAILED = BASE + 0x2;//刷新失败
		public static final int UNDO_EVENT_SUCCEED = BASE + 0x3;
		public static final int UNDO_EVENT_FAILED = BASE + 0x4;
		public static final int FILTER_EVENT_REQUEST = BASE + 0x5;
		public static final int GET_EVENT_FILTER_FAILED = BASE + 0x7;
		public static final int GET_EVENT_FILTER_SUCCEED = BASE + 0x6;
		public static final int ENTER_TIMELINE_SWITCH = BASE + 0x8;
		public static final int GET_FILE_INFO_SUCCEED = BASE + 0x9;
		public static final int GET_FILE_INFO_FAILED = BASE + 0xa;
		public static final int TIMELINE_FILTER_STATUS_CLEAR = BASE + 0xb;//筛选置空
		public static final int MESSAGE_REVOKE_EVENT = BASE + 0xc;//撤销
		public static final int MESSAGE_OPEN_FILE = BASE + 0xd;//打开文件
		/**
		 * Each dialog pair is declared close-then-open but numbered open-then-close: the progress
		 * dialog uses 0xe and 0xf, the folder dialog 0x10 and 0x11.
		 */
		public static final int MESSAGE_CLOSE_PROGRESS_DIALOG = BASE + 0xf;//停止progressbar对话框
		public static final int MESSAGE_OPEN_PROGRESS_DIALOG = BASE + 0xe;//打开progressbar对话框
		public static final int MESSAGE_CLOSE_FOLDER_DIALOG = BASE + 0x11;//停止文件夹选择对话框
		public static final int MESSAGE_OPEN_FOLDER_DIALOG = BASE + 0x10;//打开文件夹选择对话框
		public static final int MESSAGE_SET_CLICK_STATUS = BASE + 0x12;//设置可点击状态
		public static final int MESSAGE_OPEN_FOLDER_LOADING_SUCCESS= BASE + 0x13;//打开文件夹获取数据成功
	}

	/**
	 * 传输任务相关消息
	 * 
	 */
	public static interface TransferActionMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x40000000;
		/**
		 * 0x40000000 is 1073741824. Offsets are hex and run up to 0x55. Within that range, only
		 * 0x8, 0x9 and 0x42 are not used, so a new code needs one of those or an offset above
		 * 0x55.
		 */
		public static final int TASK_RESTORE_FINISH = BASE + 0x1;
		public static final int LOAD_SAYN_TASK = BASE + 0x3; // 加载下一条任务
		public static final int UPLOAD_DOWNLOAD_REFRESH = BASE + 0x2; // 刷新上传下载列表
		public static final int TRANSFER_TASK_ADD = BASE + 0x4; // 任务增加
		public static final int TRANSFER_TASK_UPDATE = BASE + 0x5; // 更新进度显示
		public static final int TRANSFER_TASK_REMOVE = BASE + 0x7; // 移出整条信息
		public static final int TRANSFER_REFRESH_PAUSE_BTN = BASE + 0x6;

		/**
		 * Download states use 0xa to 0xd and upload states 0xe to 0x10. Pause uses 0x11 for upload
		 * and 0x13 for download, and delete uses 0x12 and 0x14, so the two directions interleave.
		 */
		public static final int TRANSFER_DOWNLOAD_WAIT = BASE + 0xa; // 等待下载
		public static final int TRANSFER_DOWNLOAD_START = BASE + 0xb; // 开始下载
		public static final int TRANSFER_DOWNLOAD_SUCESS = BASE + 0xc; // 下载成功
		public static final int TRANSFER_DOWNLOAD_FAIL = BASE + 0xd; // 下载失败

		public static final int TRANSFER_UPLOAD_START = BASE + 0xe; // 开始上传
		public static final int TRANSFER_UPLOAD_SUCESS = BASE + 0xf; // 上传成功
		public static final int TRANSFER_UPLOAD_FAIL = BASE + 0x10; // 上传失败

		public static final int TRANSFER_UPLOAD_PAUSE = BASE + 0x11; // 上传暂停
		public static final int TRANSFER_DOWNLOAD_PAUSE = BASE + 0x13; // 下载暂停

		public static final int TRANSFER_UPLOAD_DEL= BASE + 0x12; // 上传删除
		public static final int TRANSFER_DOWNLOAD_DEL= BASE + 0x14; // 下载删除
		
		public static final int TRANSFER_UPLOAD_CANCEL= BASE + 0x15; // 上传取消
		public static final int TRANSFER_DOWNLOAD_CANCEL= BASE + 0x16; // 下载取消
		public static final int TRANSFER_REFRESH_ONE_TASK = BASE + 0x17; // 刷新任务
		
		public static final int TRANSFER_TASK_NOT_WIFI = BASE + 0x18; // 失去wifi环境
		public static final int TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS = BASE + 0x19; // 文件管理打开分享 上传 其他应用
		public static final int TRANSFER_FINISH_LIST_CHANGE = BASE + 0x1a;
		public static final int TRANSFER_UNFINISH_LIST_CHANGE = BASE + 0x1b;
		public static final int TRANSFER_TASK_ALL_COMPLETE = BASE + 0x20; // 完成全部任务
		public static final int TRANSFER_TASK_CHANGE_TO_NOT_EMPTY = BASE + 0x21; // 任务列表从空变成不空了
		public static final int TRANSFER_TASK_CLOSE= BASE + 0x22; // 关闭任务管理界面
		public static final int TRANSFER_TASK_BATCH_ADD= BASE + 0x1d; // 批量添加logic层到Service层
		public static final int TRANSFER_TASK_BATCH_UPDATE= BASE + 0x1e; // 批量更新logic层到Service层
		public static final int TRANSFER_AUTO_TASK_FINISH= BASE + 0x1c; // 自动备份
		/**
		 * The URL download codes cluster at 0x30 to 0x36, plus 0x3a, 0x3b and 0x39. Pause is 0x34,
		 * declared before start at 0x31.
		 */
		public static final int TRANSFER_DOWNLOADURL_PAUSE= BASE + 0x34; // 暂停
		public static final int TRANSFER_TASK_PAUSE_ALL_COMPLETE= BASE + 0x1F; // 暂停所有任务
		public static final int TRANSFER_URLTASK_PAUSE_ALL_COMPLETE= BASE + 0x3a; // URL
		public static final int TRANSFER_DOWNLOADURL_START= BASE + 0x31; // 开始
		public static final int TRANSFER_DOWNLOADURL_SUCESS= BASE + 0x32; // 成功
		public static final int TRANSFER_DOWNLOADURL_FAIL= BASE + 0x33; // 失败
		public static final int TRANSFER_DOWNLOADURL_WAIT= BASE + 0x30; // 等待
		public static final int TRANSFER_DOWNLOADURL_DEL= BASE + 0x35; //删除
		public static final int TRANSFER_DOWNLOADURL_CANCEL= BASE + 0x36; //取消
		public static final int TRANSFER_DOWNLOADURL_NOTHING= BASE + 0x3b;
		/**
		 * The begin and end markers pair up as 0x25 and 0x26 for tasks, 0x3e and 0x3f for URL
		 * tasks, and 0x23 and 0x24 for delete-all.
		 */
		public static final int TRANSFER_TASK_ADD_BEGIN= BASE + 0x25; //增加开始
		public static final int TRANSFER_URLTASK_ADD_BEGIN= BASE + 0x3e; //增加开始
		public static final int TRANSFER_TASK_DELETEALL_START= BASE + 0x23; //删除全部开始
		public static final int TRANSFER_TASK_DELETEALL_END= BASE + 0x24; //删除全部结束
		public static final int TRANSFER_GETFINISHCOUNT= BASE + 0x44;
		public static final int TRANSFER_TASK_ADD_END= BASE + 0x26; //增加结束
		public static final int TRANSFER_URLTASK_ADD_END= BASE + 0x3f; //增加结束

		public static final int TRANSFER_URLTASK_BATCH_ADD= BASE + 0x39; //URL

		public static final int TRANSFER_UPLOAD_NOTHING = BASE + 0x27;

		public static final int TRANSFER_TASK_NEED_REFRESH = BASE + 0x28;

		public static final int TRANSFER_TASK_ONE_FINISHED_REFRESH = BASE + 0x29;

		public static final int TRANSFER_TASK_FINISHED_LIST_GET_OVER = BASE + 0x2a;

		public static final int TRANSFER_TASK_FINISHED_LIST_GET_FIRST = BASE + 0x2b;

		public static final int TRANSFER_TASK_LIST_OVER_SIZE = BASE + 0x2c;

		public static final int TRANSFER_TASK_LIST_HAVE_DATA = BASE + 0x2d;

		public static final int TRANSFER_TASK_LIST_SHOW_DOT = BASE + 0x2e;

		public static final int TRANSFER_TASK_LIST_HIDE_DOT = BASE + 0x2f;

		public static final int URLTASK_RESTORE_FINISH = BASE + 0x37;

		public static final int TRANSFER_REFRESH_ALL_URLTASK = BASE + 0x38;

		public static final int TRANSFER_URLTASK_LIST_HAVE_DATA = BASE + 0x3c;

		public static final int TRANSFER_URLTASK_LIST_SHOW_DOT = BASE + 0x3d;

		public static final int TRANSFER_URLTASK_NEED_REFRESH = BASE + 0x40;

		public static final int TRANSFER_HDOWNLOAD_ADD_FROM_DB = BASE + 0x41;

		public static final int TRANSFER_TAB_SWITCH_DOWNLOAD = BASE + 0x43;

		public static final int TRANSFER_TRANSFERTASKINFO = BASE + 0x45;

		public static final int TRANSFER_REFRESH_ALL_TASK = BASE + 0x46;

		/**
		 * 0x52 is 82, giving 0x40000052. The next code uses an uppercase hex digit, 0x4D (77); the
		 * case of hex digits does not change the value.
		 */
		public static final int TRANSFER_LIST_HEADER_CARD_STATUS_REFRESH = BASE +  0x52;

		public static final int TRANSFER_REFRESH_ONE_TASK_UPDATE_PROGRESS = BASE +  0x4D;

		public static final int SHOW_ALL_ADD_TASK_LOAING = BASE + 0x4c;

		public static final int ALL_DOWNLOAD_TASKLIST_NODATA = BASE + 0x48;

		public static final int ALL_UPLOAD_TASKLIST_NODATA = BASE + 0x49;

		public static final int TRANSFER_UPLOAD_REFRESHLIST = BASE + 0x4a;

		public static final int ALL_TRANSFER_TASK_PENDDING = BASE + 0x4b;

		public static final int ALL_DOWNLOAD_TASK_SUCCESS = BASE + 0x47;

		public static final int DELETE_TRANSFER_TASK = BASE + 0x4e;

		public static final int DECOMPRESSION_ADD_DOWNALODN_TASK_COUNT = BASE + 0x4f;


		/**
		 * 0x55 is the highest offset in this interface, giving 0x40000055.
		 */
		public static final int TRANSFER_DOWNLOAD_UNPLOAD_FINISH = BASE + 0x55;// 取消迭代下载后，删除任务
		public static final int TRANSFER_DOWNLOAD_AGAIN = BASE + 0x54;// 重新下载

		public static final int UPLOAD_AND_TAG_SUCCESS = BASE + 0x50;// 上传且分类成功
		public static final int UPLOAD_AND_TAG_FAILED = BASE + 0x51;// 上传且分类失败

		public static final int TRANSFER_TASK_SPEED_REFRESH = BASE + 0x53;
	}

	/**
	 * These members are String keys, not int codes; the int BASE of 0x4FF00000 (1341128704) is not
	 * part of any of them. A string received at runtime should be compared with equals, since ==
	 * only matches the same instance.
	 */
	public interface SafeBoxTransferActionMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x4FF00000;
		public static final String SAFEBOX_SUCC_ITEM = "safebox_succ_item";
		public static final String TRANSFER_TASK_LIST_DOT_COUNT = "transfer_task_list_dot_count";
		public static final String TRANSFER_TASK_LIST_SHOW_DOT = "transfer_task_list_show_dot";
		public static final String SAFEBOX_TRANS_SUCC = "safebox_trans_succ";
		public static final String SAFEBOX_RENAME_SUCC = "safebox_rename_succ";
		/**
		 * The key text is exactly delete_from_safe_box_suc. Matching is on that literal, not on
		 * the field name.
		 */
		public static final String DELETE_FROM_SAFE_BOX_SUCC = "delete_from_safe_box_suc";
		
	}

	/**
	 * 虚拟文件夹（回收站）相关消息
	 * 
	 */
	public static interface VirDirInfoMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x47000000;
		/**
		 * Recycle-bin codes use hex offsets 0x1 to 0xf, and 0xe is not used. Fetch, empty, recover
		 * and delete each have a success, weak-network and plain error code.
		 */
		public static final int STATUS_GET_VIR_DIR_INFO_SUCCESS = BASE + 0x1; // 获取虚拟文件夹数据成功
		public static final int STATUS_GET_VIR_DIR_INFO_ERROR = BASE + 0x2; // 获取虚拟文件夹数据失败
		public static final int STATUS_GET_VIR_DIR_INFO_WEAKNET_ERROR = BASE + 0x3; // 获取虚拟文件夹数据弱网失败
		
		/**
		 * For emptying, the plain error is 0x6 and the weak-network error is 0x5. This is the
		 * reverse of the recovery group, where weak network is 0x8 and plain error is 0x9.
		 */
		public static final int STATUS_ONE_KEY_EMPTY_SUCCESS = BASE + 0x4; // 清空回收站成功
		public static final int STATUS_ONE_KEY_EMPTY_ERROR = BASE + 0x6; // 清空回收站失败
		public static final int STATUS_ONE_KEY_EMPTY_WEAKNET_ERROR = BASE + 0x5; // 清空回收站弱网失败
		
		public static final int STATUS_RECOVERY_SUCCESS = BASE + 0x7; // 恢复文件成功
		public static final int STATUS_RECOVERY_WEAKNET_ERROR = BASE + 0x8; // 恢复文件弱网失败
		public static final int STATUS_RECOVERY_ERROR = BASE + 0x9; // 恢复文件失败
		
		public static final int STATUS_ABSOLUTE_DELETE_SUCCESS = BASE + 0xb; // 彻底删除文件成功
		public static final int STATUS_ABSOLUTE_DELETE_WEAKNET_ERROR = BASE + 0xc; // 彻底删除文件弱网失败
		public static final int STATUS_ABSOLUTE_DELETE_ERROR = BASE + 0xd; // 彻底删除文件失败
		
		/**
		 * 0xa (10) and 0xf (15) are two more recovery failures, placed outside the 0x7 to 0x9
		 * recovery group.
		 */
		public static final int STATUS_RECOVERY_10LEVEL_ERROR = BASE + 0xa; // 层级增加恢复失败
		public static final int STATUS_RECOVERY_CLOUD_NOT_SPACE_ERROR = BASE + 0xf; // 空间不足恢复失败
	}

	/**
	 * @描述 应用备份
	 * 
	 */
	public static interface ApplicationMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x17000000;
		/**
		 * App backup codes use decimal offsets 1 to 21, and every one of them is taken. The top
		 * code is BASE + 21 = 0x17000015.
		 */
		public static final int APP_BACKUP_PROGRESS = BASE + 1;//上传到网盘
		public static final int APP_RESTORE_PROGRESS = BASE + 2;//下载到本地
		public static final int APP_BACKUPING = BASE + 3;
		public static final int APP_RESTORING = BASE + 4;
		public static final int APP_BACKUP_SUCCESS = BASE + 5;
		public static final int APP_BACKUP_READY = BASE + 11;//开始网盘备份
		public static final int APP_RESTORE_READY = BASE + 12;//开始网盘恢复
		public static final int APP_LOC_COUNT_SUCCESS = BASE + 8;
		public static final int APP_LOC_COUNT_FAIL = BASE + 7;// 获取本地个数出错
		public static final int APP_CLOUD_COUNT_SUCCESS = BASE + 10;// 获取云端个数成功
		public static final int APP_CLOUD_COUNT_FAIL = BASE + 9;//获取云端个数失败
		public static final int APP_RESTORE_SUCCESS = BASE + 6;
		public static final int APPLICATION_DOWNLOAD = BASE + 13;//本地下载成功
		public static final int APP_TASK_PENDING = BASE + 16;//等待状态
		public static final int APP_TASK_RESUME = BASE + 17;//继续状态
		public static final int APP_TASK_BACKUP_CANCEL = BASE + 18;//备份任务取消
		public static final int APP_TASK_RESTORE_CANCEL = BASE + 19;//恢复任务取消
		public static final int APP_TASK_NOT_SPACE = BASE + 20;
		public static final int APP_BACKUP_SUB_TASK_START = BASE + 21;
		public static final int APP_CLOUD_DELETE_SUCCESS = BASE + 14;
		public static final int APP_CLOUD_DELETE_FAIL = BASE + 15;
	}
	
	/**
	 * 请求上传目录
	 * 
	 */
	public static interface CloudUploadPath {
		/**
		 * 基础值
		 */
		int BASE = 0x18000000;
		/**
		 * The two upload-path codes are 0x18000001 and 0x18000002.
		 */
		public static final int LOAD_SUCCEED = BASE + 0x1;//刷新成功
		public static final int LOAD_FAIL = BASE + 0x2;//刷新失败
		
	}
	
	/**
	 * 生成链接的结构体信息
	 * 
	 */
	public static interface GetLinkMessageType {
		/**
		 * 基础值
		 */
		int BASE = 0x16000000;
		/**
		 * Link codes use 0x1 to 0x12 with no gaps. The share channels occupy 0x3 to 0x6 and then
		 * 0xb to 0x12.
		 */
		public static final int GET_LINK_SUCCESS = BASE + 0x1;//获取链接成功
		public static final int GET_LINK_FAILED = BASE + 0x2;//获取链接失败
		public static final int GET_LINK_BY_SMS = BASE + 0x3; //短信分享
		public static final int GET_LINK_BY_MAIL = BASE + 0x4; //邮件分享
		public static final int GET_LINK_BY_OTHER = BASE + 0x5; //其他分享
		public static final int GET_LINK_BY_COPY = BASE + 0x6; //复制连接
		public static final int GET_LINK_WEAKNET_FAILED = BASE + 0x7;//弱网失败
		public static final int GET_LINK_ILLEGAL_CHAR_FAIL = BASE + 0x8;//包含非法字符
		public static final int GET_LINK_MAX_FILES_FAIL = BASE + 0x9;//超过最大文件数
		public static final int GET_LINK_BY_COPY_ONLY = BASE + 0xa;
		/**
		 * The two codes are swapped relative to declaration order: 0xc is declared first and 0xb
		 * second, giving 0x1600000C and 0x1600000B.
		 */
		public static final int GET_LINK_BY_WB = BASE + 0xc;//微博分享
		public static final int GET_LINK_BY_WX = BASE + 0xb;//微信分享
		public static final int GET_LINK_BY_WX_FRIEND_CIRCLE = BASE + 0xd;//微信朋友圈分享
		public static final int GET_LINK_BY_QQ_CONTACTS = BASE + 0xe;//qq分享
		public static final int GET_LINK_BY_NOT_IN_WHITE_LIST = BASE + 0xf;//非白名单中的应用被点击
		public static final int GET_LINK_BY_SMS_APPLET = BASE + 0x10;
		public static final int GET_OPPN_LINK_BY_COPY = BASE + 0x11;//开放平台要求的
		public static final int GET_TEXT_BY_WX_FRIEND_CIRCLE = BASE + 0x12;//微信朋友圈纯文本
	}
	
	/**
	 * 自动同步写进度的消息 
	 */
	public static interface AutoSyncMessageType {
		/**
		 * 基础值
		 */
		int BASE = 0x15000000;
		/**
		 * Sync codes use 0x1 to 0xc with no gaps. The on and off toggles come in pairs at 0x5/0x6,
		 * 0x9/0xa and 0xb/0xc.
		 */
		public static final int AUTO_SYNC_ON = BASE + 0x5; //开启自动同步
		public static final int AUTO_SYNC_OFF = BASE + 0x6; //关闭自动同步
		public static final int AUTO_SYNC_ALL_FINISH = BASE + 0x7;
		public static final int AUTO_SYNC_FIND_ONE = BASE + 0x8;
		public static final int AUTO_SYNC_PIC_ON = BASE + 0x9; //开启照片自动同步
		public static final int AUTO_SYNC_PIC_OFF = BASE + 0xa; //关闭照片自动同步
		public static final int AUTO_SYNC_VIDEO_ON = BASE + 0xb; //开启视频自动同步
		public static final int AUTO_SYNC_VIDEO_OFF = BASE + 0xc; //关闭视频自动同步
		/**
		 * The four lowest offsets are declared last and in descending order, 0x4 down to 0x1.
		 */
		public static final int TRANSFER_RESULT = BASE + 0x4; //传输结果信息
		public static final int UPDATE_UI = BASE + 0x3; //更新UI
		public static final int LOCAL_DIR_PATH = BASE + 0x2; //本地路径
		public static final int CATALOG_ID = BASE + 0x1; //目录ID
		
	}

	/**
	 * Network codes use 0x1 and 0x3 to 0xb, leaving 0x2 unused. The 4G and 5G codes at 0xa and 0xb
	 * come after the connection-state codes at 0x6 to 0x9.
	 */
	public static interface NetworkMessageType{
		int BASE = 0x14000000;
		public static final int NET_STATUS_CHANGED_MSG = BASE + 0x1;
		public static final int NET_STATUS_TYPE_2G = BASE + 0x3;
		public static final int NET_STATUS_TYPE_3G = BASE + 0x4;
		public static final int NET_STATUS_TYPE_4G = BASE + 0xa;
		public static final int NET_STATUS_TYPE_5G = BASE + 0xb;
		public static final int NET_STATUS_TYPE_WIFI = BASE + 0x5;
		public static final int NET_STATUS_TYPE_DISCONNECTED = BASE + 0x6;
		public static final int NET_STATUS_TYPE_CONNECTED = BASE + 0x7;
		public static final int NET_STATUS_TYPE_OFFLINE = BASE + 0x8;
		public static final int NET_STATUS_TYPE_ONLINE = BASE + 0x9;
	}
	
	/**
	 * 网盘相关消息
	 * 
	 */
	public static interface NDMessage {
		/**
		 * 基础值
		 */
		int BASE = 0x13000000;
		/**
		 * This block spans hex offsets up to 0xca and is declared out of numeric order. For
		 * example 0x5e is 94, giving 0x1300005E, and 0x7c is 124, giving 0x1300007C.
		 */
		public static final int ALBUM_MOVIE_GET_LIST = BASE + 0x5e; //获取精彩时刻列表更新
		public static final int SHOW_BOTTON_BAR = BASE + 0x7c; //在3D照片页面长按照片后显示下方出现的导航栏
		public static final int STATUS_LIST_PROCESS = BASE + 0x1;
		public static final int STATUS_SEARCH_PROCESS = BASE + 0x12;
		public static final int STATUS_SEARCH_ERROR = BASE + 0x13;
		public static final int STATUS_SEARCH_WEAKNET_ERROR = BASE + 0x22;
		public static final int STATUS_LOAD_MORE = BASE + 0xe;//加载更多
		public static final int STATUS_LIST_ERROR = BASE + 0x2;
		public static final int STATUS_NEWCATALOG_PROCESS = BASE + 0x3;//新建目录
		public static final int STATUS_NEWCATALOG_ERROR= BASE + 0x4;//新建目录
		public static final int STATUS_NEWCATALOG_EXIST = BASE + 0x5;//新建目录
		public static final int STATUS_NEWCATALOG_MAX= BASE + 0x6;//新建目录
		public static final int STATUS_NEWCATALOG_NO_AUTHORITY = BASE + 0x48;//新建无权限
		public static final int STATUS_NEWCATALOG_WEAKNET_ERROR= BASE + 0x23;//新建目录
		public static final int STATUS_NEWCATALOG_ILLEGAL_CHAR= BASE + 0x2e;//新建目录
		public static final int STATUS_MULTI_GET_NEW_CONTENT_SUCCESS= BASE + 0x47;
		public static final int STATUS_OPERTION_CLOUD_SUCC = BASE + 0x7;
		public static final int STATUS_DELETE_FILE_ERROR = BASE + 0x8;
		public static final int STATUS_RENAME_CATALOG_ERROR = BASE + 0x9;
		public static final int STATUS_RENAME_CATALOG_EXIST = BASE + 0xa;
		public static final int STATUS_RENAME_FILE_ERROR = BASE + 0xb;
		public static final int STATUS_RENAME_FILE_EXIST = BASE + 0xc;
		public static final int STATUS_RESHRESH = BASE + 0xd;
		public static final int STATUS_GETFILE_SUCC = BASE + 0xf;
		/**
		 * These values (0x13000010, 0x13000011, 0x1300001E, 0x1300001F) differ from the same-named
		 * constants in AlbumMessage. The enclosing interface decides which value a bare name
		 * refers to.
		 */
		public static final int STATUS_TYPEFILE_ERROR = BASE + 0x10;
		public static final int STATUS_TYPEFILE_PROCESS = BASE + 0x11;
		public static final int STATUS_GET_SHARELIST_PROCESS = BASE + 0x14;
		public static final int STATUS_GET_SHARELIST_ERROR = BASE + 0x15;
		public static final int STATUS_GETSHARE_CLOUDFILES_PROCESS = BASE + 0x18;
		public static final int STATUS_GETSHARE_CLOUDFILES_ERROR = BASE + 0x19;
		public static final int STATUS_CATALOG_NOT_EXIST = BASE + 0x1a;
		public static final int STATUS_NOT_LOGIN = BASE + 0x1b;
		public static final int STATUS_CLOSE_MENU = BASE + 0x1c;
		public static final int STATUS_TYPEFILE_SUCCESS = BASE + 0x1e;
		public static final int STATUS_TYPEFILE_IGNORE = BASE + 0x1f;
		public static final int STATUS_SYNCDIR_WEAKNET_ERROR= BASE + 0x21;
		public static final int STATUS_RENAME_CATALOG_WEAKNET_ERROR = BASE + 0x24;
		public static final int STATUS_RENAME_FILE_WEAKNET_ERROR = BASE + 0x25;
		public static final int STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR = BASE + 0x27;
		public static final int STATUS_GET_SHARELIST_WEAKNET_ERROR = BASE + 0x28;
		public static final int STATUS_NET_OK_FRESH = BASE + 0x29;
		public static final int STATUS_XMPP_FILE_CHANGE = BASE + 0x2a;
		public static final int STATUS_RENAME_CATALOG_NOTEXIST_ERROR = BASE + 0x30;//重命名 目录不存在失败
		public static final int STATUS_RENAME_CATALOG_NOTEXIST_NO_AUTHORITY = BASE + 0x49;//重命名 目录不存在无权限
		/**
		 * The copy-to-cloud failures are spread over 0x1d, 0x20, 0x2f, 0x4a, 0x4c, 0x4d, 0x5b and
		 * 0x5c. A handler for every copy failure must list each of these values.
		 */
		public static final int STATUS_COPYCLOUD_MAX_DEPTH_ERROR = BASE + 0x1d;//复制至云盘 目录深度超过最大值失败
		public static final int STATUS_COPYCLOUD_MAX_SIZE_ERROR = BASE + 0x20;//复制至云盘 文件夹超过最大值失败
		public static final int STATUS_REPLY_SHAREFILE = BASE + 0x2d;//邀请邮件分享文件--- 回复
		public static final int STATUS_COPYCLOUD_ILLEGAL_CHAR = BASE + 0x2f;//包含非法字符
		public static final int STATUS_NAME_INVALID_FAIL = BASE + 0x2c;//命名失败 名称无效
		public static final int STATUS_MARK_READFLAG = BASE + 0x2b;//邀请邮件分享标记已阅状态
		public static final int STATUS_RENAME_CONTENT_NOTEXIST_FAIL = BASE + 0x31;//重命名 内容不存在失败
		public static final int STATUS_HIDEINPUT_MSG = BASE + 0x32;
		public static final int STATE_SHOW_SOFTINPUT= BASE + 0x37;//显示顶部输入框
		public static final int STATE_OPEN_CATALOG_NOEXITE_FAIL = BASE + 0x38;//进入目录，目录不存在
		public static final int STATUS_CLOUDFILE_LOADING = BASE + 0x45;//云盘加载中
		public static final int STATUS_MEDIA_OPRESULT_MSG = BASE + 0x33; //打开多媒体操作结果消息
		public static final int CLOUDFILE_DOWNLOAD_COMPLETE_MSG = BASE + 0x34; //下载完成时消息回调
		public static final int CLOUDFILE_DOWNLOAD_COMPLETE_TOPLUG_MSG = BASE+0x35; //下载完成拷贝到其他应用时消息回调
		public static final int CLOUDFILE_COPY_CHOICE_PATH_MSG = BASE+0x36;//拷贝文件时文件夹选择消息回调
		public static final int GET_CATALOG_STATUS_NOEXIST = BASE + 0x39;//打开文件夹 文件夹不存在失败
		public static final int LOAD_SHARECATALOG_SUCESS = BASE + 0x3d;//打开邀请邮件分享文件夹 成功
		public static final int LOAD_SHARECATALOG_FAIL = BASE + 0x3e;//打开邀请邮件分享文件夹 失败
		public static final int LOAD_SHARECATALOG_WEAKNET_FAIL = BASE + 0x3f;//打开邀请邮件分享文件夹 弱网失败
		public static final int STATUS_GET_OFFICIAL_SHARELIST_PROCESS = BASE + 0x40;//获取公开分享
		public static final int GET_SHARECATALOG_SUCESS = BASE + 0x3a;//获取邀请邮件分享文件夹 成功
		public static final int GET_SHARECATALOG_FAIL = BASE + 0x3b;//获取邀请邮件分享文件夹 失败
		public static final int GET_SHARECATALOG_WEAKNET_FAIL = BASE + 0x3c;//获取邀请邮件分享文件夹 弱网失败
		public static final int STATUS_GETDISK_SUCCESS_NO_CONTENT = BASE + 0x42;
		public static final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x43;
		public static final int STATUS_OPEN_BEAN_LOCK_TIME_OUT = BASE + 0x44;
		public static final int STATUS_GET_SHARELIST_NO_NETWORK = BASE + 0x46;
		public static final int STATUS_COPYCLOUD_ERROR_NO_AUTHORITY = BASE + 0x4a;
		public static final int NO_DELETE_AUTHORITY = BASE + 0x4b;
		public static final int STATUS_COPYCLOUD_ERROR_CONTAINS_RECHARGEABLE = BASE + 0x4c;
		public static final int STATUS_COPYCLOUD_ERROR_OVER_LIMIT = BASE + 0x4d;
		public static final int GET_SENT_SHARE_LIST_SUCCESS = BASE + 0x4e;
		public static final int GET_SENT_SHARE_LIST_FAIL = BASE + 0x4f;
		public static final int CANCEL_SENT_SHARE_SUCCESS = BASE + 0x50;
		public static final int CANCEL_SENT_SHARE_FAIL = BASE + 0x51;
		public static final int RENAME_FILE_SUCCESS = BASE + 0x52;
		public static final int REPORT_RECEIVER_SHARE_FILE_SUCCESS = BASE + 0x55;
		public static final int REPORT_RECEIVER_SHARE_FILE_ERROR = BASE + 0x56;
		public static final int REPORT_RECEIVER_SHARE_FILE_WEAKNET_ERROR = BASE + 0x57;
		public static final int STATUS_MEDIA_OPRESULT_WEEK_NETWORK_MSG = BASE + 0x58;// 弱网处理结果信息
		public static final int STATUS_COPY_CLOUD_ERROR_OF_NORMAL_OVER_LIMIT = BASE + 0x5b;//普通用户
		public static final int STATUS_COPY_CLOUD_ERROR_OF_VIP_OVER_LIMIT = BASE + 0x5c;//VIP用户
		public static final int STATUS_TYPEFILE_SUCCESS_REFRESH = BASE + 0x5d;
		/**
		 * For each batch-task step the success code is one below the failure code: create uses
		 * 0x5f and 0x60, cancel 0x61 and 0x62, query 0x63 and 0x64. The failure is declared first
		 * in each pair.
		 */
		public static final int STATUS_CREATE_BATCH_OPR_TASK_FAILED= BASE + 0x60;
		public static final int STATUS_CREATE_BATCH_OPR_TASK_SUCCESS= BASE + 0x5f;
		public static final int STATUS_QUERY_BATCH_OPR_TASK_DETAIL_FAILED= BASE + 0x64;
		public static final int STATUS_QUERY_BATCH_OPR_TASK_DETAIL_SUCCESS= BASE + 0x63;
		public static final int STATUS_CANCEL_BATCH_OPR_TASK_FAILED= BASE + 0x62;
		public static final int STATUS_CANCEL_BATCH_OPR_TASK_SUCCESS= BASE + 0x61;
		public static final int EXIT_RECEIVE_SHARE_SUCCESS = BASE + 0x65;
		public static final int EXIT_RECEIVE_SENT_SHARE_FAIL = BASE + 0x66;
		public static final int UPDATE_SHARE_DETAIL_DOWNLOAD_COUNT = BASE + 0x67;
		public static final int STATUS_COPYCLOUD_PROCESS = BASE + 0x16;//复制处理流程
		public static final int STATUS_COPYCLOUD_ERROR = BASE + 0x17;//复制错误
		public static final int STATUS_COPYCLOUD_WEAKNET_ERROR = BASE + 0x26;//复制弱网错误
		/**
		 * 0xc9 is 201 and 0xca is 202, giving 0x130000C9 and 0x130000CA. These are the highest
		 * values in this interface.
		 */
		public static final int STATUS_TYPEFILE_NONE = BASE + 0xc9;// 分类文件不存在
		public static final int STATUS_TYPEFILE_LESS = BASE + 0xca;// 分类文件减少 
		public static final int STATUS_HIGHLIGHT_TIME_OUT = BASE + 0x41;//高亮超时
		public static final int STATUS_OPERTION_NOT_CATEGORY_SUCC = BASE + 0x7a;//不是分类文件夹操作成功，刷新
		public static final int STATUS_OPERTION_NOT_CATEGORY_FAIL = BASE + 0x7b;//不是分类文件夹操作失败
		/**
		 * The batch operation codes, together with 0x7a to 0x7c used just above, fill every offset
		 * from 0x69 to 0x7d.
		 */
		public static final int BATCH_SAFE_BOX_TO_CLOUD_MOVE = BASE + 0x6a;
		public static final int BATCH_SAFE_BOX_MOVE = BASE + 0x6b;
		public static final int BATCH_SAFE_BOX_DELETE = BASE + 0x6c;
		public static final int BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE = BASE + 0x6d;
		public static final int BATCH_CLOUD_TO_SAFE_BOX_MOVE = BASE + 0x69;
		public static final int BATCH_CLOUD_TO_CONS_CATALOG_COPY = BASE + 0x6e;//批量将网盘数据复制至朋友帐号
		public static final int BATCH_CONS_CATALOG_TO_CLOUD_COPY = BASE + 0x6f;//批量将朋友帐号的文件 复制至网盘
		public static final int BATCH_CLOUD_COPY = BASE + 0x70;
		public static final int BATCH_CLOUD_MOVE = BASE + 0x71;
		public static final int BATCH_CLOUD_DELETE = BASE + 0x72;
		public static final int BATCH_CONS_CATALOG_DELETE = BASE + 0x73;
		public static final int BATCH_CONS_CATALOG_MOVE = BASE + 0x74;
		public static final int BATCH_AI_ALBUM_DELETE = BASE + 0x75;// AI相册批量删除
		public static final int BATCH_OUT_LINK_TO_CLOUD_COPY = BASE + 0x76;
		public static final int BATCH_RECYCLE_BIN_RESTORE = BASE + 0x77;
		public static final int BATCH_RECYCLE_BIN_DELETE_EMPTY = BASE + 0x78;
		public static final int BATCH_RECYCLE_BIN_DELETE = BASE + 0x79;
		public static final int BATCH_MERGE_CHARACTER = BASE + 0x7d;  // 合并人物
	}
	
	/**
	 * 日历迁移
	 */
	public static interface CalendarMessage{
		/**
		 * Unlike most bases here, 0x12100000 also uses the third hex digit, so the codes run from
		 * 0x12100001 upward; 0x12100000 is 303038464. Offsets 0x1 to 0x11 are contiguous.
		 */
		int BASE = 0x12100000;
		public static final int CALENDARS_SYSTEM_LOAD_SUCCESS = BASE + 0x1;// 系统中日历数据加载成功
		public static final int CALENDARS_SYSTEM_LOAD_FAIL = BASE + 0x2;// 系统中日历数据加载失败
		public static final int CALENDARS_SERVER_LOAD_SUCCESS = BASE + 0x3;// 服务器中日历数据加载成功
		public static final int CALENDARS_SERVER_LOAD_FAIL = BASE + 0x4;// 服务器中日历数据加载失败
		public static final int CALENDARS_DIFF_CALCULATE_SUCCESS = BASE + 0x5;// 增量计算成功
		public static final int CALENDARS_DIFF_CALCULATE_FAIL = BASE + 0x6;// 增量计算失败
		public static final int CALENDARS_SYNC_READY = BASE + 0x7;// 备份还原准备就绪
		public static final int CALENDARS_SYNC_START = BASE + 0x8;// 备份还原开始
		public static final int CALENDARS_SYNC_PROGRESS = BASE + 0x9;// 备份还原进度回调
		public static final int CALENDARS_SYNC_SUCCESS = BASE + 0xA;// 备份还原成功
		public static final int CALENDARS_SYNC_FAIL = BASE + 0xB;// 备份还原失败
		public static final int CALENDARS_SYNC_CANCEL = BASE + 0xC;// 备份还原取消
		public static final int CALENDARS_SYNC_PAUSE = BASE + 0xD;// 备份还原暂停
		public static final int CALENDARS_SYNC_RESUME = BASE + 0xE;// 备份还原续传
		public static final int CALENDARS_SERVER_LIST_LOAD_SUCCESS = BASE + 0xF;// 服务器中日历列表加载成功
		public static final int CALENDARS_SERVER_LIST_LOAD_FAIL = BASE + 0x10;// 服务器中日历列表加载失败
		public static final int CALENDARS_LOCAL_CHANGE_ALERT = BASE + 0x11;// 提示日历变更
		
		/**
		 * This offset is decimal 99, which is 0x63, so the code is 0x12100063, well above the 0x11
		 * used by the other calendar codes.
		 */
		public static final int CALENDAR_SYNC_UNKOWN_ERROR = BASE + 99;
	}
	
	/**
	 * SD卡备份
	 */
	public static interface SDBackupMessage{
		/**
		 * SD backup codes use 0x1 to 0x13 with no gaps. The task states take 0x5 to 0xf.
		 */
		int BASE = 0x11000000;
		public static final int SDBACKUP_LOAD_FILE_SUCCESS = BASE + 0x1;// 文件加载成功
		public static final int SDBACKUP_SEARCH_FILE_SUCCESS = BASE + 0x2;// 搜索文件成功
		public static final int SDBACKUP_PROGRESS = BASE + 0x3;//上传进度 
		public static final int SDBACKUP_GETFILESIZE_SUCESS = BASE + 0x4;// 获取文件大小成功
		public static final int TASK_START = BASE + 0x5;// 开始 
		public static final int TASK_RECOVERING = BASE + 0x6;
		public static final int TASK_PAUSED = BASE + 0x7;
		public static final int TASK_CANCELING = BASE + 0x8;
		public static final int TASK_FINISH = BASE + 0x9;
		public static final int TASK_PAUSEING = BASE + 0xa;//暂停
		public static final int TASK_PROGRESS = BASE + 0xb;
		public static final int TASK_PAUSE_FAIL = BASE + 0xc;
		public static final int TASK_CANCELED = BASE + 0xd;
		public static final int TASK_RECOVER_FAIL = BASE + 0xe;
		public static final int TASK_BACKUP_FAIL = BASE + 0xf;
		public static final int MKDIR_FAIL = BASE + 0x10;//失败
		public static final int UPLOAD_FILE_FAIL = BASE + 0x11;//失败
		public static final int DELETE_DOWNLOAD_FILE_SUCCESS = BASE + 0x12;
		public static final int DELETE_DOWNLOAD_FILE_FAIL = BASE + 0x13;//失败
	}
	
	/**
	 * The two codes are 0x29000001 and 0x29000002.
	 */
	public static interface OnlineBrowseDoc{
		public static final int BASE = 0x29000000;
		public static final int TITLE_BTN_SHOW = BASE + 0x1;
		public static final int ON_TOUCH_CLICK = BASE + 0x2;
		
	}

	/**
	 * A member interface of an interface is implicitly public and static, so this one is as
	 * accessible as those declared public. Its one code is 0x50000001.
	 */
	interface AllServiceMessage {
		public static final int BASE = 0x50000000;

		public static final int ALL_SERVICE_UPDATE_MENU_DATE = BASE + 1;

	}



	/**
	 * The offsets start at 0x0, so ALBUMANDVIDEO_BACKUP_START equals BASE itself, 0x52000000.
	 * Failure (0x6) is declared before file-count-null (0x5).
	 */
	interface AlbumAndVideoMessage {
		public static final int BASE = 0x52000000;

		public static final int ALBUMANDVIDEO_BACKUP_START = BASE + 0x0;

		public static final int ALBUMANDVIDEO_BACKUP_PROGRESS = BASE + 0x1;

		public static final int ALBUMANDVIDEO_BACKUP_PAUSE = BASE + 0x2;

		public static final int ALBUMANDVIDEO_BACKUP_SUCCESS = BASE + 0x3;

		public static final int ALBUMANDVIDEO_BACKUP_TYPE_HAS_CHANGE = BASE + 0x4;

		public static final int ALBUMANDVIDEO_BACKUP_FAIL = BASE + 0x6;

		public static final int ALBUMANDVIDEO_BACKUP_FILE_COUNT_IS_NULL = BASE + 0x5;

		public static final int ALBUMANDVIDEO_BACKUP_STOPPING = BASE + 0x7;

		public static final int ALBUMANDVIDEO_BACKUP_STOPPED = BASE + 0x8;

		public static final int ALBUMANDVIDEO_BACKUP_SCANNING_FILE = BASE + 0x9;

		public static final int ALBUMANDVIDEO_BACKUP_SCAN_REPORT_SUCCESS = BASE + 0xA;

		public static final int ALBUMANDVIDEO_BACKUP_UPDATE_STATE = BASE + 0xB;

	}

	/**
	 * This block uses the same offset layout as the album-and-video one for 0x0 to 0x9, so
	 * MUSIC_BACKUP_START is 0x57000000. Offset 0xA here is the network-change code rather than a
	 * scan-report code.
	 */
	public interface MusicMessage {
		public static final int BASE = 0x57000000;

		public static final int MUSIC_BACKUP_START = BASE + 0x0;

		public static final int MUSIC_BACKUP_PROGRESS = BASE + 0x1;

		public static final int MUSIC_BACKUP_PAUSE = BASE + 0x2;

		public static final int MUSIC_BACKUP_SUCCESS = BASE + 0x3;

		public static final int MUSIC_BACKUP_TYPE_HAS_CHANGE = BASE + 0x4;

		public static final int MUSIC_BACKUP_FAIL = BASE + 0x6;

		public static final int MUSIC_BACKUP_FILE_COUNT_IS_NULL = BASE + 0x5;

		public static final int MUSIC_BACKUP_STOPPING = BASE + 0x7;

		public static final int MUSIC_BACKUP_STOPPED = BASE + 0x8;

		public static final int MUSIC_BACKUP_SCANNING_FILE = BASE + 0x9;

		/**
		 * 网络变化中
		 */
		public static final int MUSIC_BACKUP_NET_CHANGE = BASE + 0xA;

	}

	/**
	 * The layout matches MusicMessage offset for offset, with only the base differing:
	 * WECHAT_BACKUP_PROGRESS is 0x49000001 where the music one is 0x57000001.
	 */
	public interface WechatMessage {
		public static final int BASE = 0x49000000;

		public static final int WECHAT_BACKUP_START = BASE + 0x0;

		public static final int WECHAT_BACKUP_PROGRESS = BASE + 0x1;

		public static final int WECHAT_BACKUP_PAUSE = BASE + 0x2;

		public static final int WECHAT_BACKUP_SUCCESS = BASE + 0x3;

		public static final int WECHAT_BACKUP_TYPE_HAS_CHANGE = BASE + 0x4;

		public static final int WECHAT_BACKUP_FAIL = BASE + 0x6;

		public static final int WECHAT_BACKUP_FILE_COUNT_IS_NULL = BASE + 0x5;

		public static final int WECHAT_BACKUP_STOPPING = BASE + 0x7;

		public static final int WECHAT_BACKUP_STOPPED = BASE + 0x8;

		public static final int WECHAT_BACKUP_SCANNING_FILE = BASE + 0x9;

		/**
		 * 网络变化中
		 */
		public static final int WECHAT_BACKUP_NET_CHANGE = BASE + 0xA;

	}

	/**
	 * Every hex offset from 0x1 to 0x36 is taken in this block, so a new code needs 0x37 or
	 * higher. STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS here is 0x35000001, while NDMessage has a
	 * constant with the same name set to 0x13000043.
	 */
	interface PublicAccountsMessage {
		public static final int BASE = 0x35000000;

		public static final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x1;

		public static final int STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x2;

		public static final int STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x4;

		public static final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_ERROR = BASE + 0xd;

		public static final int STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_ERROR = BASE + 0xe;

		public static final int STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_ERROR = BASE + 0xf;

		public static final int STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x3;

		public static final int STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL = BASE + 0x7;

		public static final int STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL = BASE + 0x8;

		public static final int STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_FROM_DB_SUCCESSS = BASE + 0x5;

		public static final int STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x6;

		public static final int STATUS_BATCH_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x10;

		public static final int STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS = BASE + 0x11;

		public static final int STATUS_BATCH_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL = BASE + 0x12;

		public static final int STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL = BASE + 0x13;

		public static final int STATUS_PUBLIC_ACCOUNT_DOWNLOAD_SUCESS = BASE + 0x14;

		public static final int STATUS_GET_PUBLIC_ACCOUNT_INFOS_EMPTY = BASE + 0x15;

		public static final int STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_EMPTY = BASE + 0x16;

		public static final int STATUS_UPDATE_RED_DOT = BASE + 0x17;

		public static final int STATUS_GETSHARE_CLOUDFILES_PROCESS = BASE + 0x9;

		public static final int STATUS_GETSHARE_CLOUDFILES_ERROR = BASE + 0xb;

		public static final int STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR = BASE + 0xc;

		public static final int STATUS_REPLY_SHAREFILE = BASE + 0xa;

		public static final int STATUS_PUBACC_SESSION_LATEST_LOAD_SUCCESS = BASE + 0x18;

		public static final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_DB_SUCCESS = BASE + 0x19;

		public static final int STATUS_PUBACC_SESSION_OLD_LOAD_SUCCESS = BASE + 0x1a;

		public static final int STATUS_PUBACC_SESSION_LOAD_ERROR = BASE + 0x1b;

		public static final int STATUS_PUBACC_SESSION_LATEST_LOAD_ERROR = BASE + 0x23;

		public static final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_DB_PAGE_SUCCESS = BASE + 0x22;

		public static final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_NET_SUCCESS = BASE + 0x1d;

		public static final int UPDATE_UI_BY_LOCAL_DATA = BASE + 0x24;

		public static final int STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_NET_PAGE_SUCCESS = BASE + 0x25;

		/**
		 * The uninstalled code is 0x35 and the installed code, declared much later, is 0x34.
		 */
		public static final int SHARE_APP_UNINSTALLED = BASE + 0x35;

		public static final int STATUS_REFRESH_UI = BASE + 0x26;
		public static final int STATUS_NOTIFY_PUBLIC_ACCOUNT_ADD_SUCCESS = BASE + 0x1e;

		public static final int STATUS_DELAY_ENTER_FILE_FROM_SESSION = BASE + 0x1f;

		public static final int OPEN_PUBLIC_ACCOUNTS_DELAY_FROM_FOUND = BASE + 0x27;

		public static final int STATUS_SUBSCRIBED_READ_NOW = BASE + 0x30;

		public static final int STATUS_PUBACC_BREAK_SESSION_LOAD_SUCCESS = BASE + 0x20;

		public static final int STATUS_PUBACC_BREAK_SESSION_LOAD_EMPTY = BASE + 0x21;

		public static final int STATUS_GETSHARE_CLOUDFILES_NOT_EXIST_ERROR = BASE + 0x1c;

		public static final int STATUS_SUBITEM_LOAD_SERVER_LATEST_SUCCESS = BASE + 0x28;

		public static final int STATUS_SUBITEM_LOAD_SERVER_MORE_SUCCESS = BASE + 0x29;

		public static final int STATUS_SUBITEM_LOAD_CACHE_LATEST_SUCCESS = BASE + 0x2a;

		public static final int STATUS_SUBITEM_LOAD_CACHE_MORE_SUCCESS = BASE + 0x2b;

		public static final int STATUS_SUBITEM_LOAD_LATEST_FAIL = BASE + 0x2c;

		public static final int STATUS_SUBITEM_LOAD_MORE_FAIL = BASE + 0x2d;

		public static final int STATUS_SUBITEM_HAS_NO_DATA = BASE + 0x2f;

		public static final int STATUS_SUBITEM_HAS_DATA = BASE + 0x2e;

		public static final int STATUS_GET_PUBACC_EXIST_SUCCESS = BASE + 0x31;

		public static final int STATUS_GET_PUBACC_EXIST_FAIL = BASE + 0x32;

		public static final int SHARE_FRIENDS_SUCCEED = BASE + 0x36;

		public static final int SHARE_APP_INSTALLED = BASE + 0x34;

		public static final int STATUS_SUBSCRIBED_MONTH_SUCCESS = BASE + 0x33;

	}

	/**
	 * 家庭时光相册
	 */
	interface FamilyTimeMessage {
		/**
		 * Names and offsets 1 to 14 mirror AlbumNewMessage exactly, so only the base tells them
		 * apart. LOAD_ALBUM_SUCC is 0x63000001 here and 0x45000001 there, and a bare name is
		 * resolved by whichever interface is in scope.
		 */
		int BASE = 0x63000000;
		int LOAD_ALBUM_SUCC = BASE + 1;
		int LOAD_ALBUM_FAIL = BASE + 2;
		int HANDLER_DATA = BASE + 3;
		int LOAD_ALBUM_NULL = BASE + 4;
		int LOAD_ALBUM_PARESDATA = BASE + 5;
		int LOAD_SLIDE_CACHE = BASE + 6;
		int LOAD_ALBUM_NO_NET = BASE + 7;
		int LOAD_ALBUM_MORE_FAIL = BASE + 8;
		int LOAD_ALBUM_ALL_SUCCESS = BASE + 9;
		int SHOW_REFRESH_BTN = BASE + 10;
		int LOAD_ALBUM_REFRESH_FAIL = BASE + 11;
		int LOAD_SAFEBOX_PICTURE_FAIL = BASE + 12;
		int LOAD_SAFEBOX_PICTURE_SUCCESS = BASE + 13;
		int LOAD_SAFEBOX_PICTURE_NULL = BASE + 14;
	}

	/**
	 * 通话记录备份恢复
	 */
	interface CallLogMessage {
		/**
		 * Offsets 1 to 13 and 16 to 21 match the names and positions in ApplicationMessage.
		 * Offsets 14 and 15 are not used here, so BUCkUP_TASK_PENDING is 0x56000010.
		 */
		int BASE = 0x56000000;
		int BACKUP_PROGRESS = BASE + 1;
		int RESTORE_PROGRESS = BASE + 2;
		int BACKUPING = BASE + 3;
		int RESTORING = BASE + 4;
		int BACKUP_SUCCESS = BASE + 5;
		int RESTORE_SUCCESS = BASE + 6;
		int LOC_COUNT_FAIL = BASE + 7;
		int LOC_COUNT_SUCCESS = BASE + 8;
		int CLOUD_COUNT_FAIL = BASE + 9;
		int CLOUD_COUNT_SUCCESS = BASE + 10;
		int BACKUP_READY = BASE + 11;
		int RESTORE_READY = BASE + 12;
		int APPLICATION_DOWNLOAD = BASE + 13;
		int BUCkUP_TASK_PENDING = BASE + 16;
		int TASK_RESUME = BASE + 17;
		int TASK_BACKUP_CANCEL = BASE + 18;
		int TASK_RESTORE_CANCEL = BASE + 19;
		int TASK_NOT_SPACE = BASE + 20;
		int BACKUP_SUB_TASK_START = BASE + 21;
		/**
		 * Offsets 22 to 27 have no counterpart in ApplicationMessage. The top code is BASE + 27 =
		 * 0x5600001B.
		 */
		int TASK_SCANING = BASE + 22;
		int RESTORE_TASK_PENDING = BASE + 23;
		int BUCkUP_TASK_ERROR = BASE + 24;
		int RESTORE_TASK_ERROR = BASE + 25;
		int RESTORE_TASK_SUCCESS = BASE + 26;
		int BUCkUP_TASK_SUCCESS = BASE + 27;
	}

	/**
	 * 可信设备
	 */
	interface DeviceMessage {
		/**
		 * The two trusted-device codes are 0x55000001 and 0x55000002.
		 */
		int BASE = 0x55000000;
		int GET_TRUST_DEVICES_SUCCESS = BASE + 1;
		int GET_TRUST_DEVICES_FAIL = BASE + 2;
	}

	/**
	 * The only code is 0x54000001.
	 */
	interface DiscoveryMessage {
		int BASE = 0x54000000;
		int RED_DOT_MENU_REFERSh = BASE + 1;
	}

	/**
	 * 云端迁移恢复
	 */
	interface RecoverMessage {
		/**
		 * The migration codes use decimal offsets 1 to 9, giving 0x53000001 to 0x53000009.
		 */
		int BASE = 0x53000000;
		int CLOUD_MIGRATE_RECOVING = BASE + 1;
		int CLOUD_MIGRATE_PAUSE = BASE + 2;
		int CLOUD_MIGRATE_ERROR = BASE + 3;
		int CLOUD_MIGRATE_COMPLETE = BASE + 4;
		int CLOUD_MIGRATE_START = BASE + 5;
		int CLOUD_MIGRATE_ALL_FINISH = BASE + 6;
		int CLOUD_MIGRATE_BACKGROUND = BASE + 7;
		int CLOUD_MIGRATE_RESTORE_AUTH_FAIL = BASE + 8;
		int CLOUD_MIGRATE_RESTORE_CANCEL = BASE + 9;
	}

	/**
	 * These are String actions whose text is the field name without the ACTION_ prefix. The int
	 * BASE is not part of them. A received action string should be compared with equals.
	 */
	interface SafeBoxPreviewOnlineMessage {
		int BASE = 0x48000000;
		String ACTION_DELETE_FROM_SAFE_BOX_SUCCEED = "DELETE_FROM_SAFE_BOX_SUCCEED";
		String ACTION_MOVE_OUT_FROM_SAFE_BOX_SUCCEED = "MOVE_OUT_FROM_SAFE_BOX_SUCCEED";
		String ACTION_RENAME_FROM_SAFE_BOX_SUCCEED = "RENAME_FROM_SAFE_BOX_SUCCEED";
	}

	/**
	 * 搜索
	 */
	interface SearchMessage {
		/**
		 * The search codes span 0x44000001 to 0x44000007 with no gaps.
		 */
		int BASE = 0x44000000;
		int TO_SEARCH = BASE + 1;
		int SEARCH_LOADING = BASE + 2;
		int SEARCH_KEYWORD_SUCCESS = BASE + 3;
		int SEARCH_HISTORY = BASE + 4;
		int SEARCH_NEXT_PAGE_SUCCESS = BASE + 5;
		int SEARCH_ERROR = BASE + 6;
		int SEARCH_WEAKNET_ERROR = BASE + 7;
	}

	/**
	 * The two ticket results are 0x43000001 and 0x43000002.
	 */
	interface GettmpticketMessage {
		int BASE = 0x43000000;
		int QUERY_GETTMPTICKET_SUCCESS = BASE + 1;
		int QUERY_GETTMPTICKET_FAIL = BASE + 2;
	}

	/**
	 * 本地媒体
	 */
	interface LocalMediaMessage {
		/**
		 * The three media codes are 0x34000001 to 0x34000003. Failure for images sits at offset 2,
		 * between the image and video success codes.
		 */
		int BASE = 0x34000000;
		int STATUS_LOAD_LOCAL_ALBUM_IMAGES_SUCCESS = BASE + 1;
		int STATUS_LOAD_LOCAL_ALBUM_IMAGES_FAID = BASE + 2;
		int STATUS_LOAD_LOCAL_ALBUM_VIDEOS_SUCCESS = BASE + 3;
	}

	/**
	 * 营销活动
	 */
	interface MarketingMessage {
		/**
		 * Marketing codes use decimal offsets 1 to 51 with no gaps. The top code is BASE + 51 =
		 * 0x33000033.
		 */
		int BASE = 0x33000000;
		int MARKETING_LIST_CACHE = BASE + 1;
		int MARKETING_LIST_SERVER_SUCCESS = BASE + 2;
		int MARKETING_LIST_SERVER_FAIL = BASE + 3;
		int VIRAL_MARKET_INVITE_SUCCESS = BASE + 4;
		int VIRAL_MARKET_INVITE_FAIL = BASE + 5;
		int MARKETING_AWARDCONTENT_SUCCESS = BASE + 6;
		int MARKETING_AWARDCONTENT_FAIL = BASE + 7;
		int GET_VIRAL_MARKET_CONTENT_SUCCESS = BASE + 8;
		int GET_RED_PAGER_URL_TIME_OUT = BASE + 9;
		int GET_RED_PAGER_URL_SUCCESS = BASE + 10;
		int GET_RED_PAGER_URL_FAILD = BASE + 11;
		int GET_RED_FOUNT = BASE + 12;
		int MARKETING_GOTO_SUBCRIBE_LIST = BASE + 13;
		int FOUND_ADVERT_SERVER_SUCCESS = BASE + 14;
		int FOUND_ADVERT_SERVER_FAIL = BASE + 15;
		int FOUND_ADVERT_LIST_CACHE = BASE + 16;
		int GET_ITEM_DATA_PURCHASE_SUCCESS = BASE + 17;
		int GET_LOGINROASTINGA_DVERT_SUCCESS = BASE + 18;
		int GET_FOUND_ADVERT_ERROR_FAIL = BASE + 19;
		int GET_ACTIVITY_ADVERRT_SUCCESS = BASE + 20;
		int GET_NEW_MARKET_ADVERT_LIST = BASE + 21;
		int UPDATE_ALL_NEW_MARKET_ADVERT_STATUS = BASE + 22;
		int GET_HOMEPAGE_ADVERT_SUCCESS = BASE + 23;
		int GET_VIDEO_ADVERT_LIST_CACHE = BASE + 24;
		int GET_VIDEO_ADVERT_SERVER_SUCCESS = BASE + 25;
		int GET_NET_EIGHT_GRID_SUCCESS = BASE + 26;
		int GET_NET_EIGHT_GRID_FAIL = BASE + 27;
		int GET_DB_EIGHT_GRID_CACHE = BASE + 28;
		int STATUS_GET_PRIZE_SUCCESS = BASE + 29;
		int STATUS_GET_PRIZE_FAIL = BASE + 30;
		int DYDS_IS_FINISHED = BASE + 31;
		int STATUS_NEW_USER_PRIZE_TO_OTHER_ACTIVITY = BASE + 32;
		int NEW_USER_PRIZE_TO_SHOW_NEXT_PRIZE = BASE + 33;
		int MARKETING_ADVERT_LINK_TO_CLOUD = BASE + 34;
		int MARKETING_ADVERT_LINK_TO_ALBUM = BASE + 35;
		int MARKETING_ADVERT_LINK_TO_BACKUP = BASE + 36;
		int MARKETING_ADVERT_LINK_TO_MINE = BASE + 37;
		int MARKETING_ADVERT_LINK_TO_SUBSCRIBE_1 = BASE + 38;
		int MARKETING_ADVERT_LINK_TO_SUBSCRIBE_2 = BASE + 39;
		int MARKETING_ADVERT_LINK_TO_MENU_WITH_UPLOAD = BASE + 40;
		int MARKETING_ADVERT_LINK_TO_MENU_ACTIVITY = BASE + 41;
		int MARKETING_ADVERT_LINK_TO_GET_PRIZE = BASE + 42;
		int MARKETING_ADVERT_LINK_TO_UPLOAD_PANEL = BASE + 43;
		int REFRESH_BUTTOM_TAR_REDPOINT = BASE + 44;
		int REPORT_MAS_SHARE_DATA_SUCCESS = BASE + 45;
		int REPORT_MAS_SHARE_DATA_FAIL = BASE + 46;
		int USER_GROUP_MSG_SUCCESS = BASE + 47;
		int QUERY_GOTONE_SUCCESS = BASE + 48;
		/**
		 * Offsets 49 and 50 give 0x33000031 and 0x33000032.
		 */
		int CHANGE_TAB_4 = BASE + 49;
		int CHANGE_TAB = BASE + 50;
		int REFRESH_UI_CONFIG = BASE + 51;
	}

	/**
	 * 换机迁移
	 */
	interface MigrateMessage {
		/**
		 * Migration codes run through decimal offsets 1 to 20, from 0x32000001 to 0x32000014.
		 */
		int BASE = 0x32000000;
		int MIGRATE_HANDLE_SMS_SUCCESS = BASE + 1;
		int MIGRATE_IMPORT_SMS_SUCCESS = BASE + 2;
		int MIGRATE_IMPORT_SMS_FAIL = BASE + 3;
		int MIGRATE_HANDLE_CONTACT_SUCCESS = BASE + 4;
		int MIGRATE_IMPORT_CONTACT_SUCCESS = BASE + 5;
		int MIGRATE_IMPORT_CONTACT_FAIL = BASE + 6;
		int MIGRATE_BEGIN_IMPORT = BASE + 7;
		int MIGRATE_CLOSE_CONNECT_BY_USER = BASE + 8;
		int MIGRATE_REBUILD_SERVER_FAIL = BASE + 9;
		int MIGRATE_CLIENT_RECONNECT_FAIL = BASE + 10;
		int MIGRATE_CLIENT_RECONNECT_SUCCESS = BASE + 11;
		int MIGRATE_SERVER_RECONNECT_SUCCESS = BASE + 12;
		int MIGRATE_SERVER_RECONNECT_FAIL = BASE + 13;
		int MIGRATE_SERVER_RECONNECTING = BASE + 14;
		int MIGRATE_CLIENT_RECONNECTING = BASE + 15;
		int MIGRATE_IMPORT_SMS_PROGRESS = BASE + 16;
		int MIGRATE_IMPORT_CONTACT_PROGRESS = BASE + 17;
		int MIGRATE_BACK_TO_MAIN_MSG = BASE + 18;
		int MIGRATE_IS_NEW_PHONE_MSG = BASE + 19;
		int MIGRATE_SERVER_RECONNECTING_TIMEOUT = BASE + 20;
	}

	/**
	 * 联系人
	 */
	interface ContactMessage {
		int BASE = 0x50000000;
		/**
		 * These two are plain decimal literals, not offsets from BASE: 112233 and 112234. They are
		 * small positive values outside the 0x50000000 block, and they differ by exactly one.
		 */
		int CONTACTS_ANIMATION_BEGIN = 112233;
		int CONTACTS_ANIMATION_END = 112234;
		/**
		 * The BASE-derived codes here use offsets 4 to 35, skipping 13, 14, 20 and 21 and leaving
		 * 1 to 3 free. For example, NOTIFY_CLOUD_CONTACTS_NUM is 0x50000004.
		 */
		int NOTIFY_CLOUD_CONTACTS_NUM = BASE + 4;
		int NOTIFY_LOCAL_CONTACTS_NUM = BASE + 5;
		int CONTACT_DELETE_SUCCESS = BASE + 6;
		int CONTACT_DELETE_SUCCESS_FROM_LIST = BASE + 7;
		int CONTACTS_SORT_SUCESS = BASE + 8;
		int CONTACTS_GET_SUCESS = BASE + 9;
		int CONTACTS_GET_FAIL = BASE + 10;
		int CONTACTS_UPDATE_UI = BASE + 11;
		int CONTACTS_UPDATE_PROGRESS = BASE + 12;
		int CONTACTS_IS_RUNNING = BASE + 15;
		int CONTACTS_IS_CANCELING = BASE + 16;
		int CONTACTS_CYTXL_ADDED = BASE + 17;
		int CONTACTS_AUTH_TIMEOUT = BASE + 18;
		int CONTACTS_CONNECT_TIMEOUT = BASE + 19;
		int CONTACTS_MATCH_LOAD_FINISH = BASE + 22;
		int CONTACTS_MATCH_LOAD_FAIL = BASE + 23;
		int CONTACTS_INPUTMETHOD_STATE = BASE + 24;
		int CONTACT_SET_GROUP_SUCCESS = BASE + 25;
		int GET_CONTACT_PHONE_SUCCESS = BASE + 26;
		int ADD_RECEIVER_FROM_CONTACT = BASE + 27;
		int ADD_RECEIVER_FINISH = BASE + 28;
		int SEARCH_CONTACT_FINISH = BASE + 29;
		int ISQUIT_FLAG_REDUCE_MSG = BASE + 30;
		int MERGE_SORT_OK = BASE + 31;
		int MERGE_MERGE_OK = BASE + 32;
		int CONTACTS_CLOSE_AUTO_SYNC = BASE + 33;
		int CONTACTS_IS_AVAILABLE_SERVER = BASE + 34;
		int CONTACTS_CLOSE_AUTO_SYNC_UPDATE_BACKUP_UI = BASE + 35;
	}

	/**
	 * 登录
	 */
	interface LoginMessageType {
		/**
		 * 0x10000000 is 268435456. MSG_LOGIN_UNLOGIN uses offset 0, so its value is BASE itself.
		 */
		int BASE = 0x10000000;
		int MSG_LOGIN_UNLOGIN = BASE + 0;
		int MSG_LOGIN_SUCCESS = BASE + 1;
		int MSG_LOGIN_FAILED_SERVER = BASE + 2;
		/**
		 * Decimal offsets in this block skip 3, 6, 8, 9, 11, 12, 14, 26, 54, 56, 58, 59, 60, 62
		 * and 77 to 100. A new login code can take any of those without matching an existing one
		 * here.
		 */
		int MSG_GET_VERIFYCODE_SUCCESS = BASE + 4;
		int MSG_GET_VERIFYCODE_FAILED = BASE + 5;
		int MSG_SEND_SMS_SUCCED = BASE + 7;
		int MSG_SEND_SMS_ERROR = BASE + 10;
		int MSG_LOGIN_WITH_VERIFYCODE = BASE + 13;
		int MSG_LOGIN_LOGOUT = BASE + 15;
		int MSG_LOGIN_LOGIN = BASE + 16;
		int MSG_LOGIN_TOO_LONG = BASE + 17;
		int LOGO_START_LOGIN_PAGE = BASE + 18;
		int MSG_SMS_LOGIN_TOKEN_TIMEOUT = BASE + 19;
		int MSG_LOGIN_GET_SMS_NOTIFY_SUCCESS = BASE + 20;
		int MSG_LOGIN_GET_SMS_NOTIFY_FAILED = BASE + 21;
		int MSG_LOGIN_SET_SMS_NOTIFY_SUCCESS = BASE + 22;
		int MSG_LOGIN_SET_SMS_NOTIFY_FAILED = BASE + 23;
		int MSG_LOGIN_FETION_TO_MAIN = BASE + 24;
		int MSG_LOGIN_FETION_TO_LOGIN = BASE + 25;
		int MSG_GET_CMPASSER_VERFYCODE_SUCCESS = BASE + 27;
		int MSG_GET_CMPASSER_VERFYCODE_FAILED = BASE + 28;
		int MSG_LOGIN_NO_ACCOUNT_OR_PASSWORD = BASE + 29;
		int MSG_REGISTER_USER_SUCCESS = BASE + 30;
		int MSG_REGISTER_USER_FAILED = BASE + 31;
		int MSG_RESETPWD_SUCCESS = BASE + 32;
		int MSG_RESETPWD_FAILED = BASE + 33;
		int MSG_LOGIN_FETION_NEED_VERFYCODE = BASE + 34;
		int MSG_LOGIN_CMPASSER_NEED_VERFYCODE = BASE + 35;
		int MSG_LOGIN_VERFYCODE_FORMAT_ERROR = BASE + 36;
		int MSG_LOGIN_MUST_BIND_PHONE = BASE + 37;
		int MSG_MCLOUD_CLOSE = BASE + 38;
		int LOGO_ANIMATION_END = BASE + 39;
		int MSG_LOGO_LOGINING = BASE + 40;
		int MSG_LOGIN_TO_USER_GUIDE = BASE + 41;
		int MSG_USER_TOKEN_EXPIRES = BASE + 42;
		int MSG_LOGIN_FETION_VERFYCODE_ERROR = BASE + 43;
		int MSG_FINISH_DOWNLOAD_BOOT_LOGO = BASE + 44;
		int MSG_UPDATE_BOOT_LOGO = BASE + 45;
		int MSG_XMPP_LOGIN_SUCCESS = BASE + 46;
		int MSG_XMPP_LOGOUT_SUCCESS = BASE + 47;
		int MSG_LOGIN_WAIT_TO_INTENT = BASE + 48;
		int MSG_LOGIN_SHOW_ADVER = BASE + 49;
		int MSG_AUTO_LOGIN_SSO_SUCCESS = BASE + 50;
		int MSG_AUTO_LOGIN_SSO_FAILED = BASE + 51;
		int MSG_AUTO_LOGIN_SSO_TIME_OUT = BASE + 52;
		int MSG_HAND_LOGIN_SSO_FAILED = BASE + 53;
		int MSG_HAND_VERTIFY_FAIL = BASE + 55;
		int MSG_SIM_INFO_SSO_FAILED = BASE + 57;
		int MSG_LOGIN_OVERTIME = BASE + 61;
		int MSG_SHOW_QUERY_GO_DIALOG = BASE + 63;
		int MSG_LOGIN_USER_UNREGISTER = BASE + 64;
		int MSG_PRE_LOGIN = BASE + 65;
		int MSG_LOGIN_VERFYCODE_INVILD = BASE + 66;
		int MSG_LOGIN_PROTECTION = BASE + 67;
		int MSG_LOGIN_PROTECTION_FAILED = BASE + 68;
		int MSG_LOGIN_AUTH_PARAM = BASE + 69;
		int MSG_LOGIN_BY_AUTH = BASE + 70;
		int MSG_USER_TARGET_TOKEN_EXPIRES = BASE + 71;
		int MSG_LOGIN_PROTECTION_SMS_VALIED = BASE + 72;
		int MSG_LOGIN_PROTECTION_LOCATION_ERROR = BASE + 73;
		int MSG_SHOW_UPLOAD_LOG_TIP = BASE + 74;
		int MSG_LOGIN_NEED_RESET_PWD = BASE + 75;
		int MSG_LOGIN_ACCOUNT_FROZEN = BASE + 76;
		/**
		 * Offset 101 is 0x65, so this code is 0x10000065, the highest in the login block and well
		 * above the run that ends at 76.
		 */
		int MSG_LOGO_SHOW_USER_PORT_SUCESS = BASE + 101;
	}

}
