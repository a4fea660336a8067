package cn.evledex.calendar.app.defaultCalendar.listener;

/**
 * 创建或修改日历（标签）的结果
 */
public interface LabelCreateOrUpdateListener {

    void onSuccess(String labelId, String gid);

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     */
    void onError(String errCode, String errMsg);
}
