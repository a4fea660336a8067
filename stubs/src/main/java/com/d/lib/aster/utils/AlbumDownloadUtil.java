/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.d.lib.aster.utils.preference.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads template material (a zip, unpacked under albumMovie/<id>/material) and pictures (albumMovie/<folder>). */
public final class AlbumDownloadUtil {

    /** Download progress and result, reported on the main thread. */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onDownloading(int progress);
    }

    private static final AlbumDownloadUtil INSTANCE = new AlbumDownloadUtil();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Call> calls = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AlbumDownloadUtil get() {
        return INSTANCE;
    }

    private static String root() {
        return Environment.getExternalStorageDirectory() + "/albumMovie/";
    }

    public void download(final Context context, String url, final String id, String fileName, final String version,
                         final OnDownloadListener listener) {
        final File zip = new File(root() + id, fileName);
        fetch(url, zip, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                String target = root() + id + "/material";
                try {
                    FileUtils.unzipFile(zip.getPath(), target, listener);
                    Preferences.getIns(context).putValue(id, target);
                    Preferences.getIns(context).putValue(id + "_version", version);
                } catch (Exception e) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFailed() {
                listener.onDownloadFailed();
            }

            @Override
            public void onDownloading(int progress) {
                listener.onDownloading(progress);
            }
        });
    }

    public void downloadPic(Context context, String url, String folder, String fileName, OnDownloadListener listener) {
        fetch(url, new File(root() + folder, fileName), listener);
    }

    /** 下载到本地目录 localPath 下的 localName */
    public void downloadPic(String url, String localPath, String localName, OnDownloadListener listener) {
        fetch(url, new File(localPath, localName), listener);
    }

    public void cancel(String url, OnDownloadListener listener) {
        synchronized (calls) {
            Call call = calls.remove(url);
            if (call != null) {
                call.cancel();
            }
        }
    }

    private void fetch(final String url, final File file, final OnDownloadListener listener) {
        if (url == null) {
            main.post(listener::onDownloadFailed);
            return;
        }
        Call call = client.newCall(new Request.Builder().url(url).build());
        synchronized (calls) {
            calls.put(url, call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(() -> listener.onDownloading(progress));
                    }
                    main.post(listener::onDownloadSuccess);
                } catch (IOException | RuntimeException e) {
                    main.post(listener::onDownloadFailed);
                } finally {
                    synchronized (calls) {
                        calls.remove(url);
                    }
                }
            }
        });
    }
}
