/*
 * Sends a share link or message out of the app: to the clipboard, to an email-style chooser, to
 * the SMS composer, to a general text chooser, or straight to one given activity. The two chooser
 * methods ask PackageManager for ACTION_SEND handlers, drop some of them by package-name substring
 * (always including this app), and build one intent per remaining handler. The first of these
 * intents becomes the chooser's base and the rest go in EXTRA_INITIAL_INTENTS. Problems show a
 * toast instead of throwing, except that sendToOther(String) returns silently when no handler is
 * found or none is left after filtering.
 */
package com.chinamobile.mcloud.client.logic.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.ClipboardManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareOperateUtils {
	private String TAG = ShareOperateUtils.class.getSimpleName();
	/**
	 * Every method uses this context for system services, strings, toasts and startActivity.
	 */
	private Context mContext;

	public ShareOperateUtils(Context context) {
		this.mContext = context;
	}


	/**
	 * 拷贝文件分享地址到剪切板
	 *
	 * @param fileLinkContent
	 */
	public void sendToClipboard(String fileLinkContent) {

		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
		cm.getText();
		// Stores the link as plain text through the older android.text ClipboardManager.
		cm.setText(fileLinkContent);
		ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.copy_share_success), 1);

		// Records a usage event after the copy, under a fixed event code.
		RecordPackageUtils.getInstance().get("30300601").finishSimple(mContext, true);

	}


	public void sendToEmail(String shareTopic, String shareAddress) {
		Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
		sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, shareTopic);
		sendEmailIntent.putExtra(Intent.EXTRA_TEXT, shareAddress);
		// This intent is used only to query matching handlers and is never started itself.
		sendEmailIntent.setType("application/octet-stream");

		PackageManager pMgr = mContext.getPackageManager();
		List<ResolveInfo> list = pMgr.queryIntentActivities(sendEmailIntent, 0);
		if (!list.isEmpty()) {
			List<Intent> feedbackIntents = new ArrayList<Intent>();
			for (ResolveInfo resolveinfo : list) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");

				ActivityInfo activityInfo = resolveinfo.activityInfo;
				// Skips handlers whose package or class name contains this app's package, plus
				// three more packages matched by substring.
				if (activityInfo.packageName.contains("com.chinamobile.mcloud")
						|| activityInfo.name.contains("com.chinamobile.mcloud")
						|| activityInfo.packageName.contains("com.android.bluetooth")
						|| activityInfo.packageName.contains("com.tencent.mm")
						|| activityInfo.packageName.contains("com.dropbox.android")) {
					continue;
				}

				intent.putExtra(Intent.EXTRA_SUBJECT, shareTopic);
				intent.putExtra(Intent.EXTRA_TEXT, shareAddress);
				// This call replaces the text/plain type set above, so each targeted intent
				// carries the same octet-stream type used in the query.
				intent.setType("application/octet-stream");
				intent.setPackage(activityInfo.packageName);
				feedbackIntents.add(intent);
			}
			if (feedbackIntents.isEmpty()) {
				ToastUtil.showDefaultToast(mContext,
						mContext.getString(R.string.activity_browse_enter_email_fail), 1);
				return;
			}
			// remove(0) makes the first eligible intent the chooser's base so it is not listed
			// twice; three eligible handlers give one base and two initial intents.
			Intent chooserIntent = Intent.createChooser(
					feedbackIntents.remove(0), "彩云邮件分享");// 该句是显示对话框的标题
			if (chooserIntent == null) {
				return;
			}
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					feedbackIntents.toArray(new Parcelable[0]));
			try {
				mContext.startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
				ToastUtil.showDefaultToast(mContext,
						mContext.getString(R.string.activity_browse_enter_email_fail), 1);
				LogUtil.e(TAG,"无法开启邮箱,",ex);
			}
		} else {
			ToastUtil.showDefaultToast(mContext,
					mContext.getString(R.string.activity_browse_enter_email_fail), 1);
		}
	}

	// 短信分享
	public void sendToSMS(String msgContent) {
		// "smsto:" with no number opens the composer with no recipient; the text goes in the
		// "sms_body" extra.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", msgContent);// 短信内容
		try {
			mContext.startActivity(it);
		} catch (ActivityNotFoundException ex) {
			ToastUtil.showDefaultToast(mContext,
					mContext.getString(R.string.activity_no_find_app), 0);
		}
	}

	public void sendToOther(String msgContent) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		PackageManager pMgr = mContext.getPackageManager();
		List<ResolveInfo> list = pMgr.queryIntentActivities(sendIntent, 0);
		// An empty query result shows nothing and no toast.
		if (!list.isEmpty()) {
			List<Intent> feedbackIntents = new ArrayList<Intent>();
			for (ResolveInfo resolveinfo : list) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				ActivityInfo activityInfo = resolveinfo.activityInfo;
				// Only this app's own handlers are excluded here.
				if (activityInfo.packageName.contains("com.chinamobile.mcloud") || activityInfo.name.contains("com.chinamobile.mcloud"))
					continue;
				intent.putExtra(Intent.EXTRA_TEXT, msgContent);
				intent.setPackage(activityInfo.packageName);
				feedbackIntents.add(intent);
			}
			if (feedbackIntents.isEmpty()) {
				return;
			}
			Intent chooserIntent = Intent.createChooser(feedbackIntents.remove(0), "将文件链接发送到...");// 该句是显示对话框的标题
			if (chooserIntent == null) {
				return;
			}
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					feedbackIntents.toArray(new Parcelable[0]));
			try {
				mContext.startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
				ToastUtil.showDefaultToast(mContext,
						mContext.getString(R.string.activity_no_find_app), 0);
			}
		}
	}


	public void sendToOther(String msgContent, ActivityInfo info) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			sendIntent.setType("text/plain");
			// Targets exactly the given activity by package and class, so no chooser appears; any
			// exception, including a missing activity, shows the failure toast.
			sendIntent.setClassName(info.packageName, info.name);
			LogUtil.e("------", "packageName: " + info.packageName + " ;infoname: " + info.name);
			sendIntent.putExtra(Intent.EXTRA_TEXT, msgContent);

			mContext.startActivity(sendIntent);
		} catch (Exception e) {
			ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.activity_share_to_other_fail), 0);
		}
	}

}
