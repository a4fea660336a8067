package com.chinamobile.mcloud.client.ui.backup.calllog;

/**
 * 一条通话记录，字段与 CallLog.Calls 的列对应；备份时以 JSON 保存
 */
public class CallLogInfo {
    public String number;

    public String postDialDigits;

    public String viaNumber;

    public int numberPresentation;

    public int callType;

    public int features;

    public long date;

    public long duration;

    public long dataUsage;

    public CallLogInfo() {
    }

    public CallLogInfo(String number, String postDialDigits, String viaNumber, int numberPresentation, int callType,
                       int features, long date, long duration, long dataUsage) {
        this.number = number;
        this.postDialDigits = postDialDigits;
        this.viaNumber = viaNumber;
        this.numberPresentation = numberPresentation;
        this.callType = callType;
        this.features = features;
        this.date = date;
        this.duration = duration;
        this.dataUsage = dataUsage;
    }

    /**
     * 号码、类型、时间和时长都相同即为同一条记录（恢复时用来跳过设备上已有的记录）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CallLogInfo)) {
            return false;
        }
        CallLogInfo other = (CallLogInfo) o;
        return callType == other.callType && date == other.date && duration == other.duration
                && (number == null ? other.number == null : number.equals(other.number));
    }

    @Override
    public int hashCode() {
        int result = number == null ? 0 : number.hashCode();
        result = 31 * result + callType;
        result = 31 * result + (int) (date ^ (date >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }
}
