package com.evledex.scanlib.http.task.request;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.net.api.request.AnalyseTask;

/** Analysis request built by ScanManager2. */
public class AnalyzeRequest extends AnalyseTask {
    public AnalyzeRequest(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
