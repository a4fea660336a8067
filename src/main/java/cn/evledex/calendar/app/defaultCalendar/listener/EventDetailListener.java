package cn.evledex.calendar.app.defaultCalendar.listener;

import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;

/**
 * 批量获取日程详情的结果
 */
public interface EventDetailListener {

    void onSuccess(VEventDetailReponse response);

    /**
     * @param errCode 服务器返回的错误码
     * @param errMsg  服务器返回的错误描述
     * @param exceptionMsg 请求状态（sentStatus）
     */
    void onError(String errCode, String errMsg, String exceptionMsg);
}
