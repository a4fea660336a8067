/*
 * Holds one entry of the share panel: an action id, plus either a title with a drawable resource
 * or a ResolveInfo for an installed app that accepts shared text. The constants are the action
 * ids, numbered consecutively from 1 so that each is distinct, and the panel dispatches on them
 * when an entry is tapped. The adapters read only imageId, title and resolveInfo. An imageId of -1
 * tells them to take the icon and label from the ResolveInfo instead.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class WebShareItemInfo {
    /**
     * 微信好友
     */
    public static final int SHARE_ITEM_WECHAT_CONTACTS = 1;

    /**
     * 朋友圈
     */
    public static final int SHARE_ITEM_WECHAT_MOMENTS = SHARE_ITEM_WECHAT_CONTACTS + 1;

    /**
     * 彩云好友
     */
    public static final int SHARE_ITEM_MCLOUD_CONTACTS = SHARE_ITEM_WECHAT_MOMENTS + 1;

    /**
     * 复制链接
     */
    public static final int SHARE_ITEM_COPY_LINK = SHARE_ITEM_MCLOUD_CONTACTS + 1;

    /**
     * 更多
     */
    public static final int SHARE_ITEM_MORE = SHARE_ITEM_COPY_LINK + 1;

    /**
     * 微博好友
     */
    public static final int SHARE_ITEM_SINA_WEIBO = SHARE_ITEM_MORE + 1;

    /**
     * The values keep counting up by one, and SHARE_ITEM_SHARE_THE_HOUSE ends the run at 14.
     * Entries for installed apps use id -1, outside this range, so the click dispatch sends them
     * to its default branch.
     */
    public static final int SHARE_ITEM_TENCENT_WEIBO = SHARE_ITEM_SINA_WEIBO + 1;

    public static final int SHARE_ITEM_QQ_CONTACTS = SHARE_ITEM_TENCENT_WEIBO + 1;

    public static final int SHARE_ITEM_SMS = SHARE_ITEM_QQ_CONTACTS + 1;

    public static final int SHARE_ITEM_BACK = SHARE_ITEM_SMS + 1;

    public static final int SHARE_TO_GROUP = SHARE_ITEM_BACK + 1;

    public static final int SHARE_ITEM_SMS_APPLET = SHARE_TO_GROUP + 1;

    public static final int SHARE_ITEM_FAMILY = SHARE_ITEM_SMS_APPLET + 1;
    public static final int SHARE_ITEM_SHARE_THE_HOUSE=SHARE_ITEM_FAMILY+1;

    /**
     * Action id compared against the constants above; there is no matching setter for title or
     * imageId, only for id.
     */
    private int id;
    private String title;
    /**
     * Drawable resource id, or -1 to take the icon from resolveInfo. It has no setter, so the
     * constructor fixes it.
     */
    private int imageId;
    private ResolveInfo resolveInfo;
    private ActivityInfo activityInfo;
    private Drawable drawable;

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    /**
     * Leaves resolveInfo null. Entries made this way therefore need a real imageId, not -1, if the
     * adapters display them.
     */
    public WebShareItemInfo(int id, String title, ActivityInfo activityInfo, Drawable drawable, int imageId) {
        this.id = id;
        this.title = title;
        this.activityInfo = activityInfo;
        this.drawable = drawable;
        this.imageId = imageId;
    }

    public WebShareItemInfo(int id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    /**
     * Leaves title null. With imageId -1, the adapters read the label from resolveInfo instead.
     */
    public WebShareItemInfo(int id, ResolveInfo resolveInfo, int imageId) {
        this.id = id;
        this.resolveInfo = resolveInfo;
        this.imageId = imageId;
    }

}
