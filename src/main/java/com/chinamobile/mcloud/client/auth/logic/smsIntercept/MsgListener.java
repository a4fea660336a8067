package com.chinamobile.mcloud.client.auth.logic.smsIntercept;

/**
 * 验证码短信拦截的结果：isSucc 为 true 时 msg 为读到的验证码，为 false 表示等待超时
 */
public interface MsgListener {
    void onMsg(String msg, boolean isSucc);

    void onCancel();
}
