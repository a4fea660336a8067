package cn.evledex.calendar.app.defaultCalendar.listener;

/**
 * 删除日历（标签）的结果
 */
public interface LabelDeleteListener {

    void onSuccess();

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     */
    void onError(String errCode, String errMsg);
}
