package com.chinamobile.mcloud.client.ui.share;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.tencentapi.ShareToTencent;

/**
 * Share-panel listener for an activity page share (named form of the panel listener). When noticeTarget is non-empty, a channel starts a report with its own
 * callback; otherwise it shares at once. Options with empty bodies do nothing, not even
 * recordPackage.
 */
class ShareTask implements WebSharePanelBottomDialog.OnShareItemClickListener {
  final ShareOperator shareOperator;
  final String noticeTarget;
  final String aid;
  final String title;
  final String body;
  final String imageUrl;
  final String clickUrl;
  final String titleForMessageShare;

  ShareTask(ShareOperator operator, String noticeTarget, String aid, String title, String body, String imageUrl, String clickUrl, String titleForMessageShare)
  {
    this.shareOperator = operator;
    this.noticeTarget = noticeTarget;
    this.aid = aid;
    this.title = title;
    this.body = body;
    this.imageUrl = imageUrl;
    this.clickUrl = clickUrl;
    this.titleForMessageShare = titleForMessageShare;
  }
  
  public void back()
  {
    this.shareOperator.afterChoiceShare();
  }
  
  public void copyLink()
  {
    // Only the link is passed; every text argument is empty.
    this.shareOperator.share(369098762, "", "", "", this.clickUrl, "");
  }
  
  public void shareToApp(ActivityInfo info) {}
  
  public void shareToGroup() {}
  
  public void shareToMcloudContacts()
  {
    this.shareOperator.recordPackage("Android.ActivityShare.Friend");
    ShareOperator operator = this.shareOperator;
    String clickUrl = this.clickUrl;
    // clickUrl fills both the third and fifth arguments.
    operator.share(369098763, "", clickUrl, this.title, clickUrl, "");
  }
  
  public void shareToQQContacts()
  {
    // Read before branching so the report callback gets the same flag the direct path would use.
    boolean qqInstalled = ShareToTencent.getInstance(this.shareOperator.context).isQQInstalled();
    if (!TextUtils.isEmpty(this.noticeTarget))
    {
      // This branch only starts the report; no share method is called here.
      this.shareOperator.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击QQ好友分享数据上报-->noticeTarget = " + this.noticeTarget + " aid = " + this.aid);
      this.shareOperator.mMissionLogic.reportMasShareData(4, this.noticeTarget, this.aid, new QqCallback(this, qqInstalled));
    }
    else
    {
      this.shareOperator.shareQQContacts(qqInstalled, this.title, this.body, this.clickUrl, this.imageUrl);
    }
    // Recorded in both branches, before the asynchronous report has completed.
    this.shareOperator.recordPackage("Android.ActivityShare.QQFriend");
  }
  
  public void shareToShareTheHouse() {}
  
  public void shareToSinaWeibo()
  {
    if (!TextUtils.isEmpty(this.noticeTarget))
    {
      this.shareOperator.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击新浪微博分享数据上报-->noticeTarget = " + this.noticeTarget + " aid = " + this.aid);
      this.shareOperator.mMissionLogic.reportMasShareData(1, this.noticeTarget, this.aid, new WeiboCallback(this));
    }
    else
    {
      this.shareOperator.showSinaWeiBoShare(this.title, this.body, this.clickUrl);
    }
    this.shareOperator.recordPackage("Android.ActivityShare.SinaWeibo");
  }
  
  public void shareToTencentWeibo()
  {
    if (!TextUtils.isEmpty(this.noticeTarget))
    {
      this.shareOperator.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击腾讯微博分享数据上报-->noticeTarget = " + this.noticeTarget + " aid = " + this.aid);
      this.shareOperator.mMissionLogic.reportMasShareData(5, this.noticeTarget, this.aid, new TencentWeiboCallback(this));
    }
    else
    {
      this.shareOperator.showTencentWeibo(this.title, this.body, this.clickUrl);
    }
    this.shareOperator.recordPackage("Android.ActivityShare.TencentWeibo");
  }
  
  public void shareToWechatContacts()
  {
    if (!TextUtils.isEmpty(this.noticeTarget))
    {
      this.shareOperator.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击微信好友分享数据上报-->noticeTarget = " + this.noticeTarget + " aid = " + this.aid);
      this.shareOperator.mMissionLogic.reportMasShareData(2, this.noticeTarget, this.aid, new WechatSessionCallback(this));
    }
    else
    {
      this.shareOperator.shareToWechat(0, this.clickUrl, this.title, this.body, this.imageUrl);
    }
    this.shareOperator.recordPackage("Android.ActivityShare.WeChat");
  }
  
  public void shareToWechatMoment()
  {
    if (!TextUtils.isEmpty(this.noticeTarget))
    {
      this.shareOperator.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击微信朋友圈分享数据上报-->noticeTarget = " + this.noticeTarget + " aid = " + this.aid);
      this.shareOperator.mMissionLogic.reportMasShareData(3, this.noticeTarget, this.aid, new WechatTimelineCallback(this));
    }
    else
    {
      // Body and title are passed in the opposite order from shareToWechatContacts; keep each
      // order as it is.
      this.shareOperator.shareToWechat(1, this.clickUrl, this.body, this.title, this.imageUrl);
    }
    this.shareOperator.recordPackage("Android.ActivityShare.Moments");
  }
  
  public void shareWithSMS(ActivityInfo info)
  {
    StringBuilder builder = new StringBuilder();
    // Regex split on a literal '|'. Example: body "A|B|C" with message title "T" gives "T|B", and
    // "C" is dropped. A body without '|' is used whole. A null body throws here.
    String[] parts = this.body.split("\\|");
    String content;
    // Message text is the message-share title followed by the part of the body after the first '|'
    if ((parts.length > 1) && (parts[1] != null))
    {
      String messageTitle = this.titleForMessageShare;
      // A null message title becomes empty, giving "|B".
      content = builder.append(messageTitle == null ? "" : messageTitle).append("|").append(parts[1]).toString();
    }
    else
    {
      content = this.body;
    }
    if (!TextUtils.isEmpty(this.noticeTarget))
    {
      this.shareOperator.showProgressDialog("");
      LogUtil.i("ShareOperator", "点击短信分享数据上报-->noticeTarget = " + this.noticeTarget + " aid = " + this.aid);
      // The callback gets the composed text, not the raw body.
      this.shareOperator.mMissionLogic.reportMasShareData(6, this.noticeTarget, this.aid, new MessageCallback(this, content));
    }
    else
    {
      this.shareOperator.showMessageContent(this.title, content, this.clickUrl);
    }
    this.shareOperator.recordPackage("Android.CloudDiskShare.SMSNotify");
  }
  
  public void shareWithSMSApplet() {}
}
