package com.chinamobile.core.session;

/**
 * 一次登录的会话：账号和 token
 */
public interface Session {

    String getAccount();

    String getToken();
}
