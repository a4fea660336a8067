/*
 * Callback that receives the red-dot query result as a single flag.
 */
package com.chinamobile.fakit.support;

public interface QueryRedDotCallBack {
    void onResponse(boolean isNewGuyBefore);
}
