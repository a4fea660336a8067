package com.evledex.scanlib.module.auth.task;

import android.content.Context;

import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.net.api.request.ReportEvent;

/** Exchanges an auth code for a token. */
public class AuthTokenRequest extends ReportEvent {
    public AuthTokenRequest(Context context, TaskConfig config, RequestCallback callback) {
        super(context, config, callback);
    }
}
