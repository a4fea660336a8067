package com.evledex.scanlib.interfaces.scene;

import com.evledex.scanlib.net.api.request.ReportEvent;
import com.evledex.scanlib.net.request.task.ReportTask;

/** The scan screen's side of a login scene: keep the task, show the page. */
public interface LoginResultCallback extends com.evledex.scanlib.interfaces.listener.LoginResultCallback {
    void showUrl(String url);

    void addTask(ReportEvent event);

    @Override
    default void onTaskStarted(ReportTask task) {
        addTask(task);
    }

    @Override
    default void onLoadVerifyPage(String url) {
        showUrl(url);
    }
}
