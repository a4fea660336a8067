package com.evledex.scanlib.interfaces.listener;

import com.evledex.scanlib.net.request.task.ReportTask;

/** Where a login scene hands its running report and, at the end, the verify page to load. */
public interface LoginResultCallback {
    void onTaskStarted(ReportTask task);

    void onLoadVerifyPage(String url);
}
