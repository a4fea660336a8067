package com.evledex.scanlib.net.api.request;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;

/** A server-side analysis of scanned content. */
public class AnalyseTask extends ReportEvent {
    public AnalyseTask(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
