/*
 * Callback reporting whether an automatic login succeeded or failed.
 */
package com.chinamobile.fakit.support;

public interface AutoLoginCallBack {
    void onLoginSuccess();
    void onLoginFailed();
}
