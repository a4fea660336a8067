/*
 * Handles taps on the web share panel, with one method per channel and share data captured at
 * construction. When noticeTarget is non-empty, a channel tap first shows a progress dialog. It
 * then reports the share through mMissionLogic.reportMasShareData, passing a channel code and a
 * callback object, instead of sharing at once. Otherwise it calls the operator's sharing method
 * directly. Each channel that shares then records a package tag right after that branch.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.tencentapi.ShareToTencent;

class ShareOperator$5
  implements WebSharePanelBottomDialog.OnShareItemClickListener
{
  final ShareOperator this$0;
  /**
   * A non-empty value sends each channel tap through the share-data report first. When it is empty
   * or null, the tap shares directly.
   */
  final String val$noticeTarget;
  final String val$aid;
  final String val$title;
  final String val$body;
  final String val$imageUrl;
  final String val$clickUrl;
  final String val$titleForMessageShare;

  ShareOperator$5(ShareOperator operator, String noticeTarget, String aid, String title, String body, String imageUrl, String clickUrl, String titleForMessageShare)
  {
    this.this$0 = operator;
    this.val$noticeTarget = noticeTarget;
    this.val$aid = aid;
    this.val$title = title;
    this.val$body = body;
    this.val$imageUrl = imageUrl;
    this.val$clickUrl = clickUrl;
    this.val$titleForMessageShare = titleForMessageShare;
  }
  
  public void back()
  {
    this.this$0.afterChoiceShare();
  }
  
  public void copyLink()
  {
    // Copying the link uses only the click URL; every other text argument is empty.
    this.this$0.share(369098762, "", "", "", this.val$clickUrl, "");
  }
  
  public void shareToApp(ActivityInfo info) {}
  
  public void shareToGroup() {}
  
  public void shareToMcloudContacts()
  {
    this.this$0.recordPackage("Android.ActivityShare.Friend");
    ShareOperator operator = this.this$0;
    String clickUrl = this.val$clickUrl;
    // The click URL goes in both the second and the fifth argument, with the title between them.
    operator.share(369098763, "", clickUrl, this.val$title, clickUrl, "");
  }
  
  public void shareToQQContacts()
  {
    // Read before branching, so the direct share and the report callback both get the same
    // installed flag.
    boolean qqInstalled = ShareToTencent.getInstance(this.this$0.context).isQQInstalled();
    if (!TextUtils.isEmpty(this.val$noticeTarget))
    {
      this.this$0.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击QQ好友分享数据上报-->noticeTarget = " + this.val$noticeTarget + " aid = " + this.val$aid);
      // This channel passes code 4; the others pass 1 for Sina Weibo, 2 for WeChat contacts, 3 for
      // Moments, 5 for Tencent Weibo and 6 for SMS.
      this.this$0.mMissionLogic.reportMasShareData(4, this.val$noticeTarget, this.val$aid, new ShareOperator$5$5(this, qqInstalled));
    }
    else
    {
      this.this$0.shareQQContacts(qqInstalled, this.val$title, this.val$body, this.val$clickUrl, this.val$imageUrl);
    }
    // Recorded as soon as the branch returns, without waiting for the report callback.
    this.this$0.recordPackage("Android.ActivityShare.QQFriend");
  }
  
  public void shareToShareTheHouse() {}
  
  public void shareToSinaWeibo()
  {
    if (!TextUtils.isEmpty(this.val$noticeTarget))
    {
      this.this$0.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击新浪微博分享数据上报-->noticeTarget = " + this.val$noticeTarget + " aid = " + this.val$aid);
      this.this$0.mMissionLogic.reportMasShareData(1, this.val$noticeTarget, this.val$aid, new ShareOperator$5$3(this));
    }
    else
    {
      this.this$0.showSinaWeiBoShare(this.val$title, this.val$body, this.val$clickUrl);
    }
    this.this$0.recordPackage("Android.ActivityShare.SinaWeibo");
  }
  
  public void shareToTencentWeibo()
  {
    if (!TextUtils.isEmpty(this.val$noticeTarget))
    {
      this.this$0.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击腾讯微博分享数据上报-->noticeTarget = " + this.val$noticeTarget + " aid = " + this.val$aid);
      this.this$0.mMissionLogic.reportMasShareData(5, this.val$noticeTarget, this.val$aid, new ShareOperator$5$4(this));
    }
    else
    {
      this.this$0.showTencentWeibo(this.val$title, this.val$body, this.val$clickUrl);
    }
    this.this$0.recordPackage("Android.ActivityShare.TencentWeibo");
  }
  
  public void shareToWechatContacts()
  {
    if (!TextUtils.isEmpty(this.val$noticeTarget))
    {
      this.this$0.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击微信好友分享数据上报-->noticeTarget = " + this.val$noticeTarget + " aid = " + this.val$aid);
      this.this$0.mMissionLogic.reportMasShareData(2, this.val$noticeTarget, this.val$aid, new ShareOperator$5$1(this));
    }
    else
    {
      this.this$0.shareToWechat(0, this.val$clickUrl, this.val$title, this.val$body, this.val$imageUrl);
    }
    this.this$0.recordPackage("Android.ActivityShare.WeChat");
  }
  
  public void shareToWechatMoment()
  {
    if (!TextUtils.isEmpty(this.val$noticeTarget))
    {
      this.this$0.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击微信朋友圈分享数据上报-->noticeTarget = " + this.val$noticeTarget + " aid = " + this.val$aid);
      this.this$0.mMissionLogic.reportMasShareData(3, this.val$noticeTarget, this.val$aid, new ShareOperator$5$2(this));
    }
    else
    {
      this.this$0.shareToWechat(1, this.val$clickUrl, this.val$body, this.val$title, this.val$imageUrl);
    }
    this.this$0.recordPackage("Android.ActivityShare.Moments");
  }
  
  public void shareWithSMS(ActivityInfo info)
  {
    StringBuilder builder = new StringBuilder();
    // split takes a regex, so the pipe is escaped. Trailing empty strings are dropped, so a body
    // of "A|" yields a single part.
    String[] parts = this.val$body.split("\\|");
    String content;
    // Message text is the message-share title followed by the part of the body after the first '|'
    if ((parts.length > 1) && (parts[1] != null))
    {
      String messageTitle = this.val$titleForMessageShare;
      content = builder.append(messageTitle == null ? "" : messageTitle).append("|").append(parts[1]).toString();
    }
    else
    {
      // With no pipe, or only a trailing one, the body is sent unchanged.
      content = this.val$body;
    }
    if (!TextUtils.isEmpty(this.val$noticeTarget))
    {
      this.this$0.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击短信分享数据上报-->noticeTarget = " + this.val$noticeTarget + " aid = " + this.val$aid);
      // The callback receives the composed content, not the raw body.
      this.this$0.mMissionLogic.reportMasShareData(6, this.val$noticeTarget, this.val$aid, new ShareOperator$5$6(this, content));
    }
    else
    {
      // The direct path sends the same composed content with the plain title and the click URL.
      this.this$0.showMessageContent(this.val$title, content, this.val$clickUrl);
    }
    // This tag uses the CloudDiskShare prefix, not the ActivityShare prefix the other channels
    // use.
    this.this$0.recordPackage("Android.CloudDiskShare.SMSNotify");
  }
  
  public void shareWithSMSApplet() {}
}
