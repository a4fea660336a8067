/*
 * Receives the result of a QQ share through the Tencent SDK's listener callbacks. Each of error,
 * success and cancel logs the outcome with LogUtil and shows a long toast on the stored context.
 */
package com.chinamobile.mcloud.tencentapi;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareQQListener implements IUiListener {

	/**
	 * Used only for the toasts and kept exactly as passed, so an Activity given here stays
	 * referenced for as long as the listener lives.
	 */
	private Context context;
	private final String TAG = ShareQQListener.class.getSimpleName();

	public ShareQQListener(Context context) {
		this.context = context;
	}

	@Override
	public void onError(UiError error) {
		LogUtil.i(TAG, "QQ Share onError:" + error.errorMessage);
		ToastUtil.showDefaultToast(context, "分享失败", Toast.LENGTH_LONG);
	}

	@Override
	public void onComplete(Object response) {
		LogUtil.i(TAG, "QQ Share onComplete:" + response);
		ToastUtil.showDefaultToast(context, "分享成功", Toast.LENGTH_LONG);
	}

	@Override
	public void onCancel() {
		LogUtil.i(TAG, "QQ Share onCancel!");
		ToastUtil.showDefaultToast(context, "分享取消", Toast.LENGTH_LONG);
	}

}
