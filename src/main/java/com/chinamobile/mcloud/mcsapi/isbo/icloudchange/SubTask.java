/*
 * One subtask of a cloud change task, with timing, status, progress counters, capacity, resources
 * and extension data.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import java.util.List;
import java.util.Map;

public class SubTask {
    public String subTasksn;
    public String subTaskName;
    public String subTaskStartTime;
    public String subTaskEndTime;
    /**
     * Primitive counters and capacity read as 0 when absent; capacity is long, the counters int.
     */
    public int subTaskStatus;
    public int subTaskFinishNum;
    public long subTaskCapacity;
    public int subTaskTotalNum;
    public List<ContentDetail> contentIDList;
    public Map<String, String> extInfo;
}
