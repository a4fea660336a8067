package com.chinamobile.mcloud.client.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 用逐跳增加 TTL 的 ping 追踪到主机的路由，每一跳写入日志，供上传的诊断日志使用
 */
public class TracerouteUtil {
    private static final String TAG = "TracerouteUtil";

    public interface TracerouteCallback {
        void tracerouteSuccess();

        void tracerouteFail();
    }

    private final TracerouteCallback mCallback;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TracerouteUtil(TracerouteCallback callback) {
        mCallback = callback;
    }

    /**
     * 在后台线程逐跳追踪，到达主机时回调成功，超过 maxTtl 跳或出错时回调失败
     */
    public void excute(final int maxTtl, final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean reached = trace(maxTtl, host);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }
                        if (reached) {
                            mCallback.tracerouteSuccess();
                        } else {
                            mCallback.tracerouteFail();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private boolean trace(int maxTtl, String host) {
        for (int ttl = 1; ttl <= maxTtl; ttl++) {
            String output = ping(ttl, host);
            if (output == null) {
                return false;
            }
            LogUtil.i(TAG, "hop " + ttl + ": " + output);
            if (output.contains("bytes from")) {
                return true;
            }
        }
        return false;
    }

    private static String ping(int ttl, String host) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "ping: " + e.getMessage());
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
