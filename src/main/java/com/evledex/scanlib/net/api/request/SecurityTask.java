package com.evledex.scanlib.net.api.request;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;

/** A URL safety check. */
public class SecurityTask extends ReportEvent {
    public SecurityTask(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
