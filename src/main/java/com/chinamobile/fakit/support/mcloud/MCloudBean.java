package com.chinamobile.fakit.support.mcloud;

/**
 * 个人云照片/视频列表的一条：type 区分条目样式，data 是内容
 */
public class MCloudBean<T> {

    private int type;
    private T data;

    public MCloudBean() {
    }

    public MCloudBean(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
