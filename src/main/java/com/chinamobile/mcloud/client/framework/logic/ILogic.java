package com.chinamobile.mcloud.client.framework.logic;

import android.content.Context;
import android.os.Handler;

/**
 * Logic 接口
 */
public interface ILogic {

	/**
	 * 初始化
	 * @param context 上下文 不允许为空
	 */
	void init(Context context);
	
	/**
	 * 添加handler，以后回调信息都发送到该handler注册的线程中
	 * @param handler handler,不可为空
	 */
	void addHandler(Handler handler);

	/**
	 * 移除handler
	 * @param handler handler,不可为空
	 */
	void removeHandler(Handler handler);

	/**
	 * 该类用于处理logic层请求返回的结果
	 */
	class LogicResponse {
		/** 结果 */
		public Object result;

		/** 调用对象 */
		public Object invoker;
	}

}
