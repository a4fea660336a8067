/*
 * Base for groups of preference operations that share a SharedPreferences and MMKV store passed in
 * by the caller. Subclasses scope their keys to the current account.
 */
package com.chinamobile.mcloud.client.module.preference.operation;

import android.content.SharedPreferences;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.tencent.mmkv.MMKV;

public class AbstractOp {

    protected MMKV editor;

    protected SharedPreferences settings;

    public AbstractOp(SharedPreferences settings, MMKV editor) {
        this.settings = settings;
        this.editor = editor;
    }

    protected String getAccount() {
        return McsConfig.get("user_sysid");
    }

    protected void save() {
    }
}
