/*
 * Callback fired by the safe-box move actions once all checks pass and the move request has been
 * issued.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.move;

public interface OnMoveToSafeBoxAllCheckPassListener {

    /**
     * 发起完成转移到保险柜后，通知外层，如：刷新文件列表
     */
    void onCheckPass();
}
