package cn.evledex.calendar.app.defaultCalendar.listener;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;

import java.util.List;

/**
 * 获取全部日历详情的结果
 */
public interface LabelDetailsAllListener {

    void onSuccess(List<CalendarFetchDetailResponse> labels);

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     */
    void onError(String errCode, String errMsg);
}
