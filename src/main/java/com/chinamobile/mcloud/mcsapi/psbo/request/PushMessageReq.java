/*
 * Holds a push message request: a client ID, the acting account, a message type string and a map
 * of parameters for that message type. Fields are stored and returned as given; messageType is
 * declared last, which makes no difference to its getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.Map;

//- 客户端的唯一标识，用于关联客户端
//- 消息类型，目前定义：
//	PICTURE_TAKE 拍照
//	PICTURE_UPLOAD 上传照片,(iOS调用
//- 各类操作所需的参数
//- Json数据格式，逗号隔开
//- Key-Value定义如下：
//	{"Key":"CloudID","Value":"300044382325"}
//	{"Key":"PhotoID","Value":"3000443823250"}
//	{"Key":"ThemeDate","Value":"2017-01-01"}

public class PushMessageReq extends BaseJsonBean {
    private String clientID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * setConditions keeps the caller's map, not a copy, so entries added to that map afterwards
     * also appear through getConditions.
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

    private String messageType;
}
