package com.chinamobile.mcloud.client.logic;

import android.os.Message;

import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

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

    /**
     * 读本地配置（ConfigUtil.LocalConfigUtil）中 key 对应的字符串，没有时为 defValue
     */
    protected String readSharedFile(String key, String defValue) {
        return ConfigUtil.LocalConfigUtil.getString(mContext, key, defValue);
    }
}
