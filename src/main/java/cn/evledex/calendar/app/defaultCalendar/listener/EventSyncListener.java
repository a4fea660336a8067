package cn.evledex.calendar.app.defaultCalendar.listener;

import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;

/**
 * Receives the result of an event list sync: onSuccess with the list, or onError with the failure
 * details.
 */
public interface EventSyncListener {
	/**
	 * 事件列表
	 * 成功后调用该接口方法
	 */
	void onSuccess(SyncVEventListReponse list);
	
	
	/**
	 * 接口调用失败
	 * @param errCode 服务器返回的错误码
	 * @param errMsg 服务器返回的错误描述
	 * @param exceptionMsg 操作流程捕获的异常信息
	 */
	void onError(String errCode, String errMsg, String exceptionMsg);
}
