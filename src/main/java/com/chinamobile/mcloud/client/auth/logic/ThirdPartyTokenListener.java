package com.chinamobile.mcloud.client.auth.logic;

/**
 * 获取第三方单点登录 token 的回调：成功或失败之后，都会以 token（失败时为 null）回调 onGetTokenEnd
 */
public abstract class ThirdPartyTokenListener {

    public void onGetTokenSuccess(String token) {
    }

    public void onGetTokenFail() {
    }

    public void onGetTokenEnd(String token) {
    }
}
