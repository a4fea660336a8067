package com.chinamobile.mtkit.upload.event;

import android.os.Message;

/**
 * 分享失败（EventBus），带失败消息
 */
public class MtuShareFailEvent {
    private Message msg;

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }
}
