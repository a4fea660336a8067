/*
 * Base for auto-sync tasks bound to one file path. The root catalog ID passed to the base class is
 * resolved from that path through AutoSyncSetting before the path itself is stored.
 */
package com.chinamobile.mcloud.client.logic.autosync.task;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;

public abstract class CloudFileTask extends AutoSyncBaseTask {

    protected String mFilePath;

    public CloudFileTask(Context c, Handler h, String filePath) {
        super(c, h, AutoSyncSetting.getInstance().getRootPathID(filePath));
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
