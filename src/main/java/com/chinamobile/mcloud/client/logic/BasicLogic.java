package com.chinamobile.mcloud.client.logic;

import android.os.Message;

import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;

/**
 * 业务 Logic 的公共父类
 */
public abstract class BasicLogic extends BaseLogic {

    /**
     * 发送带 arg1、arg2 的消息
     */
    public void sendMsg(int what, int arg1, int arg2, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        MessageCenter.getInstance().sendMessage(message);
    }
}
