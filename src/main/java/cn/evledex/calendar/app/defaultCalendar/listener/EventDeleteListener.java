package cn.evledex.calendar.app.defaultCalendar.listener;

/**
 * 删除日程的结果
 */
public interface EventDeleteListener {

    void onSuccess();

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     * @param exceptionMsg 请求状态（sentStatus）
     */
    void onError(String errCode, String errMsg, String exceptionMsg);
}
