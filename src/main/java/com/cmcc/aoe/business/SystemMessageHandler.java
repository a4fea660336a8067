package com.cmcc.aoe.business;

import android.content.Context;

/**
 * 引擎自身的上行消息（日志）超时未发出时的处理
 */
public class SystemMessageHandler {

	/** 日志未送达，放回本地等下次上传 */
	public static void onTimeout(Context context, String content) {
		BusinessHelper.storeLog(context, content);
	}
}
