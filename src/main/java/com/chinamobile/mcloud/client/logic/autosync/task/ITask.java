/*
 * Declares the contract that the auto-sync queue uses to drive a task: run it, delete it, pause
 * it, request the next task or a rerun, count runs, hold a state, and decide whether to retry. The
 * result codes and the three retry flags are shared constants that implementations return from
 * execute and checkRetry.
 */
package com.chinamobile.mcloud.client.logic.autosync.task;

public interface ITask {

    /**
     * Values returned by execute and passed as the code argument of executeNextTask.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    /** 重试的最大次数, 超过这个次数后该任务会被放弃, 执行下一个任务 */
    public static final int MAX_RETRY_TIME = 4;
    /** 可以继续开始下一个任务 */
    public static final int RETRY_FLAG_RUN_NEXT_TIME = 1;
    /** 可以重新执行该任务 */
    public static final int RETRY_FLAG_OK = 0;
    /** 不可以在重新执行该任务 */
    public static final int RETRY_FLAG_NEVER = 2;

    /**
     * 执行任务
     * 
     */
    public int execute();

    /**
     * 删除任务，如果任务正在执行中必须将任务停止
     * 
     */
    public void delete();

    /**
     * 任务是否已暂停
     * 
     */
    public boolean isPaused();

    /**
     * 尝试暂停任务
     * 
     */
    public boolean tryPause();

    /**
     * 将任务加入到执行队列中，下次执行
     * 
     */
    public void executeSameTask();

    /**
     * 通知执行下一个任务
     * 
     */
    public void executeNextTask(int code);

    /**
     * 设置任务当前执行状态
     * 
     */
    public void setState(int state);

    /**
     * 重试标记,本次运行的次数增加
     * 
     */
    public void addRunTimes();

    /**
     * 重试标记，得到本次运行的次数
     */
    public int getRunTimes();

    /**
     * 清除本次运行的次数
     */
    public void clearRunTimes();

    /**
     * 是否需要重试，或者放弃执行返回:<br>
     * RETRY_FLAG_OK 可以继续执行该任务；
     * RETRY_FLAG_RUN_NEXT_TIME 可以继续执行下一个任务；
     * RETRY_FLAG_NEVER 放弃该任务，以后一直不执行下去<br>
     * 
     */
    public int checkRetry();

    /**
     * 得到当前任务执行的状态
     * 
     * @return state
     */
    public int getState();

    /**
     * Sequential identifier; AutoSyncBaseTask sends it as arg1 so the handler can tell which task
     * a message belongs to.
     */
    public int getTaskID();

    /**
     * May be null for a task not tied to a synced catalog; AutoSyncBaseTask then treats sync as
     * enabled.
     */
    public String getRootCatalogID();

    /**
     * 创建任务的时间
     * 
     */
    public long getCreateTime();

    /**
     * 当前任务是否被禁止自动同步功能了
     * 
     */
    public boolean isSyncOn();

    /**
     * Forwards a UI update code to the auto-sync logic.
     */
    public void sendUpdateUIMessage(int what);

}
