package com.chinamobile.mcloud.client.ui.backup.calllog;

/**
 * 云端的一份通话记录备份：来源设备、条数与备份时间（由备份文件名解析得到）
 */
public class CallLogRecoverItem {
    private String deviceName;

    private int total;

    private String time;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
