/*
 * Wraps one Tencent SDK client for checking whether QQ is installed and for sending share requests
 * to QQ. getInstance lazily creates the singleton, and its constructor builds the static Tencent
 * client from the app id. shareToQQ then turns a ShareParams into the SDK's Bundle of keys and
 * hands it, with the caller's listener, to that client.
 */
package com.chinamobile.mcloud.tencentapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareToTencent {

	private static ShareToTencent shareToTencent = null;
	private Context context;
	private static Tencent mTencent;
	private final String QQ_APPID = "YOUR_QQ_APP_ID";
	
	/**
	 * The first caller's context creates the instance; later calls ignore their context argument
	 * and return the same object.
	 */
	public static ShareToTencent getInstance(Context context) {
		if (shareToTencent == null) {
			shareToTencent = new ShareToTencent(context);
		}
		return shareToTencent;
	}

	private ShareToTencent(Context context) {
		// Stores the application context, so the singleton does not keep the caller's activity
		// alive.
		this.context = context.getApplicationContext();
		mTencent = Tencent.createInstance(QQ_APPID, context);
	}

	public boolean isQQInstalled() {
		return mTencent.isQQInstalled(context);
	}

	public void shareToQQ(Activity activity, ShareParams shareParams,
			IUiListener listener) {
		final Bundle params = new Bundle();
		// always shares as the default (link) type
		shareParams.key_type = 1;
		params.putInt("req_type", shareParams.key_type);
		// The sharing app is identified to QQ by the calling activity's package name.
		params.putString("appName", activity.getPackageName());
		if (shareParams.key_type == 1) {
			params.putString("title", shareParams.title);
			params.putString("targetUrl", shareParams.target_url);
			params.putString("summary", shareParams.summary);
			params.putString("imageUrl", shareParams.image_url);
		} else if (shareParams.key_type == 5) {
			params.putString("imageLocalUrl", shareParams.local_image_url);
		} else if (shareParams.key_type == 2) {
			params.putString("title", shareParams.title);
			params.putString("targetUrl", shareParams.target_url);
			params.putString("audio_url", shareParams.audio_url);
			params.putString("summary", shareParams.summary);
			params.putString("imageUrl", shareParams.image_url);
		}
		else if (shareParams.key_type == 6) {
			params.putString("title", shareParams.title);
			params.putString("summary", shareParams.summary);
			params.putString("imageUrl", shareParams.image_url);
		}

		params.putInt("cflag", 0x02);

		// The listener, for example a ShareQQListener, receives the SDK's onComplete, onError or
		// onCancel callback for this request.
		mTencent.shareToQQ(activity, params, listener);
	}

}
