package com.chinamobile.fakit.common.net.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把一个地址下载到本地文件，进度（百分比）和结果交给 DownloadCallback
 */
public class SingleDownloadTask extends AsyncTask<Void, Integer, String> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final File localFile;
    private final DownloadCallback callback;
    private long fileSize;

    public SingleDownloadTask(String url, File localFile, DownloadCallback callback) {
        this.url = url;
        this.localFile = localFile;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /** 返回 null 表示成功，否则为错误说明 */
    @Override
    protected String doInBackground(Void... voids) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "HTTP " + response.code();
            }
            fileSize = body.contentLength();
            File parent = localFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(localFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                int last = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    int percent = fileSize > 0 ? (int) (done * 100 / fileSize) : 0;
                    if (percent != last) {
                        last = percent;
                        publishProgress(percent);
                    }
                }
            }
            return null;
        } catch (IOException | IllegalArgumentException e) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onProgress(values[0], fileSize);
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onDone();
        } else {
            callback.onFailure(error);
        }
    }
}
