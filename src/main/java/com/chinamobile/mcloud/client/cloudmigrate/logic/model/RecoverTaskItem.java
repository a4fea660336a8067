package com.chinamobile.mcloud.client.cloudmigrate.logic.model;

public class RecoverTaskItem {


    public int retryCount = 0;//恢复重试的次数
    public String name;//恢复的数据项文件
    public int total;//恢复项数据条数
    public int complete;//已完成 条数
    /**
     * New items start at status 1 with no retries.
     */
    public int status = 1;
    public int type;//类型
    public long size; //当前进度有多少byte
    public long totalSize;  //总进度有多少byte
    public long speed;
    public String error;
}
