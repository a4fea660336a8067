package cn.evledex.calendar.app.defaultCalendar.listener;

/**
 * 创建或修改日程的结果
 */
public interface EventCreateOrUpdateListener {

    void onSuccess(String gid, String modifyTime);

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     */
    void onError(String errCode, String errMsg);
}
