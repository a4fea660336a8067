package com.evledex.scanlib.http.task.config;

import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

/** One scan server call: its path and how its reply is read. */
public abstract class TaskConfig {
    public abstract String getPath();

    public abstract ReportPayload parse(JSONObject json);
}
