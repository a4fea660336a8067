package com.evledex.scanlib.http.task.request;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.net.api.request.SecurityTask;

/** Safety check request built by ScanManager2. */
public class SecurityCheckRequest extends SecurityTask {
    public SecurityCheckRequest(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
