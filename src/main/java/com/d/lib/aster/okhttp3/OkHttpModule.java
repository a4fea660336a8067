/*
 * Maps each HTTP verb to a new okhttp3-backed request object bound to a queue name and optional
 * Params. Two parallel routes exist: the instance methods return plain request types such as
 * GetRequest, while getDefault hands out one shared Singleton whose methods create the nested
 * Singleton variants of the same classes. applyOptions is the hook for filling the Config builder,
 * and getManager passes request management to RequestManagerImpl.
 */
package com.d.lib.aster.okhttp3;

import android.content.Context;
import android.support.annotation.NonNull;

import com.d.lib.aster.aster.base.AsterModule;
import com.d.lib.aster.aster.base.Config;
import com.d.lib.aster.aster.base.IRequestManager;
import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.aster.request.IHttpRequest;
import com.d.lib.aster.okhttp3.request.DeleteRequest;
import com.d.lib.aster.okhttp3.request.DownloadRequest;
import com.d.lib.aster.okhttp3.request.GetRequest;
import com.d.lib.aster.okhttp3.request.HeadRequest;
import com.d.lib.aster.okhttp3.request.OptionRequest;
import com.d.lib.aster.okhttp3.request.PatchRequest;
import com.d.lib.aster.okhttp3.request.PostRequest;
import com.d.lib.aster.okhttp3.request.PutRequest;
import com.d.lib.aster.okhttp3.request.UploadRequest;

/**
 * Default http implementation by okhttp3
 */
public class OkHttpModule extends AsterModule {

    /**
     * Get default factory
     *
     * @return OkHttpModule
     */
    public static OkHttpModule factory() {
        // Each call returns a new module instance; nothing is cached here.
        return new OkHttpModule();
    }

    /**
     * Config default option(s)
     *
     * @param context Context
     * @param builder Builder
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull Config.Builder builder) {
        // Builds the config with whatever defaults the builder already holds; subclasses such as
        // AppAsterModule set their own values first and then call build() themselves.
        builder.build();
    }

    @Override
    public Singleton getDefault() {
        // INSTANCE sits in a holder class, so the JVM creates the anonymous Singleton once, on the
        // first getDefault call, under class-initialization locking; every later call returns that
        // same object.
        return Default.INSTANCE;
    }

    @Override
    public IRequestManager getManager() {
        // Returns whatever RequestManagerImpl.getIns() yields; this module keeps no manager of its
        // own.
        return RequestManagerImpl.getIns();
    }

    @Override
    public DownloadRequest download(String queue, Params params) {
        // Every factory method here builds a fresh request per call, handing queue and Params
        // straight to the constructor without reading them.
        return new DownloadRequest(queue, params);
    }

    @Override
    public PatchRequest patch(String queue, Params params) {
        return new PatchRequest(queue, params);
    }

    @Override
    public PostRequest post(String queue, Params params) {
        return new PostRequest(queue, params);
    }

    @Override
    public PutRequest put(String queue, Params params) {
        return new PutRequest(queue, params);
    }

    @Override
    public IHttpRequest patch(String queue) {
        // Unlike the other overloads, this one is declared to return the IHttpRequest interface
        // rather than PatchRequest, so callers see only that interface's methods.
        return new PatchRequest(queue);
    }

    @Override
    public UploadRequest upload(String queue) {
        // The one-argument overloads call the request constructors that take only a queue.
        return new UploadRequest(queue);
    }

    @Override
    public DownloadRequest download(String queue) {
        return new DownloadRequest(queue);
    }

    @Override
    public GetRequest get(String queue) {
        return new GetRequest(queue);
    }

    @Override
    public PostRequest post(String queue) {
        return new PostRequest(queue);
    }

    @Override
    public GetRequest get(String queue, Params params) {
        return new GetRequest(queue, params);
    }

    @Override
    public DeleteRequest delete(String queue, Params params) {
        return new DeleteRequest(queue, params);
    }

    @Override
    public HeadRequest head(String queue, Params params) {
        return new HeadRequest(queue, params);
    }

    @Override
    public OptionRequest options(String queue, Params params) {
        return new OptionRequest(queue, params);
    }

    // 默认操作接口
    private static class Default {
        // 初始化
        private static final Singleton INSTANCE = new Singleton() {

            @Override
            public DownloadRequest.Singleton download(String queue, Params params) {
                // Each method of the shared instance still constructs a new nested Singleton
                // request per call, so the shared object itself holds no request state.
                return new DownloadRequest.Singleton(queue, params);
            }

            @Override
            public PatchRequest.Singleton patch(String queue, Params params) {
                return new PatchRequest.Singleton(queue, params);
            }

            @Override
            public PostRequest.Singleton post(String queue, Params params) {
                return new PostRequest.Singleton(queue, params);
            }

            @Override
            public PutRequest.Singleton put(String queue, Params params) {
                return new PutRequest.Singleton(queue, params);
            }

            @Override
            public UploadRequest.Singleton upload(String queue) {
                return new UploadRequest.Singleton(queue);
            }

            @Override
            public DownloadRequest.Singleton download(String queue) {
                return new DownloadRequest.Singleton(queue);
            }

            @Override
            public GetRequest.Singleton get(String queue) {
                return new GetRequest.Singleton(queue);
            }

            @Override
            public PostRequest.Singleton post(String queue) {
                return new PostRequest.Singleton(queue);
            }

            @Override
            public GetRequest.Singleton get(String queue, Params params) {
                return new GetRequest.Singleton(queue, params);
            }

            @Override
            public DeleteRequest.Singleton delete(String queue, Params params) {
                return new DeleteRequest.Singleton(queue, params);
            }

            @Override
            public HeadRequest.Singleton head(String queue, Params params) {
                return new HeadRequest.Singleton(queue, params);
            }

            @Override
            public OptionRequest.Singleton options(String queue, Params params) {
                // Mirrors options(queue, params) on the module but yields the
                // OptionRequest.Singleton variant.
                return new OptionRequest.Singleton(queue, params);
            }
        };
    }
}
