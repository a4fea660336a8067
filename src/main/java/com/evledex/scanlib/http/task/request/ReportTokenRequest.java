package com.evledex.scanlib.http.task.request;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.net.api.request.ReportTask;

/** Token report request built by ScanManager2. */
public class ReportTokenRequest extends ReportTask {
    public ReportTokenRequest(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
