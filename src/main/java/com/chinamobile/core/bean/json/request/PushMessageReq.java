/*
 * Bundles a client ID, a message type, account info and an open map of conditions into one request
 * object, with a getter and setter for each and no checks.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.Map;

/**
 * 推送消息
 */
public class PushMessageReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String clientID;
    private String messageType;
    /**
     * Keys and values are free-form. getConditions returns the stored map itself, so a caller that
     * adds entries to it changes this request.
     */
    private Map<String,Object> conditions;

    public String getClientID() {
        return clientID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Map<String, Object> getConditions() {
        return conditions;
    }


    public String getMessageType() {
        return messageType;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setConditions(Map<String, Object> conditions) {
        this.conditions = conditions;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
