/*
 * One entry of messageInfoList in the getMyselfPage reply, pairing a message type string with an
 * unread count.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用户中心 主页面
 * getMyselfPage
 */
@Root(name = "MessagesNum", strict = false)
public class MessagesNum {

    @Element(required = false)
    private String messageType;

    /**
     * Being a primitive int, the count stays 0 when the element is absent, so a missing count
     * reads the same as no unread messages.
     */
    @Element(required = false)
    private int noReadTotalCount;

    public String getMessageType() {
        return messageType;
    }

    public int getNoReadTotalCount() {
        return noReadTotalCount;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNoReadTotalCount(int noReadTotalCount) {
        this.noReadTotalCount = noReadTotalCount;
    }
}
