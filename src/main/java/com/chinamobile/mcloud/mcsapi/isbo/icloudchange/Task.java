package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import java.util.List;
import java.util.Map;

/**
 * Shared by QryCloudChangTaskRsp and SetCloudChangTaskReq.
 */
public class Task {
    public String account;

    /**
     * deviceName 设备名称
     */
    public String deviceName;
    /**
     * taskId 任务Id
     */
    public String taskId;
    /**
     * taskName 任务名称
     */
    public String taskName;

    // 任务状态
    public int taskStatus;

    /**
     * startTime 任务开始时间
     */
    public String startTime;
    /**
     * endTime 任务结束时间
     */
    public String endTime;

    /**
     * totalNum 提交总量
     */
    public int totalNum;
    /**
     * taskCapacity 任务总容量
     */
    public long taskCapacity;
    /**
     * finishNum 完成总量
     */
    public int finishNum;
    /**
     * totalCapacity 累计使用容量
     */
    public int totalCapacity;
    /**
     * Each SubTask keeps its own counts and capacity, and nothing here keeps them in step with the
     * task totals.
     */
    public List<SubTask> subTaskList;
    public Map<String, String> extInfo;
}
