package com.evledex.scanlib.net.request.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evledex.scanlib.core.ServerConfig;
import com.evledex.scanlib.http.callback.RequestCallback;
import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.net.callback.ReportResponse;
import com.evledex.scanlib.net.request.body.json.JsonRequest2;
import com.evledex.scanlib.net.response.data.ReportPayload;
import com.evledex.scanlib.util.Logger2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One call to the scan server: posts the params as JSON to the server URL + the config's path,
 * signed with the app id, and hands the parsed reply (payload) to the callback on the main
 * thread, unless it was cancelled.
 */
public class ReportEvent implements ReportResponse, Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    private final TaskConfig config;
    private final RequestCallback callback;
    private JsonRequest2 params;
    private volatile boolean cancelled;
    public ReportPayload payload;

    public ReportEvent(Context context, TaskConfig config, RequestCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void setParams(JsonRequest2 params) {
        this.params = params;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        int code;
        String message;
        try {
            ServerConfig server = ServerConfig.getInstance(context);
            String date = String.valueOf(System.currentTimeMillis());
            HttpURLConnection conn = (HttpURLConnection) new URL(server.getServerUrl() + config.getPath()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("appId", String.valueOf(server.getAppId()));
            conn.setRequestProperty("date", date);
            conn.setRequestProperty("sign", server.buildSignature(date));
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write((params == null ? "{}" : params.toJson()).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                code = conn.getResponseCode();
                message = conn.getResponseMessage();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    try {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) != -1; ) {
                            buf.write(b, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    payload = config.parse(new JSONObject(buf.toString("UTF-8")));
                }
            } finally {
                conn.disconnect();
            }
        } catch (java.io.IOException e) {
            // no connection: reported as a network error (ErrorHelper)
            Logger2.exception(e);
            code = -1;
            message = e.getMessage();
        } catch (Exception e) {
            // a reply that can't be read: an internal error
            Logger2.exception(e);
            code = 999;
            message = e.getMessage();
        }
        final int resultCode = code;
        final String resultMessage = message;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || callback == null) {
                    return;
                }
                if (payload != null) {
                    callback.onSuccess(ReportEvent.this);
                } else {
                    callback.onFailure(resultCode, resultMessage);
                }
            }
        });
    }
}
