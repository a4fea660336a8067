package com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces;

import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.QueryEventModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;

import java.util.List;

/**
 * Timeline queries come in two families, unfiltered and filtered, and each family keeps its own
 * event list and load-more flag.
 */
public interface ITimeLineLogic {
    /**
     * Removes expired timeline data kept for the given account.
     */
    void deleteExpireData(String account);

    /**
     * 查询所有event
     *
     * @param queryEventModel
     */
    void getEventInfosFirst(QueryEventModel queryEventModel);

    /**
     * 刷新，筛选状态下
     *
     * @param invoker
     * @param queryEventModel
     */
    void getEventInfosFilterRefresh(Object invoker, QueryEventModel queryEventModel);

    /**
     * 刷新
     *
     * @param queryEventModel
     */
    void getEventInfosRefresh(QueryEventModel queryEventModel);

    /**
     * 加载更多
     *
     * @param queryEventModel
     */
    void getEventInfosMore(QueryEventModel queryEventModel);

    /**
     * 切换tab,只切换autogrp,automsg
     *
     * @param queryEventModel
     */
    void getEventInfosSwitch(QueryEventModel queryEventModel);

    /**
     * 几个月之前的event，用户筛选查询
     *
     * @param invoker
     * @param queryEventModel
     */
    void getEventInfosFilterFirst(Object invoker, QueryEventModel queryEventModel);

    /**
     * 更多
     *
     * @param invoker
     * @param queryEventModel
     */
    void getEventInfosFilterMore(Object invoker, QueryEventModel queryEventModel);

    /**
     * 撤销操作事件
     *
     * @param invoker
     * @param account
     * @param relativeEventID
     * @param space
     */
    void undoEvent(Object invoker, String account, String relativeEventID, String space);

    /**
     * 新建事件
     *
     * @param invoker
     * @param account
     * @param eventType
     * @param space
     * @param subObjects
     * @param extInfo
     * @param objectNum
     */
    void newEvent(Object invoker, String account, int eventType, String space, String subObjects,
                  String extInfo, int objectNum);

    /**
     * 置空时间选择器，置空筛选，置空autoGrp/msg页
     */
    public void clearPostion();

    /**
     * 查询容量空间
     * @param invoker
     * @param account
     */
    void queryAccount(Object invoker, String account);

    /**
     * List behind the filtered view, filled by the getEventInfosFilter* calls.
     */
    List<EventInfoModel> getShowEventInfoFilterList();

    /**
     * List behind the unfiltered view, filled by first, refresh, more and switch queries.
     */
    List<EventInfoModel> getShowEventInfoList();

    /***
     * 滑动标志位，用来判断是否查询更多
     */
    boolean isNeedLoadMore();

    /**
     * Filtered counterpart of isNeedLoadMore, checked before getEventInfosFilterMore.
     */
    boolean isNeedLoadMoreFilter();

    /**
     * 保存当前滑动的位置
     *
     * @param position
     */
    void savePosition(ScrollPosition position);

    /**
     * 获取滑动的位置
     *
     * @return
     */
    ScrollPosition getPosition();
}
