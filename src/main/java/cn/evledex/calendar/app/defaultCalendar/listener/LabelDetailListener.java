package cn.evledex.calendar.app.defaultCalendar.listener;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;

/**
 * 获取日历详情的结果
 */
public interface LabelDetailListener {

    void onSuccess(CalendarFetchDetailResponse response);

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     */
    void onError(String errCode, String errMsg);
}
