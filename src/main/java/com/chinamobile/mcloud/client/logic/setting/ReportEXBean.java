package com.chinamobile.mcloud.client.logic.setting;

/**
 * 待上报记录（report 表的一行）
 */
public class ReportEXBean {

    /** 数据库行 _id */
    private int id;

    /** 所属账号 */
    private String phone;

    /** 上报类型 */
    private int type;

    /** 记录时间 */
    private String time;

    /** 上报结果 */
    private int result;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
