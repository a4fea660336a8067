package com.obletec.mgprotocol.callbacks;

import android.app.Activity;

/**
 * What the host app does for the reader SDK: its sign-in state, its sign-in screen and sharing.
 */
public interface IMgReadCallBack {
    boolean isLogin();

    void startLogin(Activity activity);

    void startShare();
}
