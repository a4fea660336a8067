package cn.evledex.calendar.adapter;

import android.view.View;

/**
 * 列表滚动时延后加载的适配器：滚动中置忙，停下后为可见项补绑数据
 */
public interface ISlowAdapter {

    void setListBusy(boolean busy);

    /** 滚动中只绑定轻量内容 */
    void bindScrollView(View view, Object item);

    /** 停下后补绑完整内容 */
    void bindScrollIdleView(View convertView, Object item);
}
