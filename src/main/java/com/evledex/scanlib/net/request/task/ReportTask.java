package com.evledex.scanlib.net.request.task;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;

/** A token report to the scan server. */
public class ReportTask extends com.evledex.scanlib.net.api.request.ReportEvent {
    public ReportTask(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
