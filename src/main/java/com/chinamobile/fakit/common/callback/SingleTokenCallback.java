/*
 * Hands out one process-wide TokenValidateCallback through double-checked locking, creating a
 * default only when the public field has not already been assigned.
 */
package com.chinamobile.fakit.common.callback;

public class SingleTokenCallback {
    public static TokenValidateCallback tokenValidateCallback = null;
    public static TokenValidateCallback getInstance() {
        if (tokenValidateCallback == null) {
            synchronized (SingleTokenCallback.class) {
                if (tokenValidateCallback == null) {
                    // The default jumpToLoginActivity does nothing, so calls from
                    // TokenCheckCallback have no effect unless another callback is assigned to the
                    // field first.
                    tokenValidateCallback = new TokenValidateCallback() {
                        @Override
                        public void jumpToLoginActivity() {

                        }
                    };
                }
            }
        }
        return tokenValidateCallback;
    }
}
