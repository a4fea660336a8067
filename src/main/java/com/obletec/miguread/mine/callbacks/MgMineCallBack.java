/*
 * Single-method callback that MiguReadMineProvider.doRefresh invokes to request a refresh.
 */
package com.obletec.miguread.mine.callbacks;

public interface MgMineCallBack {

    void doFreshAfterLogin();
}
