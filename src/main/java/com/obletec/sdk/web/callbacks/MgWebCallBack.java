package com.obletec.sdk.web.callbacks;

/**
 * Called from MiguReadWebProvider.doRefresh to reload the member page (after login).
 */
public interface MgWebCallBack {

    void doRefresh(boolean state);
}
