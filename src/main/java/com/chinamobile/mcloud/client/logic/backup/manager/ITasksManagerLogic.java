package com.chinamobile.mcloud.client.logic.backup.manager;

import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskActionType;

import java.util.List;

/**
 * Queues and controls backup/restore tasks grouped by TaskActionType.
 */
public interface ITasksManagerLogic extends ILogic {

    /**
     * 添加任务接口
     * @param data
     */
    void addTask(TaskItem data);

    /**
     * 查询是否有指定类型任务
     * @param type
     * @return 存在返回任务Item,没有返回null
     */
    TaskItem hasTask(TaskActionType type);

    /**
     * 获取正在运行任务Item
     * @param type
     * @return
     */
    TaskItem getRuningItem(TaskActionType type);

    /**
     * 暂停指定类型任务
     * @param type
     */
    void pauseTask(TaskActionType type);

    /**
     * 重启指定类型任务
     * @param type
     */
    void resumeTask(TaskActionType type);

    /**
     * 退出登录所有任务全部清空
     */
    void quit();

    /**
     * 任务管理列表
     * @return
     */
    List<TaskItem> getTaskList();

    /**
     * 记录等待中的任务
     * @param type
     */
    void recordPendding(TaskActionType type);

    /**
     * 删除指定任务
     * @param tid
     */
    void deleteTask(String tid);

    /**
     * 完成任务
     * @param type
     */
    void finishTask(TaskActionType type);

    /**
     * 取消某类型自动相关的任务
     * @param type
     * @param action
     */
    void cancelAutoTask(TaskActionType type,TaskAction action);

    /**
     * Undocumented hook with no arguments.
     */
    void handleNetworkChange();

    void handleAutoSetting(TaskActionType type);

    /**
     * Unlike handleAutoSetting, this also takes the action to apply.
     */
    void handlePICAutoSetting(TaskActionType type, TaskAction action);
}
