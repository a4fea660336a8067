package com.chinamobile.core.session;

/**
 * 在内存里保存当前的 LoginSession
 */
public class LoginSessionManager implements ISessionManager<LoginSession> {

    private volatile LoginSession session;

    @Override
    public LoginSession getSession() {
        return session;
    }

    @Override
    public void setSession(LoginSession session) {
        this.session = session;
    }

    @Override
    public void clearSession() {
        session = null;
    }
}
