/*
 * Holds two stateless helpers: one shortens a file name for download while keeping its extension,
 * and the other parses a push message carried as JSON in an Intent extra.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Intent;

import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.getui.PushMsg;

/**
 * @describe 用来收纳一些常用功能性的方法
 */

public final class BaseUtils {


    private BaseUtils() {

    }

    public static String getDownloadName(String srcFileName, String postfix) {
        if (StringUtils.isEmpty(srcFileName)) {
            return "";
        }

        String name = srcFileName;
        String ext = "";

        // The last dot splits name from extension, so "a.tar.gz" keeps ".gz" as its extension; a
        // name with no dot has an empty extension.
        int pos = srcFileName.lastIndexOf('.');
        if (pos != -1) {
            name = srcFileName.substring(0, pos);
            ext = srcFileName.substring(pos);
        }

        int maxLength = 200 - ext.length();
        if (name.length() > maxLength) {
            name = name.substring(0, maxLength);
        }

        // The 160 cap is the tighter one unless the extension exceeds 40 characters. A
        // 300-character name plus ".txt" first drops to 196 characters, then to 160, giving 164 in
        // all.
        if (name.length() > 160) {
            name = name.substring(0, 160);
        }

        return name + ext;
    }

    public static PushMsg getPushMsgFromIntentJson(Intent intent) {
        if (intent != null) {
            String extra_h5 = intent.getStringExtra("extra_push_h5");
            PushMsg msg = null;
            try {
                // Parse failures are printed and leave msg null, so callers get null both for a
                // null intent and for JSON that fails to parse.
                msg = (PushMsg) JsonUtils.fromJson(extra_h5, PushMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return msg;
        }
        return null;
    }
}
