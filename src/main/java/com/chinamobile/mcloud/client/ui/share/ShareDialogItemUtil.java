/*
 * Builds the ordered list of share targets offered by a share panel, each as a ShareItemInfo with
 * an id constant, a localized title and a drawable resource. getDefaultItems gives the full set
 * and getShareVidioDefaultItems a shorter one. Both put the app contacts entry after QQ only when
 * isShowContact is true. Every item uses the resource constructor, so imageId holds a real
 * drawable id rather than -1, and the adapters draw it from resources instead of from a
 * ResolveInfo.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.Context;

import com.chinamobile.mcloud.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogItemUtil {
    /**
     * Returns 10 items when isShowContact is true and 9 otherwise: copy link, WeChat contacts,
     * WeChat moments, QQ, optional app contacts, group, family, SMS applet, Sina Weibo and more,
     * in that order.
     */
    public static List<ShareItemInfo> getDefaultItems(Context context, boolean isShowContact, boolean isShowFriend) {
        List<ShareItemInfo> items = new ArrayList<>();
        // The variable is reused, but each add gets a fresh object, so no two list entries share
        // state.
        ShareItemInfo shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_COPY_LINK, context.getString(R.string.share_item_copy_link), R.drawable.share_copy);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_WECHAT_CONTACTS, context.getString(R.string.share_item_wechat_contacts), R.drawable.share_wechat);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_WECHAT_MOMENTS, context.getString(R.string.share_item_wechat_moment), R.drawable.share_wechat_friends);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_QQ_CONTACTS, context.getString(R.string.share_item_tencent_contacts), R.drawable.share_to_friends);
        items.add(shareItemInfo);
        if (isShowContact) {
            shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_MCLOUD_CONTACTS, context.getString(R.string.share_item_mcloud_contacts), R.drawable.share_contact);
            items.add(shareItemInfo);
        }
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_TO_GROUP, context.getString(R.string.share_group_tab), R.drawable.icon_tool_friends);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_FAMILY, context.getString(R.string.SHARE_ITEM_FAMILY), R.drawable.share_to_family);
        items.add(shareItemInfo);

        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_SMS_APPLET, context.getString(R.string.share_item_SMS_applet), R.drawable.share_to_message_applet);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_SINA_WEIBO, context.getString(R.string.share_item_sina_weibo), R.drawable.share_to_sina_weibo);
        items.add(shareItemInfo);

        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_MORE, context.getString(R.string.share_item_more), R.drawable.share_effective_more_icon);
        items.add(shareItemInfo);
        return items;
    }
    /**
     * Starts with the same items as getDefaultItems but stops after group and SMS applet, leaving
     * out family, Weibo and more: 7 items with isShowContact, 6 without.
     */
    public static List<ShareItemInfo> getShareVidioDefaultItems(Context context, boolean isShowContact, boolean isShowFriend){
        List<ShareItemInfo> items = new ArrayList<>();
        ShareItemInfo shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_COPY_LINK, context.getString(R.string.share_item_copy_link), R.drawable.share_copy);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_WECHAT_CONTACTS, context.getString(R.string.share_item_wechat_contacts), R.drawable.share_wechat);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_WECHAT_MOMENTS, context.getString(R.string.share_item_wechat_moment), R.drawable.share_wechat_friends);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_QQ_CONTACTS, context.getString(R.string.share_item_tencent_contacts), R.drawable.share_to_friends);
        items.add(shareItemInfo);
        // Inserted between QQ and group, so the position of every later item shifts by one
        // depending on the flag.
        if (isShowContact) {
            shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_MCLOUD_CONTACTS, context.getString(R.string.share_item_mcloud_contacts), R.drawable.share_contact);
            items.add(shareItemInfo);
        }
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_TO_GROUP, context.getString(R.string.share_group_tab), R.drawable.icon_tool_friends);
        items.add(shareItemInfo);
        shareItemInfo = new ShareItemInfo(ShareItemInfo.SHARE_ITEM_SMS_APPLET, context.getString(R.string.share_item_SMS_applet), R.drawable.share_to_message_applet);
        items.add(shareItemInfo);
        return items;
    }
}
