package com.chinamobile.fakit.thirdparty.okgo.cache;

/**
 * 缓存模式：本模块的请求都直接走网络（NO_CACHE）
 */
public enum CacheMode {
    DEFAULT, NO_CACHE
}
