package com.chinamobile.fahjq.bean;

import java.util.List;

/**
 * 应答：结果码和数据
 */
public class FriendListRsp {
    private String code;
    private String message;
    private List<Friend> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Friend> getData() {
        return data;
    }
}
