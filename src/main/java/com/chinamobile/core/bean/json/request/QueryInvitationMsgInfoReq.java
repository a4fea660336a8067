/*
 * Request bean that looks up one invitation message by its record ID. msgID is the key and
 * sceneType optionally names the message source; the setters store both as given.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

/**
 * 1 queryInvitationMsgInfoReq 根据邀请消息记录ID查询消息内容请求
 *
 */
public class QueryInvitationMsgInfoReq extends BaseJsonBean {

    /**
     * 1,msgID 消息记录ID，String
     * 2,sceneType 消息来源，String（1：接口号码家庭;2：手机乐享）
     * 可选
     */
    private String msgID;
    /**
     * sceneType is optional and stays null unless set; the notes list 1 and 2 as its values,
     * passed as strings.
     */
    private String sceneType;

    public String getMsgID() {
        return msgID;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

}
