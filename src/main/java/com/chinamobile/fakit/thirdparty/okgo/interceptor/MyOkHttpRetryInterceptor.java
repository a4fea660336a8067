package com.chinamobile.fakit.thirdparty.okgo.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 失败重试：连接出错或应答不成功时，隔 retryInterval 毫秒再发，最多 executionCount 次
 */
public class MyOkHttpRetryInterceptor implements Interceptor {

    private final int executionCount;
    private final long retryInterval;

    private MyOkHttpRetryInterceptor(Builder builder) {
        executionCount = builder.executionCount;
        retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int count = 0;
        while (true) {
            count++;
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || count >= executionCount) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (count >= executionCount || "Canceled".equals(e.getMessage())) {
                    throw e;
                }
            }
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Canceled");
            }
        }
    }

    public static final class Builder {
        private int executionCount = 3;
        private long retryInterval = 1000;

        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public MyOkHttpRetryInterceptor build() {
            return new MyOkHttpRetryInterceptor(this);
        }
    }
}
