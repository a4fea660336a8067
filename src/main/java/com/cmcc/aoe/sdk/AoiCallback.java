package com.cmcc.aoe.sdk;

import android.content.Context;

/**
 * 应用接收引擎回调：注册结果、下行数据、上行结果、注销与引擎状态
 */
public abstract class AoiCallback {

	/** 注册结果；response 为返回码，token 为注册得到的令牌 */
	public abstract void onInit(int response, String token);

	/** 下行数据 */
	public abstract void onNotifyData(int resultCode, byte[] message);

	/** 上行数据的发送结果 */
	public abstract void onPostData(int response, byte[] payload);

	public abstract void onUnregister(int response);

	public abstract void setContext(Context context);

	/** 引擎状态 */
	public abstract void onState(int state);
}
