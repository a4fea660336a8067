/*
 * Describes one share target: an id from the constants below, a title and one of several icon
 * sources. Each constructor fills a different subset and leaves the rest at null or 0. The
 * adapters read imageId first and treat -1 as a request to use resolveInfo. Otherwise
 * ShareFileItemAdapter draws imageId as a resource, while ShareFileItemRvAdapter loads the icon
 * string.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareItemInfo {
	private int index;
	private int id;
	private String icon;
	private String title;
	private int imageId;

	private ActivityInfo activityInfo;
	private ResolveInfo resolveInfo;
	private Drawable drawable;

	/**
	 * Most ids fall in 3001 to 3010; SHARE_ITEM_SMS and SHARE_ITEM_MCLOUD_CONTACTS use small
	 * values outside that range, and all twelve are distinct.
	 */
	public static final int SHARE_ITEM_COPY_LINK = 3001;// 复制分享链接
	public static final int SHARE_ITEM_WECHAT_CONTACTS = 3002;// 微信联系人
	public static final int SHARE_ITEM_WECHAT_MOMENTS = 3003;// 微信朋友圈
	public static final int SHARE_ITEM_QQ_CONTACTS = 3004;// QQ好友
	public static final int SHARE_ITEM_SMS_APPLET = 3005;// 短信小程序
	public static final int SHARE_ITEM_SINA_WEIBO = 3006;// 新浪微博
	public static final int SHARE_TO_GROUP = 3007; // 同享好友
	public static final int SHARE_ITEM_FAMILY = 3008; // 和家友
	public static final int SHARE_ITEM_SHARE_THE_HOUSE = 3009; // 分享者
	public static final int SHARE_ITEM_MORE = 3010; // 更多分享
	public static final int SHARE_ITEM_SMS = 9; // 短信
	public static final int SHARE_ITEM_MCLOUD_CONTACTS = 3; // 和彩云好友


	public ShareItemInfo( int index, int id,String title, String icon) {
		// Leaves imageId at 0 and the other icon sources null, so only the icon string describes
		// the image.
		this.id = id;
		this.index = index;
		this.title = title;
		this.icon = icon;
	}

	/**
	 * 常规使用
	 */
	public ShareItemInfo( int id, String title, int imageId) {
		this.id = id;
		this.title = title;
		this.imageId = imageId;
	}

	
	public ShareItemInfo( int id, String title, ActivityInfo activityInfo,Drawable drawable,int imageId ) {
		this.id = id;
		this.title = title;
		this.activityInfo = activityInfo;
		this.drawable = drawable;
		this.imageId = imageId;
	}
	
	public ShareItemInfo( int id, ResolveInfo resolveInfo,int imageId){
		// The title stays null; when callers pass -1 as imageId, the adapters read the label and
		// icon from resolveInfo instead.
		this.id = id;
		this.resolveInfo = resolveInfo;
		this.imageId = imageId;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getImageId() {
		return imageId;
	}

	public int getIndex() {
		return index;
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setResolveInfo(ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
	}
}
