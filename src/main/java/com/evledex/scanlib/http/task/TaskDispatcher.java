package com.evledex.scanlib.http.task;

import android.content.Context;

import com.evledex.scanlib.net.request.task.ReportEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the scan server calls on a small thread pool. */
public class TaskDispatcher {
    private static TaskDispatcher instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized TaskDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    public void submit(ReportEvent event) {
        executor.execute(event);
    }
}
