/*
 * Reads and writes the recent-files string in the shared MMKV store under one key that is not tied
 * to any account. An empty string means nothing is stored.
 */
package com.chinamobile.mcloud.client.module.preference.operation;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class OpLocal extends AbstractOp {

    public OpLocal(SharedPreferences settings, MMKV editor) {
        super(settings, editor);
    }

    public String getFilesRecent() {
        return editor.getString("key_files_recent", "");
    }

    public void putFilesRecent(String filesRecent) {
        editor.putString("key_files_recent", filesRecent);
    }

}
