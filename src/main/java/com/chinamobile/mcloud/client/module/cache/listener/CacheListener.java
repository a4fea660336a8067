/*
 * Callbacks for a cache load: loading has started, it failed, or it succeeded with the loaded
 * result.
 */
package com.chinamobile.mcloud.client.module.cache.listener;

public interface CacheListener<T> {

    void onLoading();

    void onError();

    void onSuccess(T cacheFile);

}
