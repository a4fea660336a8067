package com.chinamobile.fakit.common.engine;

/**
 * 图片的磁盘缓存方式：ALL 原图和缩放图都缓存，SOURCE 只缓存原图，RESULT 只缓存变换后的图，NONE 不缓存
 */
public enum CacheStrategy {
    ALL, SOURCE, NONE, RESULT
}
