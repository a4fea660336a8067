package com.chinamobile.fahjq.bean;

import java.util.List;

/**
 * 应答：结果码和数据
 */
public class QueryByPhoneRsp {
    private String code;
    private String message;
    private List<PersonInfo> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PersonInfo> getData() {
        return data;
    }
}
