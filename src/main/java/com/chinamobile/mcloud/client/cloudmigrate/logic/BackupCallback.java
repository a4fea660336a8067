/*
 * Callback interface a backup run reports through: the total at start, then per-item progress with
 * its transfer node, completion, pause, resume and failure by index.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic;

import com.huawei.mcs.transfer.trans.node.TransNode;

public interface BackupCallback {
    void onStart(int total);

    void onProgress(int index, int type, long progress, long total, TransNode transNode);

    void onComplete(int index, int flag,long size);

    void onTransNodeComplete(int index, TransNode transNode);

    void onPause(int index, int pause);

    void onResume(int index, int type);

    void onFail(int index, String msg, Exception e);
}
