/*
 * Hook that sends the user to a login screen once their token is no longer valid.
 */
package com.chinamobile.fakit.common.callback;

public interface TokenValidateCallback {
    public void jumpToLoginActivity();
}
