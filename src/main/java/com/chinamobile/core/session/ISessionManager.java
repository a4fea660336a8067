package com.chinamobile.core.session;

/**
 * 保存当前会话
 */
public interface ISessionManager<T extends Session> {

    T getSession();

    void setSession(T session);

    void clearSession();
}
