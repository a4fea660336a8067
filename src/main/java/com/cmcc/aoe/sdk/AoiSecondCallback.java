package com.cmcc.aoe.sdk;

import android.content.Context;

/**
 * 第二应用ID的回调：注册结果与下行数据
 */
public abstract class AoiSecondCallback {

	public abstract void onInit(int response, String token);

	public abstract void onNotifyData(int response, byte[] message);

	public abstract void setContext(Context context);
}
