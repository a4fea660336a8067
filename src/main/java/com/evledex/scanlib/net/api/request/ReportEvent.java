package com.evledex.scanlib.net.api.request;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;

/** A scan server call as the scan screen keeps it. */
public class ReportEvent extends com.evledex.scanlib.net.request.task.ReportEvent {
    public ReportEvent(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
